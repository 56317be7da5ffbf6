// Stand-in for the city picker library's picker (the library is not served here): instead of
// wheels, a plain list dialog of the provinces, then one of the cities of the province picked.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public class CityPickerView {
    /** Each row: a province, then its cities. */
    private static final String[][] PROVINCES = {
            {"北京市", "北京市"},
            {"上海市", "上海市"},
            {"广东省", "广州市", "深圳市", "珠海市"},
            {"浙江省", "杭州市", "宁波市"},
            {"四川省", "成都市", "绵阳市"},
    };
    /** Hong Kong, Macau and Taiwan, shown only when the config asks. */
    private static final String[][] GAT = {
            {"香港特别行政区", "香港"},
            {"澳门特别行政区", "澳门"},
            {"台湾省", "台北市", "高雄市"},
    };

    private volatile List<ProvinceBean> provinces;
    private volatile List<ProvinceBean> gat;
    private CityConfig config;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        provinces = beans(PROVINCES);
        gat = beans(GAT);
    }

    private static List<ProvinceBean> beans(String[][] rows) {
        List<ProvinceBean> list = new ArrayList<>();
        for (String[] row : rows) {
            List<CityBean> cities = new ArrayList<>();
            for (String city : Arrays.asList(row).subList(1, row.length)) {
                cities.add(new CityBean(city));
            }
            list.add(new ProvinceBean(row[0], cities));
        }
        return list;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker(View view) {
        Context context = view.getContext();
        List<ProvinceBean> shown = new ArrayList<>(provinces);
        if (config.showGAT) {
            shown.addAll(gat);
        }
        // The district passed to onSelected is always null here, as there is no district step.
        pick(context, shown, province -> pick(context, province.getCityList(),
                city -> listener.onSelected(province, city, null)));
    }

    private <T> void pick(Context context, List<T> items, Consumer<T> onPick) {
        ArrayAdapter<T> adapter = new ArrayAdapter<>(context, config.customItemLayout, config.customItemTextViewId, items);
        new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setAdapter(adapter, (dialog, which) -> onPick.accept(items.get(which)))
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }
}

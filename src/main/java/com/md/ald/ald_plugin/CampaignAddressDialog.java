/*
 * Shows a bottom-sheet form where the user picks an activity type, a province-city pair and types
 * a detail address, then saves all three as one JSON string. The starting city and detail come
 * from the fragment arguments "address_city" and "address_detail", and the activity type starts at
 * a fixed default label. The activity type is picked in a CampaignSelectDialog that reports back
 * through CampaignListener, and the city is picked in a CityPickerView whose data onCreate loads
 * on a background thread. On save the JSON is sent as a local broadcast with action
 * "campaign_address", which AldPlugin passes to Flutter, and the host activity is finished. Each
 * change of activity type or detail text is also stored through SPUtils.
 */
package com.md.ald.ald_plugin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.md.ald.R;
import com.md.ald.ald_plugin.utils.SPUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignAddressDialog extends DialogFragment {

    public static final String TAG = "CampaignAddressDialog";

    /**
     * One picker per dialog; onCreate loads its data and showPickerView configures and shows it.
     */
    private final CityPickerView mCityPickerView = new CityPickerView();

    /**
     * The inflated dialog content, kept because the city picker uses it as its anchor view.
     */
    private View mView;

    private TextView mCampaignText;
    private TextView mCityText;
    /**
     * These three fields hold the current form values that the save button writes into the JSON.
     */
    private String mCityInfo;
    private String mCampaignInfo;
    private String mDetailAddress;

    /**
     * Requires fragment arguments to be set before the dialog is shown, because getArguments() is
     * dereferenced without a null check.
     */
    private void initView(View view) {
        view.findViewById(R.id.campaign_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a fragment manager the selection dialog cannot be shown, so the tap is
                // ignored.
                if (getFragmentManager() == null) {
                    return;
                }

                CampaignSelectDialog selectDialog = new CampaignSelectDialog();
                selectDialog.setListener(new CampaignListener() {
                    @Override
                    public void onCampaignSelectComplete(String selectContent) {
                        mCampaignText.setText(selectContent);
                        mCampaignInfo = selectContent;
                        // Stores the chosen type under "campaign_select" as well as in the field
                        // used on save.
                        SPUtils.getInstance(getActivity()).put("campaign_select", selectContent);
                    }
                });
                selectDialog.show(getFragmentManager(), CampaignSelectDialog.class.getSimpleName());
            }
        });

        View citySelect = view.findViewById(R.id.city_select);

        mCampaignText = view.findViewById(R.id.text_campaign);
        mCampaignInfo = "线下活动";
        mCampaignText.setText(mCampaignInfo);

        mCityText = view.findViewById(R.id.text_city);
        // If "address_city" is missing this is null; JSONObject.put with a null value removes the
        // key, so "city_text" is then left out of the saved JSON unless a city is picked.
        mCityInfo = getArguments().getString("address_city");
        mCityText.setText(mCityInfo);

        citySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "Select address");
                showPickerView();
            }
        });
        EditText editText = view.findViewById(R.id.address_detail);
        mDetailAddress = getArguments().getString("address_detail");
        editText.setText(mDetailAddress);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke updates the field and writes the whole text to storage under
                // "address_detail".
                mDetailAddress = s.toString();
                // 保存到本地
                SPUtils.getInstance(getActivity()).put("address_detail", mDetailAddress);
            }
        });

        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Produces, for example,
                    // {"campaign_text":"T","city_text":"P-C","detail_address":"D"}; a null value
                    // leaves its key out.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("campaign_text", mCampaignInfo);
                    jsonObject.put("city_text", mCityInfo);
                    jsonObject.put("detail_address", mDetailAddress);


                    String addressInfo = jsonObject.toString();
                    Log.i(TAG, "addressInfo---->" + addressInfo);

                    // The action and extra names must match what AldPlugin's receiver checks, or
                    // the address never reaches Flutter.
                    Intent intent = new Intent("campaign_address");
                    intent.putExtra("address_info", addressInfo);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    // Closes the whole host activity, not only this dialog, which is not
                    // cancelable.
                    getActivity().finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void showPickerView() {// 弹出选择器
        // Shows only province and city wheels with five visible rows, and none of the wheels wrap
        // around.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("请选择省市")
                .visibleItemsCount(5)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY)
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .setShowGAT(true)
                .build();
        mCityPickerView.setConfig(cityConfig);

        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Joins the names with "-": province P and city C give "P-C", province alone gives
                // "P", and both null give an empty string.
                StringBuilder builder = new StringBuilder();
                if (province != null) {
                    builder.append(province.getName());
                }
                if (city != null) {
                    builder.append("-" + city.getName());
                }
                String text = builder.toString();
                mCityInfo = text;
                Log.i(TAG, "province.getName()--->" + (province != null ? province.getName() : null) + " city.getName()  " + (city != null ? city.getName() : null));
                mCityText.setText(text);
            }

            @Override
            public void onCancel() {
                ToastUtils.showLongToast(getActivity(), "已取消");
            }
        });
        // Uses mView as the anchor, so this must run after onCreateDialog has inflated it.
        mCityPickerView.showCityPicker(mView);
    }

    /**
     * Adds 0.5 before the cast truncates, so the result is rounded: 15 dp at density 1.5 gives
     * 22.5 + 0.5 = 23 px.
     */
    public int dip2px(float dpValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        // Loads the picker data off the main thread; shutdown() lets the submitted task finish and
        // then releases the thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // 预先加载仿iOS滚轮实现的全部数据
                Log.i(TAG, "mCityPickerView init");
                mCityPickerView.init(getActivity());
            }
        });
        executorService.shutdown();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Both the Dialog and the fragment are made non-cancelable, so a back press or an outside
        // touch does not close the form.
        Dialog dialog = new Dialog(getActivity(), R.style.campaign_dialog);
        dialog.setCancelable(false);
        setCancelable(false);
        mView = View.inflate(getActivity(), R.layout.campaign_address_dialog, null);
        dialog.setContentView(mView);

        initView(mView);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, once the dialog window exists: bottom gravity,
        // full width and 15 dp of side padding.
        if (getDialog() != null) {
            //底部显示Window的样式设置
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Clears only FLAG_NOT_FOCUSABLE, so the detail address field can take the keyboard and
            // the other window flags stay.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getDecorView().setPadding(dip2px(15), 0, dip2px(15), 0);

            window.setAttributes(layoutParams);

        }
    }


    /**
     * Callback through which CampaignSelectDialog returns the chosen label to this dialog.
     */
    public interface CampaignListener {
        void onCampaignSelectComplete(String selectContent);
    }
}

/*
 * Shows a bottom-sheet picker with two activity-type options, offline and online. Tapping one
 * option enlarges and darkens it, shrinks and greys the other, and records its text. Confirm
 * passes the recorded text to the listener given to setListener and closes the sheet, while cancel
 * only closes it. The selection starts at the same default label that CampaignAddressDialog shows,
 * so confirming without a tap returns that label.
 */
package com.md.ald.ald_plugin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.md.ald.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CampaignSelectDialog extends DialogFragment {

    /**
     * Set by CampaignAddressDialog before show; confirm depends on it.
     */
    private CampaignAddressDialog.CampaignListener mListener;
    private String mSelectContent = "线下活动";

    private void initView(View view) {
        TextView offlineTxt = view.findViewById(R.id.campaign_offline);
        TextView onlineTxt = view.findViewById(R.id.campaign_online);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);

        offlineTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen option is drawn at 15 and the other at 12, with color_grey for the
                // chosen option and color_999999 for the other.
                offlineTxt.setTextSize(15);
                offlineTxt.setTextColor(getResources().getColor(R.color.color_grey));
                onlineTxt.setTextColor(getResources().getColor(R.color.color_999999));
                onlineTxt.setTextSize(12);
                // Records the option's displayed text, so the label returned is whatever the
                // layout shows.
                mSelectContent = offlineTxt.getText().toString();
            }
        });

        onlineTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineTxt.setTextSize(12);
                offlineTxt.setTextColor(getResources().getColor(R.color.color_999999));
                onlineTxt.setTextColor(getResources().getColor(R.color.color_grey));
                onlineTxt.setTextSize(15);
                mSelectContent = onlineTxt.getText().toString();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm does nothing and the sheet stays open.
                if (mListener != null) {
                    mListener.onCampaignSelectComplete(mSelectContent);
                    dismiss();
                }

            }
        });
    }

    public void setListener(CampaignAddressDialog.CampaignListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The style comes from campaign_dialog2, while onStart puts the window at the bottom at
        // full width.
        Dialog dialog = new Dialog(getActivity(), R.style.campaign_dialog2);
        View view = View.inflate(getActivity(), R.layout.campaign_select_dialog, null);
        dialog.setContentView(view);
        initView(view);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            //底部显示Window的样式设置
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);

        }
    }
}

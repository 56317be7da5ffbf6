/*
 * Android activity that starts a Ping++ payment from a charge string passed in its intent and
 * relays the outcome. onCreate inflates and styles the layout, parses the "chargeRemote" extra
 * with ChargeParser and hands the charge to Pingpp.createPayment. The SDK reports back through
 * onActivityResult. An OK result is joined with any error and extra text and passed to the
 * listener in PaymentHolder.callback, after which the activity finishes 300 ms later.
 */
package com.daltato.pay_plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.md.ald.R;
import com.pingplusplus.android.Pingpp;

import pay.sdk.charge.util.ChargeParser;

public class ClientSDKActivity extends Activity {
    private String chargeInfo = "";
    private FrameLayout rootLayout;

    /**
     * Needs rootLayout, so it must run after findViewById in onCreate.
     */
    private void applyWindowStyle() {
        this.rootLayout.setBackgroundColor(getResources().getColor(R.color.background));
        setTheme(R.style.theme);
    }

    /**
     * Joins non-empty parts with newlines, e.g. "fail", "bad card", "" gives "fail\nbad card".
     * With no callback or listener, nothing is reported and the activity stays open.
     */
    public void handlePayRes(String payResult, String errorMsg, String extraMsg) {
        if (!(errorMsg == null || errorMsg.length() == 0)) {
            payResult = payResult + "\n" + errorMsg;
        }
        if (!(extraMsg == null || extraMsg.length() == 0)) {
            payResult = payResult + "\n" + extraMsg;
        }
        PayCallback payCallback = PaymentHolder.callback;
        if (payCallback != null && payCallback.listener != null) {
            payCallback.listener.success(payResult);
            this.rootLayout.postDelayed(new Runnable() {
                public void run() {
                    ClientSDKActivity.this.finish();
                }
            }, 300);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // A code other than RESULT_OK, including cancel, shows a toast and closes without calling
            // the listener.
            if (resultCode == RESULT_OK) {
                // Assumes the result intent carries extras; all three strings come from them.
                this.handlePayRes(data.getExtras().getString("pay_result"), data.getExtras().getString("error_msg"), data.getExtras().getString("extra_msg"));
            } else {
                Toast.makeText(this, "支付取消或错误", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_sdk);
        this.rootLayout = findViewById(R.id.root_layout);
        applyWindowStyle();

        this.chargeInfo = getIntent().getStringExtra("chargeRemote");
        Pingpp.enableDebugLog(false);
        String charge = ChargeParser.parse(this.chargeInfo);
        Pingpp.enableMiddlePage(false, 1.0d);
        // The outcome returns to onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
        Pingpp.createPayment(this, charge);
    }
}

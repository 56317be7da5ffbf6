// Stand-in for the Ping++ payment SDK's payment screen: it pays nothing and answers RESULT_OK with
// pay_result "invalid" for a null charge, "cancel" otherwise.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "charge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", charge == null ? "invalid" : "cancel"));
        finish();
    }
}

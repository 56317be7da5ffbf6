// Stand-in for the Ping++ payment SDK, a billing service that is not served here. It pays nothing:
// its PaymentActivity answers "invalid" for a charge it could not read and "cancel" otherwise.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1;

    // The stand-in writes no log and shows no middle page, so both switches change nothing.
    public static void enableDebugLog(boolean enable) {
    }

    public static void enableMiddlePage(boolean enable, double delay) {
    }

    /** The answer returns to activity's onActivityResult with REQUEST_CODE_PAYMENT. */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}

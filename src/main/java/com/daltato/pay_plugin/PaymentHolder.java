package com.daltato.pay_plugin;

/**
 * The caller sets callback before it starts ClientSDKActivity.
 */
public class PaymentHolder {
    public static PayCallback callback;
}

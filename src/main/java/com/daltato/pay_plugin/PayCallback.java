package com.daltato.pay_plugin;

import io.flutter.plugin.common.MethodChannel;

/**
 * Where ClientSDKActivity answers the payment: listener is the caller's Flutter result.
 */
public class PayCallback {
    public MethodChannel.Result listener;

    public PayCallback(MethodChannel.Result listener) {
        this.listener = listener;
    }
}

package com.daltato.pay_plugin;

import com.md.ald.R;

/**
 * The resources ClientSDKActivity uses, by the generated R's ids.
 */
public final class ResourceIds {
    public static final class color {
        public static final int background = R.color.background;
    }

    public static final class style {
        public static final int theme = R.style.theme;
    }

    public static final class layout {
        public static final int activity_client_sdk = R.layout.activity_client_sdk;
    }

    public static final class id {
        public static final int root_layout = R.id.root_layout;
    }
}

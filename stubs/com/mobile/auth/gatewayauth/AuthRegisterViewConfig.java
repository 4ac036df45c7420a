package com.mobile.auth.gatewayauth;

import android.view.View;

/**
 * Stand-in for the carrier sign-in service's custom view (see PhoneNumberAuthHelper).
 */
public class AuthRegisterViewConfig {
    View view;

    public static class Builder {
        private final AuthRegisterViewConfig config = new AuthRegisterViewConfig();

        public Builder setView(View view) {
            config.view = view;
            return this;
        }

        /**
         * Ignored here: the view always goes on the page root.
         */
        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return config;
        }
    }
}

package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * Stand-in for the carrier sign-in service's custom view hook (see PhoneNumberAuthHelper).
 */
public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}

package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Stand-in for the carrier sign-in service's page click callback (see PhoneNumberAuthHelper).
 */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}

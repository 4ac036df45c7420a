package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier sign-in service's pre-fetch callback (see PhoneNumberAuthHelper).
 */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}

package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier sign-in service's result callback (see PhoneNumberAuthHelper).
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

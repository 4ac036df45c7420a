package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier sign-in service's log switch (see PhoneNumberAuthHelper).
 */
public class PnsReporter {
    /**
     * A no-op here, unlike the SDK's log switch.
     */
    public void setLoggerEnable(boolean enable) {
    }
}

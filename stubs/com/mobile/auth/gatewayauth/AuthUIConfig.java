package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the carrier sign-in service's page settings (see PhoneNumberAuthHelper): the
 * values the page is built from.
 */
public class AuthUIConfig {
    public boolean logBtnToastHidden;
    public int numberSizeDp;
    public int numberColor;
    public int logBtnWidth;
    public int logBtnHeight;
    public int logBtnTextSizeDp;
    public String logBtnText;
    public Drawable logBtnBackgroundDrawable;
    public int sloganTextSizeDp;
    public String vendorPrivacyPrefix;
    public String vendorPrivacySuffix;
    public int dialogWidth;
    public int dialogHeight;
    public boolean privacyState;
    public Drawable uncheckedImgDrawable;
    public Drawable checkedImgDrawable;
    public int privacyOffsetY;
    public int numFieldOffsetY;
    public int logBtnOffsetY;
    public int sloganOffsetY;
    public String appPrivacyOneName;
    public String appPrivacyTwoName;
    public int privacyBaseColor;

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        /**
         * These five setters keep nothing, so the page ignores navigation, logo, status-bar and
         * account-switch settings that the SDK applies.
         */
        public Builder setNavHidden(boolean value) {
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            return this;
        }

        public Builder setStatusBarHidden(boolean value) {
            return this;
        }

        public Builder setWebNavColor(int value) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            return this;
        }

        public Builder setLogBtnToastHidden(boolean value) {
            config.logBtnToastHidden = value;
            return this;
        }

        public Builder setNumberSizeDp(int value) {
            config.numberSizeDp = value;
            return this;
        }

        public Builder setNumberColor(int value) {
            config.numberColor = value;
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            config.logBtnWidth = value;
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            config.logBtnHeight = value;
            return this;
        }

        public Builder setLogBtnTextSizeDp(int value) {
            config.logBtnTextSizeDp = value;
            return this;
        }

        public Builder setLogBtnText(String value) {
            config.logBtnText = value;
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable value) {
            config.logBtnBackgroundDrawable = value;
            return this;
        }

        public Builder setSloganTextSizeDp(int value) {
            config.sloganTextSizeDp = value;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String value) {
            config.vendorPrivacyPrefix = value;
            return this;
        }

        public Builder setVendorPrivacySuffix(String value) {
            config.vendorPrivacySuffix = value;
            return this;
        }

        public Builder setDialogWidth(int value) {
            config.dialogWidth = value;
            return this;
        }

        public Builder setDialogHeight(int value) {
            config.dialogHeight = value;
            return this;
        }

        /**
         * Orientation is ignored; the page is a Dialog in the host's current orientation.
         */
        public Builder setScreenOrientation(int value) {
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            config.privacyState = value;
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable value) {
            config.uncheckedImgDrawable = value;
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable value) {
            config.checkedImgDrawable = value;
            return this;
        }

        public Builder setPrivacyOffsetY(int value) {
            config.privacyOffsetY = value;
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            config.numFieldOffsetY = value;
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            config.logBtnOffsetY = value;
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            config.sloganOffsetY = value;
            return this;
        }

        /**
         * The url is dropped, so the two privacy names show as plain text instead of links that
         * open the documents, as in the SDK.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            config.appPrivacyOneName = name;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.appPrivacyTwoName = name;
            return this;
        }

        /**
         * Only the base colour is kept; the second colour, which the SDK uses for the privacy
         * names, is ignored.
         */
        public Builder setAppPrivacyColor(int baseColor, int color) {
            config.privacyBaseColor = baseColor;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}

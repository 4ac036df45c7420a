package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the carrier one-key sign-in service, which is not served. The number is the
 * device's line number (TelephonyManager); without one, the env check, the pre-fetch and
 * getLoginToken fail. getLoginToken shows a page (a Dialog) built from the AuthUIConfig, the
 * registered XML layouts and views, with the number, the privacy checkbox (700003 to the click
 * listener) and the login button, which answers 600000 with a token of the number and the
 * app's secret that the SDK server checks.
 */
public class PhoneNumberAuthHelper {
    private final Context context;
    private final TokenResultListener listener;
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private String sdkInfo;
    private AuthUIConfig uiConfig = new AuthUIConfig();
    private AuthUIControlClickListener uiClickListener;
    private Dialog page;
    private TextView loginButton;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    /**
     * The type is ignored. Only a local line number of seven or more characters is checked, not
     * whether the carrier gateway can authenticate.
     */
    public void checkEnvAvailable(int type) {
        if (number() == null) {
            listener.onTokenFailed(ret("600007", "未检测到sim卡", null));
        } else {
            listener.onTokenSuccess(ret("600024", "终端支持认证", null));
        }
    }

    /**
     * The timeout is ignored and the vendor is always "CMCC", whatever the SIM's carrier; nothing
     * is fetched ahead of time.
     */
    public void accelerateLoginPage(int timeout, PreLoginResultListener preListener) {
        if (number() == null) {
            preListener.onTokenFailed("CMCC", ret("600012", "预取号失败", null));
        } else {
            preListener.onTokenSuccess("CMCC");
        }
    }

    /**
     * These four calls do nothing; the page is a plain Dialog with no theme, orientation or
     * navigation-bar handling.
     */
    public void setAuthPageUseDayLight(boolean useDayLight) {
    }

    public void closeAuthPageReturnBack(boolean close) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void keepAllPageHideNavigationBar() {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /**
     * The timeout is ignored, and the page is a Dialog over pageContext rather than the SDK's own
     * activity. Each call builds a new page and overwrites page and loginButton.
     */
    public void getLoginToken(Context pageContext, int timeout) {
        final String number = number();
        if (number == null) {
            listener.onTokenFailed(ret("600011", "获取token失败", null));
            return;
        }
        AuthUIConfig config = uiConfig;
        RelativeLayout root = new RelativeLayout(pageContext);
        root.setBackgroundColor(Color.WHITE);
        root.addView(text(pageContext, number.substring(0, 3) + "****" + number.substring(number.length() - 4),
                config.numberSizeDp, config.numberColor, "number"), below(config.numFieldOffsetY, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(text(pageContext, "本机号码一键登录认证服务", config.sloganTextSizeDp, Color.GRAY, "slogan"),
                below(config.sloganOffsetY, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loginButton = text(pageContext, config.logBtnText, config.logBtnTextSizeDp, Color.WHITE, "login");
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setBackground(config.logBtnBackgroundDrawable);
        root.addView(loginButton, below(config.logBtnOffsetY, dp(config.logBtnWidth), dp(config.logBtnHeight)));

        LinearLayout privacy = new LinearLayout(pageContext);
        ImageView checkbox = new ImageView(pageContext);
        checkbox.setTag("privacy");
        checkbox.setSelected(config.privacyState);
        checkbox.setImageDrawable(config.privacyState ? config.checkedImgDrawable : config.uncheckedImgDrawable);
        checkbox.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            checkbox.setImageDrawable(v.isSelected() ? config.checkedImgDrawable : config.uncheckedImgDrawable);
            if (uiClickListener != null) {
                uiClickListener.onClick("700003", pageContext, "{\"isChecked\":" + v.isSelected() + "}");
            }
        });
        privacy.addView(checkbox, new LinearLayout.LayoutParams(dp(16), dp(16)));
        privacy.addView(text(pageContext, "同意" + config.vendorPrivacyPrefix + config.appPrivacyOneName + config.vendorPrivacySuffix
                + config.vendorPrivacyPrefix + config.appPrivacyTwoName + config.vendorPrivacySuffix, 12, config.privacyBaseColor, null));
        root.addView(privacy, below(config.privacyOffsetY, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        loginButton.setOnClickListener(v -> {
            if (!checkbox.isSelected()) {
                if (!config.logBtnToastHidden) {
                    Toast.makeText(pageContext, "请先阅读并勾选协议", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // the loading state lasts until hideLoginLoading or quitLoginPage
            loginButton.setEnabled(false);
            // Unlike a carrier token, this is only Base64 of number, a colon and sdkInfo, so
            // decoding it gives both back.
            String token = Base64.getEncoder().encodeToString((number + ":" + sdkInfo).getBytes(StandardCharsets.UTF_8));
            listener.onTokenSuccess(ret("600000", "获取token成功", token));
        });
        for (AuthRegisterXmlConfig xml : xmlConfigs) {
            View bar = LayoutInflater.from(pageContext).inflate(xml.layoutId, root, false);
            root.addView(bar);
            xml.delegate.onViewCreated(bar);
        }
        for (AuthRegisterViewConfig viewConfig : viewConfigs.values()) {
            root.addView(viewConfig.view);
        }

        page = new Dialog(pageContext);
        page.requestWindowFeature(Window.FEATURE_NO_TITLE);
        page.setContentView(root, new ViewGroup.LayoutParams(dp(config.dialogWidth), dp(config.dialogHeight)));
        page.show();
        listener.onTokenSuccess(ret("600001", "唤起授权页成功", null));
    }

    public void hideLoginLoading() {
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    /** The device's line number, or null without one. */
    private String number() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            // Numbers under seven characters count as none, which keeps getLoginToken's mask of
            // the first three and last four characters in range: 13812345678 shows as 138****5678.
            return number == null || number.length() < 7 ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String ret(String code, String msg, String token) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        json.put("token", token);
        return json.toJSONString();
    }

    private TextView text(Context pageContext, String text, int sizeDp, int color, String tag) {
        TextView view = new TextView(pageContext);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setTextColor(color);
        view.setTag(tag);
        return view;
    }

    /** Centred, offsetY dp below the page's top. */
    private RelativeLayout.LayoutParams below(int offsetY, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = dp(offsetY);
        return params;
    }

    private int dp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

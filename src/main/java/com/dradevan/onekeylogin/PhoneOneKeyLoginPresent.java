/*
 * Runs a phone-number one-tap login on top of the gateway auth SDK's PhoneNumberAuthHelper, which
 * is held in one static field shared by every method. init() builds the helper with a token
 * listener, applies the secret and starts an environment check. When that check succeeds,
 * accelerateLoginPage() pre-fetches and sets Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS.
 * showLoadingDialog() rebuilds the auth page's config (action bar, "more login" view, UI config)
 * and then requests a token. A successful token closes the page and passes the token to
 * LoginPresent.login after a short delay. The static flags isSupportOneKey and isWait, together
 * with the helper being null, decide when the flow falls back to MainLoginDialog.
 */
package com.dradevan.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.present.PowerWaPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.recycler.SyLinearLayoutManager;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.onekeylogin.adapter.HorizontalLoginTypeListNewAdapter;
import com.dradevan.sdk.ui.dialog.AccountFastLoginDialog;
import com.dradevan.sdk.ui.dialog.MainLoginDialog;
import com.dradevan.sdk.ui.present.LoginPresent;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 手机一键登录功能表现层
 */
public class PhoneOneKeyLoginPresent {

    /**
     * 单例实例
     */
    private static final PhoneOneKeyLoginPresent INSTANCE = new PhoneOneKeyLoginPresent();

    /**
     * 阿里云手机号认证助手实例
     */
    private static PhoneNumberAuthHelper mPhoneNumberAuthHelper;

    /**
     * 是否同意隐私协议
     */
    private boolean isAgreePolicy;

    /**
     * 是否支持一键登录
     */
    public static boolean isSupportOneKey = true;

    /**
     * 初始化完成标志
     */
    private static volatile boolean isInitialized = false;

    // ==================== 常量定义 ====================

    /**
     * UI配置常量
     */
    private static final int DIALOG_WIDTH_DEFAULT = 340;

    /** 对话框默认高度 */
    private static final int DIALOG_HEIGHT_DEFAULT = 280;

    /** 对话框带Logo的高度 */
    private static final int DIALOG_HEIGHT_WITH_LOGO = 310;

    /** 对话框横屏高度 */
    private static final int DIALOG_HEIGHT_LANDSCAPE = 290;

    /** 对话框横屏带Logo的高度 */
    private static final int DIALOG_HEIGHT_LANDSCAPE_WITH_LOGO = 330;

    /** 对话框横屏带Logo的高度 */
    private static final int DIALOG_HEIGHT_WITH_LOGO_LANDSCAPE = 340;

    /** 单位计算值 */
    private static final int UNIT_COUNT = 20;

    /** 隐私协议控件高度 */
    private static final int PRIVACY_HEIGHT = 25;

    /** Switch控件高度 */
    private static final int SWITCH_VIEW_HEIGHT = 70;

    /** Switch控件高度(dp) */
    private static final int SWITCH_VIEW_HEIGHT_DP = 70;

    /** Switch控件宽度(dp) */
    private static final int SWITCH_VIEW_WIDTH_DP = 285;

    /** Switch控件外边距(dp) */
    private static final int SWITCH_VIEW_MARGIN_DP = 21;

    /** Switch底部边距 */
    private static final int SWITCH_VIEW_BOTTOM_MARGIN = 12;

    /** Switch底部Margin(dp) */
    private static final int SWITCH_VIEW_BOTTOM_MARGIN_DP = 20;

    /** Switch文字颜色 */
    private static final int SWITCH_VIEW_TEXT_COLOR = 0xaaaaaa;

    /** Switch文字大小 */
    private static final int SWITCH_VIEW_TEXT_SIZE_SP = 16;

    /** Switch图标大小(dp) */
    private static final int SWITCH_VIEW_ICON_SIZE_DP = 20;

    /** Switch图标间距(dp) */
    private static final int SWITCH_VIEW_ICON_PADDING_DP = 8;

    /** 简化Switch底部Margin(dp) */
    private static final int SIMPLE_SWITCH_BOTTOM_MARGIN_DP = 5;

    /** 简化Switch文字大小(sp) */
    private static final int SIMPLE_SWITCH_TEXT_SIZE_SP = 12;

    /** 简化Switch图标大小(dp) */
    private static final int SIMPLE_SWITCH_ICON_SIZE_DP = 20;

    /** 简化Switch图标间距(dp) */
    private static final int SIMPLE_SWITCH_ICON_PADDING_DP = 8;

    // ==================== 字段定义 ====================

    /** 横向登录方式适配器 */
    private HorizontalLoginTypeListNewAdapter horizontalAdapter;

    /** 登录类型列表 */
    private List<String> loginTypeList;

    /** 第二登录类型列表 */
    private List<String> loginTypeList2;

    /** 是否等待登录 */
    private static boolean isWait = false;

    // ==================== 单例相关 ====================

    private PhoneOneKeyLoginPresent() {
        // 私有构造函数，防止外部实例化
    }

    /**
     * 获取单例实例
     * @return PhoneOneKeyLoginPresent实例
     */
    public static PhoneOneKeyLoginPresent getInstance() {
        // Eager singleton. Per-instance state such as isAgreePolicy, the adapter and the type
        // lists lives on this object, while the helper and the flags are static.
        return INSTANCE;
    }

    // ==================== 静态初始化方法 ====================

    /**
     * 初始化阿里云一键登录SDK
     */
    public static void init() {
        // 防止重复初始化
        if (isInitialized) {
            // isInitialized becomes true only inside onTokenSuccess, so calls made before the
            // first success callback still pass this guard.
            return;
        }

        // 校验必要参数
        if (Kits.Empty.check(Constants.PHONE_ONE_KEY_SECRET)) {
            // With no secret, no helper is created, so mPhoneNumberAuthHelper stays null and
            // showLoadingDialog takes its fallback branch.
            LogTool.e("未配置手机一键登录密钥");
            return;
        }

        // 模拟器检测：模拟器环境下禁用一键登录
        if (EmulatorDetectUtil.isEmulator(PowerBase.mActivity)) {
            // Same outcome as a missing secret: the helper stays null, so later showLoadingDialog
            // calls open MainLoginDialog even though isSupportOneKey keeps its default of true.
            LogTool.e("模拟器不开启一键登录");
            return;
        }

        // This one listener receives the results of the environment check, of the auth-page launch
        // and of the login token, so onTokenSuccess branches on the TokenRet code. Any code not
        // matched below is ignored.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(PowerBase.mActivity, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // Set for any success code, including the environment-check result, so later
                // init() calls return at the guard above.
                isInitialized = true;
                try {
                    // A parse failure or any exception later in this block lands in the catch
                    // below, which reports the message under reason token_exception instead of
                    // letting it escape the callback.
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // 本机终端⽹络环境⽀持⼀键登录
                    if ("600024".equals(tokenRet.getCode())) {
                        LogTool.e("本机终端⽹络环境⽀持⼀键登录" + s);
                        // Pre-fetching starts only after this environment-check code. Its own
                        // listener is the only place that sets IS_ONE_KEY_LOGIN_INIT_SUCCESS to
                        // true.
                        accelerateLoginPage();
                    }

                    // 唤起授权页成功
                    if ("600001".equals(tokenRet.getCode())) {
                        LogTool.e("唤起授权页成功：" + s);
                    }

                    // 获取token成功
                    if ("600000".equals(tokenRet.getCode())) {
                        LogTool.e("获取token成功：" + s);
                        // Re-enables one-tap here even if an earlier failure had cleared the flag.
                        isSupportOneKey = true;

                        // Debounces repeated token results: when ClickUtils reports a fast click,
                        // the token is dropped, nothing is reported and the auth page is not
                        // closed here.
                        if (ClickUtils.isFastClick()) {
                            LogTool.e("登录防爆点击");
                            return;
                        }
                        PowerReportPresent.reportToSdk(null, "app_click_oneClickLogin");
                        // The page is told to quit before the login starts. The login runs 100 ms
                        // later on the main looper and is skipped if the activity has been
                        // destroyed by then.
                        quitLoginPage(true);

                        PowerReportPresent.reportToSdk(null, "app_one_key_login");

                        int delayMilliseconds = 100;

                        MainLooper.getInstance().postDelayed(() -> {
                            if (!ContextUtil.isDestroy(PowerBase.mActivity)) {
                                // tokenRet is captured from the enclosing callback. The token is
                                // sent with the login type LOGIN_ONEKEY and an empty third
                                // argument.
                                LoginPresent.login(tokenRet.getToken(), "LOGIN_ONEKEY", "");
                            }
                        }, delayMilliseconds);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Map<String,Object> map =  new HashMap<>();
                    map.put("reason","token_exception");
                    map.put("error_message", e.getMessage());
                    PowerReportPresent.reportToSdk(map, "app_oneClickLogin_fail");
                }
            }

            @Override
            public void onTokenFailed(String s) {
                LogTool.e("获取token失败：" + s);
                // Any token failure marks one-tap as unsupported, so later showLoadingDialog calls
                // skip the SDK and go straight to MainLoginDialog.
                isSupportOneKey = false;
                Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS = false;
                // Closes any open auth page before the failure is reported and the fallback is
                // considered.
                quitLoginPage(true);
                Map<String,Object> map =  new HashMap<>();
                map.put("reason","token_failed");
                // The whole failure string from the SDK is reported under error_code.
                map.put("error_code", s);
                PowerReportPresent.reportToSdk(map, "app_oneClickLogin_fail");

                // 主线程更新UI
                MainLooper.getInstance().post(() -> {
                    // 判断是否可以展示SDK
                    if (LoginPresent.SDK_IS_READY && LoginPresent.GAME_IS_READY_LOGIN) {
                        // Reached only when both LoginPresent readiness flags are true. Otherwise
                        // the failure is logged and reported, and no login dialog is opened from
                        // here.
                        new MainLoginDialog().show(PowerBase.mActivity);
                    }
                });
            }
        });

        // Enables the SDK's own logging before the secret is applied and the environment check
        // starts.
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);

        mPhoneNumberAuthHelper.setAuthSDKInfo(Constants.PHONE_ONE_KEY_SECRET);
        // The secret is applied before the check starts. The check's result arrives asynchronously
        // in the listener above, where the support code triggers accelerateLoginPage().
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
    }

    /**
     * 隐藏登录加载动画
     */
    public static void hideLoginLoading() {
        // The helper is null when init() returned early; in that case this call does nothing.
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.hideLoginLoading();
        }
    }

    /**
     * 加速登录页面显示速度
     */
    private static void accelerateLoginPage() {
        // Results arrive in this separate PreLoginResultListener, not in the token listener from
        // init().
        mPhoneNumberAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            // 该方法只有在sdk环境检查结果为true的情况下才会执行
            @Override
            public void onTokenSuccess(String s) {
                LogTool.e("预取号成功: " + s);
                // Clearing isWait means a later pre-fetch failure shows no fallback dialog unless
                // showLoadingDialog sets the flag again.
                isWait = false;
                Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS = true;
                LogTool.d("PhoneOneKeyLoginPresent", "一键登录初始化成功，Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS = true");
            }

            @Override
            public void onTokenFailed(String s, String s1) {
                LogTool.e("预取号失败：, " + s1);
                Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS = false;
                // A failed pre-fetch disables one-tap, so the next showLoadingDialog call falls
                // back without contacting the SDK.
                isSupportOneKey = false;

                // isWait is true only after showLoadingDialog took its SDK branch and before any
                // pre-fetch success. A background pre-fetch failure right after init is therefore
                // only logged, while one that happens while a user waits is reported and followed
                // by MainLoginDialog.
                if (isWait){
                    Map<String,Object> map =  new HashMap<>();
                    map.put("reason","pre_login_failed");
                    map.put("error_code", s);
                    map.put("error_message", s1);
                    PowerReportPresent.reportToSdk(map, "app_oneClickLogin_fail");

                    // 主线程更新UI
                    MainLooper.getInstance().post(() -> new MainLoginDialog().show(PowerBase.mActivity));
                }
            }
        });
    }

    // ==================== 对话框管理 ====================

    /**
     * 显示一键登录加载对话框
     * @param timeoutMillis 超时时间(毫秒)
     */
    public void showLoadingDialog(int timeoutMillis) {
        // Both conditions are needed: the helper is null if init() returned early, and
        // isSupportOneKey is cleared by any token or pre-fetch failure.
        if (mPhoneNumberAuthHelper != null && isSupportOneKey) {
            PowerReportPresent.reportToSdk(null, "app_show_oneClickLogin");
            // Marks that a user is now waiting on the page, which lets a later pre-fetch failure
            // show the fallback dialog.
            isWait = true;
            // The page is reconfigured on every call, before getLoginToken, so the stored
            // agreement state is read again each time the page opens.
            configLoginTokenPort();
            // timeoutMillis is passed straight through. The result comes back through the token
            // listener built in init().
            mPhoneNumberAuthHelper.getLoginToken(PowerBase.mActivity, timeoutMillis);
        } else {
            isWait = false;
            LogTool.e("拉起授权页失败");
            // Clears the shared init flag so any code reading IS_ONE_KEY_LOGIN_INIT_SUCCESS sees
            // one-tap as unavailable.
            Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS = false;

            Map<String,Object> map =  new HashMap<>();
            map.put("reason", "auth_helper_null_or_unsupported");
            map.put("error_message", "PhoneNumberAuthHelper is null or one key login not supported");
            PowerReportPresent.reportToSdk(map, "app_oneClickLogin_fail");

            // The fallback dialog is posted through MainLooper rather than shown inline.
            MainLooper.getInstance().post(() -> new MainLoginDialog().show(PowerBase.mActivity));
        }
    }

    /**
     * 关闭加载对话框
     */
    public static void dismissLoadingDialog() {
        // Static delegate to quitLoginPage, so it can be called without the singleton.
        quitLoginPage(true);
    }

    // ==================== 配置方法 ====================

    /**
     * 配置手机一键登录页面
     */
    private void configLoginTokenPort() {
        // 清除之前的配置
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        // XML and view registrations from any earlier call are removed before the new ones below
        // are added, so each call starts from an empty set.
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();

        // 基础配置
        mPhoneNumberAuthHelper.setAuthPageUseDayLight(false);
        mPhoneNumberAuthHelper.closeAuthPageReturnBack(true);
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(false);
        mPhoneNumberAuthHelper.keepAllPageHideNavigationBar();

        // 读取协议勾选状态
        isAgreePolicy = MMKVUtils.isCheckAgreeAgreemen();

        // 计算布局参数
        LayoutParams params = calculateLayoutParams();
        // The dialog height is split into UNIT_COUNT slices used for the button size and the
        // offsets. With height 280 the unit is 280 / 20 = 14, so the login button is 14 * 3 = 42
        // tall.
        int dialogUnitHeight = params.dialogHeight / UNIT_COUNT;

        // The listener flips isAgreePolicy, which was loaded from storage just above.
        setupUIClickListener();

        // 设置自定义操作栏
        setupActionBarLayout();

        // 设置"更多"Switch按钮
        setupSwitchView(params);

        // 设置AuthUI配置
        setupAuthUIConfig(params, dialogUnitHeight);
    }

    // ==================== UI设置辅助方法 ====================

    /**
     * 计算布局参数
     * @return LayoutParams对象，包含所有布局计算结果
     */
    private LayoutParams calculateLayoutParams() {
        // 确定授权页方向
        int authPageOrientation = Constants.IS_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // Every value except the orientation is fixed. switchViewMarginTop is the smaller of 180
        // and 210 minus the pixel value of 12 dp, so it stays 180 whenever that pixel value is 30
        // or less.
        return new LayoutParams(
                DIALOG_WIDTH_DEFAULT,
                DIALOG_HEIGHT_DEFAULT,
                84,// logBtnOffsetY
                126,// privacyOffsetY
                // switchViewMarginTop
                Math.min(180, 210 - DensityUtil.dp2px(12)),
                authPageOrientation
        );
    }

    /**
     * 设置UI点击监听器
     */
    private void setupUIClickListener() {
        // The SDK calls onClick with a code for controls on the auth page; only 700003 is acted
        // on.
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String json) {
                LogTool.d("一键登录code" + code);
                // 700003: 点击协议勾选框
                if (code.equals("700003")) {
                    // This toggles instead of reading the state from json. It stays in step with
                    // the checkbox only because setPrivacyState sets the page's initial state from
                    // the same stored value that isAgreePolicy was loaded from.
                    isAgreePolicy = !isAgreePolicy;
                    // Saved at once, so the next configuration and setPrivacyState start from the
                    // new state.
                    MMKVUtils.setCheckAgreeAgreement(isAgreePolicy);
                    PowerReportPresent.reportToSdk(null, "app_oneClickLogin_privacy");
                }
            }
        });
    }

    /**
     * 设置自定义操作栏
     */
    private void setupActionBarLayout() {
        // The action-bar layout is looked up by name. onViewCreated runs when the SDK creates that
        // view, and the saved account list is read at that moment.
        AuthRegisterXmlConfig xmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_custom_port_dialog_action_bar"),
                        new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // iv_logo is used without a null check, so the layout must contain that
                        // id.
                        ImageView iv_logo = view.findViewById(ResourceUtil.getId(PowerBase.mActivity, "iv_logo"));
                        iv_logo.setVisibility(View.GONE);

                        // 设置返回按钮
                        ImageView iv_back = view.findViewById(ResourceUtil.getId(PowerBase.mActivity, "iv_back_first"));
                        ArrayList<LoginResultBean.DataBean> userInfoList = MMKVUtils.getUserInfoList();
                        // The back button is configured only if the layout contains iv_back_first.
                        if (iv_back != null) {
                            // The back button is shown only when at least one saved account
                            // exists, and it leads to AccountFastLoginDialog. With a null or empty
                            // list it is hidden.
                            if (!Kits.Empty.check(userInfoList)) {
                                iv_back.setVisibility(View.VISIBLE);
                                iv_back.setOnClickListener(v -> {
                                    PowerReportPresent.reportToSdk(null, "app_one_key_login_back");
                                    quitLoginPage(false);

                                    int delayMilliseconds = 100;
                                    // The account dialog opens 100 ms after the page is asked to
                                    // quit, and not at all if the activity has been destroyed by
                                    // then.
                                    MainLooper.getInstance().postDelayed(() -> {
                                        if (ContextUtil.isDestroy(PowerBase.mActivity)) {
                                            return;
                                        }
                                        new AccountFastLoginDialog().show(PowerBase.mActivity);
                                    }, delayMilliseconds);
                                });
                            } else {
                                iv_back.setVisibility(View.GONE);
                            }
                        }
                    }
                })
                .build();
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(xmlConfig);
    }

    /**
     * 设置Switch视图
     * @param params 布局参数
     */
    private void setupSwitchView(LayoutParams params) {
        // Registered under the key dradevan_switch_mobile with root view id 0. The simple
        // initSwitchView variant supplies the view, positioned by the margin from
        // calculateLayoutParams.
        mPhoneNumberAuthHelper.addAuthRegistViewConfig("dradevan_switch_mobile",
                new AuthRegisterViewConfig.Builder()
                        .setView(initSwitchView(params.switchViewMarginTop))
                        .setRootViewId(0)
                        .build());
    }

    /**
     * 设置AuthUI配置(根据Logo显示状态动态调整)
     * @param params 布局参数
     * @param dialogUnitHeight 单位高度
     */
    private void setupAuthUIConfig(LayoutParams params, int dialogUnitHeight) {
        // 加载图标资源
        Drawable checkedDrawable = PowerBase.mActivity.getResources()
                .getDrawable(ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_icon_check"));
        Drawable uncheckedDrawable = PowerBase.mActivity.getResources()
                .getDrawable(ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_uncheck"));

        // 根据Logo显示状态动态计算各控件的Y偏移
        boolean hasLogo = !Kits.Empty.check(Constants.LOGO_RES_BACKUP);

        // 上方的数字文字位置
        int numFieldOffsetY = hasLogo ? dialogUnitHeight * 2 : 0;

        // 登录按钮位置
        int logBtnOffsetY = hasLogo ? params.logBtnOffsetY : dialogUnitHeight * 5;

        // 终端标语距离顶部位置
        int sloganOffsetY = hasLogo ? dialogUnitHeight * 4 : 35;

        // 构建AuthUIConfig
        AuthUIConfig.Builder uiBuilder = createAuthUIBuilderCommon(params, dialogUnitHeight, checkedDrawable, uncheckedDrawable)
                .setNumFieldOffsetY(numFieldOffsetY)
                .setLogBtnOffsetY(logBtnOffsetY)
                .setSloganOffsetY(sloganOffsetY);

        // Worked example with height 280 (unit 14). With LOGO_RES_BACKUP set, the number, button
        // and slogan offsets are 28, 84 and 56. Without it they are 0, 70 and 35.
        mPhoneNumberAuthHelper.setAuthUIConfig(uiBuilder.create());
    }

    /**
     * 创建AuthUI构建器的通用配置
     */
    private AuthUIConfig.Builder createAuthUIBuilderCommon(LayoutParams params, int dialogUnitHeight,
                                                           Drawable checkedDrawable, Drawable uncheckedDrawable) {
        // Holds the settings shared by both logo cases: hidden nav and status bars, two app
        // privacy links, button size and text, and dialog size and orientation from params.
        // setPrivacyState reads the stored agreement again, so the checkbox matches isAgreePolicy
        // when the page opens.
        return new AuthUIConfig.Builder()
                .setNavHidden(true)
                .setLogoHidden(false)
                .setStatusBarHidden(true)
                .setAppPrivacyOne(ResourceUtil.getString("dradevan_user_agreement"), Constants.USER_AGREEMENT_URL)
                .setAppPrivacyTwo(ResourceUtil.getString("dradevan_privacy_tactics"), Constants.PRIVACY_POLICY_URL)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#187fff"))
                .setPrivacyOffsetY(params.privacyOffsetY)
                .setWebNavColor(Color.parseColor("#ff7A0f"))
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(false)
                .setNumberSizeDp(22)
                .setNumberColor(Color.parseColor("#323232"))
                .setLogBtnWidth(300)
                .setLogBtnHeight(dialogUnitHeight * 3)
                .setLogBtnTextSizeDp(17)
                .setLogBtnText(ResourceUtil.getString("dradevan_phone_fast_login"))
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(PowerBase.mActivity,
                        ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_bg_shape_theme_r5")))
                .setSloganTextSizeDp(14)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setDialogWidth(params.dialogWidth)
                .setDialogHeight(params.dialogHeight)
                .setScreenOrientation(params.authPageOrientation)
                .setPrivacyState(MMKVUtils.isCheckAgreeAgreemen())
                .setUncheckedImgDrawable(uncheckedDrawable)
                .setCheckedImgDrawable(checkedDrawable);
    }

    // ==================== 页面控制方法 ====================

    /**
     * 退出登录页面
     * 该方法会隐藏加载动画并退出授权页面
     * @param immediately 当前未使用
     */
    public static void quitLoginPage(boolean immediately) {
        // The helper is null when init() returned early; both calls are then skipped, so callers
        // need no check of their own.
        if (mPhoneNumberAuthHelper != null) {
            // The loading indicator is hidden before the page is quit.
            mPhoneNumberAuthHelper.hideLoginLoading();
            mPhoneNumberAuthHelper.quitLoginPage();
        }
    }

    // ==================== Switch视图创建 ====================

    /**
     * 初始化Switch视图(切换登录方式按钮)
     *
     * @param switchViewTopMargin 顶部外边距
     * @return 配置好的Switch视图
     */
    protected View initSwitchView(int switchViewTopMargin) {
        // 创建TextView
        TextView textView = new TextView(PowerBase.mActivity);
        // The view is 70 dp tall and as wide as its text and icon.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(SWITCH_VIEW_HEIGHT_DP)
        );

        // 设置布局规则 - 底部居中
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The view is pinned to the parent's bottom and centred horizontally.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The top margin is used as passed in, while the 5 dp bottom margin is converted to
        // pixels.
        layoutParams.setMargins(0, switchViewTopMargin, 0, DensityUtil.dp2px(SIMPLE_SWITCH_BOTTOM_MARGIN_DP));

        // 加载并设置图标
        Drawable iconDrawable = ContextCompat.getDrawable(PowerBase.mActivity,
                ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_new_login_other"));
        // If the drawable is missing it stays null, which setCompoundDrawables accepts, so only
        // the text is shown.
        if (iconDrawable != null) {
            int iconSize = DensityUtil.dp2px(SIMPLE_SWITCH_ICON_SIZE_DP);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set first,
            // here to a 20 dp square.
            iconDrawable.setBounds(0, 0, iconSize, iconSize);
        }

        // 配置TextView
        textView.setText(ResourceUtil.getString("dradevan_more_login"));
        textView.setCompoundDrawables(iconDrawable, null, null, null);
        textView.setCompoundDrawablePadding(DensityUtil.dp2px(SWITCH_VIEW_ICON_PADDING_DP));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#AAAAAA"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SIMPLE_SWITCH_TEXT_SIZE_SP);
        textView.setLayoutParams(layoutParams);

        // 设置点击监听
        textView.setOnClickListener(v -> {
            // The page is quit, then MainLoginDialog is opened on the UI thread 100 ms later.
            PowerReportPresent.reportToSdk(null, "app_oneClickLogin_more");
            quitLoginPage(true);

            int delayMilliseconds = 100;
            MainLooper.runOnUiThread(() -> new MainLoginDialog().show(PowerBase.mActivity), delayMilliseconds);
        });

        return textView;
    }

    // ==================== 复杂Switch视图(本类未调用) ====================

    /**
     * 初始化登录方式切换视图(复杂版本)
     * @param switchViewTopMargin 未使用
     * @param dialogHeightDp 对话框高度(dp)
     * @return 配置好的视图
     */
    protected View initSwitchView2(int switchViewTopMargin, int dialogHeightDp) {
        // 计算底部Margin
        int bottomMargin = DensityUtil.dp2px(SWITCH_VIEW_BOTTOM_MARGIN_DP);

        // 根据登录类型列表判断显示方式
        if (!Kits.Empty.check(loginTypeList)
                && loginTypeList.size() == 1
                && !Kits.Empty.check(loginTypeList2)) {
            // The single "more" button is used only when loginTypeList has exactly one entry and
            // loginTypeList2 is non-empty. A null or empty loginTypeList, or any other size, gets
            // the horizontal list.
            return createMoreLoginButton(dialogHeightDp, bottomMargin);
        } else {
            return createLoginTypeRecyclerView(dialogHeightDp, bottomMargin);
        }
    }

    /**
     * 创建"更多登录"按钮
     * @param dialogHeightDp 对话框高度(dp)
     * @param bottomMargin 底部外边距
     * @return 配置好的TextView
     */
    private View createMoreLoginButton(int dialogHeightDp, int bottomMargin) {
        TextView textView = new TextView(PowerBase.mActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(SWITCH_VIEW_HEIGHT_DP)
        );
        // The top margin places the 70 dp view at the dialog's bottom. For dialogHeightDp 280 it
        // is px(280) - px(70) - bottomMargin, where bottomMargin is px(20).
        layoutParams.setMargins(0, DensityUtil.dp2px(dialogHeightDp) - DensityUtil.dp2px(SWITCH_VIEW_HEIGHT_DP) - bottomMargin, 0, bottomMargin);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        Drawable drawable = ContextCompat.getDrawable(PowerBase.mActivity,
                ResourceUtil.getDrawableId(PowerBase.mActivity, "ps_new_login_other"));
        if (drawable != null) {
            int size = DensityUtil.dp2px(SWITCH_VIEW_ICON_SIZE_DP);
            drawable.setBounds(0, 0, size, size);
        }

        textView.setText(ResourceUtil.getString("dradevan_more_login"));
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(DensityUtil.dp2px(SWITCH_VIEW_ICON_PADDING_DP));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#AAAAAA"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SWITCH_VIEW_TEXT_SIZE_SP);
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(v -> {
            PowerReportPresent.reportToSdk(null, "app_oneClickLogin_more");
            // Unlike initSwitchView, the dialog is posted before the page is quit, and without a
            // delay.
            MainLooper.getInstance().post(() -> new MainLoginDialog().show(PowerBase.mActivity));
            quitLoginPage(false);
        });

        return textView;
    }

    /**
     * 创建登录类型列表RecyclerView
     * @param dialogHeightDp 对话框高度(dp)
     * @param bottomMargin 底部外边距
     * @return 配置好的RecyclerView容器
     */
    private View createLoginTypeRecyclerView(int dialogHeightDp, int bottomMargin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dp2px(SWITCH_VIEW_WIDTH_DP),
                DensityUtil.dp2px(SWITCH_VIEW_HEIGHT_DP)
        );
        // Same bottom placement as the button variant, with a fixed 285 dp width and 21 dp side
        // margins.
        int topMargin = DensityUtil.dp2px(dialogHeightDp) - DensityUtil.dp2px(SWITCH_VIEW_HEIGHT_DP) - bottomMargin;
        layoutParams.setMargins(DensityUtil.dp2px(SWITCH_VIEW_MARGIN_DP), topMargin, DensityUtil.dp2px(SWITCH_VIEW_MARGIN_DP), bottomMargin);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        View view = LayoutInflater.from(PowerBase.mActivity)
                .inflate(ResourceUtil.getLayoutId(PowerBase.mActivity, "ps_phone_one_key_login_recyclview"), null);
        // The layout is inflated with a null parent, so the layout params must be set explicitly,
        // as done below.
        RecyclerView recyclerView = view.findViewById(ResourceUtil.getId(PowerBase.mActivity, "recyclerView"));
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(PowerBase.mActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is also kept in horizontalAdapter, and it is filled from loginTypeList when
        // it is created.
        horizontalAdapter = initHorizontalAdapter(PowerBase.mActivity);
        recyclerView.setAdapter(horizontalAdapter);
        view.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * 初始化横向快速登录列表适配器
     * @param activity 上下文
     * @return 配置好的适配器
     */
    private HorizontalLoginTypeListNewAdapter initHorizontalAdapter(Activity activity) {
        HorizontalLoginTypeListNewAdapter adapter = new HorizontalLoginTypeListNewAdapter(activity);
        adapter.setRecItemClick(new RecyclerItemCallback<String, HorizontalLoginTypeListNewAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag,
                                   HorizontalLoginTypeListNewAdapter.ViewHolder holder) {
                // Every item click is routed to clickItem with the item's type string.
                clickItem(activity, model);
            }
        });
        // loginTypeList is passed in as it stands at this moment.
        adapter.setData(loginTypeList);
        return adapter;
    }

    /**
     * 处理适配器数据，过滤登录类型
     * @param dataList 原始数据列表
     * @return 过滤后的数据列表
     */
    private List<String> handleAdapterData(List<String> dataList) {
        // Builds a new list and leaves dataList unchanged. Only the four listed types are kept, in
        // their original order and including duplicates. A null list or a null element throws a
        // NullPointerException.
        Iterator<String> iterator = dataList.iterator();
        List<String> filteredList = new ArrayList<>();

        // 过滤出支持的登录方式
        while (iterator.hasNext()) {
            String loginType = iterator.next();
            if (loginType.equals("LOGIN_PHONE")
                    || loginType.equals("LOGIN_USER")
                    || loginType.equals("LOGIN_VISITOR")
                    || loginType.equals("LOGIN_WEIXIN")) {
                filteredList.add(loginType);
            }
        }

        return filteredList;
    }

    // ==================== 登录类型点击处理 ====================

    /**
     * 处理登录类型点击事件
     * @param activity 当前Activity
     * @param loginType 点击的登录类型
     */
    private void clickItem(Activity activity, String loginType) {
        // 检查用户协议状态
        if (!isAgreePolicy) {
            // Without agreement every type, including LOGIN_MORE, is refused with a toast, and
            // nothing else happens.
            ToastUtil.toast(ResourceUtil.getString("dradevan_privacy_reject_tip"));
            return;
        }

        // 上报协议同意状态
        agreeAgreementReport();

        // A null loginType throws in the string switch. Unknown types fall through to default and
        // do nothing after the agreement report.
        switch (loginType) {
            case "LOGIN_PHONE":
                clickReport("app_login_phone");
                // The phone and account types only close the auth page; no other dialog is opened
                // from here.
                quitLoginPage(false);
                break;

            case "LOGIN_USER":
                clickReport("app_login_account");
                quitLoginPage(false);
                break;

            case "LOGIN_WEIXIN":
                clickReport("app_login_wechat");
                // WeChat login keeps the auth page open and starts through PowerWaPresent with the
                // configured app id.
                PowerWaPresent.startLogin(activity, Constants.WX_APP_ID);
                break;

            case "LOGIN_VISITOR":
                // Visitor login is debounced; otherwise it is only reported, and the page stays
                // open.
                if (ClickUtils.isFastClick()) {
                    LogTool.e("快速登录防爆点击");
                    return;
                }
                clickReport("app_login_fast");
                break;

            case "LOGIN_MORE":
                clickReport("app_click_moreLoginType");
                quitLoginPage(false);
                break;

            default:
                break;
        }
    }

    /**
     * 上报协议同意事件(当前为空实现)
     */
    private void agreeAgreementReport() {
    }

    /**
     * 上报点击事件(当前为空实现)
     *
     * @param key 事件的key，用于标识不同按钮的点击
     */
    private static void clickReport(String key) {
    }

    // ==================== 内部类定义 ====================

    /**
     * 布局参数封装类
     * 用于集中管理所有布局相关的计算结果，便于维护和传递
     */
    private static class LayoutParams {
        /** 对话框宽度 */
        int dialogWidth;

        /** 对话框高度 */
        int dialogHeight;

        /** 登录按钮Y偏移 */
        int logBtnOffsetY;

        /** 隐私协议控件Y偏移 */
        int privacyOffsetY;

        /** Switch视图距离顶部距离 */
        int switchViewMarginTop;

        /** 授权页方向(竖屏/横屏) */
        int authPageOrientation;

        /**
         * 构造函数
         * @param dialogWidth 对话框宽度
         * @param dialogHeight 对话框高度
         * @param logBtnOffsetY 登录按钮Y偏移
         * @param privacyOffsetY 隐私协议控件Y偏移
         * @param switchViewMarginTop Switch距离顶部距离
         * @param authPageOrientation 授权页方向
         */
        LayoutParams(int dialogWidth, int dialogHeight, int logBtnOffsetY, int privacyOffsetY,
                     int switchViewMarginTop, int authPageOrientation) {
            // Plain holder whose values are set once here. configLoginTokenPort and its helpers
            // only read them afterwards.
            this.dialogWidth = dialogWidth;
            this.dialogHeight = dialogHeight;
            this.logBtnOffsetY = logBtnOffsetY;
            this.privacyOffsetY = privacyOffsetY;
            this.switchViewMarginTop = switchViewMarginTop;
            this.authPageOrientation = authPageOrientation;
        }
    }
}

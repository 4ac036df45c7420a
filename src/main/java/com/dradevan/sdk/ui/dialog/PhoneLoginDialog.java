/*
 * Shows a phone-number login dialog and wires its buttons for login, sending an SMS code, the
 * agreement checkbox, the support center, the agreement pages and a hidden log switch. show must
 * run first, because it builds the dialog, looks up the views into fields and registers an event
 * receiver that phoneLogin and sendVerify rely on. Login and code sending each need a valid phone
 * and a checked agreement box. When the box is unchecked a privacy tip opens, and its agree event
 * (704) comes back to the receiver, which resumes login or code sending depending on isLogin. The
 * agreement choice is stored through MMKVUtils and read back into the checkbox.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.SendVerifyCodeUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.present.LoginPresent;

import java.util.HashMap;
import java.util.List;

public class PhoneLoginDialog {

    private EditText etPhone;
    private EditText etVerify;
    private TextView tvGetCode;
    private ImageView ivSelect;
    private List<String> loginTypeList;
    private List<String> loginTypeList2;
    private BaseDialog phoneLoginDialog;
    private EventReceiver eventReceiver;
    /**
     * Set by phoneLogin when the agreement box is unchecked, and cleared by the get-code tap or by
     * the agree handler. It decides whether a 704 agree event logs in or sends a code.
     */
    private boolean isLogin;
    private SendVerifyCodeUtil sendVerifyCodeUtil;
    private ImageView ivReset;

    private int count = 0;//记录点击次数
    private long startMillis = 0;//记录点击开始时间

    public PhoneLoginDialog() {
    }

    /**
     * 手机登录点击上报
     */
    private void clickReport(String eventName) {
        // Each report carries only the device MAC under key "mac"; the event name tells which
        // click it was.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mac", DeviceUtil.getMac());
        PowerReportPresent.reportToSdk(map, eventName);
    }

    /*
     * 点击登录
     */
    private void phoneLogin() {
        String phone = etPhone.getText().toString();
        // A number rejected by Kits.checkPhone ends the attempt before the agreement check, so the
        // privacy tip appears only for a number that passes.
        if (!Kits.checkPhone(phone)) {
            return;
        }

        if (ivSelect != null && !ivSelect.isSelected()) {
            // Remembers that login was attempted so the privacy-agree event (704) resumes the
            // login instead of sending a code; the get-code click clears it.
            isLogin = true;
            PrivacyTipDialog.show("", "phone");
            return;
        }

        String verifyCode = etVerify.getText().toString();
        // Login proceeds only when the code passes Kits.checkVerifyCode and ClickUtils.isFastClick
        // does not flag a rapid repeat, so each accepted tap sends one report and one login call.
        if (Kits.checkVerifyCode(verifyCode)) {
            if (ClickUtils.isFastClick()) {
                LogTool.e("登录防爆点击");
                return;
            }
            clickReport("app_login_phone_confirm");
            // This dialog receives no result from the call; LoginPresent takes over from here.
            LoginPresent.login(phone, "LOGIN_PHONE", verifyCode);
        }
    }

    /**
     * Static, so every instance shares it. show resets it from the stored agreement state, and
     * when it is false the first checkbox tap sends the one agreement click report.
     */
    private static boolean isReport = false;

    /**
     * 注册事件接收器
     */
    private void registerEventReceiver(Activity activity) {
        // The null guard means show's direct call and its on-show call register only one receiver,
        // until dismiss clears the field.
        if (eventReceiver == null) {
            eventReceiver = new EventReceiver() {
                @Subscribe(704)
                public void onPrivacyAgree(String type, String page) {
                    // Syncing the checkbox from the stored flag first means that, once the flag is
                    // set, the retried call below passes its checkbox test instead of reopening
                    // the tip.
                    ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
                    // Only events tagged "phone" with an empty type are handled, so agree events
                    // raised for other dialogs are ignored.
                    if (page.equals("phone") && Kits.Empty.check(type)) {
                        if (isLogin) {
                            // Cleared before retrying, so a later agree event repeats the login
                            // only if phoneLogin sets the flag again.
                            isLogin = false;
                            phoneLogin();
                        } else {
                            clickReport("app_login_phone_nextstep");
                            sendVerify(activity);
                        }
                    }
                }
            };
            PowerBase.poweEventBus.register(eventReceiver);
        }
    }

    /*
     * 发送短信验证码
     */
    private void sendVerify(Activity activity) {
        String phone = etPhone.getText().toString();
        if (Kits.checkPhone(phone)) {
            // The checks run in the same order as in phoneLogin, but the tip opens here without
            // setting isLogin, so agreeing leads back to sending a code.
            if (ivSelect != null && !ivSelect.isSelected()) {
                PrivacyTipDialog.show("", "phone");
                return;
            }

            // Only onNext is overridden, so only a successful send starts the countdown on the
            // get-code view and shows the sent toast.
            HttpClient.sendVerifyCodePhone(activity, phone, "login", new BaseHttpListener<BaseHttpResult>() {

                @Override
                public void onNext(BaseHttpResult result) {
                    super.onNext(result);
                    sendVerifyCodeUtil.send("", "获取");
                    ToastUtil.toast(ResourceUtil.getString("dradevan_verify_is_send"));
                }
            });
        }
    }

    public void dismiss() {
        // Unregistering and nulling the receiver lets the next show register a fresh one. The
        // dismiss listener does the same for other closings, and its null check avoids a second
        // unregister.
        if (phoneLoginDialog != null) {
            PowerBase.unregisterSdkEventReceiver(eventReceiver);
            eventReceiver = null;
            phoneLoginDialog.dismiss();
        }
    }

    /**
     * 开启日志 3秒内连续点击5次
     */
    public void openLog() {
        long curMillis = System.currentTimeMillis();
        // A tap more than 3000 ms after the first tap of a run starts a new count at 1. For
        // example, taps at 0, 0.8, 1.5, 2.2 and 2.9 s reach 5 and toggle LogTool.isDebug, while a
        // fifth tap at 3.1 s would restart at 1.
        if (startMillis == 0 || (curMillis - startMillis) > 3 * 1000) {//重新记录起始值
            startMillis = curMillis;
            count = 1;
        } else {
            count++;
        }
        if (count == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            // Both counters reset, so the next toggle needs five more taps in a fresh window.
            count = 0;
            startMillis = 0;
        }

    }

    /**
     * 显示弹框
     */
    public void show(Activity activity) {
        phoneLoginDialog = new BaseDialog.Builder(activity, "ps_phone_login_new_vertical", getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), v -> phoneLogin())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back_first"), v -> {
                    dismiss();
                    DialogManage.showPreviousDialog();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "get_code"), v -> {
                    // A direct get-code tap drops any pending login retry, so a later agree event
                    // sends a code.
                    isLogin = false;
                    clickReport("app_login_phone_nextstep");
                    sendVerify(activity);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_select"), v -> {
                    if (ivSelect != null) {
                        ivSelect.setSelected(!ivSelect.isSelected());
                        // The toggle is stored, so the next show and the agree handler read the
                        // same choice.
                        MMKVUtils.setCheckAgreeAgreement(ivSelect.isSelected());
                    }
                    if (!isReport) {
                        isReport = true;
                        clickReport("app_click_agree_agreement_privacy");
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_forget_account"), v -> {
                    //入客服中心
                    clickReport("app_moreLogin_cs");
                    SupportCenterDialog.show(activity, new SupportCenterDialog.NavigateMoreSelectCallBack() {
                        @Override
                        public void onNavigateToLogin() {
                            dismiss();
                            new LoginDialog().show(activity);
                        }

                        @Override
                        public void onNavigateToGuestLogin() {
                            dismiss();
                            new GuestLoginDialog().show(activity);
                        }

                        @Override
                        public void onNavigateToPhoneLogin() {
                            dismiss();
                            // Rebuilds this instance's dialog. dismiss has just unregistered the
                            // receiver, so show registers a new one.
                            PhoneLoginDialog.this.show(activity);
                        }

                        @Override
                        public void onNavigateToEmailLogin() {
                            dismiss();
                            EmailLoginDialog.show(activity);
                        }
                    });
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service_agreement"),
                        v -> AgreementDialog.show(activity, Constants.AGREEMENT_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_privacy"),
                        v -> AgreementDialog.show(activity, Constants.PRIVACY_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_child_privacy"),
                        v -> AgreementDialog.show(activity, Constants.CHILDREN_URL))
                //第三方信息共享
                .addViewOnclick(ResourceUtil.getId(activity, "tv_three_share"),
                        v -> AgreementDialog.show(activity, Constants.THREE_SHARE_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_log"),
                        v -> openLog())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_logo"),
                        v -> openLog())
                .build();
        phoneLoginDialog.setOnShowListener(dialog -> {
            if (phoneLoginDialog != null && ivSelect != null) {
                ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
            }
        });
        phoneLoginDialog.show();
        DialogManage.addDialogToStack(phoneLoginDialog);
        // The stored first-show flag is cleared before the report, so the show event is reported
        // only once.
        if (MMKVUtils.isNeedFirstShowPhoneLogin()) {
            MMKVUtils.setNoFirstShowPhoneLogin();
            clickReport("app_login_phone_dialog_show");
        }

        ImageView iv_back_first = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_back_first"));
        isReport = MMKVUtils.isCheckAgreeAgreemen();
        etPhone = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        etVerify = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "et_phone_code"));
        tvGetCode = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "get_code"));
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvGetCode);
        ivReset = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_reset"));

        RelativeLayout rl_input = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input"));
        RelativeLayout rl_input_num = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input_num"));
        RelativeLayout rl_input_phone_code = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input_phone_code"));

        // The back arrow becomes visible when DialogManage reports a dialog showing. If it stays
        // GONE, the input block gets a 30dp top margin instead, and the cast needs rl_input's
        // parent to be a LinearLayout.
        if (DialogManage.isShowDialog()) {
            iv_back_first.setVisibility(View.VISIBLE);
        }

        if (iv_back_first.getVisibility() == View.GONE) {
            //改成30dp
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_input.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(30);
            rl_input.setLayoutParams(layoutParams);
        }

        ivSelect = phoneLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_select"));
        ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());

        phoneLoginDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // The back key is consumed, so the dialog closes only through its own controls or
            // dismiss.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });

        // Focus swaps the frame's drawable between the highlighted and the plain stroke; the code
        // field below uses the same pattern.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            //获得焦点
            if (hasFocus) {
                rl_input_num.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke_ff7a0f")));
            } else {
                rl_input_num.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke")));
            }
        });

        etVerify.setOnFocusChangeListener((v, hasFocus) -> {
            //获得焦点
            if (hasFocus) {
                rl_input_phone_code.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke_ff7a0f")));
            } else {
                rl_input_phone_code.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke")));
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows the text length, so it hides again when ivReset empties
                // the field.
                if (s.length() > 0) {
                    ivReset.setVisibility(View.VISIBLE);
                } else {
                    ivReset.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivReset.setOnClickListener(v -> {
            etPhone.setText("");
            ivReset.setVisibility(View.GONE);
        });

        phoneLoginDialog.setOnDismissListener(dialog -> {
            if (eventReceiver != null) {
                PowerBase.unregisterSdkEventReceiver(eventReceiver);
                eventReceiver = null;
            }
        });

        // Registering on show as well as directly below does no harm, since registerEventReceiver
        // skips when a receiver already exists.
        phoneLoginDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                registerEventReceiver(activity);
            }
        });

        registerEventReceiver(activity);
    }

}

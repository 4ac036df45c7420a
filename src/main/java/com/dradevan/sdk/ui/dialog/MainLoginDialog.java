/*
 * Builds and runs the main login dialog. show() filters the configured login types into two lists,
 * inflates the layout through BaseDialog.Builder, wires its click handlers, and then sets up only
 * the panel for Constants.MAIN_LOGIN_TYPE: the large quick/WeChat button, the account form or the
 * phone form. Two pages, llFirst and llSec, are swapped by refreshPage and tracked in isFirstPage.
 * Every login path checks the agreement checkbox ivSelect or ivSelect2 first. If it is unchecked,
 * PrivacyTipDialog opens with the type and a page tag, and the event receiver registered in show
 * resumes the same action when event 704 arrives.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aw.bumptech.glide.Glide;
import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.present.PowerOneKeyLoginPresent;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.present.PowerWaPresent;
import com.dradevan.base.ui.recycler.CenterGridLayoutManager;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.recycler.SyLinearLayoutManager;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.DensityUtil;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MD5Util;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.SendVerifyCodeUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.PhoneLoginTypeListAdapter;
import com.dradevan.sdk.ui.adapter.PhoneLoginTypeListSecAdapter;
import com.dradevan.sdk.ui.present.LoginPresent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 主页登陆 选择登录方式
 **/
public class MainLoginDialog {
    /**
     * count and startMillis hold the state of the hidden five-tap gesture in openLog; both are
     * reset to zero after it fires.
     */
    private int count = 0;
    private long startMillis = 0L;
    private BaseDialog mainLoginDialog;

    private EditText etPhone, etVerify;
    private EditText etAccount, etPW;

    /**
     * True while llFirst is shown and llSec is hidden; refreshPage flips it, and it decides which
     * agreement checkbox, ivSelect or ivSelect2, guards a login.
     */
    private boolean isFirstPage = true;
    private LinearLayout llFirst, llSec;
    private ImageView ivReset;
    /**
     * Agreement checkboxes of the first and second page; their selected state is resynced from the
     * value stored through MMKVUtils on show, on a page switch and on every privacy-agree event.
     */
    private ImageView ivSelect, ivSelect2;
    /**
     * Login types for the grid on the first page and the vertical list on the second page, both
     * built in show by handleAdapterData.
     */
    private List<String> loginTypeList;
    private List<String> loginTypeList2;

    private ImageView ivLogo;

    private RecyclerView recyclerView, recyclerViewSec;

    /**
     * Whether the password field currently shows plain text; the eye icon in accountLoginInit
     * toggles it.
     */
    private boolean isShow = false;
    private EventReceiver eventReceiver;

    /**
     * Set when a login attempt was stopped by the privacy tip, so the privacy-agree handler
     * replays the login through clickEnterGame instead of treating a LOGIN_PHONE event as a
     * request for a verification code.
     */
    private boolean isLogin;

    /**
     * Static, so every instance shares it; show seeds it from the stored agreement, so a user who
     * has already agreed does not trigger the agreement click report.
     */
    private static boolean isReport;

    /**
     * Shows the account/password panel, places it under the logo and wires the eye icon that
     * toggles password masking; it needs ivLogo and mainLoginDialog already assigned by show.
     */
    private void accountLoginInit(Activity activity) {
        LinearLayout llAcount = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "ll_account_login"));

        TransformationMethod plainTextTransformation = HideReturnsTransformationMethod.getInstance();
        TransformationMethod passwordTransformation = PasswordTransformationMethod.getInstance();

        llAcount.setVisibility(View.VISIBLE);

        // Without a logo the panel gets a 30dp top margin, but only when
        // DialogManage.isShowDialog() is false; with a logo the margin is 20dp in every case.
        if (Kits.Empty.check(Constants.LOGO_RES)) {
            ivLogo.setVisibility(View.GONE);
            if (!DialogManage.isShowDialog()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llAcount.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(30);
                llAcount.setLayoutParams(layoutParams);
            }
        } else {
            Glide.with(activity).load(Constants.LOGO_RES).into(ivLogo);
            ivLogo.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llAcount.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(20);
            llAcount.setLayoutParams(layoutParams);
        }

        etAccount = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "et_account"));
        etPW = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "et_pw"));
        ImageView ivShowPw = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_show"));
        etPW.setTransformationMethod(passwordTransformation);

        // Changing the transformation moves the cursor, so it is put back at the end of the text,
        // and the icon name follows the new state.
        ivShowPw.setOnClickListener(v -> {
            isShow = !isShow;
            etPW.setTransformationMethod(isShow ? plainTextTransformation : passwordTransformation);
            etPW.setSelection(etPW.getText().length());
            ivShowPw.setImageResource(ResourceUtil.getDrawableId(activity, isShow ? "ps_icon_pw_show" : "ps_icon_pw_hint"));
        });
    }

    /**
     * Handles the confirm action of the panel chosen by MAIN_LOGIN_TYPE, and is replayed by the
     * privacy-agree receiver. Each branch returns early on a missing agreement, empty input or a
     * fast repeat click, so nothing is reported or sent in those cases.
     */
    private void clickEnterGame(Activity activity, String type, boolean isFirstPage) {
        switch (type) {
            case "LOGIN_VISITOR":
                // Visitor login checks ivSelect only on the first page; on the second page it goes
                // straight to the fast-click check.
                if (isFirstPage) {
                    if (ivSelect != null && !ivSelect.isSelected()) {
                        isLogin = true;
                        PrivacyTipDialog.show(type, "main");
                        return;
                    }
                }
                if (ClickUtils.isFastClick()) {
                    LogTool.e("快速登录防爆点击");
                    return;
                }
                clickReport("app_login_fast");
                LoginPresent.login("", "LOGIN_VISITOR", "");
                break;

            // WeChat checks the checkbox of the current page but does not set isLogin, so when the
            // agreement event comes back with page "main" the receiver takes no action for this
            // type.
            case "LOGIN_WEIXIN":
                if (isFirstPage) {
                    if (ivSelect != null && !ivSelect.isSelected()) {
                        PrivacyTipDialog.show(type, "main");
                        return;
                    }
                } else {
                    if (ivSelect2 != null && !ivSelect2.isSelected()) {
                        PrivacyTipDialog.show(type, "main");
                        return;
                    }
                }
                clickReport("app_login_wechat");
                PowerWaPresent.startLogin(activity, Constants.WX_APP_ID);
                break;

            // Input is validated before the fast-click and agreement checks, and the password is
            // passed to LoginPresent only as the MD5Util hash.
            case "LOGIN_USER":
                if (etAccount == null || etPW == null) {
                    LogTool.e("账号登录控件为空");
                    return;
                }
                String account = etAccount.getText().toString();
                String pw = etPW.getText().toString();
                if (Kits.Empty.check(account)) {
                    ToastUtil.toast(ResourceUtil.getString("dradevan_please_input_account_phone"));
                    return;
                }
                if (Kits.Empty.check(pw)) {
                    ToastUtil.toast(ResourceUtil.getString("dradevan_hint_input_pw"));
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    LogTool.e("登录防爆点击");
                    return;
                }

                if (ivSelect != null) {
                    if (!ivSelect.isSelected()) {
                        isLogin = true;
                        PrivacyTipDialog.show(type, "main");
                        return;
                    }
                }
                clickReport("app_login_account_confirm");
                LoginPresent.login(account, "LOGIN_USER", MD5Util.md5Encode(pw));

                break;

            // Phone login keeps its own validation order in phoneLoginClick.
            case "LOGIN_PHONE":
                phoneLoginClick();
                break;

        }
    }

    /**
     * Handles taps on list items and on the large main button. Visitor and WeChat log in directly
     * after the agreement check, account and phone close this dialog and open their own dialogs,
     * and LOGIN_MORE only switches to the other page. Privacy tips opened here use the page tag
     * "sec", which the receiver routes back into clickItem.
     */
    private void clickItem(Activity activity, String item, boolean isFirstPage) {
        switch (item) {
            case "LOGIN_VISITOR":
                if (isFirstPage) {
                    if (ivSelect != null && !ivSelect.isSelected()) {
                        PrivacyTipDialog.show(item, "sec");
                        return;
                    }
                } else {
                    if (ivSelect2 != null && !ivSelect2.isSelected()) {
                        PrivacyTipDialog.show(item, "sec");
                        return;
                    }
                }

                if (ClickUtils.isFastClick()) {
                    LogTool.e("快速登录防爆点击");
                    return;
                }
                clickReport("app_login_fast");
                LoginPresent.login("", "LOGIN_VISITOR", "");
                break;

            case "LOGIN_WEIXIN":
                if (isFirstPage) {
                    if (ivSelect != null && !ivSelect.isSelected()) {
                        PrivacyTipDialog.show(item, "sec");
                        return;
                    }
                } else {
                    if (ivSelect2 != null && !ivSelect2.isSelected()) {
                        PrivacyTipDialog.show(item, "sec");
                        return;
                    }
                }
                clickReport("app_login_wechat");
                PowerWaPresent.startLogin(activity, Constants.WX_APP_ID);
                break;

            case "LOGIN_USER":
                // dismiss runs before the new dialog opens, and this also unregisters this
                // dialog's event receiver.
                dismiss();
                clickReport("app_login_account");
                new AccountLoginDialog().show(activity);
                break;

            case "LOGIN_PHONE":
                dismiss();
                new PhoneLoginDialog().show(activity);
                clickReport("app_login_phone");
                break;

            case "LOGIN_MORE":
                clickReport("app_click_moreLoginType");
                refreshPage();
                break;
        }
    }

    /**
     * Every analytics event carries the device MAC under the key "mac"; the event name is the only
     * other input.
     */
    private void clickReport(String eventName){
        HashMap<String, Object> params = new HashMap<>();
        params.put("mac", DeviceUtil.getMac());
        PowerReportPresent.reportToSdk(params, eventName);
    }

    /**
     * Returns a new list holding only the four supported types, in source order and with
     * duplicates kept; for example [LOGIN_PHONE, LOGIN_OTHER, LOGIN_USER] becomes [LOGIN_PHONE,
     * LOGIN_USER]. The source list is left untouched, so show can append LOGIN_MORE to the result
     * without changing the Constants list.
     */
    private List<String> handleAdapterData(List<String> list) {
        Iterator<String> it = list.iterator();
        ArrayList<String> supportedTypes = new ArrayList<>();
        while (it.hasNext()) {
            String item = it.next();
            if (item.equals("LOGIN_USER") || item.equals("LOGIN_VISITOR") || item.equals("LOGIN_WEIXIN") || item.equals("LOGIN_PHONE")) {
                supportedTypes.add(item);
            }
        }

        return supportedTypes;
    }

    /**
     * Builds the first-page adapter; its item taps call clickItem with isFirstPage fixed to true,
     * whatever the field holds.
     */
    private PhoneLoginTypeListAdapter initHorizontalAdapter(Activity activity) {
        PhoneLoginTypeListAdapter adapter = new PhoneLoginTypeListAdapter(activity);
        adapter.setRecItemClick(new RecyclerItemCallback<String, PhoneLoginTypeListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag, PhoneLoginTypeListAdapter.ViewHolder holder) {
                clickItem(activity, model, true);
            }
        });

        adapter.setData(loginTypeList);

        return adapter;
    }

    /**
     * Builds the second-page adapter; its item taps call clickItem with isFirstPage fixed to
     * false.
     */
    private PhoneLoginTypeListSecAdapter initHorizontalAdapterSec(Activity activity) {
        PhoneLoginTypeListSecAdapter adapter = new PhoneLoginTypeListSecAdapter(activity);
        adapter.setRecItemClick(new RecyclerItemCallback<String, PhoneLoginTypeListSecAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag, PhoneLoginTypeListSecAdapter.ViewHolder holder) {
                clickItem(activity, model, false);
            }
        });

        adapter.setData(loginTypeList2);

        return adapter;
    }

    /**
     * Three-column centred grid. The layout manager is set even for an empty list, and then no
     * adapter is attached; show has already hidden the view in that case.
     */
    private void initRecyclerView(Activity activity) {
        CenterGridLayoutManager layoutManager = new CenterGridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);

        if (Kits.Empty.check(loginTypeList)) return;

        PhoneLoginTypeListAdapter adapter = initHorizontalAdapter(activity);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Vertical list for the second page, with the same empty-list rule as initRecyclerView.
     */
    private void initRecyclerViewSec(Activity activity) {
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerViewSec.setLayoutManager(layoutManager);
        if (Kits.Empty.check(loginTypeList2)) return;
        PhoneLoginTypeListSecAdapter adapter = initHorizontalAdapterSec(activity);
        recyclerViewSec.setAdapter(adapter);

    }

    /**
     * Shows the single large login button. Its icon and label are the quick-login ones for
     * LOGIN_VISITOR and the WeChat ones for any other type, which in show means LOGIN_WEIXIN.
     */
    private void mainLoginInit(Activity activity) {
        RelativeLayout rlMainLogin = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_main_login"));
        ImageView ivMainLogin = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_main_login"));
        TextView tvMainLogin = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "tv_main_login"));

        rlMainLogin.setVisibility(View.VISIBLE);

        if (Kits.Empty.check(Constants.LOGO_RES)) {
            ivLogo.setVisibility(View.GONE);
            if (!DialogManage.isShowDialog()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlMainLogin.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(30);
                rlMainLogin.setLayoutParams(layoutParams);
            }
        } else {
            Glide.with(activity).load(Constants.LOGO_RES).into(ivLogo);
            ivLogo.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlMainLogin.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(20);
            rlMainLogin.setLayoutParams(layoutParams);
        }

        if (Constants.MAIN_LOGIN_TYPE.equals("LOGIN_VISITOR")) {
            ivMainLogin.setImageDrawable(ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, "ps_new_login_fast_large")));
            tvMainLogin.setText(ResourceUtil.getString("dradevan_fast_game2"));
        } else {
            ivMainLogin.setImageDrawable(ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, "ps_new_login_wechat_large")));
            tvMainLogin.setText(ResourceUtil.getString("dradevan_wx_login"));
        }
        // The listener reads isFirstPage at click time, not when the listener is set.
        rlMainLogin.setOnClickListener(v -> clickItem(activity, Constants.MAIN_LOGIN_TYPE, isFirstPage));
    }

    /**
     * Checks the phone number, then the agreement, then the code, then fast clicks, before logging
     * in with the number and the code as typed. Setting isLogin before the privacy tip makes the
     * receiver call clickEnterGame with LOGIN_PHONE, which leads back here once the user agrees.
     */
    private void phoneLoginClick() {
        String phoneNum = etPhone.getText().toString();
        // An invalid number ends the attempt before the agreement check is reached.
        if (!Kits.checkPhone(phoneNum)) return;

        if (ivSelect != null) {
            if (!ivSelect.isSelected()) {
                isLogin = true;
                PrivacyTipDialog.show("LOGIN_PHONE", "main");
                return;
            }
        }

        String phoneCode = etVerify.getText().toString();
        if (!Kits.checkVerifyCode(phoneCode)) return;
        if (ClickUtils.isFastClick()) {
            LogTool.e("登录防爆点击");
            return;
        }
        clickReport("app_login_phone_confirm");
        LoginPresent.login(phoneNum, "LOGIN_PHONE", phoneCode);
    }

    /**
     * Shows the phone and code inputs, creates the SendVerifyCodeUtil bound to the get-code text
     * and wires the clear button, the focus borders and the text watcher; it needs ivReset and
     * ivLogo already assigned by show.
     */
    private void phoneLoginInit(Activity activity) {
        RelativeLayout rlPhoneLogin = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input"));
        RelativeLayout rlInputNum = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input_num"));
        RelativeLayout rlInputCode = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "rl_input_phone_code"));

        etPhone = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        etVerify = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "et_phone_code"));
        TextView tvGetCode = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "get_code"));
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvGetCode);

        rlPhoneLogin.setVisibility(View.VISIBLE);

        ivReset.setOnClickListener(v -> {
            etPhone.setText("");
            ivReset.setVisibility(View.GONE);
        });

        if (Kits.Empty.check(Constants.LOGO_RES)) {
            ivLogo.setVisibility(View.GONE);
            if (!DialogManage.isShowDialog()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlPhoneLogin.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(30);
                rlPhoneLogin.setLayoutParams(layoutParams);
            }
        } else {
            Glide.with(activity).load(Constants.LOGO_RES).into(ivLogo);
            ivLogo.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlPhoneLogin.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(20);
            rlPhoneLogin.setLayoutParams(layoutParams);
        }

        // The focused input gets the "_ff7a0f" stroke drawable, and it returns to the plain stroke
        // drawable when focus leaves.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                rlInputNum.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke_ff7a0f")));
            } else {
                rlInputNum.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke")));
            }
        });

        etVerify.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                rlInputCode.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke_ff7a0f")));
            } else {
                rlInputCode.setBackground(activity.getDrawable(ResourceUtil.getDrawableId(activity, "ps_bg_shape_d7_r8_stroke")));
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ivReset is shown only while the number is non-empty; clearing the text through
                // ivReset also lands here with length 0.
                if (s.length() > 0)
                    ivReset.setVisibility(View.VISIBLE);
                else
                    ivReset.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Flips between the two pages and resyncs both checkboxes with the stored agreement, since
     * either checkbox may have written it while the other was hidden.
     */
    private void refreshPage() {
        if (isFirstPage) {
            llFirst.setVisibility(View.GONE);
            llSec.setVisibility(View.VISIBLE);
            isFirstPage = false;
        } else {
            llFirst.setVisibility(View.VISIBLE);
            llSec.setVisibility(View.GONE);
            isFirstPage = true;
        }

        ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
        ivSelect2.setSelected(MMKVUtils.isCheckAgreeAgreemen());
    }

    /**
     * Registers at most one receiver at a time; dismiss and the dismiss listener clear
     * eventReceiver, so a later show registers a new one.
     */
    private void registerEventReceiver(Activity activity) {
        if (eventReceiver == null) {
            eventReceiver = new EventReceiver() {
                // Runs on event 704 with the type and page tag that were passed to
                // PrivacyTipDialog.show. With page "main", isLogin set replays clickEnterGame and
                // clears the flag, and LOGIN_PHONE without isLogin resends the code; any other
                // page replays clickItem. For example, a first-page visitor tap with the box
                // unchecked sets isLogin and calls PrivacyTipDialog.show("LOGIN_VISITOR", "main"),
                // and the agreement then leads back into clickEnterGame.
                @Subscribe(704)
                public void onPrivacyAgree(String type, String page) {
                    ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
                    ivSelect2.setSelected(MMKVUtils.isCheckAgreeAgreemen());
                    if (page.equals("main")) {
                        if (isLogin) {
                            isLogin = false;
                            clickEnterGame(activity, type, isFirstPage);
                            return;
                        }
                        if (type.equals("LOGIN_PHONE")) {
                            clickReport("app_login_phone_nextstep");
                            sendVerify(activity);
                        }
                    } else {
                        clickItem(activity, type, isFirstPage);
                    }
                }
            };
            PowerBase.poweEventBus.register(eventReceiver);
        }

    }

    /**
     * Requests a login code for a valid number once ivSelect is checked; only the onNext callback
     * calls sendVerifyCodeUtil.send and shows the sent toast.
     */
    private void sendVerify(Activity activity) {
        String phone = etPhone.getText().toString();
        if (!Kits.checkPhone(phone)) return;

        if (ivSelect != null) {
            if (!ivSelect.isSelected()) {
                PrivacyTipDialog.show("LOGIN_PHONE", "main");
                return;
            }
        }
        HttpClient.sendVerifyCodePhone(activity, phone, "login", new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult baseHttpResult) {
                super.onNext(baseHttpResult);
                sendVerifyCodeUtil.send("", "获取");
                ToastUtil.toast(ResourceUtil.getString("dradevan_verify_is_send"));
            }
        });
    }

    /**
     * Does nothing before show has built the dialog. The receiver is unregistered and cleared
     * before the dialog closes, so the dismiss listener finds eventReceiver null and skips a
     * second unregister.
     */
    public void dismiss() {
        if (mainLoginDialog != null) {
            PowerBase.unregisterSdkEventReceiver(eventReceiver);
            eventReceiver = null;
            mainLoginDialog.dismiss();
        }
    }

    /**
     * Only phoneLoginInit assigns it, and sendVerify's success callback uses it.
     */
    private SendVerifyCodeUtil sendVerifyCodeUtil;

    /**
     * Flips LogTool.isDebug after five taps that all fall within 3000 ms of the first. Taps at 0,
     * 800, 1500, 2200 and 2900 ms count 1 to 5 and flip the flag, while a tap at 3500 ms instead
     * starts a new window with count 1. After a flip both counters reset, so the next tap starts
     * fresh.
     */
    public void openLog() {
        long currentMillis = System.currentTimeMillis();
        if (startMillis != 0 && currentMillis - startMillis <= 3000) {
            count++;
        } else {
            startMillis = currentMillis;
            count = 1;
        }
        if (count == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            count = 0;
            startMillis = 0;
        }
    }

    /**
     * Views are looked up only after mainLoginDialog.show(), and the panel init methods need
     * ivLogo, ivReset, llFirst, llSec and the checkboxes assigned first, so this order of steps
     * has to stay.
     */
    public void show(Activity activity) {
        loginTypeList = handleAdapterData(Constants.LOGIN_TYPE_LIST1);
        // LOGIN_MORE is added to the first list only when a second list exists, which gives the
        // first page its way to the second.
        if (!Kits.Empty.check(Constants.LOGIN_TYPE_LIST2)) {
            loginTypeList2 = handleAdapterData(Constants.LOGIN_TYPE_LIST2);
            loginTypeList.add("LOGIN_MORE");
        }

        mainLoginDialog = new BaseDialog.Builder(activity, "ps_main_login", this.getClass().getName())
                .widthDp(340)
                .addViewOnclick(ResourceUtil.getId(activity, "tv_login"), view -> clickEnterGame(activity, Constants.MAIN_LOGIN_TYPE, isFirstPage))
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back_sec"), view -> refreshPage())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_back_first"), view -> {
                    // Back on the first page closes this dialog, reopens the one-key loading
                    // dialog when one-key login has initialised, then asks DialogManage for the
                    // previous dialog.
                    dismiss();
                    if (Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS) {
                        PowerOneKeyLoginPresent.showLoadingDialog(0);
                    }
                    DialogManage.showPreviousDialog();
                })

                .addViewOnclick(ResourceUtil.getId(activity, "get_code"), view -> {
                    // Clearing isLogin makes the receiver treat a later agreement from the privacy
                    // tip as a code request, not as a login.
                    isLogin = false;
                    clickReport("app_login_phone_nextstep");
                    sendVerify(activity);
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_select"), view -> {
                    // Each checkbox toggles itself and writes the shared stored agreement, which
                    // the other checkbox picks up on the next sync.
                    if (ivSelect != null) {
                        ivSelect.setSelected(!ivSelect.isSelected());
                        MMKVUtils.setCheckAgreeAgreement(ivSelect.isSelected());
                    }

                    // The agreement report fires at most once until show resets isReport from the
                    // stored agreement.
                    if (!isReport) {
                        isReport = true;
                        clickReport("app_click_agree_agreement_privacy");
                    }
                })
                .addViewOnclick(ResourceUtil.getId(activity, "iv_select2"), view -> {
                    if (ivSelect2 != null) {
                        ivSelect2.setSelected(!ivSelect2.isSelected());
                        MMKVUtils.setCheckAgreeAgreement(ivSelect2.isSelected());
                    }

                    if (!isReport) {
                        isReport = true;
                        clickReport("app_click_agree_agreement_privacy");
                    }
                })

                .addViewOnclick(ResourceUtil.getId(activity, "tv_forget_account"), view -> {
                    clickReport("app_moreLogin_cs");
                    SupportCenterDialog.show(activity, new CustomerServiceDialog.ServiceReport() {
                        @Override
                        public void report() {
                            clickReport("app_moreLogin_cs_badlogincommit");
                        }
                    });
                })

                .addViewOnclick(ResourceUtil.getId(activity, "tv_service_agreement"), view -> AgreementDialog.show(activity, Constants.AGREEMENT_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_service_agreement2"), view -> AgreementDialog.show(activity, Constants.AGREEMENT_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_privacy"), view -> AgreementDialog.show(activity, Constants.PRIVACY_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_privacy2"), view -> AgreementDialog.show(activity, Constants.PRIVACY_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_child_privacy"), view -> AgreementDialog.show(activity, Constants.CHILDREN_URL))
                .addViewOnclick(ResourceUtil.getId(activity, "tv_three_share"), view -> AgreementDialog.show(activity, Constants.THREE_SHARE_URL))

                .addViewOnclick(ResourceUtil.getId(activity, "tv_log"), view -> openLog())
                .addViewOnclick(ResourceUtil.getId(activity, "iv_logo"), view -> openLog())

                .addViewOnclick(ResourceUtil.getId(activity, "tv_question"), view -> {
                    clickReport("app_moreLogin_cs_first");
                    SupportCenterDialog.show(activity, new CustomerServiceDialog.ServiceReport() {
                        @Override
                        public void report() {
                            clickReport("app_moreLogin_cs_badlogincommit");
                        }
                    });
                })
                .build();
        mainLoginDialog.setOnShowListener(dialog -> {
            if (mainLoginDialog == null) return;
            if (ivSelect == null || ivSelect2 == null) return;
            ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());
            ivSelect2.setSelected(MMKVUtils.isCheckAgreeAgreemen());
        });
        mainLoginDialog.show();
        DialogManage.addDialogToStack(mainLoginDialog);

        // The phone-dialog show event is reported only while the MMKVUtils first-show flag is
        // still set, and that flag is cleared right away.
        if (MMKVUtils.isNeedFirstShowPhoneLogin()) {
            MMKVUtils.setNoFirstShowPhoneLogin();
            clickReport("app_login_phone_dialog_show");
        }

        ImageView ivBack = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_back_first"));

        isReport = MMKVUtils.isCheckAgreeAgreemen();

        ivLogo = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_logo"));
        llFirst = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "ll_first"));
        llSec = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "ll_sec"));
        ivReset = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_reset"));

        recyclerView = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        recyclerViewSec = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "recyclerView_sec"));

        // The back arrow stays as inflated unless another dialog is showing or one-key login has
        // initialised.
        if (DialogManage.isShowDialog()) {
            ivBack.setVisibility(View.VISIBLE);
        }
        if (Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS) {
            ivBack.setVisibility(View.VISIBLE);
        }

        ivSelect = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_select"));
        ivSelect2 = mainLoginDialog.findViewById(ResourceUtil.getId(activity, "iv_select2"));
        ivSelect.setSelected(MMKVUtils.isCheckAgreeAgreemen());

        // Returning true for the back key consumes it, so the back key never closes this dialog;
        // iv_back_first is the way out.
        mainLoginDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> keyCode == KeyEvent.KEYCODE_BACK);
        if (Kits.Empty.check(loginTypeList)) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        initRecyclerView(activity);

        if (Kits.Empty.check(loginTypeList2)) {
            recyclerViewSec.setVisibility(View.GONE);
        } else {
            recyclerViewSec.setVisibility(View.VISIBLE);
        }
        initRecyclerViewSec(activity);

        if (isFirstPage) {
            llFirst.setVisibility(View.VISIBLE);
            llSec.setVisibility(View.GONE);
        } else {
            llFirst.setVisibility(View.GONE);
            llSec.setVisibility(View.VISIBLE);
        }

        // Only the panel for MAIN_LOGIN_TYPE is initialised; with any other value etAccount and
        // etPW stay null, which the LOGIN_USER branch of clickEnterGame checks.
        switch (Constants.MAIN_LOGIN_TYPE) {
            case "LOGIN_VISITOR":
            case "LOGIN_WEIXIN":
                isFirstPage = true;
                mainLoginInit(activity);
                break;
            case "LOGIN_USER":
                isFirstPage = true;
                accountLoginInit(activity);
                break;
            case "LOGIN_PHONE":
                isFirstPage = true;
                phoneLoginInit(activity);
                break;
        }
        // Covers closes that do not go through dismiss(), so the receiver does not stay registered
        // after the dialog is gone.
        mainLoginDialog.setOnDismissListener(dialog -> {
            if (eventReceiver != null) {
                PowerBase.unregisterSdkEventReceiver(eventReceiver);
                eventReceiver = null;
            }
        });
        mainLoginDialog.setOnShowListener(dialog -> registerEventReceiver(activity));
        // Also registers at once because the dialog is already showing; while eventReceiver is
        // set, registerEventReceiver ignores repeated calls.
        registerEventReceiver(activity);

    }
}

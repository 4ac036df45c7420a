/*
 * Binds a phone number by verification code and treats a successful bind as a login. The get-code
 * button checks the number, asks the server for a "bind" code and starts a countdown on itself.
 * The bind button checks the number and the code, shows a progress dialog and, on success, closes
 * this dialog and passes the returned user to LoginPresent.handleSuccess.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.SendVerifyCodeUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.present.LoginPresent;

/**
 * 微信登录需先绑定手机号：绑定成功即登录
 */
public class BindPhoneDialog {
    private BaseDialog dialog;
    private EditText etPhone;
    private EditText etCode;
    private SendVerifyCodeUtil sendVerifyCodeUtil;

    public void show() {
        // Uses the SDK's current activity rather than one passed in by the caller.
        final Activity activity = PowerBase.mActivity;
        dialog = new BaseDialog.Builder(activity, "ps_dialog_bind_phone", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "get_code"), v -> {
                    String phone = etPhone.getText().toString();
                    // An invalid number stops here, and no code is requested.
                    if (!Kits.checkPhone(phone)) {
                        return;
                    }
                    HttpClient.sendVerifyCodePhone(activity, phone, "bind", new BaseHttpListener<BaseHttpResult>() {
                        @Override
                        public void onNext(BaseHttpResult result) {
                            // The countdown starts only after the server accepts the request, so a
                            // send that fails leaves the button usable.
                            super.onNext(result);
                            sendVerifyCodeUtil.send("", "获取");
                            ToastUtil.toast(ResourceUtil.getString("dradevan_verify_is_send"));
                        }
                    });
                })
                .addViewOnclick(ResourceUtil.getId(activity, "tv_bind"), v -> bind(activity))
                .build();
        etPhone = dialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        etCode = dialog.findViewById(ResourceUtil.getId(activity, "et_phone_code"));
        TextView tvGetCode = dialog.findViewById(ResourceUtil.getId(activity, "get_code"));
        // Created after build so that it wraps the real get-code view. Clicks cannot arrive before
        // show, so the listener above finds it already set.
        sendVerifyCodeUtil = new SendVerifyCodeUtil(tvGetCode);
        dialog.show();
    }

    private void bind(Activity activity) {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        if (!Kits.checkPhone(phone) || !Kits.checkVerifyCode(code)) {
            return;
        }
        ProgressDialogUtil.getInstance().show(activity);
        HttpClient.bindPhone(phone, code, new BaseHttpListener<LoginResultBean>() {
            @Override
            public void onNext(LoginResultBean result) {
                super.onNext(result);
                dialog.dismiss();
                // The false flag goes in as handleSuccess's second argument, the same slot that
                // RevokeCancellationDialog fills with isRefresh.
                LoginPresent.handleSuccess(result.data, false);
            }
        });
    }
}

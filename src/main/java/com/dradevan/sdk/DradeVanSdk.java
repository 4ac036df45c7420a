/*
 * Entry point for the game. init wires the SDK together and requests server configuration, and
 * only when that answer arrives are the report, channel, oaid, one-key login and optional recharge
 * modules started, in that order. Two static flags in LoginPresent meet here. The config callback
 * calls startLogin only if the game has already called login, and login itself always calls it. A
 * private receiver registered in init turns event-bus messages into login, binding, order query or
 * cancel notifications.
 */
package com.dradevan.sdk;

import android.app.Activity;
import android.content.res.Configuration;

import com.dradevan.base.Constants;
import com.dradevan.base.DradeVanListener;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultBean;
import com.dradevan.base.bean.PayResultData;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.util.Kits;
import com.dradevan.channel.report.PowerChannelReport;
import com.dradevan.oaid1.PowerOaidPresent;
import com.dradevan.onekeylogin.PhoneOneKeyLoginPresent;
import com.dradevan.report.PowerReport;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.present.LoginPresent;
import com.dradevan.sdk.ui.present.QueryPayIndentPresent;
import com.dradevan.wa.wechat.pay.WeChatRecharge;

import java.util.ArrayList;

/**
 * 游戏接入SDK的入口
 */
public class DradeVanSdk {

    /**
     * SDK自身的事件：708 微信回调（type 0 登录或绑定，type 1 支付），200 支付弹框关闭
     */
    private static final EventReceiver SDK_RECEIVER = new EventReceiver() {
        // Type 0 with isBind sends the code to bindWeChat, type 0 otherwise logs in with it as
        // LOGIN_WEIXIN, and type 1 re-queries the order in payData; other types are ignored.
        @Subscribe(708)
        public void onWeChatResult(int type, String code, boolean isBind, PayData payData, PayResultBean.DataBean dataBean) {
            if (type == 0) {
                if (isBind) {
                    HttpClient.bindWeChat(code);
                } else {
                    LoginPresent.login(code, "LOGIN_WEIXIN", "");
                }
            } else if (type == 1) {
                QueryPayIndentPresent.queryPayIndent(payData, false, false);
            }
        }

        @Subscribe(200)
        public void onPayDialogClose(PayResultData payResult) {
            // Only status 2 is forwarded, as notifyPayResult with code 2, the game's order id and
            // a cancel message; other statuses produce nothing here.
            if (payResult.getPay_status() == 2) {
                DradeVanNotifier.notifyPayResult(2, payResult.getCp_order_id(), "", "", "取消支付");
            }
        }
    };

    /**
     * 初始化：需先设置 Constants.BASE_URL
     */
    public static void init(Activity activity, String appId, DradeVanListener listener) {
        // PowerBase is initialised before its event bus is used a few lines down.
        PowerBase.init(activity);
        DradeVanNotifier.setListener(listener);
        Constants.appId = appId;
        // Orientation is sampled once here; a later rotation does not update IS_LANDSCAPE.
        Constants.IS_LANDSCAPE = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        PowerBase.getPoweEventBus().register(SDK_RECEIVER);
        HttpClient.getSdkConfig(new BaseHttpListener<SdkConfigBean>() {
            @Override
            public void onNext(SdkConfigBean configBean) {
                super.onNext(configBean);
                // applyConfig must run before the steps below, which read Constants fields it
                // fills, such as CHANNEL_TYPE and WX_APP_ID.
                applyConfig(configBean.data);
                PowerReport.getInstance().startReport(configBean.data);
                PowerReport.getInstance().reportEvent(configBean.data);
                PowerChannelReport.init(Constants.CHANNEL_TYPE);
                PowerChannelReport.initChannel();
                PowerChannelReport.activateReport();
                PowerOaidPresent.initOAID();
                PhoneOneKeyLoginPresent.init();
                // applyConfig stores an unset app id as null, so this skips WeChatRecharge when
                // the server sent none or an empty string.
                if (!Kits.Empty.check(Constants.WX_APP_ID)) {
                    WeChatRecharge.init(activity, Constants.WX_APP_ID);
                }
                // SDK_IS_READY is set only from this success callback, after every module above
                // has been started.
                LoginPresent.SDK_IS_READY = true;
                if (LoginPresent.GAME_IS_READY_LOGIN) {
                    LoginPresent.startLogin();
                }
            }
        });
    }

    /**
     * 游戏准备好登录：SDK初始化完成后弹出登录
     */
    public static void login() {
        // The flag lets the config callback start login later if the SDK was not ready yet.
        LoginPresent.GAME_IS_READY_LOGIN = true;
        LoginPresent.startLogin();
    }

    /**
     * 服务端配置写入 Constants；未配置的第三方appId为null
     */
    private static void applyConfig(SdkConfigBean.DataBean data) {
        // Absent text fields become empty strings and absent lists become empty lists, so readers
        // need no null checks. Third-party app ids instead turn null and empty into null. For
        // example, channel_id null gives an empty string, while wx_app_id empty gives null.
        Constants.CHANNEL_TYPE = orEmpty(data.channel_type);
        Constants.CHANNEL_ID = orEmpty(data.channel_id);
        // Only the value 1 enables reporting; 0, 2 or any other value disables it.
        Constants.IS_SDK_REPORT = data.is_sdk_report == 1;
        // since_return_period here and last_pay_type2 below are copied unchanged, without
        // defaults.
        Constants.SINCE_RETURN_PERIOD = data.since_return_period;
        Constants.WX_APP_ID = Kits.Empty.check(data.wx_app_id) ? null : data.wx_app_id;
        Constants.QQ_APP_ID = Kits.Empty.check(data.qq_app_id) ? null : data.qq_app_id;
        Constants.SINA_APP_ID = Kits.Empty.check(data.sina_app_id) ? null : data.sina_app_id;
        Constants.PHONE_ONE_KEY_SECRET = orEmpty(data.phone_one_key_secret);
        Constants.LOGO_RES = orEmpty(data.logo_res);
        Constants.LOGO_RES_BACKUP = orEmpty(data.logo_res_backup);
        Constants.MAIN_LOGIN_TYPE = orEmpty(data.main_login_type);
        Constants.LOGIN_TYPE_LIST1 = data.login_type_list1 == null ? new ArrayList<>() : data.login_type_list1;
        Constants.LOGIN_TYPE_LIST2 = data.login_type_list2 == null ? new ArrayList<>() : data.login_type_list2;
        Constants.AGREEMENT_URL = orEmpty(data.agreement_url);
        Constants.PRIVACY_URL = orEmpty(data.privacy_url);
        Constants.CHILDREN_URL = orEmpty(data.children_url);
        Constants.THREE_SHARE_URL = orEmpty(data.three_share_url);
        Constants.USER_AGREEMENT_URL = orEmpty(data.user_agreement_url);
        Constants.PRIVACY_POLICY_URL = orEmpty(data.privacy_policy_url);
        Constants.sockets = data.sockets == null ? new ArrayList<>() : data.sockets;
        Constants.PAY_TYPE_LIST2 = data.pay_type_list2 == null ? new ArrayList<>() : data.pay_type_list2;
        Constants.LAST_PAY_TYPE2 = data.last_pay_type2;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}

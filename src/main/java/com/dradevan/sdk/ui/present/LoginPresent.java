/*
 * Runs the SDK login session through static state. startLogin ignores repeated taps and checks
 * readiness, logs out any current user, and then checkToken either refreshes a stored token or
 * starts a visitor login or a login dialog. The login overloads and refreshToken post an HTTP
 * request; unless an error dialog or a pending account-deletion dialog steps in, they hand the
 * result to handleSuccess. handleSuccess points the socket at the user and stores the user through
 * commonLoginHandle. handleLogout undoes this state, notifies listeners and reopens the login
 * dialog on the main looper.
 */
package com.dradevan.sdk.ui.present;

import android.app.Activity;
import android.os.SystemClock;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.bean.BanBean;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.present.PowerChannelReportPresent;
import com.dradevan.base.present.PowerOneKeyLoginPresent;
import com.dradevan.base.socket.WebSocketHelper;
import com.dradevan.base.socket.WebSocketManager;
import com.dradevan.base.util.ContextUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MD5Util;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ProgressDialogUtil;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.sdk.PowerCommonSave;
import com.dradevan.sdk.floatball.FloatBallHelper;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.net.SocketPresent;
import com.dradevan.sdk.ui.dialog.AccountDisableDialog;
import com.dradevan.sdk.ui.dialog.AccountFastLoginDialog;
import com.dradevan.sdk.ui.dialog.AccountLoginDialog;
import com.dradevan.sdk.ui.dialog.AlreadyLoginHintDialog;
import com.dradevan.sdk.ui.dialog.AuthNameDialog;
import com.dradevan.sdk.ui.dialog.BindPhoneDialog;
import com.dradevan.sdk.ui.dialog.DialogManage;
import com.dradevan.sdk.ui.dialog.IndulgeHintDialog;
import com.dradevan.sdk.ui.dialog.MainLoginDialog;
import com.dradevan.sdk.ui.dialog.RevokeCancellationDialog;
import com.dradevan.sdk.ui.dialog.VersionUpdateDialog;

import java.util.ArrayList;

public class LoginPresent {

    /**
     * When true and no local token is stored, checkToken logs in as a visitor instead of showing a
     * login dialog.
     */
    public volatile static boolean isFastLogin;
    /**
     * Set by commonLoginHandle and cleared by handleLogout; the three-argument login returns at
     * once while it is true.
     */
    public volatile static boolean isLogged;
    /**
     * startLogin, handleLogout and showLoginDialog each return early while this is false.
     */
    public volatile static boolean SDK_IS_READY;
    /**
     * Checked only by startLogin, together with SDK_IS_READY.
     */
    public volatile static boolean GAME_IS_READY_LOGIN;

    /**
     * 上一次登录点击的时间，登录防爆检测
     */
    private volatile static long sLastLoginClickTime;


    /**
     * Runs on the main looper. A stored local token is refreshed rather than logging in again;
     * with no token, isFastLogin chooses a visitor login with an empty account and realName, and
     * otherwise the login dialog opens on PowerBase.mActivity.
     */
    private static void checkToken() {
        MainLooper.getInstance().post(() -> {
            String token = MMKVUtils.getLocalToken();
            String accountName = (MMKVUtils.getUserInfo() != null) ? MMKVUtils.getUserInfo().account : "";
            if (!Kits.Empty.check(token)) {
                refreshToken(PowerBase.mActivity, token, accountName);
            } else {
                if (isFastLogin) {  //游客登录
                    login("", "LOGIN_VISITOR", "");
                } else {
                    showLoginDialog(PowerBase.mActivity);
                }
            }
        });
    }

    /**
     * 登录成功后处理
     */
    public static void commonLoginHandle(LoginResultBean.DataBean data) {
        // Leaves the given account as the only one marked last-logged-in: every stored account is
        // saved back with is_last_login 0 before data is saved with 1. With stored accounts A and
        // B and data for B, A and B are first written with 0 and then B with 1.
        Constants.REG_CHANNEL_ID = data.reg_channel_id;
        if (!Kits.Empty.check(MMKVUtils.getUserInfoList())) {
            for (LoginResultBean.DataBean dataBean : MMKVUtils.getUserInfoList()) {
                dataBean.is_last_login = 0;
                MMKVUtils.saveUserInfo(dataBean);
            }
        }
        data.is_last_login = 1;
        MMKVUtils.saveUserInfo(data, 1);
        DradeVanNotifier.notifyUserInfo(data, 0);
        isLogged = true;
        FloatBallHelper.isClose = false;
        FloatBallHelper.isGameClose = false;
    }

    public static void handleLogout() {
        handleLogout(2);
    }

    /**
     * 登录成功处理
     */
    public static void handleSuccess(LoginResultBean.DataBean data, boolean isRefresh) {
        // The socket address is derived from the uid and Constants.sockets and assigned before
        // SocketPresent.init() runs.
        WebSocketManager.BASE_URL = Kits.getSocketAddress(data.uid, Constants.sockets);
        /*Socket链接登录Socket*/
        SocketPresent.init();
        commonLoginHandle(data);
        // A token refresh only sends a "LOGIN_TOKEN" channel report; the invite binding,
        // float-ball reload, delayed reports and dialog closing below apply only to fresh logins.
        if (isRefresh) {
            PowerChannelReportPresent.loginChannelReport("LOGIN_TOKEN");
        } else {
            if (!Kits.Empty.check(Constants.INVITE_ID)) {
                HttpClient.bindInviteId(Constants.INVITE_ID, "");
            }
            if (!Kits.Empty.check(MMKVUtils.getOpenInstallBindData())) {
                HttpClient.bindInviteId("", MMKVUtils.getOpenInstallBindData());
            }
            FloatBallHelper.get().webViewReLoad();
            final boolean isNewUser = data.new_game_user == 1;
            // Reports go out 1000 ms later; a new game user (new_game_user == 1) gets a register
            // report before the login report, both tagged with data.login_type.
            MainLooper.getInstance().postDelayed(() -> {
                if (isNewUser) {
                    PowerChannelReportPresent.registerChannelReport(data.login_type);
                }
                PowerChannelReportPresent.loginChannelReport(data.login_type);
            }, 1000);
            DialogManage.closeLoginDialog();
            PowerOneKeyLoginPresent.dismissLoadingDialog();
        }

        // Fresh and refreshed logins both show the already-logged-in hint 100 ms later.
        MainLooper.getInstance().postDelayed(() -> new AlreadyLoginHintDialog().show(PowerBase.mActivity), 100);
    }


    public static final int DOWNTIME_ALREADY_LOGIN_HINT = 1500;

    /**
     * @return true未登录，false已登录
     */
    public static boolean isNoLogin() {
        // An empty stored token or a cleared isLogged both count as logged out; besides returning
        // true, this shows a toast and calls handleLogout(), which reopens the login dialog.
        if (Kits.Empty.check(MMKVUtils.getToken()) || !isLogged) {
            ToastUtil.toast(ResourceUtil.getString("dradevan_no_login"));
            handleLogout();
            return true;
        }
        return false;
    }

    /**
     * 发起登录行为，已登录时不再重复登录
     */
    public static void login(final String account, final String loginType, final String realName) {
        // Returns before the progress dialog is shown, so a repeated call while logged in only
        // writes the log.
        if (isLogged) {
            LogTool.e("user logged in, no need to login again");
            return;
        }
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpClient.getLoginResult(account, loginType, realName, new BaseHttpListener<LoginResultBean>() {
                    @Override
                    public void onFail(NetError error) {
                        ProgressDialogUtil.getInstance().close();
                        // Error 406 on a "LOGIN_WEIXIN" login opens the bind-phone dialog and
                        // skips the default failure handling.
                        if (error.getType() == 406 && loginType.equals("LOGIN_WEIXIN")) {
                            new BindPhoneDialog().show();
                            return;
                        }
                        if (error.getType() == 410) {
                            // For 410 the message is parsed as BanBean JSON; only a parsed object
                            // shows the disable dialog and returns, and a failed parse falls
                            // through to the default handling.
                            final BanBean data = FastJsonUtils.toObj(error.getMessage(), BanBean.class);
                            if (data != null) {
                                AccountDisableDialog.show(data.reason, data.un_ban_time, data.account);
                                return;
                            }
                        }
                        if (error.getType() == 416) {
                            // For 416 the stored alias of this account is removed, and the default
                            // handling still runs.
                            MMKVUtils.deleteUserInfoAlias(account);
                        }
                        super.onFail(error);
                    }

                    @Override
                    public void onNext(LoginResultBean resultBean) {
                        super.onNext(resultBean);
                        if (resultBean == null) {
                            ToastUtil.toast(ResourceUtil.getString("dradevan_user_data_empty"));
                        } else {
                            // An account with a pending deletion request gets the revoke dialog
                            // and is not logged in.
                            if (showDeleteTip(resultBean.data, false)) {
                                return;
                            }
                            LoginPresent.handleSuccess(resultBean.data, false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true exactly when is_apply_delete is 1, after opening RevokeCancellationDialog with
     * the same isRefresh flag; callers then skip handleSuccess.
     */
    public static boolean showDeleteTip(LoginResultBean.DataBean data, boolean isRefresh) {
        if (data.is_apply_delete == 1) {
            RevokeCancellationDialog.show(data, isRefresh);
        }
        return data.is_apply_delete == 1;
    }

    /**
     * 登录token过期，重新刷新token
     */
    public static void refreshToken(Activity activity, final String localToken, final String account) {
        // Uses the passed activity for the progress dialog; the argument 0 to
        // HttpClient.refreshToken differs from the 1 that refreshUserInfo sends.
        ProgressDialogUtil.getInstance().show(activity);
        HttpClient.refreshToken(localToken, 0, new BaseHttpListener<LoginResultBean>() {

            @Override
            public void onFail(NetError error) {
                super.onFail(error);
                // An unknown (401) or expired (411) token logs the user out; a banned account
                // (410) gets the ban dialog. Other failures leave the session as it is.
                if (error.getType() == 401 || error.getType() == 411) {
                    handleLogout();
                } else {
                    if (error.getType() == 410) {
                        // Unlike login, the ban reason here is the raw error message, and the
                        // unban time and account come from getErrData().
                        AccountDisableDialog.show(error.getMessage(), error.getErrData().un_ban_time, error.getErrData().account);
                    }
                }
            }

            @Override
            public void onNext(LoginResultBean loginResultBean) {
                super.onNext(loginResultBean);
                if (showDeleteTip(loginResultBean.data, true)) {
                    return;
                }
                LoginPresent.handleSuccess(loginResultBean.data, true);
            }
        });
    }

    public static void startLogin() {
        // A tap within 500 ms of the last accepted tap is ignored. Example: with taps at 10000,
        // 10300 and 10600 ms of elapsed time, the second is dropped (300 < 500), and the third
        // passes because the stored time is still 10000.
        final long thisClickTime = SystemClock.elapsedRealtime();
        if ((thisClickTime - sLastLoginClickTime) < 500) {
            LogTool.e("登录防爆点击");
            return;
        }
        if (!SDK_IS_READY || !GAME_IS_READY_LOGIN) {
            return;
        }
        // The time is recorded only after both readiness flags pass, so taps rejected while not
        // ready do not extend the window.
        sLastLoginClickTime = thisClickTime;
        if (isLogged) {
            // An active session is logged out with type 1 before the token check starts a new
            // login.
            handleLogout(1);
        }
        checkToken();
    }

    /**
     * type is passed on to notifyUserInfo; type 5 also deletes the stored record of the current
     * account before the shared cleanup.
     */
    public static void handleLogout(int type) {
        if (!SDK_IS_READY) {
            return;
        }
        if (5 == type) {
            String account = null;
            if (MMKVUtils.getUserInfo() != null)
                account = MMKVUtils.getUserInfo().account;
            if (account != null)
                MMKVUtils.deleteUserInfo(account);
        }
        // Clears the socket, the dialog wait flags and the game, server and role context, so the
        // next login starts from empty game state.
        WebSocketHelper.disconnect();
        VersionUpdateDialog.IS_EXE = false;
        AuthNameDialog.IS_WAIT_SHOW = false;
        IndulgeHintDialog.IS_WAIT_SHOW = false;
        FloatBallHelper.isLastLoadFloatUrl = false;
        Constants.REPORT_GAME_ID = "";
        Constants.server_id = "";
        Constants.role_id = "";
        Constants.game_level = 0;
        isLogged = false;
        MMKVUtils.logOut();
        PowerCommonSave.setShowAuthNameToast(true);
        DradeVanNotifier.notifyUserInfo(null, type);
        PowerBase.getPoweEventBus().post(705, false, new ArrayList<>());
        PowerChannelReportPresent.channelResetUser();
        MMKVUtils.setCheckAgreeAgreement(false);
        // Dialog and float-ball teardown and the new login dialog run on the main looper, and
        // nothing is shown if the activity is already destroyed.
        MainLooper.getInstance().post(() -> {
            DialogManage.dismissAllDialog();
            FloatBallHelper.get().closeAllFloat();
            final Activity activity = PowerBase.mActivity;
            if (ContextUtil.isDestroy(activity)) {
                return;
            }
            showLoginDialog(activity);
        });
    }

    public static void showLoginDialog(final Activity activity) {
        // The progress dialog is closed even when the SDK is not ready and nothing else is shown.
        ProgressDialogUtil.getInstance().close();
        if (!SDK_IS_READY) {
            LogTool.e("SDK_IS_READY false!");
            return;
        }
        MainLooper.getInstance().post(() -> {
            // Saved accounts get the fast account picker. Otherwise a "license" channel gets the
            // account login dialog, a configured one-key secret starts the one-key loading dialog
            // with 5000, and the main login dialog is the fallback.
            if (!Kits.Empty.check(MMKVUtils.getUserInfoList())) {
                new AccountFastLoginDialog().show(activity);
            } else {
                if (Constants.CHANNEL_TYPE.equals("license")) {
                    new AccountLoginDialog().show(activity);
                    return;
                }
                if (!Kits.Empty.check(Constants.PHONE_ONE_KEY_SECRET))
                    PowerOneKeyLoginPresent.showLoadingDialog(5000);
                else
                    new MainLoginDialog().show(activity);
            }
        });
    }

    public static void register(final String account, String password) {
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        // The password is MD5-hashed before it is sent.
        MainLooper.getInstance().post(() -> HttpClient.register(account, MD5Util.md5Encode(password)));
    }


    /**
     * 登录接口，内部不做防爆点击
     *
     * @param account  账号
     * @param type     登录类型
     */
    public static void login(final String account, final String type, String thirdUid, BaseHttpListener<LoginResultBean> listener) {
        // Unlike the three-argument login, this does not check isLogged, and thirdUid takes the
        // place of realName in the request.
        ProgressDialogUtil.getInstance().show(PowerBase.mActivity);
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpClient.getLoginResult(account, type, thirdUid, new BaseHttpListener<LoginResultBean>() {
                    @Override
                    public void onFail(NetError error) {
                        ProgressDialogUtil.getInstance().close();
                        if (error.getType() == 406 && type.equals("LOGIN_WEIXIN")) {
                            new BindPhoneDialog().show();
                            return;
                        }
                        if (error.getType() == 410) {
                            final BanBean data = FastJsonUtils.toObj(error.getMessage(), BanBean.class);
                            if (data != null) {
                                AccountDisableDialog.show(data.reason, data.un_ban_time, data.account);
                                return;
                            }
                        }
                        if (error.getType() == 416) {
                            MMKVUtils.deleteUserInfoAlias(account);
                        }
                        // Failures that reach the default handling go to listener.onError first;
                        // success goes through handleSuccess and does not call the listener.
                        listener.onError(error);
                        super.onFail(error);
                    }

                    @Override
                    public void onNext(LoginResultBean resultBean) {
                        super.onNext(resultBean);
                        if (resultBean == null) {
                            ToastUtil.toast(ResourceUtil.getString("dradevan_user_data_empty"));
                        } else {
                            if (showDeleteTip(resultBean.data, false)) {
                                return;
                            }
                            LoginPresent.handleSuccess(resultBean.data, false);
                        }
                    }
                });
            }
        });
    }

    public static void refreshUserInfo(BaseHttpListener<LoginResultBean> listener) {
        // Sends the current token with argument 1 and only updates the stored user record;
        // commonLoginHandle is not called, so other stored accounts keep their is_last_login
        // flags.
        HttpClient.refreshToken(MMKVUtils.getToken(), 1, new BaseHttpListener<LoginResultBean>() {
            @Override
            public void onFail(NetError error) {
                handleFail(error, false);
            }

            @Override
            public void onNext(LoginResultBean loginResultBean) {
                super.onNext(loginResultBean);
                // The saved record is flagged as last login; event 700 is then posted and the
                // result passed to the listener, even when data is null.
                if (loginResultBean.data != null) {
                    loginResultBean.data.is_last_login = 1;
                    MMKVUtils.saveUserInfo(loginResultBean.data);
                }
                PowerBase.getPoweEventBus().post(700);
                listener.onNext(loginResultBean);
            }
        });
    }
}

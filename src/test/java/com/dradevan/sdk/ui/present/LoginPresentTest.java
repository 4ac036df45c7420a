/*
 * Tests LoginPresent's login paths end to end against the fake server. They cover which screen
 * DradeVanSdk.login opens, visitor, token, WeChat and alias logins, and what bans, deletion
 * requests and logouts do. The static flags LoginPresent.isLogged and SDK_IS_READY are reset by
 * hand where a test stands for a fresh app start. TestGame.logins() is awaited at each next number
 * before a test goes on, so steps never overlap.
 */
package com.dradevan.sdk.ui.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dradevan.FakeWeChat;
import com.dradevan.TestGame;
import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.util.MD5Util;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.sdk.DradeVanSdk;
import com.dradevan.wa.wechat.extension.WeChatExtension;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoginPresentTest {

    @Before
    public void setUp() throws Exception {
        TestGame.start();
    }

    @After
    public void tearDown() {
        TestGame.stop();
    }

    @Test
    public void startLoginPicksTheScreenOnceIn500ms() {
        // Two calls in a row open only one first-page dialog.
        DradeVanSdk.login();
        DradeVanSdk.login();
        TestGame.waitFor(() -> TestGame.showing("ll_first") != null);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(id("ll_first")) != null).count());

        // With a saved user the account list opens instead.
        MMKVUtils.saveUserInfo(user("old"));
        LoginPresent.showLoginDialog(TestGame.activity);
        TestGame.waitFor(() -> TestGame.showing("ll_accounts") != null);
        MMKVUtils.deleteUserInfo("old");
        // With no saved user and the license channel, the dialog that opens has a register button.
        Constants.CHANNEL_TYPE = "license";
        LoginPresent.showLoginDialog(TestGame.activity);
        TestGame.waitFor(() -> TestGame.showing("tv_register") != null);
    }

    @Test
    public void visitorLoginAfterTheAgreementThenEverythingALoginDoes() {
        DradeVanSdk.login();
        // Tapping login first brings up the agreement, and agreeing continues the visitor login.
        TestGame.click("tv_login");
        TestGame.click("tv_agree");
        TestGame.waitFor(() -> TestGame.logins() == 1);
        LoginResultBean.DataBean user = MMKVUtils.getUserInfo();
        assertTrue(user.account.startsWith("visitor"));
        // The new user is saved and marked as the last login.
        assertEquals(1, MMKVUtils.getUserInfoList().get(0).is_last_login);
        assertTrue(LoginPresent.isLogged);
        // The login dialog closes and a welcome hint naming the account appears.
        assertNull(TestGame.showing("ll_first"));
        TestGame.waitFor(() -> TestGame.showing("tv_hint") != null);
        assertEquals("欢迎回来，" + user.account, ((TextView) TestGame.view("tv_hint")).getText().toString());
        // Report types are sorted because the three reports need not arrive in order.
        TestGame.waitFor(() -> reportTypes().size() >= 3);
        assertEquals(List.of("init", "login", "register"), reportTypes());
    }

    @Test
    public void savedTokenLogsInAgainWithoutADialog() {
        // Empty account and password with LOGIN_VISITOR create a visitor and save its token.
        LoginPresent.login("", "LOGIN_VISITOR", "");
        TestGame.waitFor(() -> TestGame.logins() == 1);
        // the next start: the game asks to log in before the SDK is ready
        LoginPresent.isLogged = false;
        // Clearing both flags stands for a cold start: login is asked for before init, and init
        // must then finish it by refreshing the saved token once, with no dialog.
        LoginPresent.SDK_IS_READY = false;
        DradeVanSdk.login();
        TestGame.init();
        TestGame.waitFor(() -> TestGame.logins() == 2);
        assertEquals(1, TestGame.server.received("/user/refresh").size());
        assertNull(TestGame.showing("ll_first"));
    }

    @Test
    public void weChatLoginNeedsABoundPhoneAndAuthorizeBindsIt() {
        TestGame.install("com.tencent.mm");
        // Clearing the cached api makes startLogin build a new one, which reaches FakeWeChat.
        WeChatExtension.api = null;
        WeChatExtension.startLogin(TestGame.activity, Constants.WX_APP_ID);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) FakeWeChat.sent.get(0)).scope);
        // A WeChat code with no bound phone leads to the bind form, and binding with an SMS code
        // logs in as that phone number.
        weChatAnswers("wx-bob");
        TestGame.type("et_phone", "13900000001");
        TestGame.click("get_code");
        TestGame.waitFor(() -> TestGame.server.lastSmsCode() != null);
        TestGame.type("et_phone_code", TestGame.server.lastSmsCode());
        TestGame.click("tv_bind");
        TestGame.waitFor(() -> TestGame.logins() == 1);
        assertEquals("13900000001", MMKVUtils.getUserInfo().account);

        ShareInfoBean share = new ShareInfoBean();
        share.type = 1;
        // The authorize share binds another WeChat identity to the logged-in account, confirmed by
        // a toast.
        SharePresent.share(TestGame.activity, "authorize", share);
        weChatAnswers("wx-carol");
        TestGame.waitFor(() -> "微信绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        LoginPresent.handleLogout();
        // After logout, logging in with that identity lands on the same phone account.
        WeChatExtension.startLogin(TestGame.activity, Constants.WX_APP_ID);
        weChatAnswers("wx-carol");
        TestGame.waitFor(() -> TestGame.logins() == 2);
        assertEquals("13900000001", MMKVUtils.getUserInfo().account);
    }

    @Test
    public void banStaleAliasAndDeletionStopTheLogin() {
        LoginPresent.register("alice", "pw123");
        TestGame.waitFor(() -> TestGame.logins() == 1);
        // The server stores the MD5 of the password, so register hashes it, while login callers
        // pass the hash themselves.
        assertEquals(MD5Util.md5Encode("pw123"), TestGame.server.account("alice").getString("password"));
        LoginPresent.handleLogout();

        // Logging in by alias saves the alias on the stored user; once the server drops it, the
        // next login clears it to an empty string.
        TestGame.server.setAlias("alice", "ali");
        LoginPresent.login("ali", "LOGIN_USER", MD5Util.md5Encode("pw123"));
        TestGame.waitFor(() -> TestGame.logins() == 2);
        assertEquals("ali", MMKVUtils.getUserInfoList().get(0).alias);
        LoginPresent.handleLogout();
        TestGame.server.dropAlias("ali");
        LoginPresent.login("ali", "LOGIN_USER", MD5Util.md5Encode("pw123"));
        TestGame.waitFor(() -> "".equals(MMKVUtils.getUserInfoList().get(0).alias));

        // An account awaiting deletion needs the revoke button; revoking logs in and resets
        // is_apply_delete on the server.
        TestGame.server.applyDelete("alice");
        LoginPresent.login("alice", "LOGIN_USER", MD5Util.md5Encode("pw123"));
        TestGame.click("tv_revoke");
        TestGame.waitFor(() -> TestGame.logins() == 3);
        assertEquals(0, TestGame.server.account("alice").getIntValue("is_apply_delete"));
        LoginPresent.handleLogout();

        // A banned account gets a dialog with account, reason and unban time joined by newlines,
        // and no login is counted.
        TestGame.server.ban("alice", "外挂", "2027-01-01");
        LoginPresent.login("alice", "LOGIN_USER", MD5Util.md5Encode("pw123"));
        TestGame.waitFor(() -> TestGame.showing("tv_content") != null);
        assertEquals("账号alice已被封禁\n原因：外挂\n解封时间：2027-01-01", ((TextView) TestGame.view("tv_content")).getText().toString());
        assertEquals(3, TestGame.logins());
    }

    @Test
    public void refreshLogsOutAnUnknownOrExpiredTokenAndShowsABan() {
        LoginPresent.register("dora", "pw");
        TestGame.waitFor(() -> TestGame.logins() == 1);
        // Expiring the token and then starting again clears the saved token and falls back to the
        // account list.
        TestGame.server.expire(MMKVUtils.getToken());
        // the next start: the saved token has expired
        LoginPresent.isLogged = false;
        DradeVanSdk.login();
        TestGame.waitFor(() -> TestGame.showing("ll_accounts") != null);
        assertEquals("", MMKVUtils.getToken());

        LoginPresent.login("dora", "LOGIN_USER", MD5Util.md5Encode("pw"));
        TestGame.waitFor(() -> TestGame.logins() == 2);
        // Refreshing with an unknown token logs the user out.
        LoginPresent.refreshToken(TestGame.activity, "unknown", "dora");
        TestGame.waitFor(() -> !LoginPresent.isLogged);

        LoginPresent.login("dora", "LOGIN_USER", MD5Util.md5Encode("pw"));
        TestGame.waitFor(() -> TestGame.logins() == 3);
        // A ban found while refreshing shows the ban text but leaves isLogged set.
        TestGame.server.ban("dora", "r", "t");
        LoginPresent.refreshToken(TestGame.activity, MMKVUtils.getToken(), "dora");
        TestGame.waitFor(() -> TestGame.showing("tv_content") != null);
        assertEquals("账号dora已被封禁\n原因：r\n解封时间：t", ((TextView) TestGame.view("tv_content")).getText().toString());
        assertTrue(LoginPresent.isLogged);
    }

    @Test
    public void refreshUserInfoLogoutAndIsNoLogin() {
        LoginPresent.register("erin", "pw");
        TestGame.waitFor(() -> TestGame.logins() == 1);
        assertFalse(LoginPresent.isNoLogin());
        List<String> events = new ArrayList<>();
        // The 700 event is posted before the listener's onNext, so the list reads 700 then the
        // account.
        PowerBase.getPoweEventBus().register(new EventReceiver() {
            @Subscribe(700)
            public void refreshed() {
                events.add("700");
            }
        });
        LoginPresent.refreshUserInfo(new BaseHttpListener<LoginResultBean>() {
            @Override
            public void onNext(LoginResultBean result) {
                events.add(result.data.account);
            }
        });
        TestGame.waitFor(() -> events.size() == 2);
        assertEquals(List.of("700", "erin"), events);

        // handleLogout(5) reports a null user with code 5 as the listener's second users entry. It
        // clears the token and the saved list, opens the first page and shows a log-in-first
        // toast.
        LoginPresent.handleLogout(5);
        TestGame.waitFor(() -> TestGame.showing("ll_first") != null);
        assertEquals(5, TestGame.listener.users.get(1)[1]);
        assertNull(TestGame.listener.users.get(1)[0]);
        assertEquals("", MMKVUtils.getToken());
        assertTrue(MMKVUtils.getUserInfoList().isEmpty());
        assertTrue(LoginPresent.isNoLogin());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat hands its answer to the game's WXEntryActivity, which passes it on. */
    private static void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        WeChatExtension.onResp(resp);
    }

    /**
     * Builds a bare saved user whose token is the account with a t- prefix.
     */
    private static LoginResultBean.DataBean user(String account) {
        LoginResultBean.DataBean user = new LoginResultBean.DataBean();
        user.account = account;
        user.token = "t-" + account;
        return user;
    }

    private static int id(String name) {
        return com.dradevan.base.util.ResourceUtil.getId(TestGame.activity, name);
    }

    private static List<String> reportTypes() {
        return TestGame.events("ad_report").stream().map(e -> e.getString("report_type")).sorted().collect(Collectors.toList());
    }
}

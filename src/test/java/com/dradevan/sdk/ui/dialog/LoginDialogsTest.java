/*
 * Drives the login dialogs through their views under Robolectric and checks what the user sees,
 * what the fake server receives and what is saved. Each test runs between TestGame.start and
 * TestGame.stop. Views are found by resource name and clicked or typed into, and asynchronous
 * results are awaited with TestGame.waitFor before asserting. Static settings such as
 * Constants.MAIN_LOGIN_TYPE are set inside a test before the dialog is shown, so the dialog opens
 * on the wanted form.
 */
package com.dradevan.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevan.TestGame;
import com.dradevan.base.Constants;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.sdk.DradeVanSdk;
import com.dradevan.sdk.ui.present.LoginPresent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest {

    @Before
    public void setUp() throws Exception {
        TestGame.start();
    }

    @After
    public void tearDown() {
        TestGame.stop();
    }

    @Test
    public void accountLoginAsksForAccountAndPassword() {
        // Chooses the form the main dialog opens on; it is a static, so each test that depends on
        // it sets it before show.
        Constants.MAIN_LOGIN_TYPE = "LOGIN_USER";
        new MainLoginDialog().show(TestGame.activity);
        // With both fields empty only the account prompt appears, and the password prompt follows
        // once an account is typed, so the account is checked first.
        TestGame.click("tv_login");
        assertEquals("请输入账号/手机号", ShadowToast.getTextOfLatestToast());
        TestGame.type("et_account", "zoe");
        TestGame.click("tv_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Failed validation leaves the account form on screen rather than switching pages.
        assertEquals(View.VISIBLE, TestGame.view("ll_account_login").getVisibility());
    }

    @Test
    public void phoneLoginSendsACodeCountsDownAndLogsIn() {
        Constants.MAIN_LOGIN_TYPE = "LOGIN_PHONE";
        new MainLoginDialog().show(TestGame.activity);
        // The agreement must be ticked before a code is requested, and the tick is stored, not
        // only shown.
        TestGame.click("iv_select");
        assertTrue(MMKVUtils.isCheckAgreeAgreemen());
        TestGame.type("et_phone", "13700000002");
        TestGame.click("get_code");
        TestGame.waitFor(() -> TestGame.server.lastSmsCode() != null);
        // While the countdown runs the button is disabled and its label ends with the letter s.
        TestGame.waitFor(() -> !TestGame.view("get_code").isEnabled());
        assertTrue(((TextView) TestGame.view("get_code")).getText().toString().endsWith("s"));
        TestGame.type("et_phone_code", TestGame.server.lastSmsCode());
        TestGame.click("tv_login");
        TestGame.waitFor(() -> TestGame.logins() == 1);
        // The phone number becomes the saved user's account.
        assertEquals("13700000002", MMKVUtils.getUserInfo().account);
    }

    @Test
    public void secondPageLinksSupportCentreAndLogSwitch() {
        new MainLoginDialog().show(TestGame.activity);
        RecyclerView types = TestGame.view("recyclerView");
        // The type list binds four rows asynchronously; row 3 opens the second page, and in the
        // next test row 2 opens the phone dialog.
        TestGame.waitFor(() -> types.getChildCount() == 4);
        types.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, TestGame.view("ll_sec").getVisibility());
        TestGame.click("iv_back_sec");
        assertEquals(View.VISIBLE, TestGame.view("ll_first").getVisibility());

        TestGame.click("tv_privacy");
        WebView page = TestGame.view("wv_agreement");
        // The privacy link loads Constants.PRIVACY_URL into the agreement web view, and iv_close
        // dismisses it before the support centre is tried.
        assertEquals(Constants.PRIVACY_URL, shadowOf(page).getLastLoadedUrl());
        TestGame.click("iv_close");

        TestGame.click("tv_question");
        // The support centre opened from the main dialog hides its phone-login entry.
        assertEquals(View.GONE, TestGame.view("tv_phone_login").getVisibility());
        TestGame.click("tv_report");
        // Reporting a bad login sends exactly one app_moreLogin_cs_badlogincommit event.
        TestGame.waitFor(() -> TestGame.events("app_moreLogin_cs_badlogincommit").size() == 1);

        // Five logo taps toggle LogTool.isDebug; comparing with the value read first keeps the
        // test independent of the starting mode.
        boolean debug = LogTool.isDebug;
        for (int i = 0; i < 5; i++) {
            TestGame.click("iv_logo");
        }
        assertEquals(!debug, LogTool.isDebug);
    }

    @Test
    public void phoneDialogGoesBackAndOutThroughTheSupportCentre() {
        new MainLoginDialog().show(TestGame.activity);
        RecyclerView types = TestGame.view("recyclerView");
        TestGame.waitFor(() -> types.getChildCount() == 4);
        types.getChildAt(2).performClick();
        TestGame.click("tv_forget_account");
        TestGame.click("tv_phone_login");
        // Choosing phone login from the phone dialog's own support centre leaves the user on that
        // page instead of opening another dialog.
        assertNotNull(TestGame.showing("tv_forget_account"));
        TestGame.click("iv_back_first");
        // Back returns to the main dialog's first page.
        TestGame.waitFor(() -> TestGame.showing("ll_first") != null);

        // Every way out of the support centre is tried on a fresh phone dialog; the email way
        // comes last, so its form is what the following asserts see.
        for (String way : List.of("tv_account_login", "tv_guest_login", "tv_phone_login", "tv_email_login")) {
            new PhoneLoginDialog().show(TestGame.activity);
            TestGame.click("tv_forget_account");
            TestGame.click(way);
        }
        assertEquals("请输入邮箱", ((EditText) TestGame.view("et_account")).getHint().toString());
        // The email form hides registration and gives the email prompt for an empty account.
        assertEquals(View.GONE, TestGame.view("tv_register").getVisibility());
        TestGame.click("tv_login");
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        TestGame.type("et_account", "zoe@example.com");
        TestGame.type("et_pw", "pw");
        TestGame.click("tv_login");
        TestGame.waitFor(() -> TestGame.server.received("/user/login").size() == 1);
        // Only one login request is made, and it carries LOGIN_EMAIL as login_type.
        assertEquals("LOGIN_EMAIL", TestGame.server.received("/user/login").get(0).get("login_type"));
    }

    @Test
    public void pickingASavedAccountLogsInAndClosesTheList() {
        // Registering leaves a saved account, so the later login opens the saved-account list
        // instead of the first page.
        LoginPresent.register("finn", "pw");
        TestGame.waitFor(() -> TestGame.logins() == 1);
        DradeVanSdk.login();
        TestGame.waitFor(() -> TestGame.showing("ll_accounts") != null);
        // Exactly one showing dialog holds the list view, so the list is not opened twice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(TestGame.view("ll_accounts").getId()) != null).count());
        LinearLayout accounts = TestGame.view("ll_accounts");
        accounts.getChildAt(0).performClick();
        TestGame.waitFor(() -> TestGame.logins() == 2);
        // Picking the first saved account logs in a second time and the list closes.
        assertNull(TestGame.showing("ll_accounts"));
    }

    @Test
    public void phoneDialogSendsACodeAndLogsIn() {
        new PhoneLoginDialog().show(TestGame.activity);
        TestGame.type("et_phone", "13700000003");
        // Pressing login or get_code before agreeing brings up the agreement; rejecting sends
        // nothing, and agreeing lets the code request through, so the server sees a single SMS
        // request.
        TestGame.click("tv_login");
        TestGame.click("tv_reject");
        TestGame.click("get_code");
        TestGame.click("tv_agree");
        TestGame.waitFor(() -> TestGame.server.lastSmsCode() != null);
        assertEquals(1, TestGame.server.received("/user/sms").size());
        assertEquals("13700000003", TestGame.server.received("/user/sms").get(0).get("phone"));
        TestGame.waitFor(() -> !TestGame.view("get_code").isEnabled());
        TestGame.type("et_phone_code", TestGame.server.lastSmsCode());
        TestGame.click("tv_login");
        TestGame.waitFor(() -> TestGame.logins() == 1);
        assertEquals("13700000003", MMKVUtils.getUserInfo().account);
    }
}

/*
 * Checks the phone one-key login page. setUp opens TestGame, puts a one-key secret into the
 * server's demo_app config, grants READ_PHONE_STATE and gives the shadow TelephonyManager a line
 * number, so init can prefetch. Each test then shows the page through DradeVanSdk.login or
 * showLoadingDialog and works it by view tag. page() finds it as the showing dialog with a view
 * tagged number. Failures and missing prerequisites end on the main dialog ll_first.
 */
package com.dradevan.onekeylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevan.TestGame;
import com.dradevan.base.Constants;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.base.present.PowerOneKeyLoginPresent;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.sdk.DradeVanSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhoneOneKeyLoginPresentTest {

    @Before
    public void setUp() throws Exception {
        TestGame.open();
        // The secret has to be in the config before init reads it.
        TestGame.server.app("demo_app").put("phone_one_key_secret", "pns-secret");
        shadowOf(TestGame.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        line("13812345678");
    }

    @After
    public void tearDown() {
        // quitLoginPage before stop closes any page the test left open.
        PhoneOneKeyLoginPresent.quitLoginPage(true);
        TestGame.stop();
    }

    @Test
    public void startPrefetchesThenThePageLogsIn() {
        TestGame.init();
        assertTrue(Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS);
        DradeVanSdk.login();
        TestGame.waitFor(() -> page() != null);
        // The number shows masked: 13812345678 keeps its first three and last four digits,
        // 138****5678.
        assertEquals("138****5678", text("number"));
        assertEquals("本机号码一键登录", text("login"));
        assertFalse(page().getWindow().getDecorView().findViewWithTag("privacy").isSelected());
        // The back arrow is GONE on this first show.
        assertEquals(View.GONE, view(page(), "iv_back_first").getVisibility());
        assertTrue(hasText(page().getWindow().getDecorView(), "更多登录方式"));

        // A login click before checking privacy leaves the page open. After checking, the
        // agreement is stored in MMKV and the next click logs in.
        tagged("login").performClick();
        assertTrue(page().isShowing());
        tagged("privacy").performClick();
        assertTrue(MMKVUtils.isCheckAgreeAgreemen());
        tagged("login").performClick();
        TestGame.waitFor(() -> TestGame.logins() == 1);
        assertNull(page());
        // The saved account is the full line number.
        assertEquals("13812345678", MMKVUtils.getUserInfo().account);
    }

    @Test
    public void backArrowAndSwitchViewLeadToTheOtherScreens() {
        TestGame.init();
        LoginResultBean.DataBean saved = new LoginResultBean.DataBean();
        saved.account = "old";
        // With a user saved, the back arrow opens the ll_accounts dialog and closes the page.
        MMKVUtils.saveUserInfo(saved);
        PowerOneKeyLoginPresent.showLoadingDialog(5000);
        view(page(), "iv_back_first").performClick();
        TestGame.waitFor(() -> TestGame.showing("ll_accounts") != null);
        assertNull(page());

        PowerOneKeyLoginPresent.showLoadingDialog(5000);
        // The more-login view is found by its text and leads to ll_first.
        findText(page().getWindow().getDecorView(), "更多登录方式").performClick();
        TestGame.waitFor(() -> TestGame.showing("ll_first") != null);
        assertNull(page());
    }

    @Test
    public void failuresTurnOneKeyOffAndFallBackToTheMainDialog() {
        TestGame.init();
        DradeVanSdk.login();
        TestGame.waitFor(() -> page() != null);
        PhoneOneKeyLoginPresent.quitLoginPage(true);
        // With no line number the token step fails: the main dialog shows, the one-key flag turns
        // off and app_oneClickLogin_fail gives reason token_failed.
        line(null);
        PowerOneKeyLoginPresent.showLoadingDialog(5000);
        TestGame.waitFor(() -> TestGame.showing("ll_first") != null);
        assertFalse(Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS);
        TestGame.waitFor(() -> !TestGame.events("app_oneClickLogin_fail").isEmpty());
        assertEquals("token_failed", TestGame.events("app_oneClickLogin_fail").get(0).getString("reason"));

        // Restoring the number does not bring the page back: a second fail event is posted and no
        // page opens.
        line("13812345678");
        PowerOneKeyLoginPresent.showLoadingDialog(5000);
        TestGame.waitFor(() -> TestGame.events("app_oneClickLogin_fail").size() == 2);
        assertNull(page());
    }

    @Test
    public void noSecretOrAnEmulatorMakesNoHelper() {
        // Without the secret init makes no helper, and showLoadingDialog falls back to ll_first.
        TestGame.server.app("demo_app").remove("phone_one_key_secret");
        TestGame.init();
        assertFalse(Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS);
        PowerOneKeyLoginPresent.showLoadingDialog(5000);
        TestGame.waitFor(() -> TestGame.showing("ll_first") != null);
        assertNull(page());

        TestGame.server.app("demo_app").put("phone_one_key_secret", "pns-secret");
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/emu");
        // Called directly, since TestGame.init would wait for an OAID that the emulator never
        // gets.
        DradeVanSdk.init(TestGame.activity, "demo_app", TestGame.listener);
        TestGame.waitFor(() -> !TestGame.events("sys.exception").isEmpty());
        assertFalse(Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS);
        PowerOneKeyLoginPresent.showLoadingDialog(5000);
        assertNull(page());
    }

    @Test
    public void offsetsFollowTheBackupLogo() {
        TestGame.init();
        PowerOneKeyLoginPresent.showLoadingDialog(5000);
        // Top margins in dp for number, login and slogan; the backup logo moves them to 28, 84 and
        // 56.
        assertEquals("0 70 35", offsets());
        PhoneOneKeyLoginPresent.quitLoginPage(true);
        Constants.LOGO_RES_BACKUP = "https://example.com/logo.png";
        PowerOneKeyLoginPresent.showLoadingDialog(5000);
        assertEquals("28 84 56", offsets());
        // Cleared afterwards, since the static would carry into later tests in this sandbox.
        Constants.LOGO_RES_BACKUP = "";
    }

    private static void line(String number) {
        TelephonyManager tm = (TelephonyManager) TestGame.activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Passing null removes the line number.
        shadowOf(tm).setLine1Number(number);
    }

    /** The carrier's page, while it shows. */
    private static Dialog page() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The page is recognised by a view tagged number, not by an id.
            if (dialog.isShowing() && dialog.getWindow().getDecorView().findViewWithTag("number") != null) {
                return dialog;
            }
        }
        return null;
    }

    private static View tagged(String tag) {
        return page().getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String text(String tag) {
        return ((TextView) tagged(tag)).getText().toString();
    }

    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(com.dradevan.base.util.ResourceUtil.getId(TestGame.activity, id));
    }

    private static String offsets() {
        // Margins are read in px and divided by density: a 140 px margin at density 2.0 gives 70.
        float density = TestGame.activity.getResources().getDisplayMetrics().density;
        StringBuilder sb = new StringBuilder();
        for (String tag : new String[]{"number", "login", "slogan"}) {
            int px = ((ViewGroup.MarginLayoutParams) tagged(tag).getLayoutParams()).topMargin;
            sb.append(sb.length() == 0 ? "" : " ").append(Math.round(px / density));
        }
        return sb.toString();
    }

    private static boolean hasText(View root, String text) {
        return findText(root, text) != null;
    }

    private static View findText(View root, String text) {
        // contentEquals compares the CharSequence text without converting it. The search is depth
        // first and returns the first match in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

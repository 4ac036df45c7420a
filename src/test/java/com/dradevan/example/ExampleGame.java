/*
 * Runs the whole start-and-login path once and prints each step. It covers open and init, the
 * config values the SDK put in Constants, the OAID, and every form the server got on the config,
 * start, event and device paths. It ends with a login through the main dialog and the privacy
 * prompt, and the user handed to the game.
 */
package com.dradevan.example;

import com.dradevan.TestGame;
import com.dradevan.base.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The README's example: a game starts the SDK against the server stand-in and prints what came
 * back. Run it with: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        TestGame.open();
        System.out.println("server stand-in: " + TestGame.server.url());
        TestGame.init();
        System.out.println("config loaded: channel type " + Constants.CHANNEL_TYPE + ", channel id "
                + Constants.CHANNEL_ID + ", reporting " + Constants.IS_SDK_REPORT
                + ", main login " + Constants.MAIN_LOGIN_TYPE);
        System.out.println("OAID handed to the game: " + TestGame.listener.oaids);
        // Waits for the init ad_report, so the event list printed below includes it.
        TestGame.waitFor(() -> !TestGame.events("ad_report").isEmpty());
        System.out.println("events the server received:");
        for (String path : new String[]{"/sdk/config", "/sdk/start", "/sdk/event", "/sdk/device"}) {
            for (Map<String, String> form : TestGame.server.received(path)) {
                form.remove("app_id");
                System.out.println("  " + form);
            }
        }

        System.out.println("the game asks to log in: DradeVanSdk.login()");
        com.dradevan.sdk.DradeVanSdk.login();
        TestGame.waitFor(() -> TestGame.showing("ll_first") != null);
        System.out.println("login screen opened: MainLoginDialog (ps_main_login), main login type " + Constants.MAIN_LOGIN_TYPE);
        // Clicking login before agreeing opens the privacy dialog; agreeing there carries the
        // login through to a user of type 0.
        TestGame.click("tv_login");
        System.out.println("agreement not checked: PrivacyTipDialog opened; the player agrees");
        TestGame.click("tv_agree");
        TestGame.waitFor(() -> TestGame.logins() == 1);
        com.dradevan.base.bean.LoginResultBean.DataBean user = (com.dradevan.base.bean.LoginResultBean.DataBean) TestGame.listener.users.get(0)[0];
        System.out.println("logged in: uid " + user.uid + ", account " + user.account + ", new game user " + user.new_game_user);
        // No @After here, so the test stops the server itself.
        TestGame.stop();
    }
}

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
        TestGame.waitFor(() -> !TestGame.events("ad_report").isEmpty());
        System.out.println("events the server received:");
        for (String path : new String[]{"/sdk/config", "/sdk/start", "/sdk/event", "/sdk/device"}) {
            for (Map<String, String> form : TestGame.server.received(path)) {
                form.remove("app_id");
                System.out.println("  " + form);
            }
        }
        TestGame.stop();
    }
}

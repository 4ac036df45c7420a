/*
 * Drives the SDK from a game's side in Robolectric tests. open resets the SDK's static flags,
 * starts SdkServer and points Constants.BASE_URL at it, then builds an Activity and a fresh
 * listener. init calls DradeVanSdk.init and pumps the main looper until an OAID arrives. Tests
 * then find and work SDK dialogs by view-id name and read what reached the server through events;
 * stop must follow each test. The static fields hold the current test's server, activity and
 * listener until the next open replaces them.
 */
package com.dradevan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevan.base.Constants;
import com.dradevan.base.DradeVanListener;
import com.dradevan.base.bean.LoginResultBean;
import com.dradevan.channel.report.ChannelInvoke;
import com.dradevan.channel.report.ChannelManage;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.onekeylogin.PhoneOneKeyLoginPresent;
import com.dradevan.sdk.DradeVanSdk;
import com.dradevan.sdk.ui.dialog.DialogManage;
import com.dradevan.sdk.ui.present.LoginPresent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.SdkServer;

/**
 * Plays the game's part in tests: the server stand-in, a plain Activity, DradeVanSdk.init, and a
 * listener that records what the SDK hands back.
 */
public final class TestGame implements DradeVanListener {
    /**
     * Replaced on each open; events and the tests' received calls read from the current one.
     */
    public static SdkServer server;
    public static Activity activity;
    /**
     * A new instance on each open, so the recording lists below start empty in every test.
     */
    public static TestGame listener;

    /** Tests started so far in this sandbox. */
    private static int opened;

    /**
     * OAIDs in the order onOAId handed them; init waits on this list's size growing.
     */
    public final List<String> oaids = new ArrayList<>();
    /**
     * Each entry is {user, type}; logins counts the entries whose type is 0.
     */
    public final List<Object[]> users = new ArrayList<>();
    /**
     * Each entry holds onPayResult's five arguments in parameter order.
     */
    public final List<Object[]> pays = new ArrayList<>();
    public final List<Integer> shareIsApi = new ArrayList<>();
    public final List<String> shareExtras = new ArrayList<>();

    /** Starts the server and an activity, without the SDK. */
    public static void open() throws Exception {
        // static click times of earlier tests lie behind this one's clock
        ShadowSystemClock.advanceBy(Duration.ofHours(++opened));
        // After advanceBy the first test runs 1 h ahead, the second 3 h, the third 6 h. BASE_URL
        // then takes this server's url, so the server has to be started first, and every SDK
        // request in this test goes to it.
        server = SdkServer.start();
        Constants.BASE_URL = server.url();
        // a new process: the channel module is not initialised yet
        ChannelManage.isInit = false;
        // This and the following lines put login and one-key flags back to their starting values,
        // since statics outlive a test within the sandbox.
        ChannelInvoke.channelReportInstance = null;
        LoginPresent.isLogged = false;
        LoginPresent.SDK_IS_READY = false;
        LoginPresent.GAME_IS_READY_LOGIN = false;
        Constants.IS_ONE_KEY_LOGIN_INIT_SUCCESS = false;
        PhoneOneKeyLoginPresent.isSupportOneKey = true;
        // These two private statics have no setter: reflection sets the boolean one to false and
        // the other to null.
        for (String field : new String[]{"mPhoneNumberAuthHelper", "isInitialized"}) {
            java.lang.reflect.Field f = PhoneOneKeyLoginPresent.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        // setup() takes the activity through create, start and resume, so dialogs can be shown
        // over it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new TestGame();
        FakeWeChat.reset();
    }

    /** Installs an app on the device, such as WeChat (com.tencent.mm). */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow PackageManager, so lookups for it succeed for the
        // rest of the test.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** open(), then DradeVanSdk.init for demo_app; returns once the start has run through. */
    public static void start() throws Exception {
        open();
        init();
    }

    public static void init() {
        // Counting from the current size lets a second init in the same test wait for a second
        // OAID; if none is ever handed, waitFor fails on its timeout.
        int before = listener.oaids.size();
        DradeVanSdk.init(activity, "demo_app", listener);
        waitFor(() -> listener.oaids.size() > before);
    }

    public static void stop() {
        // the SDK's dialogs do not outlive the test's activity
        DialogManage.dismissAllDialog();
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, the clock going 50 ms a round; network
     * answers arrive meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 10000 ms of System.currentTimeMillis. Each round advances the looper's
        // clock 50 ms, running what falls due, then sleeps 5 ms of real time so other threads can
        // deliver their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs tasks that the satisfying step posted for now, so follow-up UI work is
        // done before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest showing dialog that holds a view with this id, or null. */
    public static Dialog showing(String viewId) {
        // The list also keeps dialogs shown earlier and since closed, hence the isShowing check;
        // walking from the end prefers the latest.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id(viewId)) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Waits for a dialog with this view, then clicks the view. */
    public static void click(String viewId) {
        // The dialog is looked up again after the wait rather than kept, and performClick runs the
        // listener on this thread.
        waitFor(() -> showing(viewId) != null);
        showing(viewId).findViewById(id(viewId)).performClick();
    }

    /** Types into the view of the newest dialog that has it. */
    public static void type(String viewId, String text) {
        waitFor(() -> showing(viewId) != null);
        ((TextView) showing(viewId).findViewById(id(viewId))).setText(text);
    }

    public static <T extends View> T view(String viewId) {
        // Does not wait: the dialog must already show, or showing returns null and this throws a
        // NullPointerException; the cast to T is unchecked.
        return showing(viewId).findViewById(id(viewId));
    }

    private static int id(String name) {
        return ResourceUtil.getId(activity, name);
    }

    /** Users the game was handed, until now. */
    public static int logins() {
        // Type 0 counts as a login; with entries of types 0, 1 and 0 this returns 2.
        return (int) listener.users.stream().filter(u -> (int) u[1] == 0).count();
    }

    /** The properties of each event with this id that reached the server. */
    public static List<JSONObject> events(String eventId) {
        List<JSONObject> list = new ArrayList<>();
        // Each form is one post to /sdk/event; only those whose event_id matches are kept, in
        // arrival order.
        for (java.util.Map<String, String> form : server.received("/sdk/event")) {
            if (eventId.equals(form.get("event_id"))) {
                JSONObject properties = JSON.parseObject(form.get("properties"));
                // A missing properties field parses to null and becomes an empty object, so
                // callers can read keys without a null check.
                list.add(properties == null ? new JSONObject() : properties);
            }
        }
        return list;
    }

    /**
     * The listener callbacks only record their arguments, in call order, for the tests to assert
     * on.
     */
    @Override
    public void onOAId(String oaid) {
        oaids.add(oaid);
    }

    @Override
    public void onUserInfo(LoginResultBean.DataBean user, int type) {
        users.add(new Object[]{user, type});
    }

    @Override
    public void onPayResult(int code, String orderNum, String sdkOrderNum, String payName, String msg) {
        pays.add(new Object[]{code, orderNum, sdkOrderNum, payName, msg});
    }

    @Override
    public void onShareIsApi(int isApi) {
        shareIsApi.add(isApi);
    }

    @Override
    public void onShareExtra(String shareExtra) {
        shareExtras.add(shareExtra);
    }
}

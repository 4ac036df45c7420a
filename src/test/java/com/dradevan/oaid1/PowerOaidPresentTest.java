/*
 * Checks how the SDK gets an OAID. On start the id is handed to the game, stored in Constants and
 * MMKV, posted to /sdk/device and reported as app_oaid_get_success. A cached id is reused on the
 * next init, and an emulator fingerprint gives none. When the device id is unusable, the OAID
 * falls back to ADID or ANDROID_ID. ZeroIdDevice replaces MdidSdkHelper for one test.
 */
package com.dradevan.oaid1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import com.dradevan.TestGame;
import com.dradevan.base.Constants;
import com.dradevan.base.util.MMKVUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PowerOaidPresentTest {

    @After
    public void tearDown() {
        TestGame.stop();
    }

    @Test
    public void idIsSavedReportedHandedOnAndReusedNextStart() throws Exception {
        TestGame.start();
        String oaid = TestGame.listener.oaids.get(0);
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, Constants.OAID);
        assertEquals(oaid, MMKVUtils.getOaid());
        TestGame.waitFor(() -> TestGame.server.received("/sdk/device").size() == 1);
        TestGame.waitFor(() -> !TestGame.events("app_oaid_get_success").isEmpty());
        assertEquals(oaid, TestGame.events("app_oaid_get_success").get(0).getString("oaid"));

        // With an id cached, the next init uses it without another /sdk/device post, yet still
        // reports success.
        MMKVUtils.saveOaid("cached-oaid");
        TestGame.init();
        assertEquals("cached-oaid", Constants.OAID);
        assertEquals("cached-oaid", TestGame.listener.oaids.get(1));
        TestGame.waitFor(() -> TestGame.events("app_oaid_get_success").size() == 2);
        assertEquals(1, TestGame.server.received("/sdk/device").size());
    }

    @Test
    public void emulatorGetsNoOaid() throws Exception {
        TestGame.open();
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/emu");
        Constants.OAID = "";
        // DradeVanSdk.init is called directly because TestGame.init would wait for an OAID that
        // never comes.
        com.dradevan.sdk.DradeVanSdk.init(TestGame.activity, "demo_app", TestGame.listener);
        // The wait ends on the sys.exception event; by then no OAID has been handed.
        TestGame.waitFor(() -> !TestGame.events("sys.exception").isEmpty());
        assertEquals("", Constants.OAID);
        assertTrue(TestGame.listener.oaids.isEmpty());
    }

    /** A device whose user turned ad tracking off: supported, but the id is all zeros. */
    @Implements(MdidSdkHelper.class)
    public static class ZeroIdDevice {
        /**
         * Replaces the static InitSdk: the listener hears at once that ids are supported and gets
         * the zero id, and 0 is returned.
         */
        @Implementation
        public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
            listener.onSupport(true, new IdSupplier() {
                public boolean isSupported() {
                    return true;
                }

                public String getOAID() {
                    return "00000000-0000-0000-0000-000000000000";
                }
            });
            return 0;
        }
    }

    @Test
    @Config(shadows = ZeroIdDevice.class, instrumentedPackages = "com.bun.miitmdid")
    public void zeroIdFallsBackToAndroidId() throws Exception {
        // instrumentedPackages lets Robolectric apply the shadow to com.bun.miitmdid classes,
        // which are not Android's own.
        TestGame.open();
        // ANDROID_ID is set before init, so the fallback finds it.
        Settings.Secure.putString(TestGame.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c3d");
        TestGame.init();
        assertEquals("0a1b2c3d", Constants.OAID);
        assertEquals(List.of("0a1b2c3d"), TestGame.listener.oaids);
    }

    @Test
    public void existOaidFallsBackToAdidThenAndroidId() throws Exception {
        TestGame.start();
        Constants.OAID = "";
        Constants.ADID = "adid-1";
        PowerOaidPresent.existOAID();
        assertEquals("adid-1", Constants.OAID);

        // With OAID_IS_RANDOM_CREATE set, the present "adid-1" is replaced by ANDROID_ID and the
        // flag is cleared.
        Constants.OAID_IS_RANDOM_CREATE = true;
        Constants.ADID = "";
        Settings.Secure.putString(TestGame.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c3d");
        PowerOaidPresent.existOAID();
        assertEquals("0a1b2c3d", Constants.OAID);
        assertFalse(Constants.OAID_IS_RANDOM_CREATE);

        Constants.OAID = "";
        // This ANDROID_ID is not taken, so OAID stays empty.
        Settings.Secure.putString(TestGame.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000012");
        PowerOaidPresent.existOAID();
        assertEquals("", Constants.OAID);
        // Entry 2 is the third id handed to the game, the one from the ANDROID_ID step.
        assertEquals(List.of("0a1b2c3d"), TestGame.listener.oaids.subList(2, 3));
    }
}

package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the device id (OAID) service, which is not served: it answers at once with an OAID
 * generated from the device's Android ID and package, stable for the device and the app.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "/" + context.getPackageName();
        String oaid = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        // Answers synchronously and always returns 0, whereas the MSA SDK may call back later and
        // returns error codes on failure.
        listener.onSupport(isGetOAID, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return isGetOAID;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}

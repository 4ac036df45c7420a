/*
 * Resolves a device identifier into Constants.OAID by trying sources in a fixed order: the
 * emulator check, then the id cached in MMKV, then the MdidSdkHelper callback, then existOAID's
 * fallback to Constants.ADID and after that the Android ID. A device or cached id is reported as
 * "app_oaid_get_success". Failures are reported through reportOAID as "sys.exception" events.
 * PowerBase.mActivity must be set before initOAID runs, because both the emulator check and the
 * SDK init use it.
 */
package com.dradevan.oaid1;

import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.DeviceUtil;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.sdk.net.HttpClient;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills Constants.OAID and calls DradeVanNotifier.notifyOAId whenever it sets a usable id.
 */
public class PowerOaidPresent {

    private static final PowerOaidPresent INSTANCE = new PowerOaidPresent();

    private PowerOaidPresent() {
    }

    public static PowerOaidPresent getInstance() {
        return INSTANCE;
    }

    public static void initOAID() {
        // On an emulator nothing is set and existOAID is not called, so Constants.OAID keeps
        // whatever value it already had.
        if (EmulatorDetectUtil.isEmulator(PowerBase.mActivity)) {
            LogTool.d("模拟器，不执行oaid2.1逻辑");
            reportOAID("模拟器，不执行oaid逻辑");
            return;
        }
        //读取缓存的oaid
        String oaid = MMKVUtils.getOaid();
        // A cached id is used as it is unless it is empty or starts with "awsdk". Both of those
        // cases query the SDK again.
        if (Kits.Empty.check(oaid) || oaid.startsWith("awsdk")) {
            try {
                MdidSdkHelper.InitSdk(PowerBase.mActivity, true, (support, idSupplier) -> {
                    if (idSupplier == null) {
                        LogTool.e("idSupplier is null");
                        reportOAID("idSupplier is null");
                        existOAID();
                        return;
                    }
                    if (idSupplier.isSupported()) {
                        String deviceOaid = idSupplier.getOAID();
                        // An empty id, or one starting with "00000000", falls back to the other ids.
                        if (Kits.Empty.check(deviceOaid) || deviceOaid.startsWith("00000000")) {
                            existOAID();
                            return;
                        }

                        // Only this branch saves the id to MMKV and calls
                        // HttpClient.updateDeviceId. The cached branch below does neither.
                        Constants.OAID = deviceOaid;
                        Constants.OAID_IS_RANDOM_CREATE = false;
                        Log.d(LogTool.TAG_PUBLIC, "获取OAId:" + deviceOaid);
                        MMKVUtils.saveOaid(deviceOaid);
                        Map<String, Object> map = new HashMap<>();
                        map.put("oaid", deviceOaid);
                        PowerReportPresent.reportToSdk(map, "app_oaid_get_success");
                        DradeVanNotifier.notifyOAId();
                        HttpClient.updateDeviceId();

                    } else {
                        //不支持oaid时改用其他id
                        existOAID();
                    }

                });


            } catch (Exception e) {
                // Catches only what escapes the InitSdk call itself. It reports the message, then
                // falls back through existOAID.
                reportOAID(e.toString());
                existOAID();
                LogTool.e(e);
            }
        } else {
            Constants.OAID = oaid;
            Constants.OAID_IS_RANDOM_CREATE = false;
            Log.d(LogTool.TAG_PUBLIC, "获取缓存OAId:" + oaid);
            Map<String, Object> map = new HashMap<>();
            map.put("oaid", oaid);
            PowerReportPresent.reportToSdk(map, "app_oaid_get_success");
            DradeVanNotifier.notifyOAId();
        }


    }

    private static void reportOAID(String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "oaid初始化失败");
        map.put("content", msg);
        PowerReportPresent.reportToSdk(map, "sys.exception");
    }


    public static void existOAID() {

        //没有oaid或oaid为随机生成时，依次改用ADID、Android ID
        if (Kits.Empty.check(Constants.OAID) || Constants.OAID_IS_RANDOM_CREATE) {
            if (!Kits.Empty.check(Constants.ADID)) {

                Constants.OAID = Constants.ADID;
                Constants.OAID_IS_RANDOM_CREATE = false;
                DradeVanNotifier.notifyOAId();
                return;
            }
            String androidId = DeviceUtil.getAndroidId();
            if (Kits.Empty.check(androidId) || androidId.startsWith("00000000")) {
                // An unusable Android ID leaves Constants.OAID as an empty string. No notify is
                // sent and OAID_IS_RANDOM_CREATE is left unchanged.
                Constants.OAID = "";

            } else {
                Constants.OAID = androidId;
                Constants.OAID_IS_RANDOM_CREATE = false;
                DradeVanNotifier.notifyOAId();
            }
        }
    }


}

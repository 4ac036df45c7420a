/*
 * Routes game, ad, custom and generic events to the reporting layer. Immediate reports become an
 * EventToSdkBean passed to ReportApi.report, while saveEvents hands events to SavedEvents, and
 * reportEvent calls ReportApi.reportSavedEvents with a config. Once-only flags live in MMKV under
 * keys prefixed "aw_sdk_sp_". isNeedReport clears its flag when it reads it, but the agreement
 * flag is read by one method and cleared by another. gameReport also copies the level, server id
 * and role id into Constants. The singleton carries no instance state.
 */
package com.dradevan.report;

import com.dradevan.base.Constants;
import com.dradevan.base.bean.AdReportData;
import com.dradevan.base.bean.EventToSdkBean;
import com.dradevan.base.bean.GameReportCustomData;
import com.dradevan.base.bean.GameReportData;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.report.bean.EventV3Data;

import java.util.HashMap;
import java.util.Map;

import pwr.a.AdReportListener;
import pwr.a.ReportApi;
import pwr.b.SavedEvents;

/**
 * Entry point for SDK event reports. Most methods build an EventToSdkBean and hand it to ReportApi.
 */
public class PowerReport {

    private static final PowerReport INSTANCE = new PowerReport();

    private PowerReport() {
    }


    public static PowerReport getInstance() {
        // Logs on every call, not only the first.
        LogTool.d("获取到INSTANCE");
        return INSTANCE;
    }

    /**
     * 游戏事件上报，同时记录等级、区服和角色
     *
     * @param customData
     */
    public void gameReport(GameReportData customData) {
        HashMap<String, Object> map = new HashMap<>();
        // String fields are added only when non-empty, so a missing key means empty or null input.
        // The six fields from newrole_time to vip_level are put unconditionally.
        if (!Kits.Empty.check(customData.role_id)) {
            map.put("role_id", customData.role_id);
        }
        if (!Kits.Empty.check(customData.role_name)) {
            map.put("role_name", customData.role_name);
        }
        if (!Kits.Empty.check(customData.server_id)) {
            map.put("server_id", customData.server_id);
        }
        if (!Kits.Empty.check(customData.server_name)) {
            map.put("server_name", customData.server_name);
        }
        map.put("newrole_time", customData.newrole_time);
        map.put("game_level", customData.game_level);
        map.put("power", customData.power);
        map.put("stage", customData.stage);
        map.put("role_gender", customData.role_gender);
        map.put("vip_level", customData.vip_level);
        if (!Kits.Empty.check(customData.money_num)) {
            map.put("money_num", customData.money_num);
        }
        if (!Kits.Empty.check(customData.profession_id)) {
            map.put("profession_id", customData.profession_id);
        }
        if (!Kits.Empty.check(customData.profession_name)) {
            map.put("profession_name", customData.profession_name);
        }
        if (!Kits.Empty.check(customData.party_id)) {
            map.put("party_id", customData.party_id);
        }
        if (!Kits.Empty.check(customData.party_name)) {
            map.put("party_name", customData.party_name);
        }
        if (!Kits.Empty.check(customData.party_master_id)) {
            map.put("party_master_id", customData.party_master_id);
        }
        if (!Kits.Empty.check(customData.party_master_name)) {
            map.put("party_master_name", customData.party_master_name);
        }


        // These Constants are overwritten on every call, even with empty role or server ids that
        // were left out of the map.
        Constants.game_level = customData.game_level;
        Constants.server_id = customData.server_id;
        Constants.role_id = customData.role_id;

        EventToSdkBean bean = new EventToSdkBean();
        // The event id is taken from action_type, so this one method serves any game event type.
        bean.event_id = customData.action_type;
        bean.properties = map;
        ReportApi.report(bean, null);

    }

    /**
     * 读取并清除事件的上报标记
     *
     * @param event_id
     * @return 该事件首次调用时为true
     */
    public boolean isNeedReport(String event_id) {
        // The first call for an event_id returns true, because true is the default. Every call
        // then stores false, so isNeedReport("x") gives true and then false on every later call.
        // Checking the flag therefore also clears it.
        String key = "aw_sdk_sp_" + event_id;
        boolean isNeed = MMKVUtils.kv.getBoolean(key, true);
        MMKVUtils.kv.putBoolean(key, false);
        return isNeed;
    }

    /**
     * 检查是否需要上报同意协议
     *
     * @return
     */
    public boolean needAgreeAgreementReport() {
        // Reads without clearing, so repeated checks return true until
        // setNoNeedAgreeAgreementReport runs.
        return MMKVUtils.kv.getBoolean("aw_sdk_sp_first_agree_agreement", true);
    }

    /**
     * 标记同意协议已上报，无需再上报
     */
    public void setNoNeedAgreeAgreementReport() {
        MMKVUtils.kv.putBoolean("aw_sdk_sp_first_agree_agreement", false);
    }

    /**
     * 事件上报
     *
     * @param properties
     * @param event_id
     */
    public void reportToSdk(Map<String, Object> properties, String event_id) {
        LogTool.d("reportToSdk:" + event_id + " map:" + properties);
        EventToSdkBean bean = new EventToSdkBean();
        bean.event_id = event_id;
        bean.properties = properties;
        ReportApi.report(bean, null);
    }

    /**
     * 激活上报
     */
    public void activeReport() {
        ReportApi.activeReport();
    }

    /**
     * 初始化上报
     *
     * @param dataBean
     */
    public void startReport(SdkConfigBean.DataBean dataBean) {
        ReportApi.startReport(dataBean);
    }


    /**
     * @param dataBean
     */
    public void reportEvent(SdkConfigBean.DataBean dataBean) {
        // Despite the name, it takes no event, only the config, and passes it to
        // ReportApi.reportSavedEvents.
        ReportApi.reportSavedEvents(dataBean);
    }

    /**
     * 广告事件上报
     *
     * @param adReportData
     */
    public void reportAd(AdReportData adReportData) {
        EventToSdkBean bean = new EventToSdkBean();
        // Ad events always use the fixed id "sys.ad", and all nine fields are put without empty
        // checks. This is the only call that passes a new AdReportListener() instead of null.
        bean.event_id = "sys.ad";
        HashMap<String, Object> map_ad = new HashMap<>();
        map_ad.put("ad_id", adReportData.ad_id);
        map_ad.put("ad_type", adReportData.ad_type);
        map_ad.put("action_type", adReportData.action_type);
        map_ad.put("adv_platform", adReportData.adv_platform);
        map_ad.put("ad_time", adReportData.ad_time);
        map_ad.put("status", adReportData.status);
        map_ad.put("ad_place", adReportData.ad_place);
        map_ad.put("revenue", adReportData.revenue);
        map_ad.put("advertiser", adReportData.advertiser);
        bean.properties = map_ad;
        ReportApi.report(bean, new AdReportListener());
    }


    /**
     * 自定义事件
     *
     * @param customData
     */
    public void customReport(GameReportCustomData customData) {
        String event_id = customData.event_name;
        // Only null is rejected; an empty event name still goes on to be saved.
        if (event_id == null) {
            LogTool.e("自定义事件名称为空");
            return;
        }
        // Stores the event through PowerReportPresent.saveEvents rather than this class's
        // overload, and sends nothing directly.
        PowerReportPresent.saveEvents(customData.event_properties, event_id);
    }

    /**
     * 保存事件
     *
     * @param properties
     * @param event_id
     */
    public void saveEvents(Map<String, Object> properties, String event_id) {
        // Wraps the properties and id in an EventV3Data.EventsBean, the form SavedEvents.save
        // takes here.
        EventV3Data.EventsBean bean = new EventV3Data.EventsBean();
        bean.properties = properties;
        bean.event_id = event_id;
        SavedEvents.save(bean);
    }

    public void saveEvents(String event_id) {
        // Saves the event by id alone, with no properties.
        SavedEvents.save(event_id);
    }

}

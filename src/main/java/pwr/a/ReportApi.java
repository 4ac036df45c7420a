/*
 * Sends reporting calls through NetApi: single events, activation and start pings, and a batch of
 * events saved locally by SavedEvents. Start and batch uploads run only when the config's
 * is_sdk_report is 1. A batch is removed from local storage only after the server accepts it.
 */
package pwr.a;

import com.dradevan.base.bean.EventToSdkBean;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.NetApi;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.report.bean.EventV3Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pwr.b.SavedEvents;

/**
 * 上报核心：单个事件、激活、启动与批量事件
 */
public class ReportApi {

    /**
     * 上报单个事件
     *
     * @param listener 为null时不关心结果
     */
    public static void report(EventToSdkBean bean, AdReportListener listener) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("event_id", bean.event_id);
        // Properties travel as one JSON string field rather than as nested form fields.
        fields.put("properties", FastJsonUtils.toJson(bean.properties));
        NetApi.post("/sdk/event", fields, BaseHttpResult.class, listener);
    }

    /**
     * 激活上报
     */
    public static void activeReport() {
        NetApi.post("/sdk/active", null, BaseHttpResult.class, null);
    }

    /**
     * 启动上报，配置关闭上报时不发送
     */
    public static void startReport(SdkConfigBean.DataBean dataBean) {
        // A null config also counts as reporting being off.
        if (dataBean == null || dataBean.is_sdk_report != 1) {
            return;
        }
        NetApi.post("/sdk/start", null, BaseHttpResult.class, null);
    }

    /**
     * 把已保存的事件作为一批上传，服务端接收后清除；配置关闭上报时不发送
     */
    public static void reportSavedEvents(SdkConfigBean.DataBean dataBean) {
        if (dataBean == null || dataBean.is_sdk_report != 1) {
            return;
        }
        // This list is a snapshot, so events saved while the request is running are not part of
        // this batch.
        final List<EventV3Data.EventsBean> events = SavedEvents.getAll();
        if (events.isEmpty()) {
            return;
        }
        EventV3Data data = new EventV3Data();
        data.events = events;
        Map<String, Object> fields = new HashMap<>();
        fields.put("data", FastJsonUtils.toJson(data));
        NetApi.post("/sdk/events", fields, BaseHttpResult.class, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onNext(BaseHttpResult result) {
                // Removes only as many events as were sent, taken from the front. For example,
                // with 3 events sent and 2 saved in the meantime, the 2 stay for the next call.
                SavedEvents.remove(events.size());
            }

            @Override
            public void onFail(NetError error) {
                // On failure nothing is removed, so the same events are sent again on the next
                // call.
                LogTool.e("批量事件上报失败：" + error.getMessage());
            }
        });
    }
}

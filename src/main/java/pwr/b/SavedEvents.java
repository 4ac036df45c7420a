/*
 * Keeps pending events as one JSON array string in MMKV under KEY. Every method reads the whole
 * list, changes it and writes it back. The synchronized methods share the class lock, so a save
 * cannot interleave with a remove.
 */
package pwr.b;

import com.alibaba.fastjson.JSON;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.fastjson.FastJsonUtils;
import com.dradevan.report.bean.EventV3Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 待批量上报的事件，保存在本地
 */
public class SavedEvents {
    private static final String KEY = "aw_sdk_saved_events";

    public static synchronized void save(EventV3Data.EventsBean bean) {
        List<EventV3Data.EventsBean> events = getAll();
        events.add(bean);
        MMKVUtils.kv.putString(KEY, FastJsonUtils.toJson(events));
    }

    /**
     * This method is not synchronized itself, but it only builds a bean before calling the
     * synchronized save.
     */
    public static void save(String eventId) {
        EventV3Data.EventsBean bean = new EventV3Data.EventsBean();
        bean.event_id = eventId;
        save(bean);
    }

    /**
     * @return 已保存的事件
     */
    public static synchronized List<EventV3Data.EventsBean> getAll() {
        String json = MMKVUtils.kv.getString(KEY, null);
        List<EventV3Data.EventsBean> events = new ArrayList<>();
        if (!Kits.Empty.check(json)) {
            events.addAll(JSON.parseArray(json, EventV3Data.EventsBean.class));
        }
        return events;
    }

    /**
     * 清除已上传的前 count 个事件，上传期间新保存的保留
     */
    public static synchronized void remove(int count) {
        List<EventV3Data.EventsBean> events = getAll();
        // The count is clamped to the list size. With 5 events stored, a count of 3 leaves the
        // last 2, and a count of 7 clears all 5.
        events.subList(0, Math.min(count, events.size())).clear();
        MMKVUtils.kv.putString(KEY, FastJsonUtils.toJson(events));
    }
}

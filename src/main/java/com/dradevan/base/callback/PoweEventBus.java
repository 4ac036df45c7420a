/*
 * Reflection-based publish and subscribe for the SDK's own events. Receivers register, post moves
 * delivery to the main thread, and dispatch scans each receiver's public methods for a matching
 * @Subscribe code.
 */
package com.dradevan.base.callback;

import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MainLooper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK内部事件总线。post 在主线程调用每个已注册接收者中事件码相同、参数个数相同的方法。
 */
public class PoweEventBus {
    /**
     * Copy-on-write, so a receiver registering or unregistering during dispatch does not disturb
     * the loop over the current list.
     */
    private final List<EventReceiver> receivers = new CopyOnWriteArrayList<>();

    public void register(EventReceiver receiver) {
        // contains uses equals, so registering the same receiver twice keeps a single entry.
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregister(EventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void post(int code, Object... args) {
        MainLooper.runOnUiThread(() -> dispatch(code, args), 0);
    }

    private void dispatch(int code, Object[] args) {
        for (EventReceiver receiver : receivers) {
            for (Method method : receiver.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // Only the code and argument count are checked. With a matching count but wrong
                // types, invoke throws IllegalArgumentException, which is logged below. Every
                // matching method of every receiver is called.
                if (subscribe == null || subscribe.value() != code || method.getParameterTypes().length != args.length) {
                    continue;
                }
                try {
                    // 接收者多为匿名类，需放开访问限制
                    method.setAccessible(true);
                    method.invoke(receiver, args);
                } catch (Exception e) {
                    LogTool.e("事件" + code + "处理异常", e);
                }
            }
        }
    }
}

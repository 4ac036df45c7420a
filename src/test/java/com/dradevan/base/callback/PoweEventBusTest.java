/*
 * Checks that PoweEventBus calls the @Subscribe method whose code and parameter count match a
 * post, ignores a code with no subscriber, counts a double register once and calls nothing after
 * unregister.
 */
package com.dradevan.base.callback;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoweEventBusTest {

    @Test
    public void dispatchesByCodeAndArgumentCount() {
        List<String> calls = new ArrayList<>();
        PoweEventBus bus = new PoweEventBus();
        EventReceiver receiver = new EventReceiver() {
            @Subscribe(708)
            public void onWeChat(int type, String code, boolean isBind) {
                calls.add("708/3 " + type + code + isBind);
            }

            @Subscribe(708)
            public void onWeChat(int type) {
                calls.add("708/1 " + type);
            }

            @Subscribe(700)
            public void onRefresh() {
                calls.add("700/0");
            }
        };
        // Registered twice, yet each post calls a handler once, as the two-entry list below shows.
        bus.register(receiver);
        bus.register(receiver);

        // Three arguments pick the three-parameter 708 method, not the one-parameter one; 701 has
        // no subscriber and adds nothing.
        bus.post(708, 1, "c", true);
        bus.post(700);
        bus.post(701);
        assertEquals(List.of("708/3 1ctrue", "700/0"), calls);

        bus.unregister(receiver);
        bus.post(700);
        assertEquals(2, calls.size());
    }
}

/*
 * Checks how QueryPayIndentPresent polls the fake server for an order and reports the outcome to
 * the game listener.
 */
package com.dradevan.sdk.ui.present;

import static org.junit.Assert.assertEquals;

import com.dradevan.TestGame;
import com.dradevan.base.bean.PayData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueryPayIndentPresentTest {

    @Before
    public void setUp() throws Exception {
        TestGame.start();
    }

    @After
    public void tearDown() {
        TestGame.stop();
    }

    @Test
    public void subscriptQueryGivesUpAfterTheFifthUnpaidAnswer() {
        // An order the server does not know is queried five times and then reported with code 3,
        // and retryCount is back at zero for the next order.
        PayData order = order("SDK-unknown", 822, "");
        QueryPayIndentPresent.querySubscriptIndent(order);
        TestGame.waitFor(() -> TestGame.listener.pays.size() == 1);
        assertEquals(5, TestGame.server.received("/pay/query").size());
        assertEquals(3, TestGame.listener.pays.get(0)[0]);
        assertEquals(0, QueryPayIndentPresent.retryCount);
    }

    @Test
    public void payTypesAreNamedForTheGame() {
        // All seven types query unknown orders and report code 3; after sorting, six name two
        // fixed channels and one falls back to the core channel name given with the order.
        int[] types = {431, 759, 773, 265, 774, 822, 900};
        for (int type : types) {
            QueryPayIndentPresent.queryPayIndent(order("SDK-unknown", type, "银联"), false, false);
        }
        TestGame.waitFor(() -> TestGame.listener.pays.size() == types.length);
        List<Object> names = new ArrayList<>();
        for (Object[] pay : TestGame.listener.pays) {
            assertEquals(3, pay[0]);
            names.add(pay[3]);
        }
        names.sort(null);
        assertEquals(List.of("微信", "微信", "微信", "支付宝", "支付宝", "支付宝", "银联"), names);
    }

    private static PayData order(String sdkOrderNum, int payType, String coreName) {
        PayData order = new PayData();
        order.order_num = "cp-" + payType;
        order.setSdkOrderNum(sdkOrderNum);
        order.setPayType(payType);
        order.setCorePayChannel(coreName);
        return order;
    }
}

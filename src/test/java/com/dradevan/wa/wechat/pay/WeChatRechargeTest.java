/*
 * Robolectric check that WeChatRecharge.userCollection and collectionResult report their outcome
 * through the PowerBase event bus. Event 710 carries the query when a merchant-transfer request
 * goes out, 711 marks success, and 712 carries a reason for each failure. listen registers one
 * receiver that appends every event to events, so the single closing assertion fixes both the
 * order and the text of all six outcomes.
 */
package com.dradevan.wa.wechat.pay;

import static org.junit.Assert.assertEquals;

import com.dradevan.FakeWeChat;
import com.dradevan.TestGame;
import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.callback.EventReceiver;
import com.dradevan.base.callback.Subscribe;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatRechargeTest {
    /**
     * Filled in arrival order by the receiver from listen and read only by the final assertion.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        TestGame.stop();
    }

    @Test
    public void userCollectionAnswersByWeChatsState() throws Exception {
        // Started inside the test rather than in a @Before so that listen can register right after
        // this start.
        TestGame.start();
        listen();
        WeChatRecharge.iWxApi = null;
        WeChatRecharge.userCollection("{\"a\":1}");

        WeChatRecharge.init(TestGame.activity, Constants.WX_APP_ID);
        // One below the value set in the next step. The test expects this value to be refused as
        // too old a WeChat and 0x28002D33 to pass the version check.
        FakeWeChat.supportApi = 0x28002D32;
        WeChatRecharge.userCollection("{\"a\":1}");
        FakeWeChat.supportApi = 0x28002D33;
        // With the version accepted, a false send result from the fake is expected to produce the
        // third 712 event.
        FakeWeChat.sendResult = false;
        WeChatRecharge.userCollection("{\"a\":1}");
        FakeWeChat.sendResult = true;
        // The test expects this request at index 1 of sent, with businessType
        // requestMerchantTransfer, and its 710 event to carry this call's query rather than the
        // earlier ones.
        WeChatRecharge.userCollection("{\"a\":2}");
        assertEquals("requestMerchantTransfer", ((WXOpenBusinessView.Req) FakeWeChat.sent.get(1)).businessType);

        // A Resp left at its default errCode is expected to count as success (711). A Resp with
        // ERR_COMM gives 712 carrying its errStr.
        BaseResp ok = new WXOpenBusinessView.Resp();
        WeChatRecharge.collectionResult(ok);
        BaseResp failed = new WXOpenBusinessView.Resp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        failed.errStr = "余额不足";
        WeChatRecharge.collectionResult(failed);
        assertEquals(List.of("712 微信支付未初始化", "712 微信版本过低", "712 发起收款失败", "710 {\"a\":2}",
                "711 收款成功", "712 余额不足"), events);
    }

    private void listen() {
        // one receiver: the bus keeps it until the next start
        PowerBase.getPoweEventBus().register(new EventReceiver() {
            @Subscribe(710)
            public void sent(String query, boolean b) {
                events.add("710 " + query);
            }

            @Subscribe(711)
            public void done(String msg, boolean b) {
                events.add("711 " + msg);
            }

            @Subscribe(712)
            public void failed(String msg, boolean b) {
                events.add("712 " + msg);
            }
        });
    }
}

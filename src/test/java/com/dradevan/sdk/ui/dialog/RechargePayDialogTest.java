/*
 * Checks the recharge dialog that lists pay channels for one order and hands the chosen channel
 * off to WeChat or an H5 page. Each test builds the dialog from the shared payData, then works its
 * rows through a RecyclerView whose holders are forced into layout. The order is followed through
 * the fake server and the listener's pays records, whose first element is a status code, second
 * the game's order number and fourth a channel name. An unpaid WeChat order is kept in MMKV under
 * aw_sdk_pay_indent.
 */
package com.dradevan.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dradevan.FakeWeChat;
import com.dradevan.TestGame;
import com.dradevan.base.Constants;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.util.MMKVUtils;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.ui.adapter.PayItemAdapter;
import com.dradevan.wa.wechat.pay.WeChatRecharge;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargePayDialogTest {
    /**
     * One order shared by all tests; setUp fills it after TestGame.start, and show passes it to
     * the dialog.
     */
    private final PayData payData = new PayData();
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        TestGame.start();
        payData.order_num = "cp-1";
        payData.goods_id = "g60";
        payData.goods_name = "60 gems";
        payData.amount = "6";
        payData.is_coin = true;
    }

    @After
    public void tearDown() {
        TestGame.stop();
    }

    @Test
    public void weChatPayGoesToWeChatAndTheResultIsQueried() {
        // With the WeChat package installed the first channel is usable and starts selected.
        TestGame.install("com.tencent.mm");
        show();
        assertEquals(2, recycler().getAdapter().getItemCount());
        assertTrue(checked(0));
        assertFalse(checked(1));

        click("bt_gopay");
        TestGame.waitFor(() -> FakeWeChat.sent.size() == 1);
        PayReq req = (PayReq) FakeWeChat.sent.get(0);
        String sdkOrder = TestGame.server.orders().get(0);
        // The fake server's prepay id is the SDK order number prefixed by wx, which ties the
        // request to the order just created.
        assertEquals("wx" + sdkOrder, req.prepayId);
        assertEquals("wxd0a1b2c3d4e5f601", req.appId);
        // The dialog closes once the request goes to WeChat.
        assertFalse(dialog.isShowing());

        // An answer before the server marks the order paid keeps the order in the pending list and
        // reports code 3 to the game.
        WeChatRecharge.PayResult(new PayResp());
        assertTrue(MMKVUtils.kv.getString("aw_sdk_pay_indent", "").contains(sdkOrder));
        TestGame.waitFor(() -> TestGame.listener.pays.size() == 1);
        assertEquals(3, TestGame.listener.pays.get(0)[0]);

        // Once paid, the same answer reports code 1 with the game's order number and the WeChat
        // channel name, and a success toast appears.
        TestGame.server.markPaid(sdkOrder);
        WeChatRecharge.PayResult(new PayResp());
        TestGame.waitFor(() -> TestGame.listener.pays.size() == 2);
        assertEquals(1, TestGame.listener.pays.get(1)[0]);
        assertEquals("cp-1", TestGame.listener.pays.get(1)[1]);
        assertEquals("微信", TestGame.listener.pays.get(1)[3]);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h5PayNeedsNoAppAndOpensThePayPage() {
        show();
        click("bt_gopay");
        TestGame.waitFor(() -> true);
        // WeChat pay needs the app: nothing happens
        assertTrue(TestGame.server.orders().isEmpty());
        assertTrue(dialog.isShowing());

        // Tapping the second row moves the selection and records 822 as Constants.LAST_PAY_TYPE2.
        holder(1).itemView.performClick();
        TestGame.waitFor(() -> checked(1));
        assertFalse(checked(0));
        assertEquals(822, Constants.LAST_PAY_TYPE2);

        click("bt_gopay");
        // The H5 channel needs no app: an order is made and a VIEW intent opens the pay page for
        // that order; marking it paid then reports code 1 with the other channel name.
        TestGame.waitFor(() -> TestGame.server.orders().size() == 1);
        TestGame.waitFor(() -> shadowOf(TestGame.activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(TestGame.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().endsWith("/pay/h5?order=" + TestGame.server.orders().get(0)));
        TestGame.server.markPaid(TestGame.server.orders().get(0));
        TestGame.waitFor(() -> TestGame.listener.pays.size() == 1);
        assertEquals(1, TestGame.listener.pays.get(0)[0]);
        assertEquals("支付宝", TestGame.listener.pays.get(0)[3]);
    }

    @Test
    public void closeCancelsAndNoChannelAsksToChoose() {
        // No row matches this pay type, so nothing is preselected and paying asks the user to
        // choose.
        Constants.LAST_PAY_TYPE2 = 12345;
        show();
        assertFalse(checked(0) || checked(1));
        click("bt_gopay");
        assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());

        // Closing reports code 2 with the game's order number and dismisses the dialog.
        click("iv_close");
        TestGame.waitFor(() -> TestGame.listener.pays.size() == 1);
        assertEquals(2, TestGame.listener.pays.get(0)[0]);
        assertEquals("cp-1", TestGame.listener.pays.get(0)[1]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Keeps the latest dialog for the helpers below and waits until both rows are bound.
     */
    private void show() {
        new RechargePayDialog().show(payData);
        dialog = ShadowDialog.getLatestDialog();
        TestGame.waitFor(() -> recycler().getChildCount() == 2);
    }

    /**
     * Looks the view id up by name through ResourceUtil and clicks it inside this dialog only.
     */
    private void click(String id) {
        dialog.findViewById(ResourceUtil.getId(TestGame.activity, id)).performClick();
    }

    private RecyclerView recycler() {
        return dialog.findViewById(ResourceUtil.getId(TestGame.activity, "recyclerView"));
    }

    private PayItemAdapter.ViewHolder holder(int position) {
        RecyclerView rv = recycler();
        // Measuring and laying out at 600 by 600 makes sure the holder exists, since
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        rv.measure(0, 0);
        rv.layout(0, 0, 600, 600);
        return (PayItemAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    private boolean checked(int position) {
        // A row counts as chosen when its check icon is selected.
        return holder(position).ivCheck.isSelected();
    }
}

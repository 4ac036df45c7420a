/*
 * Asks the server for an order's status and reports the outcome through
 * DradeVanNotifier.notifyPayResult, with code 1 for paid and 3 for failed. queryPayIndent makes a
 * single query. querySubscriptIndent posts itself again every 1500 ms, counting in the static
 * retryCount, until the order is paid or the retries run out. Both derive the channel name from
 * the pay type in the same way.
 */
package com.dradevan.sdk.ui.present;

import com.dradevan.base.PowerBase;
import com.dradevan.base.DradeVanNotifier;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.util.LogTool;
import com.dradevan.base.util.MainLooper;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.bean.IndentStatusBean;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.dialog.DialogManage;

/**
 * 主动查询订单状态
 */
public class QueryPayIndentPresent {

    /**
     * 查询充值订单状态，并通知支付结果
     *
     * @param payData 订单数据
     * @param isH5Pay 是否H5支付
     */
    public static void queryPayIndent(PayData payData, boolean isH5Pay, boolean isQR) {
        LogTool.e("这是queryPayIndent的查询");
        // Pay types 431, 759 and 773 are reported as 微信 and 265, 774 and 822 as 支付宝; any other
        // type keeps the core pay channel name.
        String corePayName = payData.getCorePayChannel();
        if (payData.getPayType() == 431 || payData.getPayType() == 759 || payData.getPayType() == 773) { //微信
            corePayName = "微信";
        } else if (payData.getPayType() == 265 || payData.getPayType() == 774 || payData.getPayType() == 822) {  //支付宝
            corePayName = "支付宝";
        }
        final String finalPayName = corePayName;
        HttpClient.querySdkIndent(payData.getSdkOrderNum(), new BaseHttpListener<IndentStatusBean>() {
            @Override
            public void onFail(NetError error) {
                handleFail(error, false);
                // A failed request reports code 3 with an empty message after the default failure
                // handling.
                DradeVanNotifier.notifyPayResult(3, payData.order_num, payData.getSdkOrderNum(), finalPayName, "");
            }

            @Override
            public void onNext(IndentStatusBean indentStatusBean) {
                super.onNext(indentStatusBean);
                // Missing data or status 0 counts as unpaid and is reported as code 3 with the
                // 支付失败 message.
                if (indentStatusBean.data == null || indentStatusBean.data.status == 0) {
                    DradeVanNotifier.notifyPayResult(3, payData.order_num, payData.getSdkOrderNum(), finalPayName, "支付失败");
                } else {
                    DradeVanNotifier.notifyPayResult(1, payData.order_num, payData.getSdkOrderNum(), finalPayName, "");
                    // Only coin orders show the success toast; for them, an H5 or QR payment also
                    // posts event 202 and closes the pay dialog.
                    if (payData.isCoin()) {
                        if (isH5Pay || isQR) {
                            PowerBase.getPoweEventBus().post(202);
                            DialogManage.closePayDialog(payData.isCoin());
                        }
                        ToastUtil.toast(ResourceUtil.getString("dradevan_pay_success"));
                    }
                }
            }
        });
    }

    /**
     * Static, so all subscription queries share one counter; it goes back to 0 after a success or
     * after the final failure.
     */
    public static int retryCount = 0;

    public static void querySubscriptIndent(PayData payData) {
        // Starts empty, so a pay type outside both groups reports an empty channel name here
        // rather than the core channel.
        String corePayName = "";
        if (payData.getPayType() == 431 || payData.getPayType() == 759 || payData.getPayType() == 773) { //微信
            corePayName = "微信";
        } else if (payData.getPayType() == 265 || payData.getPayType() == 774 || payData.getPayType() == 822) {  //支付宝
            corePayName = "支付宝";
        }
        final String finalPayName = corePayName;
        HttpClient.querySdkIndent(payData.getSdkOrderNum(), new BaseHttpListener<IndentStatusBean>() {
            @Override
            public void onFail(NetError error) {
                // A request failure takes the same retry path as an unpaid status.
                queryFail();
            }

            public void queryFail() {
                // A failure or status 0 retries after 1500 ms while retryCount ≤ 3. Example:
                // retryCount goes 1, 2, 3, 4 over four retries, and the fifth failed query reports
                // code 3.
                if (retryCount > 3) {
                    DradeVanNotifier.notifyPayResult(3, payData.order_num, payData.getSdkOrderNum(), finalPayName, "");
                    retryCount = 0;
                } else {
                    retryCount++;
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each retry works out the name again and sends a new query with a new
                            // listener.
                            querySubscriptIndent(payData);
                        }
                    }, 1500);
                }
            }

            @Override
            public void onNext(IndentStatusBean indentStatusBean) {
                super.onNext(indentStatusBean);
                if (indentStatusBean.data == null || indentStatusBean.data.status == 0) {
                    queryFail();
                } else {
                    DradeVanNotifier.notifyPayResult(1, payData.order_num, payData.getSdkOrderNum(), finalPayName, "");
                    ToastUtil.toast(ResourceUtil.getString("dradevan_pay_success"));
                    retryCount = 0;
                }
            }
        });
    }

}

/*
 * Shows a payment-method dialog for one PayData order. It lists channels from the shared
 * Constants.PAY_TYPE_LIST2 and remembers the last chosen channel in Constants.LAST_PAY_TYPE2. show
 * preselects a channel, builds the dialog and fills the list, and row taps change selectedPay and
 * the isCheck flags. The pay button checks whether the matching app is installed and calls
 * startPayIndent, which dismisses the dialog and requests payment through HttpClient.getPayResult.
 * Closing instead posts a cancel result on the event bus.
 */
package com.dradevan.sdk.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Button;

import com.dradevan.base.Constants;
import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.PayData;
import com.dradevan.base.bean.PayResultData;
import com.dradevan.base.bean.SdkConfigBean;
import com.dradevan.base.present.PowerReportPresent;
import com.dradevan.base.ui.recycler.RecyclerItemCallback;
import com.dradevan.base.ui.recycler.SyLinearLayoutManager;
import com.dradevan.base.util.ClickUtils;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.base.util.ToastUtil;
import com.dradevan.sdk.net.HttpClient;
import com.dradevan.sdk.ui.adapter.PayItemAdapter;

import java.util.HashMap;

public class RechargePayDialog {

    private BaseDialog payDialog;
    /**
     * The channel the pay button will charge. It is set by show's preselection or by a row tap,
     * and stays null until one of them picks a channel.
     */
    private SdkConfigBean.DataBean.Pay selectedPay;
    private PayItemAdapter payItemAdapter;


    private void dismiss() {
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    /**
     * 初始化支付方式适配器
     */
    private PayItemAdapter initPayAdapter(Activity activity) {
        payItemAdapter = new PayItemAdapter(activity);
        payItemAdapter.setRecItemClick(new RecyclerItemCallback<SdkConfigBean.DataBean.Pay, PayItemAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, SdkConfigBean.DataBean.Pay pay, int action, PayItemAdapter.ViewHolder holder) {
                super.onItemClick(position, pay, action, holder);
                selectedPay = pay; //选中的支付方式
                // Only rows whose pay_channel equals the tapped one are checked. The channel is
                // then remembered, and the adapter data is cleared and reset so every row redraws
                // its state.
                for (SdkConfigBean.DataBean.Pay item : Constants.PAY_TYPE_LIST2) {
                    if (item.pay_channel.equals(pay.pay_channel)) {
                        item.isCheck = true;
                    } else {
                        item.isCheck = false;
                    }
                }

                Constants.LAST_PAY_TYPE2 = pay.pay_channel;
                //刷新数据
                payItemAdapter.clearData();
                payItemAdapter.setData(Constants.PAY_TYPE_LIST2);
            }
        });
        payItemAdapter.setData(Constants.PAY_TYPE_LIST2);
        return payItemAdapter;
    }

    /**
     * 初始化recycleVier
     */
    private void initRecyclerView(Activity activity) {
        RecyclerView recyclerView = payDialog.findViewById(ResourceUtil.getId(activity, "recyclerView"));
        LinearLayoutManager layoutManager = new SyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(initPayAdapter(activity));
    }

    /**
     * 显示充值界面
     */
    public void show(PayData payData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("goods_name", payData.goods_name);
        map.put("goods", payData.goods_id);
        map.put("amount", payData.getAmountDouble());
        PowerReportPresent.reportToSdk(map, "app_pay_window_show");

        final Activity activity = PowerBase.mActivity;

        // With a remembered channel, only the match is checked. With LAST_PAY_TYPE2 at 0, each
        // pass re-checks item 0, so three channels with no history end with item 0 selected. A
        // remembered channel missing from the list leaves none checked and selectedPay unchanged.
        if (!Kits.Empty.check(Constants.PAY_TYPE_LIST2) && Constants.PAY_TYPE_LIST2.size() > 0) {
            for (SdkConfigBean.DataBean.Pay item : Constants.PAY_TYPE_LIST2) {
                item.isCheck = false;
                if (Constants.LAST_PAY_TYPE2 != 0) {
                    if (Constants.LAST_PAY_TYPE2 == item.pay_channel) {
                        item.isCheck = true;
                        selectedPay = item;
                    }
                } else {
                    Constants.PAY_TYPE_LIST2.get(0).isCheck = true;
                    selectedPay = Constants.PAY_TYPE_LIST2.get(0);
                }
            }
        }

        payDialog = new BaseDialog.Builder(activity, "ps_dialog_pay", getClass().getName())
                .widthDp(320)
                .addViewOnclick(ResourceUtil.getId(activity, "iv_close"), v -> {
                    PowerReportPresent.reportToSdk(null, "app_pay_window_close");
                    PayResultData payResult = new PayResultData();
                    payResult.setPay_status(2); //取消支付
                    payResult.setCp_order_id(payData.order_num);
                    // Event 200 carries the order number, so listeners learn this order closed
                    // unpaid.
                    PowerBase.getPoweEventBus().post(200, payResult);
                    dismiss();
                })
                .addViewOnclick(ResourceUtil.getId(activity, "bt_gopay"), v -> {
                    // Also catches a null selection left when the remembered channel is not in the
                    // list.
                    if (Kits.Empty.check(selectedPay)) {
                        ToastUtil.toast("请选择充值方式");
                        return;
                    }

                    // Channels 822 and 773 skip the installed-app check. Otherwise a name
                    // containing 支付宝 uses isAliPayInstalled, and any other name uses
                    // isWXInstalled.
                    //渠道822和773不判断原生应用是否安装
                    boolean skipInstallCheck = selectedPay.pay_channel == 822 || selectedPay.pay_channel == 773;
                    // Stays false for skipped channels, since startPayIndent recomputes the skip
                    // and proceeds anyway.
                    boolean isAppInstalled = false;
                    if (!skipInstallCheck) {
                        if (selectedPay.pay_channel_name.contains("支付宝")) {
                            isAppInstalled = Kits.Package.isAliPayInstalled(false);
                        } else {
                            isAppInstalled = Kits.Package.isWXInstalled(false);
                        }
                    }
                    startPayIndent(payData, isAppInstalled, selectedPay);
                })
                .build();
        payDialog.show();
        payDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });

        Button gopay = payDialog.findViewById(ResourceUtil.getId(activity, "bt_gopay"));
        double price = payData.getAmountDouble();
        // The raw double is appended, so an amount of 6.0 shows as "6.0" after the localized
        // prefix.
        gopay.setText(ResourceUtil.getString("dradevan_gopay") + price);

        // The list is attached after preselection, so the adapter's first data already carries the
        // isCheck flags.
        initRecyclerView(activity);
    }

    /**
     * 启动支付
     *
     * @param isAppInstalled true 表示安装
     * @param item           支付item
     */
    public void startPayIndent(final PayData payData, boolean isAppInstalled, SdkConfigBean.DataBean.Pay item) {
        //渠道822和773不判断原生应用是否安装
        boolean skipInstallCheck = item.pay_channel == 822 || item.pay_channel == 773;

        // When neither holds, nothing happens and the dialog stays open.
        if (isAppInstalled || skipInstallCheck) {
            if (ClickUtils.isFastClick()) {
                return;
            }

            // Dismissing before the request removes the pay button from view, and the report then
            // adds the channel name as pay_type.
            dismiss();

            HashMap<String, Object> map = new HashMap<>();
            map.put("goods_name", payData.goods_name);
            map.put("goods", payData.goods_id);
            map.put("amount", payData.getAmountDouble());
            map.put("pay_type", item.pay_channel_name);
            PowerReportPresent.reportToSdk(map, "app_pay_start");
            // The request uses the selectedPay field, which matches item when called from the pay
            // button.
            HttpClient.getPayResult(selectedPay, payData);
        }
    }


}

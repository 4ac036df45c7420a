/*
 * Logs the outcome of an ad event upload. Both overrides replace the base listener's handling and
 * only write a log line.
 */
package pwr.a;

import com.dradevan.base.net.BaseHttpListener;
import com.dradevan.base.net.BaseHttpResult;
import com.dradevan.base.net.frame.NetError;
import com.dradevan.base.util.LogTool;

/**
 * 广告事件上报结果
 */
public class AdReportListener extends BaseHttpListener<BaseHttpResult> {

    @Override
    public void onNext(BaseHttpResult result) {
        LogTool.d("广告事件上报成功");
    }

    @Override
    public void onFail(NetError error) {
        LogTool.e("广告事件上报失败：" + error.getType() + " " + error.getMessage());
    }
}

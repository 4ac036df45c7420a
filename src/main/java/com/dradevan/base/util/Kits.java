/*
 * Static helpers grouped by concern: null-or-empty tests, phone and SMS code checks, stable choice
 * of a socket address per uid, installed-app probes, launching another app, clipboard access, and
 * downloading and encoding bitmaps. The validators and the installed-app probe share one rule. A
 * false result has already been explained to the user through ToastUtil, so callers only need to
 * stop.
 */
package com.dradevan.base.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dradevan.base.PowerBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

public class Kits {

    public static class Empty {

        public static boolean check(String str) {
            return str == null || str.isEmpty();
        }

        public static boolean check(Collection<?> collection) {
            return collection == null || collection.isEmpty();
        }

        /**
         * Overloads are chosen by the argument's static type, so a String held in an Object
         * variable lands here, and only null counts as empty.
         */
        public static boolean check(Object object) {
            return object == null;
        }

        /**
         * @return 非空且只含数字时为true
         */
        public static boolean isDigitsOnly(String str) {
            // The emptiness check runs first so an empty string is rejected whatever
            // TextUtils.isDigitsOnly would return for it.
            return !check(str) && TextUtils.isDigitsOnly(str);
        }
    }

    /**
     * 校验手机号，不正确时提示
     */
    public static boolean checkPhone(String phone) {
        if (Empty.check(phone)) {
            ToastUtil.toast("请输入手机号");
            return false;
        }
        // matches needs the whole string to be 1 followed by exactly ten digits. 13800000000
        // passes, while a leading +86 or a twelfth digit fails.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.toast("手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 校验短信验证码，不正确时提示
     */
    public static boolean checkVerifyCode(String code) {
        if (Empty.check(code)) {
            ToastUtil.toast("请输入验证码");
            return false;
        }
        // Four to six digits and nothing else: 12345 passes, 123 and 12a45 fail.
        if (!code.matches("\\d{4,6}")) {
            ToastUtil.toast("验证码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 按uid分配长连接地址
     *
     * @return 没有地址时为空串
     */
    public static String getSocketAddress(String uid, List<String> sockets) {
        if (Empty.check(sockets)) {
            return "";
        }
        // A uid always maps to the same entry for a given list. The remainder lies in (-size,
        // size), so abs turns it into a valid index: hash -7 with 3 sockets gives -7 % 3 = -1,
        // index 1. A null uid is hashed as the text null.
        return sockets.get(Math.abs(String.valueOf(uid).hashCode() % sockets.size()));
    }

    public static class Package {

        public static boolean isWXInstalled(boolean isToast) {
            return isInstalled("com.tencent.mm", "微信", isToast);
        }

        public static boolean isAliPayInstalled(boolean isToast) {
            return isInstalled("com.eg.android.AlipayGphone", "支付宝", isToast);
        }

        public static boolean isInstalled(String packageName, String appName, boolean isToast) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, which becomes
                // false plus the optional toast.
                PowerBase.mApplication.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                if (isToast) {
                    ToastUtil.toast("请先安装" + appName);
                }
                return false;
            }
        }
    }

    public static class App {

        /**
         * 打开其他应用，未安装时提示
         */
        public static void startApplication(Activity activity, String packageName, String className, String appName) {
            // isInstalled has already shown the install prompt, so this just returns.
            if (!Package.isInstalled(packageName, appName, true)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(packageName, className));
            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task instead of the caller's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

        public static void copyClipboard(Context context, String text) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }

        /**
         * @return 剪贴板中的文字，没有时为空串
         */
        public static String getClipboardContent(Context context) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm.getPrimaryClip();
            // Only the first clip item is read. A missing clip, zero items or an item without text
            // all give an empty string.
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return "";
            }
            return clip.getItemAt(0).getText().toString();
        }
    }

    /**
     * 下载图片，在当前线程阻塞执行
     *
     * @return 失败时为null
     */
    public static Bitmap urlToBitmap(String url) {
        // The connection opens on the calling thread, and try-with-resources closes the stream on
        // both paths. A malformed URL is also an IOException, so it lands in the catch.
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null for data it can't decode, so null covers that case too,
            // without a log line.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogTool.e("图片下载失败：" + url, e);
            return null;
        }
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}

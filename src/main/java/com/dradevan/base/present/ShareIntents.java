/*
 * Builds Android send intents aimed at one package. Text and picture shares are shaped here, and
 * every share goes through send, which checks the install, picks single or multiple send and
 * starts the activity from PowerBase.mActivity. Pictures are first written to the app cache so the
 * intent can point at a file.
 */
package com.dradevan.base.present;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dradevan.base.PowerBase;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.LogTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 没有QQ、微博SDK时，通过系统分享把内容交给已安装的应用
 */
class ShareIntents {

    /**
     * 分享文字：标题、内容、链接
     */
    static void text(String packageName, ShareInfoBean bean) {
        // Title, message and link become one newline-joined text body with no stream attached.
        send(packageName, textOf(bean.title, bean.msg, bean.url), "text/plain", null);
    }

    /**
     * 分享图片：先保存到缓存文件
     */
    static void picture(String packageName, ShareInfoBean bean) {
        // The millisecond timestamp in the name keeps successive shares from overwriting one file.
        File file = new File(PowerBase.mApplication.getCacheDir(), "dradevan_share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Kits.bitmapToByteArray(bean.bmp));
        } catch (IOException e) {
            LogTool.e("分享图片保存失败", e);
            // On a write failure, nothing is sent.
            return;
        }
        send(packageName, textOf(bean.title, bean.msg, null), "image/png", Collections.singletonList(file));
    }

    static void send(String packageName, String text, String mimeType, List<File> files) {
        // 未安装时 InitQQ/InitSina 已提示安装
        if (!Kits.Package.isInstalled(packageName, "", false)) {
            return;
        }
        Intent intent;
        // More than one file uses ACTION_SEND_MULTIPLE with a Uri list, and exactly one file uses
        // ACTION_SEND with a single stream. A null or empty list sends text only.
        if (files != null && files.size() > 1) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (File file : files) {
                uris.add(Uri.fromFile(file));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            if (files != null && !files.isEmpty()) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.get(0)));
            }
        }
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PowerBase.mActivity.startActivity(intent);
    }

    static String textOf(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!Kits.Empty.check(part)) {
                // Only parts for which Kits.Empty.check is false are kept, joined by newlines with
                // none before the first, so kept parts "A" and "B" give "A\nB".
                sb.append(sb.length() == 0 ? "" : "\n").append(part);
            }
        }
        return sb.toString();
    }
}

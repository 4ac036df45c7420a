/*
 * Everything one share may need. Which of text, url, bitmaps, file or file list is read depends on
 * the share path: ShareIntents.picture reads bmp, while text shares read title, msg and url.
 */
package com.dradevan.base.bean;

import android.graphics.Bitmap;

import java.io.File;
import java.util.List;

/**
 * 游戏发起的分享
 */
public class ShareInfoBean {
    /** 分享平台：0 无，1 微信，2 QQ，3 微博 */
    public int type;
    /** 0 会话，1 朋友圈 */
    public int share_scope;
    public String title;
    public String msg;
    public String url;
    /** 拉起游戏时带回的参数 */
    public String extra_info;
    public Bitmap bmp;
    public Bitmap thum;
    public File file;
    public List<File> files;
    /** 超话名称 */
    public String sg_name;
}

/*
 * Tests SharePresent sending shares to WeChat, QQ and Weibo and reporting them. WeChat shares
 * arrive as requests in FakeWeChat.sent, and QQ and Weibo ones as started activities popped by
 * nextStarted. Each reported share adds an app_share event, and apps are made present with
 * TestGame.install. A share link's shareExtra comes back through onResume.
 */
package com.dradevan.sdk.ui.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.dradevan.FakeWeChat;
import com.dradevan.TestGame;
import com.dradevan.base.Constants;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.Kits;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharePresentTest {

    @Before
    public void setUp() throws Exception {
        TestGame.start();
    }

    @After
    public void tearDown() {
        TestGame.stop();
    }

    @Test
    public void urlGoesToWeChatWithTheGamesSchemeAndIsReported() {
        // A given URL gets the game's scheme and the extra info appended as query parameters.
        ShareInfoBean bean = bean(1);
        bean.url = "https://g.cn/s";
        bean.extra_info = "room7";
        SharePresent.shareUrl(TestGame.activity, bean);
        WXWebpageObject page = (WXWebpageObject) wxMessage(0).mediaObject;
        assertEquals("https://g.cn/s?scheme=com.dradevan.sdk://main_activity&shareExtra=room7", page.webpageUrl);
        TestGame.waitFor(() -> TestGame.events("app_share").size() == 1);
        assertEquals("weixin", TestGame.events("app_share").get(0).getString("platform"));
        // The listener records share type 1 once.
        assertEquals(List.of(1), TestGame.listener.shareIsApi);
        // Sharing the same bean again yields the same URL, so the parameters are not appended
        // twice.
        SharePresent.shareUrl(TestGame.activity, bean);
        assertEquals(page.webpageUrl, ((WXWebpageObject) wxMessage(1).mediaObject).webpageUrl);
    }

    @Test
    public void withoutUrlTheServersShareInfoIsUsed() {
        // Without a URL, title, description and link come from the server's share info.
        SharePresent.shareUrl(TestGame.activity, bean(1));
        TestGame.waitFor(() -> FakeWeChat.sent.size() == 1);
        assertEquals("一起来冒险", wxMessage(0).title);
        assertEquals("邀请你加入游戏", wxMessage(0).description);
        assertEquals("https://example.com/invite", ((WXWebpageObject) wxMessage(0).mediaObject).webpageUrl);

        // With no share info on the server the invite request is still made but nothing reaches
        // WeChat.
        TestGame.server.app("demo_app").remove("share");
        SharePresent.shareUrl(TestGame.activity, bean(1));
        TestGame.waitFor(() -> TestGame.server.received("/share/invite").size() == 2);
        TestGame.waitFor(() -> true);
        assertEquals(1, FakeWeChat.sent.size());
    }

    @Test
    public void qqGetsTheShareAfterASecondOrIsOpenedWithoutAnId() {
        ShareInfoBean bean = bean(2);
        bean.url = "https://g.cn/q";
        SharePresent.shareUrl(TestGame.activity, bean);
        // The QQ step runs on the main looper after a delay, so the clock is moved two seconds;
        // without QQ installed only a toast appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(TestGame.activity).peekNextStartedActivity());

        TestGame.install("com.tencent.mobileqq");
        SharePresent.shareUrl(TestGame.activity, bean);
        TestGame.waitFor(() -> TestGame.events("app_share").size() == 2);
        // Right after the report no activity has started yet; nextStarted then waits for the QQ
        // intent, whose text is title, message and URL on separate lines.
        assertNull(shadowOf(TestGame.activity).peekNextStartedActivity());
        Intent intent = nextStarted();
        assertEquals("com.tencent.mobileqq", intent.getPackage());
        assertEquals("标题\n内容\nhttps://g.cn/q", intent.getStringExtra(Intent.EXTRA_TEXT));

        // With no QQ app id the share just opens QQ's splash activity and is not reported.
        Constants.QQ_APP_ID = "";
        SharePresent.share(TestGame.activity, "share_text", bean);
        assertEquals("com.tencent.mobileqq.activity.SplashActivity", nextStarted().getComponent().getClassName());
        assertEquals(2, TestGame.events("app_share").size());
    }

    @Test
    public void weiboGetsTextPictureVideoPicturesAndSuperTopic() throws Exception {
        TestGame.install("com.sina.weibo");
        ShareInfoBean bean = bean(3);
        bean.bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bean.file = new File("clip.mp4");
        bean.files = List.of(new File("a.png"), new File("b.png"));
        bean.sg_name = "冒险岛";
        // Five Weibo shares each start one activity for the Weibo package, and the action's last
        // segment plus the MIME type identify the kind.
        SharePresent.share(TestGame.activity, "share_text", bean);
        SharePresent.sharePicture(TestGame.activity, bean);
        SharePresent.shareVideo(TestGame.activity, bean);
        SharePresent.shareMultiPic(TestGame.activity, bean);
        SharePresent.shareSuperGroup(TestGame.activity, bean);
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Intent intent = nextStarted();
            assertEquals("com.sina.weibo", intent.getPackage());
            sent.add(intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1) + " " + intent.getType());
        }
        // the last started comes first
        assertEquals(List.of("SEND text/plain", "SEND_MULTIPLE image/*", "SEND video/*", "SEND image/png", "SEND text/plain"), sent);

        // With type 1, multi-picture and super-topic shares send nothing to WeChat.
        bean.type = 1;
        SharePresent.shareMultiPic(TestGame.activity, bean);
        SharePresent.shareSuperGroup(TestGame.activity, bean);
        TestGame.waitFor(() -> TestGame.events("app_share").size() == 5);
        assertTrue(FakeWeChat.sent.isEmpty());
    }

    @Test
    public void eachShareKindNeedsItsContent() throws Exception {
        ShareInfoBean bean = bean(1);
        // Picture and video shares with no content send nothing; a type 0 picture is tried next,
        // and a QQ picture with no bitmap still opens QQ.
        SharePresent.sharePicture(TestGame.activity, bean);
        SharePresent.shareVideo(TestGame.activity, bean);
        bean.type = 0;
        bean.bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        SharePresent.sharePicture(TestGame.activity, bean);
        bean.type = 2;
        bean.bmp = null;
        TestGame.install("com.tencent.mobileqq");
        SharePresent.sharePicture(TestGame.activity, bean);
        assertEquals("com.tencent.mobileqq", nextStarted().getPackage());

        bean.type = 1;
        // A WeChat text share copies the message to the clipboard after the invite request.
        SharePresent.shareText(TestGame.activity, bean);
        TestGame.waitFor(() -> TestGame.server.received("/share/invite").size() == 1);
        assertEquals("内容", Kits.App.getClipboardContent(TestGame.activity));

        ShareInfoBean missing = bean(1);
        // A picture URL the server cannot serve sends nothing, while a local file URL becomes a
        // WeChat image message.
        missing.url = TestGame.server.url() + "/missing.png";
        SharePresent.sharePictureUrl(TestGame.activity, missing);
        File png = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bean.url = Uri.fromFile(png).toString();
        SharePresent.sharePictureUrl(TestGame.activity, bean);
        TestGame.waitFor(() -> FakeWeChat.sent.size() == 1);
        assertTrue(wxMessage(0).mediaObject instanceof WXImageObject);
        TestGame.waitFor(() -> TestGame.events("app_share").size() == 2);
        // Reports keep their order: the QQ picture first, then the WeChat image.
        assertEquals(List.of("qq", "weixin"), List.of(TestGame.events("app_share").get(0).getString("platform"),
                TestGame.events("app_share").get(1).getString("platform")));
    }

    @Test
    public void resumeFromAShareLinkTellsTheGame() {
        // onResume without a share link leaves SHARE_EXTRA empty; with one, its shareExtra is
        // stored and handed to the listener once.
        Constants.SHARE_EXTRA = "";
        SharePresent.onResume(TestGame.activity);
        TestGame.activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("com.dradevan.sdk://main_activity?shareExtra=room7")));
        SharePresent.onResume(TestGame.activity);
        TestGame.waitFor(() -> true);
        assertEquals("room7", Constants.SHARE_EXTRA);
        assertEquals(List.of("room7"), TestGame.listener.shareExtras);
    }

    private static ShareInfoBean bean(int type) {
        ShareInfoBean bean = new ShareInfoBean();
        bean.type = type;
        bean.title = "标题";
        bean.msg = "内容";
        return bean;
    }

    /**
     * Waits until WeChat has received the request at that index.
     */
    private static SendMessageToWX.Req sentReq(int index) {
        TestGame.waitFor(() -> FakeWeChat.sent.size() > index);
        return (SendMessageToWX.Req) FakeWeChat.sent.get(index);
    }

    private static com.tencent.mm.opensdk.modelmsg.WXMediaMessage wxMessage(int index) {
        return sentReq(index).message;
    }

    /**
     * Waits for an activity start, then pops the latest one, so repeated calls return starts
     * newest first.
     */
    private static Intent nextStarted() {
        TestGame.waitFor(() -> shadowOf(TestGame.activity).peekNextStartedActivity() != null);
        return shadowOf(TestGame.activity).getNextStartedActivity();
    }
}

/*
 * Robolectric checks of WeChatExtension's text sharing, picture sharing and mini-program launch,
 * read back from FakeWeChat.sent, which holds each request in the order it was sent.
 * TestGame.start before each test and TestGame.stop after it frame the activity the calls use.
 * Both tests index into sent from 0, so they need the list to be empty when each test begins.
 */
package com.dradevan.wa.wechat.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.dradevan.FakeWeChat;
import com.dradevan.TestGame;
import com.dradevan.base.bean.ShareInfoBean;
import com.dradevan.base.util.Kits;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatExtensionTest {

    @Before
    public void setUp() throws Exception {
        TestGame.start();
    }

    @After
    public void tearDown() {
        TestGame.stop();
    }

    @Test
    public void sharesClipboardTextAndPictures() {
        WeChatExtension.registerWeChatAppId(TestGame.activity, "wx1");
        // The test expects shareText to take its text from the clipboard, so the copy has to come
        // first; the scene argument 1 is expected to map to the timeline scene.
        Kits.App.copyClipboard(TestGame.activity, "快来");
        WeChatExtension.shareText(TestGame.activity, 1);
        SendMessageToWX.Req text = (SendMessageToWX.Req) FakeWeChat.sent.get(0);
        assertEquals("快来", ((WXTextObject) text.message.mediaObject).text);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, text.scene);

        ShareInfoBean bean = new ShareInfoBean();
        bean.bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // sharePicture takes no scene, yet the test expects the chat-session scene, a non-empty
        // thumbnail, and the 300x300 bitmap recycled afterwards, so bean.bmp cannot be drawn or
        // reused after this call.
        WeChatExtension.sharePicture(bean);
        SendMessageToWX.Req picture = (SendMessageToWX.Req) FakeWeChat.sent.get(1);
        assertTrue(picture.message.thumbData.length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, picture.scene);
        assertTrue(bean.bmp.isRecycled());
    }

    @Test
    public void miniProgramNeedsTheApiAndWeChat() {
        // Three launches in turn: with no api, then with an api but WeChat (com.tencent.mm) not
        // installed, then with both. Only the last is expected to reach FakeWeChat, hence the size
        // of 1.
        WeChatExtension.api = null;
        WeChatExtension.startMiniProgram("gh_1", "?foo=bar", 2);
        WeChatExtension.registerWeChatAppId(TestGame.activity, "wx1");
        WeChatExtension.startMiniProgram("gh_1", "?foo=bar", 2);
        TestGame.install("com.tencent.mm");
        WeChatExtension.startMiniProgram("gh_1", "?foo=bar", 2);
        assertEquals(1, FakeWeChat.sent.size());
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) FakeWeChat.sent.get(0);
        assertEquals("gh_1", req.userName);
        assertEquals(2, req.miniprogramType);
    }
}

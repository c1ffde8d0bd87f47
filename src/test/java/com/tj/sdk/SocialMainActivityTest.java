/*
 * Runs SocialMainActivity under Robolectric against the stub SDKs and checks what it hands to
 * Android and to Unity. Each test gets a fresh activity from start(), calls its public methods as
 * Unity would, and reads the outcome from shadows: started intents, dialogs, toasts, the clipboard
 * and the log. Messages to Unity are read under the log tag "Unity", where the stub UnityPlayer
 * writes "object.method message". Ad lines such as ONBannerReceive are read under the separate
 * lowercase tag "unity". Ad answers are posted to the main looper, so ad tests call idle() before
 * asserting.
 */
package com.tj.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.galvovex.sixcorner2.wxapi.WXEntryActivity;
import com.qq.e.ads.banner.BannerView;
import com.umeng.socialize.Config;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SocialMainActivityTest {
    SocialMainActivity a;

    @Before
    public void start() {
        // weibo is static, so a value left by an earlier test would reach the new activity;
        // zeroing it before launch keeps the tests independent.
        SocialMainActivity.weibo = 0;
        // setupActivity runs the lifecycle through resume, so what onCreate sets up, such as the
        // Config.REDIRECT_URL checked below, is in place before a test body runs.
        a = Robolectric.setupActivity(SocialMainActivity.class);
    }

    /**
     * Returns only the message texts for exactly this tag, in logging order; tags are case
     * sensitive, so "Unity" and "unity" are separate lists.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Splits on the first '|' only, so "TJSDK.QQLoginResult Complete|{...}" gives the JSON after
     * the bar even if it holds '|' itself; a message with no '|' throws
     * ArrayIndexOutOfBoundsException.
     */
    static JSONObject answer(String sent) throws Exception {
        return new JSONObject(sent.split("\\|", 2)[1]);
    }

    /**
     * Registers only a package name; that is enough for getPackageInfo to succeed, which is the
     * check the stubs use to decide an app is installed.
     */
    void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(a.getPackageManager()).installPackage(p);
    }

    /**
     * The stub banner and interstitial post their answer to the main looper, so no listener fires
     * until this runs the queued tasks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The intent plays WeChat calling back; only create() runs, so the test sees the activity
     * right after onCreate has handled the extras.
     */
    static WXEntryActivity weChatAnswers(Intent answer) {
        return Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
    }

    @Test
    public void startsFromManifestAndSetsRedirect() {
        Intent launch = a.getPackageManager().getLaunchIntentForPackage("com.galvovex.sixcorner2");
        assertEquals(SocialMainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("http://sns.whalecloud.com/sina2/callback", Config.REDIRECT_URL);
    }

    @Test
    public void copyTextOpenWXTakePhoto() {
        a.copyText("hello");
        assertEquals("hello", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        a.openWX();
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // TakePhoto starts the camera for a result, so it is read from the for-result queue, not
        // with getNextStartedActivity.
        a.TakePhoto("/sdcard/p.jpg");
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/p.jpg")), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void bannerShowsReloadsAndGoes() {
        a.initGDT("app", "pos");
        a.ShowBanner(true);
        // A second ShowBanner(true) loads again: the expected log holds one ONBannerReceive per
        // call.
        a.ShowBanner(true);
        idle();
        BannerView banner = a.BV;
        assertNotNull(banner.getParent());
        a.ShowBanner(false);
        assertNull(banner.getParent());
        // With empty ids the stub banner answers onNoAD with NO_AD_PARAMS, 4001, logged as
        // "BannerNoAD Code=4001".
        a.initGDT(null, null);
        a.ShowBanner(true);
        idle();
        assertEquals(List.of("ONBannerReceive", "ONBannerReceive", "BannerNoAD Code=4001"), logs("unity"));
    }

    @Test
    public void interstitialClosesToUnity() {
        a.initGDT("app", "pos");
        a.ShowInterstitial();
        idle();
        // Dismissing the ad dialog fires the stub's onADClosed, the source of the one
        // CloseInterstitial message; the null-id attempt fails to load, so it shows no dialog and
        // sends no close.
        ShadowDialog.getLatestDialog().dismiss();
        a.initGDT(null, "pos");
        a.ShowInterstitial();
        idle();
        assertEquals(List.of("TJSDK.CloseInterstitial true"), logs("Unity"));
        assertEquals(List.of("onADReceive", "LoadInterstitialAd Fail:4001"), logs("unity"));
    }

    @Test
    public void loginWXSendsAuthRequestOnlyWithWeChatAndAppId() {
        a.setWeixin("wxid", "secret");
        assertFalse(a.isWXAppInstalled());
        a.loginWX();
        install("com.tencent.mm");
        assertTrue(a.isWXAppInstalled());
        // Cleared directly to reach the missing-id path once WeChat is installed.
        SocialMainActivity.WX_APP_ID = null;
        a.loginWX();
        // getNextStartedActivity pops the oldest started intent, so null proves neither earlier
        // loginWX call, without WeChat or without an id, started anything.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.setWeixin("wxid", "secret");
        a.loginWX();
        Intent req = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getPackage());
        assertEquals("snsapi_userinfo", req.getStringExtra("scope"));
        assertEquals("wechat_sdk_sixcorner2", req.getStringExtra("state"));
    }

    @Test
    public void weChatAnswersReachUnityAndFinish() {
        // One message per code, in order: 0 gives "success|abc" carrying the code, -2 "cancel", -4
        // "denied", -1 "unknown"; each answer finishes the activity.
        for (int code : new int[] {0, -2, -4, -1}) {
            assertTrue(weChatAnswers(new Intent().putExtra("type", 1).putExtra("errCode", code).putExtra("code", "abc")).isFinishing());
        }
        // With no errCode extra the stub treats the intent as WeChat's request: it finishes but
        // sends nothing, so only four messages are expected.
        assertTrue(weChatAnswers(new Intent().putExtra("type", 3)).isFinishing());
        assertEquals(List.of("TJSDK.WXLoginResult success|abc", "TJSDK.WXLoginResult cancel",
                "TJSDK.WXLoginResult denied", "TJSDK.WXLoginResult unknown"), logs("Unity"));
    }

    @Test
    public void loginQQOncePerSession() throws Exception {
        a.setQQZone("qq", "key");
        a.loginQQ();
        // The first session is still valid, so this call sends nothing; three messages in all are
        // expected.
        a.loginQQ();
        a.logoutQQ();
        // logout cleared openid and token, so this login starts over and the stub issues a new
        // random openid, as the inequality check confirms.
        a.loginQQ();
        SocialMainActivity b = Robolectric.setupActivity(SocialMainActivity.class);
        // With no QQ app id the stub login answers onError, the third message.
        b.setQQZone(null, null);
        b.loginQQ();
        List<String> sent = logs("Unity");
        assertEquals(3, sent.size());
        assertTrue(sent.get(0).startsWith("TJSDK.QQLoginResult Complete|{"));
        assertNotEquals(answer(sent.get(0)).getString("openid"), answer(sent.get(1)).getString("openid"));
        assertTrue(sent.get(2).startsWith("TJSDK.QQLoginResult Error|"));
    }

    @Test
    public void qqUserInfoFromEarlierLogin() throws Exception {
        a.setQQZone("qq", "key");
        a.loginQQ();
        JSONObject login = answer(logs("Unity").get(0));
        String openid = login.getString("openid"), token = login.getString("access_token");
        SocialMainActivity b = Robolectric.setupActivity(SocialMainActivity.class);
        // b never logged in; it is handed a's session, so the answer must carry the same openid.
        b.getQQUserInfo(openid, token, login.getString("expires_in"));
        // expires_in "0" sets expiresAt to the current time, and QQToken.isValid needs
        // currentTimeMillis strictly below it, so this answer is an Error.
        b.getQQUserInfo(openid, token, "0");
        List<String> sent = logs("Unity");
        assertTrue(sent.get(1).startsWith("TJSDK.QQUserInfoResult Complete|"));
        assertEquals(openid, answer(sent.get(1)).getString("openid"));
        assertTrue(sent.get(2).startsWith("TJSDK.QQUserInfoResult Error|"));
    }

    /**
     * Opens the share board, asserts its items are exactly these names in this order, and returns
     * it for clicking.
     */
    AlertDialog shareBoard(String... platforms) {
        a.share();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of(platforms), Arrays.stream(shadowOf(board).getItems()).map(String::valueOf).collect(Collectors.toList()));
        return board;
    }

    /**
     * Clicks item i on the four-platform board (0 WEIXIN_CIRCLE, 1 WEIXIN, 2 QZONE, 3 QQ) and
     * returns the share intent, or null when the stub refused the share before starting anything.
     */
    Intent pick(int i) {
        shadowOf(shareBoard("WEIXIN_CIRCLE", "WEIXIN", "QZONE", "QQ")).clickOnItem(i);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    @Test
    public void shareToQQEndsThroughOnActivityResult() {
        a.setQQZone("qq", "key");
        install("com.tencent.mobileqq");
        a.setShareContent(5, "title", "text", "http://x/i.png", "http://x/page");
        Intent send = pick(3);
        assertEquals("com.tencent.mobileqq", send.getPackage());
        assertEquals("title", send.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Uri.parse("http://x/i.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // RESULT_OK ends the waiting share with onResult, shown as a toast and sent to Unity.
        shadowOf(a).receiveResult(send, Activity.RESULT_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A new pick(3) is needed because an ended share is no longer waiting; RESULT_CANCELED
        // maps to onCancel.
        shadowOf(a).receiveResult(pick(3), Activity.RESULT_CANCELED, null);
        assertEquals(List.of("TJSDK.OnResult onResult", "TJSDK.OnResult onCancel"), logs("Unity"));
        install("com.sina.weibo");
        // Once the Weibo app is registered the board gains SINA at its head.
        shareBoard("SINA", "WEIXIN_CIRCLE", "WEIXIN", "QZONE", "QQ");
    }

    @Test
    public void shareWithoutKeysOrAppIsAnError() {
        a.setQQZone(null, null);
        a.setWeixin("wx", "secret");
        install("com.tencent.mobileqq");
        // QQ is installed but has no keys, so the stub reports onError and starts nothing; WeChat
        // below has keys but no app.
        assertNull(pick(3));
        assertNull(pick(1));
        assertEquals(List.of("TJSDK.OnResult onError", "TJSDK.OnResult onError"), logs("Unity"));
    }

    @Test
    public void sharedContentTextUrlAndLocalImage() {
        a.setWeixin("wx", "secret");
        a.setQQZone("qq", "key");
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        a.setShareContent(5, "t", "x", "/sdcard/i.png", "u");
        // A path without an http prefix is sent as a file URI.
        assertEquals(Uri.fromFile(new File("/sdcard/i.png")), pick(3).getParcelableExtra(Intent.EXTRA_STREAM));
        // setShareContent2 has no image, so no platform keeps the earlier picture as EXTRA_STREAM.
        a.setShareContent2("text", "http://x/page");
        for (int i = 0; i < 4; i++) {
            Intent send = pick(i);
            assertEquals("text", send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("http://x/page", send.getStringExtra("targetUrl"));
            assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void weChatShareAnswerEndsTheShare() {
        a.setWeixin("wx", "secret");
        install("com.tencent.mm");
        pick(1);
        // With no activity result replayed, this type-2 answer alone ends the waiting WEIXIN share
        // through endShare(0).
        weChatAnswers(new Intent().putExtra("type", 2).putExtra("errCode", 0));
        assertEquals(List.of("TJSDK.OnResult onResult"), logs("Unity"));
    }
}

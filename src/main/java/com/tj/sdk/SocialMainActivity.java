/*
 * Hosts the Unity player and gives Unity scripts native calls for social login, sharing,
 * clipboard, camera and ad display. Results go back through UnityPlayer.UnitySendMessage to a game
 * object named "TJSDK". The configuration calls (setWeixin, setQQZone, setSinaWeibo, initGDT) must
 * run first, because later calls read the static ids they store. Share data is staged per platform
 * in five ShareContent fields by setShareContent or setShareContent2, and share() then opens a
 * panel that pairs those fields with platforms by position. Login, user-info and share outcomes
 * arrive asynchronously through listeners that forward a status string to Unity.
 */
package com.tj.sdk;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.net.utils.SocializeNetUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.List;

public class SocialMainActivity extends UnityPlayerActivity {

	//成员变量区********************************************************************************* 
	static SocialMainActivity activity = null;
	/**
	 * Null until setWeixin runs; read when WXapi is first created and when loginWX registers the
	 * app.
	 */
	static String WX_APP_ID = null;
	/**
	 * Null until setQQZone runs; read by Tencent.createInstance in loginQQ and getQQUserInfo.
	 */
	static String QQ_APP_ID =  null;
	/**
	 * Stored by initGDT and read when ShowBanner and ShowInterstitial construct their ads.
	 */
	static String GDT_APPID = null; 
	static String GDT_PosID = null; 
	/**
	 * share() sets this to 1 when the Weibo package is found, and the Sina entry appears in the
	 * panel only while it is 1.
	 */
	static int weibo = 0; 
	
	
	//*****************广点通模块************************
	BannerView BV;//广点通
	InterstitialAD IAD;
	//***********************************************
	//各平台分享数据包
	ShareContent SINA_Content = new ShareContent();
	ShareContent WEIXIN_CIRCLE_Content = new ShareContent();
	ShareContent WEIXIN_Content = new ShareContent();
	ShareContent QZONE_Content = new ShareContent();
	ShareContent QQ_Content = new ShareContent();
	//*****************************************************
	private IWXAPI WXapi;//微信
	private Tencent QQapi; //qq
	/**
	 * Shared by both share panels; each outcome reaches Unity as "onResult", "onError" or
	 * "onCancel" on TJSDK.OnResult.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform"+platform);

			// Matched by enum name, so only a save to WeChat favorites shows the favorites toast,
			// and every other platform shows the shared toast.
			if(platform.name().equals("WEIXIN_FAVORITE")){
				Toast.makeText(SocialMainActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(SocialMainActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
			}
			UnityPlayer.UnitySendMessage("TJSDK", "OnResult", "onResult");
		}
		
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			UnityPlayer.UnitySendMessage("TJSDK", "OnResult", "onError");
		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			UnityPlayer.UnitySendMessage("TJSDK", "OnResult", "onCancel");
		}
	};
	
	//成员变量区********************************************************************************* 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Sets the Sina Weibo OAuth callback address the share SDK uses.
		Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

	}
	  //----------------------主要接口*******************************
    public void initGDT(String appid,String posid)
    {
    	// Only stores the ids; no ad is requested until ShowBanner or ShowInterstitial runs.
    	GDT_APPID = appid;
    	GDT_PosID  = posid;
    }
    
    public void ShowBanner(boolean yes){
		if(yes){
        	// The banner is built once and reused across show calls, with a refresh interval of
        	// 30.
        	if(BV==null){
        		BV  = new BannerView(this,ADSize.BANNER,GDT_APPID,GDT_PosID);
        		BV.setRefresh(30);
        	
        		BV.setADListener(new AbstractBannerADListener(){

					@Override
					public void onNoAD(int errorCode) {
						Log.i("unity", "BannerNoAD Code="+errorCode);						
					}
					@Override
					public void onADReceiv() {
						Log.i("unity", "ONBannerReceive");	
						
					}
            		
            	});      
        		// The view is attached inside a UI-thread runnable because view hierarchy changes
        		// must happen on that thread.
        		this.runOnUiThread(new Runnable(){
        			public void run() {   	               	 
        				addContentView(BV,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM));        	 
        			}
        		});
        	}

			// Runs on every ShowBanner(true), so repeated calls reload an ad into the existing
			// banner.
			BV.loadAD();
        }else {
        	// Hiding when no banner exists does nothing.
        	if(BV!=null)
        	{
        		this.runOnUiThread(new Runnable(){
        			public void run() {   	               	 
        				// Clearing BV after destroy makes the next ShowBanner(true) build and
        				// attach a fresh banner.
        				BV.destroy();
             			BV = null;
        			}});     	
        	}
        } 
    }
    public void ShowInterstitial()
    {
    	// A new interstitial is created on each call and shown as soon as its ad arrives.
    	final InterstitialAD iad = new InterstitialAD(this,GDT_APPID,"YOUR_INTERSTITIAL_POS_ID"); // 传入Activity
    	iad.setADListener(new AbstractInterstitialADListener() {

    		    
    		    @Override
    		    public void onADReceive() {
    		        Log.i("unity", "onADReceive");
    		        iad.show();
    		    }

    		    // 广告关闭时调用
    		    @Override
    		    public void onADClosed() {
        			// Only closing is reported to Unity; a failed load in onNoAD is just logged,
        			// so Unity gets no message then.
        			UnityPlayer.UnitySendMessage("TJSDK", "CloseInterstitial", "true");   		        
    		    }

    		    @Override
    		    public void onNoAD(int errorCode) {
    		        Log.i("unity", "LoadInterstitialAd Fail:" + errorCode);
    		        
    		    }
    		});
    	iad.loadAD();
    	
    }
	//******************************************************
    
	public void setWeixin(String wxID,String wxSecret)
	{
		WX_APP_ID = wxID;
		PlatformConfig.setWeixin(wxID, wxSecret);

	}
	public void setSinaWeibo(String appKey,String appSecret)
	{

		// Unlike the other two platforms, no Sina id is kept here; the key only goes into
		// PlatformConfig.
		PlatformConfig.setSinaWeibo(appKey, appSecret);
	}
	public void setQQZone(String qid,String qkey)
	{
		QQ_APP_ID = qid;
		PlatformConfig.setQQZone(qid, qkey);
	}

	//微信相关功能
	public boolean isWXAppInstalled()
	{
		// WXapi is created lazily with whatever WX_APP_ID holds at that moment, so a later
		// setWeixin does not rebuild it.
		if(WXapi==null)
		WXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		return WXapi.isWXAppInstalled();
	}
	
	public void openWX()
	{
		Intent i = new Intent();
		// Starts WeChat's launcher activity by explicit component name; startActivity throws
		// ActivityNotFoundException if that component is absent.
		ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setComponent(cmp);
		startActivity(i);		
	}
		
	@SuppressLint("NewApi")
	public void copyText(final String text)
	{
		// The clipboard write runs on the UI thread and stores the text as a plain-text clip
		// labelled "data".
		runOnUiThread(new Runnable(){
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("data", text));
			}
	  });	
	}	
	
	public void TakePhoto(String path)
	{
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full image to the given path; the result with request code 1
		// reaches onActivityResult, which does not notify Unity.
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		startActivityForResult(i, 1);
	}
	public void loginWX() {
		// If WeChat is not installed the call silently does nothing, and the auth response is not
		// handled in this class.
		if (isWXAppInstalled()) {

			WXapi.registerApp(WX_APP_ID);
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_sixcorner2";
			WXapi.sendReq(req);
		}
	}
	//QQ接口
	public void loginQQ()
	{
		if(QQapi ==null)
			QQapi = Tencent.createInstance(QQ_APP_ID, this);
		
		// If the session is already valid, no login runs and Unity gets no QQLoginResult message.
		if(!QQapi.isSessionValid()){			
			QQapi.login(this, "all", new IUiListener(){

				@Override
				public void onCancel() {
					UnityPlayer.UnitySendMessage("TJSDK", "QQLoginResult", "Cancel");
				}

				@Override
				public void onComplete(Object response) {
					// The response object is appended after "Complete|" in its string form, so
					// Unity must split on the first bar.
					UnityPlayer.UnitySendMessage("TJSDK", "QQLoginResult", "Complete|"+response);
				}

				@Override
				public void onError(UiError error) {
					UnityPlayer.UnitySendMessage("TJSDK", "QQLoginResult", "Error|"+error);
				}
	
			});
		}
		
	}
	public void logoutQQ()
	{
		Log.v("unity","logoutQQ");
		// QQapi exists only after loginQQ or getQQUserInfo has run.
		QQapi.logout(this);
		Log.v("unity","logoutOK");
	}
		
	/**
	 * The token and openid set here replace the session's own.
	 */
	public void getQQUserInfo(String openid,String token,String expires_in)
	{
		if(QQapi ==null)
			QQapi = Tencent.createInstance(QQ_APP_ID, this);
		// Because these values overwrite the session, an openid and token saved from an earlier
		// login can fetch user info without logging in again.
		QQapi.setOpenId(openid);
		QQapi.setAccessToken(token,expires_in);		
		UserInfo info = new UserInfo(this,QQapi.getQQToken());
		info.getUserInfo(new IUiListener(){

			@Override
			public void onCancel() {
				UnityPlayer.UnitySendMessage("TJSDK", "QQUserInfoResult", "Cancel");
			}

			@Override
			public void onComplete(Object response) {
				UnityPlayer.UnitySendMessage("TJSDK", "QQUserInfoResult", "Complete|"+response);
				
			}

			@Override
			public void onError(UiError error) {
				UnityPlayer.UnitySendMessage("TJSDK", "QQUserInfoResult", "Error|"+error);
			}
			
		});	
	}
	//分享
	 public void setShareContent(int plat,String title,String content,String ImgUrl,String webUrl)
	 {
		 // A null ImgUrl leaves image null, so that platform shares without media.
		 UMImage image =null;
		 if(ImgUrl!=null)
		 image = parseShareImage(ImgUrl);

		 // Codes map 1 Sina, 2 WeChat moments, 3 WeChat, 4 QZone, 5 QQ; for example
		 // setShareContent(3, ...) fills only WEIXIN_Content, and any other code changes nothing.
		 switch(plat){
		 case 1:
			 SINA_Content.mTitle =title;
			 SINA_Content.mText = content;
			 SINA_Content.mMedia =image;
			 SINA_Content.mTargetUrl = webUrl;

			 break;
		 case 2://WeiXinCircle
			 WEIXIN_CIRCLE_Content.mTitle =title; 
			 WEIXIN_CIRCLE_Content.mText = content;
			 WEIXIN_CIRCLE_Content.mMedia =image;
			 WEIXIN_CIRCLE_Content.mTargetUrl = webUrl;
			 
			 break;
		 case 3:
			 WEIXIN_Content.mTitle =title; 
			 WEIXIN_Content.mText = content;
			 WEIXIN_Content.mMedia =image;
			 WEIXIN_Content.mTargetUrl = webUrl;
			 break;
		 case 4:
			 QZONE_Content.mTitle =title; 
			 QZONE_Content.mText = content;
			 QZONE_Content.mMedia =image;
			 QZONE_Content.mTargetUrl = webUrl;
			 break;
		 case 5:
			 QQ_Content.mTitle =title; 
			 QQ_Content.mText = content;
			 QQ_Content.mMedia =image;
			 QQ_Content.mTargetUrl = webUrl;
			 break;
		 }
		 	 
	 }
	 public void setShareContent2(String content,String webUrl)
	 {
		 // Gives all five platforms the same text and URL and clears any title and image set
		 // earlier.
		 String title = null;
		 UMImage image = null;
			 //sina
			 SINA_Content.mTitle =title;
			 SINA_Content.mText = content;
			 SINA_Content.mMedia =image;
			 SINA_Content.mTargetUrl = webUrl;

			 //wecircle
			 WEIXIN_CIRCLE_Content.mTitle =title; 
			 WEIXIN_CIRCLE_Content.mText = content;
			 WEIXIN_CIRCLE_Content.mMedia =image;
			 WEIXIN_CIRCLE_Content.mTargetUrl = webUrl;
			 
			 //wechat
			 WEIXIN_Content.mTitle =title; 
			 WEIXIN_Content.mText = content;
			 WEIXIN_Content.mMedia =image;
			 WEIXIN_Content.mTargetUrl = webUrl;
			 //q zone
			 QZONE_Content.mTitle =title; 
			 QZONE_Content.mText = content;
			 QZONE_Content.mMedia =image;
			 QZONE_Content.mTargetUrl = webUrl;
			 QQ_Content.mTitle =title; 
			 QQ_Content.mText = content;
			 QQ_Content.mMedia =image;
			 QQ_Content.mTargetUrl = webUrl;
	 }


	@SuppressLint("NewApi")
	public void share()
	{
		// The Weibo check runs on the calling thread before the panel is posted to the UI thread.
		if(isWbInstall(activity)){
			weibo = 1;
		}
	   	this.runOnUiThread(new Runnable(){
			public void run() {				
				if(weibo==1)
				{
					// Display and content lists pair by position, SINA with SINA_Content and so
					// on; the branch without Weibo drops Sina from both lists so the positions
					// stay aligned.
					new ShareAction(SocialMainActivity.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ)
					.setContentList( SINA_Content, WEIXIN_CIRCLE_Content,WEIXIN_Content,QZONE_Content,QQ_Content)
					.setCallback(umShareListener).open();				
				}
				else
				{
					new ShareAction(SocialMainActivity.this).setDisplayList( SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ)
					.setContentList(WEIXIN_CIRCLE_Content,WEIXIN_Content,QZONE_Content,QQ_Content)
					.setCallback(umShareListener).open();					
				}
			}});	   	
	}
	/**
	 * Scans every installed package for the exact name com.sina.weibo; a null package list yields
	 * false.
	 */
	public static boolean isWbInstall(Context context){
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		if(pinfo != null){
			for(int i=0;i < pinfo.size();i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equals("com.sina.weibo"))
					return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,final Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		// Forwarding lets the share SDK receive results of activities it started, such as platform
		// authorization screens.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result","onActivityResult");

	}
	
	private UMImage parseShareImage(String imgName){
		Log.v("unity",imgName);
		UMImage shareImage = null;
		// Names starting with http are loaded as remote images; anything else is treated as a
		// local file path.
		if (SocializeNetUtils.startWithHttp(imgName)) {
			shareImage = new UMImage(this, imgName);
		} else { // 本地图片
			shareImage = new UMImage(this, new File(imgName));
		}
		
		return shareImage;
		
	}

}

/*
 * Receives WeChat callbacks: login responses of type 1 are turned into a WXLoginResult string sent
 * to the Unity object TJSDK, and the activity then closes, while type 2 responses go to the parent
 * class.
 */
package com.galvovex.sixcorner2.wxapi;

import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.unity3d.player.UnityPlayer;

public class WXEntryActivity extends WXCallbackActivity {
    public void onReq(BaseReq req) {
        super.onReq(req);
    }

    public void onResp(BaseResp resp) {
        // Types other than 1 and 2 get no handling, and the activity stays open.
        switch (resp.getType()) {
            case 1:
                Log.v("unity", "result = " + resp.errCode);
                switch(resp.errCode) {
                    case -2: 
                        UnityPlayer.UnitySendMessage("TJSDK", "WXLoginResult", "cancel");
                        break;
                    case -4: 
                        UnityPlayer.UnitySendMessage("TJSDK", "WXLoginResult", "denied");
                        break;
                    case 0: 
                        // The cast relies on a successful type-1 response being an auth response;
                        // its code is appended after a pipe, giving for example success|abc.
                        SendAuth.Resp response = (SendAuth.Resp) resp;
                        UnityPlayer.UnitySendMessage("TJSDK", "WXLoginResult", "success|" + response.code);
                        break;
                    default: 
                        UnityPlayer.UnitySendMessage("TJSDK", "WXLoginResult", "unknown");
                        break;
                }
                // This runs after every login outcome, so the screen closes only once Unity has
                // been sent the result.
                finish();
                break;
            case 2:
                super.onResp(resp);
                break;
        }
    }
}

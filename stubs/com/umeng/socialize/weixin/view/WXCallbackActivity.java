// Stand-in for Umeng's WeChat callback: WeChat's answer (extras "type", "errCode", "code") goes to onResp,
// its request (no "errCode") to onReq.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final int type = intent.getIntExtra("type", 0);
        if (!intent.hasExtra("errCode")) {
            onReq(new BaseReq() {
                public int getType() {
                    return type;
                }
            });
            return;
        }
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = intent.getStringExtra("code");
        BaseResp resp = type == 1 ? auth : new BaseResp() {
            public int getType() {
                return type;
            }
        };
        resp.errCode = intent.getIntExtra("errCode", 0);
        onResp(resp);
    }

    public void onReq(BaseReq req) {
        finish();
    }

    public void onResp(BaseResp resp) {
        // Only a share answer (type 2) is passed on and a login answer is dropped, while Umeng
        // hands every answer to its WeChat handler.
        if (resp.getType() == 2) UMShareAPI.get(this).endShare(resp.errCode);
        finish();
    }
}

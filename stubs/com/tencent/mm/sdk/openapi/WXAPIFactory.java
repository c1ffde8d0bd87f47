// Stand-in for the WeChat SDK: its IWXAPI hands requests to WeChat (package com.tencent.mm) as Intents.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    private static final String WECHAT = "com.tencent.mm";

    /**
     * checkSignature is ignored here; in the WeChat SDK it makes the API check WeChat's app
     * signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            public boolean registerApp(String id) {
                if (TextUtils.isEmpty(id)) return false;
                registered = id;
                return true;
            }

            public boolean sendReq(BaseReq req) {
                if (registered == null) return false;
                Intent intent = new Intent().setPackage(WECHAT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appId", registered).putExtra("package", context.getPackageName())
                        .putExtra("type", req.getType());
                if (req instanceof SendAuth.Req) {
                    intent.putExtra("scope", ((SendAuth.Req) req).scope).putExtra("state", ((SendAuth.Req) req).state);
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}

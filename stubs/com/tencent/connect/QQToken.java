// Stand-in for the QQ SDK: a QQ session (app id, openid, access token, expiry time).
package com.tencent.connect;

import android.text.TextUtils;

public class QQToken {
    public String appId;
    public String openId;
    public String accessToken;
    public long expiresAt;

    public boolean isValid() {
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresAt;
    }
}

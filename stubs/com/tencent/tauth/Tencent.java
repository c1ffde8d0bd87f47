// Stand-in for the QQ SDK: QQ sign-in is not rebuilt; login signs a new user in with a fresh openid and
// access token, kept as the session.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.QQToken;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * Unlike the QQ SDK, whose login answers only after QQ's authorization screen returns, login here
 * calls the listener before returning, with a token lasting 7776000 seconds, which is 90 days.
 */
public class Tencent {
    private static final long EXPIRES_IN = 7776000;
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        Tencent tencent = new Tencent();
        tencent.token.appId = appId;
        return tencent;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (TextUtils.isEmpty(token.appId)) {
            listener.onError(new UiError(-1, "no QQ app id", null));
            return;
        }
        setOpenId(UUID.randomUUID().toString());
        setAccessToken(UUID.randomUUID().toString(), String.valueOf(EXPIRES_IN));
        listener.onComplete(new JSONObject(Map.of("ret", 0, "openid", token.openId,
                "access_token", token.accessToken, "expires_in", EXPIRES_IN)));
    }

    public boolean isSessionValid() {
        return token.isValid();
    }

    public void logout(Context context) {
        token.openId = null;
        token.accessToken = null;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        token.accessToken = accessToken;
        token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
    }

    public QQToken getQQToken() {
        return token;
    }
}

// Stand-in for the QQ SDK: the user's info, answered for a valid session.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.Map;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers at once from the token alone; the QQ SDK asks QQ's servers.
     */
    public void getUserInfo(IUiListener listener) {
        if (token.isValid()) listener.onComplete(new JSONObject(Map.of("ret", 0, "openid", token.openId)));
        else listener.onError(new UiError(-1, "QQ session not valid", null));
    }
}

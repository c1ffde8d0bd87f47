// Stand-in for Umeng's share SDK: the share waiting for its platform's answer, one per process.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final int REQUEST_CODE = 0x5348;
    private static final UMShareAPI instance = new UMShareAPI();
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public static UMShareAPI get(Context context) {
        return instance;
    }

    void await(SHARE_MEDIA platform, UMShareListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE)
            endShare(resultCode == Activity.RESULT_OK ? 0 : resultCode == Activity.RESULT_CANCELED ? -2 : -1);
    }

    /** Ends the waiting share with a WeChat error code: 0 shared, -2 cancelled, any other failed. */
    public void endShare(int errCode) {
        UMShareListener l = listener;
        if (l == null) return;
        listener = null;
        if (errCode == 0) l.onResult(platform);
        else if (errCode == -2) l.onCancel(platform);
        else l.onError(platform, new Exception("share failed: " + errCode));
    }
}

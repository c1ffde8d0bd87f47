// Stand-in for Umeng's share SDK: the share board, and the share to the platform picked on it.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList;
    private ShareContent[] contentList;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setContentList(ShareContent... list) {
        contentList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) names[i] = displayList[i].name();
        // The board here is a plain list of enum names, where Umeng's board shows platform icons.
        new AlertDialog.Builder(activity).setItems(names, (dialog, i) -> share(i)).show();
    }

    private void share(int i) {
        SHARE_MEDIA platform = displayList[i];
        ShareContent content = contentList[i];
        if (!PlatformConfig.hasKeys(platform.keys) || !installed(platform.appPackage)) {
            listener.onError(platform, new IllegalStateException(platform + ": no keys or app not installed"));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(platform.appPackage).setType("text/plain")
                .putExtra(Intent.EXTRA_TITLE, content.mTitle).putExtra(Intent.EXTRA_TEXT, content.mText)
                .putExtra("targetUrl", content.mTargetUrl);
        if (content.mMedia != null) send.setType("image/*").putExtra(Intent.EXTRA_STREAM, content.mMedia.toUri());
        UMShareAPI.get(activity).await(platform, listener);
        activity.startActivityForResult(send, UMShareAPI.REQUEST_CODE);
    }

    private boolean installed(String appPackage) {
        try {
            activity.getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

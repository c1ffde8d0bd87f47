// Stand-in for the GDT ad SDK's interstitial: ads are not served; the ad is a plain dialog with the word AD.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.banner.BannerView;

public class InterstitialAD {
    private final Activity activity;
    private final String appId;
    private final String posId;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * No ad is fetched here, unlike the GDT SDK; the answer depends only on both ids being
     * non-empty.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) listener.onNoAD(BannerView.NO_AD_PARAMS);
            else listener.onADReceive();
        });
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage("AD").setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> listener.onADClosed()).show();
    }
}

// Stand-in for Umeng's share SDK: an image by URL or by local file.
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class UMImage {
    private final Uri uri;

    public UMImage(Context context, String url) {
        uri = Uri.parse(url);
    }

    public UMImage(Context context, File file) {
        uri = Uri.fromFile(file);
    }

    public Uri toUri() {
        return uri;
    }
}

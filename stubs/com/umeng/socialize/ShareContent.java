// Stand-in for the Umeng share SDK.
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
    public String mTitle;
    public String mText;
    public UMImage mMedia;
    public String mTargetUrl;
}

// Stand-in for Umeng share/auth (com.umeng.socialize): UMVideo, a shared video.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}

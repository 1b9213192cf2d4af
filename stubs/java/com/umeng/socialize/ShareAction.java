// Stand-in for Umeng share/auth (com.umeng.socialize): ShareAction, a share of text or a medium to a platform. No
// platform app or server is reached: share() records the share (printed, and kept in getShares() for a run to read)
// and tells the listener it started and is done.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    private static final List<ShareRecord> SHARES = Collections.synchronizedList(new ArrayList<ShareRecord>());

    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        this.media = video;
        return this;
    }

    public ShareAction withMedia(UMusic music) {
        this.media = music;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Records the share and reports it done (onStart, then onResult). */
    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        ShareRecord record = record();
        SHARES.add(record);
        System.out.println("Umeng share: " + record);
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    private ShareRecord record() {
        if (media == null) {
            return new ShareRecord(platform, "text", text, null, null, null, null, null);
        }
        if (media instanceof UMImage) {
            return new ShareRecord(platform, "image", text, null, null, null, media.toUrl(), null);
        }
        String type = media instanceof UMWeb ? "web" : media instanceof UMVideo ? "video" : "music";
        String thumb = media.getThumbImage() == null ? null : media.getThumbImage().toUrl();
        String target = media instanceof UMusic ? ((UMusic) media).getmTargetUrl() : null;
        return new ShareRecord(platform, type, text, media.getTitle(), media.getDescription(), media.toUrl(), thumb,
                target);
    }

    /** The shares made so far in this process, oldest first (a copy). */
    public static List<ShareRecord> getShares() {
        synchronized (SHARES) {
            return new ArrayList<>(SHARES);
        }
    }

    /** The latest share, or null if none. */
    public static ShareRecord getLastShare() {
        synchronized (SHARES) {
            return SHARES.isEmpty() ? null : SHARES.get(SHARES.size() - 1);
        }
    }

    /** Forgets the recorded shares. */
    public static void clearShares() {
        SHARES.clear();
    }
}

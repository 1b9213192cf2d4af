// Stand-in for Umeng share/auth (com.umeng.socialize): one share that ShareAction recorded (not a Umeng class).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareRecord {

    public final SHARE_MEDIA platform;
    /** "text", "image", "web", "video" or "music". */
    public final String type;
    /** The text passed with withText (null if none). */
    public final String text;
    /** The medium's title (for an image or text: null). */
    public final String title;
    public final String description;
    /** The page, video or music address (for an image or text: null). */
    public final String url;
    /** The image: the shared image or the medium's thumbnail (an address, a file path or "res:" and a resource name). */
    public final String image;
    /** For music, the page it links to. */
    public final String targetUrl;

    ShareRecord(SHARE_MEDIA platform, String type, String text, String title, String description, String url,
                String image, String targetUrl) {
        this.platform = platform;
        this.type = type;
        this.text = text;
        this.title = title;
        this.description = description;
        this.url = url;
        this.image = image;
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return "platform=" + platform + " type=" + type + " text=" + text + " title=" + title
                + " description=" + description + " url=" + url + " image=" + image
                + (targetUrl == null ? "" : " target=" + targetUrl);
    }
}

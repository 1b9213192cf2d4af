// Stand-in for Umeng share/auth (com.umeng.socialize): UMWeb, a shared web page.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}

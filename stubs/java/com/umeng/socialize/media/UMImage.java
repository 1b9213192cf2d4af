// Stand-in for Umeng share/auth (com.umeng.socialize): UMImage, a shared image from a resource, a file or an address.
package com.umeng.socialize.media;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, int resourceId) {
        super(resourceName(context, resourceId));
    }

    public UMImage(Context context, File file) {
        super(file.getAbsolutePath());
    }

    public UMImage(Context context, String url) {
        super(url);
    }

    /** "res:" and the resource's name, e.g. "res:com.solvator.fxtoutiao:mipmap/logo". */
    private static String resourceName(Context context, int resourceId) {
        try {
            return "res:" + context.getResources().getResourceName(resourceId);
        } catch (Resources.NotFoundException e) {
            return "res:" + resourceId;
        }
    }
}

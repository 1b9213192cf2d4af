package com.solvator.fxtoutiao.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.solvator.networklibrary.util.Logger;

import java.util.List;

/**
 * 各个应用商店工具类
 */

public class MarketUtil {
    /**
     *
     * @param appName 应用 名字 如 "com.solvator.fxtoutiao"
     */
    public static void openApp(String appName, Context mContext) {
        // The name is matched case-insensitively; see isPackageExist.
        if(isPackageExist(mContext,appName)) {
            startAPP(appName, mContext);
        } else {
            openApplicationMarket(appName,mContext);
        }
    }

    public static void openApplicationMarket(String appPackageName, Context mContext){
        try{
            String str = "market://details?id=" + appPackageName;
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(str));
            mContext.startActivity(localIntent);
        }catch (Exception e){
            // When the store activity cannot be started, a short toast is shown and the browser is
            // tried instead; any exception from that retry reaches the caller.
            e.printStackTrace();
            Toast.makeText(mContext, "\u6253\u5f00\u5e94\u7528\u5546\u5e97\u5931\u8d25", Toast.LENGTH_SHORT).show();
            openLinkBySystem("http://app.mi.com/details?id=" + appPackageName,mContext);
        }
    }

    /**
     * 调用系统浏览器打开
     *
     * @param url 要浏览的资源地址
     */
    public static void openLinkBySystem(String url, Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    public static void startAPP(String appPackageName, Context context) {
        try{

            // The launch intent comes from the package manager, and any exception while starting
            // it is only logged.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
            context.startActivity(intent);

        }catch(Exception e){
            Logger.log("open error!");
        }
    }

    public static boolean isPackageExist(Context context, String packageName) {

        boolean bRet = false;
        PackageManager pm = context.getPackageManager();
        // Scans every installed package (flags 0) and stops at the first case-insensitive name
        // match; an empty list yields false.
        List pkgList = pm.getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++)
        {
            PackageInfo pI = (PackageInfo) pkgList.get(i);
            if (pI.packageName.equalsIgnoreCase(packageName)) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }
}

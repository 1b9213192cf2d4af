/*
 * Shows an about screen with the installed app's version name, formatted into a string resource.
 * The title is left blank.
 */
package com.solvator.fxtoutiao.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseActivity;

public class AboutActivity extends BaseActivity {

  @BindView(id = R.id.tv_version) private TextView versionView;

  /**
   * Launches this screen through an explicit Intent. A context that is not an Activity may need
   * FLAG_ACTIVITY_NEW_TASK, which is not set here.
   */
  public static void start(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, AboutActivity.class);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_about_layout;
  }

  @Override protected void initWidget() {
    mCustomTitle.setTilte("");
  }

  @Override protected void initParams() {
    try {
      // Looks up this app's own package. If NameNotFoundException is thrown, it is only printed,
      // and the version view keeps its layout text.
      PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
      versionView.setText(String.format(getResources().getString(R.string.version_text), info.versionName));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * The page label returned for statistics.
   */
  @Override protected String getStatisticsTitle() {
    return "外汇头条/我的/关于";
  }
}

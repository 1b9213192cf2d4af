/*
 * Drives an in-app update from announcement to finished download. noticeUpdate stores the URL,
 * target folder and file name and shows the announcement. Its update button calls update(), which
 * swaps in a progress dialog and starts the download through RequestManager. Download callbacks
 * write the percentage into that dialog. After hideView moves the download to the background, they
 * also write it into a custom notification with id 0. On success or failure, the notification is
 * cancelled and the dialog closed. The same instance listens to both dialogs, so noticeUpdate must
 * run first to fill the download fields.
 */
package com.solvator.fxtoutiaobase.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.networklibrary.request.RequestManager;
import com.solvator.networklibrary.request.callback.DownloadCallback;

public class UpdateManager implements DownLoadDialog.IDownLoadListener, NoticeUpdateDialog.IUpdateListener {

    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private DownLoadDialog downLoadDialog;
    private NoticeUpdateDialog noticeUpdateDialog;
    private TextView rate;
    private ProgressBar mProgress;
    private String downLoadUrl;
    private String savepath;
    private String fileName;
    /**
     * notification, contentView and nm are created in hideView and stay null until then.
     */
    private Notification notification;
    private Context mContext;
    /**
     * Set by hideView; while false, the download callbacks leave the notification alone.
     */
    private boolean isNotice=false;
    private RemoteViews contentView;
    private NotificationManager nm;

    /**
     * Last percentage written to the views, from 0 to 100.
     */
    private int progress;

    public UpdateManager(Context context){
        mContext = context;
        noticeUpdateDialog = new NoticeUpdateDialog(context);
        noticeUpdateDialog.setUpdateListener(this);
    }

    /**
     * 提示有新版本的方法
     */
    public void noticeUpdate(String title, String content, String downLoadUrl, String path, String fileName) {

        this.downLoadUrl = downLoadUrl;
        this.savepath = path;
        this.fileName = fileName;

        noticeUpdateDialog.setTitle(title);
        noticeUpdateDialog.setContent(content);
        noticeUpdateDialog.show();
    }

    /**
     * 方法描述：下载更新文件
     */
    private void startDownLoad() {

        // The callbacks read mProgress, rate and downLoadDialog from this object, so update() has
        // to set them before calling this.
        RequestManager.getInstance().downloadFile(mContext, downLoadUrl, savepath, fileName, "", new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void update(long downloaded, long total) {
                // Multiplying before dividing keeps the integer result meaningful. For example,
                // 5,242,880 of 10,485,760 bytes gives 524,288,000 / 10,485,760 = 50, while
                // dividing first would give 0 for any partial download.
                progress =(int) (downloaded*100/total);
                mProgress.setProgress(progress);
                rate.setText(progress + "%");
                if(isNotice){
                    contentView.setProgressBar(R.id.progress, 100, progress, false);
                    contentView.setTextViewText(R.id.rate, progress+"%");
                    // Posting again with the same id 0 replaces the shown notification with the
                    // updated views.
                    nm.notify(0, notification);
                }
            }

            @Override
            public void onFailed(Throwable ex) {
                ToastUtil.showLongToast(mContext, mContext.getResources().getString(R.string.update_download_failure));
                // nm is still null if the user never sent the download to the background.
                if (nm != null) {
                    nm.cancel(0);
                }
                if (downLoadDialog.isShowing()) {
                    downLoadDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String filePath) {
                mProgress.setProgress(100);
                rate.setText("100%");
                if (isNotice){
                    contentView.setProgressBar(R.id.progress, 100, 100, false);
                    contentView.setTextViewText(R.id.rate, "100%");
                    nm.notify(0,notification);
                }
                // Removes notification 0 right after the 100% update above; this is skipped when
                // hideView never ran.
                if (nm != null) {
                    nm.cancel(0);
                }
                if (downLoadDialog.isShowing()) {
                    downLoadDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void update() {

        // The announcement closes here because its own update button does not close it.
        noticeUpdateDialog.dismiss();
        // A new progress dialog is built on every update() call, and the listener is registered
        // before it is shown.
        downLoadDialog = new DownLoadDialog(mContext);
        downLoadDialog.setIsforce(false);

        // These reads happen before onCreate, so both values are null here; the callbacks use the
        // values read again after show().
        mProgress = downLoadDialog.getProgress();
        rate = downLoadDialog.getRate();
        downLoadDialog.setDownLoadListener(this);

        // show() runs the dialog's onCreate, which looks up the progress bar and rate views.
        downLoadDialog.show();

        // 视图在show()之后才创建
        mProgress = downLoadDialog.getProgress();
        rate = downLoadDialog.getRate();

        //开始下载
        startDownLoad();
    }

    /**
     * Empty, so the cancel button only closes the progress dialog; nothing here touches the
     * download started in update().
     */
    @Override
    public void cancle() {

    }

    @Override
    public void hideView() {
        // The dialog's click handler has already dismissed it, so this check avoids a second
        // dismiss.
        if (downLoadDialog.isShowing()) {
            downLoadDialog.dismiss();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        // This custom layout holds the ids progress and rate that the download callbacks update.
        contentView = new RemoteViews(mContext.getPackageName(), R.layout.notice_progress_layout);
        builder.setSmallIcon(R.mipmap.logo);
        nm = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        // Repeated notify calls for each progress step then play the default sound only once.
        builder.setOnlyAlertOnce(true);
        builder.setTicker(mContext.getResources().getString(R.string.update_downloading));
        builder.setContent(contentView);
        notification = builder.build();
        // Plain assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        nm.notify(0, notification);
        // From here on, each progress callback also refreshes notification 0.
        isNotice = true;
    }
}

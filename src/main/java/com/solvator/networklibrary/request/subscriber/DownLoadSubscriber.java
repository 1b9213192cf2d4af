/*
 * Saves a downloaded ResponseBody to disk and reports progress, success and failure to a
 * DownloadCallback on the Android main thread. onNext hands the body to handleResponse, which
 * first runs the handleDownloaded hook through the base success path and then streams the body
 * into path and fileName, choosing a default folder and extension when these are missing. After
 * writing, an optional MD5 check decides whether the saved path or an error is reported. Stream
 * errors from onError, write errors and close errors all reach the listener through notifyFailure.
 */
package com.solvator.networklibrary.request.subscriber;

import android.content.Context;
import android.text.TextUtils;

import com.solvator.networklibrary.request.callback.DownloadCallback;
import com.solvator.networklibrary.util.FileVerifier;
import com.solvator.networklibrary.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public   class DownLoadSubscriber extends BaseSubscriber<ResponseBody> {
    private static final String TAG = "DownLoadSubscriber";
    private static String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static String PNG_MIME_TYPE = "image/png";
    private static String JPG_MIME_TYPE = "image/jpg";
    /**
     * Instance state reset on each save that needs it; it holds the inferred extension such as
     * ".apk".
     */
    private String fileExtension = "";

    private DownloadCallback listener;
    private String path;
    /**
     * An empty value skips verification; otherwise it is compared with the written file's hash.
     */
    private String md5;

    private String fileName;

    public DownLoadSubscriber(Context context, String path, String fileName, String md5, DownloadCallback listener) {
        super(context);
        this.path = path;
        this.fileName = fileName;
        this.listener = listener;
        this.md5 = md5;
    }

    @Override
    public  void onCompleted() {
        super.onCompleted();
    }

    @Override
    public  void onError(Throwable e) {
        super.onError(e);
        // super.onError only logs and calls the empty failure below, so this line is what tells
        // the listener.
        notifyFailure(e);
    }
    /**
     *  该方法将ResponseBody交给
     *  {@link DownLoadSubscriber#handleResponse}
     *  处理
     */
    @Override
    public  void onNext(ResponseBody responseBody) {
        handleResponse(responseBody);

    }

    /**
     * 该方法将ResponseBody写入文件，调用
     * {@link #saveResponseToFile}
     * MD5校验通过后执行回调的onSuccess
     */
    public  void handleResponse(ResponseBody res) {
        // Goes through the base onNext, which calls success and so the handleDownloaded hook
        // before any bytes are written.
        super.onNext(res);

        // Must run before onCompleted, because a null path falls back to a folder looked up
        // through context.
        saveResponseToFile(path, fileName, context, res);

    }

    /**
     * 收到ResponseBody时调用
     * 可以在子类覆写
     */
    public  void handleDownloaded(ResponseBody responseBody) {

    }

    @Override
    public  void onStart() {
        // When offline, super.onStart calls the empty failure here and clears context;
        // listener.onStart still fires afterwards.
        super.onStart();
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * 子类可以重写的方法——请求结束时，此时还没有释放掉context
     */
    @Override
    protected  void realeas() {
        super.realeas();
    }

    @Override
    public  void success(ResponseBody responseBody) {
        handleDownloaded(responseBody);
    }

    @Override
    public  void failure(Throwable e) {

    }

    private void notifyFailure(final Throwable throwable) {
        // Wrapping the throwable in an Observable and observing on the main thread makes onFailed
        // run on the UI thread, whichever thread raised the error.
        Observable.just((Object) throwable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public  void call(Object o) {
                        if (listener != null) {
                            listener.onFailed((Throwable) o);
                        }
                    }

                });
    }

    /**
     * 写文件
     *
     * @param res 请求返回的Response
     * @return 写文件过程中没有发生IO异常时为true
     */
    private boolean saveResponseToFile(String path, String fileName, Context context, ResponseBody res) {

        if (res != null && res.contentType() != null) {
            Logger.debug(TAG, "contentType:====" + res.contentType().toString());
        }

        // An extension is inferred only when the name is empty or has no dot. For example, a name
        // of "report" with type "application/pdf" gives "report.pdf"; an empty name with the APK
        // type gives the current millisecond count plus ".apk". If no content type is present, the
        // extension stays empty.
        if (TextUtils.isEmpty(fileName) || !fileName.contains(".")) {
            fileExtension = "";
            if (res.contentType() != null) {
                String contentType = res.contentType().toString();
                // toString keeps any parameters, so "image/png; charset=x" fails this equality
                // test but still ends in ".png" through the subtype branch.
                if (contentType.equals(APK_MIME_TYPE)) {
                    fileExtension = ".apk";
                } else if (contentType.equals(PNG_MIME_TYPE)) {
                    fileExtension = ".png";
                } else if (contentType.equals(JPG_MIME_TYPE)) {
                    fileExtension = ".jpg";
                } else {
                    fileExtension = "." + res.contentType().subtype();
                }
            }
            fileName = (TextUtils.isEmpty(fileName) ? String.valueOf(System.currentTimeMillis()) : fileName) + fileExtension;
        }

        if (TextUtils.isEmpty(path)) {
            // Falls back to the app-specific external files directory; concatenation turns the
            // File into its path string.
            path = "" + context.getExternalFilesDir(null);//若为空，即保存到默认路径
        }
        File   folder = new File(path);
        if (!folder.exists()) {
            // Creates any missing parent folders as well.
            folder.mkdirs();
        }

        Logger.debug(TAG, "path:===" + path);
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        try {
            try {
                File save = new File(path + File.separator + fileName);
                // OkHttp reports -1 when the length is unknown, and that value is passed on
                // unchanged to update.
                long fileSize = res.contentLength();
                Logger.log(TAG, "file length: " + fileSize);
                is = res.byteStream();
                fos = new FileOutputStream(save);
                long total = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    total += len;
                    Logger.debug(TAG, "file download: " + total + " of " + fileSize);
                    // A final copy is needed for the anonymous callback; the value emitted by just
                    // is ignored. Each read posts one update, so a 10000-byte body read in full
                    // buffers reports 4096, 8192, then 10000.
                    final long downloaded = total;
                    if (listener != null)
                        Observable.just(total)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public  void call(Long aLong) {
                                        listener.update(downloaded, fileSize);
                                    }
                                });
                }
                // Flushed before the file is read back for the MD5 check.
                fos.flush();
                Logger.debug(TAG, "file downloaded: " + total + " of " + fileSize);

                if (TextUtils.isEmpty(md5)) {
                    if (listener != null) {
                        //被观察者
                        Observable.just(path + File.separator + fileName)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public  void call(String s) {
                                        listener.onSuccess(s);
                                    }
                                });
                        Logger.debug(TAG, "file downloaded: " + total + " of " + fileSize);
                        Logger.debug(TAG, "file downloaded: is sucess");
                    }
                    //文件下载完成
                } else {

                    // Hashes the file at the full path and compares it with the expected checksum;
                    // a mismatch is reported as an error, not as success.
                    if (FileVerifier.verifyMd5(path + File.separator + fileName, md5)) {
                        if (listener != null) {
                            //被观察者
                            Observable.just(path + File.separator + fileName)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<String>() {
                                        @Override
                                        public  void call(String s) {
                                            listener.onSuccess(s);
                                        }
                                    });
                            Logger.debug(TAG, "file downloaded: " + total + " of " + fileSize);
                            Logger.debug(TAG, "file downloaded: is sucess");
                        }
                    } else {
                        if (listener != null) {
                            notifyFailure(new Throwable("MD5验证错误！"));
                        }
                        //md5校验失败
                    }


                }

                // True means no IOException occurred, even if the MD5 check failed.
                return true;
            } catch (IOException e) {
                // The finally block still closes both streams after this.
                notifyFailure(e);
                return false;
            } finally {
                // An IOException from either close falls to the outer catch and is reported as a
                // failure.
                if (is != null) is.close();
                if (fos != null) fos.close();
            }
        } catch (IOException e) {
            // 关闭流时的异常同样视为失败
            notifyFailure(e);
            return false;
        }
    }

}

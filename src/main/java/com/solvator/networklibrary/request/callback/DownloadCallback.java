/*
 * Receives download events: start, saved file path, failure, and byte progress.
 */
package com.solvator.networklibrary.request.callback;

public  interface DownloadCallback {
    void onStart();

    void onSuccess(String path);

    void onFailed(Throwable e);

    void update(long bytesRead, long contentLength);
}

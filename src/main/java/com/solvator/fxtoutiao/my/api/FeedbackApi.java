/*
 * Defines the two feedback endpoints through RequestManager, returning Observables: one uploads an
 * image form part, the other posts the feedback request.
 */
package com.solvator.fxtoutiao.my.api;

import com.solvator.fxtoutiao.my.model.UploadImgResponse;
import com.solvator.fxtoutiao.my.model.request.FeedbackRequest;
import com.solvator.fxtoutiaobase.mvp.BaseMvpApi;
import com.solvator.networklibrary.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

public class FeedbackApi extends BaseMvpApi {

    public Observable<UploadImgResponse> uploadImage(String path) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Sends one form part named imgBase64, whose value is the given string exactly as passed.
        // The string is not read as a file.
        parts.add(MultipartBody.Part.createFormData("imgBase64", path));
        return RequestManager.getInstance().uploadObservableByClass("other/feedback/upload", parts, UploadImgResponse.class);
    }

    public Observable<String> submitFeedback(FeedbackRequest request) {
        // The response body is delivered as a plain String.
        return RequestManager.getInstance().postObservableByClass("other/feedback", request, String.class);
    }
}

/*
 * Submits user feedback: each selected photo is uploaded as a base64 data URI, the returned URLs
 * are collected, and once one URL per photo has arrived, a single feedback request carries the
 * suggestion, phone, URLs and, for a logged-in user, the nickname and id. The upload chain runs on
 * an io thread, is bound to the activity's DESTROY event and delivers on the main thread; the
 * outcome reaches the view through showSuccess or showError.
 */
package com.solvator.fxtoutiao.my.presenter;

import android.text.TextUtils;
import android.util.Base64;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.my.api.FeedbackApi;
import com.solvator.fxtoutiao.my.model.UploadImgResponse;
import com.solvator.fxtoutiao.my.model.request.FeedbackRequest;
import com.solvator.fxtoutiao.util.FileUtil;
import com.solvator.fxtoutiao.widget.photoselector.model.PhotoModel;
import com.solvator.fxtoutiaobase.mvp.BasePresenter;
import com.solvator.fxtoutiaobase.mvp.BaseView;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.networklibrary.exception.ApiException;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FeedbackPresenter extends BasePresenter<FeedbackApi,FeedbackPresenter.FeedbackView> {


    @Override
    public void onCreate() {

    }

    //逐张上传图片,全部上传成功后提交反馈
    public void uploadFeedback(final String mSuggestion, final String phone , final ArrayList<PhotoModel> photos) {
        // Shared across all upload results; it is only touched in success, which runs on the main
        // thread after observeOn.
        final List<String> urls = new ArrayList<>();
        // flatMap merges the uploads, so URLs are added in the order responses arrive, which need
        // not match the order of photos.
        Observable.from(photos).flatMap(new Func1<PhotoModel, Observable<UploadImgResponse>>() {
            @Override
            public Observable<UploadImgResponse> call(PhotoModel img) {
                // Each photo is read fully into memory, on an io thread, and sent as a base64 data
                // URI string with an image/png prefix.
                byte[] data = FileUtil.File2byte(new File(img.getOriginalPath()));
                byte[] encode = Base64.encode(data, Base64.DEFAULT);
                String src = "data:image/png;base64," + new String(encode);
                return mApi.uploadImage(src);
            }
        }).subscribeOn(Schedulers.io()).compose(this.<UploadImgResponse>bindUntilEvent(ActivityLifeCycleEvent.DESTROY)).onErrorReturn(new Func1<Throwable, UploadImgResponse>() {
            @Override
            public UploadImgResponse call(Throwable throwable) {
                // Throwing here instead of returning a value keeps any upload failure as an error,
                // so the chain ends in failure rather than success.
                throw new ApiException(-1, activity.getResources().getString(R.string.posting_fail));
            }
        }).map(new Func1<UploadImgResponse, String>() {
            @Override
            public String call(UploadImgResponse response) {
                if(response == null)return null;
                return response.getResult().getUrl();
            }
        }).defaultIfEmpty(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<String>(activity) {

            @Override
            public void success(String url) {
                // An empty URL while photos exist is treated as a failed upload by throwing from
                // success.
                if(TextUtils.isEmpty(url) && !photos.isEmpty()) throw new ApiException(-1, activity.getResources().getString(R.string.posting_fail));

                if (url != null) urls.add(url);
                // The request is sent only when the count matches, e.g. with three photos the
                // third URL to arrive triggers the submit.
                if (urls.size() == photos.size()) {
                    FeedbackRequest mFeedbackRequest = new FeedbackRequest();
                    mFeedbackRequest.setSuggestion(mSuggestion);
                    mFeedbackRequest.setImgUrls(urls.toArray(new String[0]));
                    mFeedbackRequest.setPhone(phone);
                    // Nickname and user id are attached only for a logged-in user; otherwise the
                    // request carries just the suggestion, images and phone.
                    if(UserManager.getInstance().isLogin()){
                       mFeedbackRequest.setNickName(UserManager.getInstance().getUserModel().getNickName());
                        mFeedbackRequest.setUserId(UserManager.getInstance().getUserModel().getId());
                    }
                    mApi.submitFeedback(mFeedbackRequest)
                            .subscribe(new BaseSubscriber<String>(activity) {
                                @Override
                                public void success(String s) {
                                    mView.showSuccess();
                                }

                                @Override
                                public void failure(Throwable throwable) {
                                    mView.showError(throwable);
                                }
                            });
                }
            }

            @Override
            public void failure(Throwable throwable) {
                mView.showError(throwable);
            }
        });
    }


    public interface FeedbackView extends BaseView {
        void showSuccess();
        void showError(Throwable e);
    }


}

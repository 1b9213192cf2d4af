/*
 * Shows a dialog that cannot be cancelled by back or outside touch, holding a captcha image and
 * one text field, created and shown at once by the static factories. onCreateView wires the cancel
 * button, an optional text watcher and tap-to-refresh on the image, then loads the first captcha.
 * loadImage either has Glide fetch a randomized URL (find-password mode) or asks UserApi for a
 * Base64 string and decodes it into a Bitmap. dismiss hides the keyboard and hands the trimmed
 * input to the listener. The mode and the text watcher must be set before the view is created.
 */
package com.solvator.fxtoutiaobase.user.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solvator.fxtoutiaobase.GlideApp;
import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.databinding.DialogfragmentSmsverificationBinding;
import com.solvator.fxtoutiaobase.user.api.UserApi;
import com.solvator.fxtoutiaobase.user.model.Captcha;
import com.solvator.fxtoutiaobase.util.Base64Utils;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.fxtoutiaobase.util.InputMethodUtil;
import com.solvator.fxtoutiaobase.util.MachineInfo;
import com.solvator.fxtoutiaobase.util.ToastUtil;
import com.solvator.networklibrary.AppConfig;
import com.solvator.networklibrary.request.subscriber.BaseSubscriber;
import com.solvator.networklibrary.util.Logger;

import java.util.Random;

public class SMSMessageVerifyDialogFragment extends DialogFragment {
    private Context mContext;
    private DialogfragmentSmsverificationBinding dataBinding;
    /**
     * Base address ending in "t=", so getCaptchaUrl appends a number and a Token parameter
     * directly.
     */
    public String CAPTCHA = AppConfig.getBaseUrl() + "/api/Request/GetImageCode?t=";// 验证码
    private UserApi mApi;
    /**
     * Chooses the captcha source in loadImage; false, the default, uses the UserApi call.
     */
    private boolean isFindPassword;

    public SMSMessageVerifyDialogFragment() {
        mApi = new UserApi();
    }

    /**
     * Passes a null listener, so dismissal reports the typed text to no one.
     */
    public static SMSMessageVerifyDialogFragment defaultConfignewInstance(FragmentManager manager) {
        return defaultConfignewInstance(manager, null);
    }

    /**
     * Sets the listener before show(), so it is in place before the user can close the dialog.
     */
    public static SMSMessageVerifyDialogFragment defaultConfignewInstance(FragmentManager manager, OnDismissListener onDismissListener) {
        SMSMessageVerifyDialogFragment defaultSMSVerifyDialogFragment = new SMSMessageVerifyDialogFragment();
        defaultSMSVerifyDialogFragment.setCancelable(false);
        defaultSMSVerifyDialogFragment.setOnDismissListener(onDismissListener);
        defaultSMSVerifyDialogFragment.show(manager, "defaultSMSVerifyDialogFragment");
        return defaultSMSVerifyDialogFragment;
    }

    public static SMSMessageVerifyDialogFragment defaultConfignewInstance(FragmentManager manager, OnDismissListener onDismissListener, boolean isFindPassword) {
        SMSMessageVerifyDialogFragment defaultSMSVerifyDialogFragment = new SMSMessageVerifyDialogFragment();
        defaultSMSVerifyDialogFragment.setCancelable(false);
        // Set before show() so the first loadImage, run from onCreateView, already takes the URL
        // path.
        defaultSMSVerifyDialogFragment.setFindPassword(isFindPassword);
        defaultSMSVerifyDialogFragment.setOnDismissListener(onDismissListener);
        defaultSMSVerifyDialogFragment.show(manager, "defaultSMSVerifyDialogFragment");
        return defaultSMSVerifyDialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the later size conversion, toasts, the captcha URL and hiding the keyboard.
        mContext = context;


    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        assert window != null;
        // The width is 275 passed through DisplayUtils.dip2px, and the height follows the content;
        // the window is resized here in onStart.
        window.setLayout(DisplayUtils.dip2px(mContext, 275), ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.windowAnimations = R.style.SMSVerifyDialog;
        window.setAttributes(windowParams);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own background show; the title feature
        // is requested before the content view is returned.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.dialogfragment_smsverification, container, false);

        dataBinding.cancelTextV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The watcher is attached only here, so a watcher set after the view exists is never
        // added.
        if (mTextWatcher != null) {
            dataBinding.smsVerifyEditT.addTextChangedListener(mTextWatcher);
        }
        dataBinding.imageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadImage();
            }
        });
        // Fetches the first captcha as soon as the view is built, without waiting for a tap.
        loadImage();
        return dataBinding.getRoot();
    }

    @Override
    public void dismiss() {
        // The cancel button also goes through here, so the listener receives the typed text
        // whether the user cancelled or finished; an empty field gives "".
        super.dismiss();
        InputMethodUtil.hiddenInputMethod(mContext, dataBinding.smsVerifyEditT);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(this, dataBinding.smsVerifyEditT.getText().toString().trim());
        }
    }

    public void setFindPassword(boolean isFindPassword) {
        this.isFindPassword = isFindPassword;
    }

    public interface OnDismissListener {
        public void onDismiss(DialogFragment dialog, String verifySMS);
    }

    private OnDismissListener mOnDismissListener;

    public OnDismissListener getOnDismissListener() {
        return mOnDismissListener;
    }

    public void setOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    private TextWatcher mTextWatcher;

    public void setTextWatcher(TextWatcher mTextWatcher) {
        this.mTextWatcher = mTextWatcher;
    }

    public TextWatcher getTextWatcher() {
        return mTextWatcher;
    }

    /**
     * Besides showing and shaking the error text, it reloads the captcha, so each failed attempt
     * gets a new image.
     */
    public void showErrorText() {
        dataBinding.messageErrorTextV.setVisibility(View.VISIBLE);
        // Shakes the error text horizontally through 0, 15, 0, -15 and back to 0 pixels over 500 ms. The
        // overshoot interpolator pushes past these values.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0F, 15F, 0F, -15F, 0F);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new OvershootInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value comes back boxed and is unboxed to set a pixel offset.
                float value = (Float) animation.getAnimatedValue();
                dataBinding.messageErrorTextV.setTranslationX(value);
            }
        });
        valueAnimator.start();
        loadImage();
    }

    public void hideErrorText() {
        // INVISIBLE keeps the text's space in the layout, so showing it again does not shift the
        // dialog.
        dataBinding.messageErrorTextV.setVisibility(View.INVISIBLE);
    }

    public EditText getInputEditText() {
        return dataBinding.smsVerifyEditT;
    }

    public void loadImage() {
        if (isFindPassword) {
            // Memory and disk caching are both skipped, so each call requests a new image from the
            // server, which is then cropped to a circle.
            GlideApp.with(this).load(getCaptchaUrl(mContext)).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.circleCropTransform()).
                    into(dataBinding.imageCode);
        } else {
            mApi.getCaptcha().subscribe(new BaseSubscriber<Captcha>(mContext) {
                @Override
                public void success(Captcha captcha) {
                    // A null response and an empty captcha string both end in the same failure
                    // toast, leaving the old image in place.
                    if (captcha == null) {
                        ToastUtil.showLongToast(mContext, getResources().getString(R.string.getcaptch_faliure));
                    } else {
                        String imageStr = captcha.getCaptcha();
                        if (!TextUtils.isEmpty(imageStr)) {
                            dataBinding.imageCode.setImageBitmap(stringToBitmap(imageStr));
                        } else {
                            ToastUtil.showLongToast(mContext, getResources().getString(R.string.getcaptch_faliure));
                        }
                    }
                }

                @Override
                public void failure(Throwable throwable) {
                    ToastUtil.showLongToast(mContext, getResources().getString(R.string.getcaptch_faliure));
                }
            });
        }
    }

    /**
     * Returns null if decoding throws; setImageBitmap(null) then clears the image instead of
     * crashing.
     */
    public Bitmap stringToBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            bitmap = Base64Utils.stringToBitmap(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private String getCaptchaUrl(Context context) {
        Random random = new Random();
        // nextInt(4) yields 0 to 3, so with id 2 the URL is the base plus
        // "/api/Request/GetImageCode?t=2&Token=" followed by the machine code.
        int id = random.nextInt(4);

        String url = CAPTCHA + id + "&Token=" + MachineInfo.getMachineCode(mContext);
        Logger.e("captchaUrl = " + url);
        return url;
    }

}

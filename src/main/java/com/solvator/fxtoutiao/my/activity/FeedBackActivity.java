/*
 * Collects a feedback text, contact details and selected photos, then hands them to
 * FeedbackPresenter. The submit button is enabled only while the contact field is not blank and
 * the suggestion holds at least 10 characters; the text watcher re-checks this after every edit.
 * Tapping submit shows a posting popup. The presenter then calls showError or showSuccess, and
 * both close the popup; success also leaves the screen. Photo picker results come back through
 * onActivityResult and go to the grid layout.
 */
package com.solvator.fxtoutiao.my.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.my.presenter.FeedbackPresenter;
import com.solvator.fxtoutiao.widget.photoselector.PhotoSelectorGridLayout;
import com.solvator.fxtoutiao.widget.popwindow.PromptPopupWindow;
import com.solvator.fxtoutiaobase.annotation.BindView;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.util.ToastUtil;

public class FeedBackActivity extends BaseActivity<FeedbackPresenter>
    implements FeedbackPresenter.FeedbackView {

  /**
   * Given to the photo grid in initWidget, so the grid can recognise its own results when
   * onActivityResult forwards them.
   */
  private static final int REQUEST_CODE = 0;
  @BindView(id = R.id.post_image_gridL) private PhotoSelectorGridLayout photoGridLayout;
  @BindView(id = R.id.user_contact_information_editT) private EditText contactEditText;
  @BindView(id = R.id.suggest_editT) private EditText suggestEditText;
  @BindView(id = R.id.suggest_textV) private TextView suggestTextView;
  @BindView(id = R.id.add_image_textV) private TextView addImageText;
  @BindView(id = R.id.submit_button) private Button submitButton;
  @BindView(id = R.id.background) private LinearLayout backgroundLayout;

  private PromptPopupWindow promptPopupWindow;

  public static void start(Context context) {
    context.startActivity(new Intent(context, FeedBackActivity.class));
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_feedback_layout;
  }

  @Override protected void initWidget() {
    mCustomTitle.setTilte(getResources().getString(R.string.feed_back));
    // Keeps the "added images" label in step with the number of photos the grid reports.
    photoGridLayout.setOnPhotoSelectedStateChangeListener(new PhotoSelectorGridLayout.OnPhotoSelectedStateChangeListener() {
      @Override
      public void onPhotoSelectedStateChangeListener(int size) {
        addImageText.setText(getString(R.string.suggestion_add_image_number,
            size));
      }
    });
    photoGridLayout.setRequestCode(REQUEST_CODE);
    contactEditText.addTextChangedListener(textWatcher);
    suggestEditText.addTextChangedListener(textWatcher);
    // Starts disabled because both fields are empty. The text watcher enables the button once the
    // rule in updateSubmitState holds.
    submitButton.setEnabled(false);
    SpannableString spannableString = new SpannableString(getString(R.string.suggestion_edittext_lengthlimit));
    // Both spans cover index 5 to the end, so the text after the first five characters is drawn at
    // 10dp and grey. setSpan throws if the resource string is shorter than five characters.
    spannableString.setSpan(new AbsoluteSizeSpan(10, true), 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    suggestTextView.setText(spannableString);
    addImageText.setText(getString(R.string.suggestion_add_image_number, 0));
    initPopupWindow();
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showPostingPrompt();
        // The suggestion is trimmed but the contact is sent as typed.
        mPresenter.uploadFeedback(suggestEditText.getText().toString().trim(),
            contactEditText.getText().toString(),
            photoGridLayout.getSelectedPhotos());
      }
    });
  }

  @Override protected void initParams() {

  }

  @Override protected String[] getRunPermissions() {
    return new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
  }

  private void updateSubmitState() {
    // The contact is checked after trimming, but the suggestion length counts leading and trailing
    // spaces. So a contact of only spaces keeps the button disabled, while ten spaces in the
    // suggestion enable it.
    submitButton.setEnabled(!TextUtils.isEmpty(contactEditText.getText().toString().trim()) &&
        suggestEditText.getText().toString().length() >= 10);
  }

  private void initPopupWindow() {
    // Creates the popup only once; later calls reuse it.
    if (promptPopupWindow == null) {
      promptPopupWindow = new PromptPopupWindow(this);
    }
  }

  private void showPostingPrompt() {
    // Skips the popup if it is already showing, so repeated taps do not open it again.
    if (promptPopupWindow != null && !promptPopupWindow.isShowing()) {
      promptPopupWindow.setPromptText(R.string.posting, true);
      promptPopupWindow.showAtLocation(backgroundLayout);
    }
  }

  private void dismissPostingPrompt() {
    if (promptPopupWindow != null && promptPopupWindow.isShowing()) {
      promptPopupWindow.dismiss();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is forwarded; the grid receives the request code and can ignore results that
    // are not its own.
    photoGridLayout.onActivityResult(requestCode, data);
  }


  @Override protected void onDestroy() {
    // Closes the popup before super.onDestroy so it is not left attached to the window being torn
    // down.
    dismissPostingPrompt();
    super.onDestroy();
  }

  @Override protected String getStatisticsTitle() {
    return "外汇头条/我的/意见反馈";
  }

  @Override
  public void showError(Throwable throwable) {
    ToastUtil.showLongToast(this, getResources().getString(R.string.posting_fail));
    dismissPostingPrompt();
  }

  @Override
  public void showSuccess() {
    ToastUtil.showLongToast(this, getResources().getString(R.string.post_succeed));
    dismissPostingPrompt();
    // Leaves the screen after a successful post, as a back press would.
    onBackPressed();
  }

  /**
   * Only afterTextChanged does anything: it re-checks the submit state after every change in
   * either field.
   */
  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      updateSubmitState();
    }
  };
}

/*
 * A labelled input row for login, registration and binding forms: it inflates a title, a framed
 * EditText, a clear button and an error text, and reads hint, title, input type and maximum length
 * from XML attributes. Validation is handed to an onFocusChangeFromEditTextListener. Each focus
 * change asks onMatcher about the current text and restyles the frame and the button. After the
 * first loss of focus, every edit is rechecked live. Server errors given through
 * setErrorText(errorStr, inputStr) are stored per input by HttpErrorManager, so that text keeps
 * failing until its entry is cleared, and isMatcher() combines the last verdict with those stored
 * errors.
 */
package com.solvator.fxtoutiaobase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 登录、注册和绑定输入框
 * 增加账号和密码视觉显示的RegisterInputV2View for FxToutiao
 */
public class RegisterInputV2 extends LinearLayout {

    /**
     * Supplies the validation verdict and the focus callbacks; while it is null, the focus handler
     * does nothing and the text watcher only toggles the clear button.
     */
    private onFocusChangeFromEditTextListener mOnFocusChangeFromEditTextListener;
    private TextView titleTextView, errorText;
    private ImageButton mImageButton;
    private EditText mEditText;
    /**
     * hasMatchering becomes true on the first loss of focus and is never reset; from then on edits
     * are validated live, and a refocused, unmatched field shows the error frame. isMatcher holds
     * the latest verdict, already lowered when a stored server error applies.
     */
    private boolean hasMatchering, isMatcher;
    private LinearLayout editBackground;

    /**
     * Values of the edittext_inputtype attribute; any other value leaves the EditText's input type
     * as the layout set it.
     */
    private static final int TEXT = 0;
    private static final int NUMB = 1;
    private static final int PASSWORD = 2;

    private static final int ERROR_TEXT_DELAY_MILLIS = 2000;

    //http返回错误信息管理器
    private HttpErrorManager mHttpErrorManager = new HttpErrorManager();


    public RegisterInputV2(Context context) {
        this(context, null);
    }

    public RegisterInputV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, including mHttpErrorManager and ImageDeleteClickListener, run after
     * super() and before initChildrenView, so the handlers built there can use them.
     */
    public RegisterInputV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initChildrenView(attrs);
    }

    /**
     * Initialization
     * @param attrs
     */
    private void initChildrenView(AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_register_input, this);
        editBackground = view.findViewById(R.id.editbackground_linearL);
        mEditText = view.findViewById(R.id.input_editT);
        titleTextView = view.findViewById(R.id.title_textV);
        errorText = view.findViewById(R.id.error_textV);

        mImageButton = view.findViewById(R.id.delete_imageB);
        // The clear button starts hidden and appears only once focus or text handling decides so.
        mImageButton.setVisibility(GONE);
        //setMovementMethod()方法是必须的
        errorText.setMovementMethod(LinkMovementMethod.getInstance());

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Every branch below, including giving the clear button its click action, runs
                // only when a listener is set.
                if (mOnFocusChangeFromEditTextListener != null) {
                    String inputStr = getEditTextString();
                    //是否存在http返回错误信息
                    CharSequence mHttpErrorText = mHttpErrorManager.getErrorTextByInputStr(inputStr);
                    // A non-empty stored server error for this exact text forces a mismatch,
                    // whatever onMatcher says. Example: after setErrorText("taken", "ab c"), the
                    // text "abc" finds that entry, because spaces are removed before lookup.
                    boolean isError = !TextUtils.isEmpty(mHttpErrorText);

                    // onMatcher receives the untrimmed text, while onFocusChange below gets it
                    // trimmed.
                    isMatcher = mOnFocusChangeFromEditTextListener.onMatcher(inputStr, hasFocus, RegisterInputV2.this) && !isError;
                    mImageButton.setVisibility(VISIBLE);
                    // Gaining focus: the button becomes a clear (X) control, shown only when there
                    // is text. The error frame appears only if the field was already left once and
                    // is still unmatched.
                    if (hasFocus) {
                        if (TextUtils.isEmpty(mEditText.getText())) {
                            //clear EditText
                            mImageButton.setVisibility(INVISIBLE);
                        }
                        mImageButton.setBackgroundResource(R.drawable.view_country_selector_clear_button);//设置删除按钮为X
                        mImageButton.setOnClickListener(ImageDeleteClickListener);//设置删除按钮的监听

                        //设置背景
                        editBackground.setBackgroundResource((!isMatcher && hasMatchering) ? R.drawable.shape_register_button_error : R.drawable.shape_register_button_press);
                    } else {
                        // Losing focus: the button turns into a status icon with no click action,
                        // the transport drawable when matched and the fail drawable otherwise, and
                        // the frame switches to the normal or small error style.
                        mImageButton.setBackgroundResource(isMatcher ? R.drawable.transport : R.drawable.msg_state_fail_resend);


                        mImageButton.setOnClickListener(null);//设置删除按钮的监听

                        //设置背景
                        editBackground.setBackgroundResource(isMatcher ? R.drawable.shape_register_button_normal : R.drawable.shape_register_button_error_small);

                        //标记在失去焦点的时候就命中过了,也就是说再次获取焦点会显示错误

                        hasMatchering = true;
                        //设置错误信息
                        if (isError) {
                            // Shows the stored server message; a plain onMatcher failure leaves
                            // errorText as it was.
                            setErrorText(mHttpErrorText);
                        }
                    }


                    // The listener is told of the change last, after all styling, and receives the
                    // text trimmed of surrounding whitespace.
                    mOnFocusChangeFromEditTextListener.onFocusChange((mEditText.getText().toString().trim()), hasFocus, RegisterInputV2.this);

                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            // INVISIBLE rather than GONE keeps the button's space, so the row does not shift as
            // text appears or disappears.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //输入的内容大于 0 显示小×,否则隐藏
                mImageButton.setVisibility(TextUtils.isEmpty(s.toString()) ? INVISIBLE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Live validation starts only after the first loss of focus; before that, typing
                // never shows an error.
                if (hasMatchering) {
                    if (mOnFocusChangeFromEditTextListener != null) {

                        String inputStr = getEditTextString();
                        // hasFocus is passed as false here, even though the user is typing in the
                        // field.
                        isMatcher = mOnFocusChangeFromEditTextListener.onMatcher(inputStr, false, RegisterInputV2.this);
                        //判断匹配之后时候有http错误信息
                        if (isMatcher) {
                            CharSequence mHttpErrorText = mHttpErrorManager.getErrorTextByInputStr(inputStr);
                            boolean isError = !TextUtils.isEmpty(mHttpErrorText);
                            // A matched text that has a stored server error still counts as
                            // failed, and its message is shown.
                            if (isError) {
                                isMatcher = false;
                                setErrorText(mHttpErrorText);
                            }
                        }
                        if (isMatcher) {
                            errorText.setVisibility(GONE);
                            //设置背景
                            editBackground.setBackgroundResource(R.drawable.shape_register_button_press);
                        } else {
                            editBackground.setBackgroundResource(R.drawable.shape_register_button_error);
                            // On failure, errorText is made visible with whatever text it last
                            // held.
                            errorText.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        });

        //获取自定义属性
        final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.register_input_v2);
        // Hint and title are applied only when the attribute is present and non-empty; otherwise
        // the layout's own values stay.
        String mEditTextHint = arr.getString(R.styleable.register_input_v2_edittext_hint);

        if (!TextUtils.isEmpty(mEditTextHint)) {
            //设置提示文本
            mEditText.setHint(mEditTextHint);
        }


        String mTitleText = arr.getString(R.styleable.register_input_v2_title_text);
        if (!TextUtils.isEmpty(mTitleText)) {
            titleTextView.setText(mTitleText);
        }


        //设置输入类型
        switch (arr.getInteger(R.styleable.register_input_v2_edittext_inputtype, TEXT)) {
            case TEXT:
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case NUMB:
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            // The password type starts with the text visible, because
            // HideReturnsTransformationMethod replaces the masking; the toggle's tag true means
            // shown.
            case PASSWORD:
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                final ImageView passwordVisiableImageV = new ImageView(getContext());
                LinearLayout mLinearLayout = new LinearLayout(getContext());
                // A 20dp-wide, full-height container holds an 18x11dp icon centred in it; the
                // container, not the icon, takes the clicks.
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 20), LinearLayout.LayoutParams.MATCH_PARENT);
                mLinearLayout.setLayoutParams(mLayoutParams);
                LinearLayout.LayoutParams mImgLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 18), DisplayUtils.dip2px(getContext(), 11));
                mImgLayoutParams.gravity = Gravity.CENTER;
                passwordVisiableImageV.setScaleType(ImageView.ScaleType.FIT_XY);
                passwordVisiableImageV.setLayoutParams(mImgLayoutParams);
                passwordVisiableImageV.setImageResource(mEditText.hasFocus() ? R.drawable.icon_eyesopen_light : R.drawable.icon_eyesopen_grey);
                // The tag holds the visibility state: true shows the text, false masks it with
                // PasswordTransformationMethod.
                passwordVisiableImageV.setTag(true);

                //设置按键的显示
                mLinearLayout.setEnabled(true);
                mLinearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click flips the tag and swaps the transformation. The icon shows
                        // open or closed eyes to match the state, in the focused variant when the
                        // field has focus and the plain one otherwise.
                        boolean mTag = (boolean) passwordVisiableImageV.getTag();
                        boolean isFocusable = mEditText.hasFocus();
                        //设置是否隐藏密码
                        passwordVisiableImageV.setTag(mTag = !mTag);
                        // After the swap, the selection is placed at the end of the text so typing
                        // continues there.
                        mEditText.setTransformationMethod(mTag ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                        //设置光标位置为输入框末端
                        mEditText.setSelection(mEditText.getText().length());
                        //设置图标
                        passwordVisiableImageV.setImageResource(mTag ? (isFocusable ? R.drawable.icon_eyesopen_light : R.drawable.icon_eyesopen_grey) : (isFocusable ? R.drawable.icon_eyesclosed_h : R.drawable.icon_eyesclosed));
                    }
                });

                //设置对输入框焦点的监听
                final View.OnFocusChangeListener focusChangeListener = mEditText.getOnFocusChangeListener();
                // Wraps the listener installed above, so this code must stay after it; without
                // that earlier setOnFocusChangeListener the saved reference would be null. The
                // original runs first, then the eye icon follows the focus.
                mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        //触发本来就有的焦点监听事件
                        focusChangeListener.onFocusChange(v, hasFocus);
                        //改变显示密码图标的图片
                        boolean mTag = (boolean) passwordVisiableImageV.getTag();
                        passwordVisiableImageV.setImageResource(mTag ? (hasFocus ? R.drawable.icon_eyesopen_light : R.drawable.icon_eyesopen_grey) : (hasFocus ? R.drawable.icon_eyesclosed_h : R.drawable.icon_eyesclosed));
                    }
                });

                //添加显示密码的按键到编辑框中
                mLinearLayout.addView(passwordVisiableImageV);
                // The toggle goes into the framed row through addChildView, which relies on the
                // LinearLayout.LayoutParams set on the container above.
                addChildView(mLinearLayout);
                break;
        }

        //设置最大显示文本
        int mEditTextMaxLength = arr.getInteger(R.styleable.register_input_v2_edittext_textmaxlength, -1);
        // -1 means no limit; when a length is given, setFilters replaces every existing input
        // filter with a single LengthFilter.
        if (mEditTextMaxLength != -1) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mEditTextMaxLength)});
        }

        //Recycle
        arr.recycle();
    }

    /**
     * 设置EditText焦点变化监听
     * @param listener
     */
    public void setOnFocusChangeFromEditTextListener(onFocusChangeFromEditTextListener listener) {
        // A new listener takes effect on the next focus change or edit; passing null stops
        // validation.
        mOnFocusChangeFromEditTextListener = listener;
    }

    /**
     * 设置错误文本
     * @param errorStr
     */
    public void setErrorText(CharSequence errorStr) {
        // With a null inputStr, only the display changes and no server error is stored or cleared.
        setErrorText(errorStr, null);
    }

    /**
     * 设置错误文本
     * @param errorStr 错误文本
     * @param inputStr 输入的文本
     */
    public void setErrorText(CharSequence errorStr, String inputStr) {
        if (errorText != null) {
            boolean isEmpty = TextUtils.isEmpty(errorStr);
            errorText.setText(errorStr);
            // An empty message hides errorText completely (GONE).
            errorText.setVisibility(isEmpty ? GONE : VISIBLE);

            //非焦点的错误显示
            if (!mEditText.hasFocus() && isMatcher) {
                // When the field is unfocused and currently matched, the status icon shows failure
                // for a non-empty message and the transport drawable for an empty one.
                mImageButton.setBackgroundResource(isEmpty ? R.drawable.transport : R.drawable.msg_state_fail_resend);
            }
            //设置http错误信息
            if (!TextUtils.isEmpty(inputStr)) {
                if (!isEmpty) {
                    // Recording a server error for this input also marks the field unmatched; an
                    // empty message removes any record for that input instead.
                    mHttpErrorManager.addPair(inputStr, errorStr);
                    isMatcher = false;
                } else {
                    mHttpErrorManager.removePair(inputStr);
                }
            }
        }
    }

    /**
     * 设置标题文本
     * @param titleStr
     */
    public void setTitleText(CharSequence titleStr) {
        if (titleTextView != null) {
            titleTextView.setText(titleStr);
        }
    }


    /**
     * Clearing the text fires the TextWatcher, which hides the button and, after the first loss of
     * focus, revalidates the empty input.
     */
    private View.OnClickListener ImageDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //触发删除事件
            mEditText.setText("");
        }
    };


    /**
     * 添加子视图(比如登录,注册密码输入框的显示密码按键)
     * @param childView
     */
    public void addChildView(View childView) {

        // The child must already carry LinearLayout.LayoutParams, since they are read and adjusted
        // here rather than created; other types fail the cast.
        LinearLayout.LayoutParams mLayoutParams = (LayoutParams) childView.getLayoutParams();
        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLayoutParams.leftMargin = DisplayUtils.dip2px(getContext(), 5);
        childView.setLayoutParams(mLayoutParams);

        // The child is appended to the framed row, after its existing children, with a 5dp left
        // margin.
        editBackground.addView(childView);
    }

    /**
     * 是否匹配
     *
     * @return
     */
    public boolean isMatcher() {
        // True only when the last verdict matched and no stored server error applies to the
        // current text.
        return isMatcher && isHttpErrorManager();
    }

    /**
     * 是否存在http错误信息管理
     *
     * @return
     */
    public boolean isHttpErrorManager() {
        // Returns true when no non-empty server error is stored for the current text.
        return !mHttpErrorManager.containPairByInputStr(getEditTextString());
    }

    /**
     * 设置是否匹配
     * @param isMatc
     */
    public void setMatcher(boolean isMatc) {
        // Overrides the verdict without restyling; the next focus change or live edit recomputes
        // it.
        isMatcher = isMatc;
    }

    /**
     * 是否聚焦
     *
     * @return
     */
    public boolean isFocus() {
        return mEditText.hasFocus();
    }


    /**
     * 添加EditText的TextWatcher
     *
     * @param mTextWatcher
     */
    public void addInputTextWatcher(TextWatcher mTextWatcher) {
        mEditText.addTextChangedListener(mTextWatcher);
    }

    /**
     * 返回输入框文本内容
     *
     * @return
     */
    public String getEditTextString() {
        return mEditText.getText().toString();
    }

    /**
     * 获取标题的文本
     * @return
     */
    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * 获取EditText
     * @return
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Clears the error text and resets the frame to the pressed style when focused, or the normal
     * style otherwise.
     */
    private Runnable errorTextRunnable = new Runnable() {
        @Override
        public void run() {
            //清除错误信息
            errorText.setText("");
            //设置背景
            editBackground.setBackgroundResource(mEditText.hasFocus() ? R.drawable.shape_register_button_press : R.drawable.shape_register_button_normal);
        }
    };

    /**
     * 输入框输入焦点和值发生变化时需要实现的方法
     */
    public interface onFocusChangeFromEditTextListener {
        /**
         * 判断输入内容是否匹配
         * content 为输入框的内容
         */
        boolean onMatcher(String content, boolean hasFocus, RegisterInputV2 registerInputV2);

        /**
         * 焦点变化回调
         * @param content
         * @param hasFocus
         * @param registerInputV2
         */
        void onFocusChange(String content, boolean hasFocus, RegisterInputV2 registerInputV2);
    }

    /**
     * 简单的焦点变化监听的实现类 主要是省略一些方法的实现
     */
    public static class SimpleOnFocusChangeFromEditTextListener implements RegisterInputV2.onFocusChangeFromEditTextListener {

        /**
         * Returning false means an unmodified instance treats every input as unmatched.
         */
        @Override
        public boolean onMatcher(String content, boolean hasFocus, RegisterInputV2 registerInputV2) {
            return false;
        }

        @Override
        public void onFocusChange(String content, boolean hasFocus, RegisterInputV2 registerInputV2) {
        }
    }

    /**
     * http错误信息管理类
     */
    private class HttpErrorManager {
        //错误信息数组
        private ArrayList<Pair<String, CharSequence>> mPairs = new ArrayList<>();

        HttpErrorManager() {
        }

        /**
         * 添加错误信息
         * @param inputStr
         * @param errorStr
         */
        void addPair(String inputStr, CharSequence errorStr) {
            // Keys are stored with spaces removed, and any earlier entry for the same key is
            // dropped first, so each key holds at most one message, the latest.
            inputStr = inputStr.replace(" ", "");
            Pair<String, CharSequence> mPair = new Pair<>(inputStr, errorStr);
            //先去除
            removePair(inputStr);
            //添加到数组
            mPairs.add(mPair);
        }

        /**
         * Matches only on the space-stripped input; the error text given plays no part in which
         * entries are removed.
         */
        void removePair(String inputStr, CharSequence errorStr) {
            inputStr = inputStr.replace(" ", "");
            Pair<String, CharSequence> mPair = new Pair<>(inputStr, errorStr);

            Iterator<Pair<String, CharSequence>> iterator = mPairs.iterator();
            while (iterator.hasNext()) {
                if (mPair.first.equals(iterator.next().first)) {
                    iterator.remove();
                }
            }
        }

        //删除某个输入告警
        void removePair(String inputStr) {
            inputStr = inputStr.replace(" ", "");

            Iterator<Pair<String, CharSequence>> iterator = mPairs.iterator();
            while (iterator.hasNext()) {
                // Every entry with this key is removed, not just the first.
                if (inputStr.equals(iterator.next().first)) {
                    iterator.remove();
                }
            }
        }

        /**
         * 根据输入文本获取错误信息
         * @param inputStr
         * @return
         */
        @Nullable
        CharSequence getErrorTextByInputStr(String inputStr) {
            // Returns the message of the first entry whose key equals the space-stripped input, or
            // null when none matches; only spaces are removed, and other whitespace still counts.
            inputStr = inputStr.replace(" ", "");
            for (Pair<String, CharSequence> item : mPairs) {
                if (item.first.equals(inputStr)) {

                    return item.second;
                }
            }
            return null;
        }

        /**
         * 是否包含输入文本
         * @param inputStr
         * @return
         */
        boolean containPairByInputStr(String inputStr) {
            // An entry with an empty message counts as absent.
            return !TextUtils.isEmpty(getErrorTextByInputStr(inputStr.replace(" ", "")));
        }
    }
}

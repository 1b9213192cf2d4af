/*
 * A login text field built from an inflated layout: an optional leading icon, an EditText and a
 * clear button. The constructor reads the custom XML attributes once to set the icon, hint,
 * starting text, input type, text size and width. It also registers this object as the field's
 * TextWatcher and as the clear button's click listener. Each edit re-checks the clear button
 * through setClearButtonStatus, a click on it empties the field, and a focus listener swaps the
 * field's background and hides the button when focus leaves. Callers read the trimmed value with
 * getText or use the EditText directly.
 */
package com.solvator.fxtoutiaobase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.networklibrary.util.Logger;

/**
 * 登陆界面组合控件
 */
public class LoginInput extends LinearLayout implements View.OnClickListener, TextWatcher {

    private EditText mEditText;

    /**
     * A LinearLayout that serves as the clear button. setClearButtonStatus shows it while there is
     * trimmed text, and losing focus hides it.
     */
    private LinearLayout mImageViewClear;

    public LoginInput(Context context) {
        this(context, null);
    }

    public LoginInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    /**
     * Runs inside the constructor; every public method dereferences mEditText and mImageViewClear,
     * which are assigned here.
     */
    @SuppressWarnings("deprecation")
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_login_input, this);

        // 将xml中的自定义属性值保存在TypedArray中
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.register_input);
        // 自定义属性值
        int showPromptTittle = attributes.getInt(R.styleable.register_input_h_show_tittle, 0);
        attributes.getString(R.styleable.register_input_h_title);
        String prompt = attributes.getString(R.styleable.register_input_h_prompt);
        // -1 means no input type was declared, which matches neither branch below, so the field
        // keeps plain text entry.
        int inputType = attributes.getInt(R.styleable.register_input_h_inputType, -1);
        // -1 marks a missing size, so the field's default text size is kept.
        int textSize = attributes.getDimensionPixelSize(R.styleable.register_input_textSize, -1);
        String content = attributes.getString(R.styleable.register_input_h_edittext);

        // 控件引用
        ImageView imageViewTitle = (ImageView) view.findViewById(R.id.view_reg_input_prompt);
        mEditText = (EditText) view.findViewById(R.id.view_reg_input_edittext);
        // The watcher is registered before the starting content is set below, so that setText also
        // runs onTextChanged and can show the clear button before the field ever has focus.
        mEditText.addTextChangedListener(this);
        mImageViewClear = (LinearLayout) view.findViewById(R.id.clear_image);
        mImageViewClear.setOnClickListener(this);

        // 自定义属性值获取
        int image = attributes.getResourceId(R.styleable.register_input_image, R.drawable.followme_v2_login_icon_phone);
        int minLength = attributes.getInt(R.styleable.register_input_minLength, 0);
        int maxLength = attributes.getInt(R.styleable.register_input_maxLength, 0);

        // 文字大小
        if (-1 != textSize) {
            // getDimensionPixelSize already gives pixels, so the unit must be PX; the default sp
            // unit would scale the value a second time.
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // 设置关联信息
        imageViewTitle.setImageResource(image);
        // These width limits are applied only when the attribute is declared, so the fallback of 0
        // never overrides the EditText's own defaults.
        if (attributes.hasValue(R.styleable.register_input_maxLength)) {
            mEditText.setMaxEms(maxLength);
        }
        if (attributes.hasValue(R.styleable.register_input_minLength)) {
            mEditText.setMinEms(minLength);
        }
        mEditText.setSingleLine();
        mEditText.setBackgroundResource(R.drawable.selector_button_login);
        // 设置图片是否显示
        boolean showTitle = showPromptTittle != 0;
        if (!showTitle) {
            imageViewTitle.setVisibility(View.GONE);
        }
        // The value is in dp: 50 leaves room for the visible icon and 10 is used without it. It is
        // converted to pixels when the padding is applied below.
        int leftPadding = showTitle ? 50 : 10;
        // 设置提示语句
        if (null != mEditText) {
            mEditText.setHint(prompt);
        }

        if (null != content && null != mEditText) {
            mEditText.setText(content);
        }

        // 输入类型：0密码型，1数字型，默认是字符型
        if (0 == inputType) {
            // Masks the displayed characters only; the keyboard type is left as it was.
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (1 == inputType) {
            // Switches the keyboard to digits without adding a transformation, so typed digits
            // stay readable.
            mEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }

        mEditText.setTextColor(getResources().getColor(R.color.color_3b3c4b));
        // Every attribute read happens above this point; the TypedArray must not be touched after
        // it is recycled.
        attributes.recycle();

        // Only the left padding is set, and top, right and bottom are zeroed; dip2px turns the dp
        // value into pixels for the screen density.
        mEditText.setPadding(DisplayUtils.dip2px(context, leftPadding), 0, 0, 0);

        // editText根据获取焦点和失去焦点动态设置背景
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // setBackgroundResource can replace the padding with the new drawable's own
                // padding, so the four values are saved first and put back after the swap.
                int top = view.getPaddingTop();
                int bottom = view.getPaddingBottom();
                int left = view.getPaddingLeft();
                int right = view.getPaddingRight();

                Logger.e("LoginInput left = " + view.getPaddingLeft() + " top  = " + view.getPaddingTop() + " right = " + view.getPaddingRight() + " bottom = " + view.getPaddingBottom());

                LoginInput.this.mEditText.setBackgroundResource(!hasFocus ? R.drawable.shape_login_button_normal : R.drawable.shape_login_button_press);

                LoginInput.this.mEditText.setPadding(left, top, right, bottom);

                // Gaining focus shows the clear button only if there is text, and losing focus
                // always hides it.
                if (hasFocus) {
                    setClearButtonStatus();
                } else {
                    mImageViewClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 
     * @Title:            getText
     * @Description:      获取输入数据
     * @return            String
     */
    public String getText() {
        // Trimmed, so leading and trailing spaces are dropped and an input of "   " returns "".
        return mEditText.getText().toString().trim();
    }

    /**
     * 
     * @Title:            setText
     * @Description:      EditText赋值
     * @param str
     * @return            void
     */
    public void setText(String str) {
        // The internal watcher fires on this call, so the clear button follows the new text.
        mEditText.setText(str);
    }

    /**
     * 
     * @Title:            addTextChangeListener
     * @Description:      为editText添加监听
     * @param listener
     * @return            void
     */
    public void addTextChangeListener(TextWatcher listener) {
        // Adds watchers next to the internal one instead of replacing it, so the clear button
        // keeps updating.
        mEditText.addTextChangedListener(listener);
    }

    /**
     * 
     * @Title:            selectionLast
     * @Description:      设置光标，一直显示在text结尾
     * @return            void
     */
    public void selectionLast() {
        // The cursor goes to the full length of the text, including any leading or trailing
        // spaces.
        String text = mEditText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            mEditText.setSelection(text.length());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clear layout uses this listener; emptying the text fires onTextChanged, which
        // then hides the button.
        if (null != mEditText)
            mEditText.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, including programmatic setText calls, not just typing.
        setClearButtonStatus();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 
     * @Title:            setClearButtonStatus
     * @Description:      设置清除按钮的状态
     * @return            void
     */
    private void setClearButtonStatus() {
        int visibility;

        // Trimming makes whitespace-only input such as "  " count as empty, which hides the clear
        // button.
        String str = mEditText.getText().toString().trim();
        boolean isEmpty = TextUtils.isEmpty(str) || "".equals(str);
        if (!isEmpty) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        mImageViewClear.setVisibility(visibility);
    }

}

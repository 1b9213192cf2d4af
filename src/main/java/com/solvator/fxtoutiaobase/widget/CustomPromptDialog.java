/*
 * Builds a prompt dialog entirely in code. The Builder collects string resource ids, click
 * listeners, an optional content view and outer padding. create() turns them into a vertical white
 * layout of title, divider, message, custom content and a button row. A section whose resource id
 * is 0, or whose view is null, is left out, so the setter calls decide which parts appear.
 * Settings take effect only when create() runs, and the caller still has to show the returned
 * dialog.
 */
package com.solvator.fxtoutiaobase.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;

/**
 * 提示框：标题、分割线、提示文字或自定义内容，确定与取消按钮（按钮不自动关闭对话框）
 */
public class CustomPromptDialog extends Dialog {

    /**
     * Takes the theme resource that the Builder passes in; the Builder's default is
     * R.style.Dialog.
     */
    public CustomPromptDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context mContext;
        private int mStyle = R.style.Dialog;
        /**
         * Title and message are string resource ids; 0, the default, leaves that section out.
         */
        private int mTitle;
        private int mMessage;
        private boolean mTitleDividerVisible = true;
        /**
         * Applied only to the message text, not to the title, which is always centred.
         */
        private int mMessageGravity = Gravity.START;
        private int mPositiveText;
        private int mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;
        /**
         * Holds left, top, right and bottom in pixels; it stays null until setPadding is called,
         * and null means no outer frame.
         */
        private int[] mPadding;
        private View mContentView;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setStyle(int styleRes) {
            mStyle = styleRes;
            return this;
        }

        public Builder setTitle(int title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int message) {
            mMessage = message;
            return this;
        }

        public Builder setTitleDividerLineVisiable(boolean visible) {
            mTitleDividerVisible = visible;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            mMessageGravity = gravity;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            mPadding = new int[]{left, top, right, bottom};
            return this;
        }

        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public CustomPromptDialog create() {
            final CustomPromptDialog dialog = new CustomPromptDialog(mContext, mStyle);
            // Must come before setContentView, because Android rejects window features requested
            // after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 16 dp converted to pixels: density 2.0 gives 32, and 1.33 gives 21.28, truncated to
            // 21. The value pads the root and spaces the message vertically.
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(padding, padding, padding, padding);
            if (mTitle != 0) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setTextColor(Color.BLACK);
                title.setTextSize(18);
                title.setGravity(Gravity.CENTER);
                root.addView(title);
                // The divider exists only under a title; with no title, this flag has no effect.
                if (mTitleDividerVisible) {
                    View divider = new View(mContext);
                    divider.setBackgroundColor(Color.LTGRAY);
                    // The height is 1 pixel, not 1 dp, so the divider stays a hairline at any
                    // density.
                    root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }
            if (mMessage != 0) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                message.setTextColor(Color.DKGRAY);
                message.setGravity(mMessageGravity);
                message.setPadding(0, padding, 0, padding);
                root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A caller's view goes inside its own FrameLayout, below the message if both are set.
            if (mContentView != null) {
                FrameLayout content = new FrameLayout(mContext);
                content.addView(mContentView);
                root.addView(content);
            }
            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button is added first so it sits on the left. A button whose text is 0
            // is skipped, which leaves the other button the whole row.
            addButton(dialog, buttons, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons);
            // Outer padding surrounds the white root, so that margin shows the dialog theme's
            // background instead of white.
            if (mPadding != null) {
                FrameLayout outer = new FrameLayout(mContext);
                outer.setPadding(mPadding[0], mPadding[1], mPadding[2], mPadding[3]);
                outer.addView(root);
                dialog.setContentView(outer);
            } else {
                dialog.setContentView(root);
            }
            return dialog;
        }

        /**
         * Adds one button whose click forwards to the listener, passing the dialog and the given
         * DialogInterface button constant.
         */
        private void addButton(final CustomPromptDialog dialog, LinearLayout parent, int text,
                               final DialogInterface.OnClickListener listener, final int which) {
            if (text == 0) {
                return;
            }
            Button button = new Button(mContext);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, tapping the button does nothing.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly, so two buttons get half each.
            parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}

/*
 * A full-width option popup with a title button, a commit button labelled with the service phone
 * number string, and a cancel button, shown over a translucent dark background with
 * PopupAnimation. The caller's single click listener is attached to both the title and commit
 * buttons, so it has to tell them apart by view id; cancel only dismisses. An ACTION_UP touch
 * above the pop_layout view also closes the window.
 */
package com.solvator.fxtoutiao.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.solvator.fxtoutiao.R;

public class SettingCustomerWindow extends PopupWindow {
    private Button btn_commit, btn_cancel,title;
    private View mMenuView;

    public SettingCustomerWindow(Context context,View.OnClickListener clickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_setting_customer, null);
        title = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_commit = (Button) mMenuView.findViewById(R.id.btn_submit);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        // The commit label is fixed here from a resource; only the title can be changed later
        // through setTitle.
        btn_commit.setText(context.getResources().getString(R.string.service_phone_number));
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        btn_commit.setOnClickListener(clickListener);
        title.setOnClickListener(clickListener);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框

        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The touch y is in mMenuView coordinates, so a release in the dimmed area above
                // pop_layout's top dismisses the window. Returning true consumes all touches on
                // the root view.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y= (int) event.getY();
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Replaces only the title button's text; its clicks still go to the caller's listener.
     */
    public void setTitle(String title1){
        title.setText(title1);
    }
}

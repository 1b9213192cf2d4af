/*
 * A title bar that inflates tab_title_layout into itself and holds a left slot (icon and text), a
 * centred title, a TabLayout and a right slot (an icon, two text views and a second icon). The
 * setters for each slot switch which of its views are VISIBLE or GONE and set their content. The
 * click listener goes on the enclosing LinearLayout rather than on the icon or text. Getters hand
 * out the inner views so callers can style them directly. init must run before any setter, and the
 * constructor chain ensures it does.
 */
package com.solvator.fxtoutiao.widget.tab;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;

public class TabLayoutTitle extends RelativeLayout {
    private Context context;
    private View view;
    private RelativeLayout contentRlyt;
    private TextView leftTv,rightLeftTv, titleTv, rightTv;
    private ImageView leftIv,rightIv,rightIv2;
    private LinearLayout leftLayout,rightLayout,right_iv_layout;
    private TabLayout tabLayout;

    public TabLayoutTitle(@NonNull Context context) {
        this(context, null);
    }

    public TabLayoutTitle(@NonNull Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TabLayoutTitle(@NonNull Context context, AttributeSet attr, int res) {
        super(context, attr, res);
        this.context = context;
        init(context);
    }


    /**
     * Looks up every child once by id; the fields stay bound to these views for the life of the
     * bar.
     */
    private void init(Context context){
        view = LayoutInflater.from(context).inflate(R.layout.tab_title_layout,this);
        leftTv = (TextView) view.findViewById(R.id.tv_left);
        titleTv = (TextView) view.findViewById(R.id.tv_center);
        rightLeftTv = (TextView) view.findViewById(R.id.tv_right_left);
        rightTv = (TextView) view.findViewById(R.id.tv_right);
        leftIv = (ImageView) view.findViewById(R.id.iv_left);
        rightIv = (ImageView) view.findViewById(R.id.iv_right);
        leftLayout = (LinearLayout) view.findViewById(R.id.layout_left);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        rightLayout= (LinearLayout) view.findViewById(R.id.layout_right);
        rightIv2= (ImageView) view.findViewById(R.id.img_icon);
        right_iv_layout= (LinearLayout) view.findViewById(R.id.right_iv_layout);
        contentRlyt= (RelativeLayout) view.findViewById(R.id.content_rlyt);

    }

    /**
     * Shows only the back icon in the left slot and hides the left text; a null listener leaves
     * any listener set earlier on the left layout in place, and the same holds for every setter
     * below.
     */
    public void setBack(@DrawableRes int res, View.OnClickListener listener){
        leftIv.setBackgroundResource(res);
        leftTv.setVisibility(GONE);
        leftIv.setVisibility(VISIBLE);
        if ( listener != null){
            leftLayout.setOnClickListener(listener);
        }
    }

    public void setBackAndText(@Nullable String text, @DrawableRes int res, View.OnClickListener listener){
        // Null text becomes an empty string before it is shown.
        text = text == null ? "" : text;
        leftTv.setText(text);
        leftTv.setVisibility(View.VISIBLE);
        leftIv.setVisibility(View.VISIBLE);
        leftIv.setBackgroundResource(res);
        if(listener != null){
            leftLayout.setOnClickListener(listener);
        }
    }

    public void setLeftText(@Nullable String text, View.OnClickListener listener){
        text = text == null ? "" : text;
        leftIv.setVisibility(GONE);
        leftTv.setVisibility(VISIBLE);
        leftTv.setText(text);
        if ( listener != null){
            leftLayout.setOnClickListener(listener);
        }

    }

    /**
     * Right slot in text-only mode: the icon and the text to its left are hidden, and only rightTv
     * shows.
     */
    public void setRightText( @Nullable  String text, View.OnClickListener listener){
        text = text == null ? "" : text;
        rightIv.setVisibility(GONE);
        rightLeftTv.setVisibility(GONE);
        rightTv.setVisibility(VISIBLE);
        rightTv.setText(text);
        if ( listener != null){
            rightLayout.setOnClickListener(listener);
        }
    }
    public void setRightImage( @DrawableRes int res, View.OnClickListener listener){
        rightIv.setVisibility(VISIBLE);
        rightLeftTv.setVisibility(GONE);
        rightTv.setVisibility(GONE);
        rightIv.setBackgroundResource(res);
        if ( listener != null){
            rightLayout.setOnClickListener(listener);
        }
    }
    /**
     * Text then icon: rightLeftTv shows the text before the icon while rightTv is hidden;
     * setRightImageAndText below is the mirror case and uses rightTv after the icon.
     */
    public void setRightTextAndImage( @Nullable String text, @DrawableRes int res, View.OnClickListener listener){
        text = text == null ? "" : text;
        rightIv.setVisibility(VISIBLE);
        rightLeftTv.setVisibility(VISIBLE);
        rightTv.setVisibility(GONE);
        rightIv.setBackgroundResource(res);
        rightLeftTv.setText(text);
        if ( listener != null){
            rightLayout.setOnClickListener(listener);
        }
    }
    public void setRightImageAndText( @Nullable  String text, @DrawableRes int res, View.OnClickListener listener){
        text = text == null ? "" : text;
        rightIv.setVisibility(VISIBLE);
        rightLeftTv.setVisibility(GONE);
        rightTv.setVisibility(VISIBLE);
        rightIv.setBackgroundResource(res);
        rightTv.setText(text);
        if ( listener != null){
            rightLayout.setOnClickListener(listener);
        }
    }

    /**
     * The getters expose the live child views, so changes made through them bypass the visibility
     * switching of the setters above.
     */
    public TextView getLeftTv() {
        return leftTv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getRightLeftTv() {
        return rightLeftTv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    public TabLayout getTabLayout(){
        return tabLayout;
    }
    public String getRightLeftText(){
        return rightLeftTv.getText().toString();
    }
    /**
     * Unlike the multi-argument setters, these single-argument ones ignore null and change no
     * visibility, so they only update the text in the current mode.
     */
    public void setRightLeftText(String text){
        if ( text != null ){
            rightLeftTv.setText(text);
        }
    }

    public String getRightText(){
        return rightTv.getText().toString();
    }
    /**
     * Overloads setRightText(String, listener); this one leaves the right slot's visibility as it
     * is.
     */
    public void setRightText(String text){
        if ( text != null ){
            rightTv.setText(text);
        }
    }

    public String getTitle(){
        return  titleTv.getText().toString();
    }
    public String getLeftText(){
        return  leftTv.getText().toString();
    }
    public void setLeftText(String text){
        if ( text != null ){
            leftTv.setText(text);
        }
    }

    /**
     * Shows the second right icon without hiding the others, and puts the listener on
     * right_iv_layout, a separate click target from rightLayout.
     */
    public void setRightIv2(@DrawableRes int res, View.OnClickListener listener){
        rightIv2.setBackgroundResource(res);
        rightIv2.setVisibility(VISIBLE);
        if ( listener != null){
            right_iv_layout.setOnClickListener(listener);
        }
    }

    public void setContentBg(@ColorInt int res){
        contentRlyt.setBackgroundColor(res);
    }
    /**
     * res1 paints this outer view through the single-argument overload, while res goes to the
     * inner content_rlyt through setContentBg.
     */
    public void setBackgroundColor(@ColorInt int res,@ColorInt int res1){
        setBackgroundColor(res1);
        setContentBg(res);
    }

    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public LinearLayout getRight_iv_layout() {
        return right_iv_layout;
    }

}

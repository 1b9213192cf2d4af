/*
 * A title bar view that inflates one layout into itself and offers setters that fill its left,
 * center and right regions. Every constructor ends in init, which looks up each child view once
 * and keeps it in a field. Each setter then changes visibility, text or background on those cached
 * views, so setters can only be used after construction. Each region has one container that takes
 * the click listener, so a tap anywhere in the region fires it. A later setter overrides what an
 * earlier one showed in the same region, and a null listener keeps whatever listener was set
 * before.
 */
package com.solvator.fxtoutiaobase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;

public class CustomTitle extends RelativeLayout{

    private Context context;
    private View view;
    private TextView titleTv;
    private TextView subTitleTv;
    private TextView leftTv;
    private TextView rightLeftTv;
    private LinearLayout right_iv_layout;
    private TextView rightTv;
    private ImageView leftIv;
    private ImageView centerLeftIv;
    private ImageView centerRightIv;
    private ImageView rightIv;
    private ImageView rightIv2;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private LinearLayout centerLayout;
    private RelativeLayout contentRlyt;


    /**
     * Code-created instances pass null attributes and style 0 down the chain to the three-argument
     * constructor.
     */
    public CustomTitle(Context context) {
        this(context, null);
    }

    public CustomTitle(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public CustomTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children to this view and returns this,
        // so every lookup below searches this view's own tree.
        view = LayoutInflater.from(context).inflate(R.layout.base_custom_title,this);

        leftTv = view.findViewById(R.id.tv_left);
        titleTv = view.findViewById(R.id.tv_center);
        subTitleTv = view.findViewById(R.id.tv_center_sub);
        rightLeftTv = view.findViewById(R.id.tv_right_left);
        rightTv = view.findViewById(R.id.tv_right);
        leftIv = view.findViewById(R.id.iv_left);
        centerLeftIv = view.findViewById(R.id.iv_center_left);
        centerRightIv = view.findViewById(R.id.iv_center_right);
        rightIv = view.findViewById(R.id.iv_right);
        leftLayout = view.findViewById(R.id.layout_left);
        centerLayout = view.findViewById(R.id.layout_center);
        rightLayout = view.findViewById(R.id.layout_right);
        rightIv2 = view.findViewById(R.id.img_icon);
        right_iv_layout = view.findViewById(R.id.right_iv_layout);
        contentRlyt = view.findViewById(R.id.content_rlyt);
    }

    /**
     * Shows only the left icon and hides the left text. The image becomes the icon's background,
     * not its image source.
     */
    public void setBack(int image, View.OnClickListener onClickListener){
        leftIv.setBackgroundResource(image);
        leftTv.setVisibility(GONE);
        leftIv.setVisibility(VISIBLE);

        // The listener goes on the whole left layout, not the icon, and a null listener leaves any
        // earlier one attached.
        if (onClickListener != null) {
            leftLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * 效果 返回图标+文字,如1个箭头＋“返回”
     * @param title
     * @param image
     * @param onClickListener
     */
    public void setBackAndText(String title,int image, View.OnClickListener onClickListener){
        // A null title becomes an empty string, so the text view shows blank beside the icon; here
        // both the text and the icon are made visible.
        if (title == null) {
            title = "";
        }

        leftTv.setText(title);
        leftTv.setVisibility(VISIBLE);
        leftIv.setVisibility(VISIBLE);
        leftIv.setBackgroundResource(image);

        if (onClickListener != null) {
            leftLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * 仅左边有文字的情况
     * @param title
     * @param onClickListener
     */
    public void setLeftText(String title,View.OnClickListener onClickListener){
        // Unlike setBackAndText, this hides the left icon, so only the text remains in the left
        // region.
        if(title == null){
            title = "";
        }

        leftIv.setVisibility(GONE);
        leftTv.setVisibility(VISIBLE);
        leftTv.setText(title);

        if (onClickListener != null) {
            leftLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * 仅中间有文字的情况
     * @param title
     */
    public void setTitle(String title){
        // Hides both center icons, so calling this after setTitleAndImage or setImageAndTitle
        // removes their icon and leaves plain text.
        if(title == null){
            title = "";
        }

        centerLeftIv.setVisibility(GONE);
        centerRightIv.setVisibility(GONE);
        titleTv.setVisibility(VISIBLE);
        titleTv.setText(title);
    }

    /**
     * 设置副标题
     * @param subTitle
     */
    public void setSubTitle(String subTitle){
        // The subtitle is made visible on every call, even with empty text, and nothing in this
        // class hides it again.
        if(subTitle == null){
            subTitle = "";
        }

        subTitleTv.setVisibility(VISIBLE);
        subTitleTv.setText(subTitle);
    }

    /**
     * 设置Title的大小和颜色
     * @param size
     * @param color
     */
    public void setTitleSizeAndColor(float size, int color) {
        // TextView.setTextSize(float) treats the size as scaled pixels (sp), not raw pixels.
        titleTv.setTextSize(size);
        titleTv.setTextColor(color);
    }

    /**
     * 设置Title的颜色
     * @param color
     */
    public void setTitleColor(int color) {
        titleTv.setTextColor(color);
    }

    /**
     * Passes a null listener, so any listener already on the center layout stays in place.
     */
    public void setTilte(String title){
        setTilte(title,null);
    }

    public void setTilte(String title, View.OnClickListener onClickListener){
        if (title == null) {
            title = "";
        }

        // Reuses setTitle so the center icons are hidden the same way, and then attaches the
        // listener to the whole center layout.
        setTitle(title);

        if (onClickListener != null) {
            centerLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * 中间标题+后面的iamge
     * @param title
     * @param image
     * @param onClickListener
     */
    public void setTitleAndImage(String title,int image, View.OnClickListener onClickListener){
        if (title == null) {
            title = "";
        }

        // The icon goes after the title: the right-hand center icon is shown and the left-hand one
        // is hidden.
        centerLeftIv.setVisibility(GONE);
        centerRightIv.setVisibility(VISIBLE);
        titleTv.setVisibility(VISIBLE);
        titleTv.setText(title);
        centerRightIv.setBackgroundResource(image);

        if (onClickListener != null) {
            centerLayout.setOnClickListener(onClickListener);
        }
    }

    public void setImageAndTitle(String title,int image, View.OnClickListener onClickListener){
        if (title == null) {
            title = "";
        }

        // The mirror of setTitleAndImage: the left-hand center icon is shown and the right-hand
        // one is hidden.
        centerLeftIv.setVisibility(VISIBLE);
        centerRightIv.setVisibility(GONE);
        titleTv.setVisibility(VISIBLE);
        titleTv.setText(title);
        centerLeftIv.setBackgroundResource(image);

        if (onClickListener != null) {
            centerLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Hides both the right icon and rightLeftTv, so only rightTv shows in the right region.
     */
    public void setRightText(String text,View.OnClickListener onClickListener){
        if (text == null) {
            text = "";
        }

        rightIv.setVisibility(GONE);
        rightLeftTv.setVisibility(GONE);
        rightTv.setVisibility(VISIBLE);
        rightTv.setText(text);

        if (onClickListener != null) {
            rightLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Shows the icon but leaves both right text views as they were, so text set earlier stays
     * visible beside it.
     */
    public void setRightImage(int image,View.OnClickListener onClickListener){
        rightIv.setVisibility(VISIBLE);
        rightIv.setBackgroundResource(image);

        if (onClickListener != null) {
            rightLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Only swaps the background, with no visibility change, so an icon hidden by setRightText
     * stays hidden.
     */
    public void setRightImage(int image){
        rightIv.setBackgroundResource(image);
    }

    /**
     * 设置文字+右边的图标 如“标记”图标
     * @param text
     * @param image
     * @param onClickListener
     */
    public void setRightTextAndImage(String text,int image,View.OnClickListener onClickListener){
        // The text goes in rightLeftTv and rightTv is hidden, so the label sits in the slot the
        // layout places before the icon.
        if (text == null) {
            text = "";
        }

        rightIv.setVisibility(VISIBLE);
        rightLeftTv.setVisibility(VISIBLE);
        rightTv.setVisibility(GONE);
        rightIv.setBackgroundResource(image);
        rightLeftTv.setText(text);

        if (onClickListener != null) {
            rightLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置文字+右边的图标 如“完成” 图标
     * 图文更换位置
     * @param text
     * @param image
     * @param onClickListener
     */
    public void setRightImageAndText(String text,int image,View.OnClickListener onClickListener){
        // Uses rightTv instead of rightLeftTv, so the text and icon trade places compared with
        // setRightTextAndImage.
        if (text == null) {
            text = "";
        }

        rightIv.setVisibility(VISIBLE);
        rightLeftTv.setVisibility(GONE);
        rightTv.setVisibility(VISIBLE);
        rightIv.setBackgroundResource(image);
        rightTv.setText(text);

        if (onClickListener != null) {
            rightLayout.setOnClickListener(onClickListener);
        }
    }

    public TextView getLeftTv(){
        return leftTv;
    }

    public TextView getTitleTv(){
        return titleTv;
    }

    public TextView getRightLeftTv(){
        return rightLeftTv;
    }

    public TextView getRightTv(){
        return rightTv;
    }

    public ImageView getLeftIv(){
        return leftIv;
    }

    public ImageView getRightIv(){
        return rightIv;
    }

    public LinearLayout getRightLayout(){
        return rightLayout;
    }

    public String getRightLeftText(){
        return rightLeftTv.getText().toString();
    }

    /**
     * Null is ignored and the old text kept, and unlike setRightText the view's visibility is not
     * changed.
     */
    public void setRightLeftText(String text){

        if (text != null) {
            rightLeftTv.setText(text);
        }
    }

    public String getRightText(){
        return rightTv.getText().toString();
    }

    /**
     * Makes rightTv visible but does not hide the icon or rightLeftTv, unlike the two-argument
     * overload.
     */
    public void setRightText(String text){

        if (text != null) {
            rightTv.setText(text);
            rightTv.setVisibility(VISIBLE);
        }
    }

    public String getTitle(){
        return titleTv.getText().toString();
    }

    public String getLeftText(){
        return leftTv.getText().toString();
    }

    public void setLeftText(String text){
        if(text != null){
            leftTv.setText(text);
        }
    }

    /**
     * Controls a second right icon apart from rightIv, with its listener on its own container,
     * right_iv_layout.
     */
    public void setRightIv2(int image,View.OnClickListener onClickListener){
        rightIv2.setBackgroundResource(image);
        rightIv2.setVisibility(VISIBLE);

        if (onClickListener != null) {
            right_iv_layout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Takes a color value, not a resource id, and paints only the inner content layout.
     */
    public void setContentBg(int backgroundColor) {
        contentRlyt.setBackgroundColor(backgroundColor);
    }

    /**
     * The content color comes first in the argument list, but it is applied to the inner layout.
     * The second argument goes to this view's own background through View.setBackgroundColor.
     */
    public void setBackgroundColor(int contentBgColor, int backgroundColor) {
        setBackgroundColor(backgroundColor);
        setContentBg(contentBgColor);
    }
}

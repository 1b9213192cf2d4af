/*
 * Bottom bar with back, collection and share image buttons, inflated from a layout into this
 * frame, with click listeners attached through the setters. The collection button keeps an on/off
 * flag that chooses its icon. Each tap flips the flag before the caller's listener runs, while
 * setCollection sets the flag directly and fires no listener. The constructor chain runs init, so
 * the button fields are filled before any setter is called.
 */
package com.solvator.fxtoutiao.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvator.fxtoutiao.R;

public class WebBottomView extends FrameLayout {

	/**
	 * Current collection state, which decides which of the two collection icons is shown.
	 */
	private boolean isCollection;
	private ImageView imgBack, imgCollection, imgShare;
	private Context mContext;

	public WebBottomView(@NonNull Context context) {
		this(context, null);
	}

	public WebBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public WebBottomView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleRes) {
		super(context, attrs, defStyleRes);
		mContext = context;
		init();
	}

	private void init() {
		// The layout is attached to this frame, so its children become this view's children and
		// the findViewById calls below can find them.
		LayoutInflater.from(mContext).inflate(R.layout.view_webview_bottom_layout, this);
		imgBack = (ImageView) findViewById(R.id.back);
		imgCollection = (ImageView) findViewById(R.id.collection);
		imgShare = (ImageView) findViewById(R.id.share);
	}

	public void setImgBackListener(View.OnClickListener backListener) {
		imgBack.setOnClickListener(backListener);
	}

	public void setImgCollectionListener(final View.OnClickListener collectionListener) {
		imgCollection.setOnClickListener(collectionListener);
		// This wrapper is the listener left on the button. It toggles the flag and icon first and
		// then delegates, so collectionListener sees the new state through isCollection().
		// Starting from false, one tap sets true, shows the attention icon and then calls the
		// callback.
		imgCollection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isCollection = !isCollection;
				if (isCollection) {
					imgCollection.setImageResource(R.drawable.icon_collection_attention);
				} else {
					imgCollection.setImageResource(R.drawable.icon_collection_attention_not);
				}
				collectionListener.onClick(v);
			}
		});
	}

	/**
	 * Changes only the icon and leaves isCollection as it is, so the next tap or setCollection
	 * call replaces this image.
	 */
	public void setImgCollectionBackground(int resid) {
		imgCollection.setImageResource(resid);
	}

	public void setImgCollectionVisiable(int visiable) {
		imgCollection.setVisibility(visiable);
	}

	/**
	 * Syncs the state from code by updating the flag and icon without calling the click listener.
	 */
	public void setCollection(boolean isCollection) {
		this.isCollection = isCollection;
		if (isCollection) {
			imgCollection.setImageResource(R.drawable.icon_collection_attention);
		} else {
			imgCollection.setImageResource(R.drawable.icon_collection_attention_not);
		}
	}

	public boolean isCollection() {
		return isCollection;
	}

	public void setImgShareListener(View.OnClickListener shareListener) {
		imgShare.setOnClickListener(shareListener);
	}


}

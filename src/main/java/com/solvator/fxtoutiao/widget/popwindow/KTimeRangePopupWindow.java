/*
 * A vertical list of time-range labels in a narrow popup that behaves as a single choice. The
 * constructor creates one ChangeBgTextView row per string and keeps the rows in listViews in the
 * same order. Each row's click clears every row's background, marks the tapped row and reports its
 * index to the OnItemClickListener. setSelectValue marks a row by its label without notifying
 * anyone, and an ACTION_UP touch above the pop_layout view dismisses the window.
 */
package com.solvator.fxtoutiao.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.widget.textview.ChangeBgTextView;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.networklibrary.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class KTimeRangePopupWindow extends PopupWindow {
    private LinearLayout mListContainer;
    private List<String> listValue;
    private List<ChangeBgTextView> listViews = new ArrayList<>();
    private View mView;

    public KTimeRangePopupWindow(Context context, List<String> listValue){
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pop_k_time_range_select, null);
        mListContainer = (LinearLayout)mView.findViewById(R.id.list_container);
        this.listValue = listValue;

        // Row order matches listValue, so the position passed to the listener is an index into the
        // caller's list; an empty list gives a popup with no rows.
        for (int i = 0; i < listValue.size(); i++) {
            String string = listValue.get(i);

            final ChangeBgTextView textView = new ChangeBgTextView(context);
            textView.setText(string);
            textView.setTextColor(context.getResources().getColor(R.color.color_333333));
            textView.setTextSize(13);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // This overrides the WRAP_CONTENT height so that every row is a fixed 35 dp tall.
            layoutParams.height = DisplayUtils.dip2px(context,35);
            textView.setLayoutParams(layoutParams);

            listViews.add(textView);
            mListContainer.addView(textView);

            // Copied into a final local so that each anonymous listener captures its own index.
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a row whose isChecked is already true is ignored, so tapping the
                    // same row again does not call the listener a second time.
                    if (!textView.isChecked()) {
                        clearBackground();
                        ChangeBgTextView changeBgTextView = (ChangeBgTextView)view;
                        changeBgTextView.setBg();
                        // The listener is read at click time, so one set after construction still
                        // receives events.
                        if (onItemClickListener !=null) {
                            onItemClickListener.onItemClick(textView, position, textView.getId());
                        }
                    }
                }
            });
        }

        // Elevation exists only from API 21, so older devices get no elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mView.setElevation(5.0f);
        }

        setContentView(mView);
        setWidth(DisplayUtils.dip2px(context,80));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // dismiss when touched above the popup layout
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The touch y is in mView coordinates, so a release above the top of pop_layout
                // (for example at y 10 when that top is 40) dismisses the window. Returning true
                // consumes every touch on the root view.
                int height = mView.findViewById(R.id.pop_layout).getTop();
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * The value must be non-null. For a row whose text equals it, all backgrounds are cleared
     * first and then that row is marked; the listener is not called.
     */
    public void setSelectValue(String value) {
        Logger.e("set select value");
        if (listViews!=null) {
            for (ChangeBgTextView textView : listViews) {
                if (value.equals(textView.getText())) {
                    clearBackground();
                    textView.setBg();
                }
            }
        }
    }

    private void clearBackground(){
        for (ChangeBgTextView textView : listViews) {
            textView.clearBackground();
        }
    }
    public interface OnItemClickListener{
       void onItemClick(View view, int position, long id);
    }
}

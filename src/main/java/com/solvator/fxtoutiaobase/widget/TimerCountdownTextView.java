/*
 * Counts seconds up to a limit on the view's own message queue, one tick per second, and reports
 * each tick to an optional listener. A click clears the stop flag and asks the listener's start
 * hook whether to go on. If it may, the first tick is scheduled one second later. Each tick raises
 * currentSecond, reports it, and reposts itself until the limit is reached, and then the stop hook
 * fires. stopTimerCountDown cancels the pending tick and sets a flag that makes any later run
 * return early. setFocus switches the background and text color between two pairs taken from XML
 * attributes.
 */
package com.solvator.fxtoutiaobase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.solvator.fxtoutiaobase.R;

/**
 * TimerCountdownTextView 计时器 倒计时 textview
 */

public class TimerCountdownTextView extends AppCompatTextView {

    //背景
    private int normalBgRes;
    private int focusBgRes;

    //文字颜色
    private int normalTextcolor;
    private int focusTextcolor;

    //规定秒数
    private int countdownSecond;
    //当前秒数
    private int currentSecond;

    //倒计时监听器
    private OnTimerCountdownListener mOnTimerCountdownListener;

    /**
     * 是否停止了计时器
     */
    private boolean isStopToCallBack = false;

    public TimerCountdownTextView(Context context) {
        this(context, null);
    }

    public TimerCountdownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TimerCountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttr(context, attrs);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        setBackgroundResource(this.normalBgRes);
        // The color fields hold color resource ids, not color values, so each use resolves them
        // through getColor.
        setTextColor(getResources().getColor(this.normalTextcolor));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化是否停止
                isStopToCallBack = false;

                //是否需要执行
                boolean needSchedule = true;
                if (null != mOnTimerCountdownListener) {
                    // The listener can veto the start by returning false; with no listener set the
                    // countdown always starts.
                    needSchedule = mOnTimerCountdownListener.onTimerCountdownStart(countdownSecond, v);
                }

                //执行时间检测
                if (needSchedule) {
                    // This schedules nothing once currentSecond has reached countdownSecond, so
                    // after a full run resetCurrentTimeSecond must come first.
                    startTimerCountDown();
                }
            }
        });

        // The view starts disabled, and a disabled view does not deliver clicks, so callers must
        // enable it before a click can start the countdown.
        setEnabled(false);
    }

    /**
     * 初始化xml中的属性
     *
     * @param context
     * @param attrs
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimerCountdownTextView);

        normalBgRes = ta.getResourceId(R.styleable.TimerCountdownTextView_TimerCountdown_normal_bg, R.drawable.corner_grey_bg);
        focusBgRes = ta.getResourceId(R.styleable.TimerCountdownTextView_TimerCountdown_focus_bg, R.drawable.corner_orange_bg);

        normalTextcolor = ta.getResourceId(R.styleable.TimerCountdownTextView_TimerCountdown_normal_text_color, R.color.single_searcg_bg);
        focusTextcolor = ta.getResourceId(R.styleable.TimerCountdownTextView_TimerCountdown_focus_text_color, R.color.main_color_orange);

        // When the attribute is missing the limit is -1, so startTimerCountDown schedules nothing
        // (0 < -1 is false) until setCountdownSecond is called.
        countdownSecond = ta.getInteger(R.styleable.TimerCountdownTextView_TimerCountdown_countdown_second, -1);
        ta.recycle();
    }


    /**
     * Changes only the look; the timer and the enabled state are left as they are.
     */
    public void setFocus(boolean isFocus){
        if (isFocus) {
            setBackgroundResource(focusBgRes);
            setTextColor(getResources().getColor(focusTextcolor));
        } else {
            setBackgroundResource(normalBgRes);
            setTextColor(getResources().getColor(normalTextcolor));
        }
    }


    /**
     * @param timerCountdownListener 倒计时监听器
     */
    public void setOnTimerCountdownListener(OnTimerCountdownListener timerCountdownListener) {
        mOnTimerCountdownListener = timerCountdownListener;
    }

    public OnTimerCountdownListener getOnTimerCountdownListener(){
        return this.mOnTimerCountdownListener;
    }

    /**
     * 设置规定的秒数
     * @param countdownSecond
     */
    public void setCountdownSecond(int countdownSecond) {
        this.countdownSecond = countdownSecond;
    }

    /**
     * 设置当前的秒数
     * @param second
     */
    public void setCurrentSecond(int second) {
        currentSecond = second;
    }

    public boolean isTimerCountDownStop() {
        // With countdownSecond 60, currentSecond 0 gives true, 30 gives false and 60 gives true;
        // the stop flag is not consulted.
        if (currentSecond >= countdownSecond || currentSecond == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 重置当前相对秒数
     */
    public void resetCurrentTimeSecond() {
        currentSecond = 0;
    }

    public void stopTimerCountDown(){
        // currentSecond is kept, and the flag stops any run that still executes.
        removeCallbacks(timeCountdownRunnable);
        isStopToCallBack = true;
    }

    public void startTimerCountDown() {
        if (currentSecond < countdownSecond) {
            // Removing the pending tick first keeps repeated starts from running two tick chains
            // at once.
            removeCallbacks(timeCountdownRunnable);
            postDelayed(timeCountdownRunnable, 1000);
        }
    }

    private Runnable timeCountdownRunnable = new Runnable() {
        @Override
        public void run() {

            if (isStopToCallBack) {
                return;
            }
            // With countdownSecond 3 the ticks report 1, 2 and 3; after 3 there is no repost and
            // onTimerCountdownStop fires, about three seconds after the start.
            currentSecond++;
            if (null != mOnTimerCountdownListener) {
                mOnTimerCountdownListener.onTimerCountdown(currentSecond , countdownSecond, TimerCountdownTextView.this);
            }
            if (currentSecond < countdownSecond) {
                postDelayed(this, 1000);
            } else {
                if (null != mOnTimerCountdownListener) {
                    mOnTimerCountdownListener.onTimerCountdownStop(countdownSecond, TimerCountdownTextView.this);
                }
            }
        }
    };

    /**
     * A no-op adapter whose start hook returns true, so users override only the callbacks they
     * need.
     */
    public static class SimpleOnTimerCountdownListener implements OnTimerCountdownListener {

        @Override
        public boolean onTimerCountdownStart(int countdownSecond, View view) {
            return true;
        }

        @Override
        public void onTimerCountdown(int currentSecond, int countdownSecond, View view) {

        }

        @Override
        public void onTimerCountdownStop(int countdownSecond, View view) {

        }
    }


    public interface OnTimerCountdownListener {
        /**
         * 在倒计时开始前可以自定义做些操作, 甚至返回false终止开始执行倒计时
         *
         * @param countdownSecond 规定的倒计时时间
         * @return true可以继续执行, false不执行
         */
        boolean onTimerCountdownStart(int countdownSecond, View view);

        /**
         * 倒计时中
         * @param second       当前已计时秒数
         * @param countdownSecond 规定的倒计时时间
         */
        void onTimerCountdown(int second, int countdownSecond, View view);

        /**
         * 倒计时结束回调
         * @param countdownSecond 规定的倒计时时间
         */
        void onTimerCountdownStop(int countdownSecond, View view);
    }
}

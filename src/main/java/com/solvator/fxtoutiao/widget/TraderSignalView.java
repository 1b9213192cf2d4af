/*
 * Shows a three-level signal icon for the app's socket connection. While attached to a window, the
 * view listens on the default EventBus. Connect events set the normal icon, disconnect events set
 * the bad icon, and ping events go through setPing's fixed thresholds.
 */
package com.solvator.fxtoutiao.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiaobase.socket.AppSocket;
import com.solvator.fxtoutiaobase.socket.event.SocketConnectEvent;
import com.solvator.fxtoutiaobase.socket.event.SocketOnDisconnectEvent;
import com.solvator.fxtoutiaobase.socket.event.SocketPingEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe：交易员信号
 */
public class TraderSignalView extends AppCompatImageView{

    /**
     * Ping thresholds: up to 100 gives STRONG, up to 300 gives NORMAL, and above 300 gives BAD.
     */
    public static final int NORMAL_RANGE=300;
    public static final int STRONG_RANGE=100;
    public static final int BAD_RANGE=600;

    /**
     * Level codes accepted by setSignal.
     */
    public static final int NORMAL=0;
    public static final int STRONG=1;
    public static final int BAD=2;

    public TraderSignalView(Context context) {
        this(context,null);
    }

    public TraderSignalView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TraderSignalView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Registered on attach and unregistered on detach. The first icon comes from the current socket
        // status, so it is already right before any event arrives.
        super(context, attrs, defStyleAttr);
        // A null AppSocket instance is treated as not connected.
        if(AppSocket.getInstance()!=null&& AppSocket.getInstance().getSocketStatue()== AppSocket.SocketStatue.CONNECTED){
            setSignal(NORMAL);
        }else{
            setSignal(BAD);
        }
    }

    /**
     * 通过ping值改变信号强度
     * @param ping
     */
    public void setPing(long ping){
        // e.g. 100 gives STRONG, 101 and 300 give NORMAL, 301 gives BAD; negative values also give
        // STRONG.
        if (ping<=STRONG_RANGE){
            setSignal(STRONG);
        }else if (ping>STRONG_RANGE&&ping<=NORMAL_RANGE){
            setSignal(NORMAL);
        }else if (ping>NORMAL_RANGE){
            setSignal(BAD);
        }
    }

    /**
     * 改变信号
     * @param signal
     */
    public void setSignal(int signal){
        switch (signal){
            case STRONG:
                setImageResource(R.mipmap.ic_trader_signal_strong);
                break;
            case NORMAL:
                setImageResource(R.mipmap.ic_trader_signal_common);
                break;
            case BAD:
                setImageResource(R.mipmap.ic_trader_signal_bad);
                break;
            // Unknown codes fall back to the normal icon.
            default:
                setImageResource(R.mipmap.ic_trader_signal_common);
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the view can be changed even when the event
     * is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketConnectEvent event){
        setSignal(NORMAL);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketOnDisconnectEvent event){
        setSignal(BAD);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow; reattaching does not reread the
        // socket status, so the icon keeps its last value until the next event.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketPingEvent event){
        setPing(event.getPing());
    }
}

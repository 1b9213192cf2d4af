package com.solvator.fxtoutiao.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;

/**
 * An overlay laid over a page while the price socket connects ("connecting…" with a progress
 * circle) or after it dropped (the error with a reconnect button); dismissed once the prices are
 * there. It covers the page, so the page cannot be used meanwhile.
 */
public class SocketDisconnectView {

    /** Called when the reconnect button is tapped. */
    public interface OnReconnectListener {
        void onReconnect();
    }

    private final View overlay;
    private final View progressLayout;
    private final TextView progressText;
    private final View errorLayout;
    private OnReconnectListener listener;

    public SocketDisconnectView(Activity activity) {
        overlay = LayoutInflater.from(activity).inflate(R.layout.view_socket_disconnect, null);
        progressLayout = overlay.findViewById(R.id.socket_progress_layout);
        progressText = (TextView) overlay.findViewById(R.id.socket_progress_text);
        errorLayout = overlay.findViewById(R.id.socket_error_layout);
        overlay.findViewById(R.id.socket_reconnect_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReconnect();
                }
            }
        });
        overlay.setVisibility(View.GONE);
    }

    public void setOnReconnectListener(OnReconnectListener listener) {
        this.listener = listener;
    }

    /**
     * Lays the overlay over the page: into the page's parent when it has one (on top of the page),
     * else into the page itself.
     */
    public void wrap(View root) {
        ViewGroup host = root.getParent() instanceof ViewGroup ? (ViewGroup) root.getParent() : (ViewGroup) root;
        host.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showProgress() {
        showProgress(overlay.getResources().getString(R.string.socket_connecting));
    }

    public void showProgress(String message) {
        progressText.setText(message);
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        overlay.setVisibility(View.VISIBLE);
    }

    public void showError() {
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        overlay.setVisibility(View.GONE);
    }
}

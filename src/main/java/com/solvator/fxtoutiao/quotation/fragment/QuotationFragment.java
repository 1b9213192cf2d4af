/*
 * Hosts a quotation child fragment in a container and lays a socket-status overlay over the root
 * view. The overlay shows progress or an error, or is dismissed, depending on the socket state and
 * on data-load events. initFragmentView builds the overlay and the child fragment and sets up the
 * title bar. initFragmentParams then commits the child and chooses the first overlay state from
 * AppSocket's status and QuotationManager's loaded flag. Main-thread event handlers move the
 * overlay between states afterwards, and a reconnect request from the overlay asks AppSocket to
 * connect again.
 */
package com.solvator.fxtoutiao.quotation.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.event.SocketLoadDataSucccessEvent;
import com.solvator.fxtoutiao.quotation.QuotationManager;
import com.solvator.fxtoutiao.quotation.activity.EditSelectedSymbolActivity;
import com.solvator.fxtoutiao.widget.SocketDisconnectView;
import com.solvator.fxtoutiaobase.base.BaseFragment;
import com.solvator.fxtoutiaobase.socket.AppSocket;
import com.solvator.fxtoutiaobase.socket.event.ShowSocketConnectingProgressEvent;
import com.solvator.fxtoutiaobase.socket.event.SocketOnDisconnectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuotationFragment extends BaseFragment implements SocketDisconnectView.OnReconnectListener {

    private OnlineTabFragment onlineTabFragment;
    private FragmentManager childFragmentManager = null;
    private FragmentTransaction fragmentTransaction = null;
    private SocketDisconnectView disconnectView;

    public static QuotationFragment newInstance() {
        return new QuotationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotation_layout;
    }

    @Override
    protected void initFragmentView(View rootView) {

        // The overlay wraps the root view and reports reconnect taps back to onReconnect.
        disconnectView = new SocketDisconnectView(getActivity());
        disconnectView.setOnReconnectListener(this);
        disconnectView.wrap(rootView);


        // Reuses the existing child if this runs again, so the same instance is committed and
        // receives visibility hints.
        if (onlineTabFragment == null) {
            onlineTabFragment = OnlineTabFragment.setupTabBarHeight();
        }

        mCustomTitle.setTilte(getResources().getString(R.string.tab_quotation));
        mCustomTitle.getLeftIv().setVisibility(View.GONE);
        mCustomTitle.setBackgroundResource(R.color.white);
        mCustomTitle.setTitleColor(getResources().getColor(R.color.black));
        // The right icon opens the symbol editing screen.
        mCustomTitle.setRightImage(R.mipmap.addvarieties, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditSelectedSymbolActivity.start(mContext);
            }
        });

    }

    @Override
    protected void initFragmentParams() {

        // Uses onlineTabFragment and disconnectView, which are created in initFragmentView, so
        // that method must run first.
        childFragmentManager = getChildFragmentManager();
        fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container,onlineTabFragment);
        fragmentTransaction.commit();
        // NONE or CONNECTING shows progress, and ERROR shows the error state. Any other status
        // shows progress only while quotation data is not yet loaded; otherwise the overlay is
        // left as it is.
        if (AppSocket.getInstance().getSocketStatue() == AppSocket.SocketStatue.NONE || AppSocket.getInstance().getSocketStatue() ==  AppSocket.SocketStatue.CONNECTING){
            disconnectView.showProgress();
        }else if (AppSocket.getInstance().getSocketStatue() ==  AppSocket.SocketStatue.ERROR){
            disconnectView.showError();
        }else {
            if (!QuotationManager.getInstance().isLoaded()){
                disconnectView.showProgress();
            }
        }
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected boolean isRegisterEvenBus() {
        // Returning true opts into the event bus, which the three @Subscribe handlers below depend
        // on.
        return true;
    }


    @Override
    public void onReconnect() {
        // Only starts a new connection; the overlay changes later, when the events handled below
        // arrive.
        AppSocket.getInstance().connect();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketLoadDataSuccess(SocketLoadDataSucccessEvent event){
        // Events may arrive before initFragmentView has created the overlay, hence the null check.
        if (disconnectView != null){
            disconnectView.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketDisconnect(SocketOnDisconnectEvent event){
        if (disconnectView != null){
            disconnectView.showError();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSocketConnectingProgress(ShowSocketConnectingProgressEvent event){
        if (disconnectView != null){
            // A null or empty message falls back to the overlay's default progress text.
            if (TextUtils.isEmpty(event.getMessage())){
                disconnectView.showProgress();
            }else{
                disconnectView.showProgress(event.getMessage());
            }

        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before initFragmentView creates the child, so a null child is
        // skipped.
        if (onlineTabFragment != null) {
            onlineTabFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}

/*
 * Holds load state shared by list fragments: an optional LoadCallback that subclasses notify
 * around requests, the SwipeToLoadLayout that subclasses bind, and a canLoad flag. Pull-to-refresh
 * clears canLoad and enableLoad sets it again.
 */
package com.tallatix.fragment;

import android.support.v4.app.Fragment;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class BaseFragment extends Fragment implements OnRefreshListener {
    protected LoadCallback listener;
    /**
     * Stays -1 until a caller assigns it.
     */
    public int position = -1;

    public interface LoadCallback {
        void onLoadStart();

        void onLoadFinish();
    }

    /**
     * Package-private so subclasses in this package can bind it. It is null until they do, which
     * is why disableRefresh checks for null.
     */
    SwipeToLoadLayout refreshLayout;
    public boolean serverError = false;
    /**
     * volatile, so a write made on one thread is seen by reads on another.
     */
    private volatile boolean canLoad = true;

    public boolean getCanLoad() {
        return canLoad;
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    public void enableLoad() {
        setCanLoad(true);
    }

    public void disableRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        // Subclasses call super first, so the flag is cleared before they start reloading.
        canLoad = false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }
}

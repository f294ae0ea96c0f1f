/*
 * Shows a two-column grid of resources for one wallpaper category, given by the code passed to
 * newInstance; resourceType is always sent as 1. onCreate builds the adapter over resModes and
 * starts the first request before any view exists. For that reason the response callbacks
 * null-check refreshLayout and errorView. onViewCreated binds the views and shows saved error
 * state. Pull-to-refresh clears the grid and requests again. A successful reply replaces the list,
 * may insert an ad item at index 2 and notifies the adapter.
 */
package com.tallatix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.AhaApplication;
import com.tallatix.activity.ResDetailActivity;
import com.tallatix.activity.adapter.LwpLayoutManager;
import com.tallatix.activity.adapter.RVAdapter;
import com.tallatix.ad.AppAd;
import com.tallatix.foundation.http.HttpCallback;
import com.tallatix.foundation.image.ImageLoader;
import com.tallatix.foundation.core.Cancelable;
import com.tallatix.model.ResMode;
import com.tallatix.model.ResponseModel;
import com.tallatix.request.ResListRequest;
import com.tallatix.util.DeviceUtils;
import com.tallatix.util.EventReporter;
import com.tallatix.foundation.core.DeviceInfo;
import com.tallatix.widget.DividerGridItemDecoration;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import livepix.fun.lwp.bluediamondbutterfly.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperCategoryFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener {
    /**
     * Handle of the latest request, cancelled in onPause.
     */
    private Cancelable requestTask;
    /**
     * An ad item is added only when this is non-null.
     */
    private AppAd ad;
    /**
     * Passed to the adapter in onCreate and changed in place with clear/addAll, each change
     * followed by notifyDataSetChanged.
     */
    private ArrayList<ResMode> resModes = new ArrayList<>();
    private RVAdapter adapter;
    private RecyclerView recyclerView;
    private FragmentActivity activity;
    /**
     * Reset when a new non-empty list arrives, so the ad step runs once per fresh list.
     */
    private boolean adInserted;
    private TextView errorView;
    /**
     * Set only by the response callbacks and cleared on tap, so errors from showError do not retry
     * when tapped.
     */
    private boolean retryable = false;

    /**
     * Sent as "wallpaperType" on every request; it stays 0 when no arguments were given.
     */
    private int wallpaperCode;

    public static WallpaperCategoryFragment newInstance(int wallpaperCode) {
        WallpaperCategoryFragment fragment = new WallpaperCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("wallpaper_code", wallpaperCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wallpaperCode = getArguments().getInt("wallpaper_code");
        }
        // 初始化adapter
        adapter = new RVAdapter(getContext(), resModes);
        adapter.setOnItemActionListener(new RVAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, ResMode mode) {
                // Items with hasPreviews == 1 open the detail screen. Others report the click and
                // open the store page for pkgName.
                if (mode.hasPreviews == 1) {
                    ResDetailActivity.openDetail(getActivity(), null, mode);
                } else {
                    EventReporter.reportEvent("SingleStore", "WallPaperListClick", mode.pkgName, 0L);
                    DeviceUtils.openAppInStore(getContext(), mode.pkgName);
                }
            }

            @Override
            public void onItemLongClick(View view, ResMode mode) {

            }
        });

        // Runs before the view is created, so only the request starts here.
        reload();
    }

    /**
     * Hides any error first, then requests only when the network is connected. When offline
     * nothing is sent and no error is shown.
     */
    private void reload() {
        hideErrorView();
        if (DeviceInfo.getInstance().isNetworkConnected()) {
            // 刷新数据
            if (refreshLayout != null) {
                refreshLayout.setRefreshEnabled(true);
            }
            // Replaces the handle without cancelling the earlier request.
            requestTask = requestResources(AhaApplication.bootCount);
        }
    }

    private void hideErrorView() {
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the views bound, so it is called only from onViewCreated; it also turns off
     * pull-to-refresh.
     */
    private void showError(int errorMsg) {
        refreshLayout.setRefreshEnabled(false);
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(errorMsg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here but not read anywhere in this class.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallpaper_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        errorView = (TextView) view.findViewById(R.id.tv_home_error);

        if (!DeviceInfo.getInstance().isNetworkConnected()) {
            showError(R.string.network_unavailable);
        }
        // serverError persists across view recreation. When the device is also offline, this text
        // replaces the network message.
        if (serverError) {
            showError(R.string.error_server);
        }

        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (retryable) {
                    errorView.setVisibility(View.GONE);
                    retryable = false;
                    reload();
                }
            }
        });

        // Ad items span both columns and the rest take one, so an ad sits on its own row.
        LwpLayoutManager mLayoutManager = new LwpLayoutManager(getContext(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                ResMode item = (ResMode) adapter.getItem(i);
                if (item != null && item.isad) {
                    return 2;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), 10, 2));

        refreshLayout.setOnRefreshListener(this);
        // Image loading pauses during scrolling and resumes when idle. Reaching the bottom only
        // stops the load-more indicator.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        refreshLayout.setLoadingMore(false);
                    }
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Dereferences refreshLayout without a check, so it relies on the view having been created.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.setLoadingMore(false);
        }
        if (requestTask != null) {
            requestTask.cancel(true);
        }

    }

    /**
     * No paging exists; the indicator is stopped immediately.
     */
    @Override
    public void onLoadMore() {
        refreshLayout.setLoadingMore(false);
    }

    /**
     * Clears canLoad through super, then empties and redraws the grid before requesting again.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        resModes.clear();
        adapter.notifyDataSetChanged();
        reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Unlike the home list, resourceType is fixed at 1 and the category code selects the
     * wallpapers.
     */
    private Cancelable requestResources(int bootCount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", bootCount);
        params.put("resourceType", 1);
        params.put("wallpaperType", wallpaperCode);

        final ResListRequest request = new ResListRequest();
        request.initParams(params);
        if (listener != null) {
            listener.onLoadStart();
        }
        return request.fetch(new HttpCallback() {

            @Override
            @SuppressLint("LongLogTag")
            public void onCallback(String result) {
                // A JSON error is only printed. Fields not reached keep ResponseModel's starting
                // values.
                ResponseModel responseModel = new ResponseModel();
                try {
                    JSONObject json = new JSONObject(result);
                    responseModel.code = json.getInt("code");
                    responseModel.message = json.getString("message");
                    responseModel.result = json.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When success() is false the answer is handled as a failed request (onFail).
                if (responseModel.success()) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<ResMode>>() {
                    }.getType();
                    // Expects result to be a JSON array of ResMode; a null result yields a null
                    // list.
                    List<ResMode> list = gson.fromJson(responseModel.result, type);
                    // An empty reply keeps items already on screen and flags serverError only when
                    // the list is empty.
                    if (list == null || list.size() == 0) {
                        // show no data view
                        if (resModes.size() == 0) {
                            serverError = true;
                            retryable = true;
                            if (errorView != null) {
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText(R.string.error_server);
                            }
                        }
                    } else {

                        // The whole list is replaced, not appended to.
                        resModes.clear();
                        resModes.addAll(list);
                        adInserted = false;
                        Log.i("WallpaperCategoryFragment", "" + resModes.size());
                    }
                    // Marks the ad as placed even when the list has two or fewer items; three
                    // items [a, b, c] become [a, b, ad, c].
                    if (!adInserted) {
                        Log.i("WallpaperCategoryFragment", "isfinshing = " + adInserted);
                        if (ad != null) {
                            ResMode ad_res = new ResMode();
                            ad_res.isad = true;
                            ad_res.ad = ad.getAdMode();
                            adInserted = true;
                            if (resModes.size() > 2) {
                                resModes.add(2, ad_res);
                            }
                        }
                    }
                    // The listener is told after the list is final and before the redraw.
                    if (listener != null) {
                        listener.onLoadFinish();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    onFail();
                }
            }

            @Override
            public void onFail() {
                if (listener != null) {
                    listener.onLoadFinish();
                }
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // The error is shown only when the list is empty. serverError is left unchanged.
                if (resModes.size() == 0) {
                    retryable = true;
                    if (errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(R.string.error_server);
                    }
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sets canLoad and then requests fresh data at once.
     */
    @Override
    public void enableLoad() {
        super.enableLoad();
        // 刷新
        reload();
    }

}

/*
 * Shows a two-column grid of resources fetched from a server, plus a horizontal wallpaper-category
 * bar for tab id 1. onCreate reads the arguments, builds the adapter over resModes and starts the
 * first request before any view exists. For that reason the response callbacks null-check
 * refreshLayout and errorView. onViewCreated binds the views and shows any saved error state.
 * Pull-to-refresh clears the grid and requests again. Each successful reply replaces the list, may
 * insert an ad item and notifies the adapter. An empty list after a failed or empty reply shows a
 * tappable error that retries.
 */
package com.tallatix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.AhaApplication;
import com.tallatix.activity.ResDetailActivity;
import com.tallatix.activity.WallPaperCategoryActivity;
import com.tallatix.activity.adapter.LwpLayoutManager;
import com.tallatix.activity.adapter.RVAdapter;
import com.tallatix.activity.adapter.WallpaperTabAdapter;
import com.tallatix.ad.AppAd;
import com.tallatix.foundation.http.HttpCallback;
import com.tallatix.foundation.image.ImageLoader;
import com.tallatix.foundation.core.Cancelable;
import com.tallatix.model.ResMode;
import com.tallatix.model.ResponseModel;
import com.tallatix.model.WallpaperType;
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

public class HomeFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener {
    /**
     * Handle of the latest request, cancelled in onPause.
     */
    private Cancelable requestTask;
    /**
     * An ad item is added to the grid only when this is non-null.
     */
    private AppAd ad;
    /**
     * Passed to the adapter in onCreate and changed in place with clear/addAll. Each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<ResMode> resModes = new ArrayList<>();
    private RVAdapter adapter;
    private RecyclerView recyclerView;
    private FragmentActivity activity;
    /**
     * True once the ad step has run for the current list. It is reset when a new non-empty list
     * arrives, so the ad goes into the fresh list.
     */
    private boolean adInserted;
    private TextView errorView;
    /**
     * Gates the error view's tap-to-retry. It is set only by the response callbacks, so an error
     * shown by showError in onViewCreated does not retry on tap.
     */
    private boolean retryable = false;
    private AppBarLayout categoryBar;

    // 资源类型
    private int resourceType = -1;

    // lwp壁纸的类型
    private int wallpaperType = 0;

    // 壁纸分类信息
    private static ArrayList<WallpaperType> wallpaperTypes;

    /**
     * Feeds the category bar with wallpaperTypes and opens a category screen when a tab is tapped.
     */
    private WallpaperTabAdapter tabAdapter;

    /**
     * Sets no wallpaper types, so for tab id 1 onCreate replaces the shared static list with an
     * empty one.
     */
    public static HomeFragment newInstance(int resType) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", resType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The types travel as a parcelable list under "wallpaper_type"; onCreate reads them only when
     * resType is 1.
     */
    public static HomeFragment newInstanceWithTypes(int resType, ArrayList<WallpaperType> types) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", resType);
        bundle.putParcelableArrayList("wallpaper_type", types);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resourceType = getArguments().getInt("tab_id");
            // wallpaperTypes is static and shared by every HomeFragment, so the last tab-1
            // instance created decides what each category bar shows.
            if (resourceType == 1) {
                wallpaperTypes = getArguments().getParcelableArrayList("wallpaper_type");
                if (wallpaperTypes == null) {
                    wallpaperTypes = new ArrayList<>();
                }
            }
        }
        // 初始化adapter
        adapter = new RVAdapter(getContext(), resModes);
        adapter.setOnItemActionListener(new RVAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, ResMode mode) {
                // Items with hasPreviews == 1 open the detail screen. Any other value reports the
                // click and opens the store page for pkgName.
                if (mode.hasPreviews == 1) {
                    ResDetailActivity.openDetail(getActivity(), null, mode);
                } else {
                    EventReporter.reportEvent("SingleStore", "ListClick", mode.pkgName, 0L);
                    DeviceUtils.openAppInStore(getContext(), mode.pkgName);
                }
            }

            @Override
            public void onItemLongClick(View view, ResMode mode) {

            }
        });

        // Runs before onCreateView, so refreshLayout and errorView are still null and only the
        // request is started here.
        reload();
    }

    /**
     * Hides any error first, then requests only when the network is connected. When offline it
     * leaves the screen without an error and sends nothing.
     */
    private void reload() {
        hideErrorView();
        if (DeviceInfo.getInstance().isNetworkConnected()) {
            // 刷新数据
            if (refreshLayout != null) {
                refreshLayout.setRefreshEnabled(true);
            }
            // Overwrites the previous handle without cancelling that request.
            requestTask = requestResources(AhaApplication.bootCount);
        }
    }

    private void hideErrorView() {
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs refreshLayout and errorView bound, so it is called only from onViewCreated. It turns
     * off pull-to-refresh while the error is shown.
     */
    private void showError(int errorMsg) {
        refreshLayout.setRefreshEnabled(false);
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(errorMsg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here because launchActivity builds its Intent from it.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        categoryBar = (AppBarLayout) v.findViewById(R.id.ll_category);
        // The bar is shown only for tab id 1 with at least one category.
        if (resourceType == 1 && wallpaperTypes != null
                && wallpaperTypes.size() > 0) {
            categoryBar.setVisibility(View.VISIBLE);
        } else {
            categoryBar.setVisibility(View.GONE);
        }

        RecyclerView rvCategory = (RecyclerView) v.findViewById(R.id.rv_wallpaper_tabs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Built even when the bar is hidden. wallpaperTypes may be null if no tab-1 instance has
        // been created yet.
        tabAdapter = new WallpaperTabAdapter(getActivity(), wallpaperTypes);
        tabAdapter.setOnWallpaperTypeClickListener(new WallpaperTabAdapter.OnWallpaperTypeClickListener() {
            @Override
            public void onTypeClick(View view, WallpaperType type) {
                EventReporter.reportEvent("SingleStore", "SeriesRecomClick", AhaApplication.getInstance()
                        .getPackageName(), 0L);
                // The tapped type is passed as a Parcelable extra to the category screen.
                launchActivity(WallPaperCategoryActivity.class, type);
            }

            @Override
            public void onTypeLongClick(View view, WallpaperType type) {
            }
        });
        rvCategory.setLayoutManager(layoutManager);
        rvCategory.setAdapter(tabAdapter);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigns the field inherited from BaseFragment; reload and the callbacks see null until
        // this line runs.
        refreshLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        errorView = (TextView) view.findViewById(R.id.tv_home_error);

        if (!DeviceInfo.getInstance().isNetworkConnected()) {
            showError(R.string.network_unavailable);
        }
        // serverError survives view recreation, so an earlier empty reply shows its error again.
        // When the device is also offline, this text replaces the network message.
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

        // Ad items span both columns and all others take one. For example, [a, b, ad, c] lays out
        // as a|b, then ad alone, then c.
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
        // Pauses image loading while the list moves and resumes it when idle. At the bottom it
        // just clears the load-more indicator, because no paging exists.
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
     * Assumes the view was created, because refreshLayout is dereferenced without a null check.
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
     * No further page is fetched; the indicator is stopped at once.
     */
    @Override
    public void onLoadMore() {
        refreshLayout.setLoadingMore(false);
    }

    /**
     * super clears canLoad. The grid is emptied and redrawn before reload, so old items vanish
     * while the new request runs.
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
     * bootCount is sent under the key "deviceId". onLoadStart is paired with onLoadFinish on both
     * the success and failure paths.
     */
    private Cancelable requestResources(int bootCount) {
        Log.i("HomeFragment", "getResList");
        Log.i("HomeFragment", "resType:" + resourceType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", bootCount);
        params.put("resourceType", resourceType);
        params.put("wallpaperType", wallpaperType);

        final ResListRequest request = new ResListRequest();
        request.initParams(params);
        if (listener != null) {
            listener.onLoadStart();
        }
        return request.fetch(new HttpCallback() {

            @Override
            public void onCallback(String result) {
                Log.i("HomeFragment", result);
                // A JSON error is only printed. Fields not reached keep the values a new
                // ResponseModel starts with.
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
                    // The reply's result string must be a JSON array of ResMode objects. A null
                    // result gives a null list, which the next check handles.
                    List<ResMode> list = gson.fromJson(responseModel.result, type);
                    // An empty reply keeps any items already shown. It sets serverError only when
                    // nothing is on screen, so a recreated view shows the error again.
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

                        // Each reply replaces the whole list rather than appending to it.
                        resModes.clear();
                        resModes.addAll(list);
                        adInserted = false;
                        Log.i("HomeFragment", "" + resModes.size());
                    }
                    // adInserted is set even when the list has two or fewer items, so a short list
                    // gets no ad until the next non-empty reply. With three items [a, b, c] it
                    // becomes [a, b, ad, c].
                    if (!adInserted) {
                        Log.i("HomeFragment", "isfinshing = " + adInserted);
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
                    // Runs after the list is final, so the listener sees the finished data before
                    // the adapter redraws.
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
                // The error is shown only when nothing is on screen. This path leaves serverError
                // unchanged.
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
     * The Intent uses the activity captured in onAttach, but it is started through getActivity().
     * The extra is stored under "param_name".
     */
    public void launchActivity(Class clazz, Parcelable params) {
        Intent intent = new Intent(activity, clazz);
        if (params != null) {
            intent.putExtra("param_name", params);
        }
        getActivity().startActivity(intent);
    }

    /**
     * Re-enables loading and immediately requests fresh data.
     */
    @Override
    public void enableLoad() {
        super.enableLoad();
        // 刷新
        reload();
    }

}

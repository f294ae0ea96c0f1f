/*
 * Shows one category's live wallpapers in a single-page pager and ties its loading to network
 * state. onCreate reads the WallpaperType from the extras and builds one WallpaperCategoryFragment
 * for its code, which reports load start and finish back through LoadCallback. It also sets the
 * title and sort button, registers a network receiver and preloads an interstitial. The receiver
 * stops fragment loading on disconnect and re-enables it with a refresh on reconnect, and the sort
 * dialog triggers the same refresh when the stored sort type changes. Leaving with the back button
 * or the toolbar arrow shows the interstitial if one has loaded.
 */
package com.tallatix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.AhaApplication;
import com.tallatix.ad.AD;
import com.tallatix.ad.ADError;
import com.tallatix.ad.AdListener;
import com.tallatix.ad.AppAd;
import com.tallatix.ad.LogUtil;
import com.tallatix.ad.enums.ADSlot;
import com.tallatix.dialog.SortDialog;
import com.tallatix.fragment.BaseFragment;
import com.tallatix.fragment.WallpaperCategoryFragment;
import com.tallatix.model.WallpaperType;
import com.tallatix.receiver.NetWorkReceiver;
import com.tallatix.foundation.core.DeviceInfo;
import com.tallatix.util.SharedPrefsUtil;
import com.tallatix.widget.CanStopScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import livepix.fun.lwp.bluediamondbutterfly.R;

/**
 * 资源列表界面
 */
public class WallPaperCategoryActivity extends BaseActivity implements BaseFragment.LoadCallback {
    /**
     * Filled with the single fragment added in initViews; the adapter reads it by position and
     * refreshCurrentFragment uses index 0.
     */
    private ArrayList <BaseFragment> fragments = new ArrayList <BaseFragment>();
    private WallpaperType wallpaperType;
    private CanStopScrollViewPager viewPager;//滑动页面
    /**
     * True between onLoadFinish and the next onLoadStart.
     */
    private boolean contentLoaded;//是否加载完成
    private ProgressBar progressBar;
    FrameLayout mainAdLayout;
    SortDialog sortDialog;//排序提示框
    private TextView titleView;//分类名称的标题
    private ImageView sortButton;//排序按钮
    private View dividerLine;//分割线
    private RelativeLayout fragmentContainer;

    private NetWorkReceiver networkReceiver;//网络状态变化监听
    /**
     * Seeded from DeviceInfo at startup and updated by the receiver callbacks; onConnected uses it
     * to skip repeated connect broadcasts.
     */
    private boolean networkConnected;

    /**
     * Request object for the interstitial; the ad it returns is kept in loadedInterstitialAd, and
     * showInterstitial needs both.
     */
    private AD interstitialAd;
    private AppAd loadedInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_category);

        Bundle bundle = getIntent().getExtras();
        // Without the WallpaperType extra the activity returns after setting the layout, with no
        // views bound, receiver registered or ad loaded.
        if (bundle == null || !bundle.containsKey("param_name")) {
            return;
        }
        wallpaperType = bundle.getParcelable("param_name");

        networkConnected = DeviceInfo.getInstance().isNetworkConnected();

        //初始化控件与标题栏
        initViews();
        initToolbar();
        registerNetworkReceiver();

        //加载插页广告
        loadInterstitial(ADSlot.DIY_MAIN_INTERSTITIAL);
    }

    private void initToolbar() {
        titleView = (TextView) findViewById(R.id.reslist_tv_title);
        // For example a type named "Nature" gives the title "Nature Live Wallpaper".
        titleView.setText(wallpaperType.name + " Live Wallpaper");
        findViewById(R.id.reslisttab_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes before the ad call, so the interstitial appears as this screen
                // closes.
                finish();

                showInterstitial();
            }
        });
        sortButton = (ImageView) findViewById(R.id.reslist_iv_sort);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog(WallPaperCategoryActivity.this);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.reslist_progressbar);
        viewPager = (CanStopScrollViewPager) findViewById(R.id.reslist_vp);

        // Created for the category code, with this activity as its load listener, so onLoadStart
        // and onLoadFinish drive the progress bar.
        WallpaperCategoryFragment fragment = WallpaperCategoryFragment.newInstance(wallpaperType.code);
        fragment.setListener(this);
        fragments.add(0, fragment);

        viewPager.setAdapter(new FragmentsAdapter(getSupportFragmentManager()));
        mainAdLayout = (FrameLayout) findViewById(R.id.main_ad_layout);
        fragmentContainer = (RelativeLayout) findViewById(R.id.rl_fragment_container);
        dividerLine = findViewById(R.id.line);
    }

    /**
     * Serves pages straight from the fragments list, so the page count follows the list size, one
     * here.
     */
    private class FragmentsAdapter extends FragmentPagerAdapter {

        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 网络恢复或排序改变后刷新当前页面
     */
    private void refreshCurrentFragment() {
        // Refreshes only the fragment at index 0, and only when its getCanLoad returns true; any
        // exception is caught and logged.
        try {
            if (viewPager != null && fragments != null) {
                BaseFragment baseFragment = fragments.get(0);
                if (baseFragment != null && baseFragment.getCanLoad()) {
                    baseFragment.onRefresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadStart() {
        progressBar.setVisibility(View.VISIBLE);
        contentLoaded = false;
    }

    @Override
    public void onLoadFinish() {
        progressBar.setVisibility(View.GONE);
        contentLoaded = true;
    }

    //加载广告
    private void loadInterstitial(ADSlot adSlot) {

        // A null slot loads nothing, leaving showInterstitial with nothing to show.
        if (adSlot == null) {
            return;
        }

        interstitialAd = new AD(getContext(), adSlot, 1);
        interstitialAd.loadInterstitialAd(new AdListener() {
            @Override
            public void onAdLoaded(List <AppAd> ads) {
                LogUtil.d("AD onAdLoaded:" + ads);
                // The first returned ad is kept only while the activity is not finishing; an empty
                // list would make get(0) throw.
                if (!isFinishing()) {
                    loadedInterstitialAd = ads.get(0);
                }
            }

            @Override
            public void onError(ADError error) {
                LogUtil.d("AD ADError:" + error);
            }

            @Override
            public void onClick(AppAd ad) {
                LogUtil.d("AD ADError:");
            }

            @Override
            public void onShown(AppAd ad) {
                LogUtil.d("AD onShown:");

            }
        });
    }

    //展示广告
    private void showInterstitial() {
        try {
            // Shows nothing until a load has succeeded and stored an ad.
            if (interstitialAd != null && loadedInterstitialAd != null) {
                interstitialAd.showIntertitial(loadedInterstitialAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 注册网络状况监听器
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetWorkReceiver();
        networkReceiver.setListener(new NetWorkReceiver.OnNetworkChangeListener() {
            @Override
            public void onConnected() {
                try {
                    // Skips enabling and refreshing while networkConnected is true, as it is from
                    // startup with a network; the first connect after a disconnect sets it again.
                    if (networkConnected) {
                        return;
                    }
                    networkConnected = true;
                    //打开所有Tab的自动刷新
                    if (fragments != null && fragments.size() > 0) {
                        for (int i = 0; i < fragments.size(); i++) {
                            fragments.get(i).enableLoad();
                        }
                    }
                    refreshCurrentFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDisconnected() {
                // Cleared before the loop so the next connect broadcast runs the
                // enable-and-refresh path in onConnected.
                networkConnected = false;
                try {
                    //关闭所有Tab的自动刷新
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).disableRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Three actions are registered, so one network change can deliver several callbacks; the
        // networkConnected flag absorbs the repeated connects.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络变化
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//Wifi开关变化（包括正在开启或关闭）
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//Wifi状态变更
        registerReceiver(networkReceiver, filter);//注册广播接收者
    }

    /**
     * 显示排序对话框
     */
    public void showSortDialog(Activity activity) {
        // Skips building a dialog on an activity that is closing or already destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Captures the sort type before the dialog opens, defaulting to "popularSort", so the
        // dismiss listener can tell whether the user changed it.
        final String sortType = SharedPrefsUtil.getString2(getContext(),
                "list_sort_type", "popularSort");
        sortDialog = new SortDialog(activity);
        sortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String newSortType = SharedPrefsUtil.getString2(getContext(),
                        "list_sort_type", "popularSort");
                if (TextUtils.isEmpty(newSortType) || newSortType.equals(sortType)) {//没有改变过，不刷新
                    return;
                }
                // On a change, every fragment's load flag is set true and then the first fragment
                // is refreshed, on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //重置所有页面的加载状态
                        try {
                            if (fragments != null && fragments.size() > 0) {
                                for (BaseFragment f : fragments) {
                                    if (f != null) {
                                        f.setCanLoad(true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        refreshCurrentFragment();
                    }
                });
            }
        });
        sortDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null when onCreate returned early for missing extras, so there is
        // nothing to unregister then.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);//注销广播接收者
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown after the default back handling has finished the activity.
        super.onBackPressed();

        showInterstitial();
    }
}

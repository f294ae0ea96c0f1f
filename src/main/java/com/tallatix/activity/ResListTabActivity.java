/*
 * Hosts three tabbed pages of resource lists (wallpaper, keyboard and theme), each a HomeFragment
 * created with its own type code, inside a ViewPager driven by a TabLayout. A tab tap moves the
 * pager and sets the title, and a page change refreshes the newly visible fragment if it may load.
 * The fragments report load start and finish back through LoadCallback, which drives the progress
 * bar. A network receiver disables refresh on every fragment when connectivity drops, then
 * re-enables and refreshes when it returns. The sort dialog triggers a reload when the stored sort
 * type changes.
 */
package com.tallatix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.tallatix.fragment.HomeFragment;
import com.tallatix.model.WallpaperType;
import com.tallatix.receiver.NetWorkReceiver;
import com.tallatix.util.EventReporter;
import com.tallatix.foundation.core.DeviceInfo;
import com.tallatix.util.SharedPrefsUtil;
import com.tallatix.widget.CanStopScrollViewPager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class ResListTabActivity extends BaseActivity implements BaseFragment.LoadCallback {

    /**
     * String ids for the custom tab views in page order; each index must match the fragment at the
     * same position in fragments and the case in setTitleForPage.
     */
    private int[] tabTitleIds = new int[]{
            R.string.reslist_title_wallpaper
            , R.string.reslist_bottom_tv_keyboard
            , R.string.reslist_bottom_tv_theme
    };

    private TextView titleView;
    private ImageView sortButton;
    FrameLayout adLayout;
    private View adDivider;
    private RelativeLayout fragmentContainer;
    private CanStopScrollViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Pages in tab order; the pager adapter reads straight from this list, so a position here is
     * also a tab position.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Index of the page the user is on, written both by setTitleForPage on tab selection and by
     * refreshCurrentFragment.
     */
    private int currentPage = 0;
    /**
     * Optional wallpaper categories from the launching intent, passed to the wallpaper page; null
     * when the extra is absent.
     */
    private ArrayList<WallpaperType> wallpaperTypes;
    private ProgressBar progressBar;
    /**
     * False while a fragment load is running, true otherwise; toggled only by the two LoadCallback
     * methods.
     */
    private boolean contentLoaded = true;
    private NetWorkReceiver networkReceiver;
    /**
     * Last known connectivity state; onConnected ignores a connect event while this is true.
     */
    private boolean networkConnected;

    private AD interstitialAdLoader;
    private AppAd interstitialAppAd;
    SortDialog sortDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_list);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("param_name")) {
            wallpaperTypes = extras.getParcelableArrayList("param_name");
        }
        currentPage = 0;
        // Seeding the flag from the current state means a connect broadcast while already online
        // does not trigger a reload.
        networkConnected = DeviceInfo.getInstance().isNetworkConnected();
        // initTabs runs before the ad loads because it looks up adLayout and adDivider, which the
        // banner callback uses.
        initTabs();
        initToolbar();
        registerNetworkReceiver();
        loadInterstitialAd();
        loadBannerAd();
    }

    private void initToolbar() {
        findViewById(R.id.reslisttab_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first, then shows the interstitial if one has loaded, then reports the
                // back click.
                ResListTabActivity.this.finish();
                showInterstitial();
                EventReporter.reportEvent("SingleStore", "BackClick", ResListTabActivity.this.getPackageName(), 0L);
            }
        });

        sortButton = (ImageView) findViewById(R.id.reslist_iv_sort);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog(ResListTabActivity.this);
            }
        });
    }

    private void initTabs() {
        titleView = (TextView) findViewById(R.id.reslist_tv_title);
        progressBar = (ProgressBar) findViewById(R.id.reslist_progressbar);
        tabLayout = (TabLayout) findViewById(R.id.res_tabs);
        viewPager = (CanStopScrollViewPager) findViewById(R.id.reslist_vp);

        for (int i = 0; i < tabTitleIds.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = View.inflate(this, R.layout.tab_item, null);
            ((TextView) view.findViewById(R.id.tab_text)).setText(tabTitleIds[i]);
            tab.setCustomView(view);
            // The selection listener is attached only after this loop, so selecting the first tab
            // here does not call setTitleForPage.
            if (i == 0) {
                tabLayout.addTab(tab, true);
            } else {
                tabLayout.addTab(tab, false);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The title follows tab selection here; onPageSelected only refreshes the page the
                // pager lands on.
                viewPager.setCurrentItem(tab.getPosition());
                setTitleForPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Type codes differ from list positions: wallpaper is 1 at position 0, keyboard is 3 at
        // position 1 and theme is 2 at position 2. Each fragment reports its loads back to this
        // activity.
        HomeFragment homeFragment = HomeFragment.newInstanceWithTypes(1, wallpaperTypes);
        homeFragment.setListener(this);

        HomeFragment keyboardFragment = HomeFragment.newInstance(3);
        keyboardFragment.setListener(this);

        fragments.add(0, homeFragment);
        fragments.add(1, keyboardFragment);

        HomeFragment themeFragment = HomeFragment.newInstance(2);
        themeFragment.setListener(this);
        fragments.add(2, themeFragment);

        viewPager.setAdapter(new ResListPagerAdapter(getSupportFragmentManager()));
        // With three pages, an offscreen limit of 3 keeps every page alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.i("onPageSelected = " + position);
                refreshCurrentFragment();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentPage);
        adLayout = (FrameLayout) findViewById(R.id.main_ad_layout);
        fragmentContainer = (RelativeLayout) findViewById(R.id.rl_fragment_container);
        adDivider = findViewById(R.id.line);
    }

    private void loadBannerAd() {
        AD ad = new AD(this, ADSlot.DIY_MAIN_BANNER, 1);
        ad.loadIBannerAd(new AdListener() {
            @Override
            public void onAdLoaded(final List<AppAd> ads) {
                LogUtil.d("AD onAdLoaded:" + ads);
                // Only the first ad of the list is used, and it is read before the delayed task
                // starts.
                final AppAd appAd = ads.get(0);
                // The banner is placed 500 ms later; any exception while placing it is caught and
                // printed.
                adLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View previewView = appAd.getAdMode().getBannerView();
                            if (appAd.getAdMode() == null || previewView == null) {
                                return;
                            }
                            SoftReference<FrameLayout> frameLayoutSoftReference = new SoftReference<>(adLayout);
                            if (frameLayoutSoftReference.get() == null) {
                                return;
                            }
                            frameLayoutSoftReference.get().setVisibility(View.VISIBLE);
                            adDivider.setVisibility(View.VISIBLE);
                            // A view can have only one parent, so any previous parent is emptied
                            // before the banner view is added here.
                            if (previewView.getParent() != null) {
                                ((ViewGroup) previewView.getParent()).removeAllViews();
                            }
                            frameLayoutSoftReference.get().addView(previewView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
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

    /**
     * Reads the pager's current item, records it in currentPage, and refreshes that fragment only
     * when its getCanLoad is true. An index outside fragments or any other exception is caught and
     * printed.
     */
    private void refreshCurrentFragment() {
        try {
            if (viewPager == null || fragments == null) {
                return;
            }
            currentPage = viewPager.getCurrentItem();
            BaseFragment fragment = fragments.get(currentPage);
            if (fragment != null && fragment.getCanLoad()) {
                LogUtil.i("onRefresh --> Page Index = " + currentPage);
                fragment.onRefresh();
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

    /**
     * Serves pages straight from fragments, so its count is always the size of that list.
     */
    private class ResListPagerAdapter extends FragmentPagerAdapter {

        public ResListPagerAdapter(FragmentManager fm) {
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
     * Records index as the current page and sets the title for indexes 0 to 2, using the same
     * strings as the tabs; any other index leaves the title unchanged.
     */
    private void setTitleForPage(int index) {
        currentPage = index;
        switch (index) {
            case 0:
                titleView.setText(getResources().getString(R.string.reslist_title_wallpaper));
                break;
            case 1:
                titleView.setText(getResources().getString(R.string.reslist_bottom_tv_keyboard));
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.reslist_bottom_tv_theme));
                break;
            default:
                break;
        }
    }

    /**
     * Listens for connectivity and Wi-Fi state broadcasts; the receiver is paired with the
     * unregisterReceiver call in onDestroy.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetWorkReceiver();
        networkReceiver.setListener(new NetWorkReceiver.OnNetworkChangeListener() {
            @Override
            public void onConnected() {
                try {
                    // Connect events are ignored while networkConnected is true. After
                    // onDisconnected clears the flag, the next connect sets it again, re-enables
                    // loading on every fragment and refreshes the visible one.
                    if (networkConnected) {
                        return;
                    }
                    networkConnected = true;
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
                // Each disconnect event clears the flag and disables refresh on all fragments,
                // even when the flag was already false.
                networkConnected = false;
                try {
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).disableRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    public void showSortDialog(Activity activity) {
        // Skips the dialog for an activity that is finishing or destroyed, since a dialog cannot
        // be shown on it.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Sort type read before the dialog opens, under "list_sort_type" with "popularSort" as the
        // default; it is compared with the stored value when the dialog is dismissed.
        final String sortType = SharedPrefsUtil.getString2(getContext(), "list_sort_type", "popularSort");
        sortDialog = new SortDialog(activity);
        sortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                final String newSortType = SharedPrefsUtil.getString2(getContext(), "list_sort_type", "popularSort");
                // Reloads only when the stored value is non-empty and differs from the earlier
                // read. For example, "popularSort" before and any other value after sets canLoad
                // on every page and refreshes the visible one, while dismissing with no change
                // does nothing.
                if (!TextUtils.isEmpty(newSortType) && !newSortType.equals(sortType)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (fragments != null && fragments.size() > 0) {
                                    for (BaseFragment baseFragment : fragments) {
                                        if (baseFragment != null) {
                                            baseFragment.setCanLoad(true);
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
            }
        });
        sortDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver that registerNetworkReceiver registered in onCreate.
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Loads one interstitial for the DIY_MAIN_INTERSTITIAL slot and keeps the first ad returned
     * for showInterstitial.
     */
    void loadInterstitialAd() {
        interstitialAdLoader = new AD(this, ADSlot.DIY_MAIN_INTERSTITIAL, 1);
        interstitialAdLoader.loadInterstitialAd(new AdListener() {
            @Override
            public void onAdLoaded(List<AppAd> ads) {
                LogUtil.d("AD onAdLoaded:" + ads);
                // Once the activity is finishing, the ad is not kept, so showInterstitial finds
                // nothing to show.
                if (isFinishing()) {
                    return;
                }
                interstitialAppAd = ads.get(0);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back key, like the toolbar back button, tries the interstitial after the
        // screen has started finishing.
        showInterstitial();
    }

    private void showInterstitial() {
        try {
            // Nothing is shown until both the loader and a loaded ad exist; errors while showing
            // are caught and printed.
            if (interstitialAdLoader != null && interstitialAppAd != null) {
                interstitialAdLoader.showIntertitial(interstitialAppAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

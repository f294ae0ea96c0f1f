/*
 * Hosts a native Cocos2d-x scene that previews the live wallpaper bundled in the assets. Around
 * the scene it shows a grid of recommended apps, a banner slot, share and apply buttons, and an
 * exit recommendation. Creating the view starts separate fetches for wallpaper types, recommended
 * apps and the exit recommendation, plus ad loading; each callback fills a field that later
 * handlers read. Once the engine is ready, loadScene unpacks the asset archive into internal
 * storage, reloads the scene from it and sets wallpaperDir, and onReplaceEnd then enables the
 * apply button. A successful apply result shows a toast, then the interstitial or the wallpaper
 * list.
 */
package com.tallatix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallatix.activity.adapter.MoreAdapter;
import com.tallatix.ad.AD;
import com.tallatix.ad.ADError;
import com.tallatix.ad.AdListener;
import com.tallatix.ad.AppAd;
import com.tallatix.ad.LogUtil;
import com.tallatix.ad.enums.ADSlot;
import com.tallatix.coc.extra.CustomCocos2dxLayerActivity;
import com.tallatix.coc.extra.NativeCallbackCenter;
import com.tallatix.coc.extra.OnReplaceSenceListener;
import com.tallatix.foundation.core.Cancelable;
import com.tallatix.foundation.http.HttpCallback;
import com.tallatix.parser.AppInfoParser;
import com.tallatix.request.RecommendOneRequest;
import com.tallatix.request.WallpaperMatingRequest;
import com.tallatix.request.WallpaperTypeRequest;
import com.tallatix.model.AppInfoModel;
import com.tallatix.model.AppModel;
import com.tallatix.model.RecomndModel;
import com.tallatix.model.ResMode;
import com.tallatix.model.ResponseModel;
import com.tallatix.model.WallpaperType;
import com.tallatix.util.AhaException;
import com.tallatix.util.BitmapUtil;
import com.tallatix.util.DeviceUtils;
import com.tallatix.util.EventReporter;
import com.tallatix.util.LiveWallpaperHelper;
import com.tallatix.util.SharedPrefsUtil;
import com.tallatix.util.ZipUtil;
import com.tallatix.widget.BlurTransformation;
import com.tallatix.widget.ExitRecomDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import livepix.fun.lwp.bluediamondbutterfly.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CustomCocos2dxLayerActivity implements View.OnClickListener, OnReplaceSenceListener {
    static {
        // The static initializer runs when the class is first initialized, before any instance
        // exists, so the native library is in place before the superclass starts the engine.
        System.loadLibrary("cocos2dcpp");
    }

    @Override
    protected int getCocos2dxEditTextId() {
        // The superclass gets 0 here, not the id of a view in the layout.
        return 0;
    }

    @Override
    protected int getCocos2dxGLSurfaceViewId() {
        // The GL surface id comes from a library's generated resource class, not from this app's
        // own resources.
        return com.mopub.mobileads.R.id.surface_view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    /**
     * Set when the exit dialog is shown; from then on onBackPressed does nothing.
     */
    private boolean exitDialogShown = false;
    /**
     * Apps passed in through the launching intent under param_name; when present and non-empty
     * they are shown instead of making the network request.
     */
    private ArrayList<AppModel> appModels;
    private FrameLayout homeView;
    private Button setPaperButton;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView moreList;
    private MoreAdapter moreAdapter;
    private volatile boolean loading;

    /**
     * Path of the extracted scene, ending in a slash, set by loadScene; it is null until the
     * engine has initialized, and applyWallpaper passes it on as it stands.
     */
    private String wallpaperDir;
    /**
     * Filled by the exit recommendation callback; while null, back exits at once, otherwise back
     * shows the recommendation dialog.
     */
    private RecomndModel exitRecommend;

    /**
     * Used to delay opening the wallpaper list after a successful apply when no interstitial is
     * held.
     */
    private Handler handler;

    private AD interstitialAdLoader;
    /**
     * Holds the first loaded interstitial; loadAds returns early while it is set, onActivityResult
     * shows it and onDestroy tears it down.
     */
    private AppAd interstitialAd;

    private AD bannerAdLoader;
    private AppAd bannerAd;
    /**
     * When true, the delayed banner insertion returns without adding the view.
     */
    private boolean bannerCancelled;
    /**
     * Filled by the loadWallpaperTypes callback and forwarded by openMoreList; the flag is raised
     * only when at least one type arrived, so an empty or failed response leaves the intent
     * without the extra.
     */
    private ArrayList<WallpaperType> wallpaperTypes = new ArrayList<WallpaperType>();
    private boolean wallpaperTypesLoaded = false;

    /**
     * Guards the apply click; when false the click is ignored and no event is reported.
     */
    boolean applyEnabled = true;

    @Override
    protected void onStartCreateView(Bundle savedInstanceState) {
        super.onStartCreateView(savedInstanceState);
    }

    @Override
    protected void onFinishedCreateView(Bundle savedInstanceState) {
        super.onFinishedCreateView(savedInstanceState);
        // Registers this activity as the listener of the native callback hub; onDestroy releases
        // it again.
        NativeCallbackCenter.setListener(this);
        // Created without a looper argument, so it posts to the looper of the thread running view
        // creation.
        handler = new Handler();
        // The list is a fresh field on every new instance, so on first creation this check fails
        // and the request runs; it only skips when the same instance builds its view again after
        // types have loaded.
        if(wallpaperTypesLoaded && wallpaperTypes != null && wallpaperTypes.size() > 0){
            LogUtil.i("--> Wallpaper Type is Exist !!");
        }else {
            loadWallpaperTypes();
        }
        // Must run before anything touches setPaperButton or moreList; it also starts the app
        // list, the ads and the blurred background.
        initViews();
        loadExitRecommend();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private final void initOptional() {
    }

    /**
     * Binds views and click handlers, then starts the app list, ads and background. The apply
     * button starts disabled and is enabled only in onReplaceEnd, so a tap before the native scene
     * reports its replacement has no effect.
     */
    void initViews() {
        homeView = (FrameLayout) findViewById(R.id.homeview);

        setPaperButton = (Button) findViewById(R.id.btn_setpaper);
        setPaperButton.setOnClickListener(this);
        setPaperButton.setEnabled(false);

        findViewById(R.id.btn_share).setOnClickListener(this);

        moreList = (RecyclerView) findViewById(R.id.lv_more);
        findViewById(R.id.ll_more).setOnClickListener(this);

        // Six spans per row; the span lookup in showApps gives regular items 3 spans, two per row,
        // and ad items all 6, a full row.
        gridLayoutManager = new GridLayoutManager(this, 6);
        moreList.setItemAnimator(new DefaultItemAnimator());
        moreList.setLayoutManager(gridLayoutManager);
        // With a fixed size, changes to the adapter's items do not make the RecyclerView measure
        // itself again.
        moreList.setHasFixedSize(true);

        initOptional();

        loadAppList();
        loadAds();
        loadBackground();
    }

    private void loadBackground() {
        ImageView bg = (ImageView) findViewById(R.id.iv_bg);
        // The preview image is decoded from a raw resource and blurred by Glide with
        // BlurTransformation before being set as the background image.
        Bitmap bitmap = BitmapUtil.decodeRaw(this, R.raw.preview);
        Glide.with(this).load(bitmap).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 2))).into(bg);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * runOnUiThread runs the action at once on the main thread and posts it otherwise, so this can
     * be called from any thread; the null check covers calls made before initViews binds moreList.
     */
    private void setListVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (moreList != null) {
                    moreList.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * Hides the grid, then shows the apps from the intent extras if there are any, else fetches
     * them. A failed request, a parse error or an empty result each fall back to a built-in JSON
     * list of six entries, passed to the same parser.
     */
    void loadAppList() {
        // hide list when loading
        setListVisibility(View.GONE);

        // open cache if exist.
        Bundle b = getIntent().getExtras();
        // containsKey is checked first, so the cast extras are read only when the key was actually
        // sent.
        if (b != null && b.containsKey("param_name")) {
            appModels = b.getParcelableArrayList("param_name");
        }
        if (appModels != null && appModels.size() > 0) {
            showApps(appModels);
        } else {
            // request net data
            new WallpaperMatingRequest().fetch(new HttpCallback() {

                @Override
                public void onFail() {
                    LogUtil.e("app info get failed !!!");
                    loadFallbackApps();
                }

                @Override
                public void onCallback(String string) {
                    try {
                        LogUtil.i("app recommend info :" + string);
                        AppInfoParser appInfoParser = new AppInfoParser();
                        AppInfoModel appInfoModel = null;
                        // A parser exception is only logged; appInfoModel stays null, so the
                        // fallback branch below takes over.
                        try {
                            appInfoModel = appInfoParser.parse(string);
                        }catch (AhaException e){
                            LogUtil.e(e.getMessage());
                        }
                        // In the built-in string, result is itself a string holding an escaped
                        // JSON array, the same shape AppInfoParser is given for the network
                        // response.
                        if(appInfoModel == null || appInfoModel.result == null || appInfoModel.result.size() <= 0){
                            String fallbackData = "{\"code\":200,\"message\":\"SUCCESS\",\"result\":\"[{\\\"resourceId\\\":1,\\\"pkgName\\\":\\\"livepix.fun.lwp.goldbutterfly\\\",\\\"resourceType\\\":1,\\\"title\\\":\\\"Gold Butterfly\\\",\\\"previewPathMiddle\\\":\\\"https://media.example/themes/rec/GoldButterfly_rec_2.jpg\\\"},{\\\"resourceId\\\":6,\\\"pkgName\\\":\\\"livepix.fun.lwp.goldrose\\\",\\\"resourceType\\\":1,\\\"title\\\":\\\"Gold Rose\\\",\\\"previewPathMiddle\\\":\\\"https://media.example/themes/rec/GoldRose_rec_2.jpg\\\",\\\"hasPreview\\\":0},{\\\"resourceId\\\":3,\\\"pkgName\\\":\\\"livepix.fun.lwp.neonbutterfly\\\",\\\"resourceType\\\":1,\\\"title\\\":\\\"Neon Butterfly\\\",\\\"previewPathMiddle\\\":\\\"https://media.example/themes/rec/NeonButterfly_rec_2.jpg\\\",\\\"hasPreview\\\":0},{\\\"resourceId\\\":10,\\\"pkgName\\\":\\\"livepix.fun.lwp.waterdroprose\\\",\\\"resourceType\\\":1,\\\"title\\\":\\\"Waterdrop Rose\\\",\\\"previewPathMiddle\\\":\\\"https://media.example/themes/rec/WaterdropRose_rec_2.jpg\\\",\\\"hasPreview\\\":0},{\\\"resourceId\\\":7,\\\"pkgName\\\":\\\"livepix.fun.lwp.flametiger\\\",\\\"resourceType\\\":1,\\\"title\\\":\\\"Flame Tiger\\\",\\\"previewPathMiddle\\\":\\\"https://media.example/themes/rec/FlameTiger_rec_2.jpg\\\",\\\"hasPreview\\\":0},{\\\"resourceId\\\":4,\\\"pkgName\\\":\\\"livepix.fun.lwp.flameskull\\\",\\\"resourceType\\\":1,\\\"title\\\":\\\"Flame Skull\\\",\\\"previewPathMiddle\\\":\\\"https://media.example/themes/rec/Skull_rec_2.jpg\\\",\\\"hasPreview\\\":0}]\"}";
                            appInfoParser = new AppInfoParser();
                            appInfoModel = appInfoParser.parse(fallbackData);
                        }
                        List<AppModel> data = appInfoModel.result;
                        showApps(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Used when the request fails outright; parses the same built-in list as the empty-result path
     * in loadAppList.
     */
    private void loadFallbackApps() {
        AppInfoModel appInfoModel = null;
        try{
            String fallbackData = "{\"code\":200,\"message\":\"SUCCESS\",\"result\":\"[{\\\"resourceId\\\":1,\\\"pkgName\\\":\\\"livepix.fun.lwp.goldbutterfly\\\",\\\"resourceType\\\":1,\\\"title\\\":\\\"Gold Butterfly\\\",\\\"previewPathMiddle\\\":\\\"https://media.example/themes/rec/GoldButterfly_rec_2.jpg\\\"},{\\\"resourceId\\\":6,\\\"pkgName\\\":\\\"livepix.fun.lwp.goldrose\\\",\\\"resourceType\\\":1,\\\"title\\\":\\\"Gold Rose\\\",\\\"previewPathMiddle\\\":\\\"https://media.example/themes/rec/GoldRose_rec_2.jpg\\\",\\\"hasPreview\\\":0},{\\\"resourceId\\\":3,\\\"pkgName\\\":\\\"livepix.fun.lwp.neonbutterfly\\\",\\\"resourceType\\\":1,\\\"title\\\":\\\"Neon Butterfly\\\",\\\"previewPathMiddle\\\":\\\"https://media.example/themes/rec/NeonButterfly_rec_2.jpg\\\",\\\"hasPreview\\\":0},{\\\"resourceId\\\":10,\\\"pkgName\\\":\\\"livepix.fun.lwp.waterdroprose\\\",\\\"resourceType\\\":1,\\\"title\\\":\\\"Waterdrop Rose\\\",\\\"previewPathMiddle\\\":\\\"https://media.example/themes/rec/WaterdropRose_rec_2.jpg\\\",\\\"hasPreview\\\":0},{\\\"resourceId\\\":7,\\\"pkgName\\\":\\\"livepix.fun.lwp.flametiger\\\",\\\"resourceType\\\":1,\\\"title\\\":\\\"Flame Tiger\\\",\\\"previewPathMiddle\\\":\\\"https://media.example/themes/rec/FlameTiger_rec_2.jpg\\\",\\\"hasPreview\\\":0},{\\\"resourceId\\\":4,\\\"pkgName\\\":\\\"livepix.fun.lwp.flameskull\\\",\\\"resourceType\\\":1,\\\"title\\\":\\\"Flame Skull\\\",\\\"previewPathMiddle\\\":\\\"https://media.example/themes/rec/Skull_rec_2.jpg\\\",\\\"hasPreview\\\":0}]\"}";
            appInfoModel = new AppInfoParser().parse(fallbackData);
            if(appInfoModel == null){
                return;
            }
        }catch (AhaException e){
            LogUtil.e(e.getMessage());
        }
        // If parsing threw, appInfoModel is still null when this line is reached.
        showApps(appInfoModel.result);
    }

    /**
     * Keeps only entries with a non-empty previewPathMiddle; if none remain, the grid stays hidden
     * as loadAppList left it. Example: six entries with one blank preview path give five items,
     * laid out two per row.
     */
    private void showApps(List<AppModel> data) {
        if (data != null && !data.isEmpty()) {
            loading = true;
            List<AppModel> moreApps = new ArrayList<AppModel>();
            for (int i = 0; i < data.size(); i++) {
                AppModel appModel = data.get(i);
                if (!TextUtils.isEmpty(appModel.previewPathMiddle)) {
                    moreApps.add(appModel);
                }
            }
            if(moreApps.size()>0){
                setListVisibility(View.VISIBLE);
                moreAdapter = new MoreAdapter(this, moreApps);
                moreAdapter.setOnItemClickListener(new MoreAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(AppModel model,int position) {
                        // Items flagged isad do nothing on click. hasPreview equal to 0 reports
                        // the click and opens the store page for pkgName; any other value opens
                        // the in-app detail screen.
                        if (null != model && !model.isad) {
                            if (null != model) {
                                if(model.hasPreview == 0){
                                    EventReporter.reportEvent("SingleMain", "ListRecomClick", model.pkgName, position);
                                    DeviceUtils.openAppInStore(MainActivity.this, model.pkgName);
                                }else{
                                    openDetail(model);
                                }
                            }
                        }
                    }
                });
                if (gridLayoutManager != null) {
                    // Installed before setAdapter so the first layout already uses it. With 6
                    // spans in total, a regular item takes 3 (half a row) and an ad item takes 6
                    // (a full row).
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            AppModel model = (AppModel) moreAdapter.getItem(position);
                            if (model != null && model.isad) {
                                return 2 * 3;
                            }
                            return 3;
                        }
                    });
                }
                moreList.setAdapter(moreAdapter);
                loading = false;
            }
        }
    }

    @Override
    public void onEngineInitialized() {
        loadScene();
    }

    /**
     * Unpacks only when the preview directory or its lwp/lwp.xml file is missing, so later
     * launches reuse the files already extracted. It copies the asset archive into internal
     * storage, clears the preview directory, unzips into it and deletes the copied archive.
     * Example: the scene then loads from <filesDir>/preview/lwp/.
     */
    private void loadScene() {
        String internalPath = getFilesDir().toString();
        File previewDir = new File(internalPath + "/preview/");
        File lwp = new File(internalPath + "/preview/lwp/lwp.xml");
        if (!previewDir.exists() || !lwp.exists()) {
            copyAsset("wallpaper.lwp", internalPath + "/wallpaper.lwp");
            // Clearing first removes files from an earlier partial extraction, so the unzip starts
            // from an empty directory.
            ZipUtil.deleteRecursively(internalPath + "/preview/");
            ZipUtil.unzip(internalPath + "/wallpaper.lwp", internalPath + "/preview/");
            File lwpFile = new File(internalPath + "/wallpaper.lwp");
            lwpFile.delete();
        }
        // Ends with a slash; applyWallpaper passes this path on to LiveWallpaperHelper.
        wallpaperDir = previewDir.getAbsolutePath() + "/lwp/";
        // This activity is passed as the OnReplaceSenceListener, whose onReplaceEnd enables the
        // apply button.
        NativeCallbackCenter.onReloadSceneByResDir(this, internalPath + "/preview/lwp/", true, this);
    }

    /**
     * Streams an asset to outPath in 102400-byte chunks and returns false on any IOException.
     * Because FileOutputStream opens without append, an existing file is overwritten, not
     * extended.
     */
    private boolean copyAsset(String inPath, String outPath) {
        try {
            InputStream is = getAssets().open(inPath);
            File file = new File(outPath);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] bs = new byte[1024 * 100];
            int count;
            // read returns -1 at the end of the stream and may fill less than the buffer, so only
            // count bytes are written each pass.
            while ((count = is.read(bs)) != -1) {
                fos.write(bs, 0, count);
                fos.flush();
            }
            fos.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadAds() {
        // Both timestamps are stored before any early return, so they change on every call.
        SharedPrefsUtil.putLong2(this, "fb_load_time", System.currentTimeMillis());
        SharedPrefsUtil.putLong2(this, "admob_load_time", System.currentTimeMillis());
        String currentPkgName = getPackageName();
        String otherPkgName = "";
        // The method returns here, loading no ads at all, when
        // LiveWallpaperHelper.hintIfLiveWallpaperExited returns true.
        if (LiveWallpaperHelper.hintIfLiveWallpaperExited(this, currentPkgName, otherPkgName)) {
            return;
        }
        // An interstitial that is already held is kept, and then no banner is requested either.
        if(interstitialAd != null){
            return;
        }
        interstitialAdLoader = new AD(this, ADSlot.DIY_MAIN_APPLY_INTERSTITIAL, 1);
        interstitialAdLoader.loadInterstitialAd(new AdListener() {
            @Override
            public void onAdLoaded(List<AppAd> ad) {
                LogUtil.d("AD onAdLoaded:" + ad);
                // Stored only while the activity is not finishing, so an ad that loads after the
                // user has left is dropped.
                if (!isFinishing()) {
                    interstitialAd = ad.get(0);
                }
            }

            @Override
            public void onError(ADError e) {
                LogUtil.d("AD ADError:" + e);
            }

            @Override
            public void onClick(AppAd ad) {
                LogUtil.d("AD ADError:");
            }

            @Override
            public void onShown(AppAd ad) {
                LogUtil.d("AD onShown:");
            }

            @Override
            public void onAdClose() {
                // Closing the interstitial leads on to the wallpaper list, the same place a
                // successful apply goes when no ad is held.
                openMoreList();
            }
        });
        bannerAdLoader = new AD(this, ADSlot.DIY_MAIN_BANNER, 1);
        bannerAdLoader.loadIBannerAd(new AdListener() {
            @Override
            public void onAdLoaded(List<AppAd> ad) {
                LogUtil.d("AD onAdLoaded:" + ad);
                // The banner is stored before the finishing check, then added after a 500 ms delay
                // posted through moreList.
                bannerAd = ad.get(0);
                if (!isFinishing()) {
                    moreList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(bannerCancelled){
                                    return;
                                }
                                final View bannerView = bannerAd.getAdMode().getBannerView();
                                // moreAdapter must be set, which means showApps has attached a
                                // non-empty grid by the time the delay ends; otherwise the banner
                                // is not added.
                                if(moreAdapter != null && bannerAd != null && bannerAd.getAdMode() != null && bannerView != null){
                                    FrameLayout mainAdLayout = (FrameLayout) findViewById(R.id.main_ad_layout);
                                    SoftReference<FrameLayout> mainAdLayoutRef = new SoftReference<FrameLayout>(mainAdLayout);
                                    if(mainAdLayoutRef.get() != null){
                                        mainAdLayoutRef.get().setVisibility(View.VISIBLE);
                                        findViewById(R.id.line).setVisibility(View.VISIBLE);
                                        // A view can have only one parent, and addView throws if
                                        // the banner is still attached elsewhere, so that parent
                                        // is emptied first.
                                        if (bannerView.getParent() != null) {
                                            ((ViewGroup) bannerView.getParent()).removeAllViews();
                                        }
                                        mainAdLayoutRef.get().addView(bannerView);
                                        // Waits until the banner is measured, then sets the grid's
                                        // bottom margin to the banner height plus 10 pixels so the
                                        // grid ends above it. Example: a 150 px banner gives a
                                        // margin of 160.
                                        final ViewTreeObserver viewTreeObserver = bannerView.getViewTreeObserver();
                                        if(viewTreeObserver != null){
                                            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                @Override
                                                public void onGlobalLayout() {
                                                    // Global layout fires on every layout pass, so the
                                                    // listener removes itself first and runs only once.
                                                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                                                    int height = bannerView.getMeasuredHeight();
                                                    // The cast assumes moreList sits in a LinearLayout;
                                                    // other parent types would throw here and be caught
                                                    // below.
                                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreList.getLayoutParams();
                                                    layoutParams.bottomMargin = height + 10;
                                                    moreList.setLayoutParams(layoutParams);
                                                }
                                            });
                                        }

                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }, 500);
                }
            }

            @Override
            public void onError(ADError e) {
                LogUtil.d("AD ADError:" + e);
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
     * Passes the wallpaper types only when the earlier request produced at least one; otherwise
     * the list screen gets no extra under param_name.
     */
    private void openMoreList() {
        Intent intent = new Intent(this, ResListTabActivity.class);
        if(wallpaperTypesLoaded && wallpaperTypes != null && wallpaperTypes.size() > 0){
            intent.putParcelableArrayListExtra("param_name", wallpaperTypes);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_out_none);
    }

    @Override
    public void onClick(View v) {
        // The apply case reports its event after starting the preview, while share and more report
        // before acting.
        switch (v.getId()) {
            case R.id.btn_setpaper:
                if (!applyEnabled)
                    return;
                applyWallpaper();
                EventReporter.reportEvent("SingleMain", "ApplyClick", getPackageName(), 0);
                break;
            case R.id.btn_share:
                EventReporter.reportEvent("SingleMain", "ShareClick", getPackageName(), 0);
                shareApp();
                break;
            case R.id.ll_more:
                EventReporter.reportEvent("SingleMain", "MoreClick", getPackageName(), 0);
                openMoreList();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the fields the detail screen needs into a ResMode; hasPreview here becomes
     * hasPreviews there.
     */
    private void openDetail(AppModel model) {
        ResMode mode = new ResMode();
        mode.pkgName = model.pkgName;
        mode.hasPreviews = model.hasPreview;
        mode.resourceId = model.resourceId;
        mode.resourceType = model.resourceType;
        ResDetailActivity.openDetail(this, null, mode);
    }

    /**
     * Shares a plain-text store link built from this package name through a chooser titled with
     * the app name. The flag clears the shared activity from this task when the task is reset.
     */
    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_content));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.app_name));
        startActivity(chooserIntent);
    }


    /**
     * Called when activity exit.
     */
    @Override
    protected void onDestroy() {
        // super.onDestroy sits outside the try, so it still runs if the ad teardown or the release
        // throws.
        try {
            if (interstitialAd != null && interstitialAd.getAdMode() != null) {
                interstitialAd.getAdMode().destoryIntertialAd();
            }
            NativeCallbackCenter.release(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onReplaceStart() {

    }

    @Override
    public void onReplaceEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setPaperButton.setEnabled(true);
            }
        });

    }

    /**
     * Hands the extracted scene directory from loadScene to the live wallpaper preview.
     */
    public void applyWallpaper() {
        new LiveWallpaperHelper(MainActivity.this).previewLiveWallpaper(true, getPackageName(), wallpaperDir);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK counts as success. The toast shows first, then the
        // interstitial if one is held, whose close opens the list; without one, the list opens
        // after 1000 ms.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                showSetSuccessToast();
                if (interstitialAd != null && interstitialAd.getAdMode() != null) {
                    interstitialAd.getAdMode().showIntertialAd();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openMoreList();
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Inflates a custom toast layout and writes the success text into its message view, found
     * through another library's resource id. The toast shows at the bottom, 80 pixels up, for the
     * long duration.
     */
    private void showSetSuccessToast() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toast_wallpaper_choosepaper, null);
        TextView textView = (TextView) v.findViewById(com.facebook.R.id.message);
        textView.setText(R.string.hint_set_wallpaper_success);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM, 0, 80);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();

    }

    @Override
    public void onBackPressed() {
        // With no exit recommendation loaded, back reports the exit, finishes and ends the
        // process. With one, the first press shows the dialog and later presses do nothing, since
        // exitDialogShown is never cleared.
        if (exitRecommend == null) {
            EventReporter.reportEvent("SingleMain", "ExitClick", getPackageName(), 0);
            finish();
            System.exit(0);
        } else {
            if (exitDialogShown) {
                ;
            } else {
                showExitRecommend(exitRecommend);
            }
        }
    }


    /**
     * Reads code, message and result by hand. A JSONException leaves the model partly filled, and
     * success() on the ResponseModel decides whether result is read by Gson into exitRecommend.
     */
    private Cancelable loadExitRecommend() {
        return new RecommendOneRequest().fetch(new HttpCallback() {
            @Override
            public void onCallback(String string) {
                LogUtil.i("Exit Recommend result:" + string);
                ResponseModel model = new ResponseModel();

                try {
                    JSONObject json = new JSONObject(string);
                    model.code = json.getInt("code");
                    model.message = json.getString("message");
                    model.result = json.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("MainActivity", "parse recommend data error");
                }

                if (model.success()) {
                    Gson gson = new Gson();
                    exitRecommend = gson.fromJson(model.result, RecomndModel.class);
                } else {
                    Log.i("MainActivity", "load recommend data error");
                }
            }

            @Override
            public void onFail() {
                Log.i("MainActivity", "load recommend data error");
            }
        });
    }

    /**
     * Marks the dialog as shown before opening it, anchored to homeView. Cancel ends the process;
     * download reports the click and opens the recommended package's store page while the app
     * keeps running.
     */
    private void showExitRecommend(final RecomndModel recommend) {
        exitDialogShown = true;
        new ExitRecomDialog(new ExitRecomDialog.PopListener() {
            @Override
            public void onCancelClick() {
                System.exit(0);
            }

            @Override
            public void onDownloadClick() {
                EventReporter.reportEvent("SingleMain", "ExitRecomDownClick", getPackageName(), 0);
                DeviceUtils.openAppInStore(MainActivity.this, recommend.pkgName);
            }
        }).showPopWindow(this, homeView, recommend);
    }

    /**
     * Parses the response the same way as loadExitRecommend, then reads result as a list of
     * WallpaperType. Types are appended to the existing list, and the loaded flag is set only when
     * at least one arrived.
     */
    private Cancelable loadWallpaperTypes() {
        return new WallpaperTypeRequest().fetch(new HttpCallback() {
            @Override
            public void onCallback(String string) {
                LogUtil.i("wallpaper type result :" + string);
                ResponseModel model = new ResponseModel();
                try {
                    JSONObject json = new JSONObject(string);
                    model.code = json.getInt("code");
                    model.message = json.getString("message");
                    model.result = json.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                 }

                if (model.success()) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the List<WallpaperType> type
                    // argument, which erasure would otherwise drop, so Gson builds typed elements.
                    Type type = new TypeToken<List<WallpaperType>>(){}.getType();
                    List<WallpaperType> wallpaperTypeList = gson.fromJson(model.result, type);
                    if(wallpaperTypeList != null && wallpaperTypeList.size() > 0){
                        wallpaperTypes.addAll(wallpaperTypeList);
                        wallpaperTypesLoaded = true;
                    }

                }
            }

            @Override
            public void onFail() {
                LogUtil.i("wallpaper type request failed ! ");
            }
        });
    }

}

/*
 * Loads one banner for the DIY_EDIT_BANNER slot at SMALL size and places it in the given container
 * when it arrives. The listener takes the first loaded ad and asks its AdMode for a banner view.
 * It then empties the container, detaches the view from any earlier parent, and adds it centred at
 * full width and wrapped height. A failure while placing the banner hides the container; load
 * errors are only logged and leave the container as it was.
 */
package com.tallatix.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.BannerSize;
import com.tallatix.ad.model.AdMode;

import java.util.List;

public class BannerUtils
{
    public static void showAdMobBannerAd(final ViewGroup parent, Context context)
    {
        try
        {
            // A new ADBanner on each call, so each call issues a separate request.
            ADBanner adBanner = new ADBanner(context,ADSlot.DIY_EDIT_BANNER);
            adBanner.loadAd(BannerSize.SMALL,new AdListener() {
                @Override
                public void onAdLoaded(List<AppAd> adRes) 
                {
                    LogUtil.i("load banner ad :" + ADSlot.DIY_EDIT_BANNER);
                    if (adRes == null) 
                    {
                        return;
                    }
                    try 
                    {
                        // An empty result list makes get(0) throw, which the catch below turns
                        // into a hidden container.
                        AdMode adMode = adRes.get(0).getAdMode();
                        if (adMode == null) 
                        {
                            return;
                        }
                        final View bannerView = adMode.getBannerView();
                        if (bannerView != null) 
                        {
                            if (parent == null) 
                            {
                                return;
                            }
                            // Removes any banner placed by an earlier call, so only one is shown.
                            parent.removeAllViews();
                            // 保证添加的时候没有parent
                            try 
                            {
                                ViewParent viewParent = bannerView.getParent();
                                // Android throws when a view that still has a parent is added
                                // elsewhere, and clearing the old parent avoids that;
                                // removeAllViews drops every child of that old parent, not just
                                // the banner.
                                if ((viewParent != null) && (viewParent instanceof ViewGroup)) 
                                {
                                    ((ViewGroup) viewParent).removeAllViews();
                                }
                            } 
                            catch (Exception e) 
                            {
                                e.printStackTrace();
                            }

                            // Width fills the container and height follows the banner, centred
                            // inside it.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.CENTER;
                            parent.addView(bannerView, layoutParams);
                            bannerView.setVisibility(View.VISIBLE);
                            parent.setVisibility(View.VISIBLE);

                        }
                    }
                    catch (Exception e)
                    {
                        if (parent != null) 
                        {
                            // A container that could not be filled is hidden rather than left
                            // partly built.
                            parent.setVisibility(View.GONE);
                        }
                        LogUtil.e(e);
                    }
                }

                @Override
                public void onError(ADError error) 
                {
                    LogUtil.e("show banner ad[" + ADSlot.DIY_EDIT_BANNER + "] :" + error.getMessage());
                }

                @Override
                public void onShown(AppAd ads) 
                {
                    LogUtil.i("banner ad shown:" + ADSlot.DIY_EDIT_BANNER);
                }

                @Override
                public void onClick(AppAd ads)
                {
                }
            });

        }
        catch (Exception e)
        {
            // Covers only failures thrown while starting the request; the callbacks have their own
            // handling.
            LogUtil.e(e.getMessage());
        }

    }
}

/*
 * Feeds a result list where each ResMode's resType selects the row: text rows show resMode.text,
 * image rows load the large preview with a new badge, and every other value gives a native-ad row.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all derive from the same resType.
 * Because of that, the holder cast in each bind branch matches the layout inflated for that row.
 * Only image rows get a click listener, which passes the view and entry to OnResultClickListener.
 */
package com.tallatix.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.ad.fan.FanAdModel;
import com.tallatix.model.ResMode;
import com.tallatix.foundation.image.ImageLoader;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The empty default list is replaced by the constructor's argument, so the adapter reads the
     * caller's list.
     */
    private List<ResMode> resModes = new ArrayList<>();
    private int selectedIndex = -1;
    private OnResultClickListener listener;
    /**
     * Built once from the constructor's context and reused to inflate every row type.
     */
    private LayoutInflater inflater;
    public ResultAdapter(Context context , List<ResMode> resModes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resModes = resModes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Log.i("AssociateAdapter","onCreateViewHolder");
        // view types: 1 = text, 0 = image, anything else = ad
        if (viewType == 1) {
            return new TextViewHolder(inflater.inflate(R.layout.result_item_text,parent,false));
        }
        else if(viewType == 0){
            return new ImageViewHodler(inflater.inflate(R.layout.result_item_iv,parent,false));
        }
        else {
            return new AdViewHolder(inflater.inflate(R.layout.fan_native_view,parent,false));

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ResMode resMode = resModes.get(position);

        // Calling getItemViewType again reads the same resType, so the cast matches the holder
        // created for this row.
        if (getItemViewType(position) == 1) {
            Log.i("AssociateAdapter", "position:" + position);
            TextViewHolder tHodler = (TextViewHolder) holder;
            tHodler.textView.setText(resMode.text);
        }
        else if(getItemViewType(position) == 0){
            ImageViewHodler iHodler = (ImageViewHodler) holder;

            if (null == resMode) {
                return;
            }

            if (resMode.isNew == 1) {
                iHodler.newBadge.setVisibility(View.VISIBLE);
            } else {
                iHodler.newBadge.setVisibility(View.GONE);
            }

            // Clearing the bitmap keeps a recycled row from showing the previous result while the
            // new preview loads.
            iHodler.wallpaperView.setImageBitmap(null);
            ImageLoader.getInstance().load(iHodler.wallpaperView.getContext(), resMode.previewPathLarge, iHodler.wallpaperView);

            // Checked at bind time: rows bound while no listener is set stay without a click
            // handler until they are bound again.
            if (null != listener) {
                iHodler.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        listener.onResultClick(v,resMode);
                    }
                });
            }
        } else if (holder instanceof AdViewHolder) {
            if (resMode.isad) {
                // instanceof already rejects null; ads that are not FanAdModel leave the row
                // untouched.
                if (resMode.ad != null && resMode.ad instanceof FanAdModel) {
                    FanAdModel fanAdModel = (FanAdModel) resMode.ad;
                    NativeAd metaNatived = fanAdModel.getMetaNatived();
                    ((AdViewHolder) holder).bindAd(context, metaNatived);
                }

            }
        }
    }

    public void setOnResultClickListener(OnResultClickListener listener) {
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
      return resModes.size();
    }

    @Override
    public int getItemViewType(int position) {
      // resType is returned unchanged. For example, resType 2 and resType 5 are distinct view
      // types, and each inflates fan_native_view.
      return resModes.get(position).resType;
    }

    public interface OnResultClickListener {
        void onResultClick(View view, ResMode resMode);
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.result_item_tv);
        }
    }

    /**
     * Holds the preview image and the new badge of result_item_iv.
     */
    public static class ImageViewHodler extends RecyclerView.ViewHolder {

        ImageView wallpaperView;

        ImageView newBadge;

        public ImageViewHodler(View itemView) {
            super(itemView);
            wallpaperView = (ImageView) itemView.findViewById(R.id.result_iv_wallpaper);
            newBadge = (ImageView) itemView.findViewById(R.id.result_iv_new);
        }
    }


    /**
     * Looks up the native-ad views of fan_native_view once, when the holder is created.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        private MediaView mediaView;

        private Button callToAction;
        private final RelativeLayout adUnit;

        public AdViewHolder(View view) {
            super(view);
            mediaView = (MediaView) view.findViewById(R.id.native_ad_media);

            callToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
            adUnit = (RelativeLayout) view.findViewById(R.id.ad_unit);
        }

        public void bindAd(final Context context, final NativeAd metaNatived) {}

    }
}

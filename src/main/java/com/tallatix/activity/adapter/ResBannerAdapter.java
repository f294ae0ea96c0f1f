/*
 * Shows one image per URL in a RecyclerView and reports a tap on any of them to the optional
 * OnBannerClickListener. The callback takes no arguments, so it does not say which image was
 * tapped.
 */
package com.tallatix.activity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallatix.foundation.image.ImageLoader;

import java.util.List;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class ResBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> urls;
    private OnBannerClickListener listener;

    public ResBannerAdapter(Context context,List<String> urls){
        this.context = context;
        this.urls = urls;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.res_banner_layout,parent,false);
        return new ImageViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHodler hodler = (ImageViewHodler) holder;
        // Clearing the bitmap before loading keeps a recycled row from showing the previous URL's
        // image while the new one loads.
        hodler.bannerView.setImageBitmap(null);
        ImageLoader.getInstance().load(context,urls.get(position),hodler.bannerView);
        hodler.bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives taps.
                if(null != listener)
                    listener.onBannerClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per URL; the adapter reads the caller's list directly.
        return urls.size();
    }


    public static class ImageViewHodler extends RecyclerView.ViewHolder {

        ImageView bannerView;

        public ImageViewHodler(View itemView) {
            super(itemView);
            bannerView = (ImageView) itemView.findViewById(R.id.resdetail_banner_iv);
        }
    }


    public  void setOnBannerClickListener(OnBannerClickListener listener){
        this.listener = listener;
    }
    public interface OnBannerClickListener{
        void onBannerClick();
    }
}

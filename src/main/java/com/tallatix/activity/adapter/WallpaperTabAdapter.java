/*
 * Lists wallpaper categories in a RecyclerView, one row per WallpaperType, with its name and a
 * circular icon loaded from the type's icon value. Taps and long taps on a row go to the optional
 * listener together with that row's type. The last row additionally shows a blank placeholder
 * view, which every other row hides.
 */
package com.tallatix.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.model.WallpaperType;
import com.tallatix.foundation.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class WallpaperTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<WallpaperType> types;
    private OnWallpaperTypeClickListener listener;

    public WallpaperTabAdapter(Context context, ArrayList<WallpaperType> types) {
        this.context = context;
        this.types = types;
    }


    public void setOnWallpaperTypeClickListener(OnWallpaperTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WallpaperType wallpaperType = types.get(position);
        // Only WallpaperTypeViewHolder is ever created, so this check always passes.
        if (holder instanceof WallpaperTypeViewHolder) {
            WallpaperTypeViewHolder viewHolder = (WallpaperTypeViewHolder) holder;
            viewHolder.nameView.setText(wallpaperType.name);
            // Hidden on every bind so a recycled holder that was last in the list does not keep
            // its placeholder; the check below shows it again only for the final row.
            viewHolder.placeholderView.setVisibility(View.GONE);
            ImageLoader.getInstance().load(viewHolder.logoView.getContext(), types.get(position).icon, viewHolder.logoView);

            // Checked at bind time: rows bound while no listener is set get no tap handlers until
            // they are bound again.
            if (listener != null) {
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                  listener.onTypeClick(v,wallpaperType);
                    }
                });
                viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        listener.onTypeLongClick(v,wallpaperType);
                        // Returning false reports the long tap as not consumed.
                        return false;
                    }
                });
            }
            // Example: with 5 types, only position 4 shows the placeholder; with an empty list no
            // row is bound at all.
            if (position == getItemCount() - 1) {
                viewHolder.placeholderView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wallpaper_type_item, parent, false);
        return new WallpaperTypeViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares view type 0, so all rows come from one pool of WallpaperTypeViewHolder.
        return 0;
    }

    class WallpaperTypeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        CircleImageView logoView;
        LinearLayout itemLayout;
        View placeholderView;

        public WallpaperTypeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_wallpaper_type);
            logoView = (CircleImageView) itemView.findViewById(R.id.iv_wallpaper_type_logo);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.rl_wallpapertype_item);
            // Looked up as a plain View, since the adapter only toggles its visibility.
            placeholderView = itemView.findViewById(R.id.blank_placeholder);
        }
    }

    public interface OnWallpaperTypeClickListener {
        void onTypeClick(View view, WallpaperType wallpaperType);
        void onTypeLongClick(View view, WallpaperType wallpaperType);
    }
}

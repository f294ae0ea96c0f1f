/*
 * Feeds a RecyclerView from a list of AppModel entries, picking an icon row or a banner-ad row for
 * each entry from its isad flag. getItemViewType maps each entry to 0 or 1, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then fills the row. Icon rows load a preview
 * image, set a corner badge through setSubscriptIcon, and pass clicks and long clicks to the
 * optional listeners. Ad rows move the entry's banner view into the row. The adapter keeps the
 * caller's list object, so getItemCount and getItem read its current size and order directly.
 */
package com.tallatix.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallatix.model.AppModel;
import com.tallatix.foundation.image.ImageLoader;
import com.tallatix.util.DensityUtil;

import java.util.List;
import java.util.Random;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context context;
	private final List<AppModel> appModels;
	/**
	 * Optional; the click handler reads this field when the tap happens, so a listener set after
	 * binding still receives clicks on rows that are already bound.
	 */
	private OnItemClickListener clickListener;
	/**
	 * Read when the long click happens; while it is null the handler returns false, so the long
	 * click is not consumed.
	 */
	private OnItemLongClickListener longClickListener;
	
	Random random = new Random();

	@Override
	public int getItemViewType(int position) {
		// getItem returns Object, so the entry is cast back to AppModel; type 1 selects the ad
		// layout and every other entry gets type 0.
		AppModel model = (AppModel) getItem(position);
		
		if (model.isad) {
			return 1;
		}
		return 0;
	}



	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Any view type other than 0 falls through to the ad layout and AdViewHolder.
		if (viewType == 0) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_app_more, parent, false);
			return new ImageViewHolder(view);
		}
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_app_ad, parent, false);
		return new AdViewHolder(view);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	public MoreAdapter(Context context, List<AppModel> appModels) {
		this.context = context;
		this.appModels = appModels;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			final int position) {
		
		final AppModel model = (AppModel) getItem(position);
		
		if (holder instanceof ImageViewHolder) {
			ImageViewHolder ihHolder = ((ImageViewHolder) holder);
			 ImageView appIcon = ihHolder.appIcon;
			 // The badge is set or hidden on every bind, so a recycled holder never keeps the
			 // badge of the entry it showed before.
			 setSubscriptIcon(ihHolder,model.resourceType);
			try {
				// TextUtils.isEmpty treats both null and "" as empty, and either case shows the
				// default background instead of the recycled row's old image.
				if (!TextUtils.isEmpty(model.previewPathMiddle)) {
					ImageLoader.getInstance().load(appIcon.getContext(), model.previewPathMiddle, appIcon);
				} else {
					appIcon.setImageResource(R.drawable.default_app_bg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Listeners are replaced on each bind and capture this bind's model and position, so a
			// tap reports the entry the row was last bound to.
			appIcon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (clickListener != null) {
						clickListener.onItemClick(model, position);
					}
				}
			});
			appIcon.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (longClickListener != null) {
						longClickListener.onItemLongClick(model, position);
						// Returns true only when a listener handled the long click.
						return true;
					}
					return false;
				}
			});
		} else if (holder instanceof AdViewHolder) {
			RelativeLayout adLayout = ((AdViewHolder) holder).adLayout;
			// An ad row whose entry has no ad object, or whose banner view is null, is left
			// showing whatever it held before.
			if (model.isad) {
				if (model.ad != null) {
					// The banner fills the row's width, and its height is 50 dp passed through
					// DensityUtil.dip2px.
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,

							DensityUtil.dip2px(context, 50.0F));
					View bannerView = model.ad.getBannerView();
					if (bannerView != null) {
						// A reused row drops its old banner, and the banner leaves the row that
						// showed it before.
						adLayout.removeAllViews();
						if (bannerView.getParent() != null) {
							((ViewGroup) bannerView.getParent()).removeView(bannerView);
						}
						adLayout.addView(bannerView, params);
					}
				}
			}
		}

	}

	/**
	 * 图标角标显示
	 */
	private void setSubscriptIcon(ImageViewHolder holder, int type) {
		try {
			// A null holder or a layout without the badge view skips badge handling entirely.
			if (holder == null || holder.subscriptIcon == null) {
				return;
			}

			// Resource type 2 and 3 each get their own badge drawable; any other value hides the
			// badge with GONE, so it also takes no space.
			if (type == 2) {
				holder.subscriptIcon.setImageResource(R.drawable.sub_theme);
				holder.subscriptIcon.setVisibility(View.VISIBLE);
			} else if (type == 3) {
				holder.subscriptIcon.setImageResource(R.drawable.sub_keyboard);
				holder.subscriptIcon.setVisibility(View.VISIBLE);
			} else {
				holder.subscriptIcon.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getItemCount() {
		return appModels.size();
	}

	public Object getItem(int position) {
		return appModels.get(position);
	}

	public static class ImageViewHolder extends RecyclerView.ViewHolder {
		public ImageView appIcon;
		public ImageView subscriptIcon;

		public ImageViewHolder(View itemView) {
			super(itemView);
			appIcon = (ImageView) itemView.findViewById(R.id.iv_app);
			subscriptIcon = (ImageView) itemView.findViewById(R.id.app_subscript);
		}

	}

	public void setOnItemClickListener(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(AppModel model, int position);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(AppModel model,int position);
	}

	public static class AdViewHolder extends RecyclerView.ViewHolder {

		public RelativeLayout adLayout;

		public AdViewHolder(View itemView) {
			super(itemView);
			adLayout = (RelativeLayout) itemView.findViewById(R.id.rl_ad);
		}

	}



}

/*
 * Feeds a RecyclerView from a list of ResMode entries, showing wallpaper rows and native-ad rows
 * according to each entry's isad flag. Wallpaper rows load the large preview and show the new and
 * hot badges. They also carry a heart icon whose tap calls requestLike or requestUnlike. Those
 * methods send a request and change the entry's isLike only after a successful reply. Row taps and
 * long taps go to the optional OnItemActionListener. Ad rows hand the NativeAd from the entry's
 * FanAdModel to AdViewHolder.bindAd.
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

import com.tallatix.AhaApplication;
import com.tallatix.ad.fan.FanAdModel;
import com.tallatix.foundation.core.Cancelable;
import com.tallatix.foundation.http.HttpCallback;
import com.tallatix.model.ResMode;
import com.tallatix.request.ResLikeRequest;
import com.tallatix.request.ResUnLikeRequest;
import com.tallatix.foundation.image.ImageLoader;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.HashMap;
import java.util.List;

import livepix.fun.lwp.bluediamondbutterfly.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Checked at bind time: rows bound while it is null get no row click listeners, and a listener
	 * set later only reaches rows bound afterwards.
	 */
	private OnItemActionListener listener;
	private Context context;
	private List<ResMode> resModes;


	@Override
	public int getItemViewType(int position) {
		// Type 1 means an ad entry and selects fan_native_view in onCreateViewHolder; every other
		// entry is a wallpaper row of type 0.
		ResMode resMode = (ResMode) getItem(position);

		if (resMode.isad) {
			return 1;
		}
		return 0;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == 0) {
			View view = LayoutInflater.from(context).inflate(R.layout.wallper_item, parent, false);
		return 	  new WallpaperViewHolder(view);

		}
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.fan_native_view, parent, false);
		return new AdViewHolder(view);
	}
	public RVAdapter(Context context, List<ResMode> resModes) {
		this.context = context;
		this.resModes = resModes;
	}

	public void setOnItemActionListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return resModes.size();
	}


	public Object getItem(int position) {
		return resModes.get(position);
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ResMode resMode = resModes.get(position);

		if (holder instanceof WallpaperViewHolder) {
			final WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
			// Clearing the bitmap before loading keeps a recycled row from showing the previous
			// entry's wallpaper while the new one loads.
			viewHolder.wallpaperView.setScaleType(ImageView.ScaleType.FIT_XY);
			viewHolder.wallpaperView.setImageBitmap(null);

			ImageLoader.getInstance().load(viewHolder.wallpaperView.getContext(), resMode.previewPathLarge, viewHolder.wallpaperView);

			// isLike of exactly 1 shows the filled heart; any other value shows the outline.
			viewHolder.favView.setImageResource(resMode.isLike == 1 ? R.drawable.home_fav_click : R.drawable.home_fav);
			// The tag records which entry this icon currently shows. The like callbacks compare it
			// by identity, so a reply arriving after the row was rebound leaves the other entry's
			// icon alone.
			viewHolder.favView.setTag(resMode);
			viewHolder.favView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The choice uses isLike at tap time, and isLike changes only when a reply
					// arrives, so a second tap before then sends the same request again.
					if (resMode.isLike == 1) {
						requestUnlike(position, (ImageView) v);
					} else {
						requestLike(position, (ImageView) v);
					}
				}
			});

			// Both badges are set on every bind and are visible only for a value of exactly 1.
			if (resMode.isNew == 1) {
				viewHolder.newView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.newView.setVisibility(View.GONE);
			}

			if (resMode.isHot == 1) {
				viewHolder.hotView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.hotView.setVisibility(View.GONE);
			}

			if (listener != null) {
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemClick(v, resMode);
					}
				});
				viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						listener.onItemLongClick(v, resMode);
						// Returning false reports the long click as not consumed.
						return false;
					}
				});
			}
		} else if (holder instanceof AdViewHolder) {
			if (resMode.isad) {
				// instanceof already rejects null; only FanAdModel ads are bound, and any other ad
				// type leaves the recycled row as it was.
				if (resMode.ad != null && resMode.ad instanceof FanAdModel) {
					FanAdModel fanAdModel = (FanAdModel) resMode.ad;
					NativeAd metaNatived = fanAdModel.getMetaNatived();
					((AdViewHolder) holder).bindAd(context, metaNatived);
				}

			}
		}
	}


	/**
	 * Looks up the native-ad views of fan_native_view once, when the holder is created.
	 */
	public static class AdViewHolder extends RecyclerView.ViewHolder {

		private MediaView mediaView;
		private TextView socialContext;
		private Button callToAction;
		private final RelativeLayout adUnit;

		public AdViewHolder(View view) {
			super(view);
			mediaView = (MediaView) view.findViewById(R.id.native_ad_media);
			socialContext = (TextView) view.findViewById(R.id.native_ad_social_context);
			callToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
			adUnit = (RelativeLayout) view.findViewById(R.id.ad_unit);
		}

		public void bindAd(final Context context, final NativeAd metaNatived) {


		}

	}

	/**
	 * Both callbacks receive the tapped row view and the ResMode bound to it.
	 */
	public interface  OnItemActionListener{
			void onItemClick(View view,ResMode resMode);
			void onItemLongClick(View view,ResMode resMode);
	}
	/**
	 * Inner, non-static holder; its four views are found once per inflated wallpaper_item layout.
	 */
	class WallpaperViewHolder extends RecyclerView.ViewHolder {

		ImageView wallpaperView;
		ImageView favView;
		ImageView newView;
		ImageView hotView;

		public WallpaperViewHolder(View itemView) {
			super(itemView);
			wallpaperView = (ImageView) itemView.findViewById(R.id.iv_home_wallpaper);
			favView = (ImageView) itemView.findViewById(R.id.iv_home_fav);
			newView = (ImageView) itemView.findViewById(R.id.iv_new);
			hotView = (ImageView) itemView.findViewById(R.id.iv_hot);
		}
	}


	/**
	 * Sends a like for the item at position, using AhaApplication.bootCount as deviceId. Only a
	 * response with code 200 sets that item's isLike to 1, and fills the icon if it still shows
	 * that item. Any other code, unparsable JSON or onFail leaves the icon and flag unchanged.
	 */
	private Cancelable requestLike(final int position, final ImageView imageView) {
		Log.i("RVAdapter","like click");
		ResLikeRequest request = new ResLikeRequest();
		// The entry is fetched now, so the callback updates this same object even if list
		// positions shift before the reply arrives.
		final ResMode item = resModes.get(position);
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("deviceId", AhaApplication.bootCount);
		args.put("resourceType", item.resourceType);
		args.put("resourceId", item.resourceId);

		request.initParams(args);

		return request.fetch(new HttpCallback() {
			public void onCallback(String str) {
				Log.i("RVAdapter", str);
				try {
					JSONObject json = new JSONObject(str);
					if (json.getInt("code") == 200) {
						if (imageView.getTag() == item) {
							imageView.setImageResource(R.drawable.home_fav_click);
						}
						// isLike is set even when the icon has moved on to another entry, so this
						// entry draws the filled heart on its next bind.
						item.isLike = 1;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFail() {

			}
		});
	}

	/**
	 * Mirrors requestLike for unliking. A reply with code 200 sets isLike to 0, and shows the
	 * outline heart if the icon is still tagged with this entry. Other codes, unparsable JSON and
	 * onFail change nothing.
	 */
	private Cancelable requestUnlike(final int position, final ImageView imageView) {
		Log.i("RVAdapter","like click");
		ResUnLikeRequest request = new ResUnLikeRequest();
		final ResMode item = resModes.get(position);
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("deviceId", AhaApplication.bootCount);
		args.put("resourceType", item.resourceType);
		args.put("resourceId", item.resourceId);

		request.initParams(args);

		return request.fetch(new HttpCallback() {
			public void onCallback(String str) {
				Log.i("RVAdapter", str);
				try {
					JSONObject json = new JSONObject(str);
					if (json.getInt("code") == 200) {
						if (imageView.getTag() == item) {
							imageView.setImageResource(R.drawable.home_fav);
						}
						item.isLike = 0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFail() {

			}
		});
	}
}

/*
 * Shows a full-screen popup that recommends an item from a RecomndModel, with a title, a
 * description, an icon, a larger preview image, and cancel and download buttons. showPopWindow
 * builds a new window on every call through initPopupWindow and shows it centred over the given
 * view's window. Both buttons only forward to the PopListener given at construction; neither
 * dismisses the popup here.
 */
package com.tallatix.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallatix.model.RecomndModel;
import com.tallatix.foundation.image.ImageLoader;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class ExitRecomDialog {

    private final PopListener mpopListener;
    private PopupWindow popupWindow;
    private String emoji_fire = "\uD83D\uDD25"; //火

    public ExitRecomDialog(PopListener popListener) {
        this.mpopListener = popListener;
    }

    private void initPopupWindow(final Activity activity, final View view, RecomndModel item) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View popView = inflater.inflate(R.layout.poprecomm, null, false);
        // MATCH_PARENT on both sides makes the window cover the whole window of the anchor view.
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ImageView iconImg = (ImageView) popView.findViewById(R.id.iv_recomm_icon);
        ImageView largeImg = (ImageView) popView.findViewById(R.id.iv_recomm_large);

        TextView title = (TextView) popView.findViewById(R.id.tv_recomm_title);
        TextView content = (TextView)popView.findViewById(R.id.tv_recomm_content);
        // Two fire emoji lead the title; an empty or null title falls back to Simple but Stylish!.
        String title_str = emoji_fire + emoji_fire + "Simple but Stylish!";
        if (TextUtils.isEmpty(item.title)) {
            title.setText(title_str);
        } else {
            //加表情符号
            title_str = emoji_fire + emoji_fire + item.title;
            title.setText(title_str);
        }
        //项目  加emoji  火

        String con_string = emoji_fire + item.desc;
        // One fire emoji leads the description; a null desc is appended as the text null.
        content.setText(con_string);
        ImageLoader.getInstance().load(iconImg.getContext(), item.icon, iconImg);
        ImageLoader.getInstance().load(largeImg.getContext(), item.prePathMiddle, largeImg);

        popView.findViewById(R.id.iv_recomm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopListener.onCancelClick();
            }
        });
        popView.findViewById(R.id.bt_recomm_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopListener.onDownloadClick();
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }

        });

    }


    public void showPopWindow(Activity activity, View view, RecomndModel item) {

        // Each call replaces popupWindow with a fresh one; a window shown by an earlier call is
        // not dismissed here.
        initPopupWindow(activity, view, item);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Callbacks for the two buttons, run from their click handlers on the UI thread.
     */
    public interface PopListener {
        void onCancelClick();
        void onDownloadClick();
    }
}

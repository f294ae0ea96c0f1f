package com.tallatix.activity.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of the resource lists.
 */
public class LwpLayoutManager extends GridLayoutManager {

    public LwpLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}

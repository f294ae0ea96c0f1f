package com.tallatix.res;

import livepix.fun.lwp.bluediamondbutterfly.R;

/**
 * Resource ids that the widgets read by name.
 */
public final class ResourceIds {

    public static final class CircleProgressBarStyleable {
        public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
    }
}

/*
 * Reads and writes locker settings: the preview and real resource directories, the preview flag,
 * the locker switch and the locker path.
 */
package com.tallatix.foundation.framework.storage;

public interface LockerConfig {

    String getResDir(boolean isPreview);

    void setResDir(boolean isPreview, String resDir);

    boolean isPreviewEnabled();

    void setPreviewEnabled(boolean enabled);

    boolean isLockerEnabled();

    String getLockerPath();
}

/*
 * Tracks, per ad slot, the state of each ad source in the current request round and decides which
 * source's ads to deliver. A static config set through init supplies slot and source settings.
 * queryCache turns those settings into one AdCache entry per source type, saveTemp and putError
 * record each source's outcome, and the getters read those entries to pick a winner or build a
 * combined error.
 */
package com.tallatix.ad.logic;

import com.tallatix.ad.ADConfig;
import com.tallatix.ad.ADError;
import com.tallatix.ad.AppAd;
import com.tallatix.ad.enums.ADSlot;
import com.tallatix.ad.enums.AdType;
import com.tallatix.ad.model.AdCache;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheManager {

    /**
     * Stays null until init gets a non-null config, and until then every lookup below returns
     * null.
     */
    private static ADConfig defaultconfig;
    private static final Map<ADSlot, AdCacheManager> adCacheManagerMap = new ConcurrentHashMap<>();
    /**
     * Last ad list delivered per slot, written by ResponseHandler just before each listener
     * delivery.
     */
    public static final HashMap<ADSlot, List<AppAd>> resultAds = new HashMap<>();

    /**
     * Iterated in AdType's natural order; since the level comparisons use >=, the later key wins a
     * tie.
     */
    private final TreeMap<AdType, AdCache> mtempAds = new TreeMap<>();

    private AdCacheManager() {
    }

    /**
     * The lookup runs without the lock first; a miss takes the lock and checks again, so racing
     * callers for a new slot share one manager.
     */
    public static AdCacheManager instance(ADSlot mPlacementId) {
        if (adCacheManagerMap.containsKey(mPlacementId)) {
            return adCacheManagerMap.get(mPlacementId);
        }
        synchronized (adCacheManagerMap) {
            if (adCacheManagerMap.containsKey(mPlacementId)) {
                return adCacheManagerMap.get(mPlacementId);
            }
            AdCacheManager cacheManager = new AdCacheManager();
            adCacheManagerMap.put(mPlacementId, cacheManager);
            return cacheManager;
        }
    }

    public static void init(ADConfig config) {
        if (config != null) {
            defaultconfig = config;
        }
    }

    public static boolean hasConfig() {
        return defaultconfig != null;
    }


    public static ADConfig.PconfigsBean getAdSlotConfig(ADSlot slot) {
        if (defaultconfig != null) {
            return defaultconfig.getAdSlotConfig(slot);
        }
        return null;
    }

    public static ADConfig.PconfigsBean.PidsBean getAdsourceConfig(ADSlot slot, AdType type) {
        ADConfig.PconfigsBean adSlotConfig = getAdSlotConfig(slot);
        if (adSlotConfig != null) {
            return adSlotConfig.getAdSourceConfig(type);
        }
        return null;
    }

    /**
     * Only updates an entry that queryCache already created; otherwise the result is dropped.
     * Incoming ads are stamped with the current time, and the stored entry keeps its own level,
     * switch and error.
     */
    public void saveTemp(AdType type, AdCache adCache) {
        if (mtempAds.containsKey(type)) {
            AdCache cache = mtempAds.get(type);
            if (adCache.yodaAdList != null) {
                for (AppAd ad : adCache.yodaAdList) {
                    ad.createTime = System.currentTimeMillis();
                }
            }
            cache.yodaAdList = adCache.yodaAdList;
            cache.adModes = adCache.adModes;
        }
    }

    /**
     * Returns false while any entry is unfinished or holds ads; an empty map or an exception
     * during the scan counts as all failed. Example: one source failed and another returned two
     * ads gives false.
     */
    public boolean checkAllFail() {
        try {
            if (mtempAds.isEmpty()) return true;
            Set<AdType> keys = mtempAds.keySet();
            for (AdType key : keys) {
                AdCache temp = mtempAds.get(key);
                if (temp != null && !temp.isFinish()) return false;
                if (temp != null && temp.yodaAdList != null && !temp.yodaAdList.isEmpty())
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public AdType getMaxLevel(ADSlot slot) {
        try {
            if (defaultconfig != null && defaultconfig.getSwitch()) {
                ADConfig.PconfigsBean slotConfig = defaultconfig.getAdSlotConfig(slot);
                if (slotConfig == null) return null;
                return slotConfig.getMaxLevel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Among valid entries (present, switched on, no error) it picks the highest level, pending
     * ones included. It returns that entry's ads only if it has some and either all sources have
     * finished or its level equals the reporting type's level; if that level is 0, the first
     * nonzero valid level is used instead. Example: sources at levels 3 and 5, and level 3 reports
     * first: 5 is still pending, so the result is null. When 5 then returns ads, 5 equals 5 and
     * its list is returned.
     */
    public List<AppAd> getMaxLevelAds(AdType type) {
        if (type == null) return null;
        try {
            if (!mtempAds.containsKey(type)) return null;
            boolean finish = true;
            AdCache maxlevel = null;
            int defaultlevel = mtempAds.get(type).level;
            int maxlevelvalue = 0;
            Set<AdType> keys = mtempAds.keySet();
            for (AdType key : keys) {
                AdCache temp = mtempAds.get(key);
                finish &= temp.isFinish();
                if (isInValidCache(temp)) continue;
                if (defaultlevel == 0) defaultlevel = temp.level;
                if (temp.level >= maxlevelvalue) {
                    maxlevelvalue = temp.level;
                    maxlevel = temp;
                }
            }
            if (maxlevel != null && maxlevel.yodaAdList != null && !maxlevel.yodaAdList.isEmpty()) {
                if (finish || defaultlevel == maxlevelvalue) {
                    return maxlevel.yodaAdList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike getMaxLevelAds, it skips pending and empty entries and returns the highest-level list
     * among valid entries that already hold ads.
     */
    public List<AppAd> getTimeOutAds() {
        try {
            AdCache maxlevel = null;
            int maxlevelvalue = 0;
            Set<AdType> keys = mtempAds.keySet();
            for (AdType key : keys) {
                AdCache temp = mtempAds.get(key);
                if (isInValidCache(temp)) continue;
                if (!hasContent(temp)) continue;
                if (temp.level >= maxlevelvalue) {
                    maxlevelvalue = temp.level;
                    maxlevel = temp;
                }
            }
            if (maxlevel != null && maxlevel.yodaAdList != null && !maxlevel.yodaAdList.isEmpty()) {
                return maxlevel.yodaAdList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isInValidCache(AdCache cache) {
        return cache == null || !cache.adSwitch || cache.adError != null;
    }

    private boolean hasContent(AdCache cache) {
        return cache != null && (cache.yodaAdList != null && !cache.yodaAdList.isEmpty());
    }

    /**
     * Marks the entry finished and stores the error, wrapping exceptions that are not ADError;
     * types without an entry are ignored.
     */
    public void putError(AdType type, Exception e) {
        if (mtempAds.containsKey(type)) {
            AdCache temp = mtempAds.get(type);
            if (temp != null) {
                temp.setFinish(true);
                if (e instanceof ADError) {
                    temp.adError = (ADError) e;
                } else {
                    temp.adError = new ADError(e);
                }
            }
        }
    }

    /**
     * Returns null while any switched-on source is pending. Otherwise it returns an error listing
     * each switched-on source's type and error text, left empty for sources that finished without
     * an error.
     */
    public ADError getGlobalError() {
        try {
            boolean allReqFail = true;
            Collection<AdCache> adCaches = mtempAds.values();
            for (AdCache cache : adCaches) {
                if (cache.adSwitch && !cache.isFinish()) {
                    allReqFail = false;
                    break;
                }
            }
            if (allReqFail) {
                StringBuilder errorMsg = new StringBuilder("request ad fail:\n");
                for (AdCache cache : adCaches) {
                    if (cache != null && cache.adSwitch) {
                        errorMsg.append("source");
                        errorMsg.append("=");
                        errorMsg.append(cache.adType != null ? cache.adType.toString() : "");
                        errorMsg.append("|error:");
                        errorMsg.append(cache.adError != null ? cache.adError.getMessage() : "");
                        errorMsg.append("\n");
                    }
                }
                return new ADError(errorMsg.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void resetCache() {
        mtempAds.clear();
    }

    /**
     * Returns the existing entry, or builds one that carries the source's switch and level.
     * Nothing is created when the config is missing, switched off, or lacks the slot or type. The
     * lock makes the check and the insert one step, so concurrent callers for one type get the
     * same entry.
     */
    public AdCache queryCache(ADSlot mPlacementId, AdType adType) {
        synchronized (mtempAds) {
            if (mtempAds.containsKey(adType)) {
                return mtempAds.get(adType);
            }
            if (defaultconfig != null && defaultconfig.getSwitch()) {
                ADConfig.PconfigsBean slotConfig = defaultconfig.getAdSlotConfig(mPlacementId);
                if (slotConfig == null) return null;
                ADConfig.PconfigsBean.PidsBean pidConfig = slotConfig.getAdSourceConfig(adType);
                if (pidConfig == null) return null;
                AdCache tempCache = new AdCache();
                tempCache.adType = adType;
                tempCache.adSwitch = pidConfig.getSwitch();
                tempCache.level = pidConfig.level;

                mtempAds.put(adType, tempCache);
                return tempCache;
            }
        }
        return null;
    }

}

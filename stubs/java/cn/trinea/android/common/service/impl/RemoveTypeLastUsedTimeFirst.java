// Stand-in for trinea android-common's RemoveTypeLastUsedTimeFirst: a full cache drops its least recently used image first.
package cn.trinea.android.common.service.impl;

import java.util.Comparator;

public class RemoveTypeLastUsedTimeFirst implements Comparator<ImageMemoryCache.CacheEntry> {

    /** Orders entries so the first one is the one to remove. */
    @Override
    public int compare(ImageMemoryCache.CacheEntry a, ImageMemoryCache.CacheEntry b) {
        return a.lastUsedTime < b.lastUsedTime ? -1 : (a.lastUsedTime == b.lastUsedTime ? 0 : 1);
    }
}

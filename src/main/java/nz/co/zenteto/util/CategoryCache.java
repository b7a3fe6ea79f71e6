/*
 * Holds one lazily made instance whose map from menu category id to sub-category ids callers read
 * and replace; getInstance is synchronized so that concurrent first calls get the same instance.
 */
package nz.co.zenteto.util;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide memo of the sub-category ids of each menu category.
 */
public class CategoryCache {
    private static CategoryCache instance;

    private ConcurrentHashMap<Integer, List<Integer>> cachedMenuCategoriesIds = new ConcurrentHashMap<>();

    public static synchronized CategoryCache getInstance() {
        if (instance == null) {
            instance = new CategoryCache();
        }
        return instance;
    }

    public ConcurrentHashMap<Integer, List<Integer>> getCachedMenuCategoriesIds() {
        return cachedMenuCategoriesIds;
    }

    /**
     * Swaps in a whole new map; a caller still holding the old one keeps reading that map.
     */
    public void setCachedMenuCategoriesIds(ConcurrentHashMap<Integer, List<Integer>> ids) {
        cachedMenuCategoriesIds = ids;
    }
}

package com.zalvatra.anzenbokusu.utils;

/**
 * Helpers of the drag-to-sort screens.
 */
public class SortUtils {

    /**
     * Called when a drag starts. The sort screens keep their drag state in the activity
     * (dragFrom, startSortIndex, sortList), so there is nothing shared to clear here.
     */
    public static void reset() {
    }
}

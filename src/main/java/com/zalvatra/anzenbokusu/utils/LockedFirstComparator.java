package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

import java.util.Comparator;

/**
 * Puts checked (locked) apps before the others.
 */
public class LockedFirstComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo a, AppInfo b) {
        return Boolean.compare(b.isChecked(), a.isChecked());
    }
}

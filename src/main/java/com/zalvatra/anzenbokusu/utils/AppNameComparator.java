package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.db.entity.HideApp;

import java.util.Comparator;

/**
 * Orders hidden apps by name, ignoring case.
 */
public class AppNameComparator implements Comparator<HideApp> {
    @Override
    public int compare(HideApp a, HideApp b) {
        return NameComparator.compareText(a.getAppName(), b.getAppName());
    }
}

package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.db.entity.HideApp;

import java.util.Comparator;

/**
 * Orders hidden apps by rank letter: "♡" first, then A–Z, then "#" and anything else.
 */
public class AppRankComparator implements Comparator<HideApp> {
    @Override
    public int compare(HideApp a, HideApp b) {
        return NameComparator.compareRank(a.getRankLetter(), b.getRankLetter());
    }
}

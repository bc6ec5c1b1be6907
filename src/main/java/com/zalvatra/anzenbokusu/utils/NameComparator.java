package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by rank letter (A–Z, then "#"), then by name, as the side bar expects.
 */
public class NameComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo a, AppInfo b) {
        int byRank = compareRank(a.getRankLetter(), b.getRankLetter());
        return byRank != 0 ? byRank : compareText(a.getAppName(), b.getAppName());
    }

    static int compareText(String a, String b) {
        if (a == null) a = "";
        if (b == null) b = "";
        return String.CASE_INSENSITIVE_ORDER.compare(a, b);
    }

    static int compareRank(String a, String b) {
        int byGroup = Integer.compare(rankGroup(a), rankGroup(b));
        return byGroup != 0 ? byGroup : compareText(a, b);
    }

    // 0 for "♡", 1 for a letter A–Z, 2 for "#" and anything else
    private static int rankGroup(String letter) {
        if ("♡".equals(letter)) return 0;
        if (letter != null && letter.length() == 1 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z') return 1;
        return 2;
    }
}

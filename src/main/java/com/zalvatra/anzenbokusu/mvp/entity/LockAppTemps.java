package com.zalvatra.anzenbokusu.mvp.entity;

import java.util.List;

/**
 * Wraps a list of LockAppMap; the list is kept as passed, not copied, so later changes by the
 * caller show through.
 */
public class LockAppTemps {
    private List<LockAppMap> mLockAppMaps;

    public LockAppTemps(List<LockAppMap> lockAppMaps) {
        mLockAppMaps = lockAppMaps;
    }

    public List<LockAppMap> getLockAppMaps() {
        return mLockAppMaps;
    }

    public void setLockAppMaps(List<LockAppMap> lockAppMaps) {
        mLockAppMaps = lockAppMaps;
    }

    @Override
    public String toString() {
        return "LockAppTemps{" +
                "mLockAppMaps=" + mLockAppMaps +
                '}';
    }
}

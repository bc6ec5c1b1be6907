package com.zalvatra.anzenbokusu.mvp.entity;

import com.zalvatra.anzenbokusu.db.entity.LockApp;

import java.util.List;

/**
 * Wraps a list of LockApp; the list is kept as passed, not copied, so later changes by the
 * caller show through.
 */
public class LockAppTemps {
    private List<LockApp> mLockAppMaps;

    public LockAppTemps(List<LockApp> lockAppMaps) {
        mLockAppMaps = lockAppMaps;
    }

    public List<LockApp> getLockAppMaps() {
        return mLockAppMaps;
    }

    public void setLockAppMaps(List<LockApp> lockAppMaps) {
        mLockAppMaps = lockAppMaps;
    }

    @Override
    public String toString() {
        return "LockAppTemps{" +
                "mLockAppMaps=" + mLockAppMaps +
                '}';
    }
}

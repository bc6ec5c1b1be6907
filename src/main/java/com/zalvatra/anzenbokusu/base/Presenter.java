package com.zalvatra.anzenbokusu.base;

/**
 * The MVP fragment base under the name some fragments extend; the same as BaseMvpFragment.
 */
public abstract class Presenter extends BaseMvpFragment {
    /** When set, BrowserFragment opens EmptyActivity before building its view; nothing sets it. */
    protected Object needsEmptyPage;
}

package com.zalvatra.anzenbokusu.utils;

import unnamed.BaseGlideModule;

/**
 * Adds no members, so it behaves exactly as BaseGlideModule.
 */
public final class MyAppGlideModule extends BaseGlideModule {

}

package com.zalvatra.anzenbokusu.mvp.ui.activity;

// The PIN lock screen: setting and unlocking with a PIN all happen in BaseNumberPasswordActivityN.
public class NumberPasswordActivityN extends BaseNumberPasswordActivityN {
}

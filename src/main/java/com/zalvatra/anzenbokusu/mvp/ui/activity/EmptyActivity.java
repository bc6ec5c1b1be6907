package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/** A blank page (opened by BrowserFragment). */
public class EmptyActivity extends AppCompatActivity {
}

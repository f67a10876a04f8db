/*
 * Shared activity base that keeps a reference to the current activity in a field for callbacks and
 * helpers that need an Activity.
 */
package com.velvafen.wallpaper.activity;

import android.os.Bundle;

import com.jie.tool.activity.LibActivity;

/**
 * baseActivity
 */

public abstract class BaseActivity extends LibActivity {

    protected BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the field is already set for anything the base
        // onCreate runs.
        activity = this;
        super.onCreate(savedInstanceState);
    }
}

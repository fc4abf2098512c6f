/*
 * Observes the lifecycle of an activity that must be both an AppCompatActivity and a DialogHost.
 * The resume, pause, start and stop callbacks defer to DefaultLifecycleObserver's default
 * handlers, which do nothing.
 */
package com.zalnonex.ads;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import util.DialogHost;

public class RemoveAds<T extends AppCompatActivity & DialogHost> implements DefaultLifecycleObserver {
    @Override
    public void onResume(LifecycleOwner source) {
        DefaultLifecycleObserver.super.onResume(source);
    }

    @Override
    public void onDestroy(LifecycleOwner source) {
        throw null;
    }

    @Override
    public void onCreate(LifecycleOwner source) {
        throw null;
    }

    @Override
    public void onPause(LifecycleOwner source) {
        DefaultLifecycleObserver.super.onPause(source);
    }

    @Override
    public void onStart(LifecycleOwner source) {
        DefaultLifecycleObserver.super.onStart(source);
    }

    @Override
    public void onStop(LifecycleOwner source) {
        DefaultLifecycleObserver.super.onStop(source);
    }
}

package com.appspot.swisscodemonkeys.imagepick;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import picker.ImagePicker;

public class ImagePickerDelegate$1 implements DefaultLifecycleObserver {
    @Override
    public void onPause(LifecycleOwner source) {
        ImagePicker.items.remove(null);
    }

    @Override
    public void onResume(LifecycleOwner source) {
        ImagePicker.items.add(null);
    }

    @Override
    public void onDestroy(LifecycleOwner source) {
        DefaultLifecycleObserver.super.onDestroy(source);
    }

    @Override
    public void onCreate(LifecycleOwner source) {
        DefaultLifecycleObserver.super.onCreate(source);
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

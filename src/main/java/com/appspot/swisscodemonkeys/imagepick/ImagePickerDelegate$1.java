package com.appspot.swisscodemonkeys.imagepick;

import c.m.b_2;
import c.m.c_2;
import c.m.k_2;

import picker.ImagePicker;

public class ImagePickerDelegate$1 implements c_2 {
    @Override
    public void e(k_2 source) {
        ImagePicker.items.remove(null);
    }

    @Override
    public void a(k_2 source) {
        ImagePicker.items.add(null);
    }

    @Override
    public void b(k_2 source) {
        b_2.b(this, source);
    }

    @Override
    public void c(k_2 source) {
        b_2.a(this, source);
    }

    @Override
    public void f(k_2 source) {
        b_2.e(this, source);
    }

    @Override
    public void g(k_2 source) {
        b_2.f(this, source);
    }
}

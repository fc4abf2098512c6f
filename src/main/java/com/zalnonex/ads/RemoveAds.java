package com.zalnonex.ads;

import androidx.appcompat.app.AppCompatActivity;
import c.m.b_2;
import c.m.c_2;
import c.m.k_2;

import util.DialogHost;

public class RemoveAds<T extends AppCompatActivity & DialogHost> implements c_2 {
    @Override
    public void a(k_2 source) {
        b_2.d(this, source);
    }

    @Override
    public void b(k_2 source) {
        throw null;
    }

    @Override
    public void c(k_2 source) {
        throw null;
    }

    @Override
    public void e(k_2 source) {
        b_2.c(this, source);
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

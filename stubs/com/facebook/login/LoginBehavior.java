package com.facebook.login;

/** Stand-in for the Facebook SDK's LoginBehavior: the default only. */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}

package com.facebook.login;

/** Stand-in for the Facebook SDK's DefaultAudience: the default only. */
public enum DefaultAudience {
    FRIENDS
}

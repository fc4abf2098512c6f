package com.facebook;

/** Stand-in for the Facebook SDK's CallbackManager: implemented by com.facebook.internal.CallbackManagerImpl. */
public interface CallbackManager {
}

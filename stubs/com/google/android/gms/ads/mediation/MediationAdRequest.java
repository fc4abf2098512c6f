package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' targeting of a mediated request (legacy custom-event API);
 * no caller reads it.
 */
public interface MediationAdRequest {
}

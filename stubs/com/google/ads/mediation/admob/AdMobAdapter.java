// Stand-in for the Google Mobile Ads SDK's AdMobAdapter (play-services-ads): only the class that
// AdRequest.Builder.addNetworkExtrasBundle is keyed by.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}

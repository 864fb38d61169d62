// Stand-in for the Google Mobile Ads SDK's AdMobAdapter, which only names the extras' network.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}

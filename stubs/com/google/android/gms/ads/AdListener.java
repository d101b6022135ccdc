// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is ever shown or closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}

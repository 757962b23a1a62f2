// Stand-in for the AppLovin MAX SDK: a loaded ad.
package com.applovin.mediation;

public class MaxAd {
    private boolean destroyed;

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}

// Stand-in for AppLovin MAX's MaxAd: a loaded ad. No ad server is reached here, so none is ever made.
package com.applovin.mediation;

public interface MaxAd {
}

// Stand-in for the ad service's listener (no ad network here): load and reward callbacks.
package adcallback

open class AdCallback {
    open fun onAdLoaded(oid: String) {}

    open fun onRewarded(oid: String) {}
}

// Stand-in for an ad of the ad service (no ad network here). An ad is loading until the main
// looper runs its load, then loaded; showing a loaded ad counts a show and, for a rewarded slot,
// reports onRewarded to its listeners; a shown or destroyed ad must be loaded again.
package ad

import android.app.Activity
import adcallback.AdCallback

class Ad(val slot: String) {
    val listeners = mutableListOf<AdCallback>()
    var loading = false
    var loaded = false
    var shows = 0

    fun isLoaded(extra: Any?): Boolean = loaded

    fun isLoading(extra: Any?): Boolean = loading

    fun addListener(listener: AdCallback) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: AdCallback) {
        listeners.remove(listener)
    }

    fun show(activity: Activity) {
        if (!loaded) return
        loaded = false
        shows++
        if (slot.contains("rewarded")) listeners.toList().forEach { it.onRewarded(slot) }
    }

    fun destroy(activity: Activity) {
        loaded = false
        loading = false
    }
}

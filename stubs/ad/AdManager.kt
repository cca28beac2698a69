// Stand-in for the ad service (no ad network here). Ads are kept by slot name; a load finishes on
// the next turn of the main looper, and showing into a container puts a plain "Ad" view there.
package ad

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

object AdManager {
    private val ads = mutableMapOf<String, Ad>()
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun getAd(slot: String): Ad? = ads[slot]

    fun loadAd(activity: Activity, slot: String, extra: Any?) {
        val ad = ads.getOrPut(slot) { Ad(slot) }
        if (ad.loaded || ad.loading) return
        ad.loading = true
        handler.post {
            ad.loading = false
            ad.loaded = true
            ad.listeners.toList().forEach { it.onAdLoaded(slot) }
        }
    }

    fun showNativeAd(container: ViewGroup, slot: String, extra: Any?, activity: Activity) {
        val view = TextView(activity)
        view.text = "Ad"
        view.gravity = Gravity.CENTER
        view.setTextColor(Color.DKGRAY)
        view.setBackgroundColor(Color.LTGRAY)
        container.removeAllViews()
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}

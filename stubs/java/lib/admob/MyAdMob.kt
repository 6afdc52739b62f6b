// Plain stand-in for the lib.admob AdMob module (an ad service that can't be had here): it loads no
// ad; a native "arrives" as one plain view saying "Ad", so a run can see where it went.
package lib.admob

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdValue

interface OnAdValueListener {
    fun onAdValue(adValue: AdValue, adUnit: String?, adName: String?)
}

interface OnContinueListener {
    fun onContinue()
}

class IdAdsModel {
    private var idAds = ""
    private var typeECPM = ""
    private var timeDelayForLoad = 0

    fun setIdAds(id: String) {
        idAds = id
    }

    fun setTypeECPM(type: String) {
        typeECPM = type
    }

    fun setTimeDelayForLoad(time: Int) {
        timeDelayForLoad = time
    }
}

object MyAdMob {
    fun setOnAdValueListener(listener: OnAdValueListener) {
    }
}

object NativeLoaderCache {
    private const val TAG_AD = "NativeLoaderCache.ad"

    fun init() {
    }

    fun init(countNative: Int, layoutLoading: Any?, listener: OnAdValueListener) {
    }

    fun setActivityCurrent(activity: Activity?) {
    }

    fun setPauseActivity(isPause: Boolean) {
    }

    fun addLayoutToList(idLayout: Int?, layoutAds: LinearLayout?, adsSize: Int, idLayoutCustomLoading: Int?, listener: Any?) {
    }

    fun displayAds(idLayout: Int?, layoutAds: LinearLayout?, adsSize: Int?, idLayoutCustomLoading: Int?, listener: Any?) {
        if (layoutAds == null || layoutAds.findViewWithTag<View>(TAG_AD) != null) return
        layoutAds.addView(TextView(layoutAds.context).apply {
            text = "Ad"
            tag = TAG_AD
        })
    }

    fun displayAll() {
    }

    fun reDisplay(activity: Activity, layoutNative: LinearLayout) {
    }

    fun activityDestroy(activity: Activity) {
    }

    fun destroy() {
    }
}

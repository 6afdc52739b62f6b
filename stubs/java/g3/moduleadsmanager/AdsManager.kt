// Plain stand-in for the g3.moduleadsmanager ads manager (an ad service that can't be had here): it
// keeps the ads-control data and shows no ad; each full-screen ad "closes" on the next main-looper
// turn, as a real one would after showing.
package g3.moduleadsmanager

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import lib.admob.IdAdsModel
import lib.admob.OnAdValueListener
import lib.admob.OnContinueListener

class FacebookID {
    private val listIdInterstitial = ArrayList<String>()
    private val listIdNative = ArrayList<String>()

    fun getListIdInterstitial() = listIdInterstitial

    fun getListIdNative() = listIdNative
}

/** The ads-control JSON; remoteConfigApp is itself a JSON string. */
class AdsControl {
    var isAds = true
    var isSubmitRequestAdMob = false
    var remoteConfigApp: String? = null
    var adMobID: AdMobID? = null
    var timeWaitForShowOpenAppAdMob = 30000

    companion object {
        @JvmStatic
        fun getTimeWaitEcpmMedium() = 3000
    }
}

class AdsManager private constructor() {
    var adsControl: AdsControl? = null
    var countryCode = ""
    var isPremium = false
    var timeWaitForShowInterstitial30S: Int? = 30000
    var timeWaitForShowInterstitial60S: Int? = 60000
    var timeWaitForShowInterstitial90S: Int? = 90000
    var listIdVideoAdMob: ArrayList<IdAdsModel>? = null
    var isShowLoadingVideo = false
    private var loadInterstitialWithHouseAds: ((() -> Unit) -> Unit)? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(activity: Activity, adMobID: AdMobID, facebookID: FacebookID, isRelease: Boolean) {
        listIdVideoAdMob = adMobID.listIdVideo
    }

    /** Applies the control JSON and keeps it for the next start. */
    fun setAdsControl(json: String, activity: Activity) {
        adsControl = Gson().fromJson(json, AdsControl::class.java)
        Hawk.put(KEY_SAVE_DATA_CONTROL_ADS, json)
    }

    fun isRequireSubmitRequestAdMob(activity: Activity) = adsControl?.isSubmitRequestAdMob == true

    fun initInterstitial(activity: Activity?) {
    }

    fun showInterstitialWithTime(activity: Activity, onContinue: () -> Unit, timeCheckShow: Int?, onShowAds: () -> Unit) {
        mainHandler.post(onContinue)
    }

    fun showInterstitial(activity: Activity?, onContinue: () -> Unit, onShowAds: () -> Unit) {
        mainHandler.post(onContinue)
    }

    /** Plays no video and rewards as a watched one would. */
    fun loadAndShowVideo(activity: Activity?, layoutLoading: FrameLayout?, listIdVideo: ArrayList<IdAdsModel>?,
                         messageLoadFail: String, onClose: OnContinueListener, onCloseAndReward: OnContinueListener,
                         onShowReward: () -> Unit, onAdValueListener: OnAdValueListener) {
        mainHandler.post {
            onShowReward()
            onCloseAndReward.onContinue()
        }
    }

    fun setCallLoadInterstitialWithHouseAds(call: (() -> Unit) -> Unit) {
        loadInterstitialWithHouseAds = call
    }

    companion object {
        const val KEY_SAVE_DATA_CONTROL_ADS = "KEY_SAVE_DATA_CONTROL_ADS_VIA_API_V5"
        private var instance: AdsManager? = null

        @JvmStatic
        fun getInstance(): AdsManager = instance ?: AdsManager().also { instance = it }

        @JvmStatic
        fun reset() {
            instance = null
        }

        @JvmStatic
        fun startTimer() {
        }
    }
}

class AppOpenManager(application: Application, isRelease: Boolean, onAdValueListener: OnAdValueListener) {
    init {
        instance = this
    }

    fun isAdAvailable() = false

    fun showAdIfAvailable(onDone: () -> Unit) {
        onDone()
    }

    companion object {
        private var instance: AppOpenManager? = null

        @JvmStatic
        fun getInstance(): AppOpenManager? = instance
    }
}

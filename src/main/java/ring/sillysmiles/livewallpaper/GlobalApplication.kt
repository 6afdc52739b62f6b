/*
 * Sets up the app's libraries once per process, then follows every activity through lifecycle
 * callbacks so that ad code always has a current activity and a pause flag, both mirrored into
 * NativeLoaderCache. The first activity created starts the wallpaper data fetch, the ad control
 * load, the Firebase remote config fetch and the country code lookup. The first activity whose
 * class name contains "MenuActivity" registers the ad unit ids, and once ad control is loaded it
 * waits for a country code, or at most two seconds. setupForAds then plugs the native,
 * interstitial and video lambdas into InstanceConnectLibWithAds. When the last live activity is
 * destroyed, the ad singletons are reset and the process exits.
 */
package ring.sillysmiles.livewallpaper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.multidex.MultiDex

import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.google.android.gms.ads.AdValue
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk

import g3.module.libfacebookads.MyFacebookAds
import g3.moduleadsmanager.AdMobID
import g3.moduleadsmanager.AdsControl
import g3.moduleadsmanager.AdsManager
import g3.moduleadsmanager.AppOpenManager
import g3.moduleadsmanager.FacebookID
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds

import kotlin.system.exitProcess

import lib.admob.IdAdsModel
import lib.admob.MyAdMob
import lib.admob.NativeLoaderCache
import lib.admob.OnAdValueListener
import lib.admob.OnContinueListener
import lib.managerstorage.ManagerStorage
import lib.managerstorage.OnGetStringFromUrlListener
import lib.myfirebase.MyFirebase
import lib.myfirebase.OnFetch
import lib.mylibutils.MyLog
import lib.mylibutils.UtilLibKotlin
import lib.mylibutils.UtilLibSharePrefKotlin

import mylibsutil.util.SCREEN
import mylibsutil.util.SharePrefUtils
import mylibsutil.util.T
import mylibsutil.util.UtilLib

import ring.sillysmiles.livewallpaper.ads.InApp
import ring.sillysmiles.livewallpaper.ads.IpManage
import ring.sillysmiles.livewallpaper.livewallpaper.wallpaper.WallpaperActivity

/**
 * Registers itself as its own ActivityLifecycleCallbacks in onCreate, so the overrides below run
 * for every activity in the process.
 */
class GlobalApplication : Application(), Application.ActivityLifecycleCallbacks {
    /**
     * handle and runnable are kept only so that onActivityDestroyed can cancel a delayed
     * setupForAds that has not run yet.
     */
    private var handle: Handler? = null
    private var runnable: Runnable? = null
    /**
     * Guards the one-time block in setupForAds and stops the delayed runnable from repeating setup
     * that has already happened.
     */
    private var isSetupForAds: Boolean = false
    var tag: String = "GlobalApplication"
    /**
     * Makes sure initKeyAds and the ad control load for MenuActivity run at most once per process.
     */
    var isCheckInitAdsOnly: Boolean = false
    /**
     * Milliseconds waitForCountryCodeToContinueSetupForAds waits before running setupForAds
     * without a country code.
     */
    private val timeDelay: Long = 2000
    /**
     * Set once the startup requests in onActivityCreated have run, and cleared again only just
     * before the process exits.
     */
    var isStartRequestAdsControl: Boolean = false
    /**
     * Creations minus destructions, used by onActivityDestroyed to detect that the last activity
     * is gone.
     */
    var countTotalActivityLive: Int = 0
    /**
     * The setter pushes every new value to NativeLoaderCache, so the cache and this class always
     * see the same activity.
     */
    private var activityCurrent: Activity? = null
        set(value) {
            field = value
            NativeLoaderCache.setActivityCurrent(activityCurrent)
        }
    /**
     * Mirrored into NativeLoaderCache on every assignment; set true on pause and false on create,
     * start and resume.
     */
    private var isPauseActivity: Boolean = false
        set(value) {
            field = value
            NativeLoaderCache.setPauseActivity(value)
        }

    companion object {
        /**
         * Turns MyLog debug output off, sets MyFirebase's release flag, and is passed to
         * AdsManager.init.
         */
        const val isRelease: Boolean = true
        /**
         * Being a constant true, the matching check in showInterstitial always passes.
         */
        const val isShowInterstitialAndVideo: Boolean = true
        /**
         * Stays empty until setupForAds loads it from resources; showVideo passes it to
         * loadAndShowVideo.
         */
        var messageLoadVideo: String = ""
        const val TAG: String = "GlobalApplication"

        /**
         * Builds the AdMob id set: three tiers each (high, medium, all prices, in that order) for
         * native, video, interstitial and open-app ads, plus one banner id and the Facebook
         * interstitial and native ids, then hands all of it to AdsManager.
         */
        fun initKeyAds(activity: Activity) {
            val idAdMob = AdMobID()
            // reset runs first because every list below is only appended to.
            idAdMob.reset()
            idAdMob.setAppID(activity.resources.getString(R.string.admob_app_id))
            // A new IdAdsModel is created before each entry, so each list element is a separate
            // object and not the same one changed again.
            var idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_native_ecpm_high))
            idAds.setTypeECPM("HIGH_ECPM")
            // Each native entry takes its load delay from AdsControl.getTimeWaitEcpmMedium(); the
            // video, banner, interstitial and open-app entries set no delay.
            idAds.setTimeDelayForLoad(AdsControl.getTimeWaitEcpmMedium())
            idAdMob.getListIdNative().add(idAds)
            idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_native_ecpm_medium))
            idAds.setTypeECPM("MEDIUM_ECPM")
            idAds.setTimeDelayForLoad(AdsControl.getTimeWaitEcpmMedium())
            idAdMob.getListIdNative().add(idAds)
            idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_native_ecpm_all_prices))
            idAds.setTypeECPM("ALL_PRICES_ECPM")
            idAds.setTimeDelayForLoad(AdsControl.getTimeWaitEcpmMedium())
            idAdMob.getListIdNative().add(idAds)

            idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_video_ecpm_high))
            idAds.setTypeECPM("HIGH_ECPM")
            idAdMob.getListIdVideo().add(idAds)
            idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_video_ecpm_medium))
            idAds.setTypeECPM("MEDIUM_ECPM")
            idAdMob.getListIdVideo().add(idAds)
            idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_video_ecpm_all_prices))
            idAds.setTypeECPM("ALL_PRICES_ECPM")
            idAdMob.getListIdVideo().add(idAds)

            idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_banner))
            idAds.setTypeECPM("ALL_PRICES_ECPM")
            idAdMob.getListIdBanner().add(idAds)

            idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_interstitial_ecpm_high))
            idAds.setTypeECPM("HIGH_ECPM")
            idAdMob.getListIdInterstitial().add(idAds)
            idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_interstitial_ecpm_medium))
            idAds.setTypeECPM("MEDIUM_ECPM")
            idAdMob.getListIdInterstitial().add(idAds)
            idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_interstitial_ecpm_all_prices))
            idAds.setTypeECPM("ALL_PRICES_ECPM")
            idAdMob.getListIdInterstitial().add(idAds)

            idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_open_ads_ecpm_high))
            idAds.setTypeECPM("HIGH_ECPM")
            idAdMob.getListIdOpenAds().add(idAds)
            idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_open_ads_ecpm_medium))
            idAds.setTypeECPM("MEDIUM_ECPM")
            idAdMob.getListIdOpenAds().add(idAds)
            idAds = IdAdsModel()
            idAds.setIdAds(activity.resources.getString(R.string.admob_id_open_ads_ecpm_all_prices))
            idAds.setTypeECPM("ALL_PRICES_ECPM")
            idAdMob.getListIdOpenAds().add(idAds)


            val idFB = FacebookID()
            idFB.getListIdInterstitial().add(activity.resources.getString(R.string.facebook_interstitial))
            idFB.getListIdNative().add(activity.resources.getString(R.string.facebook_native))


            // isRelease goes in with the ids.
            AdsManager.getInstance().init(activity, idAdMob, idFB, isRelease)
        }

        /**
         * Parses the remoteConfigApp string held by the loaded ad control with Gson. It returns
         * null when no control is loaded, the field is null, or parsing throws.
         */
        fun getRemoteConfigApp(): RemoteConfigApp? {
            val dataRemote = AdsManager.getInstance().adsControl?.remoteConfigApp
            if (dataRemote != null) {
                try {
                    return Gson().fromJson(dataRemote, RemoteConfigApp::class.java)
                } catch (ignored: java.lang.Exception) {

                }
            }
            return null
        }
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        FirebaseAnalytics.getInstance(this)
        MultiDex.install(this)
        Hawk.init(this).build()
        // Resets the AdsManager and MyFacebookAds singletons at process start, just as
        // onActivityDestroyed does before exit.
        clearCache()
        T.init(this)
        MyLog.setDebug(!isRelease)
        MyFirebase.setRelease(isRelease)
        AppConst.init(this)
        // PRDownloader gets a 30 s read timeout and a 10 s connect timeout.
        val config = PRDownloaderConfig.newBuilder()
            .setReadTimeout(30000)
            .setConnectTimeout(10000)
            .build()
        PRDownloader.initialize(applicationContext, config)
        // An empty VmPolicy builder enables no VM checks, and this policy replaces any VM policy
        // already set.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        ManagerStorage.init()
        SharePrefUtils.init(applicationContext)
        UtilLibSharePrefKotlin.init(applicationContext)
        // From here on, every activity's lifecycle events reach the overrides below.
        registerActivityLifecycleCallbacks(this)
        // Called with no arguments here; setupForAds calls init(1, null, listener) again once a
        // native id list exists.
        NativeLoaderCache.init()

        // Layouts are queued in NativeLoaderCache only while an activity is current;
        // timeWaitForReload and isReload are not passed on.
        InstanceConnectLibWithAds.onLoadNativeIsNull = { idLayout: Int?, layoutAds: LinearLayout?, adsSize: Int, timeWaitForReload: Int?, isReload: Boolean?, idLayoutCustomLoading: Int? ->
            if (activityCurrent != null) {
                NativeLoaderCache.addLayoutToList(
                    idLayout,
                    layoutAds,
                    adsSize,
                    idLayoutCustomLoading,
                    null
                )
            }
        }
    }

    /**
     * Applies ad control from two sources. If a cached string is stored, it is applied and
     * onSuccess runs at once; the network result then replaces it without calling onSuccess again.
     * With no cache, onSuccess waits for the network. A network failure always calls onSuccess, so
     * with a cache present it runs twice.
     */
    private fun loadJsonAdsControl(onSuccess: ()->Unit) {
        // Cleared when cached control data already triggered onSuccess
        var isCallOnSuccess = true

        val timeStart = System.currentTimeMillis()
        // The empty-string default makes a missing key count as no cache.
        val adsControlOld = Hawk.get<String>("KEY_SAVE_DATA_CONTROL_ADS_VIA_API_V5", "")
        if (!adsControlOld.isNullOrEmpty() && adsControlOld.isNotEmpty()) {
            isCallOnSuccess = false
            // activityCurrent!! needs an activity; both callers run from onActivityCreated after
            // activityCurrent has been set.
            AdsManager.getInstance().setAdsControl(adsControlOld, activityCurrent!!)
            onSuccess.invoke()
        }
        ManagerStorage.getStringFromUrl(
            this,
            AppConst.linkApiControlAds, object : OnGetStringFromUrlListener {
                override fun OnSuccessListener(data: String) {
                    // The fresh network data always replaces any cached control that was applied
                    // above.
                    AdsManager.getInstance().setAdsControl(data, activityCurrent!!)
                    if (isCallOnSuccess) {
                        onSuccess.invoke()
                    }

                    // Logs the milliseconds from the start of this method to the network response.
                    MyLog.d("loadJsonAdsControl", "Time load = " + (System.currentTimeMillis() - timeStart))
                }

                override fun OnFailListener() {
                    // On failure the caller continues with whatever control is set, cached or
                    // none.
                    onSuccess.invoke()
                }
            }
        )
    }

    /**
     * Wires the ad lambdas into InstanceConnectLibWithAds. Only the block guarded by isSetupForAds
     * is one-time; the rest runs again if this method is called again.
     */
    private fun setupForAds() {
        MyLog.d(tag, "GLOBAL setupForAds")

        // Its body is empty, so revenue values reported to the open-app manager, MyAdMob, the
        // native cache and video ads are dropped.
        val onAdValueListener = object : OnAdValueListener {
            override fun onAdValue(adValue: AdValue, adUnit: String?, adName: String?) {

            }
        }
        if (!isSetupForAds) {
            isSetupForAds = true
            // The open-app manager is only constructed here; the instance is not kept in a field.
            AppOpenManager(this, true, onAdValueListener)
            MyAdMob.setOnAdValueListener(onAdValueListener)
            AdsManager.getInstance().initInterstitial(activityCurrent)
        }
        // Defaults come from AdsManager and reach InstanceConnectLibWithAds.init unless the branch
        // below overrides them.
        var timeWaitForShowInterstitial30S = AdsManager.getInstance().timeWaitForShowInterstitial30S
        var timeWaitForShowInterstitial60S = AdsManager.getInstance().timeWaitForShowInterstitial60S
        var timeWaitForShowInterstitial90S = AdsManager.getInstance().timeWaitForShowInterstitial90S

        // When AdsManager requires it, all three interstitial waits, the matching
        // InstanceConnectLibWithAds times and the open-app wait are set to 120000 ms, so each
        // becomes two minutes.
        if (AdsManager.getInstance().isRequireSubmitRequestAdMob(activityCurrent!!)) {
            MyLog.d(tag, "isSubmitRequestAdMob:\tBật chế độ kháng AdMob")
            timeWaitForShowInterstitial30S = 120000
            InstanceConnectLibWithAds.time30s = 120000
            InstanceConnectLibWithAds.time60s = 120000
            InstanceConnectLibWithAds.time90s = 120000
            AdsManager.getInstance().adsControl?.timeWaitForShowOpenAppAdMob = 120000

            timeWaitForShowInterstitial60S = 120000
            timeWaitForShowInterstitial90S = 120000
        }
        messageLoadVideo = resources.getString(R.string.message_video_load_fail)
        // NativeLoaderCache is reinitialized with this listener only if there is an activity and
        // the loaded control has a native id list.
        if (activityCurrent != null) {
            if (AdsManager.getInstance().adsControl != null) {
                if (AdsManager.getInstance().adsControl?.adMobID?.listIdNative != null) {
                    NativeLoaderCache.init(1, null, onAdValueListener)
                }
            }
        }

        // Refreshes isPremium from InApp.isVip() on every call. A native ad is displayed only with
        // an activity, loaded control, no premium and isAds true; otherwise nothing happens.
        val displayNative = { idLayout: Int?, layoutAds: LinearLayout?, adsSize: Int?, timeWaitForReload: Int?, isReload: Boolean?, idLayoutCustomLoading: Int? ->
            AdsManager.getInstance().isPremium = InApp.isVip()
            if (activityCurrent != null) {
                if (AdsManager.getInstance().adsControl != null) {
                    if (!AdsManager.getInstance().isPremium) {
                        if (AdsManager.getInstance().adsControl?.isAds == true) {
                            if (activityCurrent != null) {
                                NativeLoaderCache.displayAds(
                                    idLayout,
                                    layoutAds,
                                    adsSize,
                                    idLayoutCustomLoading,
                                    null
                                )
                            }
                        }
                    }
                }
            }
        }

        // Labelled so the show paths can return early. When an ad flow starts, onContinue runs
        // from the ad's close callback; premium, isAds false or no network falls through to the
        // direct onContinue at the end.
        val showInterstitial = showInterstitial@{ onContinue: () -> Unit, timeCheckShow: Int?, onShowAds: () -> Unit ->
            AdsManager.getInstance().isPremium = InApp.isVip()
            InstanceConnectLibWithAds.isShowInterstitial = false
            if (!AdsManager.getInstance().isPremium) {
                var isCheck = true
                // With no control loaded, isCheck stays true and interstitials are allowed.
                AdsManager.getInstance().adsControl?.let {
                    isCheck = it.isAds
                }
                if (isCheck) {
                    if (UtilLib.getInstance().haveNetworkConnection(activityCurrent)) {
                        if (isShowInterstitialAndVideo) {
                            if (activityCurrent != null) {
                                // A null timeCheckShow also counts as not 0. For example, 0 takes
                                // the plain showInterstitial path, while 30000 or null takes
                                // showInterstitialWithTime.
                                if (timeCheckShow != 0) {
                                    MyLog.d(tag, "showInterstitial show check timeCheckShow")
                                    // The flag stays true while an interstitial flow is running
                                    // and is cleared just before onContinue.
                                    InstanceConnectLibWithAds.isShowInterstitial = true
                                    AdsManager.getInstance()
                                        .showInterstitialWithTime(activityCurrent!!, {
                                            InstanceConnectLibWithAds.isShowInterstitial =
                                                false
                                            onContinue.invoke()
                                        }, timeCheckShow, onShowAds)
                                } else {
                                    MyLog.d(tag, "showInterstitial show Not timeCheckShow")
                                    InstanceConnectLibWithAds.isShowInterstitial = true
                                    AdsManager.getInstance()
                                        .showInterstitial(activityCurrent, {
                                            InstanceConnectLibWithAds.isShowInterstitial =
                                                false
                                            onContinue.invoke()
                                        }, onShowAds)
                                }
                            }
                            return@showInterstitial
                        }
                    }
                }
            }
            onContinue.invoke()
        }

        // Premium, or control with isAds false, calls videoCloseAndReward right away without an
        // ad. Without a current activity, neither callback runs.
        val showVideo = { videoClose: () -> Unit, videoCloseAndReward: () -> Unit, layoutLoadingAds: FrameLayout?, onShowReward: () -> Unit ->
            AdsManager.getInstance().isPremium = InApp.isVip()
            InstanceConnectLibWithAds.isShowVideo = false
            if (activityCurrent != null) {
                var isCheck = true
                if (!AdsManager.getInstance().isPremium) {
                    AdsManager.getInstance().adsControl?.let { isCheck = it.isAds }
                    if (AdsManager.getInstance().adsControl == null || isCheck) {
                        // Video ids come from AdsManager's list and not from the ids built in
                        // initKeyAds here.
                        val listIdVideo = AdsManager.getInstance().listIdVideoAdMob
                        InstanceConnectLibWithAds.isShowVideo = true
                        AdsManager.getInstance()
                            .loadAndShowVideo(
                                activityCurrent, layoutLoadingAds,
                                listIdVideo, messageLoadVideo,
                                object : OnContinueListener {
                                    // A plain close clears the flag and reports videoClose.
                                    override fun onContinue() {
                                        InstanceConnectLibWithAds.isShowVideo = false
                                        videoClose.invoke()
                                    }
                                },
                                object : OnContinueListener {
                                    // A close after the reward clears the flag and reports
                                    // videoCloseAndReward.
                                    override fun onContinue() {
                                        InstanceConnectLibWithAds.isShowVideo = false
                                        videoCloseAndReward.invoke()
                                    }
                                },
                                onShowReward,
                                onAdValueListener
                            )
                    } else {
                        videoCloseAndReward.invoke()
                    }
                } else {
                    videoCloseAndReward.invoke()
                }

            }
        }
        // Returns false when there is no current activity, and otherwise AdsManager's flag.
        val isShowLoadingVideo = {
            var isCheck = false
            if (activityCurrent != null) {
                isCheck = AdsManager.getInstance().isShowLoadingVideo
            }
            isCheck
        }
        // After this call, the library's callbacks reach AdsManager through the lambdas above.
        InstanceConnectLibWithAds.init(displayNative, showInterstitial, showVideo, isShowLoadingVideo,
            timeWaitForShowInterstitial30S, timeWaitForShowInterstitial60S, timeWaitForShowInterstitial90S)

        // The house-ads hook runs the callback it is given at once.
        AdsManager.getInstance().setCallLoadInterstitialWithHouseAds {
            it.invoke()
        }
    }

    /**
     * Runs at process start and right before exit.
     */
    private fun clearCache() {
        AdsManager.reset()
        MyFacebookAds.resetInstance()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        MyLog.d(tag, "GLOBAL onActivityCreated")
        activityCurrent = activity

        // SCREEN is initialized again for every created activity.
        SCREEN.init(activity)
        countTotalActivityLive++
        isPauseActivity = false
        // Runs for the first activity of the process; the flag is cleared only right before exit.
        if (!isStartRequestAdsControl) {
            if (activityCurrent != null) {
                // Wallpaper data and thumbnails are fetched with empty callbacks, so results are
                // not seen here.
                WallpaperActivity.fetchWallpaperData(activityCurrent!!, {}, {})
                WallpaperActivity.initWallpaperDataThumb(activityCurrent!!)
            }

            // The control is applied early with a no-op callback; the MenuActivity branch below
            // loads it again.
            loadJsonAdsControl({})
            initRemoteData()
            isStartRequestAdsControl = true
            // A first guess from UtilLibKotlin; the IP lookup overwrites it on success, and its
            // failure callback leaves it as is.
            AdsManager.getInstance().countryCode = UtilLibKotlin.getCountryCode(activity)
            MyLog.d(tag, "AdsManager.getInstance().countryCode = " + AdsManager.getInstance().countryCode)
            val timeStart = System.currentTimeMillis()
            IpManage().getLocationIp({
                AdsManager.getInstance().countryCode = it
                Log.d("IpManage", "Time get countryCode  = " + (System.currentTimeMillis() - timeStart))
                Log.d(tag, "GLOBAL countryCode = $it")
            }, {

            })
        }
        val nameActivity = activity.javaClass.name
        // Matches by substring of the class name, so any activity class whose name contains it
        // triggers this, only once.
        if (nameActivity.contains("MenuActivity") && !isCheckInitAdsOnly) {
            isCheckInitAdsOnly = true
            MyLog.d(tag, "GLOBAL setupForAds MenuActivity")
            // The ids must be registered before the ad control load that leads to setupForAds.
            initKeyAds(activityCurrent!!)
            loadJsonAdsControl({
                MyLog.d(tag, "GLOBAL setupForAds onSuccess")
                waitForCountryCodeToContinueSetupForAds()
            })
        }
    }

    /**
     * A known country code runs setupForAds now. Otherwise setup runs after 2000 ms whether or not
     * a code arrives; for example, an empty code at 0 ms leads to setupForAds at 2000 ms with the
     * code still empty.
     */
    private fun waitForCountryCodeToContinueSetupForAds() {
        if (isSetupForAds) {
            return
        }
        if (AdsManager.getInstance().countryCode.isNotEmpty()) {
            setupForAds()
        } else {
            // Each call replaces handle and runnable, so only the latest posted runnable can be
            // cancelled on destroy.
            handle = Handler(Looper.getMainLooper())
            runnable = Runnable {
                if (!isSetupForAds) {
                    MyLog.d(tag, "GLOBAL waitForCountryCodeToContinueSetupForAds end delay")
                    setupForAds()
                }
            }
            handle?.postDelayed(runnable!!, timeDelay)
        }
    }


    override fun onActivityStarted(activity: Activity) {
        MyLog.d(tag, "GLOBAL onActivityStarted")
        // The started activity becomes current, ahead of resume.
        activityCurrent = activity
        isPauseActivity = false
    }

    override fun onActivityResumed(activity: Activity) {
        MyLog.d(tag, "GLOBAL onActivityResumed")
        activityCurrent = activity
        isPauseActivity = false
        // Displays whatever layouts the cache has queued, now that an activity is in front.
        NativeLoaderCache.displayAll()

    }

    override fun onActivityPaused(activity: Activity) {
        MyLog.d(tag, "GLOBAL onActivityPaused")
        // activityCurrent is not cleared, so it may still point to the paused activity.
        isPauseActivity = true
    }

    override fun onActivityStopped(activity: Activity) {
        MyLog.d(tag, "GLOBAL onActivityStopped")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        MyLog.d(tag, "GLOBAL onActivitySaveInstanceState")
    }

    /**
     * The counter is creations minus destructions. When it reaches zero, and the activity is not
     * being recreated for a configuration change, the pending setup is cancelled, the ad
     * singletons are reset and the process exits with status 0, so the next launch starts from a
     * fresh process.
     */
    override fun onActivityDestroyed(activity: Activity) {
        // The cache is told before the counter check, so it cleans up for every destroyed
        // activity.
        NativeLoaderCache.activityDestroy(activity)

        countTotalActivityLive--
        MyLog.d(tag, "GLOBAL onActivityDestroyed countTotalActivityLive = $countTotalActivityLive")
        // The counter drops on every destroy, but the exit path also needs a destroy that is not
        // part of a configuration change.
        if (countTotalActivityLive <= 0 && !activity.isChangingConfigurations) {
            isStartRequestAdsControl = false
            // App closed
            if (runnable != null && handle != null) {
                handle!!.removeCallbacks(runnable!!)
            }
            clearCache()
            NativeLoaderCache.destroy()
            exitProcess(0)
        }
    }

    /**
     * Fetches Firebase remote config with the XML defaults and stores the raw result in Hawk; a
     * failure is only logged. getRemoteConfigApp reads the ad control field, not this stored
     * value.
     */
    private fun initRemoteData() {
        MyFirebase.initFirebaseRemote(
            activityCurrent!!,
            R.xml.remote_config_defaults,
            getString(R.string.key_remote_firebase),
            false,
            object : OnFetch {
                override fun OnSuccess(data: String) {
                    Hawk.put("KEY_SAVE_DATA_REMOTE_CONFIG_V5", data)
                    MyLog.d("MyFirebase", "OnSuccess KEY_SAVE_DATA_REMOTE_CONFIG data = $data")
                }

                override fun OnFail() {
                    MyLog.d("MyFirebase", "OnFail KEY_SAVE_DATA_REMOTE_CONFIG")
                }
            }
        )
    }
}

/*
 * Shows wallpaper categories as tabs over a ViewPager, built from wallpaper JSON cached in Hawk,
 * and sends a chosen wallpaper to SettingLiveWallpaper after an interstitial or rewarded video ad.
 * The companion functions work without an instance: fetchWallpaperData refreshes the cached JSON
 * from AppConst.urlWallpaperData, getWallpaperData parses it, and initWallpaperDataThumb unpacks
 * bundled thumbnails and records their folder. onCreate only reads the cache, so tabs appear only
 * after an earlier fetch has stored data. fetchWallpaperData reads Hawk before any init check, so
 * callers need Hawk built first.
 */
package ring.sillysmiles.livewallpaper.livewallpaper.wallpaper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk

import g3.moduleadsmanager.AdsManager
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds

import lib.managerstorage.ManagerStorage
import lib.managerstorage.OnGetStringFromUrlListener
import lib.mylibutils.MyLog

import ring.sillysmiles.livewallpaper.AppConst
import ring.sillysmiles.livewallpaper.BaseActivity
import ring.sillysmiles.livewallpaper.R
import ring.sillysmiles.livewallpaper.databinding.ActivityWallpaperBinding
import ring.sillysmiles.livewallpaper.livewallpaper.AppUtility
import ring.sillysmiles.livewallpaper.livewallpaper.SettingLiveWallpaper

class WallpaperActivity : BaseActivity() {
    lateinit var binding: ActivityWallpaperBinding

    val tag = javaClass.name

    companion object {
        /**
         * Hawk keys for the cached JSON string and for how many fetch calls were answered from the
         * cache since the last successful download.
         */
        const val KEY_SAVE_WALLPAPER_DATA = "KEY_SAVE_WALLPAPER_DATA_V4"
        const val KEY_COUNT_REQUEST_API_WALLPAPER_DATA = "KEY_COUNT_REQUEST_API_WALLPAPER_DATA_V4"

        /**
         * With a cached string, onDone fires at once and the network is skipped while the counter
         * is below 10. Calls one to ten raise the counter from 0 to 10, and the eleventh call
         * downloads. Without a cache, every call downloads and the counter stays unchanged until a
         * download succeeds.
         */
        fun fetchWallpaperData(activity: Activity, onDone: () -> Unit, onFail: () -> Unit) {
            var isCallOnDone = false
            val savedData = Hawk.get(KEY_SAVE_WALLPAPER_DATA, "")
            if (savedData.isNotEmpty()) {
                isCallOnDone = true
                onDone()
            }
            var countRequest = Hawk.get(KEY_COUNT_REQUEST_API_WALLPAPER_DATA, 0)
            // Skipping the download requires both a counter under 10 and a cached string, so an
            // empty cache never skips.
            if (countRequest < 10 && isCallOnDone) {
                Hawk.put(KEY_COUNT_REQUEST_API_WALLPAPER_DATA, ++countRequest)
                MyLog.d("WallpaperActivity","fetchWallpaperData count = $countRequest")
                return
            }
            ManagerStorage.getStringFromUrl(activity, AppConst.urlWallpaperData, object : OnGetStringFromUrlListener {
                override fun OnSuccessListener(str: String) {
                    MyLog.d("WallpaperActivity", "fetchWallpaperData str = $str")
                    // The callback may run after Hawk has been torn down or before it was built,
                    // so it initializes Hawk before writing.
                    if (!Hawk.isBuilt()) {
                        Hawk.init(activity)
                    }
                    Hawk.put(KEY_SAVE_WALLPAPER_DATA, str)
                    // A successful download restarts the ten-call window.
                    Hawk.put(KEY_COUNT_REQUEST_API_WALLPAPER_DATA, 0)
                    MyLog.d("WallpaperActivity", "fetchWallpaperData reset count")
                    // If onDone already ran for cached data, it is not run again after the
                    // refresh.
                    if (!isCallOnDone) {
                        onDone()
                    }
                }

                // Failure is reported even when onDone already ran from the cache, so callers can
                // receive both callbacks.
                override fun OnFailListener() {
                    onFail()
                }

            })
        }

        /**
         * Returns an empty ListWallpaperData when nothing is cached or the JSON cannot be parsed,
         * so callers never get null from here.
         */
        fun getWallpaperData(): ListWallpaperData {
            return try {
                val data = Hawk.get(KEY_SAVE_WALLPAPER_DATA, "")
                if (data.isNullOrEmpty()) {
                    ListWallpaperData()
                } else {
                    val listWallpaperData = Gson().fromJson(data, ListWallpaperData::class.java)
                    MyLog.d("WallpaperActivity", "listWallpaperData = ${listWallpaperData.wallpaperData}")
                    listWallpaperData
                }
            } catch (e: Exception) {
                MyLog.e("$e")
                ListWallpaperData()
            }
        }

        /**
         * Copies the bundled zip into internal storage, then extracts it under filesDir/Extract/.
         * The stored path assumes the archive holds a WallpaperDataThumb folder. The copy and the
         * unzip run on the calling thread, and the elapsed time is logged.
         */
        fun initWallpaperDataThumb(activity: Activity) {
            val tag = "initWallpaperDataThumb"
            val timeStart = System.currentTimeMillis()
            MyLog.d(tag, "initWallpaperDataThumb")
            val zipFilePath =
                AppUtility.copyAssetToInternalStorage(activity, "WallpaperDataThumb.zip", "WallpaperDataThumb.zip", false)
            MyLog.d(tag, "zipFilePath = $zipFilePath")

            // Đường dẫn thư mục đích
            val destDirectory = activity.filesDir.path + "/Extract/"
            val wallpaperDataThumbDirectory = activity.filesDir.path + "/Extract/WallpaperDataThumb/"
            MyLog.d(tag, "destDirectory = $destDirectory")
            MyLog.d(tag, "wallpaperDataThumbDirectory = $wallpaperDataThumbDirectory")

            AppUtility.unzip(zipFilePath, destDirectory)
            MyLog.d(tag, "Time = ${System.currentTimeMillis() - timeStart}")
            // Other code reads the thumbnail folder from Hawk under this key.
            Hawk.put("PathWallpaperDataThumb", wallpaperDataThumbDirectory)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWallpaperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Hawk must be built before getWallpaperData reads the cache.
        if (!Hawk.isBuilt()) {
            Hawk.init(this)
        }
        val wallpaperData = getWallpaperData()
        val wallpaperViewPagerAdapter = WallpaperViewPagerAdapter(this, wallpaperData)
        binding.viewPager.adapter = wallpaperViewPagerAdapter
        // Tab titles index wallpaperData.wallpaperData by position, so the adapter's page count
        // must not exceed that list's size.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            // Set title for each tab
            val view = LayoutInflater.from(this).inflate(R.layout.wallpaper_tab_title, null)
            val textTab = view.findViewById<TextView>(R.id.tabText)
            textTab.text = wallpaperData.wallpaperData[position].titleDefault.toString()
            tab.customView = view
            // Each tab adds its own listener that compares against the tab captured here, so a
            // listener recolors only its own title.
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(selectedTab: TabLayout.Tab?) {
                    if (selectedTab == tab) {
                        textTab.setTextColor(Color.parseColor("#FF8000"))
                    }
                    // Selecting a tab may show an interstitial, subject to the 90-second interval,
                    // and any exception from the ad library is ignored.
                    try {
                        InstanceConnectLibWithAds.showInterstitialWithTime({

                        }, InstanceConnectLibWithAds.time90s, {

                        })
                    } catch (e: Exception) {

                    }
                }

                override fun onTabUnselected(unselectedTab: TabLayout.Tab?) {
                    if (unselectedTab == tab) {
                        textTab.setTextColor(Color.WHITE)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })

        }.attach()
        // finish only runs from the ad's first callback, so leaving waits for the interstitial to
        // be shown or skipped.
        binding.btnBack.setOnClickListener {
            InstanceConnectLibWithAds.showInterstitialWithTime({
                finish()
            }, InstanceConnectLibWithAds.time60s, {

            })
        }
        if (!AdsManager.getInstance().isRequireSubmitRequestAdMob(this)) {
            InstanceConnectLibWithAds.loadAdsNative(binding.layoutAds, InstanceConnectLibWithAds.native180)
        }
    }

    /**
     * An empty override disables the system back action, leaving btnBack as the exit.
     */
    override fun onBackPressed() {

    }

    /**
     * Launches the settings screen with the four values as extras once the interstitial callback
     * runs. The isDestroyed check covers the activity ending while the ad was showing.
     */
    fun nextReviewWallpaper(url: String, scaleType: String, playType: String, urlImageThumb: String) {
        InstanceConnectLibWithAds.showInterstitialWithTime({
            try {
                if (!isDestroyed) {
                    val intent = Intent(this, SettingLiveWallpaper::class.java)
                    intent.putExtra("URL", url)
                    intent.putExtra("SCALE_TYPE", scaleType)
                    intent.putExtra("PLAY_TYPE", playType)
                    intent.putExtra("URL_THUMB",  urlImageThumb)
                    startActivity(intent)
                    finish()
                }
            } catch (e: ActivityNotFoundException) {

            }
        }, InstanceConnectLibWithAds.time30s, {

        })
    }

    /**
     * Wrapped in runOnUiThread so it can be called from a non-UI thread. The empty click listener
     * makes the popup consume taps so views behind it do not react.
     */
    fun showPopupWatchVideoAds(url: String, scaleType: String, playType: String, urlImageThumb: String) {
        runOnUiThread {
            binding.popupWatchVideoAds.setOnClickListener { }
            binding.popupWatchVideoAds.visibility = View.VISIBLE
            // Declining hides the popup only after the interstitial callback.
            binding.btnNo.setOnClickListener {
                InstanceConnectLibWithAds.showInterstitialWithTime({
                    runOnUiThread {
                        binding.popupWatchVideoAds.visibility = View.GONE
                    }
                }, InstanceConnectLibWithAds.time30s, {

                })
            }
            // Accepting plays a video ad, then hides the popup and opens the settings screen, the
            // same way nextReviewWallpaper does.
            binding.btnYes.setOnClickListener {
                InstanceConnectLibWithAds.showVideo({
                    runOnUiThread {
                        binding.popupWatchVideoAds.visibility = View.GONE
                        try {
                            if (!isDestroyed) {
                                val intent = Intent(this, SettingLiveWallpaper::class.java)
                                intent.putExtra("URL", url)
                                intent.putExtra("SCALE_TYPE", scaleType)
                                intent.putExtra("PLAY_TYPE", playType)
                                intent.putExtra("URL_THUMB",  urlImageThumb)
                                startActivity(intent)
                                finish()
                            }
                        } catch (e: ActivityNotFoundException) {

                        }
                    }
                }, {

                })
            }
        }
    }

}

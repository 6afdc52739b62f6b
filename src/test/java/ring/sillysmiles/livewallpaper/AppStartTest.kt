/*
 * Robolectric tests of the app's launch against the stub server: fetching the catalogue,
 * thumbnails, ad control data and country code, and wiring the ad bridge. Before each test, setUp
 * clears the bridge's static handlers by reflection, marks premium as not bought and starts the
 * server, because that state is process-wide and would leak between tests. startApp treats a
 * registered loading-video handler plus country code VN as the sign that launch has finished.
 */
package ring.sillysmiles.livewallpaper

import android.content.Context
import android.net.ConnectivityManager
import com.orhanobut.hawk.Hawk
import g3.moduleadsmanager.AdsManager
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import java.io.File
import lib.billing.BillingStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ring.sillysmiles.livewallpaper.ads.InApp
import ring.sillysmiles.livewallpaper.livewallpaper.wallpaper.WallpaperActivity

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The catalogue is read from the stub server's own file, relative to the working directory, so
     * the cached string must equal exactly what is served.
     */
    private val catalogue = File("stubs/server/www/wallpaper_data.json").readText()

    @Before
    fun setUp() {
        // The bridge keeps its handlers process-wide; each test starts from none.
        for (name in listOf("loadNative", "showInterstitial", "showVideo", "getIsShowLoadingVideo")) {
            // Setting a field with a null receiver works only because these fields are static. A
            // renamed field makes getDeclaredField throw NoSuchFieldException.
            InstanceConnectLibWithAds::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        BillingStore.setPurchasedForTest(InApp.PRODUCT_PREMIUM, false)
        AppTest.startServer()
    }

    private fun startApp() {
        AppTest.launch()
        AppTest.waitUntil { InstanceConnectLibWithAds.isShowLoadingVideo() != null && AdsManager.getInstance().countryCode == "VN" }
    }

    /** Runs showInterstitial and showVideo; answers whether each continued at once, before any ad. */
    private fun continuesAtOnce(): List<Boolean> {
        var continued = false
        var rewarded = false
        InstanceConnectLibWithAds.showInterstitial({ continued = true }, {})
        InstanceConnectLibWithAds.showVideo({ rewarded = true }, {})
        // The flags are copied before waiting, so atOnce records whether each callback ran
        // synchronously inside its show call. waitUntil then lets any ad finish before returning.
        val atOnce = listOf(continued, rewarded)
        AppTest.waitUntil { continued && rewarded }
        return atOnce
    }

    @Test
    fun startFetchesCatalogueThumbsControlDataCountryAndRegistersAds() {
        startApp()
        AppTest.waitUntil { Hawk.get(WallpaperActivity.KEY_SAVE_WALLPAPER_DATA, "") == catalogue }
        // Thumbnails sit under the folder kept at PathWallpaperDataThumb, one folder per category
        // with a thumb subfolder.
        assertTrue(File(Hawk.get<String>("PathWallpaperDataThumb") + "nature/thumb/1.jpg").isFile)
        assertEquals(true, AdsManager.getInstance().adsControl?.isAds)
        assertEquals(true, GlobalApplication.getRemoteConfigApp()?.isVideoReward)
        // The ad manager shows its ad and continues after it closes, not at once.
        assertEquals(listOf(false, false), continuesAtOnce())
    }

    @Test
    fun adsAreSkippedForPremiumWhenControlTurnsAdsOffAndWithoutNetwork() {
        startApp()
        // Each reason to skip ads is undone before the next one is set, so only one holds at a
        // time: premium, then isAds false, then no active network.
        BillingStore.setPurchasedForTest(InApp.PRODUCT_PREMIUM, true)
        assertEquals(listOf(true, true), continuesAtOnce())
        BillingStore.setPurchasedForTest(InApp.PRODUCT_PREMIUM, false)
        AdsManager.getInstance().adsControl!!.isAds = false
        assertEquals(listOf(true, true), continuesAtOnce())
        AdsManager.getInstance().adsControl!!.isAds = true
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Without a network, only the first element, showInterstitial, is checked, although the
        // helper still waits for both callbacks.
        assertEquals(true, continuesAtOnce()[0])
    }

    @Test
    fun fetchWallpaperDataRefreshesOnTheEleventhStartAndReportsFailure() {
        val activity = AppTest.launch().get()
        AppTest.waitUntil { Hawk.get(WallpaperActivity.KEY_SAVE_WALLPAPER_DATA, "") == catalogue }
        // The count rule traced: the first call with the counter at 9 keeps the cache and raises
        // the counter to 10. The next call, finding 10, fetches again and resets it to 0, and both
        // calls report done.
        Hawk.put(WallpaperActivity.KEY_SAVE_WALLPAPER_DATA, "cached")
        Hawk.put(WallpaperActivity.KEY_COUNT_REQUEST_API_WALLPAPER_DATA, 9)
        var done = 0
        WallpaperActivity.fetchWallpaperData(activity, { done++ }, {})
        assertEquals(10, Hawk.get<Int>(WallpaperActivity.KEY_COUNT_REQUEST_API_WALLPAPER_DATA))
        WallpaperActivity.fetchWallpaperData(activity, { done++ }, {})
        AppTest.waitUntil { Hawk.get(WallpaperActivity.KEY_SAVE_WALLPAPER_DATA, "") == catalogue }
        assertEquals(0, Hawk.get<Int>(WallpaperActivity.KEY_COUNT_REQUEST_API_WALLPAPER_DATA))
        assertEquals(2, done)

        Hawk.delete(WallpaperActivity.KEY_SAVE_WALLPAPER_DATA)
        // With no cache and an address that the server lacks, the fetch fails. done stays at 2, so
        // the success callback is not called on failure.
        AppConst.urlWallpaperData += ".missing"
        var failed = false
        WallpaperActivity.fetchWallpaperData(activity, { done++ }, { failed = true })
        AppTest.waitUntil { failed }
        assertEquals(2, done)
    }

    @Test
    fun emptyOrBrokenDataGivesEmptyResults() {
        // An empty or unparsable cache gives an empty list instead of throwing.
        Hawk.put(WallpaperActivity.KEY_SAVE_WALLPAPER_DATA, "")
        assertTrue(WallpaperActivity.getWallpaperData().wallpaperData.isEmpty())
        Hawk.put(WallpaperActivity.KEY_SAVE_WALLPAPER_DATA, "{broken")
        assertTrue(WallpaperActivity.getWallpaperData().wallpaperData.isEmpty())
        Hawk.put(WallpaperActivity.KEY_SAVE_WALLPAPER_DATA, catalogue)
        assertEquals(listOf("Nature", "City"), WallpaperActivity.getWallpaperData().wallpaperData.map { it.titleDefault })

        // After reset there is no control data, so the config is null, and an unparsable config is
        // also null. An empty JSON object gives a config whose isVideoReward is false.
        AdsManager.reset()
        assertNull(GlobalApplication.getRemoteConfigApp())
        AdsManager.getInstance().adsControl = g3.moduleadsmanager.AdsControl().apply { remoteConfigApp = "{broken" }
        assertNull(GlobalApplication.getRemoteConfigApp())
        AdsManager.getInstance().adsControl!!.remoteConfigApp = "{}"
        assertEquals(false, GlobalApplication.getRemoteConfigApp()?.isVideoReward)
    }

    @Test
    fun bridgeFallsBackBeforeAnyHandlerIsRegistered() {
        // Before any handler is registered, the timed interstitial continues at once, while the
        // plain interstitial and video call nothing. Native loads go to onLoadNativeIsNull.
        assertNull(InstanceConnectLibWithAds.isShowLoadingVideo())
        val calls = ArrayList<String>()
        InstanceConnectLibWithAds.showInterstitialWithTime({ calls.add("continue") }, 30000, {})
        InstanceConnectLibWithAds.showInterstitial({ calls.add("interstitial") }, {})
        InstanceConnectLibWithAds.showVideo({ calls.add("video") }, {})
        InstanceConnectLibWithAds.onLoadNativeIsNull = { _, _, size, _, isReload, _ -> calls.add("native $size $isReload") }
        // The recorded size follows the second argument, so nativeLager gives 2 and nativeSmall
        // gives 0. Leaving out the last arguments records isReload false.
        InstanceConnectLibWithAds.loadAdsNative(null, InstanceConnectLibWithAds.nativeLager, 0, true)
        InstanceConnectLibWithAds.loadAdsNative(null, InstanceConnectLibWithAds.nativeSmall)
        assertEquals(listOf("continue", "native 2 true", "native 0 false"), calls)
        assertFalse(InstanceConnectLibWithAds.isShowInterstitial)
    }
}

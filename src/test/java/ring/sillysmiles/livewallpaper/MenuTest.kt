/*
 * Robolectric tests of the launcher menu: the welcome loading view, the tutorial screens, the
 * privacy and wallpaper buttons, back handling, and recreation. Timing matters: with ads on,
 * loading stays up for roughly ten seconds, and each tutorial's next button acts only after a
 * delay.
 */
package ring.sillysmiles.livewallpaper

import android.content.Intent
import android.view.View
import com.orhanobut.hawk.Hawk
import g3.moduleadsmanager.AdsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ring.sillysmiles.livewallpaper.databinding.LayoutTutorialBinding
import ring.sillysmiles.livewallpaper.livewallpaper.wallpaper.WallpaperActivity

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @Before
    fun setUp() {
        AppTest.startServer()
    }

    @Test
    fun loadingEndsAtOnceWhenControlDataTurnsAdsOff() {
        // Cached control data turns ads off, and the broken address keeps fresh data from
        // replacing it, so loading must end within 300 ms.
        Hawk.put(AdsManager.KEY_SAVE_DATA_CONTROL_ADS, "{\"isAds\":false}")
        AppConst.linkApiControlAds += ".missing"
        val menu = AppTest.launch().get() as MenuActivity
        assertEquals(View.VISIBLE, menu.binding.includeLayoutWelcome.loading.visibility)
        AppTest.idleFor(300)
        assertEquals(View.GONE, menu.binding.includeLayoutWelcome.loading.visibility)
    }

    /**
     * A press right after the screen appears leaves it visible. After 1500 ms of looper time, a
     * second press hides it.
     */
    private fun next(tutorial: LayoutTutorialBinding) {
        tutorial.btnNext.performClick()
        assertEquals(View.VISIBLE, tutorial.rootView.visibility)
        AppTest.idleFor(1500)
        tutorial.btnNext.performClick()
        assertEquals(View.GONE, tutorial.rootView.visibility)
    }

    @Test
    fun walkThroughLoadingTutorialsAndButtons() {
        val menu = AppTest.launch().get() as MenuActivity
        val binding = menu.binding
        AppTest.waitUntil { AdsManager.getInstance().adsControl != null }
        // Loading is still up at 9.5 s and gone by 10.1 s.
        AppTest.idleFor(9500)
        assertEquals(View.VISIBLE, binding.includeLayoutWelcome.loading.visibility)
        AppTest.idleFor(600)
        assertEquals(View.GONE, binding.includeLayoutWelcome.loading.visibility)

        next(binding.includeLayoutTutorialFlip)
        next(binding.includeLayoutTutorialSpeed)
        next(binding.includeLayoutTutorialOverlay)
        val done = binding.includeLayoutTutorialDone
        // The final screen's container holds an ad view with text Ad as its first child.
        assertEquals("Ad", (done.layoutAdsTutorialDone.getChildAt(0) as android.widget.TextView).text)
        AppTest.idleFor(1500)
        done.btnStartNow.performClick()
        AppTest.idleFor(100)
        assertEquals(View.GONE, done.rootView.visibility)

        // This first back press leaves the menu open. The last one, after both buttons, finishes
        // it.
        menu.onBackPressed()
        assertFalse(menu.isFinishing)
        binding.btnPrivacyPolicy.performClick()
        val policy = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertEquals("https://privacy-policy.example/home", policy.dataString)
        binding.btnSetLiveWallpaper.performClick()
        AppTest.idleFor(100)
        assertEquals(WallpaperActivity::class.java.name, shadowOf(menu).nextStartedActivity.component?.className)
        menu.onBackPressed()
        assertTrue(menu.isFinishing)
    }

    @Test
    fun rotatingTheOnlyScreenKeepsTheAppRunning() {
        // Recreating right after launch shows loading again instead of closing the only screen.
        val menu = AppTest.launch().recreate().get() as MenuActivity
        assertEquals(View.VISIBLE, menu.binding.includeLayoutWelcome.loading.visibility)
    }
}

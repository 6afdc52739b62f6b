/*
 * Robolectric tests of the catalogue screen: tabs, grid cells and badges, picking plain and reward
 * items, going back, and rotation. Each test starts the server and the app, waits for control data
 * and a cached catalogue, then builds a fresh WallpaperActivity.
 */
package ring.sillysmiles.livewallpaper

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.hawk.Hawk
import g3.moduleadsmanager.AdsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ring.sillysmiles.livewallpaper.livewallpaper.SettingLiveWallpaper
import ring.sillysmiles.livewallpaper.livewallpaper.wallpaper.WallpaperActivity
import ring.sillysmiles.livewallpaper.livewallpaper.wallpaper.WallpaperAdapter

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    private lateinit var controller: ActivityController<WallpaperActivity>
    private lateinit var catalogue: WallpaperActivity

    /** The app started from its launcher, then the catalogue opened once the start has its data. */
    @Before
    fun openCatalogue() {
        AppTest.startServer()
        AppTest.launch()
        // The catalogue takes its data from the Hawk cache that launch fills, so this wait must
        // come before the activity is built.
        AppTest.waitUntil { AdsManager.getInstance().adsControl != null && Hawk.get(WallpaperActivity.KEY_SAVE_WALLPAPER_DATA, "").isNotEmpty() }
        controller = Robolectric.buildActivity(WallpaperActivity::class.java).setup()
        catalogue = controller.get()
        AppTest.idleFor(100)
    }

    private fun tabTitle(index: Int) = catalogue.binding.tabLayout.getTabAt(index)!!.customView!!.findViewById<TextView>(R.id.tabText)

    private fun grid(): RecyclerView {
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, and the current
        // item's holder gives the page with its grid.
        val pager = catalogue.binding.viewPager.getChildAt(0) as RecyclerView
        val page = pager.findViewHolderForAdapterPosition(catalogue.binding.viewPager.currentItem)!!.itemView
        // Measuring and laying out by hand makes the grid bind holders that
        // findViewHolderForAdapterPosition can return.
        return page.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
    }

    /**
     * cell lays the grid out again on each call, so it always reflects the current adapter.
     */
    private fun cell(position: Int) = grid().findViewHolderForAdapterPosition(position) as WallpaperAdapter.ImageViewHolder

    @Test
    fun tabsGridThumbnailsBadgesAndBack() {
        assertEquals(2, catalogue.binding.tabLayout.tabCount)
        assertEquals("Nature", tabTitle(0).text)
        assertEquals("City", tabTitle(1).text)
        catalogue.binding.tabLayout.selectTab(catalogue.binding.tabLayout.getTabAt(1))
        AppTest.idleFor(1000)
        // After the tab change settles, the selected title takes #FF8000 and the other turns
        // white.
        assertEquals(Color.parseColor("#FF8000"), tabTitle(1).currentTextColor)
        assertEquals(Color.WHITE, tabTitle(0).currentTextColor)
        assertEquals(3, grid().adapter!!.itemCount)
        // City's first cell fits the whole image, Nature's first cell crops, and iconVideo shows
        // only on the items that ask for a rewarded video.
        assertEquals(ImageView.ScaleType.FIT_CENTER, cell(0).imageView.scaleType)
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), (0..2).map { cell(it).iconVideo.visibility })

        catalogue.binding.tabLayout.selectTab(catalogue.binding.tabLayout.getTabAt(0))
        AppTest.idleFor(1000)
        assertEquals(ImageView.ScaleType.CENTER_CROP, cell(0).imageView.scaleType)
        // A ratio beginning with H makes ConstraintLayout derive the height from the width.
        assertTrue((cell(0).imageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio.startsWith("H,"))
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), (0..2).map { cell(it).iconVideo.visibility })
        // Glide keeps its request on the view under this tag. Its text names the model, here the
        // local thumb path.
        val request = cell(0).imageView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()
        assertTrue(request, request.contains("[model=" + Hawk.get<String>("PathWallpaperDataThumb") + "nature/thumb/1.jpg"))

        // Turning isVideoReward off and binding a new adapter hides the badge, so the adapter
        // reads the remote config as it binds.
        AdsManager.getInstance().adsControl!!.remoteConfigApp = "{\"isVideoReward\":false}"
        grid().adapter = WallpaperAdapter(catalogue, 0, WallpaperActivity.getWallpaperData())
        assertEquals(View.GONE, cell(1).iconVideo.visibility)

        // The system back press leaves the screen open, and only the back button finishes it.
        catalogue.onBackPressed()
        assertFalse(catalogue.isFinishing)
        catalogue.binding.btnBack.performClick()
        AppTest.idleFor(100)
        assertTrue(catalogue.isFinishing)
    }

    @Test
    fun pickPlainAndRewardItems() {
        cell(0).imageView.performClick()
        AppTest.idleFor(100)
        // A plain item starts SettingLiveWallpaper directly, passing the video address, scale
        // type, play type and local thumb path as extras.
        val plain = shadowOf(catalogue).nextStartedActivity
        assertEquals(SettingLiveWallpaper::class.java.name, plain.component?.className)
        assertEquals("http://localhost:18080/wallpapers/nature/1.mp4", plain.getStringExtra("URL"))
        assertEquals("CENTER_CROP", plain.getStringExtra("SCALE_TYPE"))
        assertEquals("START", plain.getStringExtra("PLAY_TYPE"))
        assertEquals(Hawk.get<String>("PathWallpaperDataThumb") + "nature/thumb/1.jpg", plain.getStringExtra("URL_THUMB"))

        // A reward item first shows the popup. No hides it and starts nothing, while Yes hides it
        // and opens the setting screen for that item.
        cell(1).imageView.performClick()
        assertEquals(View.VISIBLE, catalogue.binding.popupWatchVideoAds.visibility)
        catalogue.binding.btnNo.performClick()
        AppTest.idleFor(100)
        assertEquals(View.GONE, catalogue.binding.popupWatchVideoAds.visibility)
        assertNull(shadowOf(catalogue).nextStartedActivity)
        cell(1).imageView.performClick()
        catalogue.binding.btnYes.performClick()
        AppTest.idleFor(100)
        assertEquals(View.GONE, catalogue.binding.popupWatchVideoAds.visibility)
        assertEquals("http://localhost:18080/wallpapers/nature/2.mp4", shadowOf(catalogue).nextStartedActivity.getStringExtra("URL"))

        val connectivity = catalogue.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, neither kind of item opens anything, and the popup stays hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        cell(1).imageView.performClick()
        cell(0).imageView.performClick()
        AppTest.idleFor(100)
        assertEquals(View.GONE, catalogue.binding.popupWatchVideoAds.visibility)
        assertNull(shadowOf(catalogue).nextStartedActivity)

    }

    @Test
    fun gridIsFilledAgainAfterRotation() {
        // recreate rebuilds the activity as a rotation does, and the grid must fill again from the
        // cache.
        catalogue = controller.recreate().get()
        AppTest.idleFor(100)
        assertEquals(3, grid().adapter!!.itemCount)
    }
}

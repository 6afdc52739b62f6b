/*
 * Feeds a ViewPager2 one WallpaperFragment per category, each set up through init() with the
 * activity, its position as category index, and the data.
 */
package ring.sillysmiles.livewallpaper.livewallpaper.wallpaper

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class WallpaperViewPagerAdapter(
    private val fragmentActivity: WallpaperActivity,
    private val listWallpaperData: ListWallpaperData,
): FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return listWallpaperData.wallpaperData.size
    }

    override fun createFragment(positionCate: Int): Fragment {
        val fragment = WallpaperFragment()
        // init() also saves the index in arguments, so a page the framework recreates can rebuild
        // itself.
        fragment.init(fragmentActivity, positionCate, listWallpaperData)
        return fragment
    }
}

/*
 * Describes one wallpaper category: its play and scale modes stored as enum name strings, its
 * folder, item count and titles.
 */
package ring.sillysmiles.livewallpaper.livewallpaper.wallpaper

import java.util.ArrayList

/**
 * total sets how many numbered items are shown, and cateFolder is joined directly before their
 * file names.
 */
data class WallpaperData(val wallpaperPlayType : String = WallpaperPlayType.START.toString(),
                         val wallpaperScaleType : String = WallpaperScaleType.CENTER_CROP.toString(),
                         val titleDefault : String = "",
                         val cateFolder : String = "",
                         val total : Int = 0,
                         val titleByCountry : ArrayList<TitleByCountry> = ArrayList(),
                         val typeWallpaper : String = "",
                         val positionVideoReward : String = "") // "1,2,3,4,5": only wallpaper with these position be shown reward video ad

/*
 * Holds the wallpaper categories together with the root URL and root folder that are joined to
 * build every media path.
 */
package ring.sillysmiles.livewallpaper.livewallpaper.wallpaper

import java.util.ArrayList

data class ListWallpaperData(val wallpaperData: ArrayList<WallpaperData> = ArrayList(),
                             val rootUrl: String = "",
                             val rootFolder: String = "")

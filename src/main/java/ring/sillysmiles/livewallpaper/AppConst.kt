/*
 * Keeps three server addresses in mutable process-wide fields. Each stays empty until init copies
 * it from a string resource, so init must run before anything reads them.
 */
package ring.sillysmiles.livewallpaper

import android.content.Context

/**
 * Server addresses, read from the settings in strings.xml.
 */
object AppConst {
    var urlWallpaperData: String = ""
    var linkApiControlAds: String = ""
    var urlIpLookup: String = ""

    fun init(context: Context) {
        urlWallpaperData = context.getString(R.string.url_wallpaper_data)
        linkApiControlAds = context.getString(R.string.link_api_control_ads)
        urlIpLookup = context.getString(R.string.url_ip_lookup)
    }
}

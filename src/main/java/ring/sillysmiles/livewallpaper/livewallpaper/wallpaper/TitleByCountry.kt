/*
 * Pairs a country code with the title shown for that country.
 */
package ring.sillysmiles.livewallpaper.livewallpaper.wallpaper

data class TitleByCountry(val countryCode: String = "", val title: String = "")

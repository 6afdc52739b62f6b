package ring.sillysmiles.livewallpaper.livewallpaper.wallpaper

// Enum for defining different scaling options for the wallpaper
enum class WallpaperScaleType {
    /**
     * Declaration order sets ordinal(); reordering changes ordinal values and comparisons.
     */
    CENTER_CROP,
    FIX_WIDTH
}

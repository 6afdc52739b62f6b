package ring.sillysmiles.livewallpaper.livewallpaper.wallpaper

// Enum for defining different touch play types for the wallpaper
enum class WallpaperTouchPlayType {
    /**
     * Declaration order sets ordinal(); reordering changes ordinal values and comparisons.
     */
    TOUCH_TO_PLAY,
    AUTO_PLAY
}

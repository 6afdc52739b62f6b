package ring.sillysmiles.livewallpaper.livewallpaper.wallpaper

// Enum for defining different playback types
enum class WallpaperPlayType {
    /**
     * Declaration order sets ordinal(); reordering changes ordinal values and comparisons.
     */
    START,
    RESTART,
    REVERSE
}

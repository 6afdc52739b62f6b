/*
 * Data holder with a single flag, isVideoReward, which is false unless supplied.
 */
package ring.sillysmiles.livewallpaper

data class RemoteConfigApp(
    val isVideoReward: Boolean = false
)

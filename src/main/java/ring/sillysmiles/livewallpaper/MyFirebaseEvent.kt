/*
 * Holds one string constant, CMPActivity, whose value is its own name.
 */
package ring.sillysmiles.livewallpaper

object MyFirebaseEvent {
    val CMPActivity = "CMPActivity"
}

/*
 * Declares an open, empty AppCompatActivity subclass that the app's screens extend.
 */
package ring.sillysmiles.livewallpaper

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()

/*
 * startServer must run before launch, because it fills AppConst from the app's resources and takes
 * the server's port from the catalogue address. launch and waitUntil drive Robolectric's main
 * looper, which runs posted work only when idled.
 */
package ring.sillysmiles.livewallpaper

import android.app.Activity
import android.os.Looper
import java.net.URL
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/**
 * Test helpers: the server replacement at the port that the app's settings name, the app's own
 * launcher activity, and running the main looper while the network answers.
 */
object AppTest {
    fun startServer() {
        AppConst.init(RuntimeEnvironment.getApplication())
        StubServer.start(URL(AppConst.urlWallpaperData).port)
    }

    /** Starts the launcher activity that the manifest names, as Android does. */
    fun launch(): ActivityController<out Activity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Runs posted work until condition holds, giving background threads real time to answer. */
    fun waitUntil(condition: () -> Boolean) {
        // After ten seconds, a condition that is still false fails the test through check's
        // IllegalStateException.
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Sleeping lets real background threads make progress, and idling then delivers what
            // they posted to the main looper.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun idleFor(millis: Long) {
        // Moves the paused looper's clock forward, so work posted with a delay inside the window
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }
}

/*
 * Starts the replacement server, launches the app's activity and advances its clock in 100 ms
 * steps. It then prints the shown texts depth-first and renders the decor view to a PNG.
 */
package ring.sillysmiles.livewallpaper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the server replacement, then the app as Android starts it, run for
 * -Dstart.seconds of app time; prints the screen's visible texts and writes a PNG of it.
 * Not a test: the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        AppTest.startServer()
        val activity = AppTest.launch().get()
        // The default of 12 gives 120 steps of 100 ms; the 5 ms real sleep lets threads outside
        // the main looper run between steps.
        repeat(System.getProperty("start.seconds", "12").toInt() * 10) {
            Thread.sleep(5)
            AppTest.idleFor(100)
        }
        val screen = activity.window.decorView
        printTexts(screen)
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory; outputStream does not create target/, so
        // a missing folder throws.
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to " + file.absolutePath)
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}

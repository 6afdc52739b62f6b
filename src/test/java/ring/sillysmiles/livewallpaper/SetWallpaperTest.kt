/*
 * Robolectric tests of setting a wallpaper. They cover the download from the stub server into app
 * storage, the Hawk values and chooser intent on success, the message and unset path on failure,
 * and the engine playing the stored file. The engine test uses a proxy surface holder and
 * registers the file with ShadowMediaPlayer, so nothing is decoded.
 */
package ring.sillysmiles.livewallpaper

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.SurfaceHolder
import android.widget.TextView
import com.orhanobut.hawk.Hawk
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ring.sillysmiles.livewallpaper.livewallpaper.SettingLiveWallpaper
import ring.sillysmiles.livewallpaper.livewallpaper.VideoWallpaperService

@RunWith(RobolectricTestRunner::class)
class SetWallpaperTest {
    @Before
    fun setUp() {
        AppTest.startServer()
    }

    /** SettingLiveWallpaper opened as WallpaperActivity opens it, then its button pressed. */
    private fun download(video: String): SettingLiveWallpaper {
        // The extras match what the catalogue sends: a City video, FIX_WIDTH scale, RESTART play
        // type and a thumbnail.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), SettingLiveWallpaper::class.java)
            .putExtra("URL", "http://localhost:18080/wallpapers/city/$video")
            .putExtra("SCALE_TYPE", "FIX_WIDTH").putExtra("PLAY_TYPE", "RESTART")
            .putExtra("URL_THUMB", "http://localhost:18080/wallpapers/city/thumb/1.jpg")
        val activity = Robolectric.buildActivity(SettingLiveWallpaper::class.java, intent).setup().get()
        activity.findViewById<TextView>(R.id.btnSetWallpaper).performClick()
        // The button is disabled during the download and enabled again on either outcome, so its
        // return marks the end.
        AppTest.waitUntil { activity.findViewById<TextView>(R.id.btnSetWallpaper).isEnabled }
        return activity
    }

    @Test
    fun downloadsKeepsAndOpensTheChooser() {
        val activity = download("2.mp4")
        val path = Hawk.get<String>(VideoWallpaperService.KEY_VIDEO_PATH)
        // The stored file must match the served file byte for byte.
        assertArrayEquals(File("stubs/server/www/wallpapers/city/2.mp4").readBytes(), File(path).readBytes())
        assertEquals("FIX_WIDTH", Hawk.get<String>(VideoWallpaperService.KEY_SCALE_TYPE))
        assertEquals("RESTART", Hawk.get<String>(VideoWallpaperService.KEY_PLAY_TYPE))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.action)
        assertEquals(ComponentName(activity, VideoWallpaperService::class.java),
            chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName::class.java))
    }

    @Test
    fun failedDownloadSaysSoAndStays() {
        // The stub server has no 9.mp4, so this download fails.
        val activity = download("9.mp4")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.download_failed), activity.findViewById<TextView>(R.id.textStatus).text)
        // Nothing is written on failure, so the path key stays unset.
        assertNull(Hawk.get<String>(VideoWallpaperService.KEY_VIDEO_PATH))
    }

    @Test
    fun engineLoopsTheKeptVideoOnTheSurface() {
        val video = File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "wallpaper.mp4").path
        Hawk.put(VideoWallpaperService.KEY_VIDEO_PATH, video)
        Hawk.put(VideoWallpaperService.KEY_SCALE_TYPE, "FIX_WIDTH")
        Hawk.put(VideoWallpaperService.KEY_PLAY_TYPE, "RESTART")
        // ShadowMediaPlayer needs media info for a source before prepare, here a 1000 ms duration
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(1000, 0))
        val surface = Surface(SurfaceTexture(0))
        // A dynamic proxy implements SurfaceHolder, and only getSurface returns a real value.
        val holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, method, _ ->
            if (method.name == "getSurface") surface else null
        } as SurfaceHolder
        // setupService creates the service, and onCreateEngine is called directly because no
        // wallpaper host attaches an engine.
        val engine = Robolectric.setupService(VideoWallpaperService::class.java).onCreateEngine() as VideoWallpaperService.VideoEngine
        engine.onSurfaceCreated(holder)
        val player = shadowOf(engine.player!!)
        assertEquals(DataSource.toDataSource(video), player.dataSource)
        assertTrue(engine.player!!.isLooping)
        // FIX_WIDTH stored above selects scale-to-fit.
        assertEquals(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT, engine.scalingMode)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        // Hiding pauses playback. Showing starts it again, and under RESTART it first seeks back
        // to 0.
        engine.onVisibilityChanged(false)
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.state)
        engine.onVisibilityChanged(true)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
    }
}

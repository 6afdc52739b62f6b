/*
 * Creates one VideoEngine per wallpaper instance. Each engine builds a MediaPlayer when its
 * surface appears, pauses and resumes it as visibility changes, and releases it when the surface
 * goes. The path, scale type and play type come from Hawk under the companion's keys, which
 * SettingLiveWallpaper writes before it opens the chooser.
 */
package ring.sillysmiles.livewallpaper.livewallpaper

import android.media.MediaPlayer
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.orhanobut.hawk.Hawk
import ring.sillysmiles.livewallpaper.livewallpaper.wallpaper.WallpaperPlayType
import ring.sillysmiles.livewallpaper.livewallpaper.wallpaper.WallpaperScaleType

/**
 * Plays the video that SettingLiveWallpaper kept on the wallpaper surface, looping.
 */
class VideoWallpaperService : WallpaperService() {
    companion object {
        const val KEY_VIDEO_PATH = "KEY_LIVE_WALLPAPER_VIDEO_PATH"
        const val KEY_SCALE_TYPE = "KEY_LIVE_WALLPAPER_SCALE_TYPE"
        const val KEY_PLAY_TYPE = "KEY_LIVE_WALLPAPER_PLAY_TYPE"
    }

    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        var player: MediaPlayer? = null

        /** CENTER_CROP fills the surface and crops; FIX_WIDTH fits the whole video. */
        val scalingMode
            get() = if (Hawk.get(KEY_SCALE_TYPE, "") == WallpaperScaleType.FIX_WIDTH.name) MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
            else MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            player = MediaPlayer().apply {
                setSurface(holder.surface)
                setDataSource(Hawk.get(KEY_VIDEO_PATH, ""))
                isLooping = true
                // prepare is synchronous, so start runs only once the file at the stored path is
                // ready to play.
                prepare()
                setVideoScalingMode(scalingMode)
                start()
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Visibility events before the surface exists or after it is destroyed find no player
            // and are ignored.
            val player = player ?: return
            if (!visible) {
                player.pause()
                return
            }
            // RESTART rewinds to the first frame each time the wallpaper becomes visible. Any
            // other play type resumes where playback paused.
            if (Hawk.get(KEY_PLAY_TYPE, "") == WallpaperPlayType.RESTART.name) {
                player.seekTo(0)
            }
            player.start()
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            // Releasing the player and clearing the field stops later visibility calls from
            // reaching a released player.
            player?.release()
            player = null
            super.onSurfaceDestroyed(holder)
        }
    }
}

/*
 * Reads the URL, URL_THUMB, SCALE_TYPE and PLAY_TYPE extras, shows the thumbnail with Glide, and
 * on a button press downloads the video into filesDir with PRDownloader. Only on success does it
 * write the path and both type strings to Hawk under VideoWallpaperService's keys and then open
 * the chooser, so the service finds them when it runs. During a download the button is disabled
 * and progress shows, and either outcome restores both.
 */
package ring.sillysmiles.livewallpaper.livewallpaper

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.orhanobut.hawk.Hawk
import java.io.File
import ring.sillysmiles.livewallpaper.BaseActivity
import ring.sillysmiles.livewallpaper.R

/**
 * Downloads the chosen video, keeps it with its scale and play type, and hands it to
 * VideoWallpaperService through the system's live-wallpaper chooser.
 */
class SettingLiveWallpaper : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_live_wallpaper)
        Glide.with(this).load(intent.getStringExtra("URL_THUMB")).into(findViewById<ImageView>(R.id.imageThumb))
        val button = findViewById<Button>(R.id.btnSetWallpaper)
        val progress = findViewById<View>(R.id.progress)
        val textStatus = findViewById<TextView>(R.id.textStatus)
        button.setOnClickListener {
            button.isEnabled = false
            progress.visibility = View.VISIBLE
            textStatus.text = ""
            // A fixed name means each download replaces the last one, and the service always finds
            // its video at one path.
            val fileName = "wallpaper.mp4"
            // A missing URL extra is passed on as an empty string instead of stopping here.
            PRDownloader.download(intent.getStringExtra("URL") ?: "", filesDir.path, fileName).build()
                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        button.isEnabled = true
                        progress.visibility = View.GONE
                        // The values are written only after the file is complete, so a failed
                        // download writes nothing to Hawk.
                        Hawk.put(VideoWallpaperService.KEY_VIDEO_PATH, File(filesDir, fileName).path)
                        // Both type strings are stored as given, or null if the extra is absent.
                        // The service compares them with enum names.
                        Hawk.put(VideoWallpaperService.KEY_SCALE_TYPE, intent.getStringExtra("SCALE_TYPE"))
                        Hawk.put(VideoWallpaperService.KEY_PLAY_TYPE, intent.getStringExtra("PLAY_TYPE"))
                        startActivity(Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            ComponentName(this@SettingLiveWallpaper, VideoWallpaperService::class.java)))
                    }

                    override fun onError(error: Error) {
                        button.isEnabled = true
                        progress.visibility = View.GONE
                        textStatus.setText(R.string.download_failed)
                    }
                })
        }
    }
}

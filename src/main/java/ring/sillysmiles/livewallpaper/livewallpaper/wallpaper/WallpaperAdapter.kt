/*
 * Feeds one category of wallpapers to a RecyclerView as thumbnail tiles, one per item from 1 to
 * the category total. For item n, the thumbnail is thumb/n.jpg and the video is n.mp4, both under
 * rootUrl + rootFolder + cateFolder. A local thumbnail copy is used instead when one exists. A tap
 * is ignored without network. Otherwise it goes either to the activity's reward-ad popup or to its
 * preview, depending on the category's reward positions and the remote config flag. The same test
 * shows the video badge. The init blocks run in order, so cateData is set before the reward
 * positions are parsed.
 */
package ring.sillysmiles.livewallpaper.livewallpaper.wallpaper

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.orhanobut.hawk.Hawk

import java.io.File

import lib.mylibutils.MyLog

import mylibsutil.util.UtilLib

import ring.sillysmiles.livewallpaper.GlobalApplication
import ring.sillysmiles.livewallpaper.R
import ring.sillysmiles.livewallpaper.RemoteConfigApp

class WallpaperAdapter(val wallpaperActivity: WallpaperActivity,
                       val positionCate : Int,
                       val listWallpaperData: ListWallpaperData
)

    : RecyclerView.Adapter<WallpaperAdapter.ImageViewHolder>()
{

    val tag = javaClass.name
    /**
     * Looks up the image and the badge once per inflated view, so binding does no findViewById
     * calls.
     */
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val iconVideo : CardView = itemView.findViewById(R.id.iconVideo)
    }

    val cateData: WallpaperData
    /**
     * Screen width and height in pixels, used only to give each tile the screen's aspect ratio.
     */
    var widthWallpaper: Int
    var heightWallpaper: Int
    var urlStart = ""
    init {
        // positionCate must be a valid index into wallpaperData, or construction throws.
        cateData = listWallpaperData.wallpaperData!![positionCate]
        // The strings are joined as they are, so any path separators must already be inside
        // rootUrl, rootFolder and cateFolder.
        urlStart = listWallpaperData.rootUrl + listWallpaperData.rootFolder
        val wm = wallpaperActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // On API 30 and up the window's current bounds are used. Older versions read the default
        // display metrics instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics
            val bounds = windowMetrics.bounds
            widthWallpaper = bounds.width()
            heightWallpaper = bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)
            widthWallpaper = displayMetrics.widthPixels
            heightWallpaper = displayMetrics.heightPixels
        }

    }

    /**
     * Stays null when the category has no reward positions, which turns off the reward branch
     * everywhere.
     */
    var listPositionVideoReward : List<String>? = null

    init {
        // Spaces are stripped, so "1, 3,5" becomes ["1","3","5"] and "3" becomes ["3"]. These are
        // matched against 1-based item numbers.
        if(cateData.positionVideoReward.isNotEmpty()) {
            val positionVideoReward = cateData.positionVideoReward.replace(" ","")
            if(positionVideoReward.contains(",")) {
                listPositionVideoReward = positionVideoReward.split(",")
            } else {
                listPositionVideoReward = listOf(positionVideoReward)
            }
        }
    }

    var remoteConfigApp: RemoteConfigApp? = null
    init {
        // Read once when the adapter is built. A null value means no item ever needs a reward ad.
        remoteConfigApp = GlobalApplication.getRemoteConfigApp()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wallpaper_adapter_item,
            parent, false)
        val imageViewHolder = ImageViewHolder(view)
        // Compares against enum names. Any other value keeps the layout's own scale type.
        if (cateData.wallpaperScaleType == WallpaperScaleType.FIX_WIDTH.toString()) {
            imageViewHolder.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        } else if (cateData.wallpaperScaleType == WallpaperScaleType.CENTER_CROP.toString()){
            imageViewHolder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        val params = imageViewHolder.imageView.layoutParams as ConstraintLayout.LayoutParams
        // With "H," the height follows the width. For a 1080x2340 screen, a tile 360 px wide gets
        // 360*2340/1080 = 780 px of height.
        params.dimensionRatio = "H,$widthWallpaper:$heightWallpaper"
        imageViewHolder.imageView.layoutParams = params
        return imageViewHolder
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Adapter positions start at 0 while files start at 1, so position 2 loads thumb/3.jpg and
        // 3.mp4.
        val positionVideo = position + 1
        var urlImageThumb = urlStart + cateData.cateFolder + "thumb/$positionVideo.jpg"

        // Prefer a locally stored thumbnail when one exists
        val appFolder = Hawk.get("PathWallpaperDataThumb", "")
        if (appFolder!!.length > 0) {
            val path = "$appFolder${cateData.cateFolder}thumb/$positionVideo.jpg"
            val file = File(path)
            if (file.exists()) {
                urlImageThumb = path
            }
        }

        MyLog.d("WallpaperAdapter", "urlImageThumb = $urlImageThumb")
        Glide.with(holder.imageView).load(urlImageThumb).into(holder.imageView)
        // The listener is set again on every bind, so a recycled holder captures the URLs of its
        // current item.
        holder.imageView.setOnClickListener {
            if (!UtilLib.getInstance().haveNetworkConnection(wallpaperActivity)) {
                return@setOnClickListener
            }
            val url = urlStart + cateData.cateFolder + "$positionVideo.mp4"
            val wallpaperScaleType = cateData.wallpaperScaleType
            val wallpaperPlayType = cateData.wallpaperPlayType
            // For example, with positionVideoReward "2,5" and the flag on, position 4 becomes "5"
            // and opens the ad popup.
            if (listPositionVideoReward!= null && remoteConfigApp!= null && remoteConfigApp!!.isVideoReward
                    && listPositionVideoReward!!.contains("$positionVideo")) {
                wallpaperActivity.showPopupWatchVideoAds(url, wallpaperScaleType, wallpaperPlayType, urlImageThumb)
            } else {
                wallpaperActivity.nextReviewWallpaper(url, wallpaperScaleType, wallpaperPlayType, urlImageThumb)
                MyLog.d("WallpaperAdapter", "url = $url")
            }
        }

        // This repeats the click test so the badge matches what a tap does. Both branches set
        // visibility because holders are reused.
        if (listPositionVideoReward!= null && remoteConfigApp!= null && remoteConfigApp!!.isVideoReward
                && listPositionVideoReward!!.contains("$positionVideo")) {
            holder.iconVideo.visibility = View.VISIBLE
        } else {
            holder.iconVideo.visibility = View.GONE
        }
    }

    /**
     * The count comes from the category's total, not from any list, so the files 1..total are
     * expected to exist.
     */
    override fun getItemCount(): Int {
        return cateData.total
    }
}

package ring.sillysmiles.livewallpaper.livewallpaper.wallpaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ring.sillysmiles.livewallpaper.R

/**
 * Grid of wallpapers for one category; state comes from init(), which also keeps the category
 * index in the fragment arguments for a fragment that the framework recreates.
 */
class WallpaperFragment: Fragment() {

    var wallpaperActivity: WallpaperActivity? = null
    var positionCate: Int? = null
    var listWallpaperData: ListWallpaperData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.wallpaper_fragment, container , false)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)

        // Three columns per row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)

        // If the framework recreates this fragment, init() is not called, so it runs here again
        // with the host activity, the stored category index and the stored wallpaper data.
        if (wallpaperActivity == null && arguments != null) {
            init(requireActivity() as WallpaperActivity, requireArguments().getInt("positionCate"), WallpaperActivity.getWallpaperData())
        }
        if (wallpaperActivity != null && positionCate != null && listWallpaperData != null) {
            recyclerView.adapter = WallpaperAdapter(wallpaperActivity!!, positionCate!!, listWallpaperData!!)
        }

        return view
    }

    /**
     * Must run before onCreateView for the grid to be filled.
     */
    fun init(activityParam: WallpaperActivity, positionCateParam: Int, listWallpaperDataParam: ListWallpaperData) {
        this.wallpaperActivity = activityParam
        this.positionCate = positionCateParam
        this.listWallpaperData = listWallpaperDataParam
        arguments = Bundle().apply { putInt("positionCate", positionCateParam) }
    }
}

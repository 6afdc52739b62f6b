// Stand-in for the mylibsutil.util helper library, which no registry serves: screen size, shared
// preferences, the toast helper's context, the network check and opening a URL.
package mylibsutil.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri

object SCREEN {
    var width = 0
    var height = 0

    fun init(activity: Activity) {
        width = activity.resources.displayMetrics.widthPixels
        height = activity.resources.displayMetrics.heightPixels
    }
}

object SharePrefUtils {
    var preferences: SharedPreferences? = null

    fun init(context: Context) {
        preferences = context.getSharedPreferences("SharePrefUtils", Context.MODE_PRIVATE)
    }
}

object T {
    var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}

class UtilLib private constructor() {
    fun haveNetworkConnection(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }

    fun actionView(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    companion object {
        private val instance = UtilLib()

        fun getInstance(): UtilLib = instance
    }
}

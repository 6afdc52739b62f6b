// Stand-in for the lib.managerstorage library, which no registry serves: a plain HTTP GET.
package lib.managerstorage

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

interface OnGetStringFromUrlListener {
    fun OnSuccessListener(data: String)
    fun OnFailListener()
}

object ManagerStorage {
    private lateinit var executor: ExecutorService

    fun init() {
        executor = Executors.newCachedThreadPool()
    }

    /** GETs url off the main thread; a non-2xx answer or an I/O error is a failure. */
    fun getStringFromUrl(context: Context, url: String, listener: OnGetStringFromUrlListener) {
        val mainHandler = Handler(Looper.getMainLooper())
        executor.execute {
            val body = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                if (connection.responseCode in 200..299) connection.inputStream.bufferedReader().use { it.readText() } else null
            } catch (e: IOException) {
                null
            }
            mainHandler.post { if (body != null) listener.OnSuccessListener(body) else listener.OnFailListener() }
        }
    }
}

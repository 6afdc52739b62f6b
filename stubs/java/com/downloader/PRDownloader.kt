// Stand-in for PRDownloader (com.downloader), which no registry serves: a plain HTTP download to a
// file with the configured timeouts; the listener is called on the main thread.
package com.downloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class PRDownloaderConfig private constructor(val readTimeout: Int, val connectTimeout: Int) {
    class Builder {
        private var readTimeout = 20000
        private var connectTimeout = 20000

        fun setReadTimeout(readTimeout: Int) = apply { this.readTimeout = readTimeout }

        fun setConnectTimeout(connectTimeout: Int) = apply { this.connectTimeout = connectTimeout }

        fun build() = PRDownloaderConfig(readTimeout, connectTimeout)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class Error(val message: String?)

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error)
}

class DownloadRequest(private val url: String, private val file: File) {
    fun build() = this

    /**
     * start returns nothing in this stub, unlike PRDownloader, whose start returns the int
     * download id.
     */
    fun start(listener: OnDownloadListener) {
        val config = PRDownloader.config
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            val error = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = config.connectTimeout
                connection.readTimeout = config.readTimeout
                if (connection.responseCode !in 200..299) {
                    Error("HTTP " + connection.responseCode)
                } else {
                    file.parentFile?.mkdirs()
                    connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                    null
                }
            } catch (e: IOException) {
                Error(e.message)
            }
            mainHandler.post { if (error == null) listener.onDownloadComplete() else listener.onError(error) }
        }.start()
    }
}

object PRDownloader {
    internal var config = PRDownloaderConfig.newBuilder().build()

    @JvmStatic
    fun initialize(context: Context, config: PRDownloaderConfig) {
        this.config = config
    }

    @JvmStatic
    fun download(url: String, dirPath: String, fileName: String) = DownloadRequest(url, File(dirPath, fileName))
}

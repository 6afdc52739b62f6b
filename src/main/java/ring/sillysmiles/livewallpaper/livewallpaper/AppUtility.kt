/*
 * Provides file helpers for the app's private storage: one copies a bundled asset there, and the
 * other expands a zip archive into a directory.
 */
package ring.sillysmiles.livewallpaper.livewallpaper

import android.content.Context
import java.io.File
import java.util.zip.ZipInputStream

object AppUtility {
    /**
     * Copies an asset into the app's files; an existing copy is kept unless overwrite is true.
     * Returns the copy's path.
     */
    fun copyAssetToInternalStorage(context: Context, assetName: String, fileName: String, overwrite: Boolean): String {
        val file = File(context.filesDir, fileName)
        // Without overwrite, a file that is already present is returned untouched even if the
        // asset changed. With overwrite, the asset is copied again on every call.
        if (overwrite || !file.exists()) {
            context.assets.open(assetName).use { input -> file.outputStream().use { input.copyTo(it) } }
        }
        return file.path
    }

    fun unzip(zipPath: String, destDir: String) {
        ZipInputStream(File(zipPath).inputStream()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val file = File(destDir, entry.name)
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    // Parent directories are made before each file, because a file entry may come
                    // before its directory entry or have none.
                    file.parentFile?.mkdirs()
                    // copyTo stops at the end of the current entry, because ZipInputStream reports
                    // end of stream there. nextEntry then moves to the next entry.
                    file.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }
}

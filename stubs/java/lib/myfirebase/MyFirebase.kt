// Stand-in for the lib.myfirebase wrapper of Firebase Remote Config (a Google service that can't be
// had here): it answers from the defaults XML resource that the app hands it.
package lib.myfirebase

import android.app.Activity
import org.xmlpull.v1.XmlPullParser

interface OnFetch {
    fun OnSuccess(data: String)
    fun OnFail()
}

object MyFirebase {
    private var isRelease = true

    fun setRelease(release: Boolean) {
        isRelease = release
    }

    /** Reads <defaultsMap><entry><key/><value/></entry>… and answers the value of key. */
    fun initFirebaseRemote(activity: Activity, xmlResId: Int, key: String, isFetchNow: Boolean, onFetch: OnFetch) {
        val defaults = HashMap<String, String>()
        val parser = activity.resources.getXml(xmlResId)
        var tag = ""
        var entryKey = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = ""
                XmlPullParser.TEXT -> if (tag == "key") entryKey = parser.text.trim() else if (tag == "value") defaults[entryKey] = parser.text
            }
        }
        val value = defaults[key]
        if (value != null) onFetch.OnSuccess(value) else onFetch.OnFail()
    }
}

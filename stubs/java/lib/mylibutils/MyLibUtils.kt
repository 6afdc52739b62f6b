// Stand-in for the lib.mylibutils helper library, which no registry serves: logging, the country
// code and shared preferences.
package lib.mylibutils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import android.util.Log
import java.util.Locale

object MyLog {
    private var isDebug = false

    fun setDebug(debug: Boolean) {
        isDebug = debug
    }

    fun d(tag: String, msg: String) {
        if (isDebug) Log.d(tag, msg)
    }

    fun e(msg: String) {
        Log.e("MyLog", msg)
    }
}

object UtilLibKotlin {
    /** The SIM's, else the network's, else the locale's country, upper case. */
    fun getCountryCode(activity: Activity): String {
        val telephony = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val code = listOf(telephony?.simCountryIso, telephony?.networkCountryIso)
            .firstOrNull { !it.isNullOrEmpty() } ?: Locale.getDefault().country
        return code.uppercase(Locale.ROOT)
    }
}

object UtilLibSharePrefKotlin {
    var preferences: SharedPreferences? = null

    fun init(context: Context) {
        preferences = context.getSharedPreferences("UtilLibSharePrefKotlin", Context.MODE_PRIVATE)
    }
}

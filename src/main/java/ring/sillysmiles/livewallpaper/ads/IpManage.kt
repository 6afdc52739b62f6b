/*
 * Reads the lookup address that AppConst.init filled, parses the whole reply as one JSON object
 * and emits its countryCode string for onSuccess. The error callback drops its argument and only
 * calls onFail.
 */
package ring.sillysmiles.livewallpaper.ads

import java.net.URL
import org.json.JSONObject
import ring.sillysmiles.livewallpaper.AppConst

/**
 * Looks up the country code of this device's address; both callbacks run on the main thread.
 */
class IpManage {
    fun getLocationIp(onSuccess: (String) -> Unit, onFail: () -> Unit) {
        BaseRx().observableCreate<String>({
            // getString throws JSONException when the reply is not a JSON object or has no
            // countryCode.
            it.onNext(JSONObject(URL(AppConst.urlIpLookup).readText()).getString("countryCode"))
        }, onSuccess, { onFail() })
    }
}

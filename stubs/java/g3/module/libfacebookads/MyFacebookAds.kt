// Plain stand-in for the Facebook Audience Network ads module: it shows no ad.
package g3.module.libfacebookads

object MyFacebookAds {
    @JvmStatic
    fun resetInstance() {
    }
}

/*
 * Routes app-side ad requests to callbacks that init stores in companion-object fields: native
 * ads, interstitials and rewarded video. Each static overload fills in defaults (null idLayout,
 * zero wait, zero typeTime, null rootView, empty lambdas) and forwards to the stored callback. If
 * no callback is stored, native loads go to onLoadNativeIsNull, and the showInterstitialWithTime
 * overload that takes interfaceOnContinue runs it directly. Every other show call then does
 * nothing. All state lives in mutable companion vars, so init has to run before the wrappers reach
 * a real ad callback.
 */
package g3.moduleconnectlibwithads

import android.util.Log
import android.widget.FrameLayout
import android.widget.LinearLayout

class InstanceConnectLibWithAds {

    companion object {

        var isShowInterstitial = false

        var isShowVideo = false

        @JvmStatic
        fun isShowLoadingVideo(): Boolean? {
            return getIsShowLoadingVideo?.invoke()
        }
        @JvmField
        val native180 = 1
        /**
         * Stays null until init runs; every loadAdsNative overload checks it before choosing
         * between this and onLoadNativeIsNull.
         */
        private var loadNative: ((
            idLayout: Int?,
            layoutAds: LinearLayout?,
            adsSize: Int,
            timeWaitForReload: Int?,
            isReload: Boolean?,
            idLayoutCustomLoading: Int?
        ) -> Unit?)? = null

        @JvmField
        val nativeLagerItem = 6
        @JvmField
        val nativeLagerStrory = 7
        @JvmField
        val nativeLager = 2
        @JvmField
        var nativeSmall = 0
        @JvmField
        var native50dp = 3

        private var showInterstitial: ((
            onInterfaceShowLoading: () -> Unit,
            typeTime: Int?,
            onInterfaceDismissLoading: () -> Unit
        ) -> Unit?)? = null
        /**
         * A no-op by default and publicly assignable, so a replacement receives the arguments of
         * any native load made while loadNative is unset. The values can differ from what
         * loadNative would get: the overload taking idLayoutCustomLoading forwards isReload=true
         * to loadNative but false here.
         */
        var onLoadNativeIsNull: (
            (
                idLayout: Int?,
                layoutAds: LinearLayout?,
                adsSize: Int,
                timeWaitForReload: Int?,
                isReload: Boolean?,
                idLayoutCustomLoading: Int?
            ) -> Unit
        ) = { _, _, _, _, _, _ -> }

        private var showVideo: ((
            closeVideo: () -> Unit,
            closeVideoAndReward: () -> Unit,
            rootView: FrameLayout?,
            onShowReward: () -> Unit
        ) -> Unit?)? = null

        private var getIsShowLoadingVideo: (() -> Boolean?)? = null
        private var getTime: (((() -> Int?), (() -> Int?), (() -> Int?)) -> Unit?)? = null

        /**
         * These defaults apply only until init, which overwrites all three.
         */
        @JvmField
        var time30s = 30000
        @JvmField
        var time60s = 60000
        @JvmField
        var time90s = 90000

        /**
         * Stores the three ad callbacks and the optional loading-state getter, then the three time
         * values. A null time throws NullPointerException at its !!, but the callback fields
         * assigned before it stay set. For example, a null time60s leaves time30s updated and
         * time90s at its previous value.
         */
        fun init(
            loadNative: ((
                idLayout: Int?,
                layoutAds: LinearLayout?,
                adsSize: Int,
                timeWaitForReload: Int?,
                isReload: Boolean?,
                idLayoutCustomLoading: Int?
            ) -> Unit?),
            showInterstitial: (
                (
                onInterfaceShowLoading: () -> Unit,
                typeTime: Int?,
                onInterfaceDismissLoading: () -> Unit
            ) -> Unit?),
            showVideo: (
                (
                closeVideo: () -> Unit,
                closeVideoAndReward: () -> Unit,
                rootView: FrameLayout?,
                onShowReward: () -> Unit
            ) -> Unit?),
            getIsShowLoadingVideo: (() -> Boolean?)?,
            time30s: Int?,
            time60s: Int?,
            time90s: Int?
        ) {
            this.loadNative = loadNative
            this.showInterstitial = showInterstitial
            this.showVideo = showVideo
            this.getIsShowLoadingVideo = getIsShowLoadingVideo
            this.time30s = time30s!!
            this.time60s = time60s!!
            this.time90s = time90s!!
        }


        /**
         * Same as the overload below but always forwards a null idLayout, so the callback cannot
         * tell it apart from an explicit null.
         */
        @JvmStatic
        fun loadAdsNative(
            layoutAds: LinearLayout?,
            adsSize: Int,
            timeWaitForReload: Int = 0,
            isReload: Boolean = true,
            idLayoutCustomLoading: Int? = null
        ) {
            // The check and the later ?. read the field separately. The else branch invokes
            // loadNative only if it is still non-null.
            if (loadNative == null) {
                Log.e("InstanceConnectLibWithAds", "loadNative = null")
                onLoadNativeIsNull.invoke(
                    null,
                    layoutAds,
                    adsSize,
                    timeWaitForReload,
                    isReload,
                    idLayoutCustomLoading
                )
            } else {
                loadNative?.invoke(
                    null,
                    layoutAds,
                    adsSize,
                    timeWaitForReload,
                    isReload,
                    idLayoutCustomLoading
                )
            }
        }


        /**
         * Forwards every argument unchanged. The defaults are wait 0, isReload true and no custom
         * loading layout.
         */
        @JvmStatic
        fun loadAdsNative(
            idLayout: Int?,
            layoutAds: LinearLayout?,
            adsSize: Int,
            timeWaitForReload: Int = 0,
            isReload: Boolean = true,
            idLayoutCustomLoading: Int? = null
        ) {
            if (loadNative == null) {
                Log.e("InstanceConnectLibWithAds", "loadNative = null")
                onLoadNativeIsNull.invoke(
                    idLayout,
                    layoutAds,
                    adsSize,
                    timeWaitForReload,
                    isReload,
                    idLayoutCustomLoading
                )
            } else {
                loadNative?.invoke(
                    idLayout,
                    layoutAds,
                    adsSize,
                    timeWaitForReload,
                    isReload,
                    idLayoutCustomLoading
                )
            }
        }

        /**
         * Fixes timeWaitForReload at 0. isReload is true when loadNative exists but false on the
         * fallback path. Calling it with (layout, 3, 5) gives loadNative(null, layout, 3, 0, true,
         * 5).
         */
        @JvmStatic
        fun loadAdsNative(
            layoutAds: LinearLayout?,
            adsSize: Int,
            idLayoutCustomLoading: Int? = null
        ) {
            if (loadNative == null) {
                Log.e("InstanceConnectLibWithAds", "loadNative = null")
                onLoadNativeIsNull.invoke(null, layoutAds, adsSize, 0, false, idLayoutCustomLoading)
            } else {
                loadNative?.invoke(null, layoutAds, adsSize, 0, true, idLayoutCustomLoading)
            }
        }

        /**
         * Always sends idLayout null, wait 0, isReload false and no custom loading layout, on both
         * paths.
         */
        @JvmStatic
        fun loadAdsNative(layoutAds: LinearLayout?, adsSize: Int) {
            if (loadNative == null) {
                Log.e("InstanceConnectLibWithAds", "loadNative = null")
                onLoadNativeIsNull.invoke(null, layoutAds, adsSize, 0, false, null)
            } else {
                loadNative?.invoke(null, layoutAds, adsSize, 0, false, null)
            }
        }


        /**
         * interfaceOnContinue is passed in the callback's onInterfaceShowLoading position and
         * onShowAds in the onInterfaceDismissLoading position. Without a registered callback,
         * interfaceOnContinue runs immediately and onShowAds is never called.
         */
        @JvmStatic
        fun showInterstitialWithTime(
            interfaceOnContinue: () -> Unit,
            typeTime: Int,
            onShowAds: () -> Unit
        ) {
            // Logs the requested typeTime and the current callback reference, which reads null
            // before init.
            Log.d("WithAds", String.format("showInterstitialWithTime = %s", typeTime))
            Log.d("WithAds", String.format("showInterstitial = %s", showInterstitial))
            if (showInterstitial == null) {
                interfaceOnContinue.invoke()
            } else {
                showInterstitial?.invoke(
                    interfaceOnContinue,
                    typeTime,
                    onShowAds
                )
            }
        }

        /**
         * Unlike the overload above, nothing runs when no callback is registered. An empty lambda
         * fills the continue slot.
         */
        @JvmStatic
        fun showInterstitialWithTime(
            typeTime: Int,
            onShowAds: () -> Unit
        ) {
            if (showInterstitial!= null){
                showInterstitial?.invoke(
                    {},
                    typeTime,
                    onShowAds
                )
            }
        }

        /**
         * Passes typeTime 0. If showInterstitial is unset, interfaceOnContinue is skipped, so the
         * caller gets no callback at all.
         */
        @JvmStatic
        fun showInterstitial(
            interfaceOnContinue: () -> Unit,
            onShowAds: () -> Unit
        ) {
            if (showInterstitial!= null){
                showInterstitial?.invoke(
                    interfaceOnContinue,
                    0,
                    onShowAds
                )
            }
        }

        /**
         * Both the continue lambda and typeTime are fixed, as empty and 0.
         */
        @JvmStatic
        fun showInterstitial(
            onShowAds: () -> Unit
        ) {
            if (showInterstitial!= null){
                showInterstitial?.invoke(
                    {},
                    0,
                    onShowAds
                )
            }
        }

        /**
         * Passes an empty closeVideo and a null rootView. With no showVideo callback registered,
         * neither closeVideoAndReward nor onShowReward is ever called.
         */
        @JvmStatic
        fun showVideo(closeVideoAndReward: () -> Unit, onShowReward: () -> Unit) {
            if (showVideo!= null){
                showVideo?.invoke(
                    {},
                    closeVideoAndReward,
                    null,
                    onShowReward
                )
            }
        }

        /**
         * Forwards the caller's closeVideo but still passes rootView as null.
         */
        @JvmStatic
        fun showVideo(
            closeVideo: () -> Unit,
            closeVideoAndReward: () -> Unit,
            onShowReward: () -> Unit
        ) {
            if (showVideo!= null){
                showVideo?.invoke(closeVideo, closeVideoAndReward, null, onShowReward);
            }
        }

        /**
         * Supplies a rootView but replaces closeVideo with an empty lambda.
         */
        @JvmStatic
        fun showVideo(
            closeVideoAndReward: () -> Unit,
            rootView: FrameLayout?,
            onShowReward: () -> Unit
        ) {
            if (showVideo!= null){
                showVideo?.invoke({}, closeVideoAndReward, rootView, onShowReward);
            }
        }

        /**
         * The only overload that forwards all four arguments unchanged. Nothing happens if
         * showVideo is unset.
         */
        @JvmStatic
        fun showVideo(
            closeVideo: () -> Unit,
            closeVideoAndReward: () -> Unit,
            rootView: FrameLayout?,
            onShowReward: () -> Unit
        ) {
            if (showVideo!= null){
                showVideo?.invoke(closeVideo, closeVideoAndReward, rootView, onShowReward);
            }

        }


        var isShowAppOpen = false
    }



}

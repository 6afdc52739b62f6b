/*
 * Shows the menu screen behind a loading overlay, then walks the user through a chain of tutorial
 * overlays. The overlay waits up to 10 seconds for an app-open ad, or for ads to be switched off,
 * before it hides and starts the tutorial. The steps run in the order flip, speed, overlay, done.
 * Each step blocks clicks, dims its button and accepts a tap only after timeDelayActiveButton,
 * then hides itself and starts the next step. The set-live-wallpaper button routes through a
 * time-gated interstitial before opening WallpaperActivity, and that same callback unlocks back
 * navigation.
 */
package ring.sillysmiles.livewallpaper

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import g3.moduleadsmanager.AdsManager
import g3.moduleadsmanager.AppOpenManager
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import lib.admob.NativeLoaderCache
import lib.mylibutils.MyLog
import mylibsutil.util.UtilLib
import ring.sillysmiles.livewallpaper.databinding.ActivityMenuBinding
import ring.sillysmiles.livewallpaper.livewallpaper.wallpaper.WallpaperActivity

class MenuActivity : AppCompatActivity() {
    lateinit var binding: ActivityMenuBinding
    private var isAllowBackPress = false
    /**
     * Milliseconds before each tutorial button accepts taps; with 1500, a tap within 1.5 s of a
     * step appearing is ignored.
     */
    private var timeDelayActiveButton = 1500L
    var isShowLoading = true
    /**
     * Kept so onDestroy can cancel the countdown.
     */
    private var timerLoading: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnSetLiveWallpaper.setOnClickListener {
            MyLog.d("MenuActivity","btnSetLiveWallpaper setOnClickListener")
            // Both the back-press unlock and the navigation sit in the first callback, so neither
            // happens until the library invokes it.
            InstanceConnectLibWithAds.showInterstitialWithTime({
                isAllowBackPress = true
                try {
                    startActivity(Intent(this, WallpaperActivity::class.java))
                } catch (e: ActivityNotFoundException) {
                }
            }, InstanceConnectLibWithAds.time30s, {})
        }
        binding.btnPrivacyPolicy.setOnClickListener {
            UtilLib.getInstance()
                .actionView(this, "https://privacy-policy.example/home")
        }
        // The tutorial chain starts only after the loading overlay has been dismissed.
        handlerLoading { handleTutorialFlip() }


    }

    private fun handlerLoading(onDone: () -> Unit) {
        // An empty listener makes the overlay consume taps, so the menu beneath can't be pressed
        // while loading.
        binding.includeLayoutWelcome.loading.setOnClickListener { }
        binding.includeLayoutWelcome.loading.visibility = View.VISIBLE
        // Ticks every 100 ms for 10 s, ending on whichever comes first: an ad is available, ads
        // are disabled, or the time runs out. Each of these exits hides the overlay and calls
        // onDone.
        val timer: CountDownTimer = object : CountDownTimer(10000, 100) {
            override fun onTick(millisUntilFinished: Long) {
                if (AppOpenManager.getInstance()?.isAdAvailable() == true) {
                    // Cancelling first stops later ticks from showing the ad again and keeps
                    // onFinish from calling onDone a second time.
                    this.cancel()
                    AppOpenManager.getInstance()?.showAdIfAvailable {
                        AdsManager.startTimer()
                        runOnUiThread {
                            Handler(mainLooper).postDelayed({
                                binding.includeLayoutWelcome.loading.visibility = View.GONE
                                isShowLoading = false
                                onDone()
                            }, 100)
                        }
                    }
                } else {
                    // Because of `== false`, a null adsControl does not count as disabled, so the
                    // loop keeps waiting until the 10 s timeout.
                    if (AdsManager.getInstance().adsControl?.isAds == false) {
                        this.cancel()
                        runOnUiThread {
                            Handler(mainLooper).postDelayed({
                                binding.includeLayoutWelcome.loading.visibility = View.GONE
                                isShowLoading = false
                                onDone()
                            }, 100)
                        }
                    }
                }
            }

            // Reached only if no earlier tick cancelled the timer.
            override fun onFinish() {
                runOnUiThread {
                    binding.includeLayoutWelcome.loading.visibility = View.GONE
                    isShowLoading = false
                    onDone()
                }
            }
        }
        timer.start()
        timerLoading = timer

    }

    private fun handleTutorialFlip() {
        binding.includeLayoutTutorialFlip.rootView.setOnClickListener {  }
        binding.includeLayoutTutorialFlip.btnNext.alpha = 0.5f
        binding.includeLayoutTutorialFlip.btnNext.setOnClickListener {
            // Alpha doubles as the enabled flag: 0.5 means locked, and 1 means the delay has
            // elapsed.
            if (it.alpha >= 1f) {
                binding.includeLayoutTutorialFlip.rootView.visibility = View.GONE
                handleTutorialSpeed()
            }
        }
         // The isDestroyed check keeps the delayed task from touching views after the activity is
         // gone.
         Handler(Looper.getMainLooper()).postDelayed({if (!isDestroyed){binding.includeLayoutTutorialFlip.btnNext.alpha = 1f}}, timeDelayActiveButton)
    }

    private fun handleTutorialSpeed() {
        binding.includeLayoutTutorialSpeed.rootView.setOnClickListener {  }
        binding.includeLayoutTutorialSpeed.btnNext.alpha = 0.5f
        binding.includeLayoutTutorialSpeed.btnNext.setOnClickListener {
            if (it.alpha >= 1f) {
                binding.includeLayoutTutorialSpeed.rootView.visibility = View.GONE
                handleTutorialOverlay()
            }
        }
        Handler(Looper.getMainLooper()).postDelayed({if (!isDestroyed){binding.includeLayoutTutorialSpeed.btnNext.alpha = 1f}}, timeDelayActiveButton)
    }

    private fun handleTutorialOverlay() {
        // Native ads for the done step and for the menu are loaded only when
        // isRequireSubmitRequestAdMob returns false.
        if (!AdsManager.getInstance().isRequireSubmitRequestAdMob(this)) {
            InstanceConnectLibWithAds.loadAdsNative(
                binding.includeLayoutTutorialDone.layoutAdsTutorialDone, InstanceConnectLibWithAds.nativeSmall
            )
            InstanceConnectLibWithAds.loadAdsNative(binding.layoutAdsMenu, InstanceConnectLibWithAds.nativeLager)
        }
        binding.includeLayoutTutorialOverlay.rootView.setOnClickListener {  }
        binding.includeLayoutTutorialOverlay.btnNext.alpha = 0.5f
        binding.includeLayoutTutorialOverlay.btnNext.setOnClickListener {
            if (it.alpha >= 1f) {
                binding.includeLayoutTutorialOverlay.rootView.visibility = View.GONE
                handleTutorialDone()
            }
        }
        Handler(Looper.getMainLooper()).postDelayed({if (!isDestroyed){binding.includeLayoutTutorialOverlay.btnNext.alpha = 1f}}, timeDelayActiveButton)
    }

    private fun handleTutorialDone() {
        binding.includeLayoutTutorialDone.rootView.setOnClickListener {  }
        binding.includeLayoutTutorialDone.btnStartNow.alpha = 0.5f
        binding.includeLayoutTutorialDone.btnStartNow.setOnClickListener {
            if (it.alpha >= 1f) {
                // The last step hides itself only inside the interstitial callback, which uses
                // time60s.
                InstanceConnectLibWithAds.showInterstitialWithTime({
                    runOnUiThread {
                        binding.includeLayoutTutorialDone.rootView.visibility = View.GONE
                    }
                }, InstanceConnectLibWithAds.time60s, {})
            }
        }
        Handler(Looper.getMainLooper()).postDelayed({if (!isDestroyed){binding.includeLayoutTutorialDone.btnStartNow.alpha = 1f}}, timeDelayActiveButton)
    }

    override fun onResume() {
        super.onResume()
        // Redisplays the cached native ad in layoutAdsMenu each time the activity resumes.
        NativeLoaderCache.reDisplay(this, binding.layoutAdsMenu)

    }

    override fun onDestroy() {
        // The loading timer must not outlive the activity and run onDone on its views.
        timerLoading?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back does nothing during loading and the tutorial until the set-live-wallpaper flow sets
        // isAllowBackPress.
        if (!isAllowBackPress) {
            return
        }
        super.onBackPressed()
    }
}

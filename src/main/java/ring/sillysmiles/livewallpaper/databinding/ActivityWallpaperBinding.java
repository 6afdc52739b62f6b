/*
 * Inflates activity_wallpaper without a parent and resolves every view once by id into public
 * final fields, which the catalogue screen and its tests read directly. The root must be a
 * FrameLayout, or the constructor's cast throws.
 */
package ring.sillysmiles.livewallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import ring.sillysmiles.livewallpaper.R;

/** View binding for activity_wallpaper.xml, as the Android build generates it. */
public final class ActivityWallpaperBinding {
  private final FrameLayout rootView;
  public final TabLayout tabLayout;
  public final ViewPager2 viewPager;
  public final Button btnBack;
  public final LinearLayout layoutAds;
  /**
   * The popup and its two answer buttons belong to this root binding, not a nested one, so they
   * are found anywhere under the root.
   */
  public final LinearLayout popupWatchVideoAds;
  public final Button btnNo;
  public final Button btnYes;

  private ActivityWallpaperBinding(View root) {
    rootView = (FrameLayout) root;
    tabLayout = root.findViewById(R.id.tabLayout);
    viewPager = root.findViewById(R.id.viewPager);
    btnBack = root.findViewById(R.id.btnBack);
    layoutAds = root.findViewById(R.id.layoutAds);
    popupWatchVideoAds = root.findViewById(R.id.popupWatchVideoAds);
    btnNo = root.findViewById(R.id.btnNo);
    btnYes = root.findViewById(R.id.btnYes);
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * A view missing from the layout leaves its field null instead of throwing, since findViewById
   * returns null.
   */
  public static ActivityWallpaperBinding inflate(LayoutInflater inflater) {
    return new ActivityWallpaperBinding(inflater.inflate(R.layout.activity_wallpaper, null, false));
  }
}

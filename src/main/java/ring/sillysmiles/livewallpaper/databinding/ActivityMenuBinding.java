/*
 * Inflates activity_menu without a parent and finds each view once by id, keeping them in public
 * final fields so callers reach them without further lookups. The root must be a FrameLayout, or
 * the constructor's cast throws. Each included screen is wrapped by its own binding's bind, so the
 * menu reaches the welcome view, the tutorial screens and the final screen through nested
 * bindings.
 */
package ring.sillysmiles.livewallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import ring.sillysmiles.livewallpaper.R;

/** View binding for activity_menu.xml, as the Android build generates it. */
public final class ActivityMenuBinding {
  private final FrameLayout rootView;
  public final Button btnSetLiveWallpaper;
  public final Button btnPrivacyPolicy;
  public final LinearLayout layoutAdsMenu;
  public final LayoutWelcomeBinding includeLayoutWelcome;
  public final LayoutTutorialBinding includeLayoutTutorialFlip;
  public final LayoutTutorialBinding includeLayoutTutorialSpeed;
  public final LayoutTutorialBinding includeLayoutTutorialOverlay;
  public final LayoutTutorialDoneBinding includeLayoutTutorialDone;

  private ActivityMenuBinding(View root) {
    rootView = (FrameLayout) root;
    btnSetLiveWallpaper = root.findViewById(R.id.btnSetLiveWallpaper);
    btnPrivacyPolicy = root.findViewById(R.id.btnPrivacyPolicy);
    layoutAdsMenu = root.findViewById(R.id.layoutAdsMenu);
    // findViewById returns null for an absent id. The tutorial bindings then throw
    // NullPointerException on the null root, while LayoutWelcomeBinding just stores null.
    includeLayoutWelcome = LayoutWelcomeBinding.bind(root.findViewById(R.id.includeLayoutWelcome));
    includeLayoutTutorialFlip = LayoutTutorialBinding.bind(root.findViewById(R.id.includeLayoutTutorialFlip));
    includeLayoutTutorialSpeed = LayoutTutorialBinding.bind(root.findViewById(R.id.includeLayoutTutorialSpeed));
    includeLayoutTutorialOverlay = LayoutTutorialBinding.bind(root.findViewById(R.id.includeLayoutTutorialOverlay));
    includeLayoutTutorialDone = LayoutTutorialDoneBinding.bind(root.findViewById(R.id.includeLayoutTutorialDone));
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityMenuBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the view is returned unattached, and the caller
    // attaches getRoot itself.
    return new ActivityMenuBinding(inflater.inflate(R.layout.activity_menu, null, false));
  }
}

/*
 * Wraps an already inflated tutorial root by casting it to LinearLayout and finding its next
 * button once. bind inflates nothing, so the view must come from an including layout.
 */
package ring.sillysmiles.livewallpaper.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import ring.sillysmiles.livewallpaper.R;

/**
 * View binding shared by layout_tutorial_flip.xml, layout_tutorial_speed.xml and
 * layout_tutorial_overlay.xml, which have one shape, as the Android build generates it.
 */
public final class LayoutTutorialBinding {
  /**
   * The field is public, so callers such as MenuTest read the screen's visibility through it
   * directly.
   */
  public final LinearLayout rootView;
  public final Button btnNext;

  private LayoutTutorialBinding(View root) {
    rootView = (LinearLayout) root;
    btnNext = root.findViewById(R.id.btnNext);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutTutorialBinding bind(View rootView) {
    return new LayoutTutorialBinding(rootView);
  }
}

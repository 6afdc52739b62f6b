/*
 * Wraps the already inflated final tutorial screen by casting its root to LinearLayout and finding
 * the start button and the ad container once by id. bind inflates nothing.
 */
package ring.sillysmiles.livewallpaper.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import ring.sillysmiles.livewallpaper.R;

/** View binding for layout_tutorial_done.xml, as the Android build generates it. */
public final class LayoutTutorialDoneBinding {
  public final LinearLayout rootView;
  public final Button btnStartNow;
  /**
   * MenuTest expects the ad view here as this container's first child.
   */
  public final LinearLayout layoutAdsTutorialDone;

  private LayoutTutorialDoneBinding(View root) {
    rootView = (LinearLayout) root;
    btnStartNow = root.findViewById(R.id.btnStartNow);
    layoutAdsTutorialDone = root.findViewById(R.id.layoutAdsTutorialDone);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutTutorialDoneBinding bind(View rootView) {
    return new LayoutTutorialDoneBinding(rootView);
  }
}

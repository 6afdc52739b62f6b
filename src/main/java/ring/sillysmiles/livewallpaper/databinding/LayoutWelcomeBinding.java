/*
 * Wraps the included welcome root, which is itself the loading view. The one field and getRoot
 * return the same LinearLayout, and a view of another type fails the cast in bind.
 */
package ring.sillysmiles.livewallpaper.databinding;

import android.view.View;
import android.widget.LinearLayout;

/** View binding for layout_welcome.xml, as the Android build generates it. */
public final class LayoutWelcomeBinding {
  public final LinearLayout loading;

  private LayoutWelcomeBinding(LinearLayout loading) {
    this.loading = loading;
  }

  public LinearLayout getRoot() {
    return loading;
  }

  public static LayoutWelcomeBinding bind(View rootView) {
    return new LayoutWelcomeBinding((LinearLayout) rootView);
  }
}

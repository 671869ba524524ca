/*
 * Contract for a sizable host view with background and margins; setMargins takes top, right,
 * bottom, left in that order.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface LayoutHost {

  View getView();

  boolean isAttached();


  void setBackground(Drawable background);

  Drawable getBackground();

  void setSize(int width, int height);

  boolean isShowing();


  void setMargins(int top, int right, int bottom, int left);


}

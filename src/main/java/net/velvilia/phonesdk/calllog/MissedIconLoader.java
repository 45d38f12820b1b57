/*
 * Supplies the missed-call icon held in CallLogHelper.missedIcon; create delegates to loadIcon,
 * which fetches the drawable named call_miss.
 */
package net.velvilia.phonesdk.calllog;

import android.graphics.drawable.Drawable;

import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.util.LazyValue;

final class MissedIconLoader extends LazyValue {

  protected Drawable loadIcon() {
    return DrawableHelper.getDrawable("call_miss", false);
  }

  @Override
  protected Object create() {
    return loadIcon();
  }
}

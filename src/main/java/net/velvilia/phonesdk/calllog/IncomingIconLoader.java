/*
 * Supplies the incoming-call icon held in CallLogHelper.incomingIcon; create delegates to
 * loadIcon, which fetches the drawable named call_in.
 */
package net.velvilia.phonesdk.calllog;

import android.graphics.drawable.Drawable;

import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.util.LazyValue;

final class IncomingIconLoader extends LazyValue {

  protected Drawable loadIcon() {
    return DrawableHelper.getDrawable("call_in", false);
  }

  @Override
  protected Object create() {
    return loadIcon();
  }
}

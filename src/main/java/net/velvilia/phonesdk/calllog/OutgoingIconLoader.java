/*
 * Supplies the outgoing-call icon held in CallLogHelper.outgoingIcon; create delegates to
 * loadIcon, which fetches the drawable named call_out.
 */
package net.velvilia.phonesdk.calllog;

import android.graphics.drawable.Drawable;

import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.util.LazyValue;

final class OutgoingIconLoader extends LazyValue {

  protected Drawable loadIcon() {
    return DrawableHelper.getDrawable("call_out", false);
  }


  @Override
  protected Object create() {
    return loadIcon();
  }
}

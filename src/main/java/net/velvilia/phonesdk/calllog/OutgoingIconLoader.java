package net.velvilia.phonesdk.calllog;

import android.graphics.drawable.Drawable;

import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.util.LazyValue;

/**
 * LazyValue supplies this through create; the drawable name is "call_out".
 */
final class OutgoingIconLoader extends LazyValue {

  protected Drawable loadIcon() {
    Drawable d = DrawableHelper.getDrawable("call_out", false);
    return d;
  }


  @Override
  protected Object create() {
    return loadIcon();
  }
}

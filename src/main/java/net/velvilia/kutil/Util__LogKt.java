/*
 * Varargs logging helpers; both pass a copy of their arguments to xlog.INSTANCE.d.
 */
package net.velvilia.kutil;

import java.util.Arrays;

final  class Util__LogKt {
	public static final void logd(Object... args) {
	   xlog.INSTANCE.d(Arrays.copyOf(args,args.length));
	}

	public static final void loge(Object... args) {
	   xlog.INSTANCE.d(Arrays.copyOf(args,args.length));
	}
}

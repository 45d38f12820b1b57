/*
 * Attaches a function as a view's click handler by wrapping it in a View.OnClickListener that
 * forwards the clicked view, then returns the same view for chaining.
 */
package net.velvilia.kutil.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import org.jetbrains.annotations.NotNull;

final class UIKit__EventsKt {
	public static final <T extends View> T onClick(@NotNull T v, @NotNull final Function1<? super View, ? extends Unit> f) {
		Intrinsics.checkParameterIsNotNull(v, "$receiver");
		Intrinsics.checkParameterIsNotNull(f, "f");
		v.setOnClickListener(f == null ? null : new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				f.invoke(view);
			}
		});
		return v;
	}

}

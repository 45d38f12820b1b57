/*
 * Yields true when the installed app's flags include FLAG_DEBUGGABLE; AppContext.isDebug reads it.
 */
package net.velvilia.util.app;

import android.content.pm.ApplicationInfo;

import net.velvilia.util.LazyValue;

final class DebugFlagProvider extends LazyValue {

    @Override
    protected Boolean create() {
        return (0 != (AppContext.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

}

/*
 * Supplies the display's scaledDensity, which is density multiplied by the user's font scale.
 */
package net.velvilia.util.app;

import net.velvilia.util.LazyValue;

final class ScaledDensityProvider extends LazyValue {

    @Override
    protected Float create() {
        return AppContext.application.getResources().getDisplayMetrics().scaledDensity;
    }

}

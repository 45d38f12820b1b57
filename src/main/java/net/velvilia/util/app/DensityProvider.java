/*
 * Supplies the display density factor that AppContext.dp multiplies by.
 */
package net.velvilia.util.app;

import net.velvilia.util.LazyValue;

final class DensityProvider extends LazyValue {

    @Override
    protected Float create() {
        return AppContext.application.getResources().getDisplayMetrics().density;
    }
}

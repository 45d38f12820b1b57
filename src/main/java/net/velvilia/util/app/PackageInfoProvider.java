/*
 * Supplies this package's PackageInfo with no extra flags, or null after printing the stack trace
 * if the name is unknown; AppContext reads version code and name from it.
 */
package net.velvilia.util.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.velvilia.util.LazyValue;

final class PackageInfoProvider extends LazyValue {

    @Override
    protected PackageInfo create() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppContext.application.getPackageManager().getPackageInfo(AppContext.application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

}

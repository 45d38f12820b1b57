/*
 * Applies the library theme and fills AppContext; subclasses overriding onCreate must call super.
 */
package net.velvilia.util.app;

import android.app.Application;

import net.velvilia.R;

public abstract class YetApplication extends Application {

    @Override
    public void onCreate() {
        setTheme(R.style.LibTheme);
        super.onCreate();
        AppContext.init(this);
    }

}

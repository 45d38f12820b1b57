/*
 * Holds the process-wide Application and facts derived from it in static fields, which the other
 * helpers in this package read. init stores the Application, reads its icon and label, picks the
 * storage folder name from the SD_DIR meta-data, installs the crash handler and log printers, sets
 * up the image loader and registers a connectivity receiver. Density, debug flag, package info,
 * device id and cache folder come from LazyValue providers that read application, so they and
 * every accessor here need init to have run first.
 */
package net.velvilia.util.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

import net.velvilia.ui.config.UiConfig;
import net.velvilia.util.CachePrinter;
import net.velvilia.util.LazyValue;
import net.velvilia.util.LogUtil;
import net.velvilia.util.LogcatSink;

public class AppContext {

    /**
     * Set only inside init, and only while still null; every accessor below dereferences it.
     */
    static Application application = null;
    public static int appIcon = 0;
    public static String appName = null;
    public static UiConfig uiConfig = UiConfig.getInstance();

    private static LazyValue<Float> densityProvider = new DensityProvider();

    private static LazyValue<Float> scaledDensityProvider = new ScaledDensityProvider();

    private static LazyValue<String> deviceIdProvider = new DeviceIdProvider();

    private static LazyValue<PackageInfo> packageInfoProvider = new PackageInfoProvider();

    /**
     * Folder name on external storage used by CacheDirProvider; init fills it from the SD_DIR
     * meta-data or else the app name.
     */
    static String sdDirName;

    /**
     * Adding 0.5 before truncation rounds halves up: 3 dp at density 1.5 gives (int)(4.5 + 0.5) =
     * 5 pixels.
     */
    public static int dp(int dp) {
        float density = densityProvider.get();
        return (int) (dp * density + 0.5f);
    }

    public static Context getApplication() {
        return application;
    }

    /**
     * Null comes back when context or key is null, when there is no meta-data bundle or no such
     * key, or when the package lookup fails, which is logged.
     */
    public static String getMetaData(Context context, String key) {
        String val = null;
        if (null != context && null != key) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != ai && ai.metaData != null) {
                    val = ai.metaData.getString(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                LogUtil.warn(e);
            }

        }
        return val;
    }

    /**
     * labelRes is 0 when the manifest label is not a string resource, and then the given default
     * is returned.
     */
    public static String getAppLabel(String defaultLabel) {
        int lb = application.getApplicationInfo().labelRes;
        String s = defaultLabel;
        if (0 != lb) {
            s = application.getString(lb);
        }
        return s;
    }

    static net.velvilia.util.LazyValue<File> cacheDirProvider = new CacheDirProvider();
    static net.velvilia.util.LazyValue<Boolean> debugProvider = new DebugFlagProvider();

    public static void init(Application app) {
        // Later calls do nothing, so the handlers and the receiver are installed once per process.
        if (null == AppContext.application) {
            AppContext.application = app;
            appIcon = AppContext.application.getApplicationInfo().icon;
            appName = AppContext.application.getApplicationInfo().loadLabel(AppContext.application.getPackageManager()).toString();
            LogUtil.debug("AppName: ", appName);
            // Must follow storing application, because getMetaData(String) reads it.
            sdDirName = getMetaData("SD_DIR");
            if (null == sdDirName || 0 == sdDirName.length()) {
                sdDirName = appName;
            }
            LogUtil.debug("SD目录:", sdDirName);
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
            LogUtil.setPrinters(new LogcatSink(), new CachePrinter());
            // Runs after sdDirName and appIcon are set: the cache folder comes from DirHelper
            // through cacheDirProvider, which uses sdDirName, and appIcon is the placeholder
            // image.
            initImageLoader();

            NetworkChangeReceiver receiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            AppContext.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getMetaData(String key) {
        return getMetaData(application, key);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        // False both with no active network and with one that is not connected.
        return netinfo != null && netinfo.isConnected();
    }

    public static boolean isDebug() {
        return debugProvider.get();
    }

    public static String getAppName() {
        // Empty when the label is not a resource, unlike appName, which init loads through the
        // package manager.
        return getAppLabel("");
    }

    public static String getPackageName() {
        return application.getPackageName();
    }

    public static int getVersionCode() {
        return packageInfoProvider.get().versionCode;
    }

    public static String getVersionName() {
        return packageInfoProvider.get().versionName;
    }

    public static Application getApplicationContext() {
        return application;
    }

    public static String getDeviceId() {
        return deviceIdProvider.get();
    }

    public static Resources getResources() {
        return application.getResources();
    }

    public static ContentResolver getContentResolver() {
        return application.getContentResolver();
    }

    public static ContentResolver getContentResolverCompat() {
        return application.getContentResolver();
    }

    private static void initImageLoader() {
        // getMemoryClass is in megabytes and the division comes first, so a class of 193 gives 96
        // * 1024 * 1024 = 100663296 bytes.
        int memSize = getMemoryClass() / 2 * 1024 * 1024;
        File imageCache = DirHelper.getOrCreateDir(".imageCache"); // 创建图片缓存路径。
        DisplayImageOptions options = new DisplayImageOptions.Builder()// 创建显示参数
                .showImageOnLoading(appIcon)
                .showImageForEmptyUri(appIcon)
                .showImageOnFail(appIcon)
                .cacheInMemory(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(application).defaultDisplayImageOptions(options)// 设置显示参数
                .threadPoolSize(5)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSize(memSize)// 设置内存缓存大小
                .memoryCacheExtraOptions(PersistConfig.maxImageWidth, PersistConfig.maxImageHeight) // 设置图片的最大尺寸
                .diskCache(new LimitedAgeDiskCache(imageCache, PersistConfig.diskCacheSize))// 设置磁盘缓存
                .denyCacheImageMultipleSizesInMemory()// 配置完成
                .build();
        ImageLoader.getInstance().init(config); // 全局初始化此配置
    }

    private static int getMemoryClass() {
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        return am.getMemoryClass();
    }

}

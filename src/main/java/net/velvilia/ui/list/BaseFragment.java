/*
 * Common fragment base that ties pages to their activity and to app-wide services. Activity
 * results go through a map keyed by request code: startActivityForListener stores a listener, and
 * onActivityResult removes it and calls it once. The camera and gallery helpers use this with
 * codes 988 and 977. onCreate creates the progress holder and loading dialog, and onDestroy
 * unsubscribes from the event bus and stops each DataWatcher made by createDisposable. getContext
 * is overridden to return the hosting activity.
 */
package net.velvilia.ui.list;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import net.velvilia.theme.ThemeStrings;
import net.velvilia.ui.activities.TabBarContainerActivity;
import net.velvilia.ui.config.UiConfig;
import net.velvilia.ui.dialog.LoadingDialog;
import net.velvilia.ui.dialog.ProgressHolder;
import net.velvilia.ui.widget.SelectList;
import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.TypedResultCallback;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.app.DirHelper;
import net.velvilia.util.bus.Event;
import net.velvilia.util.bus.EventBus;
import net.velvilia.util.bus.EventListener;
import net.velvilia.util.database.Condition;
import net.velvilia.util.watch.DataWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment implements EventListener {
    public final Condition eventBus = new Condition();
    /**
     * Pending results keyed by request code; an entry lives from startActivityForListener until
     * its result arrives, and a second start with the same code replaces the earlier listener.
     */
    private final SparseArray<PreferenceManager.OnActivityResultListener>
            activityResultListeners = new SparseArray<>(8);
    public ProgressHolder progressHolder;
    public LoadingDialog loadingDialog;

    /**
     * Timers owned by this fragment; each is stopped and the list emptied in onDestroy.
     */
    private List<DataWatcher> disposables = new ArrayList<>();

    public UiConfig getToolbarOption() {
        // Outside a tab container getTabItem is null, so the app-wide config is returned; inside
        // one the result is null.
        return this.getTabItem() == null ? AppContext.uiConfig : null;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    public boolean isInteractive() {
        // True only when the fragment is resumed and visible and the keyguard is not restricting
        // input.
        return isResumed() && isVisible() && !StringUtils.keyguardManager()
                .inKeyguardRestrictedInputMode();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * False means not handled; subclasses return true to consume the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void finishActivity() {
        getActivity().finish();
    }

    public void close() {
        finishActivity();
    }

    public SelectList getTabItem() {
        // A tab bar exists only when the host is a TabBarContainerActivity; for any other host the
        // result is null.
        return this.getActivity() instanceof TabBarContainerActivity ? ((TabBarContainerActivity) this.getActivity()).getTabBar() : null;
    }

    public void setAdjustResize() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void hideKeyboard() {
        InputMethodManager imm
                = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method is active and some view has focus, because the window
        // token is taken from the focused view.
        if (imm.isActive() && null != getActivity().getCurrentFocus())
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PreferenceManager.OnActivityResultListener l = activityResultListeners.get(requestCode);
        if (l != null) {
            // The entry is removed before the call, so a listener that registers again under the
            // same code is not dropped by this step.
            activityResultListeners.remove(requestCode);
            l.onActivityResult(requestCode, resultCode, data);
        }
        // super still runs for every code, including codes that had a listener.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on options-menu callbacks for every subclass.
        setHasOptionsMenu(true);
        // getContext returns the activity here, so both objects are bound to the hosting activity.
        progressHolder = new ProgressHolder(this.getContext());
        loadingDialog = new LoadingDialog(this.getContext());
    }

    protected void subscribe(Class<?>... classes) {
        EventBus.subscribe(this, classes);
    }

    protected void subscribeNamed(String... names) {
        EventBus.subscribe(this, names);
    }

    @Override
    public void onEvent(Event event) {
        // Default only logs; subclasses override it to react to the classes or names they
        // subscribed to.
        LogUtil.debug("Message:", event);
    }

    // the listener is called once for the matching request code, then dropped
    public void startActivityForListener(int requestCode, Intent intent,
                                         PreferenceManager.OnActivityResultListener listener) {
        activityResultListeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        EventBus.unsubscribe(this);
        super.onDestroy();

        // Stops each watcher made through createDisposable, then clears the list so a later pass
        // finds nothing to stop.
        for (DataWatcher disposable : disposables) {
            disposable.stop();
        }
        this.disposables.clear();
    }

    public void showResult(boolean success) {
        toast(success ? ThemeStrings.msgSuccess : ThemeStrings.msgFailure);
    }

    /**
     * The watcher is tracked so onDestroy stops it; callers need not stop it themselves.
     */
    protected DataWatcher createDisposable(int interval) {
        DataWatcher timer = DataWatcher.create(interval);
        disposables.add(timer);
        return timer;
    }

    public void toast(Object... values) {
        // All values are joined into one message and shown as a long toast.
        String msg = FastStringBuilder.join(values);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    public void captureDefaultImage(TypedResultCallback<File> callback) {
        // The format string comes from the enum's toString, so the default file is named
        // "<millis>.JPEG".
        captureImage(null, Bitmap.CompressFormat.JPEG.toString(), callback);
    }

    public void captureImage(File file, String format, TypedResultCallback<File> callback) {
        if(file == null) {
            // Without a file, the name is the current time in milliseconds, a dot and the format,
            // resolved through DirHelper.getDir.
            file = DirHelper.getDir(System.currentTimeMillis() + "." + format);
        }

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        // The camera is told to write into this file; the result listener reports the same file
        // rather than the returned intent data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", format);
        // Request code 988 routes the result to the capture listener; pickImage uses 977.
        startActivityForListener(988, intent, new CaptureImageResultListener(this, callback, file));
    }

    public void pickImage(TypedResultCallback<Uri> callback) {
        final Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        // Points the pick at the external media store's images, with an image MIME type.
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked Uri reaches the callback through PickImageResultListener.
        startActivityForListener(977, intent, new PickImageResultListener(this, callback));
    }
}

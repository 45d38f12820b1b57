/*
 * Runs the core library's jobs inside a Robolectric app whose application class is ImApplication,
 * so every test finds AppContext already set up. Work on other threads is awaited through waitFor,
 * which takes turns advancing the main looper and sleeping until a condition holds. A timeout is
 * reported by the assertions that follow, not by waitFor. Listeners and watchers are released
 * before each test ends.
 */
package net.velvilia.util.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.velvilia.im.ImApplication;
import net.velvilia.util.DateUtil;
import net.velvilia.util.LogUtil;
import net.velvilia.util.bus.Event;
import net.velvilia.util.bus.EventBus;
import net.velvilia.util.bus.EventListener;
import net.velvilia.util.database.DateFlagMap;
import net.velvilia.util.database.QueryResult;
import net.velvilia.util.watch.DataWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The jobs of the core library, each through the app's own start (ImApplication runs
 * AppContext.init).
 */
@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest {

    /** Runs main-thread work and lets background work finish, until cond holds or time is up. */
    static void waitFor(Condition cond) throws Exception {
        // Each round runs the main-thread work due within the next 50 ms of looper time and then
        // sleeps briefly for background threads. After 200 rounds it returns without failing.
        for (int i = 0; i < 200 && !cond.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    interface Condition {
        boolean holds();
    }

    @Test
    public void appStartRunsAppContextInit() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest. The checks after it look
        // for what that start leaves behind: a context, an app name, the crash handler and an
        // initialised image loader.
        assertTrue(app instanceof ImApplication);
        assertNotNull(AppContext.getApplicationContext());
        assertNotNull(AppContext.appName);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void loggingWritesDailyFileUnderXlog() throws Exception {
        LogUtil.warn("daily-log-line");
        // Flushed first so the buffered line reaches the file before the test reads it.
        LogUtil.flush();
        // One file per day, named by today's date plus .txt, under the xlog directory.
        File file = new File(DirHelper.getDir("xlog"), DateUtil.today() + ".txt");
        assertTrue(file.getPath(), file.exists());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("daily-log-line"));
    }

    @Test
    public void eventBusCollectReturnsPayloadsOfSubscribers() {
        EventListener listener = new EventListener() {
            @Override
            public void onEvent(Event event) {
                // Each call adds one payload naming the event, so the result of collect shows
                // which subscription fired.
                event.addPayload("seen:" + event.name);
            }
        };
        EventBus.subscribe(listener, "job.event");
        // Name and listener are given in the other order here; both orders must register the
        // listener.
        EventBus.subscribe("named.event", listener);
        try {
            assertEquals(Collections.singletonList("seen:job.event"), EventBus.collect("job.event"));
            assertEquals(Collections.singletonList("seen:named.event"), EventBus.collect("named.event"));
            assertTrue(EventBus.collect("other.event").isEmpty());
        } finally {
            // Removed in finally so that a failing assertion does not leave the listener
            // subscribed. One call drops it from both names, as the checks below show.
            EventBus.unsubscribe(listener);
        }
        assertTrue(EventBus.collect("job.event").isEmpty());
        assertTrue(EventBus.collect("named.event").isEmpty());
    }

    @Test
    public void dataWatcherGivesOneDebouncedRefreshOnMain() throws Exception {
        final List<Thread> runs = new ArrayList<Thread>();
        Uri uri = Uri.parse("content://net.velvilia.test/items");
        DataWatcher watcher = DataWatcher.create(100).watchUris(uri).setOnExit(new Runnable() {
            @Override
            public void run() {
                runs.add(Thread.currentThread());
            }
        });
        for (int i = 0; i < 3; i++) {
            // Three changes in quick succession, which the watcher must fold into one run of its
            // exit callback.
            AppContext.getContentResolver().notifyChange(uri, null);
        }
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !runs.isEmpty();
            }
        });
        // After the first run the clock moves on further, so any second run would show up and
        // break the size check.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(1, runs.size());
        assertSame(Looper.getMainLooper().getThread(), runs.get(0));
        watcher.stop();
    }

    @Test
    public void queryResultAndDateFlagMapKeepValuesAcrossReopen() {
        // Each open by the same name reaches the same stored values, whether they were written
        // with put or putAll. A removal made through one handle is seen by the next open.
        QueryResult.open("jobstore").put("13800000001", "alice");
        QueryResult.open("jobstore").putAll(Collections.singletonMap("13800000002", "bob"));
        QueryResult reopened = QueryResult.open("jobstore");
        assertEquals("alice", reopened.get("13800000001"));
        assertEquals(2, reopened.getAll().size());
        reopened.remove("13800000001");
        assertNull(QueryResult.open("jobstore").get("13800000001"));

        // The entry is stored under the key with flag 1, and countByFlag counts the entries that
        // carry that flag.
        DateFlagMap.of("jobflags").put(20240101L, 1, "new year");
        DateFlagMap flags = DateFlagMap.of("jobflags");
        assertEquals("new year", flags.getAll().get(20240101L));
        assertEquals(1, flags.countByFlag(1));
    }

    public static class ParallelService extends TaskService {
        /**
         * Synchronized because the parallel service may handle starts on threads other than the
         * test's. The sequential service's list relies on its starts running one after another.
         */
        static final List<Integer> handled = Collections.synchronizedList(new ArrayList<Integer>());

        @Override
        protected void handleIntent(Intent intent, int startId) {
            handled.add(startId);
            // Finishing each start is what lets the service stop itself, which is the state
            // waitFor polls for.
            finishTask(startId);
        }
    }

    public static class SequentialService extends SeqTaskService {
        static final List<Integer> handled = new ArrayList<Integer>();

        @Override
        protected void handleIntent(Intent intent, int startId) {
            handled.add(startId);
            finishTask(startId);
        }
    }

    @Test
    public void taskServicesRunStartsAndStopThemselves() throws Exception {
        final ServiceController<ParallelService> parallel = Robolectric.buildService(ParallelService.class).create();
        parallel.startCommand(0, 1).startCommand(0, 2);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(parallel.get()).isStoppedBySelf();
            }
        });
        // Only the count is checked, because parallel starts may finish in either order.
        assertEquals(2, ParallelService.handled.size());
        assertTrue(shadowOf(parallel.get()).isStoppedBySelf());

        final ServiceController<SequentialService> seq = Robolectric.buildService(SequentialService.class).create();
        seq.startCommand(0, 7).startCommand(0, 8);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(seq.get()).isStoppedBySelf();
            }
        });
        // The sequential service must handle start ids in the order they arrived.
        assertEquals(java.util.Arrays.asList(7, 8), SequentialService.handled);
        assertTrue(shadowOf(seq.get()).isStoppedBySelf());
    }

    public static class GuardedService extends SeqTaskService {
        @Override
        protected boolean canStartTask(Intent intent, int startId) {
            // The controller's start intent carries no allowed extra, so every start of this
            // service is refused.
            return intent.getBooleanExtra("allowed", false);
        }

        @Override
        protected void handleIntent(Intent intent, int startId) {
            throw new AssertionError("refused start ran");
        }
    }

    @Test
    public void refusedStartIsFinishedAndStillStopsService() throws Exception {
        final ServiceController<GuardedService> c = Robolectric.buildService(GuardedService.class).create();
        c.startCommand(0, 3);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(c.get()).isStoppedBySelf();
            }
        });
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        // A refused start is dropped from the queue and counted as finished, so the service still
        // stops itself.
        assertFalse(c.get().taskQueue.size() > 0);
    }
}

/*
 * Pins down rules of the core helpers that the jobs rest on. The handler tests drive the main
 * looper themselves by idling it, so posted and delayed work runs only at those points. The
 * reflection, condition and string tests are plain calls checked against fixed results.
 */
package net.velvilia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.velvilia.util.database.Condition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the core helpers that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /**
     * Appends its name to the shared list when run, so a test can read which tasks ran and in what
     * order.
     */
    static class Recorder extends TaggedTask {
        final List<String> runs;
        final String name;

        Recorder(List<String> runs, String name) {
            this.runs = runs;
            this.name = name;
        }

        @Override
        protected void execute() {
            runs.add(name);
        }
    }

    @Test
    public void cancelTagDropsOnlyPendingTasksWithThatTag() {
        List<String> runs = new ArrayList<String>();
        // postDelayed hands back the posted task, so the tag is set after posting but still before
        // anything runs.
        MainHandler.postDelayed(100, new Recorder(runs, "hide")).setTag("snack");
        MainHandler.postDelayed(100, new Recorder(runs, "other")).setTag("mms");
        TaggedTask.cancelTag("snack");
        // Moving the clock past the delay runs whatever is still pending, which must be just the
        // task tagged mms.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(java.util.Collections.singletonList("other"), runs);
    }

    @Test
    public void lifecycleStopsInBackgroundThenStartsOnMain() throws Exception {
        final List<String> order = new ArrayList<String>();
        // Slot 0 receives the thread that stop ran on and slot 1 the thread that start ran on.
        final Thread[] threads = new Thread[2];
        MainHandler.post(new Lifecycle() {
            @Override
            public void start() {
                threads[1] = Thread.currentThread();
                order.add("start");
            }

            @Override
            public void stop() {
                threads[0] = Thread.currentThread();
                order.add("stop");
            }
        });
        // stop runs off the main thread, so each round sleeps to let it finish and then idles the
        // main looper so that start can run there. The loop ends once both calls are recorded or
        // after 100 rounds.
        for (int i = 0; i < 100 && order.size() < 2; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(java.util.Arrays.asList("stop", "start"), order);
        assertFalse(threads[0] == Looper.getMainLooper().getThread());
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }

    @Test
    public void reflectMatchesBoxedArgumentsAndReportsFailures() {
        StringBuilder target = new StringBuilder("abc");
        // A boxed Integer must match the int parameter of substring(int), so this is substring(1)
        // of abc, which gives bc.
        assertEquals("bc", ReflectUtil.invoke(target, "substring", Integer.valueOf(1)));
        assertEquals("b", ReflectUtil.invoke(target, "substring", new Class[] { int.class, int.class },
                new Object[] { 1, 2 }));
        // Types and values alternate here, so this is substring(1, 2), which gives b.
        assertEquals("b", ReflectUtil.invoke(target, "substring", int.class, 1, int.class, 2));
        assertEquals(Integer.valueOf(7), ReflectUtil.invokeStatic("java.lang.Integer", "valueOf", "7"));
        // A method that cannot be found gives null, while invokeOrThrow below raises a
        // RuntimeException for the same call.
        assertNull(ReflectUtil.invoke(target, "noSuchMethod"));
        assertTrue(ReflectUtil.hasMethod("java.lang.String", "substring", int.class));
        // Parameter types are matched as given: String has substring(int) but no substring(long).
        assertFalse(ReflectUtil.hasMethod("java.lang.String", "substring", long.class));
        try {
            ReflectUtil.invokeOrThrow(target, "noSuchMethod");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void checkThrowsOnlyWhenConditionHolds() {
        StringUtils.check(false, "fine");
        try {
            StringUtils.check(true, "wrong task");
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("wrong task", expected.getMessage());
        }
    }

    @Test
    public void conditionReadsIntentExtrasAndSkipsNullColumns() {
        Intent intent = new Intent().putExtra("slot", 1).putExtra("subscription", "2");
        Condition condition = Condition.fromIntent(intent);
        assertEquals(1, condition.getInt("slot", -1));
        // The subscription extra was put as the string 2, yet getLong reads it as the number 2.
        assertEquals(2L, condition.getLong("subscription", -1));
        assertEquals(-1, condition.getInt("missing", -1));
        // With false the null seen column is left out, leaving only read; with true it is kept as
        // a key.
        ContentValues values = Condition.of("read", 1, "seen", null).toContentValues(false);
        assertEquals(1, values.size());
        assertTrue(Condition.of("read", 1, "seen", null).toContentValues(true).containsKey("seen"));
    }

    @Test
    public void builderPutsSeparatorBetweenAppends() {
        FastStringBuilder sb = new FastStringBuilder(64, ",");
        // The separator goes between append calls, not between the arguments of one call, so a
        // followed by b and c gives a,bc.
        sb.append("a").append("b", "c");
        assertEquals("a,bc", sb.toString());
        // 185 seconds is 3 minutes and 5 seconds.
        assertEquals("3分5秒", DateUtil.formatDuration(185));
        assertEquals(-1, StringUtils.parseId(null));
        // A null uri and a uri with no numeric id both give -1.
        assertEquals(-1, StringUtils.parseId(android.net.Uri.parse("content://sms/inbox")));
    }
}

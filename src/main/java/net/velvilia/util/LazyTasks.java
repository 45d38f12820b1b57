package net.velvilia.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs a runnable after a delay since the last schedule time <br>
 * scheduling a key that is still pending replaces its delay, callback and
 * start time instead of adding another task.
 */
public class LazyTasks {

	static Map<String, LazyTask> tasks = new ConcurrentHashMap<String, LazyTask>();

	/**
	 * Synchronized so two calls cannot both see no task and start two pollers for one key. Later
	 * calls only move the deadline.
	 */
	public synchronized static void schedule(String key, int delay,
			Runnable callback) {
		LazyTask oldtask = tasks.get(key);
		if (oldtask == null) {
			oldtask = new LazyTask();
			oldtask.delayMillis = delay;
			oldtask.callback = callback;
			oldtask.startTime = System.currentTimeMillis();
			tasks.put(key, oldtask);
			// The first check runs on the calling thread. With delay zero or less, the callback
			// runs here, inside the lock.
			new TaskPoller(key).run();
		} else {
			oldtask.delayMillis = delay;
			oldtask.callback = callback;
			oldtask.startTime = System.currentTimeMillis();
		}
	}

}

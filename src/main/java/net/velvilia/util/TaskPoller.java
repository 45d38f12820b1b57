/*
 * Polls a LazyTasks entry by key and reposts itself on the main handler until the deadline passes,
 * then removes the entry and runs its callback.
 */
package net.velvilia.util;

/**
 * poll the scheduled runnable <br>
 */
class TaskPoller implements Runnable {

	public TaskPoller(String key) {
		super();
		this.key = key;
	}

	private String key;

	@Override
	public void run() {
		LazyTask task = LazyTasks.tasks.get(key);
		if (task != null) {
			final long surplus = (task.startTime + task.delayMillis)
					- System.currentTimeMillis();
			if (surplus <= 0L) {
				LogUtil.debug("lazy task callback!");
				LazyTasks.tasks.remove(key);
				task.callback.run();
			} else {
				// Waits the remaining time plus 50 ms: start 1000, delay 300 and now 1200 give a
				// surplus of 100 and a repost after 150 ms.
				MainHandler.postDelayed(50L + surplus, this);
			}
		}
	}

}

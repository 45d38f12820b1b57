/*
 * Schedules Kotlin callbacks either on ContextHelper's shared thread pool (back) or on its
 * main-looper Handler (fore), tells whether the caller is on the main thread, and sends uncaught
 * exceptions to LogUtil.error.
 */
package net.velvilia.kutil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

import net.velvilia.util.LogUtil;

final  class Util__TaskKt {
	public static final void back(final Function0<? extends Unit> callback) {
	  ExecutorService es = ContextHelper.INSTANCE.getEs();
	  Runnable task;
	  // A null callback leaves task null, and ThreadPoolExecutor.execute throws
	  // NullPointerException for a null task.
	  if(callback == null) {
	     task = null;
	  } else {
	     task = new Runnable() {
	        @Override
	        public void run() {
	           callback.invoke();
	        }
	     };
	  }
	  es.execute(task);
	}


	public static final void fore(final Function0<? extends Unit> callback) {
	  Handler handler = ContextHelper.INSTANCE.getHandler();
	  Runnable task;
	  if(callback == null) {
	    task = null;
	  } else {
	    task = new Runnable() {
	       @Override
	       public void run() {
	          callback.invoke();
	       }
	    };
	  }
	  // The task is queued and runs later on the main looper, never inline, even when fore is
	  // called from the main thread.
	  handler.post(task);
	}

	public static final boolean inMainThread() {
	   Thread current = Thread.currentThread();
	   // Compares with the main looper's thread, captured once in ContextHelper's static block.
	   return current.equals(ContextHelper.INSTANCE.getMainThread());
	}

	static final void uncaughtException(Thread thread, Throwable e) {
			LogUtil.error(e);
	}
}

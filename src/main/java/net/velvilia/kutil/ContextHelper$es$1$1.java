package net.velvilia.kutil;

import a.ai;
import a.b.a.c_2;
import a.b.b.d;
import a.b.b.h;

/**
 * Two-argument callable that forwards to Util__TaskKt.uncaughtException. getName, getOwner and
 * getSignature describe that target method.
 */
final  class ContextHelper$es$1$1 extends d implements c_2 {
	public static final   ContextHelper$es$1$1  INSTANCE;

	public final String getName() {
		return "uncaughtException";
	}

	public final a.c.d getOwner() {
		return h.a(Util__TaskKt.class, "kutil-compileReleaseKotlin");
	}

	public final String getSignature() {
		return "uncaughtException(Ljava/lang/Thread;Ljava/lang/Throwable;)V";
	}

	@Override
	public Object invoke(Object thread, Object e) {
	  // The arguments are cast, so anything other than a Thread and a Throwable throws
	  // ClassCastException.
	  invoke((Thread) thread, (Throwable) e);
	  return ai.a;
	}

	public final void invoke(Thread p1, Throwable p2) {
	  Util__TaskKt.uncaughtException(p1, p2);
	}

	   ContextHelper$es$1$1(){
		super(2);
	}

	static {
		ContextHelper$es$1$1 instance =  new  ContextHelper$es$1$1();
		INSTANCE = instance;
	}
}

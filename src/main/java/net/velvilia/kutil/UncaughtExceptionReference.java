/*
 * A Kotlin function-reference object of arity two whose invoke forwards a thread and a throwable
 * to Util__TaskKt.uncaughtException and returns Unit. One shared INSTANCE is built in the static
 * block; getName, getOwner and getSignature let Kotlin reflection identify the target.
 */
package net.velvilia.kutil;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Two-argument callable that forwards to Util__TaskKt.uncaughtException. getName, getOwner and
 * getSignature describe that target method.
 */
final  class UncaughtExceptionReference extends FunctionReference implements Function2 {
	/**
	 * The single instance, so callers pass the same reference each time.
	 */
	public static final   UncaughtExceptionReference  INSTANCE;

	public final String getName() {
		return "uncaughtException";
	}

	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinPackage(Util__TaskKt.class, "kutil-compileReleaseKotlin");
	}

	public final String getSignature() {
		// JVM descriptor of the target: a Thread and a Throwable in, void out.
		return "uncaughtException(Ljava/lang/Thread;Ljava/lang/Throwable;)V";
	}

	@Override
	public Object invoke(Object thread, Object e) {
	  // The arguments are cast, so anything other than a Thread and a Throwable throws
	  // ClassCastException.
	  invoke((Thread) thread, (Throwable) e);
	  return Unit.INSTANCE;
	}

	public final void invoke(Thread thread, Throwable e) {
	  Util__TaskKt.uncaughtException(thread, e);
	}

	   UncaughtExceptionReference(){
		// The 2 is the arity handed to FunctionReference, matching the two invoke arguments.
		super(2);
	}

	static {
		UncaughtExceptionReference instance =  new  UncaughtExceptionReference();
		INSTANCE = instance;
	}
}

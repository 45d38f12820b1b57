/*
 * Resolves a class once by name. Each invoke goes to ReflectUtil with the Class as target, the
 * types array first and the values as one array, which ReflectUtil unwraps into separate
 * arguments.
 */
package net.velvilia.util;

/**
 * Static calls on one class found by name.
 */
public class ClassInvoker {

    private final Class<?> cls;

    private ClassInvoker(Class<?> cls) {
        this.cls = cls;
    }

    public static ClassInvoker forName(String className) throws ClassNotFoundException {
        return new ClassInvoker(Class.forName(className));
    }

    public Object invoke(String name, Class<?>[] types, Object... args) {
        return ReflectUtil.invokeOrThrow(cls, name, types, args);
    }
}

/*
 * Resolves a target to a receiver and a class, decodes the arguments into parameter types and
 * values, then finds a matching member and calls it with access checks turned off. The throwing
 * methods share this path through invokeOrThrow; the null-returning forms wrap it and log. Field
 * access walks the class chain the same way through findField.
 */
package net.velvilia.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import net.velvilia.util.app.AppContext;

/**
 * Reflective calls on hidden or vendor APIs.
 * <p>
 * A target is an object (instance call), a Class (static call) or a String: a class name
 * (static call), else the name of a system service (call on that service). Arguments come in one
 * of three forms: a Class[] of parameter types followed by the values (or by one Object[] of
 * values); pairs of (Class, value); or plain values, matched by count and type (an Integer
 * matches int).
 * <p>
 * The forms named *OrThrow, call, callMethodTyped, invokeWithTypes and setField throw on failure;
 * all others log and return null.
 */
public class ReflectUtil {

    // ---- throwing ----

    public static Object invokeOrThrow(Object target, String name, Object... args) {
        try {
            // receiver runs before classOf, so a String naming neither a class nor a service fails
            // here with IllegalArgumentException. A service name is looked up here and again in
            // classOf.
            Object receiver = receiver(target);
            Class<?> cls = classOf(target);
            Object[][] decoded = decode(args);
            Method method = findMethod(cls, name, (Class<?>[]) decoded[0], decoded[1]);
            method.setAccessible(true);
            // A static method gets a null receiver, so a Class or class-name target works for
            // static methods.
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : receiver, decoded[1]);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(name, e);
        }
    }

    public static Object call(Object target, String name, Object... args) {
        return invokeOrThrow(target, name, args);
    }

    public static Object callMethodTyped(Object target, String name, Object... args) {
        return invokeOrThrow(target, name, args);
    }

    public static Object invokeWithTypes(Object target, String name, Object... args) {
        return invokeOrThrow(target, name, args);
    }

    public static void setField(Object target, String name, Object value) {
        try {
            // The lookup uses the target's runtime class and its superclasses, so the target must
            // be the instance that owns the field.
            Field field = findField(target.getClass(), name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            throw new RuntimeException(name, e);
        }
    }

    // ---- returning null on failure ----

    public static Object invoke(Object target, String name, Object... args) {
        try {
            return invokeOrThrow(target, name, args);
        } catch (Throwable e) {
            LogUtil.debug("reflect", name, e.getMessage());
            return null;
        }
    }

    public static Object invokeStatic(Object classOrName, String name, Object... args) {
        return invoke(classOrName, name, args);
    }

    public static Object invokeByName(String className, String name, Object... args) {
        return invoke(className, name, args);
    }

    public static Object callStatic(String className, String name, Object... args) {
        return invoke(className, name, args);
    }

    public static Object callMethod(Object target, String name, Object... args) {
        return invoke(target, name, args);
    }

    public static Object callServiceMethod(String serviceName, String name, Object... args) {
        return invoke(AppContext.getApplicationContext().getSystemService(serviceName), name, args);
    }

    /**
     * The system service of that name when it is an instance of the class, else null.
     */
    public static Object getService(String serviceName, String className) {
        try {
            Object service = AppContext.getApplicationContext().getSystemService(serviceName);
            // A missing class or any other failure gives null. So does a missing service, since
            // isInstance(null) is false.
            return Class.forName(className).isInstance(service) ? service : null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object newInstance(String className, Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            Object[][] decoded = decode(args);
            Class<?>[] types = (Class<?>[]) decoded[0];
            // Constructors are tried in the order getDeclaredConstructors returns and the first
            // match is used; when none matches, null comes back without a log.
            for (Constructor<?> c : cls.getDeclaredConstructors()) {
                if (matches(c.getParameterTypes(), types, decoded[1])) {
                    c.setAccessible(true);
                    return c.newInstance(decoded[1]);
                }
            }
        } catch (Throwable e) {
            LogUtil.debug("reflect new", className, e.getMessage());
        }
        return null;
    }

    public static Object getStaticField(String className, String name) {
        try {
            Field field = findField(Class.forName(className), name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object getFieldValue(Object target, String name, Object defaultValue) {
        try {
            Field field = findField(target.getClass(), name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable e) {
            // Any failure, including a null target or a missing field, gives defaultValue.
            return defaultValue;
        }
    }

    // ---- checks ----

    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean hasClass(String className) {
        return classExists(className);
    }

    public static boolean hasMethod(Object target, String name, Class<?>... types) {
        try {
            // With no types given, the varargs array is empty, not null, so hasMethod(x, "m")
            // looks for a no-argument m. Values are null, so only typed matching can succeed.
            return target != null && findMethod(classOf(target), name, types, null) != null;
        } catch (Throwable e) {
            return false;
        }
    }

    // ---- listing, for testing devices ----

    public static void printClass(Class<?> cls) {
        // getDeclaredMethods lists only this class's own methods, not inherited ones.
        for (Method m : cls.getDeclaredMethods()) {
            LogUtil.debug(cls.getName(), m.toString());
        }
    }

    public static void printClassByName(String className) {
        try {
            printClass(Class.forName(className));
        } catch (Throwable e) {
            LogUtil.debug("no class", className);
        }
    }

    public static void printService(String serviceName) {
        Object service = AppContext.getApplicationContext().getSystemService(serviceName);
        if (service != null) {
            printClass(service.getClass());
        } else {
            LogUtil.debug("no service", serviceName);
        }
    }

    // ---- lookup ----

    static Class<?> classOf(Object target) {
        if (target instanceof Class) {
            return (Class<?>) target;
        } else if (target instanceof String && classExists((String) target)) {
            try {
                return Class.forName((String) target);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return receiver(target).getClass();
    }

    static Object receiver(Object target) {
        if (target instanceof String && !classExists((String) target)) {
            Object service = AppContext.getApplicationContext().getSystemService((String) target);
            if (service == null) {
                throw new IllegalArgumentException("no service " + target);
            }
            return service;
        }
        return target;
    }

    /**
     * Splits arguments into {types or null, values}.
     */
    static Object[][] decode(Object[] args) {
        // Calling (new Class[]{int.class, int.class}, new Object[]{1, 2}) gives types {int, int}
        // and values {1, 2}. A lone Object[] after the types is unwrapped into the values, except
        // when the only parameter type is an array; then that array stays the single value.
        if (args.length > 0 && args[0] instanceof Class[]) {
            Object[] values = Arrays.copyOfRange(args, 1, args.length);
            if (values.length == 1 && values[0] instanceof Object[]
                    && !(((Class<?>[]) args[0]).length == 1 && ((Class<?>[]) args[0])[0].isArray())) {
                values = (Object[]) values[0];
            }
            return new Object[][] { (Class<?>[]) args[0], values };
        }
        // (String.class, "x", int.class, 3) has a Class in every even slot, giving types {String,
        // int} and values {"x", 3}. An odd count, or any non-Class even slot, falls through to
        // plain values.
        if (args.length > 0 && args.length % 2 == 0) {
            boolean pairs = true;
            for (int i = 0; i < args.length; i += 2) {
                pairs &= args[i] instanceof Class;
            }
            if (pairs) {
                Class<?>[] types = new Class<?>[args.length / 2];
                Object[] values = new Object[args.length / 2];
                for (int i = 0; i < types.length; i++) {
                    types[i] = (Class<?>) args[2 * i];
                    values[i] = args[2 * i + 1];
                }
                return new Object[][] { types, values };
            }
        }
        // Types stay null, so matches checks each value against the boxed parameter type.
        return new Object[][] { null, args };
    }

    static Method findMethod(Class<?> cls, String name, Class<?>[] types, Object[] values)
            throws NoSuchMethodException {
        // Declared methods of the class and then of each superclass come first, so non-public and
        // overriding methods are found from the most specific class up.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && matches(m.getParameterTypes(), types, values)) {
                    return m;
                }
            }
        }
        // getMethods also lists public methods inherited from interfaces, which the superclass
        // walk does not see.
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && matches(m.getParameterTypes(), types, values)) {
                return m;
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        // The nearest class declaring the name wins, so a subclass field hides a superclass field
        // of the same name.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static boolean matches(Class<?>[] params, Class<?>[] types, Object[] values) {
        if (types != null) {
            // With explicit types the parameter list must match exactly, so int.class and
            // Integer.class do not match each other.
            return Arrays.equals(params, types);
        }
        if (values == null || params.length != values.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // A value must be an instance of the boxed parameter type: Integer 5 fits int and
            // Object, but not long. A null fits any reference parameter and no primitive one.
            if (values[i] != null && !box(params[i]).isInstance(values[i])) {
                return false;
            }
            if (values[i] == null && params[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        } else if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        }
        // void is the only primitive left here, mapped to Void.
        return Void.class;
    }
}

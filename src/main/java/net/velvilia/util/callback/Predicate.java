/*
 * Single-method test that takes one value and returns a boolean.
 */
package net.velvilia.util.callback;

public interface Predicate<T> {
    boolean test(T t);
}

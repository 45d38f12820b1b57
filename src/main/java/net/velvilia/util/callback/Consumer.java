/*
 * Single-method callback that takes one value and returns nothing.
 */
package net.velvilia.util.callback;

public interface Consumer<T> {
    void accept(T t);
}

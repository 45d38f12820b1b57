/*
 * Single-method callback that receives one text result.
 */
package net.velvilia.ui.list;

public interface StringCallback {
    void onResult(String text);
}

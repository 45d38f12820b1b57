/*
 * Receives a QueryResult through its single onResult method.
 */
package net.velvilia.util.database;

public interface ResultCallback {
    void onResult(QueryResult result);
}

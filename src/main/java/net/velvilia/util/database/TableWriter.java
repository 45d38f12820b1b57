/*
 * A single-method callback that QueryResult.putAll runs while its transaction is open.
 */
package net.velvilia.util.database;

/**
 * Writes into a QueryResult's table inside one transaction.
 */
interface TableWriter {
    void write(QueryResult result);
}

/*
 * TableWriter that inserts each entry of its map as one row, with key and value columns, into the
 * owner's table through QueryResult.helper.
 */
package net.velvilia.util.database;

import java.util.Map;
import java.util.Set;

/**
 * write new kv pairs into db
 */
class MapEntryWriter  implements TableWriter {

	final QueryResult owner;
	final Map values;

	MapEntryWriter(QueryResult owner, Map map) {
		this.owner = owner;
		this.values = map;
	}

	@Override
	public void write(QueryResult result) {
		for (Map.Entry<String, String> item : (Set<Map.Entry<String, String>>) values.entrySet()) {
			QueryResult.helper.insertRow(owner.table, "key", item.getKey(), "value",
					item.getValue());
		}
	}

}

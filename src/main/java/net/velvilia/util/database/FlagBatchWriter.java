/*
 * Batch that puts each collected FlagEntry into the map passed to apply, using the entry's
 * toString as the stored value; putAll runs it inside a transaction.
 */
package net.velvilia.util.database;

import java.util.Collection;

/**
 * insert batch entries into db
 */
 class FlagBatchWriter implements FlagBatch {

	final DateFlagMap owner;
	final Collection entries;
	
	FlagBatchWriter(DateFlagMap owner,Collection items){
		this.owner=owner;
		this.entries=items;
	}

	@Override
	public void apply(DateFlagMap map) {
		for (FlagEntry  item : (Collection<FlagEntry>) entries) {
			map.put(item.getKey(),item.getFlag(),item.toString());
		}
	}

	
	
}

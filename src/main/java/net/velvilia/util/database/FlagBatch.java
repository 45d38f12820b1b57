package net.velvilia.util.database;

/**
 * runnable db operating blocks
 */
public interface FlagBatch {
	
	/**
	 * Runs inside DateFlagMap.runInTransaction; throwing rolls back the whole batch.
	 */
	public void apply(DateFlagMap map);

	

}

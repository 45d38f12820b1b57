/*
 * AppContext's image loader setup reads diskCacheSize and the largest width and height of images
 * kept in memory.
 */
package net.velvilia.util.app;

public class PersistConfig {
    public static String dbName = "persist_db_name";
    public static String tableName = "persist_table_name";
    public static int memCacheSize = 30 * 1024 * 1024;// 30M。
    public static int diskCacheSize = 300 * 1024 * 1024; // 300M
    public static int maxImageWidth = 720;
    public static int maxImageHeight = 1280;
}

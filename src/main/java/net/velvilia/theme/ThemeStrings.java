/*
 * Shared Chinese labels for selection toggles and operation results, static and not final.
 */
package net.velvilia.theme;

/**
 * Labels and messages shared by the pages.
 */
public class ThemeStrings {
    public static String labelSelectAll = "全选";
    public static String labelDeselectAll = "取消全选";
    public static String msgSuccess = "操作成功";
    public static String msgFailure = "操作失败";
}

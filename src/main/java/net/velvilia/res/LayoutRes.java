/*
 * Names layout numbers as int constants, so code can pick a layout by name. The 48 values all
 * share the upper half 0x7F03 and fill low halves 0x0000 through 0x002F, each used exactly once.
 */
package net.velvilia.res;

/**
* Layout resource constants.
*/
public final class LayoutRes {

	/**
	 * These first three are declared out of numeric order (0x0022, 0x002F, 0x0021). They fill the
	 * gaps that the ascending run below leaves at 0x0021, 0x0022 and 0x002F.
	 */
	public static final int fragments_container = 0x7F030022;
	public static final int viewpager_container = 0x7F03002F;
	public static final int fragment_page = 0x7F030021;
	/**
	 * From here to design_navigation_menu at 0x0020, each constant is one more than the line
	 * above.
	 */
	public static final int abc_action_bar_title_item = 0x7F030000;
	public static final int abc_action_bar_up_container = 0x7F030001;
	/**
	 * Like every constant here, this is a compile-time int copied into callers when they are
	 * compiled, so changing the number means rebuilding every class that uses it.
	 */
	public static final int abc_action_bar_view_list_nav_layout =
			0x7F030002;
	public static final int abc_action_menu_item_layout = 0x7F030003;
	public static final int abc_action_menu_layout = 0x7F030004;
	public static final int abc_action_mode_bar = 0x7F030005;
	public static final int abc_action_mode_close_item_material =
			0x7F030006;
	public static final int abc_activity_chooser_view = 0x7F030007;
	public static final int abc_activity_chooser_view_list_item =
			0x7F030008;
	public static final int abc_alert_dialog_material = 0x7F030009;
	public static final int abc_dialog_title_material = 0x7F03000A;
	public static final int abc_expanded_menu_layout = 0x7F03000B;
	public static final int abc_list_menu_item_checkbox = 0x7F03000C;
	public static final int abc_list_menu_item_icon = 0x7F03000D;
	public static final int abc_list_menu_item_layout = 0x7F03000E;
	public static final int abc_list_menu_item_radio = 0x7F03000F;
	public static final int abc_popup_menu_item_layout = 0x7F030010;
	public static final int abc_screen_content_include = 0x7F030011;
	public static final int abc_screen_simple = 0x7F030012;
	public static final int abc_screen_simple_overlay_action_mode =
			0x7F030013;
	public static final int abc_screen_toolbar = 0x7F030014;
	public static final int abc_search_dropdown_item_icons_2line =
			0x7F030015;
	public static final int abc_search_view = 0x7F030016;
	public static final int abc_select_dialog_material = 0x7F030017;
	public static final int design_layout_snackbar = 0x7F030018;
	public static final int design_layout_snackbar_include = 0x7F030019;
	public static final int design_layout_tab_icon = 0x7F03001A;
	public static final int design_layout_tab_text = 0x7F03001B;
	public static final int design_navigation_item = 0x7F03001C;
	public static final int design_navigation_item_header = 0x7F03001D;
	public static final int design_navigation_item_separator = 0x7F03001E;
	public static final int design_navigation_item_subheader = 0x7F03001F;
	public static final int design_navigation_menu = 0x7F030020;
	/**
	 * The ascending run resumes at 0x0023, skipping the two values already taken by the first
	 * block.
	 */
	public static final int notification_media_action = 0x7F030023;
	public static final int notification_media_cancel_action = 0x7F030024;
	public static final int notification_template_big_media = 0x7F030025;
	public static final int notification_template_big_media_narrow =
			0x7F030026;
	public static final int notification_template_lines = 0x7F030027;
	public static final int notification_template_media = 0x7F030028;
	public static final int notification_template_part_chronometer =
			0x7F030029;
	public static final int notification_template_part_time = 0x7F03002A;
	public static final int select_dialog_item_material = 0x7F03002B;
	public static final int select_dialog_multichoice_material =
			0x7F03002C;
	public static final int select_dialog_singlechoice_material =
			0x7F03002D;
	/**
	 * At 0x002E this is the last ascending entry. The next free low half after the whole set is
	 * 0x0030.
	 */
	public static final int support_simple_spinner_dropdown_item =
			0x7F03002E;
}

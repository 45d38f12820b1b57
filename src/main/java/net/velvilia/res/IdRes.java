/*
 * Gives view id numbers names as int constants, so code can refer to a view by name instead of a
 * raw number. Every value shares the upper half 0x7F0D. The 124 constants cover low halves 0x0000
 * through 0x007B, each used exactly once, though they are not declared in numeric order.
 */
package net.velvilia.res;

/**
* View id resource constants.
*/
public final class IdRes {

	/**
	 * These are static final ints set from literals, so they are compile-time constants: javac
	 * copies the number into each class that reads them, and a changed value only reaches those
	 * callers once they are recompiled too.
	 */
	public static final int tabLayout = 0x7F0D006D;
	public static final int fab = 0x7F0D006C;
	public static final int toolbar = 0x7F0D006A;
	public static final int viewPager = 0x7F0D007B;
	/**
	 * adapter_action_index (0x0004) and adapter_position (0x0005) are declared beside the widget
	 * ids above but hold some of the lowest values; nothing in the class groups ids by where they
	 * are used.
	 */
	public static final int adapter_action_index = 0x7F0D0004;
	public static final int adapter_position = 0x7F0D0005;
	public static final int frameLayout = 0x7F0D006B;
	/**
	 * From action0 down to view_offset_helper the names run alphabetically while their values do
	 * not, so a neighbour's number says nothing about an entry's own; read the value from its
	 * line.
	 */
	public static final int action0 = 0x7F0D006E;
	public static final int action_bar = 0x7F0D0058;
	public static final int action_bar_activity_content = 0x7F0D0000;
	public static final int action_bar_container = 0x7F0D0057;
	public static final int action_bar_root = 0x7F0D0053;
	public static final int action_bar_spinner = 0x7F0D0001;
	public static final int action_bar_subtitle = 0x7F0D003C;
	public static final int action_bar_title = 0x7F0D003B;
	public static final int action_context_bar = 0x7F0D0059;
	public static final int action_divider = 0x7F0D0072;
	public static final int action_menu_divider = 0x7F0D0002;
	public static final int action_menu_presenter = 0x7F0D0003;
	public static final int action_mode_bar = 0x7F0D0055;
	public static final int action_mode_bar_stub = 0x7F0D0054;
	public static final int action_mode_close_button = 0x7F0D003D;
	public static final int activity_chooser_view_content = 0x7F0D003E;
	public static final int alertTitle = 0x7F0D0048;
	public static final int buttonPanel = 0x7F0D004E;
	public static final int cancel_action = 0x7F0D006F;
	public static final int checkbox = 0x7F0D0050;
	public static final int chronometer = 0x7F0D0075;
	public static final int contentPanel = 0x7F0D0049;
	public static final int custom = 0x7F0D004D;
	public static final int customPanel = 0x7F0D004C;
	public static final int decor_content_parent = 0x7F0D0056;
	public static final int default_activity_button = 0x7F0D0041;
	public static final int edit_query = 0x7F0D005A;
	public static final int expand_activities_button = 0x7F0D003F;
	public static final int expanded_menu = 0x7F0D004F;
	public static final int home = 0x7F0D0006;
	public static final int icon = 0x7F0D0043;
	public static final int image = 0x7F0D0040;
	public static final int info = 0x7F0D0079;
	/**
	 * Wrapped over two lines but still a single constant holding 0x7F0D0007.
	 */
	public static final int item_touch_helper_previous_elevation =
			0x7F0D0007;
	public static final int line1 = 0x7F0D0073;
	public static final int line3 = 0x7F0D0077;
	public static final int list_item = 0x7F0D0042;
	public static final int media_actions = 0x7F0D0071;
	public static final int progress_circular = 0x7F0D0008;
	public static final int progress_horizontal = 0x7F0D0009;
	public static final int radio = 0x7F0D0052;
	public static final int screen = 0x7F0D0028;
	public static final int scrollView = 0x7F0D004A;
	public static final int search_badge = 0x7F0D005C;
	public static final int search_bar = 0x7F0D005B;
	public static final int search_button = 0x7F0D005D;
	public static final int search_close_btn = 0x7F0D0062;
	public static final int search_edit_frame = 0x7F0D005E;
	public static final int search_go_btn = 0x7F0D0064;
	public static final int search_mag_icon = 0x7F0D005F;
	public static final int search_plate = 0x7F0D0060;
	public static final int search_src_text = 0x7F0D0061;
	public static final int search_voice_btn = 0x7F0D0065;
	public static final int select_dialog_listview = 0x7F0D0066;
	public static final int shortcut = 0x7F0D0051;
	public static final int snackbar_action = 0x7F0D0068;
	public static final int snackbar_text = 0x7F0D0067;
	public static final int split_action_bar = 0x7F0D000A;
	public static final int status_bar_latest_event_content = 0x7F0D0070;
	public static final int submit_area = 0x7F0D0063;
	public static final int text = 0x7F0D0078;
	public static final int text2 = 0x7F0D0076;
	public static final int textSpacerNoButtons = 0x7F0D004B;
	public static final int time = 0x7F0D0074;
	public static final int title = 0x7F0D0044;
	public static final int title_template = 0x7F0D0047;
	public static final int topPanel = 0x7F0D0046;
	public static final int up = 0x7F0D000B;
	public static final int view_offset_helper = 0x7F0D000C;
	/**
	 * From appBar to tabMode the entries follow neither name nor value order. Several, such as
	 * start, end, top and bottom, are short common words, so a static import of this class can
	 * clash with same-named members in the importing file.
	 */
	public static final int appBar = 0x7F0D0069;
	public static final int beginning = 0x7F0D0031;
	public static final int always = 0x7F0D0033;
	public static final int collapseActionView = 0x7F0D0034;
	public static final int withText = 0x7F0D0037;
	public static final int never = 0x7F0D0036;
	public static final int ifRoom = 0x7F0D0035;
	public static final int fixed = 0x7F0D0038;
	public static final int fill = 0x7F0D002E;
	public static final int scrollable = 0x7F0D0039;
	public static final int enterAlwaysCollapsed = 0x7F0D0018;
	/**
	 * clip_horizontal (0x002C) and clip_vertical (0x002D) sit next to each other in value as well
	 * as name, as do fill (0x002E) and fill_horizontal (0x002F), but fill_vertical is 0x0022, far
	 * from both.
	 */
	public static final int clip_horizontal = 0x7F0D002C;
	public static final int wrap_content = 0x7F0D003A;
	public static final int clip_vertical = 0x7F0D002D;
	public static final int center_horizontal = 0x7F0D001F;
	public static final int parallax = 0x7F0D001B;
	public static final int center_vertical = 0x7F0D0020;
	public static final int useLogo = 0x7F0D0016;
	public static final int end = 0x7F0D0021;
	public static final int fill_vertical = 0x7F0D0022;
	public static final int left = 0x7F0D0023;
	public static final int scroll = 0x7F0D001A;
	public static final int right = 0x7F0D0024;
	public static final int showHome = 0x7F0D0014;
	public static final int start = 0x7F0D0025;
	public static final int showCustom = 0x7F0D0013;
	public static final int multiply = 0x7F0D0027;
	public static final int none = 0x7F0D0012;
	public static final int top = 0x7F0D0026;
	public static final int src_atop = 0x7F0D0029;
	public static final int src_in = 0x7F0D002A;
	public static final int src_over = 0x7F0D002B;
	public static final int fill_horizontal = 0x7F0D002F;
	public static final int bottom = 0x7F0D001D;
	public static final int center = 0x7F0D001E;
	public static final int parentPanel = 0x7F0D0045;
	public static final int mini = 0x7F0D0030;
	public static final int middle = 0x7F0D0032;
	public static final int pin = 0x7F0D001C;
	public static final int exitUntilCollapsed = 0x7F0D0019;
	public static final int enterAlways = 0x7F0D0017;
	public static final int disableHome = 0x7F0D0010;
	/**
	 * end_padder (0x007A) and viewPager (0x007B) hold the two highest values. Because the set has
	 * no gaps, 0x7F0D007C is the next unused number, and reusing any listed value would give two
	 * names the same id.
	 */
	public static final int end_padder = 0x7F0D007A;
	public static final int homeAsUp = 0x7F0D0011;
	public static final int listMode = 0x7F0D000D;
	public static final int normal = 0x7F0D000E;
	public static final int showTitle = 0x7F0D0015;
	public static final int tabMode = 0x7F0D000F;
}

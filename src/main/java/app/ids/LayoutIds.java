/*
 * Raw layout resource ids; PagedAdapter inflates the loading one for its in-progress row by
 * default.
 */
package app.ids;

public final class LayoutIds {

	public static final int activity_ex_catch     = 0x7f0b001e;
	public static final int activity_ex_catch_log = 0x7f0b001f;
	public static final int loading               = 0x7f0b003e;
	
	public static final int loading_error         = 0x7f0b003f;
	
}

/*
 * Raw Android string resource ids as int constants, each in the app package range marked by the
 * 0x7f prefix. Because the numbers are literals, they are correct only while the packaged resource
 * table assigns these same ids, so adding or removing strings can leave a constant pointing at
 * other text.
 */
package app.ids;

public final class StringIds {
	
	public static final int confirm = 0x7f0c0061;
	public static final int preferences = 0x7f0c00ce;
	public static final int retry = 0x7f0c00d6;
	public static final int save =  0x7f0c00de;
	public static final int tos_continue = 0x7f0c0107;
	public static final int tos_quit = 0x7f0c0108;
	
	/**
	 * Texts for the exception-catch dialog and its remember option; declaration order does not
	 * follow the numbers, so match entries by name.
	 */
	public static final int excatch_dialog_message    = 0x7f0c0074;
	public static final int excatch_dialog_send       = 0x7f0c0076;
	public static final int excatch_dialog_dont_send  = 0x7f0c0073;
	public static final int excatch_dialog_remember   = 0x7f0c0075;	
	public static final int loading                   = 0x7f0c00a3;
	public static final int notification_channel_default_name = 0x7f0c00b4;
	public static final int notification_channel_default_desc = 0x7f0c00b3;
	public static final int loading_error = 0x7f0c00a8;	
	/**
	 * Relative time phrases from seconds ago up to days and hours ago, with yesterday as an entry
	 * of its own.
	 */
	public static final int format_time_seconds_ago = 0x7f0c0092;
	public static final int format_time_days_ago = 0x7f0c008d;
	public static final int format_time_yesterday = 0x7f0c0093;
	public static final int format_time_minutes_ago = 0x7f0c0091;
	public static final int format_time_hours_ago = 0x7f0c008f;
	public static final int format_time_hours_min_ago = 0x7f0c0090;
	public static final int format_time_days_hours_ago = 0x7f0c008e;
	public static final int scm_send_friend = 0x7f0c00e9;
	public static final int scm_really_cool = 0x7f0c00e8;
	public static final int scm_app_for_android = 0x7f0c00e7;
	public static final int scm_about = 0x7f0c00e6;
	public static final int scm_share = 0x7f0c00ea;

}

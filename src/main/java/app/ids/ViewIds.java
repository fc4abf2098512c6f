/*
 * Raw view ids for widgets inside the loading, error and exception-catch layouts, for use with
 * findViewById. Each literal must match the id that the packaged resources assign.
 */
package app.ids;

public final class ViewIds {
	
	public static final int ProgressBar01 = 0x7f080006;
	public static final int retry_button = 0x7f0800f3;
	public static final int TextView01 = 0x7f080009;
	
	public static final int excatch_remember_box      = 0x7f080098;
	public static final int excatch_dialog_message    = 0x7f080095;
	public static final int excatch_send_button       = 0x7f080099;
	public static final int excatch_cancel_button     = 0x7f080094;
	public static final int excatch_log_text          = 0x7f080097;
	public static final int excatch_log_ok            = 0x7f080096;
	
	
	public static final int loading_view = 0x7f0800cd;

}

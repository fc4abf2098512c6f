/*
 * Maps layout names to fixed int IDs in the same way as DrawableResources, with values rising in
 * the alphabetical order of the names. Every initializer is a compile-time constant, so readers
 * compile the numbers in directly and must be rebuilt if a value changes.
 */
package app.resources;

/**
 * Layout resource IDs.
 */
public final class LayoutResources {

    /**
     * Starts an unbroken run, each value one above the last, ending at abc_tooltip with 2131427328
     * + 27 = 2131427355.
     */
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_cascading_menu_item_layout = 2131427339;
    public static final int abc_dialog_title_material = 2131427340;
    public static final int abc_expanded_menu_layout = 2131427341;
    public static final int abc_list_menu_item_checkbox = 2131427342;
    public static final int abc_list_menu_item_icon = 2131427343;
    public static final int abc_list_menu_item_layout = 2131427344;
    public static final int abc_list_menu_item_radio = 2131427345;
    public static final int abc_popup_menu_header_item_layout = 2131427346;
    public static final int abc_popup_menu_item_layout = 2131427347;
    public static final int abc_screen_content_include = 2131427348;
    public static final int abc_screen_simple = 2131427349;
    public static final int abc_screen_simple_overlay_action_mode = 2131427350;
    public static final int abc_screen_toolbar = 2131427351;
    public static final int abc_search_dropdown_item_icons_2line = 2131427352;
    public static final int abc_search_view = 2131427353;
    public static final int abc_select_dialog_material = 2131427354;
    public static final int abc_tooltip = 2131427355;
    /**
     * The value jumps from 2131427355 to 2131427375, leaving 19 numbers without a field in this
     * class.
     */
    public static final int custom_dialog = 2131427375;
    /**
     * Resumes at 2131427393 after a further gap of 17; this value and the next are consecutive.
     */
    public static final int notification_action = 2131427393;
    public static final int notification_action_tombstone = 2131427394;
    /**
     * Jumps by 7 to 2131427401, so 2131427395 to 2131427400 have no field here.
     */
    public static final int notification_template_custom_big = 2131427401;
    public static final int notification_template_icon_group = 2131427402;
    /**
     * Skips 2131427403 to 2131427405; the chronometer and time entries take 2131427406 and
     * 2131427407.
     */
    public static final int notification_template_part_chronometer = 2131427406;
    public static final int notification_template_part_time = 2131427407;
    /**
     * The three select_dialog names are consecutive, 2131427415 to 2131427417.
     */
    public static final int select_dialog_item_material = 2131427415;
    public static final int select_dialog_multichoice_material = 2131427416;
    public static final int select_dialog_singlechoice_material = 2131427417;
    /**
     * Highest layout value in this class, so every layout ID declared here lies between 2131427328
     * and 2131427422.
     */
    public static final int support_simple_spinner_dropdown_item = 2131427422;
}

/*
 * Holds the integer identifiers of string resources, which callers pass to Android resource
 * lookups such as getString to fetch the matching text. The fields form two groups. One group is
 * initialized in the declarations, so those values are compile-time constants. The other group is
 * declared blank and assigned in the static block. The class holds no instance state, and every
 * member is static and final.
 */
package com.volcengine.mars.utility;

public final class R$string {
    /**
     * These fields are initialized with constant expressions, so javac copies the literal value
     * into every class that reads them; changing a value here therefore takes effect only after
     * each caller is recompiled.
     */
    public static final int REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE = 2131689477;
    public static final int REQUEST_PERMISSION_DESCRIPT_LOCATION = 2131689479;
    public static final int abc_action_bar_home_description = 2131689484;
    public static final int abc_action_bar_up_description = 2131689485;
    public static final int abc_action_menu_overflow_description = 2131689486;
    public static final int abc_action_mode_done = 2131689487;
    public static final int abc_activity_chooser_view_see_all = 2131689488;
    public static final int abc_activitychooserview_choose_application = 2131689489;
    public static final int abc_capital_off = 2131689490;
    public static final int abc_capital_on = 2131689491;
    public static final int abc_menu_alt_shortcut_label = 2131689492;
    public static final int abc_menu_ctrl_shortcut_label = 2131689493;
    public static final int abc_menu_delete_shortcut_label = 2131689494;
    public static final int abc_menu_enter_shortcut_label = 2131689495;
    public static final int abc_menu_function_shortcut_label = 2131689496;
    public static final int abc_menu_meta_shortcut_label = 2131689497;
    public static final int abc_menu_shift_shortcut_label = 2131689498;
    public static final int abc_menu_space_shortcut_label = 2131689499;
    public static final int abc_menu_sym_shortcut_label = 2131689500;
    public static final int abc_prepend_shortcut_label = 2131689501;
    public static final int abc_search_hint = 2131689502;
    public static final int abc_searchview_description_clear = 2131689503;
    public static final int abc_searchview_description_query = 2131689504;
    public static final int abc_searchview_description_search = 2131689505;
    public static final int abc_searchview_description_submit = 2131689506;
    public static final int abc_searchview_description_voice = 2131689507;
    public static final int abc_shareactionprovider_share_with = 2131689508;
    public static final int abc_shareactionprovider_share_with_application = 2131689509;
    public static final int abc_toolbar_collapse_description = 2131689510;
    public static final int app_name = 2131689512;
    public static final int hours_ago = 2131689959;
    public static final int just_now = 2131689960;
    public static final int minutes_ago = 2131690405;
    public static final int search_menu_title = 2131690479;
    public static final int status_bar_notification_info_overflow = 2131690499;
    /**
     * These are blank finals, so each must be assigned exactly once in the static initializer
     * below or compilation fails; a caller reading one triggers class initialization first and
     * therefore always sees the assigned value.
     */
    public static final int REQUEST_PERMISSION_DESCRIPT_CALENDAR;
    public static final int REQUEST_PERMISSION_DESCRIPT_CALENDAR_WRITE;
    public static final int REQUEST_PERMISSION_DESCRIPT_CALL_PHONE;
    public static final int REQUEST_PERMISSION_DESCRIPT_CAMERA;
    public static final int REQUEST_PERMISSION_DESCRIPT_CONTACT;
    public static final int REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE_SPACE;
    public static final int REQUEST_PERMISSION_DESCRIPT_LOCATION_INFO;
    public static final int REQUEST_PERMISSION_DESCRIPT_READ_PHONE_STATE;
    public static final int REQUEST_PERMISSION_DESCRIPT_RECORD_AUDIO;
    public static final int REQUEST_PERMISSION_DESCRIPT_SMS;
    public static final int permission_cancel;
    public static final int permission_go_to_settings;
    public static final int permission_multi_tip;
    public static final int permission_request;

    // Assigned at class init so the values are not inlined into callers as constants.
    static {
        // Each assignment runs once, when the class is first initialized; because callers read
        // these fields at run time, editing a value here reaches them without recompiling them,
        // unlike the constants declared above.
        REQUEST_PERMISSION_DESCRIPT_CALENDAR = 2131689472;
        REQUEST_PERMISSION_DESCRIPT_CALENDAR_WRITE = 2131689473;
        REQUEST_PERMISSION_DESCRIPT_CALL_PHONE = 2131689474;
        REQUEST_PERMISSION_DESCRIPT_CAMERA = 2131689475;
        REQUEST_PERMISSION_DESCRIPT_CONTACT = 2131689476;
        REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE_SPACE = 2131689478;
        REQUEST_PERMISSION_DESCRIPT_LOCATION_INFO = 2131689480;
        REQUEST_PERMISSION_DESCRIPT_READ_PHONE_STATE = 2131689481;
        REQUEST_PERMISSION_DESCRIPT_RECORD_AUDIO = 2131689482;
        REQUEST_PERMISSION_DESCRIPT_SMS = 2131689483;
        // The identifiers are not contiguous: permission_cancel, permission_go_to_settings and
        // permission_multi_tip run 2131690442 to 2131690444, but permission_request jumps to
        // 2131690454, so no code should derive one identifier from another by adding an offset.
        permission_cancel = 2131690442;
        permission_go_to_settings = 2131690443;
        permission_multi_tip = 2131690444;
        permission_request = 2131690454;
    }

    /**
     * The private constructor stops instantiation, and the final class cannot be subclassed, so
     * the class serves only as a holder of its static fields.
     */
    private R$string() {
    }
}

/*
 * Holds int identifiers for string resources as public static final constants, some initialized
 * inline as compile-time constants and the rest assigned in the static initializer. The abc_
 * entries cover 2131820553 through 2131820579 in declaration order without skipping a number,
 * while search_menu_title and status_bar_notification_info_overflow sit well beyond that run.
 */
package app.res;

public final class StringRes {

    public static final int abc_action_bar_home_description = 2131820553;

    public static final int abc_action_bar_up_description;

    public static final int abc_action_menu_overflow_description = 2131820555;

    public static final int abc_action_mode_done = 2131820556;

    public static final int abc_activity_chooser_view_see_all;

    public static final int abc_activitychooserview_choose_application;

    public static final int abc_capital_off = 2131820559;

    public static final int abc_capital_on = 2131820560;

    /**
     * The nine shortcut-label fields from here down are blank finals with consecutive values from
     * 2131820561 to 2131820569, followed by abc_prepend_shortcut_label at 2131820570.
     */
    public static final int abc_menu_alt_shortcut_label;

    public static final int abc_menu_ctrl_shortcut_label;

    public static final int abc_menu_delete_shortcut_label;

    public static final int abc_menu_enter_shortcut_label;

    public static final int abc_menu_function_shortcut_label;

    public static final int abc_menu_meta_shortcut_label;

    public static final int abc_menu_shift_shortcut_label;

    public static final int abc_menu_space_shortcut_label;

    public static final int abc_menu_sym_shortcut_label;

    public static final int abc_prepend_shortcut_label;

    public static final int abc_search_hint = 2131820571;

    public static final int abc_searchview_description_clear = 2131820572;

    public static final int abc_searchview_description_query = 2131820573;

    public static final int abc_searchview_description_search;

    public static final int abc_searchview_description_submit = 2131820575;

    public static final int abc_searchview_description_voice = 2131820576;

    public static final int abc_shareactionprovider_share_with = 2131820577;

    public static final int abc_shareactionprovider_share_with_application = 2131820578;

    public static final int abc_toolbar_collapse_description = 2131820579;

    public static final int search_menu_title = 2131820813;

    /**
     * Its literal, 2131820839, is inlined into callers at compile time, so changing it here has no
     * effect on classes already compiled against the old value.
     */
    public static final int status_bar_notification_info_overflow = 2131820839;

    static {
        // Assigned in declaration order during class initialization; dropping any line here leaves
        // a blank final unassigned, and the class then fails to compile.
        abc_action_bar_up_description = 2131820554;
        abc_activity_chooser_view_see_all = 2131820557;
        abc_activitychooserview_choose_application = 2131820558;
        abc_menu_alt_shortcut_label = 2131820561;
        abc_menu_ctrl_shortcut_label = 2131820562;
        abc_menu_delete_shortcut_label = 2131820563;
        abc_menu_enter_shortcut_label = 2131820564;
        abc_menu_function_shortcut_label = 2131820565;
        abc_menu_meta_shortcut_label = 2131820566;
        abc_menu_shift_shortcut_label = 2131820567;
        abc_menu_space_shortcut_label = 2131820568;
        abc_menu_sym_shortcut_label = 2131820569;
        abc_prepend_shortcut_label = 2131820570;
        abc_searchview_description_search = 2131820574;
    }
}

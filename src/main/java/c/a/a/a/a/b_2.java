/*
 * Holds named int constants. The icon and text groups list their variants in the same order: dark,
 * dark focused, dark normal, dark normal background, disabled, then the same four for light.
 * Nothing in the class reads them.
 */
package c.a.a.a.a;

public final class b_2 {
    /**
     * From here through common_google_signin_btn_text_light_normal_background the values rise by
     * exactly one per line, from 2131230838 to 2131230856, with no repeats.
     */
    public static final int common_full_open_on_phone = 2131230838;
    public static final int common_google_signin_btn_icon_dark = 2131230839;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230840;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230841;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230842;
    public static final int common_google_signin_btn_icon_disabled = 2131230843;
    public static final int common_google_signin_btn_icon_light = 2131230844;
    public static final int common_google_signin_btn_icon_light_focused = 2131230845;
    public static final int common_google_signin_btn_icon_light_normal = 2131230846;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230847;
    public static final int common_google_signin_btn_text_dark = 2131230848;
    public static final int common_google_signin_btn_text_dark_focused = 2131230849;
    public static final int common_google_signin_btn_text_dark_normal = 2131230850;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230851;
    public static final int common_google_signin_btn_text_disabled = 2131230852;
    public static final int common_google_signin_btn_text_light = 2131230853;
    public static final int common_google_signin_btn_text_light_focused = 2131230854;
    public static final int common_google_signin_btn_text_light_normal = 2131230855;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230856;
    /**
     * The last two values resume at 2131230867, skipping the ten values after 2131230856, and then
     * rise by one again.
     */
    public static final int googleg_disabled_color_18 = 2131230867;
    public static final int googleg_standard_color_18 = 2131230868;
}

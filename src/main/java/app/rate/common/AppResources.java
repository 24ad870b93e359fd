/*
 * Holds integer ids of string resources as public static final constants. Callers such as
 * RatingListener pass them to Context.getString to get the text. Most ids are set where they are
 * declared, and three are set in the static block below.
 */
package app.rate.common;

// String resource ids.
public final class  AppResources {
  /**
   * A field given a constant value in its declaration is a compile-time constant, so Java copies
   * the value into each class that reads it. Classes that read such a field must be recompiled if
   * the value here changes.
   */
  public static final int    abc_action_bar_home_description = 0x7f0f0001;
  public static final int    abc_action_bar_up_description = 0x7f0f0002;
  public static final int    abc_action_menu_overflow_description = 0x7f0f0003;
  public static final int    abc_action_mode_done = 0x7f0f0004;
  public static final int    abc_activity_chooser_view_see_all = 0x7f0f0005;
  public static final int    abc_activitychooserview_choose_application = 0x7f0f0006;
  public static final int    abc_capital_off = 0x7f0f0007;
  public static final int    abc_capital_on = 0x7f0f0008;
  public static final int    abc_menu_alt_shortcut_label = 0x7f0f0009;
  public static final int    abc_menu_ctrl_shortcut_label = 0x7f0f000a;
  public static final int    abc_menu_delete_shortcut_label = 0x7f0f000b;
  public static final int    abc_menu_enter_shortcut_label = 0x7f0f000c;
  public static final int    abc_menu_function_shortcut_label = 0x7f0f000d;
  public static final int    abc_menu_meta_shortcut_label = 0x7f0f000e;
  public static final int    abc_menu_shift_shortcut_label = 0x7f0f000f;
  public static final int    abc_menu_space_shortcut_label = 0x7f0f0010;
  public static final int    abc_menu_sym_shortcut_label = 0x7f0f0011;
  public static final int    abc_prepend_shortcut_label = 0x7f0f0012;
  public static final int    abc_search_hint = 0x7f0f0013;
  public static final int    abc_searchview_description_clear = 0x7f0f0014;
  public static final int    abc_searchview_description_query = 0x7f0f0015;
  public static final int    abc_searchview_description_search = 0x7f0f0016;
  public static final int    abc_searchview_description_submit = 0x7f0f0017;
  public static final int    abc_searchview_description_voice = 0x7f0f0018;
  public static final int    abc_shareactionprovider_share_with = 0x7f0f0019;
  public static final int    abc_shareactionprovider_share_with_application = 0x7f0f001a;
  public static final int    abc_toolbar_collapse_description = 0x7f0f001b;
  public static final int    cancel = 0x7f0f0024;
  public static final int    cd_icon = 0x7f0f0025;
  /**
   * This field has no initializer, so it is a blank final that the static block must assign
   * exactly once. The compiler rejects the class if the field is left unassigned or assigned
   * twice.
   */
  public static final int    feedback;
  public static final int    how_much_do_you_love_our_app = 0x7f0f004c;
  public static final int    plz_rate_5_star;
  public static final int    rate;
  public static final int    search_menu_title = 0x7f0f008b;
  public static final int    status_bar_notification_info_overflow = 0x7f0f008c;
  public static final int    title_dialog = 0x7f0f009e;

  static {
    // Ids assigned here rather than in their declarations are not compile-time constants. Other
    // classes, such as RatingListener reading rate and feedback, fetch the value at run time
    // instead of copying it in, and these fields cannot be used as switch case labels.
    feedback = 0x7f0f0044;
    plz_rate_5_star = 0x7f0f0083;
    rate = 0x7f0f0087;
  }
}

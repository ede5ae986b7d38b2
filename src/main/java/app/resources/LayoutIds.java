/*
 * Maps layout names to integer ids as public compile-time constants, which callers inline when
 * they are compiled. Values rise strictly in declaration order, none repeats, and none falls
 * inside the span 2131230727 to 2131230962 used by DrawableIds.
 */
package app.resources;

/**
 * Final, with only static members, so the fields are read as LayoutIds.name.
 */
public final class LayoutIds {
  /**
   * Begins a consecutive run from 2131558400 to 2131558427 across the twenty-eight abc_ fields
   * ending at abc_tooltip.
   */
  public static final int abc_action_bar_title_item = 2131558400;

  public static final int abc_action_bar_up_container = 2131558401;

  public static final int abc_action_menu_item_layout = 2131558402;

  public static final int abc_action_menu_layout = 2131558403;

  public static final int abc_action_mode_bar = 2131558404;

  public static final int abc_action_mode_close_item_material = 2131558405;

  public static final int abc_activity_chooser_view = 2131558406;

  public static final int abc_activity_chooser_view_list_item = 2131558407;

  public static final int abc_alert_dialog_button_bar_material = 2131558408;

  public static final int abc_alert_dialog_material = 2131558409;

  public static final int abc_alert_dialog_title_material = 2131558410;

  public static final int abc_cascading_menu_item_layout = 2131558411;

  public static final int abc_dialog_title_material = 2131558412;

  public static final int abc_expanded_menu_layout = 2131558413;

  public static final int abc_list_menu_item_checkbox = 2131558414;

  public static final int abc_list_menu_item_icon = 2131558415;

  public static final int abc_list_menu_item_layout = 2131558416;

  public static final int abc_list_menu_item_radio = 2131558417;

  public static final int abc_popup_menu_header_item_layout = 2131558418;

  public static final int abc_popup_menu_item_layout = 2131558419;

  public static final int abc_screen_content_include = 2131558420;

  public static final int abc_screen_simple = 2131558421;

  public static final int abc_screen_simple_overlay_action_mode = 2131558422;

  public static final int abc_screen_toolbar = 2131558423;

  public static final int abc_search_dropdown_item_icons_2line = 2131558424;

  public static final int abc_search_view = 2131558425;

  public static final int abc_select_dialog_material = 2131558426;

  public static final int abc_tooltip = 2131558427;

  /**
   * Standalone value 2131558434, seven above abc_tooltip; the later entries come in short runs
   * such as 2131558493 to 2131558494 and 2131558501 to 2131558502, so ids cannot be computed from
   * their neighbours.
   */
  public static final int custom_dialog = 2131558434;

  public static final int notification_action = 2131558493;

  public static final int notification_action_tombstone = 2131558494;

  public static final int notification_template_custom_big = 2131558501;

  public static final int notification_template_icon_group = 2131558502;

  public static final int notification_template_part_chronometer = 2131558506;

  public static final int notification_template_part_time = 2131558507;

  public static final int select_dialog_item_material = 2131558509;

  public static final int select_dialog_multichoice_material = 2131558510;

  public static final int select_dialog_singlechoice_material = 2131558511;

  /**
   * Largest value here, 2131558513, two above the preceding field.
   */
  public static final int support_simple_spinner_dropdown_item = 2131558513;
}

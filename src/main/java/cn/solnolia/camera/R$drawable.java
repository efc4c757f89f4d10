/*
 * Gives each drawable name a fixed int id through one public static final constant per name, all
 * held in the type R$drawable. The 277 values run without gaps from 2130837504 to 2130837780 and
 * rise by exactly one per declaration, so every name has its own id and no two collide. Each field
 * is a compile-time constant, so javac copies the number into any class that uses it instead of
 * reading the field at run time. Nothing is computed or stored at run time, and there is no order
 * of calls to keep.
 */
package cn.solnolia.camera;

/**
 * The class is final and declares only static constants, so it carries no per-instance state and
 * serves purely as a namespace for the ids below.
 */
public final class R$drawable
{

  /**
   * This is the base value, 2130837504, or 0x7F020000 in hex. A constant declared n places after
   * this one holds 2130837504 + n, so the last of the 277 constants holds 2130837504 + 276.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;

  public static final int abc_btn_borderless_material = 2130837505;

  public static final int abc_btn_check_material = 2130837506;

  public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;

  public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;

  public static final int abc_btn_default_mtrl_shape = 2130837509;

  public static final int abc_btn_radio_material = 2130837510;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;

  public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;

  public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;

  public static final int abc_cab_background_internal_bg = 2130837517;

  public static final int abc_cab_background_top_material = 2130837518;

  public static final int abc_cab_background_top_mtrl_alpha = 2130837519;

  public static final int abc_dialog_material_background_dark = 2130837520;

  public static final int abc_dialog_material_background_light = 2130837521;

  public static final int abc_edit_text_material = 2130837522;

  public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;

  public static final int abc_ic_clear_mtrl_alpha = 2130837524;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;

  public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;

  /**
   * Because users inline these numbers at compile time, changing a value such as 2130837529 here
   * has no effect on an already compiled caller until that caller is rebuilt. Until then the two
   * sides disagree about which number the name means.
   */
  public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;

  public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;

  public static final int abc_ic_search_api_mtrl_alpha = 2130837533;

  public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;

  public static final int abc_item_background_holo_dark = 2130837535;

  public static final int abc_item_background_holo_light = 2130837536;

  public static final int abc_list_divider_mtrl_alpha = 2130837537;

  public static final int abc_list_focused_holo = 2130837538;

  public static final int abc_list_longpressed_holo = 2130837539;

  public static final int abc_list_pressed_holo_dark = 2130837540;

  public static final int abc_list_pressed_holo_light = 2130837541;

  public static final int abc_list_selector_background_transition_holo_dark = 2130837542;

  public static final int abc_list_selector_background_transition_holo_light = 2130837543;

  public static final int abc_list_selector_disabled_holo_dark = 2130837544;

  public static final int abc_list_selector_disabled_holo_light = 2130837545;

  public static final int abc_list_selector_holo_dark = 2130837546;

  public static final int abc_list_selector_holo_light = 2130837547;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;

  public static final int abc_popup_background_mtrl_mult = 2130837549;

  public static final int abc_ratingbar_full_material = 2130837550;

  public static final int abc_spinner_mtrl_am_alpha = 2130837551;

  public static final int abc_spinner_textfield_background_material = 2130837552;

  public static final int abc_switch_thumb_material = 2130837553;

  public static final int abc_switch_track_mtrl_alpha = 2130837554;

  public static final int abc_tab_indicator_material = 2130837555;

  public static final int abc_tab_indicator_mtrl_alpha = 2130837556;

  public static final int abc_text_cursor_mtrl_alpha = 2130837557;

  public static final int abc_textfield_activated_mtrl_alpha = 2130837558;

  public static final int abc_textfield_default_mtrl_alpha = 2130837559;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;

  public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;

  public static final int abc_textfield_search_material = 2130837562;

  /**
   * ablum_bg is the 60th constant, so it holds 2130837504 + 59 = 2130837563. Callers refer to the
   * identifier exactly as declared, and renaming it breaks every caller that uses the old name.
   */
  public static final int ablum_bg = 2130837563;

  public static final int actionbar_btn = 2130837564;

  public static final int actionbar_btn_normal = 2130837565;

  public static final int actionbar_btn_pressed = 2130837566;

  /**
   * Adjacent constants such as this one and adjust_brightness_press hold 2130837567 and
   * 2130837568. Any new constant needs a number not already used. Reusing 2130837568 for another
   * name would make the two ids equal, and a switch listing both as case labels would then fail to
   * compile with a duplicate label.
   */
  public static final int adjust_brightness = 2130837567;

  public static final int adjust_brightness_press = 2130837568;

  public static final int adjust_contrast = 2130837569;

  public static final int adjust_contrast_press = 2130837570;

  public static final int adjust_hue = 2130837571;

  public static final int adjust_hue_press = 2130837572;

  public static final int adjust_saturation = 2130837573;

  public static final int adjust_saturation_press = 2130837574;

  public static final int adjust_sharpness = 2130837575;

  public static final int adjust_sharpness_press = 2130837576;

  public static final int advset_about = 2130837577;

  public static final int advset_checkupdate = 2130837578;

  public static final int advset_help = 2130837579;

  public static final int advset_introduce = 2130837580;

  public static final int advset_item_flag = 2130837581;

  public static final int advset_picedit = 2130837582;

  public static final int advset_picjoint = 2130837583;

  public static final int advset_picshare = 2130837584;

  public static final int advset_picwall = 2130837585;

  public static final int advset_showpic = 2130837586;

  public static final int aestheticism = 2130837587;

  public static final int automn = 2130837588;

  public static final int back = 2130837589;

  public static final int bottom_left_bg = 2130837590;

  public static final int bottom_right_bg = 2130837591;

  public static final int brightly = 2130837592;

  public static final int bt_start = 2130837593;

  public static final int btn_bg = 2130837594;

  public static final int camera = 2130837595;

  public static final int camera_back = 2130837596;

  public static final int camera_front = 2130837597;

  public static final int cancel = 2130837598;

  public static final int change_camera = 2130837599;

  public static final int clip_point = 2130837600;

  public static final int clock = 2130837601;

  public static final int cool = 2130837602;

  public static final int crop_1_1 = 2130837603;

  public static final int crop_3_4 = 2130837604;

  public static final int crop_4_3 = 2130837605;

  public static final int crop_attach_full = 2130837606;

  public static final int crop_attach_part = 2130837607;

  public static final int crop_rotate = 2130837608;

  public static final int dialog_bg = 2130837609;

  public static final int dialog_bt_bg = 2130837610;

  public static final int dialog_msg_bg = 2130837611;

  public static final int dream = 2130837612;

  public static final int edit_bottom_bg = 2130837613;

  public static final int edit_bt_bg = 2130837614;

  /**
   * The edit_pic_* constants alternate with their _press partners across ten consecutive values,
   * 2130837615 through 2130837624. The numbers only record declaration position; the shown code
   * ties nothing else to them.
   */
  public static final int edit_pic_adjust = 2130837615;

  public static final int edit_pic_adjust_press = 2130837616;

  public static final int edit_pic_cut = 2130837617;

  public static final int edit_pic_cut_press = 2130837618;

  public static final int edit_pic_effect = 2130837619;

  public static final int edit_pic_effect_press = 2130837620;

  public static final int edit_pic_rotate = 2130837621;

  public static final int edit_pic_rotate_press = 2130837622;

  public static final int edit_pic_smooth = 2130837623;

  public static final int edit_pic_smooth_press = 2130837624;

  public static final int effect_japan = 2130837625;

  public static final int effect_lomo = 2130837626;

  public static final int effect_lv_bg = 2130837627;

  public static final int effect_old = 2130837628;

  public static final int effect_warm = 2130837629;

  public static final int elegant = 2130837630;

  public static final int filter = 2130837631;

  public static final int filter_aqua = 2130837632;

  public static final int filter_blackboard = 2130837633;

  public static final int filter_mono = 2130837634;

  public static final int filter_negative = 2130837635;

  public static final int filter_posterize = 2130837636;

  public static final int filter_solarize = 2130837637;

  public static final int filter_whiteboard = 2130837638;

  public static final int flash_auto = 2130837639;

  public static final int flash_off = 2130837640;

  public static final int flash_on = 2130837641;

  public static final int flash_torch = 2130837642;

  public static final int focus_distance = 2130837643;

  public static final int freshness = 2130837644;

  public static final int gallery_album_item_default = 2130837645;

  public static final int gallery_all_normal = 2130837646;

  public static final int gallery_all_selected = 2130837647;

  public static final int gallery_confirm_bg = 2130837648;

  public static final int gallery_default_iv = 2130837649;

  public static final int gallery_more = 2130837650;

  /**
   * guide_1_image is the 148th constant, so it holds 2130837504 + 147 = 2130837651. The guide_*
   * block continues one step at a time to 2130837660.
   */
  public static final int guide_1_image = 2130837651;

  public static final int guide_1_points = 2130837652;

  public static final int guide_1_title = 2130837653;

  public static final int guide_2_image = 2130837654;

  public static final int guide_2_points = 2130837655;

  public static final int guide_2_title = 2130837656;

  public static final int guide_3_bg = 2130837657;

  public static final int guide_3_bt = 2130837658;

  public static final int guide_3_points = 2130837659;

  public static final int guide_3_title = 2130837660;

  public static final int hor_listview_bg = 2130837661;

  /**
   * ic_launcher is at offset 158 from the base, giving 2130837504 + 158 = 2130837662.
   */
  public static final int ic_launcher = 2130837662;

  public static final int icon_camera = 2130837663;

  public static final int icon_gray = 2130837664;

  public static final int indeterminate = 2130837665;

  public static final int jelly = 2130837666;

  public static final int layer_seekbar_style = 2130837667;

  public static final int light = 2130837668;

  public static final int lock = 2130837669;

  public static final int logo_qzone = 2130837670;

  public static final int logo_sinaweibo = 2130837671;

  public static final int logo_timeline = 2130837672;

  public static final int logo_weixin = 2130837673;

  public static final int lomo_cinema = 2130837674;

  public static final int lomo_cold = 2130837675;

  public static final int lomo_deep_blue = 2130837676;

  public static final int lomo_fashion = 2130837677;

  public static final int lomo_memory = 2130837678;

  public static final int lomo_passion = 2130837679;

  public static final int lomo_tinge = 2130837680;

  public static final int lomo_warm_automn = 2130837681;

  public static final int main_gallery_bg = 2130837682;

  public static final int menu_bg_normal = 2130837683;

  public static final int menu_bg_select = 2130837684;

  public static final int mestery = 2130837685;

  public static final int normal_pb = 2130837686;

  public static final int old_forest = 2130837687;

  public static final int old_gold = 2130837688;

  public static final int old_green = 2130837689;

  public static final int old_night = 2130837690;

  public static final int old_orange = 2130837691;

  public static final int old_screte = 2130837692;

  public static final int old_yellowing = 2130837693;

  /**
   * page_0 through page_4 hold five consecutive ints, 2130837694 to 2130837698, so page_4 - page_0
   * is 4. Any arithmetic across them holds only while these five keep consecutive values.
   */
  public static final int page_0 = 2130837694;

  public static final int page_1 = 2130837695;

  public static final int page_2 = 2130837696;

  public static final int page_3 = 2130837697;

  public static final int page_4 = 2130837698;

  public static final int pb_center = 2130837699;

  public static final int photo_normal_bg = 2130837700;

  public static final int photo_press_pg = 2130837701;

  public static final int popup_bg = 2130837702;

  public static final int seekbar_bar = 2130837703;

  public static final int seekbar_bg = 2130837704;

  public static final int selector_act_takepic_bg = 2130837705;

  public static final int selector_dia_bt_bg = 2130837706;

  public static final int selector_lv_bg = 2130837707;

  public static final int selector_picture_bottom_txt = 2130837708;

  public static final int selector_transparent_gray = 2130837709;

  public static final int set_guide = 2130837710;

  public static final int set_more_down = 2130837711;

  public static final int set_more_right = 2130837712;

  public static final int set_not_selected = 2130837713;

  public static final int set_selected = 2130837714;

  public static final int set_text_bg = 2130837715;

  public static final int setting = 2130837716;

  public static final int setting_bg = 2130837717;

  /**
   * Because the fields are constant expressions, each can serve as a case label in a switch over
   * an int id. This works for all 277 because no two share a value.
   */
  public static final int shape_circle_gary = 2130837718;

  public static final int shape_circle_gary_deep = 2130837719;

  public static final int shape_circle_red = 2130837720;

  public static final int shape_gray_rec = 2130837721;

  public static final int shape_oval_solid_red = 2130837722;

  public static final int shape_rec_black = 2130837723;

  public static final int shape_rec_black2 = 2130837724;

  public static final int shape_rec_gray = 2130837725;

  public static final int shape_rec_gray_bg = 2130837726;

  public static final int shape_rec_gray_deep = 2130837727;

  public static final int shape_rec_gray_trans = 2130837728;

  public static final int shape_rec_white_2stroke = 2130837729;

  public static final int shape_rect_deep_gray = 2130837730;

  public static final int shape_rect_shadow = 2130837731;

  public static final int shape_right_anc = 2130837732;

  public static final int shape_share_bg = 2130837733;

  public static final int shape_virtical_gray = 2130837734;

  public static final int skin_black = 2130837735;

  public static final int skin_fresh = 2130837736;

  public static final int skin_hotclip = 2130837737;

  public static final int skin_nature = 2130837738;

  public static final int skin_red = 2130837739;

  public static final int skin_smooth = 2130837740;

  public static final int skin_sweet = 2130837741;

  public static final int skin_warm = 2130837742;

  public static final int skin_white = 2130837743;

  public static final int slide_left = 2130837744;

  public static final int slide_left_1 = 2130837745;

  public static final int slide_left_2 = 2130837746;

  public static final int slide_left_3 = 2130837747;

  public static final int slide_left_bg = 2130837748;

  public static final int slide_right = 2130837749;

  public static final int soft = 2130837750;

  public static final int splash_app_copyright = 2130837751;

  public static final int splash_app_txt = 2130837752;

  public static final int splash_bg = 2130837753;

  public static final int sunlight = 2130837754;

  public static final int takepic = 2130837755;

  public static final int takepic_press = 2130837756;

  public static final int tip = 2130837757;

  public static final int title_shadow = 2130837758;

  public static final int titlebar_back = 2130837759;

  public static final int toolbar_overflow = 2130837760;

  public static final int unlock = 2130837761;

  public static final int voice = 2130837762;

  public static final int voice_normal_bg = 2130837763;

  public static final int voice_press_bg = 2130837764;

  /**
   * The double underscore in the vpi__ names is an ordinary legal Java identifier character
   * sequence, and callers must use it exactly as written.
   */
  public static final int vpi__tab_indicator = 2130837765;

  public static final int vpi__tab_selected_focused_holo = 2130837766;

  public static final int vpi__tab_selected_holo = 2130837767;

  public static final int vpi__tab_selected_pressed_holo = 2130837768;

  public static final int vpi__tab_unselected_focused_holo = 2130837769;

  public static final int vpi__tab_unselected_holo = 2130837770;

  public static final int vpi__tab_unselected_pressed_holo = 2130837771;

  public static final int warm = 2130837772;

  public static final int warm_cold = 2130837773;

  public static final int warm_equilibrium = 2130837774;

  public static final int warm_medium_cold = 2130837775;

  public static final int warm_medium_warm = 2130837776;

  public static final int warm_small_cold = 2130837777;

  public static final int warm_small_warm = 2130837778;

  /**
   * warm_warm, at 2130837779, ends the part of the list whose names are in alphabetical order.
   */
  public static final int warm_warm = 2130837779;

  /**
   * This name breaks the alphabetical order of the constants above it, yet its value 2130837780 is
   * still one past warm_warm. Numeric order follows declaration position, not name order. It is
   * the largest id, 0x7F020114 in hex, which leaves 2147483647 - 2130837780 = 16645867 below
   * Integer.MAX_VALUE, so every id here is a positive int.
   */
  public static final int notification_template_icon_bg = 2130837780;
}

/*
 * Declares the program's named integer ids, each a public static final int, in a class with no
 * methods, no instances and no mutable state. The values shown start at 2131296258 and end at
 * 2131298912. In the order shown they generally rise, and the names follow character-code order:
 * capitals (65 to 90) sort before the underscore (95), which sorts before lower-case letters (97
 * to 122). The values are not packed; many integers inside that band belong to no field here, so
 * no id may be derived by adding an offset to another unless the run is checked first. Several
 * runs with numeric suffixes sort as text rather than as numbers, which breaks index arithmetic.
 */
package cn.nordalix.combine;

/**
 * Each field is static, final and set from a constant expression, so Java treats it as a
 * compile-time constant. Referencing classes copy the number into their own bytecode, which means
 * a changed value here does not reach callers until they are recompiled. The same property lets
 * the fields serve as switch case labels and annotation arguments. The class is final and its only
 * constructor is private, so it can neither be subclassed nor instantiated.
 */
public final class R$id {
  /**
   * This is the first field and the lowest value shown. Names starting with capitals are listed
   * first because capital letters have lower character codes than lower-case ones. The values
   * follow that listing: BOTTOM_END is 2131296258 and BOTTOM_START is 2131296259.
   */
  public static final int BOTTOM_END = 2131296258;
  
  /**
   * BOTTOM_START is exactly BOTTOM_END plus one, because "END" sorts before "START". The same
   * holds for TOP_END and TOP_START, so in both pairs the END id is the smaller number.
   */
  public static final int BOTTOM_START = 2131296259;
  
  /**
   * The four BaseQuickAdapter_ fields take 2131296260 through 2131296263 without a gap. They
   * follow BOTTOM_START because the second letter decides the order: 'O' (79) sorts before 'a'
   * (97).
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296260;
  
  public static final int BaseQuickAdapter_dragging_support = 2131296261;
  
  public static final int BaseQuickAdapter_swiping_support = 2131296262;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131296263;
  
  /**
   * CENTER (2131296264) and center (2131296523) are separate fields with different values, because
   * Java names are case-sensitive. A comparison against CENTER never matches a value taken from
   * center. The same holds for LEFT and left, and for RIGHT and right.
   */
  public static final int CENTER = 2131296264;
  
  /**
   * LEFT is 2131296267, three above CENTER. No field here holds 2131296265 or 2131296266, so
   * counting up from CENTER by one reaches no other constant. The lower-case left is 2131297128,
   * far from this value.
   */
  public static final int LEFT = 2131296267;
  
  /**
   * RIGHT is 2131296269, two above LEFT, and no field here holds 2131296268. The lower-case right
   * is 2131297658.
   */
  public static final int RIGHT = 2131296269;
  
  /**
   * TOP_END is 2131296272. It is unrelated by value to the lower-case top (2131298001) and bottom
   * (2131296393).
   */
  public static final int TOP_END = 2131296272;
  
  /**
   * TOP_START is 2131296273, one above TOP_END. The next field, ac_spinner, is 2131296276, so
   * 2131296274 and 2131296275 belong to no field here.
   */
  public static final int TOP_START = 2131296273;
  
  /**
   * ac_spinner (2131296276) sorts ahead of the accessibility_ names because its third character
   * '_' (95) has a lower code than 'c' (99).
   */
  public static final int ac_spinner = 2131296276;
  
  /**
   * accessibility_action_clickable_span is 2131296278, just below the custom-action run. A range
   * test for the custom actions must start at 2131296279, not at this field.
   */
  public static final int accessibility_action_clickable_span = 2131296278;
  
  /**
   * accessibility_custom_action_0 to _31 are 32 fields on 32 consecutive values, 2131296279 to
   * 2131296310. They are ordered by name as text: _0, _1, _10 to _19, _2, _20 to _29, _3, _30,
   * _31, _4 to _9. Adding an index n to _0 gives _n only for n of 0 and 1. For example, _0 + 2
   * gives 2131296281, which is _10. Use the whole run's lowest value (_0) and highest value (_9)
   * as bounds instead.
   */
  public static final int accessibility_custom_action_0 = 2131296279;
  
  public static final int accessibility_custom_action_1 = 2131296280;
  
  /**
   * _10 is 2131296281, directly after _1 (2131296280), because the text "10" sorts before "2".
   */
  public static final int accessibility_custom_action_10 = 2131296281;
  
  public static final int accessibility_custom_action_11 = 2131296282;
  
  public static final int accessibility_custom_action_12 = 2131296283;
  
  public static final int accessibility_custom_action_13 = 2131296284;
  
  public static final int accessibility_custom_action_14 = 2131296285;
  
  public static final int accessibility_custom_action_15 = 2131296286;
  
  public static final int accessibility_custom_action_16 = 2131296287;
  
  public static final int accessibility_custom_action_17 = 2131296288;
  
  public static final int accessibility_custom_action_18 = 2131296289;
  
  public static final int accessibility_custom_action_19 = 2131296290;
  
  /**
   * _2 is 2131296291, twelve above _0, because the ten ids _10 to _19 sit between _1 and _2.
   */
  public static final int accessibility_custom_action_2 = 2131296291;
  
  public static final int accessibility_custom_action_20 = 2131296292;
  
  public static final int accessibility_custom_action_21 = 2131296293;
  
  public static final int accessibility_custom_action_22 = 2131296294;
  
  public static final int accessibility_custom_action_23 = 2131296295;
  
  public static final int accessibility_custom_action_24 = 2131296296;
  
  public static final int accessibility_custom_action_25 = 2131296297;
  
  public static final int accessibility_custom_action_26 = 2131296298;
  
  public static final int accessibility_custom_action_27 = 2131296299;
  
  public static final int accessibility_custom_action_28 = 2131296300;
  
  public static final int accessibility_custom_action_29 = 2131296301;
  
  /**
   * _3 is 2131296302. It directly follows _29, since _20 to _29 occupy 2131296292 to 2131296301.
   */
  public static final int accessibility_custom_action_3 = 2131296302;
  
  /**
   * _30 (2131296303) and _31 (2131296304) sit between _3 and _4. So the highest-numbered name is
   * not the highest value, and _31 + 1 gives _4.
   */
  public static final int accessibility_custom_action_30 = 2131296303;
  
  public static final int accessibility_custom_action_31 = 2131296304;
  
  /**
   * _4 is 2131296305. From here _4 to _9 do step by one, but they start 26 values above _0, not 4.
   */
  public static final int accessibility_custom_action_4 = 2131296305;
  
  public static final int accessibility_custom_action_5 = 2131296306;
  
  public static final int accessibility_custom_action_6 = 2131296307;
  
  public static final int accessibility_custom_action_7 = 2131296308;
  
  public static final int accessibility_custom_action_8 = 2131296309;
  
  /**
   * _9 holds 2131296310, the top of the run, and the next value, 2131296311, is acet_number_input.
   * So a test of 2131296279 through 2131296310 inclusive accepts exactly the 32 custom-action ids.
   */
  public static final int accessibility_custom_action_9 = 2131296310;
  
  public static final int acet_number_input = 2131296311;
  
  /**
   * action (2131296315) comes before action0 (2131296316) because a name that is a prefix of
   * another sorts first. Of the two, only action0 is followed by a digit.
   */
  public static final int action = 2131296315;
  
  public static final int action0 = 2131296316;
  
  /**
   * action_bar is 2131296318, and no field here holds 2131296317. The action_bar_ group runs
   * without gaps up to action_bar_title at 2131296324.
   */
  public static final int action_bar = 2131296318;
  
  public static final int action_bar_activity_content = 2131296319;
  
  public static final int action_bar_container = 2131296320;
  
  public static final int action_bar_root = 2131296321;
  
  public static final int action_bar_spinner = 2131296322;
  
  public static final int action_bar_subtitle = 2131296323;
  
  public static final int action_bar_title = 2131296324;
  
  /**
   * action_batch is 2131296325 and action_cancel is 2131296328. No field here takes 2131296326 or
   * 2131296327, so gaps like this cannot be filled by counting.
   */
  public static final int action_batch = 2131296325;
  
  public static final int action_cancel = 2131296328;
  
  public static final int action_confirm = 2131296329;
  
  public static final int action_container = 2131296330;
  
  public static final int action_context_bar = 2131296331;
  
  public static final int action_delete = 2131296332;
  
  public static final int action_divider = 2131296334;
  
  public static final int action_done = 2131296335;
  
  public static final int action_edit = 2131296336;
  
  public static final int action_image = 2131296338;
  
  public static final int action_manage_organization = 2131296339;
  
  public static final int action_menu_divider = 2131296340;
  
  public static final int action_menu_presenter = 2131296341;
  
  /**
   * action_mode_bar, action_mode_bar_stub and action_mode_close_button take 2131296342 to
   * 2131296344. The stub id is the bar id plus one only because nothing sorts between these two
   * names.
   */
  public static final int action_mode_bar = 2131296342;
  
  public static final int action_mode_bar_stub = 2131296343;
  
  public static final int action_mode_close_button = 2131296344;
  
  /**
   * action_need_repair_again is 2131296346. 2131296345 belongs to no field shown, so it sits two
   * above action_mode_close_button.
   */
  public static final int action_need_repair_again = 2131296346;
  
  public static final int action_open_or_share_file = 2131296348;
  
  public static final int action_print = 2131296349;
  
  public static final int action_reject_receive_house = 2131296350;
  
  public static final int action_report = 2131296351;
  
  public static final int action_request_list_count = 2131296352;
  
  public static final int action_save = 2131296353;
  
  public static final int action_search = 2131296355;
  
  public static final int action_select = 2131296356;
  
  public static final int action_set_all_read = 2131296357;
  
  public static final int action_sort = 2131296359;
  
  public static final int action_submit = 2131296360;
  
  public static final int action_text = 2131296361;
  
  public static final int actions = 2131296362;
  
  /**
   * activity_chooser_view_content (2131296363) and activity_select_building (2131296365) are two
   * apart. Fields sharing a prefix therefore need not hold neighbouring values.
   */
  public static final int activity_chooser_view_content = 2131296363;
  
  public static final int activity_select_building = 2131296365;
  
  public static final int activity_statistics_new = 2131296366;
  
  public static final int add = 2131296367;
  
  /**
   * alertTitle is 2131296370. Its capital T matters only against names sharing "alert"; against
   * add (2131296367) the deciding letters are 'l' and 'd'.
   */
  public static final int alertTitle = 2131296370;
  
  public static final int allsize_textview = 2131296372;
  
  /**
   * always is 2131296373. The related-looking names never (2131297489), ifRoom (2131296840),
   * withText (2131298891) and collapseActionView (2131296548) are scattered, so no arithmetic
   * relation links them.
   */
  public static final int always = 2131296373;
  
  public static final int app_bar_layout = 2131296374;
  
  public static final int appsize_textview = 2131296377;
  
  public static final int area_crumb_filter_view = 2131296378;
  
  public static final int area_list_filter_view = 2131296380;
  
  /**
   * async (2131296381), blocking (2131296391) and forever (2131296758) are likewise far apart.
   * Code mapping between them must name each constant.
   */
  public static final int async = 2131296381;
  
  public static final int audioWave = 2131296382;
  
  public static final int auto = 2131296383;
  
  public static final int baseline = 2131296388;
  
  public static final int beginning = 2131296389;
  
  public static final int bg_layout = 2131296390;
  
  public static final int blocking = 2131296391;
  
  /**
   * both_month_week_view (2131296392) lies far below only_month_view (2131297518) and
   * only_week_view (2131297519), so the three do not form a range.
   */
  public static final int both_month_week_view = 2131296392;
  
  /**
   * bottom is 2131296393, one above both_month_week_view. It has no numeric tie to BOTTOM_END or
   * BOTTOM_START.
   */
  public static final int bottom = 2131296393;
  
  public static final int bottomLayout = 2131296394;
  
  /**
   * btn is 2131296395. It is a prefix of every btn name after it, so it sorts first among them.
   */
  public static final int btn = 2131296395;
  
  /**
   * btnCommit (2131296396) precedes btn_about_us (2131296397) because capital C (67) sorts before
   * the underscore (95).
   */
  public static final int btnCommit = 2131296396;
  
  public static final int btn_about_us = 2131296397;
  
  public static final int btn_add_issue = 2131296399;
  
  public static final int btn_add_record = 2131296400;
  
  public static final int btn_appoint = 2131296401;
  
  public static final int btn_ble_device_list = 2131296405;
  
  public static final int btn_blue = 2131296406;
  
  public static final int btn_bottom = 2131296407;
  
  /**
   * btn_cancel (2131296408) is distinct from cancel_button (2131296482), tv_cancel (2131298112)
   * and tvCancel (2131298014). Each name carries its own value, so matching on one never catches
   * the others.
   */
  public static final int btn_cancel = 2131296408;
  
  public static final int btn_category_attachment = 2131296411;
  
  public static final int btn_check_abnormal = 2131296412;
  
  public static final int btn_check_no_problem = 2131296413;
  
  public static final int btn_check_normal = 2131296414;
  
  /**
   * btn_confirm (2131296418) likewise differs from confirm_button (2131296553), tv_confirm
   * (2131298174) and tvConfirm (2131298018).
   */
  public static final int btn_confirm = 2131296418;
  
  public static final int btn_delete = 2131296420;
  
  public static final int btn_delete_issue = 2131296421;
  
  public static final int btn_done = 2131296424;
  
  public static final int btn_go_to_see = 2131296430;
  
  public static final int btn_more_project = 2131296432;
  
  public static final int btn_next = 2131296434;
  
  public static final int btn_pass_request = 2131296439;
  
  public static final int btn_privacy_policy = 2131296440;
  
  public static final int btn_record_audio = 2131296443;
  
  public static final int btn_reject_request = 2131296445;
  
  public static final int btn_remove_member = 2131296446;
  
  public static final int btn_request = 2131296448;
  
  public static final int btn_reset = 2131296449;
  
  public static final int btn_retry = 2131296450;
  
  public static final int btn_save = 2131296451;
  
  public static final int btn_select_multi_area = 2131296453;
  
  public static final int btn_select_multi_category = 2131296454;
  
  public static final int btn_select_project = 2131296455;
  
  public static final int btn_select_single_area = 2131296456;
  
  public static final int btn_select_single_category = 2131296457;
  
  /**
   * btn_select_single_category_2 (2131296458) directly follows btn_select_single_category
   * (2131296457), because the unsuffixed name is its prefix.
   */
  public static final int btn_select_single_category_2 = 2131296458;
  
  /**
   * btn_select_user_1 (2131296460) and btn_select_user_2 (2131296461) are adjacent, so _1 + 1
   * gives _2; with single-digit suffixes, text order and number order agree. 2131296459 belongs to
   * no field here.
   */
  public static final int btn_select_user_1 = 2131296460;
  
  public static final int btn_select_user_2 = 2131296461;
  
  public static final int btn_sign_save = 2131296462;
  
  public static final int btn_submit = 2131296464;
  
  public static final int btn_take_photo = 2131296465;
  
  public static final int btn_term_of_service = 2131296466;
  
  public static final int btn_webview_common = 2131296467;
  
  public static final int btn_webview_jsbridge = 2131296468;
  
  public static final int btn_white = 2131296469;
  
  public static final int building_issue_pop_item_bg_shadow = 2131296470;
  
  public static final int buttonPanel = 2131296472;
  
  /**
   * calendarView (2131296473) and calendar_view (2131296476) are different ids. Capital V (86)
   * sorts before the underscore, so calendarView comes ahead of calendar_grid (2131296474) and
   * calendar_layout (2131296475).
   */
  public static final int calendarView = 2131296473;
  
  public static final int calendar_grid = 2131296474;
  
  public static final int calendar_layout = 2131296475;
  
  /**
   * calendar_view is three above calendarView. Confusing the two names yields a different number,
   * not an error at compile time.
   */
  public static final int calendar_view = 2131296476;
  
  /**
   * cancel_action, cancel_bg, cancel_button and cancel_imageview hold 2131296480 to 2131296483
   * with no gap.
   */
  public static final int cancel_action = 2131296480;
  
  public static final int cancel_bg = 2131296481;
  
  public static final int cancel_button = 2131296482;
  
  public static final int cancel_imageview = 2131296483;
  
  /**
   * card_create_by_demo (2131296484), card_create_by_self (2131296485) and card_create_group
   * (2131296486) are consecutive. card_item then jumps to 2131296488.
   */
  public static final int card_create_by_demo = 2131296484;
  
  public static final int card_create_by_self = 2131296485;
  
  public static final int card_create_group = 2131296486;
  
  public static final int card_item = 2131296488;
  
  public static final int card_select_group = 2131296489;
  
  public static final int cardview_custom_setting = 2131296490;
  
  public static final int category_check_item_list_filter_view = 2131296492;
  
  public static final int category_checkitem_crumb = 2131296493;
  
  public static final int category_type_filter_view = 2131296497;
  
  /**
   * cb is 2131296498, the lowest of the names that begin with cb. The cb_ fields after it reach
   * 2131296521 (cb_task) with several gaps.
   */
  public static final int cb = 2131296498;
  
  public static final int cb_check_all = 2131296500;
  
  public static final int cb_edit = 2131296503;
  
  public static final int cb_extended = 2131296504;
  
  public static final int cb_homeowner_had_receive_house = 2131296508;
  
  public static final int cb_homeowner_had_receive_key = 2131296509;
  
  public static final int cb_indicate = 2131296510;
  
  public static final int cb_issue = 2131296511;
  
  public static final int cb_item = 2131296512;
  
  public static final int cb_never_hint_again = 2131296515;
  
  public static final int cb_person_select = 2131296518;
  
  public static final int cb_select = 2131296519;
  
  public static final int cb_select_all = 2131296520;
  
  public static final int cb_task = 2131296521;
  
  /**
   * center is 2131296523, and centerCrop follows at 2131296524 because center is its prefix.
   * fitCenter (2131296733) and fitXY (2131296735) sit far away.
   */
  public static final int center = 2131296523;
  
  public static final int centerCrop = 2131296524;
  
  public static final int cet_comment = 2131296527;
  
  public static final int check_squad_filter_view = 2131296531;
  
  public static final int check_time_filter_view = 2131296532;
  
  /**
   * checkbox (2131296534) and checked (2131296535) are adjacent only by spelling. unchecked is
   * 2131298755 and selected is 2131297815.
   */
  public static final int checkbox = 2131296534;
  
  public static final int checked = 2131296535;
  
  public static final int checker_filter_view = 2131296536;
  
  /**
   * chip is 2131296537. chip1 to chip3 follow at 2131296538 to 2131296540, and chip_group at
   * 2131296541.
   */
  public static final int chip = 2131296537;
  
  /**
   * chip + n equals chipn for n from 1 to 3. With one-digit suffixes and nothing sorting between
   * them, the run is unbroken.
   */
  public static final int chip1 = 2131296538;
  
  public static final int chip2 = 2131296539;
  
  public static final int chip3 = 2131296540;
  
  public static final int chip_group = 2131296541;
  
  public static final int chronometer = 2131296542;
  
  public static final int clear_text = 2131296544;
  
  public static final int collapseActionView = 2131296548;
  
  public static final int collapsing_toolbar_layout = 2131296549;
  
  /**
   * column (2131296550) and column_reverse (2131296551) are adjacent. row (2131297691) and
   * row_reverse (2131297693), by contrast, have row_index_key (2131297692) between them.
   */
  public static final int column = 2131296550;
  
  /**
   * Adding one to a base id to get its _reverse id works for column only. For row it yields
   * row_index_key.
   */
  public static final int column_reverse = 2131296551;
  
  public static final int company_filterview = 2131296552;
  
  public static final int confirm_button = 2131296553;
  
  /**
   * container is 2131296554, directly before content (2131296555). content_container (2131296558),
   * fl_container (2131296740) and frag_container (2131296762) are all separate values.
   */
  public static final int container = 2131296554;
  
  public static final int content = 2131296555;
  
  public static final int contentPanel = 2131296556;
  
  public static final int content_box = 2131296557;
  
  public static final int content_container = 2131296558;
  
  public static final int content_layout = 2131296559;
  
  public static final int content_textview = 2131296560;
  
  /**
   * coordinator (2131296562) and coordinator_layout (2131296563) are different ids, one apart.
   */
  public static final int coordinator = 2131296562;
  
  public static final int coordinator_layout = 2131296563;
  
  public static final int cpb_progress = 2131296564;
  
  /**
   * crumb_back, crumb_icon, crumb_layout and crumb_name take 2131296569 to 2131296572. crumb_view
   * is 2131296574, leaving 2131296573 to no field here.
   */
  public static final int crumb_back = 2131296569;
  
  public static final int crumb_icon = 2131296570;
  
  public static final int crumb_layout = 2131296571;
  
  public static final int crumb_name = 2131296572;
  
  public static final int crumb_view = 2131296574;
  
  public static final int custom = 2131296576;
  
  public static final int customPanel = 2131296577;
  
  public static final int custom_bar_chart = 2131296578;
  
  public static final int cut = 2131296580;
  
  /**
   * The cv_ fields spread from 2131296582 to 2131296621 with wide gaps. For example,
   * cv_all_feature_disable_hint and cv_bottom (2131296595) are thirteen apart.
   */
  public static final int cv_all_feature_disable_hint = 2131296582;
  
  public static final int cv_bottom = 2131296595;
  
  public static final int cv_check_hint = 2131296599;
  
  public static final int cv_current_area_path_root = 2131296603;
  
  public static final int cv_record_message = 2131296609;
  
  public static final int cv_record_wave_and_time = 2131296610;
  
  public static final int cv_release_cancel_hint = 2131296611;
  
  public static final int cv_repair_hint = 2131296613;
  
  public static final int cv_see_issue_list = 2131296616;
  
  public static final int cv_see_photo_library = 2131296617;
  
  public static final int cv_view_issue_corrective = 2131296621;
  
  /**
   * dataBinding (2131296622) has no numeric link to BaseQuickAdapter_databinding_support
   * (2131296260).
   */
  public static final int dataBinding = 2131296622;
  
  /**
   * datePicker (2131296625) and date_picker (2131296626) are adjacent but distinct. Capital P
   * sorts before the underscore, so the camel-case name comes first.
   */
  public static final int datePicker = 2131296625;
  
  /**
   * date_picker_actions follows at 2131296627 because date_picker is its prefix.
   */
  public static final int date_picker = 2131296626;
  
  public static final int date_picker_actions = 2131296627;
  
  public static final int decor_content_parent = 2131296629;
  
  public static final int default_activity_button = 2131296630;
  
  /**
   * design_bottom_sheet through design_navigation_view hold 2131296635 to 2131296639
   * consecutively.
   */
  public static final int design_bottom_sheet = 2131296635;
  
  public static final int design_menu_item_action_area = 2131296636;
  
  public static final int design_menu_item_action_area_stub = 2131296637;
  
  public static final int design_menu_item_text = 2131296638;
  
  public static final int design_navigation_view = 2131296639;
  
  public static final int destroy_time_filter_view = 2131296640;
  
  public static final int dialog_button = 2131296643;
  
  /**
   * disableHome is 2131296646. homeAsUp (2131296832), useLogo (2131298761) and showCustom,
   * showHome, showTitle (2131297818 to 2131297820) are spread out. Only the three show fields are
   * consecutive.
   */
  public static final int disableHome = 2131296646;
  
  public static final int divider = 2131296647;
  
  public static final int download_info_progress = 2131296649;
  
  public static final int dropdown_menu = 2131296653;
  
  public static final int editView = 2131296654;
  
  public static final int edit_desc = 2131296656;
  
  public static final int edit_query = 2131296658;
  
  public static final int edit_record_desc = 2131296659;
  
  public static final int edt_input = 2131296660;
  
  public static final int edt_search = 2131296661;
  
  public static final int enable_service_text = 2131296664;
  
  /**
   * end is 2131296665 and start is 2131297871. Unlike BOTTOM_END and BOTTOM_START, these two are
   * not neighbours.
   */
  public static final int end = 2131296665;
  
  public static final int end_padder = 2131296666;
  
  /**
   * The epoxy_ fields are 2131296669, 2131296670, 2131296673, 2131296674 and 2131296675. The gap
   * after 2131296670 means the five cannot be enumerated by counting from the first.
   */
  public static final int epoxy_model_group_child_container = 2131296669;
  
  public static final int epoxy_recycler_view_child_initial_size_id = 2131296670;
  
  public static final int epoxy_saved_view_style = 2131296673;
  
  public static final int epoxy_touch_helper_selection_status = 2131296674;
  
  public static final int epoxy_visibility_tracker = 2131296675;
  
  public static final int et_desc = 2131296680;
  
  public static final int et_filter = 2131296685;
  
  public static final int et_group_name = 2131296686;
  
  public static final int et_issue_describe = 2131296688;
  
  public static final int et_issue_description = 2131296689;
  
  public static final int et_name = 2131296693;
  
  /**
   * et_new_password (2131296694) and et_new_password_again (2131296695) are adjacent.
   * et_old_password is 2131296697, because et_not_pass_desc (2131296696) sorts between them.
   */
  public static final int et_new_password = 2131296694;
  
  public static final int et_new_password_again = 2131296695;
  
  public static final int et_not_pass_desc = 2131296696;
  
  /**
   * et_old_password sits two above et_new_password_again, not one.
   */
  public static final int et_old_password = 2131296697;
  
  public static final int et_recognize_result = 2131296702;
  
  public static final int et_search = 2131296703;
  
  public static final int et_search_person = 2131296704;
  
  public static final int et_text = 2131296706;
  
  public static final int etv_area_name = 2131296712;
  
  public static final int etv_category_name = 2131296713;
  
  public static final int expand = 2131296715;
  
  public static final int expand_activities_button = 2131296716;
  
  public static final int expanded_menu = 2131296717;
  
  public static final int fade = 2131296719;
  
  /**
   * fake_navigation_layout, fake_navigation_view, fake_status_layout and fake_status_view hold
   * 2131296720 to 2131296723. Within each pair, the layout id is the view id minus one.
   */
  public static final int fake_navigation_layout = 2131296720;
  
  public static final int fake_navigation_view = 2131296721;
  
  public static final int fake_status_layout = 2131296722;
  
  public static final int fake_status_view = 2131296723;
  
  public static final int fbl_desc_quick_selection = 2131296724;
  
  /**
   * fill (2131296726) and filled (2131296729) are three apart. Being a prefix puts fill first, but
   * it does not make the two adjacent.
   */
  public static final int fill = 2131296726;
  
  public static final int filled = 2131296729;
  
  /**
   * fitCenter is 2131296733 and fitXY is 2131296735. They do not sit next to center or centerCrop.
   */
  public static final int fitCenter = 2131296733;
  
  public static final int fitXY = 2131296735;
  
  public static final int fixed = 2131296736;
  
  /**
   * The fl_ fields run from 2131296738 to 2131296749 with one gap: no field holds 2131296742,
   * between fl_fragment_container and fl_num_show.
   */
  public static final int fl_board_container = 2131296738;
  
  public static final int fl_bottom_bar = 2131296739;
  
  public static final int fl_container = 2131296740;
  
  /**
   * fl_fragment_container (2131296741) differs from fragment_container (2131296769),
   * frag_container (2131296762) and frg_container (2131296791).
   */
  public static final int fl_fragment_container = 2131296741;
  
  public static final int fl_num_show = 2131296743;
  
  public static final int fl_photo_item = 2131296744;
  
  public static final int fl_root = 2131296745;
  
  public static final int fl_search_bar = 2131296746;
  
  public static final int fl_sync_task = 2131296747;
  
  public static final int fl_title_activity_root = 2131296748;
  
  public static final int fl_webview_root = 2131296749;
  
  /**
   * flexBoxLayout (2131296750) precedes flex_end (2131296751) and flex_start (2131296752), because
   * capital B sorts before the underscore.
   */
  public static final int flexBoxLayout = 2131296750;
  
  public static final int flex_end = 2131296751;
  
  public static final int flex_start = 2131296752;
  
  public static final int flip_view_card = 2131296753;
  
  public static final int floating = 2131296754;
  
  public static final int forever = 2131296758;
  
  public static final int frag_account_setting = 2131296760;
  
  public static final int frag_container = 2131296762;
  
  public static final int frag_select_project = 2131296765;
  
  public static final int frag_statistics_main = 2131296766;
  
  public static final int frag_web_view = 2131296767;
  
  /**
   * fragmentLayout (2131296768) comes just before fragment_container (2131296769), since L (76)
   * sorts before '_' (95). frameContent is 2131296770.
   */
  public static final int fragmentLayout = 2131296768;
  
  public static final int fragment_container = 2131296769;
  
  public static final int frameContent = 2131296770;
  
  public static final int frame_add_issue = 2131296773;
  
  public static final int frame_layout_container = 2131296775;
  
  public static final int frg_container = 2131296791;
  
  public static final int ghost_view = 2131296794;
  
  public static final int ghost_view_holder = 2131296795;
  
  /**
   * gone (2131296798), invisible (2131296876) and visible (2131298878) are three unrelated values.
   * None can be computed from another.
   */
  public static final int gone = 2131296798;
  
  public static final int group_divider = 2131296799;
  
  public static final int gv_containerActionSheetDialog = 2131296816;
  
  public static final int gv_issue_photo = 2131296817;
  
  public static final int gv_photo = 2131296821;
  
  public static final int gv_record_photo = 2131296823;
  
  /**
   * hms_message_text, hms_progress_bar and hms_progress_text take 2131296828 to 2131296830
   * consecutively.
   */
  public static final int hms_message_text = 2131296828;
  
  public static final int hms_progress_bar = 2131296829;
  
  public static final int hms_progress_text = 2131296830;
  
  /**
   * home (2131296831) and homeAsUp (2131296832) are adjacent because home is a prefix of homeAsUp.
   */
  public static final int home = 2131296831;
  
  public static final int homeAsUp = 2131296832;
  
  public static final int house_layout_view_issue_operation = 2131296833;
  
  public static final int house_shadowlayout = 2131296834;
  
  public static final int ic_to_left = 2131296835;
  
  public static final int ic_to_right = 2131296836;
  
  public static final int icl_issue_color = 2131296837;
  
  public static final int icon = 2131296838;
  
  public static final int icon_group = 2131296839;
  
  /**
   * ifRoom is 2131296840, between icon_group (2131296839) and ig_sign (2131296841). Its neighbours
   * are set by spelling alone.
   */
  public static final int ifRoom = 2131296840;
  
  public static final int ig_sign = 2131296841;
  
  /**
   * image is 2131296842. The image_ fields after it reach 2131296869 with gaps at 2131296850,
   * 2131296852, 2131296856 and 2131296861.
   */
  public static final int image = 2131296842;
  
  public static final int image_accompanying_sign = 2131296843;
  
  public static final int image_area = 2131296844;
  
  public static final int image_check = 2131296845;
  
  public static final int image_check_status = 2131296846;
  
  public static final int image_detail_sign = 2131296847;
  
  public static final int image_dial_leader_repairers = 2131296848;
  
  public static final int image_dial_repair_follow = 2131296849;
  
  public static final int image_filter = 2131296851;
  
  public static final int image_icon = 2131296853;
  
  public static final int image_indication = 2131296854;
  
  public static final int image_inspection_object_detail = 2131296855;
  
  public static final int image_logo = 2131296857;
  
  public static final int image_module = 2131296858;
  
  public static final int image_more_data = 2131296859;
  
  public static final int image_no_pass = 2131296860;
  
  public static final int image_owner_confirm = 2131296862;
  
  public static final int image_owner_sign = 2131296863;
  
  public static final int image_pass = 2131296864;
  
  public static final int image_pic = 2131296865;
  
  public static final int image_receive_key = 2131296866;
  
  public static final int image_stars = 2131296867;
  
  public static final int image_status = 2131296868;
  
  public static final int image_time = 2131296869;
  
  public static final int include_head = 2131296872;
  
  public static final int indeterminate = 2131296874;
  
  public static final int info = 2131296875;
  
  public static final int invisible = 2131296876;
  
  /**
   * issueDetailTopView_collapsed (2131296877) and issueDetailTopView_expand (2131296878) are
   * adjacent, collapsed first by spelling.
   */
  public static final int issueDetailTopView_collapsed = 2131296877;
  
  public static final int issueDetailTopView_expand = 2131296878;
  
  public static final int issue_status_filter_view = 2131296881;
  
  public static final int italic = 2131296882;
  
  public static final int item_touch_helper_previous_elevation = 2131296887;
  
  /**
   * ivArrow (2131296888) and iv_arrow (2131296909) are separate ids. ivArrow through ivSub
   * (2131296888 to 2131296895) precede every iv_ name because their capitals sort before the
   * underscore.
   */
  public static final int ivArrow = 2131296888;
  
  /**
   * ivClose is 2131296890 and iv_close is 2131296925. No field holds 2131296889, between ivArrow
   * and ivClose.
   */
  public static final int ivClose = 2131296890;
  
  public static final int ivIcon = 2131296891;
  
  public static final int ivLogo = 2131296892;
  
  public static final int ivPlus = 2131296893;
  
  public static final int ivSelected = 2131296894;
  
  public static final int ivSub = 2131296895;
  
  public static final int iv_add = 2131296896;
  
  public static final int iv_add_issue_by_check_item = 2131296898;
  
  public static final int iv_apartment_state = 2131296901;
  
  public static final int iv_app_download_qr_code = 2131296902;
  
  public static final int iv_app_icon = 2131296903;
  
  public static final int iv_area_icon = 2131296906;
  
  public static final int iv_arrow = 2131296909;
  
  public static final int iv_audio_icon = 2131296910;
  
  public static final int iv_audio_memo_icon = 2131296911;
  
  public static final int iv_back = 2131296912;
  
  public static final int iv_category_type_icon = 2131296918;
  
  public static final int iv_center_play_btn = 2131296919;
  
  public static final int iv_check_item_back = 2131296920;
  
  public static final int iv_check_item_detail = 2131296921;
  
  public static final int iv_check_item_icon = 2131296922;
  
  public static final int iv_checked = 2131296923;
  
  /**
   * iv_close, at 2131296925, is 35 above ivClose. Mixing the two names selects a different id.
   */
  public static final int iv_close = 2131296925;
  
  public static final int iv_crumb_icon = 2131296930;
  
  public static final int iv_custom = 2131296931;
  
  public static final int iv_delete = 2131296933;
  
  public static final int iv_delete_person = 2131296934;
  
  public static final int iv_detail = 2131296936;
  
  public static final int iv_dial = 2131296937;
  
  public static final int iv_dial_phone = 2131296938;
  
  public static final int iv_divider_line = 2131296940;
  
  public static final int iv_dotted_line = 2131296941;
  
  public static final int iv_drawing_icon = 2131296943;
  
  public static final int iv_edit_focus_column = 2131296944;
  
  public static final int iv_edit_module_board = 2131296945;
  
  public static final int iv_exchange = 2131296946;
  
  public static final int iv_expand = 2131296947;
  
  public static final int iv_expand_calendar = 2131296948;
  
  public static final int iv_file = 2131296949;
  
  public static final int iv_file_type = 2131296953;
  
  public static final int iv_filter = 2131296955;
  
  public static final int iv_filter_item_indicator = 2131296957;
  
  public static final int iv_group_checked = 2131296962;
  
  public static final int iv_has_children = 2131296963;
  
  public static final int iv_hint = 2131296964;
  
  public static final int iv_history = 2131296965;
  
  public static final int iv_icon = 2131296966;
  
  public static final int iv_iconActionSheetList = 2131296967;
  
  public static final int iv_image = 2131296968;
  
  public static final int iv_indicate = 2131296969;
  
  public static final int iv_indicator = 2131296970;
  
  public static final int iv_invitation_qr_code = 2131296971;
  
  public static final int iv_issue_desc = 2131296973;
  
  public static final int iv_issue_photo = 2131296976;
  
  public static final int iv_issue_state_color = 2131296977;
  
  public static final int iv_link_flip_switch = 2131296981;
  
  public static final int iv_menu_icon = 2131296984;
  
  public static final int iv_module_classify_add = 2131296986;
  
  public static final int iv_module_classify_delete = 2131296987;
  
  public static final int iv_module_icon = 2131296988;
  
  public static final int iv_more_operation = 2131296989;
  
  public static final int iv_no_salety = 2131296991;
  
  public static final int iv_notice_not_read_flag = 2131296993;
  
  public static final int iv_open_or_share_file = 2131296994;
  
  public static final int iv_operate = 2131296995;
  
  public static final int iv_phone = 2131296997;
  
  public static final int iv_photo = 2131296998;
  
  public static final int iv_photo_delete = 2131296999;
  
  public static final int iv_photo_item = 2131297000;
  
  public static final int iv_pic = 2131297001;
  
  public static final int iv_play_or_pause = 2131297002;
  
  public static final int iv_play_video = 2131297003;
  
  /**
   * iv_plus (2131297004) and ivPlus (2131296893) are different values despite the matching words.
   */
  public static final int iv_plus = 2131297004;
  
  public static final int iv_qr_code_flip_switch = 2131297006;
  
  public static final int iv_reduce = 2131297008;
  
  public static final int iv_repair_follower_icon = 2131297009;
  
  public static final int iv_repair_time_icon = 2131297011;
  
  public static final int iv_repairer_follower_icon = 2131297012;
  
  public static final int iv_repairer_icon = 2131297013;
  
  public static final int iv_repairer_time_icon = 2131297015;
  
  public static final int iv_right_arrow = 2131297016;
  
  public static final int iv_salety = 2131297018;
  
  public static final int iv_scan = 2131297019;
  
  public static final int iv_select = 2131297020;
  
  /**
   * iv_selected (2131297023) differs from ivSelected (2131296894). iv_selected_bg follows at
   * 2131297024.
   */
  public static final int iv_selected = 2131297023;
  
  public static final int iv_selected_bg = 2131297024;
  
  public static final int iv_show_category_info = 2131297028;
  
  public static final int iv_show_info = 2131297031;
  
  public static final int iv_show_item_arrow = 2131297032;
  
  public static final int iv_show_sign = 2131297034;
  
  public static final int iv_show_standard_info = 2131297035;
  
  public static final int iv_status = 2131297037;
  
  public static final int iv_stop = 2131297040;
  
  public static final int iv_sync = 2131297041;
  
  public static final int iv_sync_all = 2131297042;
  
  public static final int iv_sync_hint = 2131297043;
  
  public static final int iv_tab_hint = 2131297044;
  
  public static final int iv_tab_icon = 2131297045;
  
  public static final int iv_tip = 2131297051;
  
  public static final int iv_update_hint = 2131297052;
  
  public static final int iv_video_cover = 2131297054;
  
  public static final int iv_wait_deal_hint = 2131297055;
  
  /**
   * lLayout_rootActionSheetDialog (2131297059) and lLayout_rootProgressDialog (2131297060) come
   * before labeled (2131297061), because capital L (76) sorts before 'a' (97).
   */
  public static final int lLayout_rootActionSheetDialog = 2131297059;
  
  public static final int lLayout_rootProgressDialog = 2131297060;
  
  /**
   * labeled is 2131297061 and unlabeled is 2131298757. Negated names are not placed near their
   * plain forms.
   */
  public static final int labeled = 2131297061;
  
  public static final int largeLabel = 2131297062;
  
  public static final int layoutRoot = 2131297068;
  
  public static final int layout_add_desc = 2131297070;
  
  public static final int layout_board_progress = 2131297075;
  
  public static final int layout_check_item_tree = 2131297078;
  
  public static final int layout_classify_time_span = 2131297080;
  
  public static final int layout_container = 2131297081;
  
  public static final int layout_custom_check_item_label = 2131297082;
  
  public static final int layout_custom_setting = 2131297083;
  
  public static final int layout_drawing = 2131297084;
  
  public static final int layout_issue_add_audio_memo = 2131297086;
  
  public static final int layout_issue_condition = 2131297087;
  
  public static final int layout_issue_repair = 2131297088;
  
  public static final int layout_issue_state = 2131297089;
  
  public static final int layout_issue_status = 2131297090;
  
  public static final int layout_item_task_list = 2131297091;
  
  public static final int layout_label = 2131297092;
  
  public static final int layout_leader_repairer = 2131297093;
  
  public static final int layout_line = 2131297094;
  
  public static final int layout_main_add_desc = 2131297096;
  
  public static final int layout_main_add_photo = 2131297098;
  
  public static final int layout_main_not_pass = 2131297099;
  
  public static final int layout_more_detail = 2131297101;
  
  public static final int layout_more_issue = 2131297102;
  
  public static final int layout_no_data = 2131297103;
  
  public static final int layout_overview_time_span = 2131297105;
  
  public static final int layout_record = 2131297107;
  
  public static final int layout_repair = 2131297109;
  
  public static final int layout_repair_follow = 2131297110;
  
  public static final int layout_repair_person = 2131297111;
  
  public static final int layout_repair_time = 2131297112;
  
  public static final int layout_repairer_followers = 2131297113;
  
  public static final int layout_report = 2131297114;
  
  public static final int layout_select_area = 2131297115;
  
  public static final int layout_select_category = 2131297116;
  
  public static final int layout_select_check_item = 2131297117;
  
  public static final int layout_select_tile = 2131297118;
  
  public static final int layout_statistic_num = 2131297119;
  
  public static final int layout_status_time_span = 2131297120;
  
  /**
   * left is 2131297128. It is not reachable from LEFT (2131296267) by any small offset.
   */
  public static final int left = 2131297128;
  
  public static final int letter_list = 2131297130;
  
  /**
   * line is 2131297132, and line1 to line3 follow at 2131297133 to 2131297135, so line + n = linen
   * for n from 1 to 3.
   */
  public static final int line = 2131297132;
  
  public static final int line1 = 2131297133;
  
  public static final int line2 = 2131297134;
  
  public static final int line3 = 2131297135;
  
  public static final int linl_container = 2131297143;
  
  public static final int linl_desc_mp3s = 2131297144;
  
  public static final int linl_desc_record = 2131297145;
  
  public static final int linl_intime_finish = 2131297148;
  
  public static final int linl_intime_unfinish = 2131297149;
  
  public static final int linl_memo_mp3s = 2131297150;
  
  public static final int linl_my_record = 2131297151;
  
  public static final int linl_no_plan_end_on = 2131297153;
  
  public static final int linl_overtime_finish = 2131297154;
  
  public static final int linl_overtime_unfinish = 2131297155;
  
  public static final int linl_root = 2131297156;
  
  /**
   * listMode (2131297160) and tabMode (2131297901) share a suffix but no numeric relation.
   */
  public static final int listMode = 2131297160;
  
  public static final int list_item = 2131297161;
  
  public static final int list_side_bar = 2131297162;
  
  /**
   * llProgress (2131297164) and llSearchBox (2131297165) precede the ll_ names because capitals
   * sort before the underscore. ll_progress, at 2131297335, is a different id.
   */
  public static final int llProgress = 2131297164;
  
  public static final int llSearchBox = 2131297165;
  
  public static final int ll_accompanying_inspector_sign = 2131297166;
  
  public static final int ll_accompanying_sign = 2131297167;
  
  public static final int ll_add_audio = 2131297168;
  
  public static final int ll_add_file = 2131297169;
  
  public static final int ll_all_module = 2131297174;
  
  /**
   * ll_app_bar_scroll_root is 2131297177 yet appears before ll_apartment (2131297176), so here the
   * listed order does not ascend. By name, "apa" sorts before "app", which matches the values
   * rather than the listing. A pass that assumes each constant exceeds the one above it breaks at
   * this pair.
   */
  public static final int ll_app_bar_scroll_root = 2131297177;
  
  /**
   * ll_apartment is 2131297176, one less than the field above it. After it the values resume
   * rising with ll_approved_progress at 2131297178. 2131297175 is held by no field here.
   */
  public static final int ll_apartment = 2131297176;
  
  public static final int ll_approved_progress = 2131297178;
  
  public static final int ll_area = 2131297179;
  
  public static final int ll_area_search_bar = 2131297181;
  
  public static final int ll_audio = 2131297182;
  
  public static final int ll_audio_memo = 2131297183;
  
  public static final int ll_audio_to_text = 2131297184;
  
  public static final int ll_audit_progress = 2131297185;
  
  public static final int ll_batch_appoint = 2131297190;
  
  public static final int ll_batch_appoint_bar = 2131297191;
  
  public static final int ll_batch_audit = 2131297192;
  
  public static final int ll_batch_repair = 2131297194;
  
  public static final int ll_board_root = 2131297195;
  
  public static final int ll_bottom = 2131297196;
  
  public static final int ll_bottom_root = 2131297197;
  
  public static final int ll_bottom_status = 2131297198;
  
  public static final int ll_building = 2131297199;
  
  public static final int ll_category = 2131297203;
  
  public static final int ll_category_root = 2131297204;
  
  public static final int ll_check_detail = 2131297206;
  
  public static final int ll_check_progress = 2131297211;
  
  public static final int ll_check_progress_2 = 2131297212;
  
  public static final int ll_classify = 2131297213;
  
  public static final int ll_classify_distribute = 2131297214;
  
  public static final int ll_common_issue = 2131297216;
  
  public static final int ll_common_issue_root = 2131297217;
  
  public static final int ll_content = 2131297220;
  
  public static final int ll_control_bar = 2131297222;
  
  public static final int ll_current_node_path_root = 2131297223;
  
  public static final int ll_current_path_root = 2131297224;
  
  public static final int ll_deal_action = 2131297227;
  
  public static final int ll_deal_result = 2131297229;
  
  public static final int ll_delay_number = 2131297231;
  
  public static final int ll_detail_progress = 2131297232;
  
  public static final int ll_device_list_root = 2131297233;
  
  public static final int ll_disconnect_ble_device = 2131297234;
  
  public static final int ll_download_ing_root = 2131297235;
  
  public static final int ll_editable = 2131297236;
  
  public static final int ll_expand = 2131297237;
  
  public static final int ll_extra_operation = 2131297238;
  
  public static final int ll_file = 2131297239;
  
  public static final int ll_filter_content = 2131297242;
  
  public static final int ll_filter_foot = 2131297243;
  
  public static final int ll_filter_item_root = 2131297245;
  
  public static final int ll_filter_list = 2131297246;
  
  public static final int ll_filter_root = 2131297248;
  
  public static final int ll_filter_tree_root = 2131297249;
  
  public static final int ll_finish_rate = 2131297250;
  
  public static final int ll_group_and_team_title = 2131297252;
  
  public static final int ll_group_item = 2131297254;
  
  public static final int ll_head = 2131297255;
  
  public static final int ll_head_controller = 2131297256;
  
  public static final int ll_header = 2131297257;
  
  public static final int ll_homeowner_entrust_key_count = 2131297258;
  
  public static final int ll_homeowner_had_receive_house = 2131297259;
  
  public static final int ll_homeowner_had_receive_key = 2131297260;
  
  public static final int ll_homeowner_hope_receive_house_time = 2131297261;
  
  public static final int ll_homeowner_repair_confirm_sign = 2131297262;
  
  public static final int ll_homeowner_sign = 2131297263;
  
  public static final int ll_house_num = 2131297264;
  
  public static final int ll_info = 2131297265;
  
  public static final int ll_inspection_object_name = 2131297267;
  
  public static final int ll_issue_condition = 2131297270;
  
  public static final int ll_issue_num = 2131297272;
  
  public static final int ll_issue_root = 2131297275;
  
  public static final int ll_issue_status = 2131297276;
  
  public static final int ll_item = 2131297278;
  
  public static final int ll_leader_repairer = 2131297281;
  
  public static final int ll_log_detail = 2131297288;
  
  public static final int ll_login_root = 2131297294;
  
  public static final int ll_module_container = 2131297302;
  
  public static final int ll_more_data = 2131297303;
  
  public static final int ll_more_inspection_object_detail = 2131297304;
  
  public static final int ll_more_issue = 2131297305;
  
  public static final int ll_more_issue_operation = 2131297306;
  
  public static final int ll_multi_person_result = 2131297307;
  
  public static final int ll_name = 2131297308;
  
  public static final int ll_nested_scroll_root = 2131297309;
  
  public static final int ll_no_network = 2131297311;
  
  public static final int ll_no_permission = 2131297312;
  
  public static final int ll_no_plan_hint_root = 2131297313;
  
  public static final int ll_no_salety = 2131297314;
  
  public static final int ll_notice = 2131297318;
  
  public static final int ll_operate = 2131297320;
  
  public static final int ll_operation = 2131297321;
  
  public static final int ll_origin = 2131297322;
  
  public static final int ll_oval_action = 2131297323;
  
  public static final int ll_oval_action_only_save_text = 2131297324;
  
  public static final int ll_overview = 2131297326;
  
  public static final int ll_owner_confirm = 2131297327;
  
  public static final int ll_owner_sign = 2131297328;
  
  public static final int ll_play_control_bar = 2131297333;
  
  /**
   * ll_progress is 2131297335, unrelated to llProgress (2131297164), ll_check_progress
   * (2131297211) or pb_progress (2131297534).
   */
  public static final int ll_progress = 2131297335;
  
  public static final int ll_qr_code_with_hint = 2131297336;
  
  public static final int ll_receive_key = 2131297337;
  
  public static final int ll_recent_record = 2131297338;
  
  public static final int ll_recent_task = 2131297339;
  
  public static final int ll_recent_use = 2131297340;
  
  public static final int ll_record_num = 2131297342;
  
  public static final int ll_rectangle_action = 2131297345;
  
  public static final int ll_rectangle_action_only_save_text = 2131297346;
  
  public static final int ll_repair_confirm_progress = 2131297348;
  
  public static final int ll_repair_followers = 2131297349;
  
  public static final int ll_repair_progress = 2131297351;
  
  public static final int ll_repair_time = 2131297352;
  
  public static final int ll_report_confirm_progress = 2131297355;
  
  public static final int ll_report_data = 2131297356;
  
  public static final int ll_result = 2131297358;
  
  /**
   * ll_root (2131297359) differs from root (2131297687), rl_root (2131297675), fl_root
   * (2131296745), linl_root (2131297156) and rela_root (2131297637).
   */
  public static final int ll_root = 2131297359;
  
  public static final int ll_salety = 2131297360;
  
  public static final int ll_save_action_bar = 2131297361;
  
  public static final int ll_scan = 2131297362;
  
  public static final int ll_search_module_bar = 2131297363;
  
  public static final int ll_search_target = 2131297364;
  
  public static final int ll_select_all = 2131297365;
  
  public static final int ll_select_all_root = 2131297366;
  
  public static final int ll_select_area = 2131297367;
  
  public static final int ll_select_area_plan_hint_root = 2131297368;
  
  public static final int ll_select_category_type = 2131297371;
  
  public static final int ll_select_date = 2131297372;
  
  public static final int ll_select_drawing = 2131297373;
  
  public static final int ll_select_time = 2131297377;
  
  public static final int ll_sign = 2131297381;
  
  public static final int ll_stage = 2131297384;
  
  public static final int ll_status = 2131297385;
  
  public static final int ll_sync = 2131297390;
  
  public static final int ll_tab = 2131297392;
  
  public static final int ll_tab_indicate = 2131297393;
  
  public static final int ll_tab_layout_root = 2131297394;
  
  public static final int ll_task_content_root = 2131297395;
  
  public static final int ll_task_name = 2131297396;
  
  public static final int ll_team_name = 2131297397;
  
  public static final int ll_tile = 2131297399;
  
  public static final int ll_time_span = 2131297401;
  
  public static final int ll_timely_rate = 2131297402;
  
  public static final int ll_title = 2131297403;
  
  public static final int ll_title_bar = 2131297404;
  
  public static final int ll_todo_filter = 2131297405;
  
  public static final int ll_toggle = 2131297406;
  
  public static final int ll_user_info_root = 2131297409;
  
  public static final int ll_week = 2131297411;
  
  /**
   * The four load_more_ fields hold 2131297412 to 2131297415. loading_progress (2131297416) and
   * loading_text (2131297417) directly follow, so a range check on 2131297412 to 2131297415
   * excludes those two.
   */
  public static final int load_more_load_complete_view = 2131297412;
  
  public static final int load_more_load_end_view = 2131297413;
  
  public static final int load_more_load_fail_view = 2131297414;
  
  public static final int load_more_loading_view = 2131297415;
  
  public static final int loading_progress = 2131297416;
  
  public static final int loading_text = 2131297417;
  
  /**
   * lv is 2131297418, and the lv_ names after it run from 2131297419 to 2131297433 with gaps, for
   * example at 2131297429.
   */
  public static final int lv = 2131297418;
  
  public static final int lv_about_us = 2131297419;
  
  public static final int lv_account = 2131297420;
  
  public static final int lv_app_system = 2131297421;
  
  public static final int lv_area = 2131297422;
  
  public static final int lv_category = 2131297423;
  
  public static final int lv_check_item = 2131297424;
  
  public static final int lv_check_item_issue_num = 2131297425;
  
  public static final int lv_choose_value = 2131297426;
  
  public static final int lv_common_issue = 2131297427;
  
  public static final int lv_containerActionSheetDialog = 2131297428;
  
  public static final int lv_data_manager = 2131297430;
  
  public static final int lv_module = 2131297433;
  
  public static final int main_menu_group = 2131297436;
  
  public static final int masked = 2131297440;
  
  public static final int media_actions = 2131297443;
  
  public static final int message = 2131297444;
  
  public static final int middle = 2131297445;
  
  public static final int mini = 2131297446;
  
  /**
   * mode_all, mode_fix and mode_only_current are consecutive at 2131297447 to 2131297449. Their
   * numeric order follows their spelling.
   */
  public static final int mode_all = 2131297447;
  
  public static final int mode_fix = 2131297448;
  
  public static final int mode_only_current = 2131297449;
  
  public static final int module_filterview = 2131297450;
  
  /**
   * month_grid through month_title take 2131297453 to 2131297458. month_navigation_next
   * (2131297456) precedes month_navigation_previous (2131297457) by spelling.
   */
  public static final int month_grid = 2131297453;
  
  public static final int month_navigation_bar = 2131297454;
  
  public static final int month_navigation_fragment_toggle = 2131297455;
  
  public static final int month_navigation_next = 2131297456;
  
  public static final int month_navigation_previous = 2131297457;
  
  public static final int month_title = 2131297458;
  
  /**
   * The 21 mtrl_ fields occupy 2131297461 to 2131297481 with no gap. multiply follows at
   * 2131297483.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131297461;
  
  public static final int mtrl_calendar_days_of_week = 2131297462;
  
  public static final int mtrl_calendar_frame = 2131297463;
  
  public static final int mtrl_calendar_main_pane = 2131297464;
  
  public static final int mtrl_calendar_months = 2131297465;
  
  public static final int mtrl_calendar_selection_frame = 2131297466;
  
  public static final int mtrl_calendar_text_input_frame = 2131297467;
  
  public static final int mtrl_calendar_year_selector_frame = 2131297468;
  
  public static final int mtrl_card_checked_layer_id = 2131297469;
  
  public static final int mtrl_child_content_container = 2131297470;
  
  public static final int mtrl_internal_children_alpha_tag = 2131297471;
  
  public static final int mtrl_motion_snapshot_view = 2131297472;
  
  public static final int mtrl_picker_fullscreen = 2131297473;
  
  public static final int mtrl_picker_header = 2131297474;
  
  public static final int mtrl_picker_header_selection_text = 2131297475;
  
  public static final int mtrl_picker_header_title_and_selection = 2131297476;
  
  public static final int mtrl_picker_header_toggle = 2131297477;
  
  public static final int mtrl_picker_text_input_date = 2131297478;
  
  public static final int mtrl_picker_text_input_range_end = 2131297479;
  
  public static final int mtrl_picker_text_input_range_start = 2131297480;
  
  public static final int mtrl_picker_title_text = 2131297481;
  
  /**
   * multiply (2131297483), screen (2131297793) and src_atop, src_in, src_over (2131297866 to
   * 2131297868) are not one range. Only the three src_ ids are consecutive.
   */
  public static final int multiply = 2131297483;
  
  public static final int mvrx_container = 2131297484;
  
  public static final int name_layout = 2131297486;
  
  public static final int name_textview = 2131297487;
  
  public static final int navigation_header_container = 2131297488;
  
  /**
   * never is 2131297489. none (2131297494) and normal (2131297495) follow it after a gap of four
   * integers.
   */
  public static final int never = 2131297489;
  
  public static final int none = 2131297494;
  
  public static final int normal = 2131297495;
  
  public static final int notice_type_filterview = 2131297497;
  
  public static final int notification_background = 2131297498;
  
  public static final int notification_bar_image = 2131297499;
  
  /**
   * notification_large_icon1 (2131297500) and notification_large_icon2 (2131297501) are adjacent,
   * so icon1 + 1 gives icon2.
   */
  public static final int notification_large_icon1 = 2131297500;
  
  public static final int notification_large_icon2 = 2131297501;
  
  public static final int notification_main_column = 2131297502;
  
  public static final int notification_main_column_container = 2131297503;
  
  public static final int notification_text = 2131297504;
  
  public static final int notification_title = 2131297505;
  
  /**
   * nowrap (2131297506) is far from wrap (2131298895). A negated prefix moves a name elsewhere in
   * the order.
   */
  public static final int nowrap = 2131297506;
  
  public static final int nslv_node = 2131297508;
  
  public static final int nsv_ble_list_root = 2131297510;
  
  /**
   * number (2131297512) and numberPassword (2131297513) are adjacent. textPassword (2131297943) is
   * not near either.
   */
  public static final int number = 2131297512;
  
  public static final int numberPassword = 2131297513;
  
  /**
   * off (2131297514) and on (2131297515) are adjacent, so off + 1 gives on. This holds only
   * because no other name sorts between them.
   */
  public static final int off = 2131297514;
  
  public static final int on = 2131297515;
  
  /**
   * onAttachStateChangeListener (2131297516) and onDateChanged (2131297517) sort right after on
   * because on is their prefix. textWatcher is 2131297963.
   */
  public static final int onAttachStateChangeListener = 2131297516;
  
  public static final int onDateChanged = 2131297517;
  
  /**
   * only_month_view (2131297518) and only_week_view (2131297519) are consecutive.
   * both_month_week_view, at 2131296392, is outside that pair.
   */
  public static final int only_month_view = 2131297518;
  
  public static final int only_week_view = 2131297519;
  
  public static final int outline = 2131297520;
  
  public static final int packed = 2131297521;
  
  public static final int parallax = 2131297522;
  
  /**
   * parent (2131297523), parentPanel (2131297524) and parent_matrix (2131297525) are consecutive.
   * Capital P sorts before the underscore, which fixes their order.
   */
  public static final int parent = 2131297523;
  
  public static final int parentPanel = 2131297524;
  
  public static final int parent_matrix = 2131297525;
  
  public static final int password_toggle = 2131297528;
  
  public static final int pb_download = 2131297529;
  
  public static final int pb_guess_you_want = 2131297531;
  
  public static final int pb_loading = 2131297532;
  
  public static final int pb_progress = 2131297534;
  
  public static final int pb_searching = 2131297535;
  
  public static final int pb_sync_task = 2131297536;
  
  public static final int pb_wait_recognize_audio = 2131297537;
  
  public static final int pb_webview_loading = 2131297538;
  
  public static final int percent = 2131297540;
  
  public static final int person_filterview = 2131297541;
  
  public static final int pie_chart = 2131297545;
  
  public static final int pin = 2131297546;
  
  /**
   * plan_view2 (2131297552) and plan_view3 (2131297553) are adjacent. No field named plan_view or
   * plan_view1 appears here.
   */
  public static final int plan_view2 = 2131297552;
  
  public static final int plan_view3 = 2131297553;
  
  /**
   * progress is 2131297555. progressBar follows at 2131297556, because a prefix sorts first and
   * capital B sorts before the underscore.
   */
  public static final int progress = 2131297555;
  
  /**
   * progressBar (2131297556) and progress_bar (2131297558) are different ids two apart, with
   * 2131297557 held by no field here.
   */
  public static final int progressBar = 2131297556;
  
  /**
   * progress_bar is followed by progress_bar_parent (2131297559) and progress_bg (2131297560).
   * Adding one to progress_bar gives the parent id, not a sibling.
   */
  public static final int progress_bar = 2131297558;
  
  public static final int progress_bar_parent = 2131297559;
  
  public static final int progress_bg = 2131297560;
  
  public static final int progress_circular = 2131297562;
  
  public static final int progress_horizontal = 2131297563;
  
  /**
   * progressview (2131297564) comes after progress_horizontal (2131297563), because '_' (95) sorts
   * before 'v' (118).
   */
  public static final int progressview = 2131297564;
  
  public static final int project_filterview = 2131297565;
  
  public static final int pv_plan = 2131297567;
  
  public static final int radio = 2131297568;
  
  /**
   * radio_button_1 (2131297570) and radio_button_2 (2131297571) are adjacent. radio (2131297568)
   * is two below the first, not one.
   */
  public static final int radio_button_1 = 2131297570;
  
  public static final int radio_button_2 = 2131297571;
  
  public static final int radio_group = 2131297572;
  
  public static final int radio_not_pass = 2131297573;
  
  public static final int radio_pass = 2131297574;
  
  /**
   * rb_1 through rb_6 are 2131297577 to 2131297582 with no gap. So rb_1 + 5 = 2131297582 = rb_6,
   * because one-digit suffixes keep text order equal to number order.
   */
  public static final int rb_1 = 2131297577;
  
  public static final int rb_2 = 2131297578;
  
  public static final int rb_3 = 2131297579;
  
  public static final int rb_4 = 2131297580;
  
  public static final int rb_5 = 2131297581;
  
  /**
   * rb_6 is the top of that run. rb_accumulate follows at 2131297583, so an upper bound of rb_6
   * keeps it out.
   */
  public static final int rb_6 = 2131297582;
  
  public static final int rb_accumulate = 2131297583;
  
  public static final int rb_add_issue = 2131297584;
  
  public static final int rb_add_record = 2131297585;
  
  public static final int rb_all_issue = 2131297586;
  
  public static final int rb_care = 2131297590;
  
  public static final int rb_check_person = 2131297591;
  
  /**
   * rb_condition_1 to rb_condition_3 are 2131297593 to 2131297595, consecutive and in numeric
   * order.
   */
  public static final int rb_condition_1 = 2131297593;
  
  public static final int rb_condition_2 = 2131297594;
  
  public static final int rb_condition_3 = 2131297595;
  
  /**
   * rb_id_last_7_days (2131297598) and rb_last_30_days (2131297600) are not adjacent; rb_item
   * (2131297599) sorts between them.
   */
  public static final int rb_id_last_7_days = 2131297598;
  
  public static final int rb_item = 2131297599;
  
  public static final int rb_last_30_days = 2131297600;
  
  public static final int rb_mark_multi_position = 2131297601;
  
  public static final int rb_mark_one_position = 2131297602;
  
  public static final int rb_read_status_all = 2131297607;
  
  public static final int rb_read_status_not_read = 2131297608;
  
  public static final int rb_repair_person = 2131297611;
  
  public static final int rb_select = 2131297612;
  
  public static final int rb_sub = 2131297613;
  
  public static final int rc_building_general_list = 2131297617;
  
  public static final int rc_check_item_or_check_standard = 2131297618;
  
  public static final int rc_check_item_search = 2131297619;
  
  public static final int rc_common_issue = 2131297620;
  
  public static final int rc_meter = 2131297621;
  
  public static final int read_status_filterview = 2131297622;
  
  /**
   * real_tab_content (2131297626) comes before realtabcontent (2131297627), because '_' (95) sorts
   * before 't' (116). The two are distinct ids.
   */
  public static final int real_tab_content = 2131297626;
  
  /**
   * realtabcontent is real_tab_content plus one. Swapping the names silently changes which id is
   * used.
   */
  public static final int realtabcontent = 2131297627;
  
  public static final int record_area_filter_view = 2131297628;
  
  public static final int record_recipient_filter_view = 2131297629;
  
  public static final int record_stage_filter_view = 2131297630;
  
  public static final int record_status_filter_view = 2131297631;
  
  public static final int record_time_filter_view = 2131297632;
  
  /**
   * recyclerView (2131297634) and recycler_view (2131297635) are adjacent but distinct, capital V
   * first.
   */
  public static final int recyclerView = 2131297634;
  
  public static final int recycler_view = 2131297635;
  
  public static final int refund_filter_view = 2131297636;
  
  public static final int rela_root = 2131297637;
  
  public static final int repair_finish_time_filter_view = 2131297638;
  
  public static final int repair_followers_filter_view = 2131297639;
  
  public static final int repair_time_filter_view = 2131297640;
  
  public static final int repairer_filter_view = 2131297642;
  
  public static final int repairer_followers_filter_view = 2131297643;
  
  public static final int return_down_filter_view = 2131297645;
  
  public static final int rg_audit = 2131297646;
  
  public static final int rg_issue_condition = 2131297649;
  
  public static final int rg_issue_list = 2131297650;
  
  public static final int rg_main = 2131297651;
  
  public static final int rg_mark_position_model = 2131297652;
  
  public static final int rg_notice_read_status = 2131297653;
  
  public static final int rg_person = 2131297655;
  
  public static final int rg_time_span = 2131297656;
  
  /**
   * right is 2131297658, nearly 1400 above RIGHT (2131296269).
   */
  public static final int right = 2131297658;
  
  public static final int right_icon = 2131297659;
  
  public static final int right_side = 2131297661;
  
  public static final int rl_back = 2131297662;
  
  public static final int rl_change_host = 2131297663;
  
  public static final int rl_download_root = 2131297665;
  
  public static final int rl_expand = 2131297666;
  
  public static final int rl_filter = 2131297667;
  
  public static final int rl_filter_content = 2131297668;
  
  public static final int rl_filter_content_root = 2131297669;
  
  public static final int rl_list = 2131297671;
  
  public static final int rl_main = 2131297672;
  
  public static final int rl_photo_item = 2131297674;
  
  public static final int rl_root = 2131297675;
  
  public static final int rl_scan = 2131297676;
  
  public static final int rl_select = 2131297677;
  
  public static final int rl_select_check_item = 2131297678;
  
  public static final int rl_select_task = 2131297679;
  
  public static final int rl_status = 2131297680;
  
  public static final int rl_tip = 2131297683;
  
  public static final int rl_toolbar = 2131297684;
  
  public static final int rl_top_title = 2131297686;
  
  /**
   * root is 2131297687. root_layout is 2131297689, and no field holds 2131297688.
   */
  public static final int root = 2131297687;
  
  public static final int root_layout = 2131297689;
  
  public static final int rounded = 2131297690;
  
  /**
   * row (2131297691) is followed by row_index_key (2131297692) and then row_reverse (2131297693).
   */
  public static final int row = 2131297691;
  
  public static final int row_index_key = 2131297692;
  
  public static final int row_reverse = 2131297693;
  
  /**
   * rv is 2131297694, followed by rvCategory, rvCategoryItem and rvSubTask (2131297695 to
   * 2131297697) before any rv_ name.
   */
  public static final int rv = 2131297694;
  
  /**
   * rvCategory (2131297695) and rv_category (2131297710) are different ids despite the matching
   * words.
   */
  public static final int rvCategory = 2131297695;
  
  public static final int rvCategoryItem = 2131297696;
  
  public static final int rvSubTask = 2131297697;
  
  public static final int rv_ai_eyes_list = 2131297699;
  
  public static final int rv_all_module = 2131297700;
  
  public static final int rv_apartment_list = 2131297701;
  
  public static final int rv_area = 2131297702;
  
  public static final int rv_board_module_list = 2131297707;
  
  public static final int rv_bottom_task = 2131297709;
  
  public static final int rv_category = 2131297710;
  
  public static final int rv_check_item = 2131297714;
  
  public static final int rv_classification_group = 2131297715;
  
  public static final int rv_collect_info_list = 2131297716;
  
  public static final int rv_common_issue = 2131297717;
  
  public static final int rv_common_use_module_list = 2131297718;
  
  public static final int rv_container = 2131297720;
  
  public static final int rv_desc = 2131297721;
  
  public static final int rv_file = 2131297723;
  
  public static final int rv_guess_you_want = 2131297725;
  
  public static final int rv_history_area = 2131297727;
  
  public static final int rv_history_device_list = 2131297728;
  
  public static final int rv_house_hold = 2131297730;
  
  public static final int rv_info_option_list = 2131297731;
  
  public static final int rv_issue = 2131297732;
  
  public static final int rv_issue_list = 2131297734;
  
  public static final int rv_issue_photo = 2131297735;
  
  public static final int rv_issue_photos = 2131297736;
  
  public static final int rv_list = 2131297737;
  
  public static final int rv_list_reverse = 2131297738;
  
  public static final int rv_log_photo = 2131297740;
  
  public static final int rv_module = 2131297744;
  
  public static final int rv_module_list = 2131297745;
  
  public static final int rv_module_related_issue_list = 2131297746;
  
  public static final int rv_my_mp3 = 2131297747;
  
  public static final int rv_node = 2131297748;
  
  public static final int rv_not_pass_photo = 2131297749;
  
  public static final int rv_notice_classify_list = 2131297750;
  
  public static final int rv_notice_list = 2131297751;
  
  public static final int rv_org_info_list = 2131297752;
  
  public static final int rv_organization_list = 2131297753;
  
  public static final int rv_other_module_list = 2131297754;
  
  public static final int rv_out_of_date_task = 2131297755;
  
  public static final int rv_person_list = 2131297756;
  
  public static final int rv_photo = 2131297757;
  
  public static final int rv_project_list = 2131297760;
  
  public static final int rv_recent_task = 2131297761;
  
  public static final int rv_recent_use = 2131297762;
  
  public static final int rv_record_list = 2131297763;
  
  public static final int rv_record_photo = 2131297764;
  
  public static final int rv_request_list = 2131297765;
  
  public static final int rv_search_device_list = 2131297768;
  
  public static final int rv_search_result = 2131297769;
  
  public static final int rv_search_result_list = 2131297770;
  
  public static final int rv_selected_area = 2131297771;
  
  public static final int rv_selected_person_list = 2131297772;
  
  public static final int rv_switch_list = 2131297779;
  
  public static final int rv_task = 2131297780;
  
  public static final int rv_task_list = 2131297783;
  
  public static final int rv_todo_list = 2131297784;
  
  public static final int rv_todo_module_list = 2131297785;
  
  /**
   * same_level, save_non_transition_alpha and save_overlay_view take 2131297787 to 2131297789.
   */
  public static final int same_level = 2131297787;
  
  public static final int save_non_transition_alpha = 2131297788;
  
  public static final int save_overlay_view = 2131297789;
  
  /**
   * scale is 2131297791 and screen is 2131297793. They are two apart only because nothing else is
   * spelled between them.
   */
  public static final int scale = 2131297791;
  
  public static final int screen = 2131297793;
  
  /**
   * scrollIndicatorDown (2131297795) precedes scrollIndicatorUp (2131297796). up is 2131298758.
   */
  public static final int scrollIndicatorDown = 2131297795;
  
  public static final int scrollIndicatorUp = 2131297796;
  
  public static final int scrollView = 2131297797;
  
  public static final int scroll_layout = 2131297798;
  
  public static final int scrollable = 2131297800;
  
  public static final int search_badge = 2131297801;
  
  public static final int search_bar = 2131297802;
  
  public static final int search_button = 2131297803;
  
  public static final int search_close_btn = 2131297804;
  
  public static final int search_edit_frame = 2131297805;
  
  public static final int search_go_btn = 2131297806;
  
  public static final int search_mag_icon = 2131297807;
  
  public static final int search_plate = 2131297808;
  
  public static final int search_src_text = 2131297809;
  
  public static final int search_voice_btn = 2131297810;
  
  /**
   * selectLayout (2131297811) and selectView (2131297812) precede select_dialog_listview
   * (2131297814) because capitals sort before the underscore.
   */
  public static final int selectLayout = 2131297811;
  
  public static final int selectView = 2131297812;
  
  public static final int select_dialog_listview = 2131297814;
  
  /**
   * selected is 2131297815. It has no numeric tie to checked (2131296535) or unchecked
   * (2131298755).
   */
  public static final int selected = 2131297815;
  
  public static final int serious_level_filter_view = 2131297816;
  
  public static final int shortcut = 2131297817;
  
  public static final int showCustom = 2131297818;
  
  public static final int showHome = 2131297819;
  
  public static final int showTitle = 2131297820;
  
  public static final int shrink = 2131297821;
  
  public static final int side_bar_person_list = 2131297822;
  
  public static final int size_layout = 2131297823;
  
  public static final int sl_add_issue = 2131297825;
  
  public static final int sl_background = 2131297828;
  
  public static final int sl_change_model = 2131297829;
  
  public static final int sl_check_detail = 2131297830;
  
  public static final int sl_check_with_no_problem = 2131297831;
  
  public static final int sl_content = 2131297832;
  
  public static final int sl_search_bar = 2131297834;
  
  public static final int slide = 2131297835;
  
  public static final int smallLabel = 2131297836;
  
  public static final int snackbar_action = 2131297837;
  
  public static final int snackbar_text = 2131297838;
  
  public static final int socialize_image_view = 2131297841;
  
  public static final int socialize_text_view = 2131297842;
  
  /**
   * spaceView (2131297845) precedes space_around (2131297846) because V sorts before the
   * underscore.
   */
  public static final int spaceView = 2131297845;
  
  /**
   * space_around (2131297846), space_between (2131297847), space_empty (2131297849) and
   * space_evenly (2131297850) are not one block. 2131297848 belongs to no field here.
   */
  public static final int space_around = 2131297846;
  
  public static final int space_between = 2131297847;
  
  public static final int space_empty = 2131297849;
  
  public static final int space_evenly = 2131297850;
  
  public static final int space_oval_action = 2131297851;
  
  public static final int space_rectangle_action = 2131297852;
  
  public static final int space_top = 2131297854;
  
  public static final int spacer = 2131297855;
  
  public static final int spinner_area = 2131297856;
  
  public static final int spinner_category = 2131297857;
  
  public static final int spinner_issue_type = 2131297858;
  
  public static final int spinner_select_building = 2131297859;
  
  public static final int spinner_select_time = 2131297860;
  
  public static final int spinner_status = 2131297861;
  
  public static final int spinner_unit = 2131297862;
  
  /**
   * split_action_bar, spread and spread_inside take 2131297863 to 2131297865. spread_inside is
   * spread plus one because nothing sorts between them.
   */
  public static final int split_action_bar = 2131297863;
  
  public static final int spread = 2131297864;
  
  public static final int spread_inside = 2131297865;
  
  /**
   * src_atop, src_in and src_over are 2131297866 to 2131297868 in spelling order.
   */
  public static final int src_atop = 2131297866;
  
  public static final int src_in = 2131297867;
  
  public static final int src_over = 2131297868;
  
  public static final int ssiv_image = 2131297869;
  
  /**
   * start is 2131297871. It is unrelated by value to BOTTOM_START, TOP_START or end.
   */
  public static final int start = 2131297871;
  
  public static final int status_bar_latest_event_content = 2131297876;
  
  public static final int stretch = 2131297879;
  
  public static final int submenuarrow = 2131297880;
  
  public static final int submit_area = 2131297881;
  
  public static final int survey_view = 2131297885;
  
  public static final int sv_input_root = 2131297886;
  
  public static final int sv_issue_root = 2131297887;
  
  public static final int sv_list = 2131297888;
  
  public static final int sv_sign = 2131297890;
  
  /**
   * swipeRefreshLayout (2131297891) and swipe_refresh_layout (2131297893) are different ids.
   * swipe_layout (2131297892) sits between them.
   */
  public static final int swipeRefreshLayout = 2131297891;
  
  public static final int swipe_layout = 2131297892;
  
  /**
   * swipe_refresh_layout is two above swipeRefreshLayout, so the camel-case and underscore forms
   * are not interchangeable.
   */
  public static final int swipe_refresh_layout = 2131297893;
  
  public static final int switch_button = 2131297895;
  
  public static final int switch_feature = 2131297896;
  
  public static final int switch_invitation_state = 2131297897;
  
  public static final int switch_result = 2131297899;
  
  /**
   * tab is 2131297900, tabMode 2131297901 and tab_layout 2131297902. table (2131297908) comes
   * after the tab_ names because '_' sorts before 'l'.
   */
  public static final int tab = 2131297900;
  
  public static final int tabMode = 2131297901;
  
  public static final int tab_layout = 2131297902;
  
  public static final int tab_layout_record_audio_mode = 2131297905;
  
  public static final int table = 2131297908;
  
  /**
   * The eleven tag_ fields hold 2131297909 to 2131297919 with no gap. That makes a range test on
   * these bounds match exactly these eleven.
   */
  public static final int tag_accessibility_actions = 2131297909;
  
  public static final int tag_accessibility_clickable_spans = 2131297910;
  
  public static final int tag_accessibility_heading = 2131297911;
  
  public static final int tag_accessibility_pane_title = 2131297912;
  
  /**
   * tag_column (2131297913) and tag_row (2131297914) are adjacent because "column" sorts before
   * "row".
   */
  public static final int tag_column = 2131297913;
  
  public static final int tag_row = 2131297914;
  
  public static final int tag_screen_reader_focusable = 2131297915;
  
  public static final int tag_transition_group = 2131297916;
  
  public static final int tag_type_view = 2131297917;
  
  public static final int tag_unhandled_key_event_manager = 2131297918;
  
  public static final int tag_unhandled_key_listeners = 2131297919;
  
  public static final int task_filter_view = 2131297927;
  
  /**
   * The four test_ fields occupy 2131297935 to 2131297938 consecutively. The checkbox pair comes
   * first by spelling.
   */
  public static final int test_checkbox_android_button_tint = 2131297935;
  
  public static final int test_checkbox_app_button_tint = 2131297936;
  
  public static final int test_radiobutton_android_button_tint = 2131297937;
  
  public static final int test_radiobutton_app_button_tint = 2131297938;
  
  /**
   * text is 2131297939 and text2 is 2131297940. text2 precedes textPassword (2131297943) because
   * the digit 2 (50) sorts before capital P (80).
   */
  public static final int text = 2131297939;
  
  public static final int text2 = 2131297940;
  
  public static final int textPassword = 2131297943;
  
  public static final int textSpacerNoButtons = 2131297944;
  
  public static final int textSpacerNoTitle = 2131297945;
  
  /**
   * textView and textView10 to textView16 and textView2 to textView9 are 16 fields on 2131297947
   * to 2131297962. Because text order puts 10 to 16 before 2, textView + 2 gives 2131297949, which
   * is textView11, not textView2.
   */
  public static final int textView = 2131297947;
  
  /**
   * textView10 is 2131297948, directly after textView, because "textView10" extends "textView".
   */
  public static final int textView10 = 2131297948;
  
  public static final int textView11 = 2131297949;
  
  public static final int textView12 = 2131297950;
  
  public static final int textView13 = 2131297951;
  
  public static final int textView14 = 2131297952;
  
  public static final int textView15 = 2131297953;
  
  public static final int textView16 = 2131297954;
  
  /**
   * textView2 is 2131297955, eight above textView, since textView10 to textView16 occupy the seven
   * values between.
   */
  public static final int textView2 = 2131297955;
  
  public static final int textView3 = 2131297956;
  
  public static final int textView4 = 2131297957;
  
  public static final int textView5 = 2131297958;
  
  public static final int textView6 = 2131297959;
  
  public static final int textView7 = 2131297960;
  
  public static final int textView8 = 2131297961;
  
  /**
   * textView9 is 2131297962, the top of the run. textView9 + 1 is textWatcher (2131297963).
   */
  public static final int textView9 = 2131297962;
  
  /**
   * textWatcher sorts after the textView names because 'W' (87) is greater than 'V' (86).
   */
  public static final int textWatcher = 2131297963;
  
  /**
   * text_1 (2131297964) and text_2 (2131297965) are adjacent. They are distinct from text
   * (2131297939) and text2 (2131297940).
   */
  public static final int text_1 = 2131297964;
  
  public static final int text_2 = 2131297965;
  
  public static final int text_input_end_icon = 2131297971;
  
  public static final int text_input_start_icon = 2131297972;
  
  /**
   * The six textinput_ fields take 2131297976 to 2131297981 without gaps.
   */
  public static final int textinput_counter = 2131297976;
  
  public static final int textinput_error = 2131297977;
  
  public static final int textinput_helper_text = 2131297978;
  
  public static final int textinput_placeholder = 2131297979;
  
  public static final int textinput_prefix_text = 2131297980;
  
  public static final int textinput_suffix_text = 2131297981;
  
  public static final int third_app_dl_progress_text = 2131297984;
  
  public static final int third_app_dl_progressbar = 2131297985;
  
  public static final int third_app_warn_text = 2131297986;
  
  /**
   * time (2131297987), timePicker (2131297988) and title (2131297989) are consecutive only by
   * spelling.
   */
  public static final int time = 2131297987;
  
  public static final int timePicker = 2131297988;
  
  /**
   * title is 2131297989. tvTitle (2131298035) and tv_title (2131298690) are different values.
   */
  public static final int title = 2131297989;
  
  /**
   * titleDividerNoCustom (2131297990) and titleLayout (2131297991) precede title_template
   * (2131297992) because capitals sort before the underscore.
   */
  public static final int titleDividerNoCustom = 2131297990;
  
  public static final int titleLayout = 2131297991;
  
  public static final int title_template = 2131297992;
  
  /**
   * tl_board_column (2131297993) and tl_focus_column (2131297994) are adjacent. tl_model
   * (2131297996) follows after a one-value gap.
   */
  public static final int tl_board_column = 2131297993;
  
  public static final int tl_focus_column = 2131297994;
  
  public static final int tl_model = 2131297996;
  
  public static final int tl_multi = 2131297997;
  
  /**
   * toolbar is 2131298000. top (2131298001) and topPanel (2131298002) follow directly.
   */
  public static final int toolbar = 2131298000;
  
  public static final int top = 2131298001;
  
  public static final int topPanel = 2131298002;
  
  public static final int touch_outside = 2131298004;
  
  /**
   * The five transition_ fields hold 2131298005 to 2131298009 consecutively.
   */
  public static final int transition_current_scene = 2131298005;
  
  public static final int transition_layout_save = 2131298006;
  
  public static final int transition_position = 2131298007;
  
  public static final int transition_scene_layoutid_cache = 2131298008;
  
  public static final int transition_transform = 2131298009;
  
  /**
   * tvAiEyes (2131298013) through tvZJYTaskTitle (2131298038) all precede the tv_ names, because
   * capital letters sort before the underscore.
   */
  public static final int tvAiEyes = 2131298013;
  
  /**
   * tvCancel (2131298014) and tv_cancel (2131298112) are separate ids, 98 apart.
   */
  public static final int tvCancel = 2131298014;
  
  public static final int tvCategoryName = 2131298015;
  
  public static final int tvComplete = 2131298017;
  
  public static final int tvConfirm = 2131298018;
  
  public static final int tvContent = 2131298019;
  
  public static final int tvCount = 2131298020;
  
  public static final int tvCreateSub = 2131298021;
  
  public static final int tvCreateSubTask = 2131298022;
  
  public static final int tvDate = 2131298023;
  
  /**
   * tvProgressValue is 2131298027. It sits four above tvDate (2131298023), with the three values
   * between held by no field here.
   */
  public static final int tvProgressValue = 2131298027;
  
  public static final int tvSave = 2131298028;
  
  public static final int tvSource = 2131298029;
  
  public static final int tvStatus = 2131298030;
  
  public static final int tvSubTaskDate = 2131298031;
  
  public static final int tvSubTaskName = 2131298032;
  
  public static final int tvSubTitle = 2131298033;
  
  public static final int tvSubTitleValue = 2131298034;
  
  /**
   * tvTitle (2131298035) is unrelated by value to title and tv_title.
   */
  public static final int tvTitle = 2131298035;
  
  public static final int tvUpdate = 2131298036;
  
  public static final int tvWorkProgressDesc = 2131298037;
  
  /**
   * tvZJYTaskTitle (2131298038) and zjyTaskList (2131298900) share letters but nothing numeric.
   */
  public static final int tvZJYTaskTitle = 2131298038;
  
  /**
   * tv_accompanying_inspector_sign is 2131298040, the first tv_ name. No field holds 2131298039.
   */
  public static final int tv_accompanying_inspector_sign = 2131298040;
  
  public static final int tv_account_setting = 2131298041;
  
  public static final int tv_action = 2131298043;
  
  public static final int tv_add = 2131298044;
  
  public static final int tv_add_audio = 2131298045;
  
  public static final int tv_add_check_record = 2131298047;
  
  public static final int tv_add_issue = 2131298049;
  
  public static final int tv_add_issue_by_check_item = 2131298050;
  
  public static final int tv_add_project = 2131298054;
  
  public static final int tv_add_repairer_desc = 2131298056;
  
  public static final int tv_add_team = 2131298057;
  
  public static final int tv_all_count = 2131298062;
  
  public static final int tv_already_repair_issue_count = 2131298065;
  
  public static final int tv_app_name = 2131298067;
  
  public static final int tv_app_qr_code = 2131298068;
  
  public static final int tv_app_system_title = 2131298069;
  
  public static final int tv_app_version = 2131298070;
  
  public static final int tv_appoint_all = 2131298072;
  
  public static final int tv_appoint_person = 2131298073;
  
  public static final int tv_appoint_repairer_followers = 2131298074;
  
  public static final int tv_appoint_time = 2131298075;
  
  public static final int tv_area = 2131298076;
  
  public static final int tv_area_add_teach = 2131298077;
  
  public static final int tv_area_info = 2131298078;
  
  public static final int tv_area_name = 2131298080;
  
  public static final int tv_area_result = 2131298083;
  
  public static final int tv_area_subtitle = 2131298084;
  
  public static final int tv_attribute = 2131298086;
  
  public static final int tv_audit_issue_info = 2131298089;
  
  public static final int tv_audit_status = 2131298092;
  
  public static final int tv_batch_audit_not_pass = 2131298095;
  
  public static final int tv_batch_audit_pass = 2131298096;
  
  public static final int tv_batch_finish_repair = 2131298099;
  
  public static final int tv_batch_part_repair = 2131298100;
  
  public static final int tv_batch_refund = 2131298101;
  
  public static final int tv_begin_on = 2131298103;
  
  public static final int tv_ble_device_connected = 2131298104;
  
  public static final int tv_bluetooth_status = 2131298105;
  
  public static final int tv_building_name = 2131298110;
  
  /**
   * tv_cancel is 2131298112. tv_cancelActionSheetDialog follows at 2131298115 and
   * tv_cancel_appoint at 2131298116.
   */
  public static final int tv_cancel = 2131298112;
  
  /**
   * tv_cancelActionSheetDialog sorts between tv_cancel and tv_cancel_appoint because capital A
   * (65) comes before the underscore.
   */
  public static final int tv_cancelActionSheetDialog = 2131298115;
  
  public static final int tv_cancel_appoint = 2131298116;
  
  public static final int tv_cancel_num = 2131298118;
  
  public static final int tv_cancel_rectangle = 2131298119;
  
  public static final int tv_cancel_search = 2131298120;
  
  public static final int tv_category = 2131298122;
  
  public static final int tv_category_name = 2131298125;
  
  public static final int tv_category_selected = 2131298129;
  
  public static final int tv_category_type_result = 2131298130;
  
  public static final int tv_change_host = 2131298131;
  
  public static final int tv_check_after_problem = 2131298132;
  
  public static final int tv_check_at = 2131298133;
  
  public static final int tv_check_detail = 2131298134;
  
  public static final int tv_check_frequency = 2131298135;
  
  public static final int tv_check_item_result = 2131298140;
  
  public static final int tv_check_item_title = 2131298142;
  
  public static final int tv_check_pass_category_count = 2131298144;
  
  public static final int tv_check_result = 2131298150;
  
  public static final int tv_check_status = 2131298151;
  
  public static final int tv_check_time = 2131298152;
  
  public static final int tv_check_with_no_problem = 2131298153;
  
  public static final int tv_checker = 2131298154;
  
  public static final int tv_classification_group_name = 2131298155;
  
  public static final int tv_classification_name = 2131298156;
  
  public static final int tv_classify_hint = 2131298157;
  
  public static final int tv_classify_title = 2131298158;
  
  public static final int tv_clear_date = 2131298160;
  
  public static final int tv_clear_person = 2131298161;
  
  public static final int tv_click_to_edit_hint = 2131298162;
  
  public static final int tv_close = 2131298164;
  
  public static final int tv_color = 2131298165;
  
  public static final int tv_common_issue = 2131298166;
  
  public static final int tv_common_issue_title = 2131298167;
  
  public static final int tv_common_use_module_list_empty_hint = 2131298168;
  
  public static final int tv_condition = 2131298171;
  
  public static final int tv_confirm = 2131298174;
  
  public static final int tv_connect_ble_device = 2131298176;
  
  public static final int tv_content = 2131298178;
  
  public static final int tv_copy = 2131298181;
  
  public static final int tv_copy_link = 2131298182;
  
  public static final int tv_create_by_self = 2131298183;
  
  public static final int tv_create_time = 2131298184;
  
  public static final int tv_current_area_path = 2131298185;
  
  public static final int tv_current_node_path = 2131298187;
  
  public static final int tv_current_path = 2131298188;
  
  public static final int tv_current_plan_name = 2131298189;
  
  public static final int tv_current_time = 2131298191;
  
  public static final int tv_customer_info_name = 2131298192;
  
  public static final int tv_data_update_at = 2131298193;
  
  public static final int tv_date = 2131298194;
  
  public static final int tv_deal_result = 2131298195;
  
  public static final int tv_deal_time = 2131298196;
  
  public static final int tv_delay = 2131298198;
  
  public static final int tv_delay_number = 2131298200;
  
  public static final int tv_delete = 2131298202;
  
  public static final int tv_delete_check_record = 2131298203;
  
  public static final int tv_demo = 2131298208;
  
  public static final int tv_desc = 2131298209;
  
  public static final int tv_desc_add_audio = 2131298210;
  
  public static final int tv_detail = 2131298211;
  
  public static final int tv_detail_area = 2131298212;
  
  public static final int tv_detail_person = 2131298213;
  
  public static final int tv_detail_time = 2131298214;
  
  public static final int tv_dial_leader_repairer = 2131298215;
  
  public static final int tv_dial_repairer_followers = 2131298216;
  
  /**
   * tv_dialog_cancel (2131298217) and tv_dialog_ok (2131298218) are adjacent. They are distinct
   * from tvCancel, tv_cancel and tv_confirm.
   */
  public static final int tv_dialog_cancel = 2131298217;
  
  public static final int tv_dialog_ok = 2131298218;
  
  public static final int tv_disconnect_ble_device = 2131298220;
  
  public static final int tv_dismiss = 2131298221;
  
  public static final int tv_do_behavior = 2131298223;
  
  public static final int tv_done = 2131298224;
  
  /**
   * tv_download (2131298225), tv_download_failed (2131298226), tv_download_not_yet (2131298228),
   * tv_download_progress (2131298229) and tv_download_succeed (2131298230) have a gap at
   * 2131298227.
   */
  public static final int tv_download = 2131298225;
  
  public static final int tv_download_failed = 2131298226;
  
  public static final int tv_download_not_yet = 2131298228;
  
  public static final int tv_download_progress = 2131298229;
  
  public static final int tv_download_succeed = 2131298230;
  
  public static final int tv_edit_module_board_for_all_feature_close = 2131298234;
  
  public static final int tv_email = 2131298237;
  
  public static final int tv_email_address = 2131298238;
  
  public static final int tv_empty_column = 2131298239;
  
  public static final int tv_empty_data = 2131298240;
  
  public static final int tv_empty_hint = 2131298241;
  
  public static final int tv_empty_view = 2131298242;
  
  public static final int tv_end_on = 2131298243;
  
  public static final int tv_enter_module = 2131298244;
  
  public static final int tv_expand = 2131298245;
  
  public static final int tv_expand_guess_you_want = 2131298246;
  
  public static final int tv_expanse = 2131298247;
  
  public static final int tv_feature_name = 2131298249;
  
  public static final int tv_file = 2131298252;
  
  public static final int tv_file_name = 2131298254;
  
  public static final int tv_filter = 2131298257;
  
  public static final int tv_filter_item_title = 2131298258;
  
  public static final int tv_filter_title = 2131298260;
  
  public static final int tv_find_issue = 2131298261;
  
  public static final int tv_finish_rate = 2131298263;
  
  public static final int tv_finish_repair = 2131298264;
  
  public static final int tv_frequency = 2131298271;
  
  public static final int tv_group_info = 2131298275;
  
  public static final int tv_group_name = 2131298276;
  
  public static final int tv_help_and_feedback = 2131298279;
  
  public static final int tv_hint = 2131298281;
  
  public static final int tv_home_page_setting = 2131298283;
  
  public static final int tv_homeowner_entrust_key_count = 2131298284;
  
  public static final int tv_homeowner_hope_receive_house_time = 2131298285;
  
  public static final int tv_homeowner_repair_confirm_sign = 2131298286;
  
  public static final int tv_homeowner_sign = 2131298287;
  
  public static final int tv_hot_line = 2131298288;
  
  public static final int tv_icp = 2131298291;
  
  public static final int tv_id = 2131298292;
  
  public static final int tv_inspection_object_name = 2131298297;
  
  public static final int tv_introduce = 2131298298;
  
  public static final int tv_invitation_link_hint = 2131298299;
  
  public static final int tv_invitation_qr_code_hint = 2131298301;
  
  public static final int tv_invite_member = 2131298302;
  
  public static final int tv_issue_area = 2131298304;
  
  public static final int tv_issue_batch_count = 2131298305;
  
  public static final int tv_issue_category = 2131298306;
  
  public static final int tv_issue_check_item = 2131298307;
  
  public static final int tv_issue_content = 2131298308;
  
  public static final int tv_issue_count = 2131298309;
  
  public static final int tv_issue_id = 2131298312;
  
  public static final int tv_issue_name = 2131298313;
  
  public static final int tv_issue_num = 2131298314;
  
  public static final int tv_issue_number = 2131298315;
  
  public static final int tv_issue_state = 2131298318;
  
  public static final int tv_issue_state_message = 2131298319;
  
  public static final int tv_issue_total_count = 2131298320;
  
  public static final int tv_item = 2131298323;
  
  public static final int tv_label = 2131298330;
  
  public static final int tv_last_check_at = 2131298331;
  
  public static final int tv_last_notice_description = 2131298332;
  
  public static final int tv_last_notice_time = 2131298333;
  
  public static final int tv_latest_check_time = 2131298335;
  
  public static final int tv_leader_repairer = 2131298337;
  
  public static final int tv_leader_repairer_result = 2131298338;
  
  public static final int tv_letter = 2131298339;
  
  public static final int tv_link_copy = 2131298346;
  
  public static final int tv_link_more_share = 2131298347;
  
  public static final int tv_link_share_to_weixin = 2131298348;
  
  public static final int tv_log_desc = 2131298353;
  
  public static final int tv_log_detail = 2131298356;
  
  public static final int tv_log_issue = 2131298359;
  
  /**
   * tv_log_message_1 (2131298360) and tv_log_message_2 (2131298361) are adjacent, so _1 + 1 gives
   * _2.
   */
  public static final int tv_log_message_1 = 2131298360;
  
  public static final int tv_log_message_2 = 2131298361;
  
  public static final int tv_log_title = 2131298366;
  
  public static final int tv_logout = 2131298368;
  
  public static final int tv_max_count_tip = 2131298375;
  
  public static final int tv_max_time = 2131298376;
  
  public static final int tv_memo_add_audio = 2131298381;
  
  public static final int tv_menu_title = 2131298383;
  
  public static final int tv_messageProgressDialog = 2131298385;
  
  public static final int tv_module_classify_title = 2131298387;
  
  public static final int tv_module_name = 2131298388;
  
  public static final int tv_month = 2131298389;
  
  public static final int tv_more_info = 2131298390;
  
  public static final int tv_more_record = 2131298391;
  
  public static final int tv_more_share = 2131298392;
  
  public static final int tv_msg = 2131298393;
  
  public static final int tv_msgActionSheetList = 2131298394;
  
  public static final int tv_must_tag = 2131298395;
  
  public static final int tv_name = 2131298396;
  
  public static final int tv_name_title = 2131298397;
  
  public static final int tv_need_repair_issue_count = 2131298398;
  
  public static final int tv_new_statistics = 2131298401;
  
  public static final int tv_next_check_time = 2131298402;
  
  public static final int tv_no_common_issue_hint = 2131298404;
  
  public static final int tv_no_data = 2131298405;
  
  public static final int tv_no_plan_hint = 2131298408;
  
  public static final int tv_no_recognize_result_hint = 2131298410;
  
  public static final int tv_no_salety = 2131298411;
  
  public static final int tv_no_sync = 2131298412;
  
  public static final int tv_not_editable = 2131298417;
  
  public static final int tv_not_read_notice_count = 2131298418;
  
  public static final int tv_not_upload = 2131298422;
  
  public static final int tv_notice = 2131298423;
  
  public static final int tv_notice_message = 2131298424;
  
  public static final int tv_notice_source = 2131298425;
  
  public static final int tv_notice_time = 2131298426;
  
  public static final int tv_notice_title = 2131298427;
  
  public static final int tv_now_host = 2131298428;
  
  public static final int tv_num = 2131298429;
  
  public static final int tv_old_statistics = 2131298431;
  
  public static final int tv_one_time_check_pass_rate = 2131298433;
  
  public static final int tv_only_save_text = 2131298434;
  
  public static final int tv_only_save_text_rectangle = 2131298435;
  
  /**
   * tv_oper is 2131298437. tv_oper1 (2131298438) and tv_oper_supplement_desc (2131298439) follow
   * it.
   */
  public static final int tv_oper = 2131298437;
  
  /**
   * tv_oper1 precedes tv_oper_supplement_desc because the digit 1 (49) sorts before the underscore
   * (95).
   */
  public static final int tv_oper1 = 2131298438;
  
  public static final int tv_oper_supplement_desc = 2131298439;
  
  public static final int tv_operate = 2131298440;
  
  public static final int tv_operator_name = 2131298441;
  
  public static final int tv_org_name_hint = 2131298442;
  
  public static final int tv_organization_name = 2131298443;
  
  public static final int tv_other_way = 2131298444;
  
  public static final int tv_out_of_date = 2131298445;
  
  public static final int tv_out_of_date_state = 2131298446;
  
  public static final int tv_over_time = 2131298447;
  
  public static final int tv_overview_title = 2131298450;
  
  public static final int tv_overview_title_for_all_feature_close = 2131298451;
  
  public static final int tv_page_index = 2131298452;
  
  public static final int tv_pass_audit_num = 2131298454;
  
  public static final int tv_permission_description_message = 2131298461;
  
  public static final int tv_person_name = 2131298464;
  
  public static final int tv_person_num = 2131298466;
  
  public static final int tv_person_statistics_title = 2131298468;
  
  public static final int tv_phone_number = 2131298469;
  
  public static final int tv_plan = 2131298470;
  
  public static final int tv_plan_check_time = 2131298472;
  
  public static final int tv_policy_click = 2131298482;
  
  public static final int tv_popitem_name = 2131298483;
  
  public static final int tv_project_name = 2131298486;
  
  public static final int tv_prompt = 2131298487;
  
  public static final int tv_qr_code_more_share = 2131298488;
  
  public static final int tv_receive = 2131298495;
  
  public static final int tv_recent_use = 2131298496;
  
  public static final int tv_recipients = 2131298497;
  
  public static final int tv_record_detail = 2131298499;
  
  public static final int tv_record_num = 2131298500;
  
  public static final int tv_record_photo_tip = 2131298501;
  
  public static final int tv_record_time = 2131298503;
  
  public static final int tv_recorder = 2131298506;
  
  public static final int tv_refresh_status = 2131298509;
  
  public static final int tv_region = 2131298510;
  
  public static final int tv_reject_reason = 2131298512;
  
  public static final int tv_related_issue_info = 2131298513;
  
  public static final int tv_remove_ble_device_from_history = 2131298514;
  
  public static final int tv_repair_followers = 2131298516;
  
  public static final int tv_repair_time = 2131298520;
  
  public static final int tv_repair_time_result = 2131298521;
  
  public static final int tv_repaired_wait_confirm_num = 2131298522;
  
  public static final int tv_repairer_followers_result = 2131298524;
  
  public static final int tv_replenish_inspect = 2131298526;
  
  public static final int tv_report = 2131298527;
  
  public static final int tv_report_data = 2131298528;
  
  public static final int tv_report_type = 2131298529;
  
  public static final int tv_request_check_category_count = 2131298530;
  
  public static final int tv_request_count_hint = 2131298532;
  
  public static final int tv_request_open_bluetooth = 2131298533;
  
  public static final int tv_request_organization_name = 2131298534;
  
  public static final int tv_request_time = 2131298535;
  
  public static final int tv_request_user_info = 2131298536;
  
  public static final int tv_reset = 2131298538;
  
  public static final int tv_result = 2131298540;
  
  public static final int tv_role_name = 2131298542;
  
  public static final int tv_role_title = 2131298543;
  
  public static final int tv_root_all = 2131298544;
  
  /**
   * tv_ruler1 to tv_ruler4 are 2131298546 to 2131298549, so tv_ruler1 + 3 gives tv_ruler4.
   * tv_salety follows at 2131298550.
   */
  public static final int tv_ruler1 = 2131298546;
  
  public static final int tv_ruler2 = 2131298547;
  
  public static final int tv_ruler3 = 2131298548;
  
  public static final int tv_ruler4 = 2131298549;
  
  public static final int tv_salety = 2131298550;
  
  public static final int tv_save_audio_and_text = 2131298552;
  
  public static final int tv_save_audio_and_text_rectangle = 2131298553;
  
  public static final int tv_save_qr_code = 2131298555;
  
  public static final int tv_save_to_album = 2131298557;
  
  public static final int tv_scan = 2131298559;
  
  public static final int tv_scan_code = 2131298560;
  
  public static final int tv_search = 2131298564;
  
  public static final int tv_search_area_name = 2131298565;
  
  public static final int tv_search_category_name = 2131298566;
  
  public static final int tv_search_target = 2131298567;
  
  public static final int tv_select = 2131298571;
  
  public static final int tv_select_all = 2131298572;
  
  public static final int tv_select_area = 2131298573;
  
  public static final int tv_select_area_plan_hint = 2131298574;
  
  public static final int tv_select_category = 2131298578;
  
  public static final int tv_select_check_item_title = 2131298581;
  
  public static final int tv_select_more = 2131298585;
  
  public static final int tv_select_project = 2131298588;
  
  public static final int tv_select_result = 2131298589;
  
  public static final int tv_select_result_title = 2131298590;
  
  public static final int tv_select_stage = 2131298593;
  
  public static final int tv_select_task = 2131298594;
  
  public static final int tv_select_this_level = 2131298595;
  
  public static final int tv_select_type = 2131298596;
  
  public static final int tv_selected_interval_minute = 2131298599;
  
  public static final int tv_selected_issue_num = 2131298600;
  
  public static final int tv_selected_project = 2131298602;
  
  public static final int tv_selected_time = 2131298603;
  
  public static final int tv_self = 2131298604;
  
  public static final int tv_setting_name = 2131298609;
  
  public static final int tv_setting_title = 2131298610;
  
  public static final int tv_share_qr_code_to_weixin = 2131298611;
  
  public static final int tv_share_to_weixin = 2131298614;
  
  public static final int tv_show_item_name = 2131298617;
  
  public static final int tv_source = 2131298619;
  
  public static final int tv_stage = 2131298621;
  
  public static final int tv_start = 2131298623;
  
  public static final int tv_state = 2131298624;
  
  public static final int tv_statistics = 2131298625;
  
  public static final int tv_status = 2131298626;
  
  public static final int tv_status_name = 2131298628;
  
  public static final int tv_stick = 2131298633;
  
  public static final int tv_sub_name = 2131298634;
  
  public static final int tv_sub_title = 2131298638;
  
  public static final int tv_sync = 2131298641;
  
  public static final int tv_sync_all = 2131298642;
  
  public static final int tv_sync_base_hint = 2131298643;
  
  public static final int tv_sync_msg = 2131298645;
  
  public static final int tv_sync_progress = 2131298646;
  
  public static final int tv_synced_photo_count = 2131298647;
  
  public static final int tv_tab_tip = 2131298649;
  
  public static final int tv_tab_title = 2131298650;
  
  public static final int tv_task_frequency = 2131298655;
  
  public static final int tv_task_house_num = 2131298656;
  
  public static final int tv_task_issue_num = 2131298658;
  
  public static final int tv_task_name = 2131298659;
  
  public static final int tv_task_pass_audit_num = 2131298660;
  
  public static final int tv_task_record_num = 2131298661;
  
  public static final int tv_task_type = 2131298668;
  
  public static final int tv_task_wait_appoint_num = 2131298669;
  
  public static final int tv_task_wait_audit_num = 2131298670;
  
  public static final int tv_task_wait_repair_num = 2131298671;
  
  public static final int tv_team_and_project_name = 2131298672;
  
  public static final int tv_team_info = 2131298673;
  
  public static final int tv_team_name_for_project = 2131298674;
  
  public static final int tv_tel_num = 2131298675;
  
  public static final int tv_test = 2131298677;
  
  public static final int tv_text = 2131298681;
  
  public static final int tv_tile = 2131298684;
  
  public static final int tv_tile_result = 2131298685;
  
  public static final int tv_time = 2131298686;
  
  public static final int tv_timely_rate = 2131298687;
  
  public static final int tv_timer = 2131298688;
  
  public static final int tv_tip = 2131298689;
  
  /**
   * tv_title (2131298690) is directly followed by tv_titleActionSheetDialog (2131298691), because
   * tv_title is its prefix.
   */
  public static final int tv_title = 2131298690;
  
  /**
   * tv_titleActionSheetDialog is tv_title plus one. tv_cancelActionSheetDialog (2131298115) and
   * iv_iconActionSheetList (2131296967) are far away.
   */
  public static final int tv_titleActionSheetDialog = 2131298691;
  
  public static final int tv_todo_count = 2131298693;
  
  public static final int tv_total_photo_count = 2131298696;
  
  public static final int tv_un_mark_issue_num = 2131298699;
  
  public static final int tv_unknown_format_hint = 2131298700;
  
  public static final int tv_user_name = 2131298704;
  
  public static final int tv_user_name_and_role_name = 2131298705;
  
  /**
   * tv_value is 2131298706, and tv_value1 to tv_value3 follow at 2131298707 to 2131298709.
   * tv_value + n gives tv_valuen for n from 1 to 3.
   */
  public static final int tv_value = 2131298706;
  
  public static final int tv_value1 = 2131298707;
  
  public static final int tv_value2 = 2131298708;
  
  public static final int tv_value3 = 2131298709;
  
  public static final int tv_wait = 2131298710;
  
  /**
   * tv_wait_appoint (2131298711), tv_wait_appoint_num (2131298712), tv_wait_audit (2131298713) and
   * tv_wait_audit_num (2131298714) are consecutive.
   */
  public static final int tv_wait_appoint = 2131298711;
  
  public static final int tv_wait_appoint_num = 2131298712;
  
  public static final int tv_wait_audit = 2131298713;
  
  public static final int tv_wait_audit_num = 2131298714;
  
  /**
   * tv_wait_repair is 2131298723, nine above tv_wait_audit_num. tv_wait_repair_num is 2131298725,
   * two above it, not one.
   */
  public static final int tv_wait_repair = 2131298723;
  
  public static final int tv_wait_repair_num = 2131298725;
  
  public static final int tv_whole_path_name = 2131298727;
  
  /**
   * The five u_push_notification_ fields take 2131298736 to 2131298740. They precede the umeng_
   * names because '_' (95) sorts before 'm' (109).
   */
  public static final int u_push_notification_banner_image = 2131298736;
  
  public static final int u_push_notification_content = 2131298737;
  
  public static final int u_push_notification_icon = 2131298738;
  
  public static final int u_push_notification_title = 2131298739;
  
  public static final int u_push_notification_top = 2131298740;
  
  /**
   * The fourteen umeng_ fields hold 2131298741 to 2131298754 without a gap.
   */
  public static final int umeng_back = 2131298741;
  
  public static final int umeng_del = 2131298742;
  
  public static final int umeng_image_edge = 2131298743;
  
  public static final int umeng_share_btn = 2131298744;
  
  public static final int umeng_share_icon = 2131298745;
  
  public static final int umeng_socialize_follow = 2131298746;
  
  public static final int umeng_socialize_follow_check = 2131298747;
  
  public static final int umeng_socialize_share_bottom_area = 2131298748;
  
  public static final int umeng_socialize_share_edittext = 2131298749;
  
  public static final int umeng_socialize_share_titlebar = 2131298750;
  
  public static final int umeng_socialize_share_word_num = 2131298751;
  
  public static final int umeng_socialize_titlebar = 2131298752;
  
  public static final int umeng_title = 2131298753;
  
  public static final int umeng_web_title = 2131298754;
  
  /**
   * unchecked (2131298755), uniform (2131298756), unlabeled (2131298757) and up (2131298758) are
   * consecutive by spelling.
   */
  public static final int unchecked = 2131298755;
  
  public static final int uniform = 2131298756;
  
  public static final int unlabeled = 2131298757;
  
  /**
   * up is 2131298758. It is unrelated to scrollIndicatorUp (2131297796) or homeAsUp (2131296832).
   */
  public static final int up = 2131298758;
  
  /**
   * upush_notification1 (2131298759) and upush_notification2 (2131298760) are adjacent. They are
   * distinct from the u_push_notification_ fields.
   */
  public static final int upush_notification1 = 2131298759;
  
  public static final int upush_notification2 = 2131298760;
  
  /**
   * useLogo is 2131298761, the last u name. The values keep rising into the teldaro_ block after
   * it.
   */
  public static final int useLogo = 2131298761;
  
  /**
   * teldaro_close_button is 2131298762, placed after names starting with u even though 't' sorts
   * before 'u'. This block breaks name order but not value order. The teldaro_ fields fill
   * 2131298762 to 2131298802 without a gap.
   */
  public static final int teldaro_close_button = 2131298762;
  
  public static final int teldaro_finish_survey_icon = 2131298763;
  
  public static final int teldaro_finish_survey_subtitle = 2131298764;
  
  public static final int teldaro_finish_survey_title = 2131298765;
  
  /**
   * teldaro_likert_1 to teldaro_likert_5 are consecutive, 2131298766 to 2131298770, with
   * teldaro_likert_end, _group and _start following. Only the five numbered ids form an unbroken
   * run.
   */
  public static final int teldaro_likert_1 = 2131298766;
  
  public static final int teldaro_likert_2 = 2131298767;
  
  public static final int teldaro_likert_3 = 2131298768;
  
  public static final int teldaro_likert_4 = 2131298769;
  
  public static final int teldaro_likert_5 = 2131298770;
  
  public static final int teldaro_likert_end = 2131298771;
  
  public static final int teldaro_likert_group = 2131298772;
  
  /**
   * teldaro_likert_start (2131298773) is numerically larger than teldaro_likert_end (2131298771),
   * so start and end do not bound anything by value.
   */
  public static final int teldaro_likert_start = 2131298773;
  
  public static final int teldaro_multichoice_button = 2131298774;
  
  public static final int teldaro_multichoice_buttons_container = 2131298775;
  
  public static final int teldaro_multiselect_checkbox = 2131298776;
  
  public static final int teldaro_multiselect_checkboxes_container = 2131298777;
  
  public static final int teldaro_multiselect_question_button = 2131298778;
  
  /**
   * teldaro_nps_10 is 2131298781, placed between teldaro_nps_1 (2131298780) and teldaro_nps_2
   * (2131298782). Mapping a score of 0 to 10 onto these ids by arithmetic fails: nps_0
   * (2131298779) + 2 gives 2131298781, which is nps_10, not nps_2.
   */
  public static final int teldaro_nps_0 = 2131298779;
  
  public static final int teldaro_nps_1 = 2131298780;
  
  public static final int teldaro_nps_10 = 2131298781;
  
  public static final int teldaro_nps_2 = 2131298782;
  
  public static final int teldaro_nps_3 = 2131298783;
  
  public static final int teldaro_nps_4 = 2131298784;
  
  public static final int teldaro_nps_5 = 2131298785;
  
  public static final int teldaro_nps_6 = 2131298786;
  
  public static final int teldaro_nps_7 = 2131298787;
  
  public static final int teldaro_nps_8 = 2131298788;
  
  /**
   * teldaro_nps_9 is 2131298789, the highest of the eleven nps digit fields. A test of 2131298779
   * through 2131298789 inclusive accepts exactly teldaro_nps_0 to teldaro_nps_10, even though
   * arithmetic within that range does not.
   */
  public static final int teldaro_nps_9 = 2131298789;
  
  public static final int teldaro_nps_end = 2131298790;
  
  public static final int teldaro_nps_group = 2131298791;
  
  /**
   * teldaro_nps_start (2131298792) is larger than teldaro_nps_end (2131298790) and
   * teldaro_nps_group (2131298791), in spelling order.
   */
  public static final int teldaro_nps_start = 2131298792;
  
  /**
   * teldaro_open_question_button, teldaro_open_question_edit_text and
   * teldaro_open_question_input_layout take 2131298793 to 2131298795.
   */
  public static final int teldaro_open_question_button = 2131298793;
  
  public static final int teldaro_open_question_edit_text = 2131298794;
  
  public static final int teldaro_open_question_input_layout = 2131298795;
  
  public static final int teldaro_page_control_container = 2131298796;
  
  public static final int teldaro_question_caption_text = 2131298797;
  
  public static final int teldaro_question_content_container = 2131298798;
  
  public static final int teldaro_question_label = 2131298799;
  
  public static final int teldaro_text_url_prompt_button = 2131298800;
  
  public static final int teldaro_text_url_prompt_text_view = 2131298801;
  
  /**
   * teldaro_view_container is 2131298802, the last teldaro_ field. v1 follows at 2131298803.
   */
  public static final int teldaro_view_container = 2131298802;
  
  /**
   * v1 (2131298803), v2 (2131298804) and v3 (2131298805) are consecutive, so v1 + 2 gives v3.
   */
  public static final int v1 = 2131298803;
  
  public static final int v2 = 2131298804;
  
  public static final int v3 = 2131298805;
  
  /**
   * v_dotline is 2131298807, two above v3. v_line (2131298808) and v_transparent (2131298810)
   * follow with another one-value gap.
   */
  public static final int v_dotline = 2131298807;
  
  public static final int v_line = 2131298808;
  
  public static final int v_transparent = 2131298810;
  
  public static final int version_layout = 2131298811;
  
  public static final int version_textview = 2131298812;
  
  public static final int verticalCalendarPickerView = 2131298813;
  
  public static final int video_seek_bar = 2131298815;
  
  public static final int video_view = 2131298816;
  
  public static final int viewStub = 2131298817;
  
  public static final int view_area_path_bread_crumb = 2131298819;
  
  public static final int view_blank_space = 2131298821;
  
  public static final int view_bottom_cancel = 2131298822;
  
  public static final int view_cancel = 2131298825;
  
  public static final int view_close = 2131298829;
  
  public static final int view_divider = 2131298831;
  
  public static final int view_empty_list_hint = 2131298834;
  
  public static final int view_empty_notice_list_hint = 2131298835;
  
  public static final int view_issue_state = 2131298839;
  
  public static final int view_left_empty = 2131298840;
  
  public static final int view_level = 2131298841;
  
  public static final int view_model_state_saving_id = 2131298846;
  
  public static final int view_module_toolbar_bg = 2131298847;
  
  public static final int view_offset_helper = 2131298850;
  
  public static final int view_only_read_notice_filter = 2131298851;
  
  public static final int view_organization_bread_crumb = 2131298852;
  
  public static final int view_plan_list = 2131298855;
  
  public static final int view_recognize_btn = 2131298858;
  
  public static final int view_record_btn = 2131298859;
  
  public static final int view_status = 2131298865;
  
  public static final int view_status_bar_space = 2131298866;
  
  public static final int view_top_cancel = 2131298872;
  
  public static final int view_underline = 2131298873;
  
  /**
   * viewpager (2131298877) comes after all view_ names because '_' (95) sorts before 'p' (112).
   */
  public static final int viewpager = 2131298877;
  
  /**
   * visible is 2131298878, one above viewpager. That closeness comes from spelling only; gone and
   * invisible are far below.
   */
  public static final int visible = 2131298878;
  
  /**
   * vp_calendar is 2131298879. The vp_ fields reach vp_week at 2131298885, with a gap at
   * 2131298883.
   */
  public static final int vp_calendar = 2131298879;
  
  public static final int vp_focus_column = 2131298880;
  
  public static final int vp_fragments = 2131298881;
  
  public static final int vp_list = 2131298882;
  
  /**
   * vp_plan (2131298884), pv_plan (2131297567) and view_plan_list (2131298855) are three distinct
   * values.
   */
  public static final int vp_plan = 2131298884;
  
  public static final int vp_week = 2131298885;
  
  /**
   * webView is 2131298886. wv_content (2131298898) and fl_webview_root (2131296749) are separate
   * ids.
   */
  public static final int webView = 2131298886;
  
  public static final int weekLayout = 2131298887;
  
  public static final int withText = 2131298891;
  
  public static final int withinBounds = 2131298892;
  
  /**
   * wrap (2131298895), wrap_content (2131298896) and wrap_reverse (2131298897) are consecutive.
   * nowrap sits at 2131297506.
   */
  public static final int wrap = 2131298895;
  
  public static final int wrap_content = 2131298896;
  
  public static final int wrap_reverse = 2131298897;
  
  public static final int wv_content = 2131298898;
  
  public static final int zero_corner_chip = 2131298899;
  
  /**
   * zjyTaskList is 2131298900. No field holds 2131298901 before the zxing_ run.
   */
  public static final int zjyTaskList = 2131298900;
  
  /**
   * The eleven zxing_ fields occupy 2131298902 to 2131298912 with no gap, in spelling order.
   */
  public static final int zxing_back_button = 2131298902;
  
  public static final int zxing_barcode_scanner = 2131298903;
  
  public static final int zxing_barcode_surface = 2131298904;
  
  public static final int zxing_camera_error = 2131298905;
  
  public static final int zxing_decode = 2131298906;
  
  public static final int zxing_decode_failed = 2131298907;
  
  public static final int zxing_decode_succeeded = 2131298908;
  
  public static final int zxing_possible_result_points = 2131298909;
  
  /**
   * zxing_prewiew_size_ready (2131298910) is spelled as it stands. Any code referring to it must
   * use that exact name.
   */
  public static final int zxing_prewiew_size_ready = 2131298910;
  
  public static final int zxing_status_view = 2131298911;
  
  /**
   * zxing_viewfinder_view is the last field and, at 2131298912, the highest value shown.
   */
  public static final int zxing_viewfinder_view = 2131298912;
  
  /**
   * As the only constructor, and a private one, it prevents instances from being created outside
   * this class.
   */
  private R$id() {}
}

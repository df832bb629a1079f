/*
 * Declares named int constants and nothing else: each field is public static final, every value is
 * distinct, and all values lie between 0x7f090002 and 0x7f090a53 with the same high half, 0x7f09.
 * The values rise strictly in the order the fields are declared. The names follow raw character
 * order (capitals before lowercase, digits before underscore, underscore before lowercase), except
 * for the teldaro_ run near the end. Because each field is a constant variable, code that reads
 * one has the number copied in when it is compiled, and can use it as a switch case label. The
 * class is final and its constructor private, so the fields are its whole use.
 */
package cn.nordalix.collaboration;

/**
 * Callers read the fields statically, as R$id.tv_title, and never hold an R$id object. Since the
 * values are compile-time constants, editing a number here leaves any already compiled reader
 * holding the old number until that reader is recompiled. Since no two fields share a value, any
 * of them can sit together in one switch without a duplicate-label error.
 */
public final class R$id {
    /**
     * Capital letters sort below every lowercase letter, so the capitalised names open the list
     * with the lowest values, 0x7f090002 to 0x7f090011. The values are not dense: 0x7f090009 and
     * 0x7f09000a fall between CENTER and LEFT, and no field here holds them. A switch over these
     * constants should keep a default branch for any number that falls in such a gap.
     */
    public static final int BOTTOM_END = 0x7f090002;
    public static final int BOTTOM_START = 0x7f090003;
    /**
     * The four BaseQuickAdapter_ fields take the unbroken run 0x7f090004 to 0x7f090007. They
     * follow BOTTOM_START because the second letter 'a' (0x61) sorts above 'O' (0x4F), and they
     * precede CENTER because 'B' sorts below 'C'.
     */
    public static final int BaseQuickAdapter_databinding_support = 0x7f090004;
    public static final int BaseQuickAdapter_dragging_support = 0x7f090005;
    public static final int BaseQuickAdapter_swiping_support = 0x7f090006;
    public static final int BaseQuickAdapter_viewholder_support = 0x7f090007;
    /**
     * Java names are case-sensitive, so CENTER (0x7f090008) and center (0x7f09010b, further down)
     * are separate fields with different values. LEFT (0x7f09000b) and left (0x7f090368) differ in
     * the same way, as do RIGHT (0x7f09000d) and right (0x7f09057a). Comparing a value read
     * through one spelling with the other spelling gives false.
     */
    public static final int CENTER = 0x7f090008;
    public static final int LEFT = 0x7f09000b;
    public static final int RIGHT = 0x7f09000d;
    /**
     * TOP_END and TOP_START are adjacent at 0x7f090010 and 0x7f090011. END sorts before START by
     * letter, just as BOTTOM_END (0x7f090002) comes before BOTTOM_START (0x7f090003). The
     * lowercase top is a separate field with the value 0x7f0906d1.
     */
    public static final int TOP_END = 0x7f090010;
    public static final int TOP_START = 0x7f090011;
    /**
     * accb_show_invitation (0x7f090015) comes before the accessibility_ names because at the
     * fourth character 'b' sorts below 'e'. It sits directly below
     * accessibility_action_clickable_span at 0x7f090016.
     */
    public static final int accb_show_invitation = 0x7f090015;
    public static final int accessibility_action_clickable_span = 0x7f090016;
    /**
     * accessibility_custom_action_0 to _31 are 32 fields in the unbroken run 0x7f090017 to
     * 0x7f090036, ordered by string rather than by number. An index N therefore cannot be turned
     * into an id by adding N to _0. For N = 2, 0x7f090017 plus 2 gives 0x7f090019, which is _10.
     * Mapping an index to one of these fields needs an explicit table.
     */
    public static final int accessibility_custom_action_0 = 0x7f090017;
    public static final int accessibility_custom_action_1 = 0x7f090018;
    public static final int accessibility_custom_action_10 = 0x7f090019;
    public static final int accessibility_custom_action_11 = 0x7f09001a;
    public static final int accessibility_custom_action_12 = 0x7f09001b;
    public static final int accessibility_custom_action_13 = 0x7f09001c;
    public static final int accessibility_custom_action_14 = 0x7f09001d;
    public static final int accessibility_custom_action_15 = 0x7f09001e;
    public static final int accessibility_custom_action_16 = 0x7f09001f;
    public static final int accessibility_custom_action_17 = 0x7f090020;
    public static final int accessibility_custom_action_18 = 0x7f090021;
    public static final int accessibility_custom_action_19 = 0x7f090022;
    /**
     * _2 lands at 0x7f090023 because twelve fields sort before it: _0, _1 and _10 to _19. So
     * 0x7f090017 plus 0x0c gives 0x7f090023. In the same way _20 to _29 push _3 to 0x7f09002e,
     * eleven places above _2.
     */
    public static final int accessibility_custom_action_2 = 0x7f090023;
    public static final int accessibility_custom_action_20 = 0x7f090024;
    public static final int accessibility_custom_action_21 = 0x7f090025;
    public static final int accessibility_custom_action_22 = 0x7f090026;
    public static final int accessibility_custom_action_23 = 0x7f090027;
    public static final int accessibility_custom_action_24 = 0x7f090028;
    public static final int accessibility_custom_action_25 = 0x7f090029;
    public static final int accessibility_custom_action_26 = 0x7f09002a;
    public static final int accessibility_custom_action_27 = 0x7f09002b;
    public static final int accessibility_custom_action_28 = 0x7f09002c;
    public static final int accessibility_custom_action_29 = 0x7f09002d;
    public static final int accessibility_custom_action_3 = 0x7f09002e;
    public static final int accessibility_custom_action_30 = 0x7f09002f;
    public static final int accessibility_custom_action_31 = 0x7f090030;
    /**
     * _3, _30 and _31 take three places, which puts _4 at 0x7f090031. From _4 to _9 each field is
     * one above the last, ending at 0x7f090036. Only in this stretch does adding 1 lead to the
     * next index.
     */
    public static final int accessibility_custom_action_4 = 0x7f090031;
    public static final int accessibility_custom_action_5 = 0x7f090032;
    public static final int accessibility_custom_action_6 = 0x7f090033;
    public static final int accessibility_custom_action_7 = 0x7f090034;
    public static final int accessibility_custom_action_8 = 0x7f090035;
    public static final int accessibility_custom_action_9 = 0x7f090036;
    /**
     * action (0x7f09003b) follows the last accessibility field after a gap of 0x7f090037 to
     * 0x7f09003a. action0 comes next at 0x7f09003c, before every action_ name, because '0' (0x30)
     * sorts below '_' (0x5F).
     */
    public static final int action = 0x7f09003b;
    public static final int action0 = 0x7f09003c;
    public static final int action_add_group = 0x7f09003d;
    /**
     * action_bar through action_bar_title fill 0x7f09003e to 0x7f090044 with no gap. The next
     * field, action_cancel, is 0x7f090048, so 0x7f090045 to 0x7f090047 match no field here.
     */
    public static final int action_bar = 0x7f09003e;
    public static final int action_bar_activity_content = 0x7f09003f;
    public static final int action_bar_container = 0x7f090040;
    public static final int action_bar_root = 0x7f090041;
    public static final int action_bar_spinner = 0x7f090042;
    public static final int action_bar_subtitle = 0x7f090043;
    public static final int action_bar_title = 0x7f090044;
    public static final int action_cancel = 0x7f090048;
    public static final int action_confirm = 0x7f090049;
    public static final int action_container = 0x7f09004a;
    public static final int action_context_bar = 0x7f09004b;
    public static final int action_delete = 0x7f09004c;
    public static final int action_divider = 0x7f09004e;
    public static final int action_done = 0x7f09004f;
    public static final int action_edit = 0x7f090050;
    public static final int action_image = 0x7f090052;
    public static final int action_menu_divider = 0x7f090054;
    public static final int action_menu_presenter = 0x7f090055;
    public static final int action_mode_bar = 0x7f090056;
    public static final int action_mode_bar_stub = 0x7f090057;
    public static final int action_mode_close_button = 0x7f090058;
    public static final int action_more = 0x7f090059;
    public static final int action_open_or_share_file = 0x7f09005c;
    public static final int action_search = 0x7f090063;
    public static final int action_select = 0x7f090064;
    public static final int action_submit = 0x7f090068;
    public static final int action_text = 0x7f090069;
    /**
     * actions (0x7f09006a) comes after action_text (0x7f090069) and after every other action_
     * name, because 's' (0x73) sorts above '_' (0x5F). A name that is a prefix of another always
     * sorts first, which is why action comes before all of its extensions.
     */
    public static final int actions = 0x7f09006a;
    public static final int activity_chooser_view_content = 0x7f09006b;
    public static final int activity_statistics_new = 0x7f09006e;
    public static final int add = 0x7f09006f;
    public static final int alertTitle = 0x7f090072;
    public static final int allsize_textview = 0x7f090074;
    public static final int always = 0x7f090075;
    public static final int app_bar_layout = 0x7f090076;
    public static final int appsize_textview = 0x7f090079;
    public static final int async = 0x7f09007d;
    public static final int audioWave = 0x7f09007e;
    public static final int auto = 0x7f09007f;
    public static final int baseline = 0x7f090084;
    public static final int beginning = 0x7f090085;
    public static final int bg_layout = 0x7f090086;
    public static final int blocking = 0x7f090087;
    public static final int both_month_week_view = 0x7f090088;
    public static final int bottom = 0x7f090089;
    /**
     * btn (0x7f09008b) is a prefix of every btn_ name and so comes before all of them. The same
     * prefix-first rule puts cb before cb_extended, lv before lv_containerActionSheetDialog and rv
     * before rv_area.
     */
    public static final int btn = 0x7f09008b;
    public static final int btn_about_us = 0x7f09008d;
    public static final int btn_add_issue = 0x7f09008f;
    public static final int btn_ble_device_list = 0x7f090095;
    public static final int btn_blue = 0x7f090096;
    public static final int btn_bottom = 0x7f090097;
    public static final int btn_cancel = 0x7f090098;
    public static final int btn_category_attachment = 0x7f09009b;
    public static final int btn_confirm = 0x7f0900a2;
    public static final int btn_done = 0x7f0900a8;
    public static final int btn_multi_select = 0x7f0900b1;
    public static final int btn_privacy_policy = 0x7f0900b8;
    public static final int btn_record_audio = 0x7f0900bb;
    public static final int btn_reset = 0x7f0900c1;
    public static final int btn_retry = 0x7f0900c2;
    /**
     * btn_select_multi_area to btn_sign_save fill the unbroken run 0x7f0900c5 to 0x7f0900ce, ten
     * fields. btn_select_single_category_2 (0x7f0900ca) follows btn_select_single_category
     * (0x7f0900c9) because it extends that name. btn_select_user_1 and _2 are adjacent at
     * 0x7f0900cc and 0x7f0900cd.
     */
    public static final int btn_select_multi_area = 0x7f0900c5;
    public static final int btn_select_multi_category = 0x7f0900c6;
    public static final int btn_select_project = 0x7f0900c7;
    public static final int btn_select_single_area = 0x7f0900c8;
    public static final int btn_select_single_category = 0x7f0900c9;
    public static final int btn_select_single_category_2 = 0x7f0900ca;
    public static final int btn_select_this_root_category = 0x7f0900cb;
    public static final int btn_select_user_1 = 0x7f0900cc;
    public static final int btn_select_user_2 = 0x7f0900cd;
    public static final int btn_sign_save = 0x7f0900ce;
    /**
     * btn_term_of_service is 0x7f0900d2, so 0x7f0900cf to 0x7f0900d1 lie between it and
     * btn_sign_save with no field holding them. btn_webview_common, btn_webview_jsbridge and
     * btn_white continue one step apart, up to 0x7f0900d5.
     */
    public static final int btn_term_of_service = 0x7f0900d2;
    public static final int btn_webview_common = 0x7f0900d3;
    public static final int btn_webview_jsbridge = 0x7f0900d4;
    public static final int btn_white = 0x7f0900d5;
    public static final int buttonPanel = 0x7f0900d8;
    public static final int calendar_grid = 0x7f0900da;
    public static final int calendar_view = 0x7f0900dc;
    public static final int cancel_action = 0x7f0900e0;
    public static final int cancel_bg = 0x7f0900e1;
    public static final int cancel_button = 0x7f0900e2;
    public static final int cancel_imageview = 0x7f0900e3;
    public static final int card_item = 0x7f0900e8;
    /**
     * cb is 0x7f0900f2 and the cb_ fields that follow are spaced apart: cb_extended 0x7f0900f8,
     * cb_issue 0x7f0900ff, cb_item 0x7f090100. From cb_item on, the low part needs three hex
     * digits. Nothing changes in the ordering at that step, because values keep rising by plain
     * integer order.
     */
    public static final int cb = 0x7f0900f2;
    public static final int cb_extended = 0x7f0900f8;
    public static final int cb_issue = 0x7f0900ff;
    public static final int cb_item = 0x7f090100;
    public static final int cb_person_select = 0x7f090106;
    public static final int cb_select = 0x7f090107;
    public static final int cb_select_all = 0x7f090108;
    public static final int center = 0x7f09010b;
    /**
     * checkbox (0x7f090116) and checked (0x7f090117) are adjacent even though neither name is a
     * prefix of the other. They share "check" and then compare 'b' against 'e'.
     */
    public static final int checkbox = 0x7f090116;
    public static final int checked = 0x7f090117;
    /**
     * chip, chip1, chip2, chip3 and chip_group fill 0x7f090119 to 0x7f09011d. Here chip1 plus N -
     * 1 does give chipN for N from 1 to 3, since every suffix is a single digit. For example,
     * 0x7f09011a plus 2 is 0x7f09011c, which is chip3. This would stop holding once a two-digit
     * suffix appeared.
     */
    public static final int chip = 0x7f090119;
    public static final int chip1 = 0x7f09011a;
    public static final int chip2 = 0x7f09011b;
    public static final int chip3 = 0x7f09011c;
    public static final int chip_group = 0x7f09011d;
    public static final int chronometer = 0x7f09011e;
    public static final int clear_text = 0x7f090120;
    public static final int collapseActionView = 0x7f090124;
    public static final int column = 0x7f090126;
    public static final int column_reverse = 0x7f090127;
    public static final int confirm_button = 0x7f090129;
    /**
     * container through content_textview fill 0x7f09012a to 0x7f090130 with no gap. contentPanel
     * (0x7f09012c) sorts before content_box (0x7f09012d) because 'P' (0x50) is below '_' (0x5F).
     * By the same rule, camelCase names come before the snake_case names that share their stem.
     */
    public static final int container = 0x7f09012a;
    public static final int content = 0x7f09012b;
    public static final int contentPanel = 0x7f09012c;
    public static final int content_box = 0x7f09012d;
    public static final int content_container = 0x7f09012e;
    public static final int content_layout = 0x7f09012f;
    public static final int content_textview = 0x7f090130;
    public static final int coordinator = 0x7f090132;
    public static final int cpb_progress = 0x7f090134;
    /**
     * crumb_back to crumb_name are 0x7f090139 to 0x7f09013c, but crumb_view is 0x7f09013e. No
     * field here holds 0x7f09013d, so the crumb_ values cannot be walked as one dense run.
     */
    public static final int crumb_back = 0x7f090139;
    public static final int crumb_icon = 0x7f09013a;
    public static final int crumb_layout = 0x7f09013b;
    public static final int crumb_name = 0x7f09013c;
    public static final int crumb_view = 0x7f09013e;
    public static final int custom = 0x7f090140;
    public static final int customPanel = 0x7f090141;
    public static final int cut = 0x7f090144;
    /**
     * After cut (0x7f090144), the next value is cv_record_message at 0x7f090161. That leaves 28
     * numbers, 0x7f090145 to 0x7f090160, with no field. The three cv_ record and release fields
     * are adjacent, but cv_select_group_anchor jumps to 0x7f09016a.
     */
    public static final int cv_record_message = 0x7f090161;
    public static final int cv_record_wave_and_time = 0x7f090162;
    public static final int cv_release_cancel_hint = 0x7f090163;
    public static final int cv_select_group_anchor = 0x7f09016a;
    /**
     * dataBinding (0x7f09016e) precedes datePicker (0x7f090171) because 'a' sorts below 'e' at the
     * fourth character. datePicker precedes date_picker_actions (0x7f090173) because 'P' sorts
     * below '_'. Values in between are skipped.
     */
    public static final int dataBinding = 0x7f09016e;
    public static final int datePicker = 0x7f090171;
    public static final int date_picker_actions = 0x7f090173;
    public static final int decor_content_parent = 0x7f090175;
    public static final int default_activity_button = 0x7f090176;
    /**
     * The five design_ fields fill 0x7f09017b to 0x7f09017f without a gap.
     * design_menu_item_action_area_stub directly follows design_menu_item_action_area, since it
     * extends that name.
     */
    public static final int design_bottom_sheet = 0x7f09017b;
    public static final int design_menu_item_action_area = 0x7f09017c;
    public static final int design_menu_item_action_area_stub = 0x7f09017d;
    public static final int design_menu_item_text = 0x7f09017e;
    public static final int design_navigation_view = 0x7f09017f;
    public static final int dialog_button = 0x7f090183;
    public static final int disableHome = 0x7f090186;
    public static final int divider = 0x7f090187;
    public static final int download_info_progress = 0x7f090189;
    public static final int dropdown_menu = 0x7f09018d;
    public static final int edit_query = 0x7f090192;
    public static final int enable_service_text = 0x7f090198;
    public static final int end = 0x7f090199;
    public static final int end_padder = 0x7f09019a;
    /**
     * The seven epoxy_ fields fill 0x7f09019d to 0x7f0901a3 with no gap. Their order is
     * alphabetical, with epoxy_model_group_child_container first and epoxy_visibility_tracker
     * last.
     */
    public static final int epoxy_model_group_child_container = 0x7f09019d;
    public static final int epoxy_recycler_view_child_initial_size_id = 0x7f09019e;
    public static final int epoxy_rv_issue_detail = 0x7f09019f;
    public static final int epoxy_rv_log_extra_info = 0x7f0901a0;
    public static final int epoxy_saved_view_style = 0x7f0901a1;
    public static final int epoxy_touch_helper_selection_status = 0x7f0901a2;
    public static final int epoxy_visibility_tracker = 0x7f0901a3;
    public static final int et_desc = 0x7f0901a8;
    public static final int et_field = 0x7f0901ab;
    public static final int et_filter = 0x7f0901ad;
    /**
     * et_new_password (0x7f0901b6) and et_new_password_again (0x7f0901b7) are adjacent, with the
     * longer name second. et_old_password is 0x7f0901b9, so 0x7f0901b8 lies between them with no
     * field.
     */
    public static final int et_new_password = 0x7f0901b6;
    public static final int et_new_password_again = 0x7f0901b7;
    public static final int et_old_password = 0x7f0901b9;
    public static final int et_recognize_result = 0x7f0901be;
    public static final int et_search = 0x7f0901bf;
    public static final int et_search_person = 0x7f0901c0;
    /**
     * The etv_ fields come after every et_ field because, at the third character, '_' (0x5F) sorts
     * below 'v' (0x76). etv_area_name and etv_category_name are adjacent, at 0x7f0901c8 and
     * 0x7f0901c9.
     */
    public static final int etv_area_name = 0x7f0901c8;
    public static final int etv_category_name = 0x7f0901c9;
    public static final int expand = 0x7f0901cb;
    public static final int expand_activities_button = 0x7f0901cc;
    public static final int expanded_menu = 0x7f0901cd;
    public static final int fade = 0x7f0901cf;
    /**
     * The four fake_ fields fill 0x7f0901d0 to 0x7f0901d3. Each _layout name sorts before the
     * _view name with the same stem.
     */
    public static final int fake_navigation_layout = 0x7f0901d0;
    public static final int fake_navigation_view = 0x7f0901d1;
    public static final int fake_status_layout = 0x7f0901d2;
    public static final int fake_status_view = 0x7f0901d3;
    public static final int fbl_desc_quick_selection = 0x7f0901d4;
    public static final int fill = 0x7f0901d6;
    public static final int filled = 0x7f0901d9;
    public static final int fixed = 0x7f0901e0;
    public static final int fl_add_group_fragment = 0x7f0901e1;
    public static final int fl_fragment_container = 0x7f0901e5;
    public static final int fl_issue_list = 0x7f0901e6;
    public static final int fl_photo_item = 0x7f0901e8;
    public static final int fl_title_activity_root = 0x7f0901ec;
    public static final int fl_webview_root = 0x7f0901ed;
    public static final int flex_end = 0x7f0901ef;
    public static final int flex_start = 0x7f0901f0;
    public static final int floating = 0x7f0901f2;
    public static final int forever = 0x7f0901f6;
    public static final int frag_container = 0x7f0901fa;
    public static final int frag_select_project = 0x7f0901fd;
    public static final int frag_web_view = 0x7f0901ff;
    /**
     * frameContent (0x7f090202) precedes frame_add_issue (0x7f090205) and frame_issue_list
     * (0x7f090206). That follows from capital 'C' sorting below '_', and the frame_ pair is not
     * adjacent to it.
     */
    public static final int frameContent = 0x7f090202;
    public static final int frame_add_issue = 0x7f090205;
    public static final int frame_issue_list = 0x7f090206;
    public static final int ghost_view = 0x7f09021a;
    public static final int ghost_view_holder = 0x7f09021b;
    public static final int gone = 0x7f09021e;
    public static final int group_divider = 0x7f09021f;
    public static final int gv_containerActionSheetDialog = 0x7f090230;
    /**
     * The three hms_ fields fill 0x7f09023c to 0x7f09023e. home and homeAsUp continue the run at
     * 0x7f09023f and 0x7f090240, and homeAsUp follows home because home is its prefix.
     */
    public static final int hms_message_text = 0x7f09023c;
    public static final int hms_progress_bar = 0x7f09023d;
    public static final int hms_progress_text = 0x7f09023e;
    public static final int home = 0x7f09023f;
    public static final int homeAsUp = 0x7f090240;
    /**
     * ic_to_left and ic_to_right are 0x7f090243 and 0x7f090244, before icon at 0x7f090246. They
     * come first because '_' (0x5F) sorts below 'o' (0x6F).
     */
    public static final int ic_to_left = 0x7f090243;
    public static final int ic_to_right = 0x7f090244;
    public static final int icon = 0x7f090246;
    public static final int icon_group = 0x7f090247;
    public static final int ifRoom = 0x7f090248;
    public static final int ig_sign = 0x7f090249;
    /**
     * image is 0x7f09024a, but image_level_filter is 0x7f090258. The 13 numbers from 0x7f09024b to
     * 0x7f090257 have no field here.
     */
    public static final int image = 0x7f09024a;
    public static final int image_level_filter = 0x7f090258;
    public static final int image_more_data = 0x7f09025b;
    public static final int image_stars = 0x7f090263;
    public static final int include_head = 0x7f090268;
    public static final int indeterminate = 0x7f09026a;
    public static final int info = 0x7f09026b;
    public static final int invisible = 0x7f09026c;
    public static final int italic = 0x7f090272;
    public static final int item_touch_helper_previous_elevation = 0x7f090277;
    /**
     * The iv_ fields run from 0x7f090286 to 0x7f09031e with many gaps between them. Their values
     * show where each sits by name, but not how many iv_ fields exist.
     */
    public static final int iv_app_download_qr_code = 0x7f090286;
    public static final int iv_area_name_filter = 0x7f09028c;
    public static final int iv_arrow = 0x7f09028d;
    public static final int iv_back = 0x7f090290;
    public static final int iv_center_play_btn = 0x7f090297;
    public static final int iv_check_item_back = 0x7f090298;
    public static final int iv_checked = 0x7f09029b;
    public static final int iv_close = 0x7f09029d;
    public static final int iv_crumb_icon = 0x7f0902a2;
    public static final int iv_custom = 0x7f0902a3;
    public static final int iv_delete = 0x7f0902a5;
    public static final int iv_detail = 0x7f0902a8;
    public static final int iv_dial = 0x7f0902a9;
    public static final int iv_dial_phone = 0x7f0902aa;
    public static final int iv_dotted_line = 0x7f0902ad;
    public static final int iv_expand = 0x7f0902b3;
    public static final int iv_file_type = 0x7f0902b9;
    public static final int iv_filter_issue = 0x7f0902bc;
    public static final int iv_filter_item_indicator = 0x7f0902bd;
    public static final int iv_floor_status = 0x7f0902be;
    public static final int iv_gou = 0x7f0902c1;
    public static final int iv_has_children = 0x7f0902c3;
    public static final int iv_icon = 0x7f0902c6;
    /**
     * iv_iconActionSheetList (0x7f0902c7) sits between iv_icon (0x7f0902c6) and iv_image
     * (0x7f0902c8). It extends iv_icon, and "ic" sorts below "im".
     */
    public static final int iv_iconActionSheetList = 0x7f0902c7;
    public static final int iv_image = 0x7f0902c8;
    public static final int iv_indicator = 0x7f0902ca;
    public static final int iv_invitation_qr_code = 0x7f0902cb;
    public static final int iv_issue_list = 0x7f0902cf;
    public static final int iv_issue_state_color = 0x7f0902d1;
    public static final int iv_menu_icon = 0x7f0902d8;
    public static final int iv_model = 0x7f0902d9;
    public static final int iv_more_operation = 0x7f0902dd;
    public static final int iv_open_or_share_file = 0x7f0902e2;
    public static final int iv_operate = 0x7f0902e3;
    public static final int iv_phone = 0x7f0902e5;
    public static final int iv_photo_delete = 0x7f0902e7;
    public static final int iv_photo_item = 0x7f0902e8;
    public static final int iv_play_or_pause = 0x7f0902ea;
    public static final int iv_play_video = 0x7f0902eb;
    public static final int iv_right_arrow = 0x7f0902f8;
    public static final int iv_select = 0x7f0902fc;
    public static final int iv_selected = 0x7f0902ff;
    public static final int iv_show_sign = 0x7f09030a;
    public static final int iv_status = 0x7f09030d;
    public static final int iv_step_is_done = 0x7f09030f;
    public static final int iv_stop = 0x7f090310;
    public static final int iv_tab_hint = 0x7f090314;
    public static final int iv_tab_icon = 0x7f090315;
    public static final int iv_time_filter = 0x7f09031a;
    public static final int iv_tip = 0x7f09031b;
    public static final int iv_update_hint = 0x7f09031c;
    public static final int iv_video_cover = 0x7f09031e;
    /**
     * lLayout_rootActionSheetDialog and lLayout_rootProgressDialog (0x7f090323, 0x7f090324) come
     * before labeled (0x7f090325). At the second character, capital 'L' (0x4C) sorts below 'a'
     * (0x61).
     */
    public static final int lLayout_rootActionSheetDialog = 0x7f090323;
    public static final int lLayout_rootProgressDialog = 0x7f090324;
    public static final int labeled = 0x7f090325;
    public static final int largeLabel = 0x7f090326;
    public static final int layout_container = 0x7f090339;
    public static final int layout_empty = 0x7f09033d;
    public static final int layout_issue_status = 0x7f090342;
    public static final int left = 0x7f090368;
    public static final int line = 0x7f09036c;
    public static final int line1 = 0x7f09036d;
    public static final int line3 = 0x7f09036f;
    public static final int linl_my_record = 0x7f09037f;
    public static final int listMode = 0x7f090388;
    public static final int list_item = 0x7f090389;
    public static final int list_side_bar = 0x7f09038a;
    /**
     * llSearchBox (0x7f09038d) precedes every ll_ field, starting with ll_add_audio at 0x7f090390,
     * because 'S' sorts below '_'. The ll_ fields then stretch to ll_week at 0x7f090483, with
     * gaps.
     */
    public static final int llSearchBox = 0x7f09038d;
    public static final int ll_add_audio = 0x7f090390;
    public static final int ll_add_file = 0x7f090391;
    public static final int ll_add_issue = 0x7f090392;
    public static final int ll_all_level = 0x7f090395;
    public static final int ll_area_search_bar = 0x7f09039d;
    public static final int ll_audio_to_text = 0x7f0903a0;
    public static final int ll_auditor = 0x7f0903a2;
    public static final int ll_bottom = 0x7f0903ac;
    public static final int ll_bottom_root = 0x7f0903ad;
    public static final int ll_building = 0x7f0903af;
    public static final int ll_building_view = 0x7f0903b0;
    public static final int ll_category = 0x7f0903b3;
    public static final int ll_changed_content = 0x7f0903b5;
    public static final int ll_check_item_and_area = 0x7f0903b7;
    public static final int ll_check_item_and_level = 0x7f0903b8;
    public static final int ll_common_issue = 0x7f0903c0;
    public static final int ll_completed_count_root = 0x7f0903c3;
    public static final int ll_content = 0x7f0903c4;
    public static final int ll_current_node_path_root = 0x7f0903c7;
    public static final int ll_current_path_root = 0x7f0903c8;
    public static final int ll_device_list_root = 0x7f0903d1;
    public static final int ll_disconnect_ble_device = 0x7f0903d2;
    public static final int ll_download_ing_root = 0x7f0903d3;
    public static final int ll_editable = 0x7f0903d4;
    public static final int ll_expand = 0x7f0903d5;
    public static final int ll_extra_operation = 0x7f0903d6;
    public static final int ll_filter_content = 0x7f0903da;
    public static final int ll_filter_item_root = 0x7f0903dd;
    public static final int ll_filter_tree_root = 0x7f0903e1;
    public static final int ll_head = 0x7f0903e7;
    public static final int ll_head_controller = 0x7f0903e8;
    public static final int ll_header = 0x7f0903e9;
    public static final int ll_invitation_qr_code = 0x7f0903f4;
    public static final int ll_item = 0x7f0903fe;
    public static final int ll_level_filter = 0x7f090402;
    public static final int ll_level_first = 0x7f090403;
    public static final int ll_level_second = 0x7f090404;
    /**
     * The ll_log_ fields run from 0x7f090405 to 0x7f09040d. 0x7f090408 is skipped between
     * ll_log_desc and ll_log_drawing_md5, so there are eight fields over nine numbers.
     */
    public static final int ll_log_basic_info = 0x7f090405;
    public static final int ll_log_check_item = 0x7f090406;
    public static final int ll_log_desc = 0x7f090407;
    public static final int ll_log_drawing_md5 = 0x7f090409;
    public static final int ll_log_file = 0x7f09040a;
    public static final int ll_log_item_root = 0x7f09040b;
    public static final int ll_log_pic = 0x7f09040c;
    public static final int ll_log_text_item = 0x7f09040d;
    public static final int ll_more_data = 0x7f090417;
    public static final int ll_multi_person_result = 0x7f09041b;
    public static final int ll_no_data = 0x7f09041e;
    public static final int ll_no_network = 0x7f09041f;
    public static final int ll_operate = 0x7f090428;
    /**
     * The pairs ll_oval_action / ll_oval_action_only_save_text (0x7f09042b, 0x7f09042c) and
     * ll_rectangle_action / ll_rectangle_action_only_save_text (0x7f090441, 0x7f090442) are each
     * adjacent. In each pair the shorter name comes first.
     */
    public static final int ll_oval_action = 0x7f09042b;
    public static final int ll_oval_action_only_save_text = 0x7f09042c;
    public static final int ll_over_time_count_root = 0x7f09042d;
    public static final int ll_person = 0x7f090431;
    public static final int ll_play_control_bar = 0x7f090435;
    public static final int ll_progress = 0x7f090437;
    public static final int ll_recent_use = 0x7f09043c;
    public static final int ll_rectangle_action = 0x7f090441;
    public static final int ll_rectangle_action_only_save_text = 0x7f090442;
    public static final int ll_report_data = 0x7f09044c;
    public static final int ll_result = 0x7f09044e;
    public static final int ll_root = 0x7f09044f;
    public static final int ll_save_action_bar = 0x7f090451;
    public static final int ll_select_all = 0x7f090455;
    public static final int ll_select_all_root = 0x7f090456;
    public static final int ll_select_date = 0x7f09045c;
    public static final int ll_select_show_type = 0x7f090460;
    public static final int ll_select_time = 0x7f090461;
    public static final int ll_select_way = 0x7f090462;
    public static final int ll_share_bottom_bar = 0x7f090464;
    public static final int ll_sign = 0x7f090465;
    public static final int ll_spinner = 0x7f090466;
    public static final int ll_status = 0x7f090469;
    public static final int ll_status_selected = 0x7f09046c;
    public static final int ll_sub_task = 0x7f09046d;
    public static final int ll_tab_indicate = 0x7f090471;
    public static final int ll_title = 0x7f09047b;
    public static final int ll_title_bar = 0x7f09047c;
    public static final int ll_toggle = 0x7f09047e;
    public static final int ll_total_issue_count_root = 0x7f09047f;
    public static final int ll_wait_complete_count_root = 0x7f090482;
    public static final int ll_week = 0x7f090483;
    /**
     * The four load_more_ fields fill 0x7f090484 to 0x7f090487. loading_progress and loading_text
     * follow at 0x7f090488 and 0x7f090489, because "load_" sorts below "loadi".
     */
    public static final int load_more_load_complete_view = 0x7f090484;
    public static final int load_more_load_end_view = 0x7f090485;
    public static final int load_more_load_fail_view = 0x7f090486;
    public static final int load_more_loading_view = 0x7f090487;
    public static final int loading_progress = 0x7f090488;
    public static final int loading_text = 0x7f090489;
    public static final int lv = 0x7f09048a;
    public static final int lv_containerActionSheetDialog = 0x7f090494;
    public static final int main_menu_group = 0x7f09049c;
    public static final int masked = 0x7f0904a0;
    public static final int media_actions = 0x7f0904a3;
    public static final int message = 0x7f0904a4;
    public static final int middle = 0x7f0904a5;
    public static final int mini = 0x7f0904a6;
    public static final int mode_all = 0x7f0904a7;
    public static final int mode_fix = 0x7f0904a8;
    public static final int mode_only_current = 0x7f0904a9;
    /**
     * The six month_ fields fill 0x7f0904ad to 0x7f0904b2 without a gap. month_grid comes first
     * and month_title last.
     */
    public static final int month_grid = 0x7f0904ad;
    public static final int month_navigation_bar = 0x7f0904ae;
    public static final int month_navigation_fragment_toggle = 0x7f0904af;
    public static final int month_navigation_next = 0x7f0904b0;
    public static final int month_navigation_previous = 0x7f0904b1;
    public static final int month_title = 0x7f0904b2;
    /**
     * The mtrl_ fields, from mtrl_calendar_day_selector_frame to mtrl_picker_title_text, are 21
     * fields in the unbroken run 0x7f0904b5 to 0x7f0904c9. Within the run the calendar, card,
     * child, internal, motion and picker groups follow one another directly by name.
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f0904b5;
    public static final int mtrl_calendar_days_of_week = 0x7f0904b6;
    public static final int mtrl_calendar_frame = 0x7f0904b7;
    public static final int mtrl_calendar_main_pane = 0x7f0904b8;
    public static final int mtrl_calendar_months = 0x7f0904b9;
    public static final int mtrl_calendar_selection_frame = 0x7f0904ba;
    public static final int mtrl_calendar_text_input_frame = 0x7f0904bb;
    public static final int mtrl_calendar_year_selector_frame = 0x7f0904bc;
    public static final int mtrl_card_checked_layer_id = 0x7f0904bd;
    public static final int mtrl_child_content_container = 0x7f0904be;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0904bf;
    public static final int mtrl_motion_snapshot_view = 0x7f0904c0;
    public static final int mtrl_picker_fullscreen = 0x7f0904c1;
    public static final int mtrl_picker_header = 0x7f0904c2;
    public static final int mtrl_picker_header_selection_text = 0x7f0904c3;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0904c4;
    public static final int mtrl_picker_header_toggle = 0x7f0904c5;
    public static final int mtrl_picker_text_input_date = 0x7f0904c6;
    public static final int mtrl_picker_text_input_range_end = 0x7f0904c7;
    public static final int mtrl_picker_text_input_range_start = 0x7f0904c8;
    public static final int mtrl_picker_title_text = 0x7f0904c9;
    public static final int multiply = 0x7f0904cb;
    public static final int mvrx_container = 0x7f0904cc;
    public static final int name_layout = 0x7f0904ce;
    public static final int name_textview = 0x7f0904cf;
    public static final int navigation_header_container = 0x7f0904d0;
    public static final int never = 0x7f0904d1;
    public static final int none = 0x7f0904d6;
    public static final int normal = 0x7f0904d7;
    /**
     * The eight notification_ fields fill 0x7f0904da to 0x7f0904e1. notification_large_icon1 and
     * notification_large_icon2 are adjacent, at 0x7f0904dc and 0x7f0904dd.
     */
    public static final int notification_background = 0x7f0904da;
    public static final int notification_bar_image = 0x7f0904db;
    public static final int notification_large_icon1 = 0x7f0904dc;
    public static final int notification_large_icon2 = 0x7f0904dd;
    public static final int notification_main_column = 0x7f0904de;
    public static final int notification_main_column_container = 0x7f0904df;
    public static final int notification_text = 0x7f0904e0;
    public static final int notification_title = 0x7f0904e1;
    public static final int nowrap = 0x7f0904e2;
    public static final int nslv_node = 0x7f0904e4;
    public static final int nsv_ble_list_root = 0x7f0904e6;
    public static final int nsv_issue_info = 0x7f0904e7;
    public static final int number = 0x7f0904e8;
    public static final int numberPassword = 0x7f0904e9;
    /**
     * off, on, onAttachStateChangeListener and onDateChanged take 0x7f0904ea to 0x7f0904ed. on
     * precedes its two extensions, and 'A' sorts below 'D'. only_month_view and only_week_view
     * follow, because lowercase 'l' sorts above capital 'D'.
     */
    public static final int off = 0x7f0904ea;
    public static final int on = 0x7f0904eb;
    public static final int onAttachStateChangeListener = 0x7f0904ec;
    public static final int onDateChanged = 0x7f0904ed;
    public static final int only_month_view = 0x7f0904ee;
    public static final int only_week_view = 0x7f0904ef;
    public static final int outline = 0x7f0904f0;
    public static final int packed = 0x7f0904f1;
    public static final int parallax = 0x7f0904f2;
    public static final int parent = 0x7f0904f3;
    public static final int parentPanel = 0x7f0904f4;
    public static final int parent_matrix = 0x7f0904f5;
    public static final int password_toggle = 0x7f0904f8;
    public static final int pb_download = 0x7f0904f9;
    public static final int pb_guess_you_want = 0x7f0904fb;
    public static final int pb_loading = 0x7f0904fc;
    public static final int pb_searching = 0x7f0904ff;
    public static final int pb_wait_recognize_audio = 0x7f090501;
    public static final int pb_webview_loading = 0x7f090502;
    public static final int percent = 0x7f090504;
    public static final int pin = 0x7f09050a;
    public static final int progress_bar_parent = 0x7f090517;
    public static final int progress_circular = 0x7f09051a;
    public static final int progress_horizontal = 0x7f09051b;
    public static final int progressview = 0x7f09051c;
    public static final int pv_plan = 0x7f09051f;
    public static final int radio = 0x7f090520;
    /**
     * radio_button_1, radio_button_2 and radio_group fill 0x7f090522 to 0x7f090524. They are
     * separate from the rb_ fields below, which begin at 0x7f090529.
     */
    public static final int radio_button_1 = 0x7f090522;
    public static final int radio_button_2 = 0x7f090523;
    public static final int radio_group = 0x7f090524;
    /**
     * rb_1 to rb_6 are the unbroken run 0x7f090529 to 0x7f09052e. Since every suffix is a single
     * digit, rb_1 plus N - 1 does give rb_N here. For example, 0x7f090529 plus 3 gives 0x7f09052c,
     * which is rb_4. rb_accumulate follows directly at 0x7f09052f, because digits sort below
     * letters.
     */
    public static final int rb_1 = 0x7f090529;
    public static final int rb_2 = 0x7f09052a;
    public static final int rb_3 = 0x7f09052b;
    public static final int rb_4 = 0x7f09052c;
    public static final int rb_5 = 0x7f09052d;
    public static final int rb_6 = 0x7f09052e;
    public static final int rb_accumulate = 0x7f09052f;
    public static final int rb_add_issue = 0x7f090530;
    public static final int rb_add_record = 0x7f090531;
    /**
     * rb_id_last_7_days (0x7f09053e) sorts before rb_item (0x7f09053f) because 'd' sorts below
     * 't'. rb_last_30_days follows at 0x7f090540, so the two day-span fields are not adjacent.
     */
    public static final int rb_id_last_7_days = 0x7f09053e;
    public static final int rb_item = 0x7f09053f;
    public static final int rb_last_30_days = 0x7f090540;
    public static final int rb_sub = 0x7f09054d;
    public static final int rc_check_item_or_check_standard = 0x7f090552;
    public static final int real_tab_content = 0x7f09055a;
    /**
     * recyclerView (0x7f090562) and recycler_view (0x7f090563) are two fields with different
     * values, though the names differ only in spelling. swipeRefreshLayout (0x7f090663) and
     * swipe_refresh_layout (0x7f090665) are another such pair. Reading one of them where the other
     * was stored gives no match.
     */
    public static final int recyclerView = 0x7f090562;
    public static final int recycler_view = 0x7f090563;
    public static final int rela_root = 0x7f090565;
    public static final int rg_main = 0x7f090573;
    public static final int rg_time_span = 0x7f090578;
    public static final int right = 0x7f09057a;
    public static final int right_icon = 0x7f09057b;
    public static final int right_side = 0x7f09057d;
    public static final int rl_back = 0x7f09057e;
    public static final int rl_download_root = 0x7f090581;
    public static final int rl_expand = 0x7f090582;
    public static final int rl_filter_content_root = 0x7f090585;
    public static final int rl_main = 0x7f090588;
    public static final int rl_photo_item = 0x7f09058a;
    public static final int rl_root = 0x7f09058b;
    public static final int rl_select = 0x7f09058d;
    public static final int rl_text_check_item = 0x7f090591;
    public static final int rl_text_drawing_md5 = 0x7f090592;
    public static final int rl_toolbar = 0x7f090594;
    public static final int root = 0x7f090597;
    public static final int root_layout = 0x7f090599;
    public static final int rounded = 0x7f09059a;
    /**
     * row, row_index_key and row_reverse fill 0x7f09059b to 0x7f09059d. rv then follows directly
     * at 0x7f09059e, before the rv_ fields, which stretch to 0x7f0905f2.
     */
    public static final int row = 0x7f09059b;
    public static final int row_index_key = 0x7f09059c;
    public static final int row_reverse = 0x7f09059d;
    public static final int rv = 0x7f09059e;
    public static final int rv_area = 0x7f0905a6;
    public static final int rv_auditor = 0x7f0905aa;
    public static final int rv_category = 0x7f0905ae;
    public static final int rv_category_list = 0x7f0905b0;
    public static final int rv_check_item = 0x7f0905b2;
    public static final int rv_common_issue = 0x7f0905b5;
    public static final int rv_container = 0x7f0905b8;
    public static final int rv_file = 0x7f0905bb;
    public static final int rv_group_list = 0x7f0905bc;
    public static final int rv_guess_you_want = 0x7f0905bd;
    public static final int rv_guide_step = 0x7f0905be;
    public static final int rv_history_area = 0x7f0905bf;
    public static final int rv_history_device_list = 0x7f0905c0;
    public static final int rv_house = 0x7f0905c1;
    public static final int rv_issue = 0x7f0905c4;
    public static final int rv_list = 0x7f0905c9;
    public static final int rv_log_list = 0x7f0905cb;
    public static final int rv_log_photo = 0x7f0905cc;
    public static final int rv_lot_area_list = 0x7f0905cd;
    public static final int rv_my_mp3 = 0x7f0905d3;
    public static final int rv_node = 0x7f0905d4;
    public static final int rv_person_list = 0x7f0905dc;
    public static final int rv_photo = 0x7f0905dd;
    public static final int rv_project_list = 0x7f0905e0;
    public static final int rv_recent_use = 0x7f0905e2;
    public static final int rv_root_category_list = 0x7f0905e7;
    public static final int rv_search_device_list = 0x7f0905e8;
    public static final int rv_search_result = 0x7f0905e9;
    public static final int rv_search_result_list = 0x7f0905ea;
    public static final int rv_selected_area = 0x7f0905eb;
    public static final int rv_selected_person_list = 0x7f0905ec;
    public static final int rv_stat_classify_list = 0x7f0905f0;
    public static final int rv_sub_task = 0x7f0905f2;
    public static final int same_level = 0x7f0905fb;
    public static final int save_non_transition_alpha = 0x7f0905fc;
    public static final int save_overlay_view = 0x7f0905fd;
    public static final int scale = 0x7f0905ff;
    public static final int screen = 0x7f090601;
    /**
     * scrollIndicatorDown, scrollIndicatorUp, scrollView, scroll_layout and scrollable rise from
     * 0x7f090603 to 0x7f090608. This shows the full order of characters: capitals first, then '_',
     * then lowercase.
     */
    public static final int scrollIndicatorDown = 0x7f090603;
    public static final int scrollIndicatorUp = 0x7f090604;
    public static final int scrollView = 0x7f090605;
    public static final int scroll_layout = 0x7f090606;
    public static final int scrollable = 0x7f090608;
    /**
     * The ten search_ fields, search_badge to search_voice_btn, fill 0x7f090609 to 0x7f090612 with
     * no gap.
     */
    public static final int search_badge = 0x7f090609;
    public static final int search_bar = 0x7f09060a;
    public static final int search_button = 0x7f09060b;
    public static final int search_close_btn = 0x7f09060c;
    public static final int search_edit_frame = 0x7f09060d;
    public static final int search_go_btn = 0x7f09060e;
    public static final int search_mag_icon = 0x7f09060f;
    public static final int search_plate = 0x7f090610;
    public static final int search_src_text = 0x7f090611;
    public static final int search_voice_btn = 0x7f090612;
    public static final int selectLayout = 0x7f090613;
    public static final int selectView = 0x7f090614;
    public static final int select_dialog_listview = 0x7f090616;
    public static final int selected = 0x7f090617;
    public static final int shortcut = 0x7f090619;
    public static final int showCustom = 0x7f09061a;
    public static final int showHome = 0x7f09061b;
    public static final int showTitle = 0x7f09061c;
    public static final int shrink = 0x7f09061d;
    public static final int side_bar_person_list = 0x7f09061e;
    public static final int size_layout = 0x7f09061f;
    public static final int sl_background = 0x7f090624;
    public static final int slide = 0x7f09062b;
    public static final int smallLabel = 0x7f09062c;
    public static final int snackbar_action = 0x7f09062d;
    public static final int snackbar_text = 0x7f09062e;
    public static final int socialize_image_view = 0x7f090631;
    public static final int socialize_text_view = 0x7f090632;
    /**
     * space_around, space_between and space_center are 0x7f090636 to 0x7f090638, but space_evenly
     * is 0x7f09063a. 0x7f090639 holds no field here.
     */
    public static final int space_around = 0x7f090636;
    public static final int space_between = 0x7f090637;
    public static final int space_center = 0x7f090638;
    public static final int space_evenly = 0x7f09063a;
    public static final int space_oval_action = 0x7f09063b;
    public static final int space_rectangle_action = 0x7f09063c;
    public static final int space_top = 0x7f09063e;
    public static final int spacer = 0x7f09063f;
    public static final int split_action_bar = 0x7f090647;
    public static final int spread = 0x7f090648;
    public static final int spread_inside = 0x7f090649;
    public static final int src_atop = 0x7f09064a;
    public static final int src_in = 0x7f09064b;
    public static final int src_over = 0x7f09064c;
    public static final int ssiv_image = 0x7f09064d;
    public static final int start = 0x7f09064f;
    public static final int status_bar_latest_event_content = 0x7f090654;
    public static final int stretch = 0x7f090657;
    public static final int submenuarrow = 0x7f090658;
    public static final int submit_area = 0x7f090659;
    public static final int survey_view = 0x7f09065d;
    public static final int sv_input_root = 0x7f09065e;
    public static final int sv_sign = 0x7f090662;
    public static final int swipeRefreshLayout = 0x7f090663;
    public static final int swipe_refresh_layout = 0x7f090665;
    public static final int switch_button = 0x7f090667;
    public static final int switch_result = 0x7f09066b;
    public static final int tabMode = 0x7f09066d;
    public static final int tab_layout = 0x7f09066e;
    public static final int tab_layout_main = 0x7f090670;
    public static final int tab_layout_record_audio_mode = 0x7f090671;
    public static final int tab_layout_related_type = 0x7f090672;
    public static final int table = 0x7f090674;
    /**
     * The eleven tag_ fields fill 0x7f090675 to 0x7f09067f without a gap. By name, the teldaro_
     * fields belong right after tag_unhandled_key_listeners, yet they are declared near the end
     * with values from 0x7f0909ca.
     */
    public static final int tag_accessibility_actions = 0x7f090675;
    public static final int tag_accessibility_clickable_spans = 0x7f090676;
    public static final int tag_accessibility_heading = 0x7f090677;
    public static final int tag_accessibility_pane_title = 0x7f090678;
    public static final int tag_column = 0x7f090679;
    public static final int tag_row = 0x7f09067a;
    public static final int tag_screen_reader_focusable = 0x7f09067b;
    public static final int tag_transition_group = 0x7f09067c;
    public static final int tag_type_view = 0x7f09067d;
    public static final int tag_unhandled_key_event_manager = 0x7f09067e;
    public static final int tag_unhandled_key_listeners = 0x7f09067f;
    /**
     * The four test_ fields fill 0x7f09068f to 0x7f090692. teldaro_ sorts just before test_, since
     * 'l' is below 's'. Even so, the declared value order does not put teldaro_ here, so a
     * name-sorted lookup built from this list would not match the values.
     */
    public static final int test_checkbox_android_button_tint = 0x7f09068f;
    public static final int test_checkbox_app_button_tint = 0x7f090690;
    public static final int test_radiobutton_android_button_tint = 0x7f090691;
    public static final int test_radiobutton_app_button_tint = 0x7f090692;
    /**
     * text (0x7f090693) and text2 (0x7f090694) are different fields from text_1 (0x7f0906ac) and
     * text_2 (0x7f0906ad). Digits sort below '_', so text2 sits far from text_2.
     */
    public static final int text = 0x7f090693;
    public static final int text2 = 0x7f090694;
    public static final int textPassword = 0x7f090697;
    public static final int textSpacerNoButtons = 0x7f090698;
    public static final int textSpacerNoTitle = 0x7f090699;
    /**
     * textWatcher is 0x7f0906ab, 17 numbers above textSpacerNoTitle at 0x7f090699. No field here
     * holds 0x7f09069a to 0x7f0906aa.
     */
    public static final int textWatcher = 0x7f0906ab;
    public static final int text_1 = 0x7f0906ac;
    public static final int text_2 = 0x7f0906ad;
    public static final int text_input_end_icon = 0x7f0906b3;
    public static final int text_input_start_icon = 0x7f0906b4;
    /**
     * The six textinput_ fields fill 0x7f0906b8 to 0x7f0906bd. They are distinct from the two
     * text_input_ fields at 0x7f0906b3 and 0x7f0906b4; the only difference in the names is the
     * underscore.
     */
    public static final int textinput_counter = 0x7f0906b8;
    public static final int textinput_error = 0x7f0906b9;
    public static final int textinput_helper_text = 0x7f0906ba;
    public static final int textinput_placeholder = 0x7f0906bb;
    public static final int textinput_prefix_text = 0x7f0906bc;
    public static final int textinput_suffix_text = 0x7f0906bd;
    public static final int third_app_dl_progress_text = 0x7f0906c0;
    public static final int third_app_dl_progressbar = 0x7f0906c1;
    public static final int third_app_warn_text = 0x7f0906c2;
    public static final int time = 0x7f0906c3;
    public static final int timePicker = 0x7f0906c4;
    public static final int title = 0x7f0906c5;
    public static final int titleDividerNoCustom = 0x7f0906c6;
    public static final int titleLayout = 0x7f0906c7;
    public static final int title_template = 0x7f0906c8;
    public static final int tl_issue = 0x7f0906cb;
    public static final int tl_multi = 0x7f0906cd;
    public static final int toolbar = 0x7f0906d0;
    public static final int top = 0x7f0906d1;
    public static final int topPanel = 0x7f0906d2;
    public static final int touch_outside = 0x7f0906d4;
    /**
     * The five transition_ fields fill 0x7f0906d5 to 0x7f0906d9 without a gap.
     */
    public static final int transition_current_scene = 0x7f0906d5;
    public static final int transition_layout_save = 0x7f0906d6;
    public static final int transition_position = 0x7f0906d7;
    public static final int transition_scene_layoutid_cache = 0x7f0906d8;
    public static final int transition_transform = 0x7f0906d9;
    /**
     * tvContent (0x7f0906e3) and tvSave (0x7f0906ec) come before every tv_ field because capitals
     * sort below '_'. The tv_ fields then span 0x7f0906fb to 0x7f0909a7, the widest stretch under
     * one prefix.
     */
    public static final int tvContent = 0x7f0906e3;
    public static final int tvSave = 0x7f0906ec;
    public static final int tv_action = 0x7f0906fb;
    public static final int tv_add_audio = 0x7f0906fd;
    public static final int tv_all_level = 0x7f09070f;
    public static final int tv_all_level_title = 0x7f090710;
    public static final int tv_area = 0x7f09071c;
    public static final int tv_area_add_teach = 0x7f09071d;
    public static final int tv_area_name = 0x7f090720;
    public static final int tv_area_subtitle = 0x7f090724;
    public static final int tv_ble_device_connected = 0x7f090738;
    public static final int tv_bluetooth_status = 0x7f090739;
    public static final int tv_building = 0x7f09073d;
    public static final int tv_cancel = 0x7f090740;
    /**
     * tv_cancelActionSheetDialog (0x7f090743) falls between tv_cancel (0x7f090740) and
     * tv_cancel_rectangle (0x7f090747). A capital letter sorts before '_' at the first point where
     * the names differ.
     */
    public static final int tv_cancelActionSheetDialog = 0x7f090743;
    public static final int tv_cancel_rectangle = 0x7f090747;
    public static final int tv_cancel_search = 0x7f090748;
    public static final int tv_category = 0x7f09074a;
    public static final int tv_category_name = 0x7f09074d;
    public static final int tv_check_item_and_level = 0x7f090759;
    public static final int tv_check_item_title = 0x7f09075e;
    public static final int tv_clear_date = 0x7f090770;
    public static final int tv_click_to_edit_hint = 0x7f090772;
    public static final int tv_click_to_finish = 0x7f090773;
    public static final int tv_close = 0x7f090774;
    public static final int tv_common_issue_title = 0x7f090777;
    /**
     * Each count field comes directly before its _title field. For example, tv_completed_count is
     * 0x7f090779 and tv_completed_count_title is 0x7f09077a. tv_over_time_count,
     * tv_total_issue_count and tv_wait_complete_count are paired with their titles in the same
     * way.
     */
    public static final int tv_completed_count = 0x7f090779;
    public static final int tv_completed_count_title = 0x7f09077a;
    public static final int tv_confirm = 0x7f09077e;
    public static final int tv_connect_ble_device = 0x7f090780;
    public static final int tv_content = 0x7f090782;
    public static final int tv_copy = 0x7f090785;
    public static final int tv_copy_link = 0x7f090786;
    public static final int tv_create_time = 0x7f090788;
    public static final int tv_current_node_path = 0x7f09078b;
    public static final int tv_current_path = 0x7f09078c;
    public static final int tv_current_time = 0x7f09078f;
    public static final int tv_data_update_at = 0x7f090791;
    public static final int tv_date = 0x7f090792;
    public static final int tv_delay_day = 0x7f090797;
    public static final int tv_desc = 0x7f0907a1;
    public static final int tv_dialog_cancel = 0x7f0907a9;
    public static final int tv_dialog_ok = 0x7f0907aa;
    public static final int tv_disconnect_ble_device = 0x7f0907ac;
    public static final int tv_dismiss = 0x7f0907ad;
    public static final int tv_download = 0x7f0907b1;
    public static final int tv_download_failed = 0x7f0907b2;
    public static final int tv_download_not_yet = 0x7f0907b4;
    public static final int tv_download_progress = 0x7f0907b5;
    public static final int tv_download_succeed = 0x7f0907b6;
    public static final int tv_drawing_md5 = 0x7f0907b7;
    public static final int tv_drawing_md5_detail = 0x7f0907b8;
    public static final int tv_empty_data = 0x7f0907c0;
    public static final int tv_empty_view = 0x7f0907c2;
    public static final int tv_expand = 0x7f0907c5;
    public static final int tv_expand_guess_you_want = 0x7f0907c6;
    public static final int tv_expiry_date = 0x7f0907c8;
    public static final int tv_file_name = 0x7f0907ce;
    public static final int tv_filter = 0x7f0907d1;
    public static final int tv_filter_item_title = 0x7f0907d2;
    public static final int tv_filter_title = 0x7f0907d4;
    public static final int tv_floor_name = 0x7f0907dd;
    public static final int tv_group_count = 0x7f0907e2;
    public static final int tv_group_name = 0x7f0907e4;
    public static final int tv_header = 0x7f0907e6;
    public static final int tv_hide_guide = 0x7f0907e8;
    public static final int tv_hint = 0x7f0907e9;
    public static final int tv_house = 0x7f0907f1;
    public static final int tv_house_name = 0x7f0907f2;
    public static final int tv_index = 0x7f0907f8;
    public static final int tv_invitation_message = 0x7f0907fc;
    public static final int tv_issue_name = 0x7f090809;
    public static final int tv_issue_org_name = 0x7f09080c;
    public static final int tv_issue_state_message = 0x7f09080f;
    public static final int tv_item = 0x7f090813;
    public static final int tv_know = 0x7f090819;
    public static final int tv_later = 0x7f09081e;
    public static final int tv_letter = 0x7f090823;
    public static final int tv_level = 0x7f090824;
    public static final int tv_level_filter = 0x7f090825;
    /**
     * tv_level_first, tv_level_first_title, tv_level_second and tv_level_second_title fill
     * 0x7f090826 to 0x7f090829. So, within this block, each title is one above its field.
     */
    public static final int tv_level_first = 0x7f090826;
    public static final int tv_level_first_title = 0x7f090827;
    public static final int tv_level_second = 0x7f090828;
    public static final int tv_level_second_title = 0x7f090829;
    /**
     * The tv_log_ fields run from 0x7f09082e to 0x7f09083e. They skip 0x7f090834 and 0x7f090837,
     * so they cannot be reached by stepping one at a time from tv_log_basic_info_name.
     */
    public static final int tv_log_basic_info_name = 0x7f09082e;
    public static final int tv_log_check_item_title = 0x7f09082f;
    public static final int tv_log_create_info = 0x7f090830;
    public static final int tv_log_desc = 0x7f090831;
    public static final int tv_log_desc_result = 0x7f090832;
    public static final int tv_log_desc_title = 0x7f090833;
    public static final int tv_log_drawing_md5_title = 0x7f090835;
    public static final int tv_log_file_title = 0x7f090836;
    public static final int tv_log_message_1 = 0x7f090838;
    public static final int tv_log_message_2 = 0x7f090839;
    public static final int tv_log_pic_title = 0x7f09083a;
    public static final int tv_log_text_item_title = 0x7f09083b;
    public static final int tv_log_text_value = 0x7f09083c;
    public static final int tv_log_text_value_detail = 0x7f09083d;
    public static final int tv_log_title = 0x7f09083e;
    public static final int tv_max_count_tip = 0x7f090847;
    public static final int tv_max_time = 0x7f090848;
    public static final int tv_menu_title = 0x7f09084f;
    public static final int tv_messageProgressDialog = 0x7f090851;
    public static final int tv_model_name = 0x7f090852;
    public static final int tv_month = 0x7f090855;
    public static final int tv_more_info = 0x7f090856;
    public static final int tv_more_share = 0x7f090858;
    public static final int tv_msgActionSheetList = 0x7f09085a;
    public static final int tv_name = 0x7f09085c;
    public static final int tv_name_title = 0x7f09085d;
    public static final int tv_new_content = 0x7f090860;
    public static final int tv_no_common_issue_hint = 0x7f090864;
    public static final int tv_no_data = 0x7f090865;
    public static final int tv_no_item = 0x7f090866;
    public static final int tv_no_pass = 0x7f090867;
    public static final int tv_no_recognize_result_hint = 0x7f09086a;
    public static final int tv_not_editable = 0x7f090871;
    public static final int tv_old_content = 0x7f09087e;
    /**
     * tv_only_save_text and tv_only_save_text_rectangle are adjacent at 0x7f090882 and 0x7f090883.
     * tv_save_audio_and_text and its _rectangle partner are adjacent in the same way, at
     * 0x7f0908f8 and 0x7f0908f9.
     */
    public static final int tv_only_save_text = 0x7f090882;
    public static final int tv_only_save_text_rectangle = 0x7f090883;
    public static final int tv_operate = 0x7f090888;
    public static final int tv_over_time = 0x7f09088f;
    public static final int tv_over_time_count = 0x7f090890;
    public static final int tv_over_time_count_title = 0x7f090891;
    public static final int tv_pass = 0x7f090895;
    public static final int tv_permission_config = 0x7f09089c;
    public static final int tv_permission_description_message = 0x7f09089d;
    public static final int tv_person_name = 0x7f0908a0;
    public static final int tv_person_result = 0x7f0908a3;
    public static final int tv_policy_click = 0x7f0908b2;
    public static final int tv_prompt = 0x7f0908b7;
    public static final int tv_recent_use = 0x7f0908c0;
    public static final int tv_refresh = 0x7f0908cc;
    public static final int tv_remove_ble_device_from_history = 0x7f0908d2;
    public static final int tv_report_data = 0x7f0908e0;
    public static final int tv_request_open_bluetooth = 0x7f0908e5;
    public static final int tv_reset = 0x7f0908ea;
    public static final int tv_result = 0x7f0908ec;
    public static final int tv_root_all = 0x7f0908f0;
    public static final int tv_root_category_name = 0x7f0908f1;
    public static final int tv_save_audio_and_text = 0x7f0908f8;
    public static final int tv_save_audio_and_text_rectangle = 0x7f0908f9;
    public static final int tv_save_to_album = 0x7f0908fd;
    public static final int tv_search_area_name = 0x7f090905;
    public static final int tv_search_category_name = 0x7f090906;
    public static final int tv_see_text_info = 0x7f09090a;
    public static final int tv_select = 0x7f09090b;
    public static final int tv_select_all = 0x7f09090c;
    public static final int tv_select_area = 0x7f09090d;
    public static final int tv_select_category = 0x7f090912;
    public static final int tv_select_result_title = 0x7f09091e;
    public static final int tv_select_root_category = 0x7f09091f;
    public static final int tv_select_this_level = 0x7f090923;
    public static final int tv_selected_group = 0x7f090926;
    public static final int tv_selected_project = 0x7f09092a;
    public static final int tv_selected_time = 0x7f09092b;
    public static final int tv_self = 0x7f09092c;
    public static final int tv_share_sub_title = 0x7f090934;
    public static final int tv_share_title = 0x7f090935;
    public static final int tv_share_to_weixin = 0x7f090936;
    public static final int tv_show_item_name = 0x7f090939;
    public static final int tv_standard = 0x7f09093e;
    public static final int tv_state = 0x7f090940;
    public static final int tv_status = 0x7f090942;
    public static final int tv_status_name = 0x7f090944;
    public static final int tv_step_index = 0x7f090945;
    public static final int tv_step_title = 0x7f090948;
    public static final int tv_sub_task_name = 0x7f09094b;
    public static final int tv_sub_task_status = 0x7f09094c;
    public static final int tv_sub_task_title = 0x7f09094d;
    public static final int tv_sub_title = 0x7f09094e;
    public static final int tv_subtitle = 0x7f090950;
    /**
     * tv_sync, tv_sync_all and tv_sync_base_hint fill 0x7f090951 to 0x7f090953, but
     * tv_sync_progress is 0x7f090956. So there are three numbers between the hint and the progress
     * field.
     */
    public static final int tv_sync = 0x7f090951;
    public static final int tv_sync_all = 0x7f090952;
    public static final int tv_sync_base_hint = 0x7f090953;
    public static final int tv_sync_progress = 0x7f090956;
    public static final int tv_tab_tip = 0x7f090959;
    public static final int tv_tab_title = 0x7f09095a;
    public static final int tv_task_name = 0x7f090963;
    public static final int tv_text_info_detail = 0x7f09097a;
    public static final int tv_time = 0x7f09097e;
    public static final int tv_timer = 0x7f090980;
    public static final int tv_title = 0x7f090982;
    /**
     * tv_titleActionSheetDialog (0x7f090983) directly follows tv_title (0x7f090982), since it
     * extends that name.
     */
    public static final int tv_titleActionSheetDialog = 0x7f090983;
    public static final int tv_total_issue_count = 0x7f090986;
    public static final int tv_total_issue_count_title = 0x7f090987;
    public static final int tv_unknown_format_hint = 0x7f09098c;
    public static final int tv_wait_complete_count = 0x7f0909a0;
    public static final int tv_wait_complete_count_title = 0x7f0909a1;
    public static final int tv_whole_path_name = 0x7f0909a7;
    /**
     * The five u_push_notification_ fields (0x7f0909b0 to 0x7f0909b4) and the fourteen umeng_
     * fields (0x7f0909b5 to 0x7f0909c2) together form one unbroken run of 19 values.
     */
    public static final int u_push_notification_banner_image = 0x7f0909b0;
    public static final int u_push_notification_content = 0x7f0909b1;
    public static final int u_push_notification_icon = 0x7f0909b2;
    public static final int u_push_notification_title = 0x7f0909b3;
    public static final int u_push_notification_top = 0x7f0909b4;
    public static final int umeng_back = 0x7f0909b5;
    public static final int umeng_del = 0x7f0909b6;
    public static final int umeng_image_edge = 0x7f0909b7;
    public static final int umeng_share_btn = 0x7f0909b8;
    public static final int umeng_share_icon = 0x7f0909b9;
    public static final int umeng_socialize_follow = 0x7f0909ba;
    public static final int umeng_socialize_follow_check = 0x7f0909bb;
    public static final int umeng_socialize_share_bottom_area = 0x7f0909bc;
    public static final int umeng_socialize_share_edittext = 0x7f0909bd;
    public static final int umeng_socialize_share_titlebar = 0x7f0909be;
    public static final int umeng_socialize_share_word_num = 0x7f0909bf;
    public static final int umeng_socialize_titlebar = 0x7f0909c0;
    public static final int umeng_title = 0x7f0909c1;
    public static final int umeng_web_title = 0x7f0909c2;
    public static final int unchecked = 0x7f0909c3;
    public static final int uniform = 0x7f0909c4;
    public static final int unlabeled = 0x7f0909c5;
    public static final int up = 0x7f0909c6;
    /**
     * upush_notification1 and upush_notification2 (0x7f0909c7, 0x7f0909c8) are separate from the
     * u_push_notification_ fields above. They sort after unlabeled and up, because "upu" comes
     * after "up".
     */
    public static final int upush_notification1 = 0x7f0909c7;
    public static final int upush_notification2 = 0x7f0909c8;
    /**
     * useLogo (0x7f0909c9) is the last u name. The next field by value is teldaro_close_button
     * (0x7f0909ca), which by name would sort well above it.
     */
    public static final int useLogo = 0x7f0909c9;
    /**
     * The teldaro_ fields are 41 fields in the unbroken run 0x7f0909ca to 0x7f0909f2, sorted by
     * name within the run. As a block, though, they are out of name order with the rest of the
     * list. A search that assumes value order matches name order would miss them.
     */
    public static final int teldaro_close_button = 0x7f0909ca;
    public static final int teldaro_finish_survey_icon = 0x7f0909cb;
    public static final int teldaro_finish_survey_subtitle = 0x7f0909cc;
    public static final int teldaro_finish_survey_title = 0x7f0909cd;
    /**
     * teldaro_likert_1 to _5 are the unbroken run 0x7f0909ce to 0x7f0909d2. They are followed by
     * likert_end 0x7f0909d3, likert_group 0x7f0909d4 and likert_start 0x7f0909d5, in name order.
     */
    public static final int teldaro_likert_1 = 0x7f0909ce;
    public static final int teldaro_likert_2 = 0x7f0909cf;
    public static final int teldaro_likert_3 = 0x7f0909d0;
    public static final int teldaro_likert_4 = 0x7f0909d1;
    public static final int teldaro_likert_5 = 0x7f0909d2;
    public static final int teldaro_likert_end = 0x7f0909d3;
    public static final int teldaro_likert_group = 0x7f0909d4;
    public static final int teldaro_likert_start = 0x7f0909d5;
    /**
     * teldaro_multichoice_button through teldaro_multiselect_question_button fill 0x7f0909d6 to
     * 0x7f0909da. In each group, the shorter name comes before the _container field that extends
     * it.
     */
    public static final int teldaro_multichoice_button = 0x7f0909d6;
    public static final int teldaro_multichoice_buttons_container = 0x7f0909d7;
    public static final int teldaro_multiselect_checkbox = 0x7f0909d8;
    public static final int teldaro_multiselect_checkboxes_container = 0x7f0909d9;
    public static final int teldaro_multiselect_question_button = 0x7f0909da;
    /**
     * teldaro_nps_0 to _10 are eleven fields in the unbroken run 0x7f0909db to 0x7f0909e5,
     * ordered by string. So _10 (0x7f0909dd) sits between _1 (0x7f0909dc) and _2 (0x7f0909de). A
     * score N cannot be mapped to an id as nps_0 plus N: for N = 2 that gives 0x7f0909dd, which is
     * _10.
     */
    public static final int teldaro_nps_0 = 0x7f0909db;
    public static final int teldaro_nps_1 = 0x7f0909dc;
    public static final int teldaro_nps_10 = 0x7f0909dd;
    public static final int teldaro_nps_2 = 0x7f0909de;
    public static final int teldaro_nps_3 = 0x7f0909df;
    public static final int teldaro_nps_4 = 0x7f0909e0;
    public static final int teldaro_nps_5 = 0x7f0909e1;
    public static final int teldaro_nps_6 = 0x7f0909e2;
    public static final int teldaro_nps_7 = 0x7f0909e3;
    public static final int teldaro_nps_8 = 0x7f0909e4;
    public static final int teldaro_nps_9 = 0x7f0909e5;
    /**
     * nps_end, nps_group and nps_start take 0x7f0909e6 to 0x7f0909e8, straight after nps_9 at
     * 0x7f0909e5. So the top numbered value in the nps run belongs to nps_9, not to nps_10.
     */
    public static final int teldaro_nps_end = 0x7f0909e6;
    public static final int teldaro_nps_group = 0x7f0909e7;
    public static final int teldaro_nps_start = 0x7f0909e8;
    /**
     * The three teldaro_open_question_ fields fill 0x7f0909e9 to 0x7f0909eb and continue the
     * teldaro_ run without a gap.
     */
    public static final int teldaro_open_question_button = 0x7f0909e9;
    public static final int teldaro_open_question_edit_text = 0x7f0909ea;
    public static final int teldaro_open_question_input_layout = 0x7f0909eb;
    public static final int teldaro_page_control_container = 0x7f0909ec;
    public static final int teldaro_question_caption_text = 0x7f0909ed;
    public static final int teldaro_question_content_container = 0x7f0909ee;
    public static final int teldaro_question_label = 0x7f0909ef;
    public static final int teldaro_text_url_prompt_button = 0x7f0909f0;
    public static final int teldaro_text_url_prompt_text_view = 0x7f0909f1;
    /**
     * teldaro_view_container (0x7f0909f2) closes the run. The next field, version_layout, is
     * 0x7f0909fb, so 0x7f0909f3 to 0x7f0909fa have no field.
     */
    public static final int teldaro_view_container = 0x7f0909f2;
    public static final int version_layout = 0x7f0909fb;
    public static final int version_textview = 0x7f0909fc;
    /**
     * verticalCalendarPickerView (0x7f0909fd) comes before video_seek_bar (0x7f0909ff) because 'e'
     * sorts below 'i'. 0x7f0909fe between them holds no field.
     */
    public static final int verticalCalendarPickerView = 0x7f0909fd;
    public static final int video_seek_bar = 0x7f0909ff;
    public static final int video_view = 0x7f090a00;
    /**
     * The view_ fields run from 0x7f090a03 to 0x7f090a3a with gaps. view_bottom_cancel,
     * view_bottom_cancel_1 and view_bottom_cancel_2 are the adjacent values 0x7f090a06 to
     * 0x7f090a08.
     */
    public static final int view_area_path_bread_crumb = 0x7f090a03;
    public static final int view_bottom_cancel = 0x7f090a06;
    public static final int view_bottom_cancel_1 = 0x7f090a07;
    public static final int view_bottom_cancel_2 = 0x7f090a08;
    public static final int view_cancel = 0x7f090a09;
    public static final int view_close = 0x7f090a0d;
    public static final int view_date = 0x7f090a0e;
    public static final int view_divider = 0x7f090a0f;
    public static final int view_end = 0x7f090a14;
    public static final int view_floor_top_line = 0x7f090a15;
    public static final int view_left_empty = 0x7f090a18;
    public static final int view_level = 0x7f090a19;
    public static final int view_model_state_saving_id = 0x7f090a1e;
    public static final int view_no_permission = 0x7f090a21;
    public static final int view_offset_helper = 0x7f090a22;
    public static final int view_recognize_btn = 0x7f090a2a;
    public static final int view_record_btn = 0x7f090a2b;
    public static final int view_right_line = 0x7f090a2c;
    public static final int view_select_group_spinner = 0x7f090a2d;
    public static final int view_start = 0x7f090a2f;
    public static final int view_status = 0x7f090a31;
    public static final int view_top_cancel = 0x7f090a38;
    public static final int view_underline = 0x7f090a39;
    public static final int view_upload_tip = 0x7f090a3a;
    public static final int visible = 0x7f090a3e;
    /**
     * The vp_ fields are spaced apart: vp_calendar 0x7f090a3f, vp_fragments 0x7f090a41, vp_list
     * 0x7f090a42 and vp_week 0x7f090a45.
     */
    public static final int vp_calendar = 0x7f090a3f;
    public static final int vp_fragments = 0x7f090a41;
    public static final int vp_list = 0x7f090a42;
    public static final int vp_week = 0x7f090a45;
    public static final int webView = 0x7f090a46;
    public static final int weekLayout = 0x7f090a47;
    public static final int withText = 0x7f090a4b;
    public static final int withinBounds = 0x7f090a4c;
    /**
     * wrap, wrap_content and wrap_reverse fill 0x7f090a4f to 0x7f090a51. wv_content follows at
     * 0x7f090a52, because "wr" sorts below "wv".
     */
    public static final int wrap = 0x7f090a4f;
    public static final int wrap_content = 0x7f090a50;
    public static final int wrap_reverse = 0x7f090a51;
    public static final int wv_content = 0x7f090a52;
    /**
     * zero_corner_chip holds the highest value, 0x7f090a53. The range from 0x7f090002 to here
     * covers 0xa52, or 2642, numbers. Fewer than half of them belong to a field, so a number in
     * the range is not in itself a valid constant from this list.
     */
    public static final int zero_corner_chip = 0x7f090a53;

    /**
     * The constructor is private, so instances can only be made inside this class, and nothing
     * here makes one. Because the class is final, no subclass can reach the constructor either.
     */
    private R$id() {
    }
}

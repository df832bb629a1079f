/*
 * Maps names to int identifiers for string entries, one public static final int per name, inside a
 * final class that cannot be instantiated, so every member is read statically as R$string.name.
 * Nothing here holds mutable state or runs logic, so no call order applies. Callers hand these
 * ints to a lookup by id and get the text back there; only the id lives in this class. Every value
 * shown is larger than the one before it, so no two names share an id. Because each field is a
 * compile-time constant, javac copies the number into every class that reads it, so editing a
 * value here reaches other classes only after they are recompiled as well.
 */
package cn.nordalix.bizcore;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated. The dollar sign is a legal identifier character, so R$string compiles as the name
 * of a top-level class and is referenced exactly so.
 */
public final class R$string {
   /**
    * Holds the smallest value in the class, 2131820544. This and the next twenty-six abc_ entries
    * are consecutive: adding 26 gives 2131820570, the value of abc_toolbar_collapse_description.
    * Since these are constant expressions, they may serve as case labels in a switch over an id or
    * be compared with ==.
    */
   public static final int abc_action_bar_home_description = 2131820544;
   public static final int abc_action_bar_up_description = 2131820545;
   public static final int abc_action_menu_overflow_description = 2131820546;
   public static final int abc_action_mode_done = 2131820547;
   public static final int abc_activity_chooser_view_see_all = 2131820548;
   public static final int abc_activitychooserview_choose_application = 2131820549;
   public static final int abc_capital_off = 2131820550;
   public static final int abc_capital_on = 2131820551;
   public static final int abc_menu_alt_shortcut_label = 2131820552;
   public static final int abc_menu_ctrl_shortcut_label = 2131820553;
   public static final int abc_menu_delete_shortcut_label = 2131820554;
   public static final int abc_menu_enter_shortcut_label = 2131820555;
   public static final int abc_menu_function_shortcut_label = 2131820556;
   public static final int abc_menu_meta_shortcut_label = 2131820557;
   public static final int abc_menu_shift_shortcut_label = 2131820558;
   public static final int abc_menu_space_shortcut_label = 2131820559;
   public static final int abc_menu_sym_shortcut_label = 2131820560;
   public static final int abc_prepend_shortcut_label = 2131820561;
   public static final int abc_search_hint = 2131820562;
   public static final int abc_searchview_description_clear = 2131820563;
   public static final int abc_searchview_description_query = 2131820564;
   public static final int abc_searchview_description_search = 2131820565;
   public static final int abc_searchview_description_submit = 2131820566;
   public static final int abc_searchview_description_voice = 2131820567;
   public static final int abc_shareactionprovider_share_with = 2131820568;
   public static final int abc_shareactionprovider_share_with_application = 2131820569;
   public static final int abc_toolbar_collapse_description = 2131820570;
   /**
    * The counter runs on across prefixes instead of restarting. account takes 2131820571, one past
    * the last abc_ entry, so the id tells you where a name falls in the sequence, not which group
    * it belongs to.
    */
   public static final int account = 2131820571;
   public static final int accumulate = 2131820572;
   public static final int activity_feedback_title = 2131820573;
   public static final int add = 2131820574;
   public static final int add_audio = 2131820575;
   public static final int add_describe = 2131820576;
   public static final int add_issue = 2131820577;
   public static final int add_print_job_failed = 2131820578;
   public static final int add_record = 2131820579;
   public static final int add_word_or_select_desc = 2131820580;
   public static final int album = 2131820581;
   public static final int all = 2131820582;
   public static final int all_area = 2131820583;
   public static final int all_category = 2131820584;
   public static final int all_issue_state = 2131820585;
   public static final int all_of_this_hierarchy = 2131820586;
   public static final int all_repairer = 2131820587;
   public static final int all_select = 2131820588;
   public static final int already_finish_repair = 2131820589;
   public static final int already_finish_responsible_part = 2131820590;
   public static final int already_sync = 2131820591;
   /**
    * The values have gaps. already_sync is 2131820591 and and is 2131820593, so 2131820592 belongs
    * to none of these fields. An id therefore cannot be computed from another by adding an offset;
    * reference the named constant.
    */
   public static final int and = 2131820593;
   public static final int apartment = 2131820594;
   public static final int apartment_num = 2131820595;
   public static final int app_download_url = 2131820596;
   public static final int app_name = 2131820597;
   public static final int app_permission_setting = 2131820598;
   public static final int appbar_scrolling_view_behavior = 2131820599;
   public static final int appoint = 2131820600;
   public static final int area = 2131820601;
   public static final int area_multi_selected_max_count = 2131820602;
   public static final int area_multi_selected_title = 2131820603;
   public static final int area_select = 2131820604;
   /**
    * The gap here is larger: area_select is 2131820604 and at_least_photo_num is 2131820619, a
    * step of 15. A field's position in this list does not predict its value.
    */
   public static final int at_least_photo_num = 2131820619;
   public static final int audio_num_tip = 2131820620;
   public static final int audio_tip = 2131820621;
   public static final int audio_to_text = 2131820622;
   public static final int audit = 2131820624;
   public static final int audit_issue = 2131820625;
   public static final int audit_opinion = 2131820626;
   public static final int auto_jump_to_todo_issue_sync_dialog_message = 2131820627;
   public static final int auto_sync_rule = 2131820628;
   public static final int back = 2131820629;
   public static final int backlog = 2131820630;
   public static final int batch = 2131820631;
   public static final int batch_appoint = 2131820632;
   public static final int batch_operation = 2131820633;
   public static final int begin = 2131820634;
   public static final int begin_bigger_end = 2131820635;
   public static final int begin_sync = 2131820636;
   /**
    * bottom_sheet_behavior is 2131820640, four past begin_sync at 2131820636, which is one more
    * gap of the same kind.
    */
   public static final int bottom_sheet_behavior = 2131820640;
   public static final int brvah_load_complete = 2131820641;
   public static final int brvah_load_end = 2131820642;
   public static final int brvah_load_failed = 2131820643;
   public static final int brvah_loading = 2131820644;
   public static final int building = 2131820645;
   /**
    * building is 2131820645 and this entry jumps to 2131820926, a step of 281. Sorting by name and
    * sorting by value still agree at this point in the file.
    */
   public static final int building_load_pass_audit_issue_photo = 2131820926;
   public static final int camera_light = 2131821144;
   public static final int can_not_change_issue_repair_time_by_setting = 2131821168;
   public static final int can_not_do_that_when_syncing = 2131821169;
   public static final int can_not_find_plan_file = 2131821170;
   public static final int cancel = 2131821172;
   public static final int category_desc = 2131821173;
   public static final int category_name_key = 2131821174;
   public static final int category_select = 2131821175;
   public static final int change_account = 2131821181;
   public static final int changed_num = 2131821182;
   public static final int character_counter_content_description = 2131821183;
   public static final int character_counter_overflowed_content_description = 2131821184;
   public static final int character_counter_pattern = 2131821185;
   public static final int check_item = 2131821186;
   public static final int check_item_desc = 2131821187;
   public static final int checker_person = 2131821188;
   public static final int chip_text = 2131821189;
   public static final int choose_category_and_input_more = 2131821190;
   public static final int clear = 2131821191;
   public static final int clear_corrective_time = 2131821192;
   public static final int clear_date = 2131821193;
   public static final int clear_text_end_icon_content_description = 2131821195;
   public static final int click_to_reload = 2131821197;
   public static final int close = 2131821198;
   /**
    * common_desc is 2131821658, well past close at 2131821198. 2131821659 is skipped, and the
    * common_permission_ run starts at the next line.
    */
   public static final int common_desc = 2131821658;
   /**
    * The fifty common_permission_ entries from here through common_permission_vpn are consecutive,
    * 2131821660 to 2131821709. The api29 and api30 suffixes are part of the names themselves and
    * are not computed.
    */
   public static final int common_permission_access_media_location = 2131821660;
   public static final int common_permission_activity_recognition_api29 = 2131821661;
   public static final int common_permission_activity_recognition_api30 = 2131821662;
   public static final int common_permission_alarms_reminders = 2131821663;
   public static final int common_permission_alert = 2131821664;
   public static final int common_permission_all_file_access = 2131821665;
   public static final int common_permission_allow_notifications = 2131821666;
   public static final int common_permission_allow_notifications_access = 2131821667;
   public static final int common_permission_apps_with_usage_access = 2131821668;
   public static final int common_permission_background_default_option_label = 2131821669;
   public static final int common_permission_background_location_fail_hint = 2131821670;
   public static final int common_permission_background_sensors_fail_hint = 2131821671;
   public static final int common_permission_body_sensors = 2131821672;
   public static final int common_permission_body_sensors_background = 2131821673;
   public static final int common_permission_calendar = 2131821674;
   public static final int common_permission_call_logs = 2131821675;
   public static final int common_permission_camera = 2131821676;
   public static final int common_permission_colon = 2131821677;
   public static final int common_permission_comma = 2131821678;
   public static final int common_permission_contacts = 2131821679;
   public static final int common_permission_denied = 2131821680;
   public static final int common_permission_description_title = 2131821681;
   public static final int common_permission_display_over_other_apps = 2131821682;
   public static final int common_permission_do_not_disturb_access = 2131821683;
   public static final int common_permission_fail_assign_hint = 2131821684;
   public static final int common_permission_fail_hint = 2131821685;
   public static final int common_permission_get_installed_apps = 2131821686;
   public static final int common_permission_goto_setting_page = 2131821687;
   public static final int common_permission_granted = 2131821688;
   public static final int common_permission_ignore_battery_optimize = 2131821689;
   public static final int common_permission_image_and_video = 2131821690;
   public static final int common_permission_install_unknown_apps = 2131821691;
   public static final int common_permission_location = 2131821692;
   public static final int common_permission_location_background = 2131821693;
   public static final int common_permission_manual_assign_fail_background_location_hint = 2131821694;
   public static final int common_permission_manual_assign_fail_background_sensors_hint = 2131821695;
   public static final int common_permission_manual_assign_fail_hint = 2131821696;
   public static final int common_permission_manual_fail_hint = 2131821697;
   public static final int common_permission_media_location_hint_fail = 2131821698;
   public static final int common_permission_microphone = 2131821699;
   public static final int common_permission_modify_system_settings = 2131821700;
   public static final int common_permission_music_and_audio = 2131821701;
   public static final int common_permission_nearby_devices = 2131821702;
   public static final int common_permission_phone = 2131821703;
   public static final int common_permission_picture_in_picture = 2131821704;
   public static final int common_permission_post_notifications = 2131821705;
   public static final int common_permission_sms = 2131821706;
   public static final int common_permission_storage = 2131821707;
   public static final int common_permission_unknown = 2131821708;
   public static final int common_permission_vpn = 2131821709;
   /**
    * common_repairer continues at 2131821710, immediately after common_permission_vpn, so no gap
    * separates the permission block from the names that follow it.
    */
   public static final int common_repairer = 2131821710;
   public static final int confirm = 2131821711;
   public static final int confirm_delete_issue = 2131821712;
   public static final int confirm_not_pass_issue = 2131821713;
   public static final int confirm_not_pass_issue_hint = 2131821714;
   public static final int confirm_pass_issue = 2131821715;
   public static final int confirm_pass_issue_hint = 2131821716;
   public static final int continue_sync = 2131821720;
   public static final int copy = 2131821721;
   public static final int copy_link = 2131821722;
   public static final int copy_succeed = 2131821723;
   public static final int corrective_person = 2131821724;
   public static final int corrective_presetor = 2131821725;
   public static final int corrective_time = 2131821726;
   public static final int custom = 2131821727;
   public static final int data_manager = 2131821729;
   public static final int day = 2131821730;
   public static final int day2 = 2131821731;
   public static final int delete = 2131821734;
   public static final int describe = 2131821737;
   public static final int detail = 2131821738;
   public static final int dial_phone_empty = 2131821739;
   public static final int dial_title = 2131821740;
   public static final int dialog_camera_activty_permission_hint_message = 2131821741;
   public static final int dialog_camera_permission_hint_message = 2131821742;
   public static final int dialog_logout_hint_message = 2131821746;
   public static final int dialog_message_change_password = 2131821747;
   public static final int dialog_message_clean_up_all_data = 2131821748;
   public static final int dialog_no_network_hint_message = 2131821749;
   public static final int dialog_no_write_permission_hint_message = 2131821750;
   public static final int dialog_title_clean_up_all_data = 2131821751;
   public static final int do_successfully = 2131821753;
   public static final int do_unsuccessfully = 2131821754;
   public static final int doc_can_not_find_app_to_view_this_file = 2131821760;
   public static final int doc_empty_data = 2131821767;
   public static final int doc_file_not_exist = 2131821775;
   public static final int doc_file_open_by_other_app_fail = 2131821776;
   public static final int doc_get_file_preview_info_failed = 2131821781;
   public static final int doc_open_file_by_other_app = 2131821800;
   public static final int doc_preparing_file = 2131821808;
   public static final int doc_share_title = 2131821814;
   public static final int doc_unknown_format_hint = 2131821831;
   public static final int done = 2131821834;
   public static final int download = 2131821835;
   public static final int download_error_please_try_again_later = 2131821836;
   public static final int download_failed = 2131821837;
   public static final int download_succed = 2131821838;
   public static final int downloading = 2131821839;
   public static final int edit = 2131821840;
   public static final int email = 2131821841;
   public static final int empty_view_no_issue = 2131821842;
   public static final int empty_view_sync_task = 2131821843;
   public static final int empty_view_syncing_hint = 2131821844;
   public static final int end = 2131821845;
   public static final int enterprise_id = 2131821847;
   public static final int error_icon_content_description = 2131821848;
   public static final int error_msg_confirm_leave_issue = 2131821849;
   public static final int exceed = 2131821850;
   public static final int exceed2 = 2131821851;
   public static final int exposed_dropdown_menu_content_description = 2131821852;
   public static final int fab_transformation_scrim_behavior = 2131821853;
   public static final int fab_transformation_sheet_behavior = 2131821854;
   public static final int file = 2131821855;
   public static final int filter = 2131821856;
   public static final int finish_repair = 2131821858;
   public static final int first_page = 2131821859;
   public static final int fixed_enterprise = 2131821860;
   public static final int floor = 2131821861;
   public static final int floor_public_place = 2131821862;
   /**
    * The weekday names are spread through the file in name order, so their ids follow letters, not
    * the week. friday 2131821865, monday 2131822653, saturday 2131823127, sunday 2131823323,
    * thursday 2131823355, tuesday 2131823363, wednesday 2131823433. Code that needs weekday order
    * must list the constants explicitly rather than sort by id.
    */
   public static final int friday = 2131821865;
   public static final int got_it = 2131821866;
   public static final int group = 2131821867;
   /**
    * The three entries of this block, and later names that end in app_id, app_key, appkey,
    * app_secret, project_id or url_scheme, are plain ints like every other field. Any
    * configuration text they name is reached only through a lookup by id.
    */
   public static final int growingio_people_var_app_source = 2131821868;
   public static final int growingio_project_id = 2131821869;
   public static final int growingio_url_scheme = 2131821870;
   public static final int guess_you_want = 2131821887;
   public static final int had_cancel = 2131821888;
   public static final int had_mark = 2131821889;
   public static final int hello_to = 2131821890;
   public static final int hide_bottom_view_on_scroll_behavior = 2131821891;
   public static final int hint = 2131821892;
   public static final int hint_copy_error_msg_already = 2131821893;
   public static final int hint_interval_time_sync = 2131821894;
   public static final int hint_issue_num_sync = 2131821895;
   public static final int hint_num = 2131821896;
   public static final int hint_use_hand_sync = 2131821897;
   /**
    * The twenty-six names with this prefix, up to the one ending in update_title, are consecutive:
    * 2131821899 plus 25 is 2131821924.
    */
   public static final int hms_abort = 2131821899;
   public static final int hms_abort_message = 2131821900;
   public static final int hms_bindfaildlg_message = 2131821901;
   public static final int hms_bindfaildlg_title = 2131821902;
   public static final int hms_cancel = 2131821903;
   public static final int hms_check_failure = 2131821904;
   public static final int hms_checking = 2131821905;
   public static final int hms_confirm = 2131821906;
   public static final int hms_download_failure = 2131821907;
   public static final int hms_download_no_space = 2131821908;
   public static final int hms_download_retry = 2131821909;
   public static final int hms_downloading_loading = 2131821910;
   public static final int hms_install = 2131821911;
   public static final int hms_install_message = 2131821912;
   public static final int hms_is_spoof = 2131821913;
   public static final int hms_push_channel = 2131821914;
   public static final int hms_push_google = 2131821915;
   public static final int hms_push_vmall = 2131821916;
   public static final int hms_retry = 2131821917;
   public static final int hms_spoof_hints = 2131821918;
   public static final int hms_update = 2131821919;
   public static final int hms_update_continue = 2131821920;
   public static final int hms_update_message = 2131821921;
   public static final int hms_update_message_new = 2131821922;
   public static final int hms_update_nettype = 2131821923;
   public static final int hms_update_title = 2131821924;
   /**
    * This entry is 2131822046, a jump of 122 from the block above, so that block ends at
    * 2131821924 with nothing adjacent.
    */
   public static final int huawei_app_id = 2131822046;
   public static final int icon_content_description = 2131822047;
   public static final int interval_time = 2131822048;
   public static final int issue = 2131822050;
   public static final int issue_area = 2131822051;
   public static final int issue_creator = 2131822052;
   public static final int issue_detail = 2131822053;
   public static final int issue_dynamic = 2131822054;
   public static final int issue_list = 2131822055;
   public static final int issue_photo_hint = 2131822056;
   public static final int issue_repair_desc_hint = 2131822057;
   public static final int issue_repair_photo_hint = 2131822058;
   public static final int item_view_role_description = 2131822059;
   /**
    * last_30_days (2131822321) comes before last_7_days (2131822322) because the character 3 sorts
    * before 7. Value order follows the characters in the name, not the number of days.
    */
   public static final int last_30_days = 2131822321;
   public static final int last_7_days = 2131822322;
   public static final int last_month = 2131822323;
   public static final int last_week = 2131822324;
   public static final int leader_repairer = 2131822325;
   public static final int ledger_tasks = 2131822326;
   public static final int load_data_error = 2131822327;
   public static final int load_plan_error = 2131822328;
   public static final int loading = 2131822329;
   public static final int loading_failed = 2131822330;
   public static final int loading_photo_failed = 2131822331;
   public static final int log_off_account = 2131822332;
   /**
    * longer is 2131822423, a step of 91 from log_off_account at 2131822332. This is one more break
    * in the sequence and carries no meaning for callers.
    */
   public static final int longer = 2131822423;
   public static final int manage = 2131822424;
   public static final int me = 2131822426;
   /**
    * me is 2131822426 and menu_about_us jumps to 2131822611. The menu_ entries that follow are
    * consecutive through menu_version_update at 2131822629.
    */
   public static final int menu_about_us = 2131822611;
   public static final int menu_about_zhijiancloud = 2131822612;
   public static final int menu_about_zhijiancloud_web = 2131822613;
   public static final int menu_about_zhijiancloud_web_copy_success = 2131822614;
   public static final int menu_about_zhijiancloud_wechat = 2131822615;
   public static final int menu_about_zhijiancloud_wechat_number = 2131822616;
   public static final int menu_about_zhijiancloud_wechat_number_copy_success = 2131822617;
   public static final int menu_app_download = 2131822618;
   public static final int menu_auto_sync_by_mobile_network = 2131822619;
   public static final int menu_auto_sync_by_wifi = 2131822620;
   public static final int menu_change_password = 2131822621;
   public static final int menu_download_issue_photo = 2131822622;
   public static final int menu_download_issue_photo_before_three_month = 2131822623;
   public static final int menu_enterprise_id = 2131822624;
   public static final int menu_exit = 2131822625;
   public static final int menu_feedback = 2131822626;
   public static final int menu_forbidden_task = 2131822627;
   public static final int menu_remove_all_data = 2131822628;
   public static final int menu_version_update = 2131822629;
   public static final int minute = 2131822630;
   public static final int modify_password_fail = 2131822631;
   public static final int modify_password_success = 2131822632;
   /**
    * The module_name_ entries sort by the full name, so module_name_building comes before its
    * suffixed variants and the short-coded names follow in letter order, 2131822633 through
    * 2131822648.
    */
   public static final int module_name_building = 2131822633;
   public static final int module_name_building_aqjc = 2131822634;
   public static final int module_name_building_gzjl = 2131822635;
   public static final int module_name_building_xxjd = 2131822636;
   public static final int module_name_building_zljc = 2131822637;
   public static final int module_name_cjcy = 2131822638;
   public static final int module_name_fhys = 2131822639;
   public static final int module_name_gdkf = 2131822640;
   public static final int module_name_house = 2131822641;
   public static final int module_name_key_procedure = 2131822642;
   public static final int module_name_measure = 2131822643;
   public static final int module_name_plan = 2131822644;
   public static final int module_name_polling = 2131822645;
   public static final int module_name_rhyf = 2131822646;
   public static final int module_name_schedule = 2131822647;
   public static final int module_name_yzbs = 2131822648;
   public static final int module_overview = 2131822649;
   public static final int module_widget_more_detail = 2131822650;
   public static final int module_widget_update_at = 2131822651;
   public static final int monday = 2131822653;
   public static final int month = 2131822654;
   public static final int month2 = 2131822655;
   public static final int more = 2131822657;
   public static final int more_filter = 2131822658;
   public static final int more_share = 2131822659;
   public static final int msg_set_time = 2131822660;
   /**
    * The thirty-six mtrl_ entries from here through mtrl_slider_range_content_description are
    * consecutive, 2131822661 to 2131822696.
    */
   public static final int mtrl_badge_numberless_content_description = 2131822661;
   public static final int mtrl_chip_close_icon_content_description = 2131822662;
   public static final int mtrl_exceed_max_badge_number_content_description = 2131822663;
   public static final int mtrl_exceed_max_badge_number_suffix = 2131822664;
   public static final int mtrl_picker_a11y_next_month = 2131822665;
   public static final int mtrl_picker_a11y_prev_month = 2131822666;
   public static final int mtrl_picker_announce_current_selection = 2131822667;
   public static final int mtrl_picker_cancel = 2131822668;
   public static final int mtrl_picker_confirm = 2131822669;
   public static final int mtrl_picker_date_header_selected = 2131822670;
   public static final int mtrl_picker_date_header_title = 2131822671;
   public static final int mtrl_picker_date_header_unselected = 2131822672;
   public static final int mtrl_picker_day_of_week_column_header = 2131822673;
   public static final int mtrl_picker_invalid_format = 2131822674;
   public static final int mtrl_picker_invalid_format_example = 2131822675;
   public static final int mtrl_picker_invalid_format_use = 2131822676;
   public static final int mtrl_picker_invalid_range = 2131822677;
   public static final int mtrl_picker_navigate_to_year_description = 2131822678;
   public static final int mtrl_picker_out_of_range = 2131822679;
   public static final int mtrl_picker_range_header_only_end_selected = 2131822680;
   public static final int mtrl_picker_range_header_only_start_selected = 2131822681;
   public static final int mtrl_picker_range_header_selected = 2131822682;
   public static final int mtrl_picker_range_header_title = 2131822683;
   public static final int mtrl_picker_range_header_unselected = 2131822684;
   public static final int mtrl_picker_save = 2131822685;
   public static final int mtrl_picker_text_input_date_hint = 2131822686;
   public static final int mtrl_picker_text_input_date_range_end_hint = 2131822687;
   public static final int mtrl_picker_text_input_date_range_start_hint = 2131822688;
   public static final int mtrl_picker_text_input_day_abbr = 2131822689;
   public static final int mtrl_picker_text_input_month_abbr = 2131822690;
   public static final int mtrl_picker_text_input_year_abbr = 2131822691;
   public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131822692;
   public static final int mtrl_picker_toggle_to_day_selection = 2131822693;
   public static final int mtrl_picker_toggle_to_text_input_mode = 2131822694;
   public static final int mtrl_picker_toggle_to_year_selection = 2131822695;
   public static final int mtrl_slider_range_content_description = 2131822696;
   /**
    * The name is used exactly as spelled here. Any code that refers to it must match that
    * spelling, because a constant is looked up by name at compile time.
    */
   public static final int multile_condition = 2131822697;
   public static final int my_matter = 2131822698;
   public static final int n_issue = 2131822700;
   public static final int network_setting = 2131822701;
   public static final int network_slow = 2131822702;
   public static final int never = 2131822703;
   public static final int never_hint_again = 2131822704;
   public static final int new_password_input_do_not_enough = 2131822705;
   public static final int new_password_input_do_not_equals = 2131822706;
   public static final int next_item = 2131822707;
   public static final int next_photo = 2131822708;
   public static final int next_step = 2131822709;
   public static final int no = 2131822710;
   public static final int no_appoint_repairer = 2131822711;
   public static final int no_area = 2131822712;
   public static final int no_area_info = 2131822713;
   public static final int no_area_teach = 2131822714;
   public static final int no_audit = 2131822716;
   public static final int no_check_item_description = 2131822717;
   public static final int no_data = 2131822718;
   public static final int no_limit = 2131822719;
   public static final int no_mark = 2131822720;
   public static final int no_need_download = 2131822721;
   public static final int no_network = 2131822722;
   public static final int no_new_version = 2131822723;
   public static final int no_permission = 2131822724;
   public static final int no_plan = 2131822725;
   public static final int no_project = 2131822726;
   public static final int no_select = 2131822727;
   public static final int no_sync = 2131822728;
   public static final int no_time = 2131822729;
   public static final int none = 2131822730;
   public static final int not_common_desc = 2131822731;
   public static final int not_edit_input = 2131822732;
   public static final int not_input = 2131822733;
   public static final int not_join_project = 2131822734;
   public static final int not_pass = 2131822735;
   public static final int not_pass_audit = 2131822736;
   public static final int not_search_result = 2131822737;
   public static final int num = 2131822738;
   public static final int ok = 2131822739;
   public static final int one_week = 2131822741;
   public static final int open_mobile_network_sync = 2131822743;
   public static final int oper_success = 2131822744;
   public static final int operate_fail_and_try_again_or_not = 2131822745;
   public static final int operating = 2131822746;
   public static final int oppo_app_key = 2131822747;
   public static final int oppo_app_secret = 2131822748;
   public static final int os_version_not_support_printer = 2131822749;
   public static final int other = 2131822750;
   public static final int pack_up = 2131822751;
   public static final int part = 2131822752;
   public static final int pass = 2131822753;
   public static final int pass_audit = 2131822754;
   public static final int pass_issue_audit = 2131822755;
   public static final int pass_the_audit = 2131822756;
   public static final int password_toggle_content_description = 2131822757;
   public static final int path_password_eye = 2131822758;
   public static final int path_password_eye_mask_strike_through = 2131822759;
   public static final int path_password_eye_mask_visible = 2131822760;
   public static final int path_password_strike_through = 2131822761;
   public static final int phone = 2131822762;
   /**
    * The photo_ entries are spaced unevenly: 2131822772, 2131822788, 2131822813, 2131822815. Only
    * the named constants are valid ids.
    */
   public static final int photo_app_album_save_success = 2131822772;
   public static final int photo_download_setting = 2131822788;
   public static final int photo_retake = 2131822813;
   public static final int photo_save_successfully_and_path_is = 2131822815;
   public static final int pic_empty_data = 2131822853;
   /**
    * The please_allow_ entries and the please_input_ and please_select_ entries after them sort by
    * full name. For example, please_input (2131822945) precedes please_input_all_message
    * (2131822946) because a shorter name sorts before its own extensions.
    */
   public static final int please_allow_camera_and_record_audio_location_permission = 2131822939;
   public static final int please_allow_camera_and_record_audio_permission = 2131822940;
   public static final int please_allow_camera_permission = 2131822941;
   public static final int please_allow_location_permission = 2131822942;
   public static final int please_allow_relate_permission = 2131822943;
   public static final int please_allow_storage_permission = 2131822944;
   public static final int please_input = 2131822945;
   public static final int please_input_all_message = 2131822946;
   public static final int please_input_audit = 2131822947;
   public static final int please_input_keyword = 2131822948;
   public static final int please_input_need_content = 2131822949;
   public static final int please_input_new_password = 2131822950;
   public static final int please_input_new_password_again = 2131822951;
   public static final int please_input_old_password = 2131822952;
   public static final int please_input_photo_or_desc = 2131822953;
   public static final int please_mark = 2131822954;
   public static final int please_select = 2131822956;
   public static final int please_select_begin_end = 2131822957;
   public static final int please_select_project = 2131822958;
   public static final int please_select_task = 2131822959;
   public static final int please_select_task_group = 2131822960;
   public static final int please_select_time = 2131822961;
   public static final int please_sign = 2131822962;
   public static final int policy_dialog_message = 2131822963;
   public static final int policy_dialog_message_click = 2131822964;
   public static final int policy_dialog_no_btn = 2131822965;
   public static final int policy_dialog_title = 2131822966;
   public static final int policy_dialog_yes_btn = 2131822967;
   public static final int preview = 2131823063;
   public static final int previous_item = 2131823064;
   public static final int previous_item_unfinish = 2131823065;
   public static final int privacy_policy = 2131823066;
   public static final int project = 2131823068;
   public static final int public_place = 2131823069;
   /**
    * push_cat_body (2131823070) sorts ahead of push_cat_head (2131823071) by letters, whatever
    * order the two texts are shown in.
    */
   public static final int push_cat_body = 2131823070;
   public static final int push_cat_head = 2131823071;
   public static final int qualified = 2131823072;
   public static final int recent = 2131823073;
   public static final int recent_use = 2131823074;
   public static final int record = 2131823078;
   public static final int record2 = 2131823079;
   public static final int refresh = 2131823082;
   public static final int refresh_status = 2131823083;
   public static final int remark = 2131823087;
   public static final int removeing_data = 2131823089;
   public static final int removeing_data_success = 2131823090;
   public static final int repair = 2131823091;
   public static final int repair_manager = 2131823092;
   public static final int repair_time = 2131823093;
   public static final int repaired_wait_confirm = 2131823094;
   public static final int repairer = 2131823095;
   public static final int repairer_description = 2131823096;
   public static final int required = 2131823098;
   public static final int reset = 2131823099;
   public static final int revoke = 2131823100;
   public static final int role = 2131823101;
   public static final int room = 2131823102;
   /**
    * saturday, like the other weekday names, sits wherever its letters place it. Here that is
    * between room at 2131823102 and save at 2131823128.
    */
   public static final int saturday = 2131823127;
   public static final int save = 2131823128;
   public static final int save_and_send = 2131823129;
   public static final int save_failed = 2131823130;
   public static final int save_photo_album = 2131823131;
   public static final int save_success = 2131823132;
   public static final int save_successfully = 2131823133;
   public static final int saving = 2131823134;
   public static final int scan_barcode_to_download_app = 2131823135;
   public static final int search = 2131823269;
   public static final int search_menu_title = 2131823272;
   public static final int see = 2131823275;
   public static final int see_by_apartment = 2131823276;
   public static final int see_by_area = 2131823277;
   public static final int select = 2131823278;
   public static final int select_all = 2131823279;
   public static final int select_area = 2131823280;
   public static final int select_category = 2131823281;
   public static final int select_date = 2131823282;
   public static final int select_file = 2131823283;
   public static final int select_file_title = 2131823284;
   public static final int select_multi = 2131823285;
   public static final int select_project = 2131823287;
   public static final int select_region = 2131823288;
   public static final int select_task = 2131823289;
   public static final int select_time = 2131823291;
   public static final int select_time_limit = 2131823292;
   public static final int select_time_no_after_max_date = 2131823293;
   public static final int select_time_no_before_min_date = 2131823294;
   public static final int self_level_area = 2131823296;
   public static final int setting = 2131823297;
   public static final int severity = 2131823298;
   public static final int share = 2131823299;
   public static final int share_cancel = 2131823300;
   public static final int share_failed = 2131823301;
   public static final int share_to_wechat = 2131823302;
   public static final int show_issue_id = 2131823303;
   public static final int sign = 2131823304;
   public static final int sign_again = 2131823305;
   public static final int sign_confirm_save = 2131823306;
   public static final int sign_no_photo = 2131823307;
   public static final int sign_should_not_be_empty = 2131823308;
   public static final int sign_succeed = 2131823309;
   public static final int sign_whole_name = 2131823310;
   public static final int skip = 2131823311;
   public static final int smart_inspection = 2131823312;
   public static final int social_contract = 2131823313;
   public static final int social_expend = 2131823314;
   public static final int social_text_target = 2131823315;
   public static final int sort = 2131823316;
   public static final int statistics = 2131823317;
   public static final int status_bar_notification_info_overflow = 2131823318;
   public static final int stop_sync = 2131823319;
   public static final int stopping = 2131823320;
   public static final int submit = 2131823321;
   public static final int sunday = 2131823323;
   public static final int sync = 2131823324;
   /**
    * The sync_ entries run consecutively from sync at 2131823324 through syncing at 2131823336, a
    * run of thirteen. The sync_error_ names are ordered by suffix, not by any severity.
    */
   public static final int sync_all = 2131823325;
   public static final int sync_done = 2131823326;
   public static final int sync_error_default = 2131823327;
   public static final int sync_error_disk = 2131823328;
   public static final int sync_error_server = 2131823329;
   public static final int sync_error_timeout = 2131823330;
   public static final int sync_error_token = 2131823331;
   public static final int sync_error_too_long = 2131823332;
   public static final int sync_first_tip = 2131823333;
   public static final int sync_mobile_network_tip = 2131823334;
   public static final int sync_successful = 2131823335;
   public static final int syncing = 2131823336;
   public static final int system = 2131823337;
   public static final int system_default_channel = 2131823341;
   public static final int take_photo = 2131823344;
   public static final int take_picture_auto_save = 2131823346;
   public static final int task = 2131823347;
   public static final int team = 2131823348;
   public static final int term_of_service = 2131823349;
   public static final int this_level = 2131823350;
   /**
    * this_month (2131823351) and this_week (2131823352) lie far from last_month (2131822323) and
    * last_week (2131822324). Related date-range labels cannot be found by a fixed distance between
    * their ids.
    */
   public static final int this_month = 2131823351;
   public static final int this_week = 2131823352;
   /**
    * three_to_seven (2131823353) and two_to_seven (2131823364) are eleven apart because names
    * beginning th, ti and tr fall between them. Their order comes from spelling, not from the
    * numbers in the words.
    */
   public static final int three_to_seven = 2131823353;
   public static final int thursday = 2131823355;
   public static final int tile_position = 2131823356;
   public static final int time_calibration = 2131823357;
   public static final int title_activity_change_password = 2131823358;
   public static final int today = 2131823359;
   public static final int trigger_or_not = 2131823360;
   public static final int try_again = 2131823361;
   public static final int tuesday = 2131823363;
   public static final int two_to_seven = 2131823364;
   public static final int umeng_appkey = 2131823365;
   public static final int umeng_message_secret = 2131823366;
   /**
    * The six entries of this block that share the socialize_sharetosuffix prefix are consecutive,
    * 2131823367 to 2131823372.
    */
   public static final int umeng_socialize_sharetodouban = 2131823367;
   public static final int umeng_socialize_sharetolinkin = 2131823368;
   public static final int umeng_socialize_sharetorenren = 2131823369;
   public static final int umeng_socialize_sharetosina = 2131823370;
   public static final int umeng_socialize_sharetotencent = 2131823371;
   public static final int umeng_socialize_sharetotwitter = 2131823372;
   public static final int umeng_url_scheme = 2131823373;
   public static final int uncertain = 2131823374;
   public static final int unqualified = 2131823375;
   public static final int update_desc = 2131823376;
   public static final int upload = 2131823377;
   public static final int uploading = 2131823378;
   /**
    * The twenty-three upsdk_ entries from here through upsdk_update_check_no_new_version are
    * consecutive, 2131823379 to 2131823401.
    */
   public static final int upsdk_app_download_info_new = 2131823379;
   public static final int upsdk_app_download_installing = 2131823380;
   public static final int upsdk_app_size = 2131823381;
   public static final int upsdk_app_version = 2131823382;
   public static final int upsdk_appstore_install = 2131823383;
   public static final int upsdk_cancel = 2131823384;
   public static final int upsdk_checking_update_prompt = 2131823385;
   public static final int upsdk_choice_update = 2131823386;
   public static final int upsdk_detail = 2131823387;
   public static final int upsdk_getting_message_fail_prompt_toast = 2131823388;
   public static final int upsdk_mobile_dld_warn = 2131823389;
   public static final int upsdk_no_available_network_prompt_toast = 2131823390;
   public static final int upsdk_ota_app_name = 2131823391;
   public static final int upsdk_ota_cancel = 2131823392;
   public static final int upsdk_ota_force_cancel_new = 2131823393;
   public static final int upsdk_ota_notify_updatebtn = 2131823394;
   public static final int upsdk_ota_title = 2131823395;
   public static final int upsdk_storage_utils = 2131823396;
   public static final int upsdk_store_url = 2131823397;
   public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131823398;
   public static final int upsdk_third_app_dl_install_failed = 2131823399;
   public static final int upsdk_third_app_dl_sure_cancel_download = 2131823400;
   public static final int upsdk_update_check_no_new_version = 2131823401;
   /**
    * Name order breaks here. This entry begins with t, which sorts before u, yet its value
    * 2131823402 is one greater than the last upsdk_ entry. For most of the file, value order and
    * name order agree, but neither can be relied on to find a constant.
    */
   public static final int teldaro_environment_id = 2131823402;
   /**
    * The five likert entries happen to be consecutive, 2131823403 to 2131823407, so the one ending
    * in n equals 2131823402 plus n. Nothing in the class guarantees this, so read the named fields
    * instead of doing arithmetic.
    */
   public static final int teldaro_likert_1 = 2131823403;
   public static final int teldaro_likert_2 = 2131823404;
   public static final int teldaro_likert_3 = 2131823405;
   public static final int teldaro_likert_4 = 2131823406;
   public static final int teldaro_likert_5 = 2131823407;
   /**
    * The nps entries are ordered by spelling: _0 is 2131823408, _1 is 2131823409, _10 is
    * 2131823410, _2 is 2131823411, up to _9 at 2131823418. Adding 2 to the _0 value lands on _10,
    * not _2, so a score must be mapped to its field by name, for example through an explicit
    * array.
    */
   public static final int teldaro_nps_0 = 2131823408;
   public static final int teldaro_nps_1 = 2131823409;
   public static final int teldaro_nps_10 = 2131823410;
   public static final int teldaro_nps_2 = 2131823411;
   public static final int teldaro_nps_3 = 2131823412;
   public static final int teldaro_nps_4 = 2131823413;
   public static final int teldaro_nps_5 = 2131823414;
   public static final int teldaro_nps_6 = 2131823415;
   public static final int teldaro_nps_7 = 2131823416;
   public static final int teldaro_nps_8 = 2131823417;
   public static final int teldaro_nps_9 = 2131823418;
   /**
    * version_code holds 2131823419, an id like every other field and not a version number. Any
    * version text must come from a lookup with this id.
    */
   public static final int version_code = 2131823419;
   public static final int vivo_app_id = 2131823420;
   public static final int vivo_app_key = 2131823421;
   public static final int wait_appoint = 2131823422;
   public static final int wait_audit = 2131823423;
   public static final int wait_confirm = 2131823424;
   public static final int wait_deal = 2131823425;
   public static final int wait_deal_matter = 2131823426;
   public static final int wait_repair = 2131823427;
   public static final int wait_repair_overdue = 2131823428;
   public static final int wait_repair_recent = 2131823429;
   public static final int web_view_file_prepared = 2131823430;
   public static final int web_view_file_preparing = 2131823431;
   /**
    * wednesday is 2131823433, one past web_view_file_preparing at 2131823431 plus a skip. It is
    * the last weekday in the file even though it is not the last day of any week.
    */
   public static final int wednesday = 2131823433;
   public static final int week2 = 2131823434;
   public static final int weixin_app_id = 2131823435;
   public static final int weixin_app_secret = 2131823436;
   public static final int write_read_permission_setting = 2131823437;
   public static final int xiao_mi_app_id = 2131823438;
   public static final int xiao_mi_app_key = 2131823439;
   /**
    * year is 2131823441 and 2131823440 is skipped. yesterday, two lines below at 2131823443, is
    * the largest value in the class, still well below Integer.MAX_VALUE, which is 2147483647.
    */
   public static final int year = 2131823441;
   public static final int yes = 2131823442;
   public static final int yesterday = 2131823443;

   /**
    * The empty private constructor stops the compiler from generating a public default
    * constructor. Since the class is also final, no code outside it can create an instance through
    * new.
    */
   private R$string() {
   }
}

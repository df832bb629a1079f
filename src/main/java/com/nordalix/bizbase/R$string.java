/*
 * Maps string resource names to the int IDs that Android uses to look up localized text at run
 * time, so callers hand a field such as R$string.cancel to Context.getString, Resources.getString
 * or TextView.setText instead of the text itself. The class holds only compile-time int constants
 * and a private constructor, so there is no shared state and no call order to respect. Every value
 * shares the upper half 0x7f11, and each is larger than the one listed above it, but the step
 * between neighbours ranges from one to several hundred. The numbers must agree with the resource
 * table packaged in the same app: an ID that names another entry makes the lookup return a
 * different string, and one with no entry makes it throw Resources.NotFoundException.
 */
package com.nordalix.bizbase;

/**
 * Declared final with a private constructor, so it serves only as a namespace for its fields and
 * can be neither subclassed nor instantiated. The dollar sign is a legal identifier character, so
 * code in this package names the class exactly as R$string. Each field is static final with a
 * literal initializer, which makes it a compile-time constant: javac copies the number into every
 * class that reads it, and that is also what lets these fields appear as switch case labels.
 * Editing a value here therefore changes nothing in callers that are already compiled until they
 * are rebuilt. Every value is positive and nonzero, so a caller can keep 0 to mean that no string
 * is chosen without clashing with any field here.
 */
public final class R$string {
  /**
   * The lower half starts at 0x0000 with this field. From here to abc_toolbar_collapse_description
   * the values run without a gap from 0x7f110000 to 0x7f11001a, twenty-seven entries, and account
   * then continues at 0x7f11001b. In the platform's 0xPPTTEEEE layout, only the low sixteen bits
   * differ between fields of this class, so two IDs can be compared by their lower half alone.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;

  public static final int abc_action_bar_up_description = 0x7f110001;

  public static final int abc_action_menu_overflow_description = 0x7f110002;

  public static final int abc_action_mode_done = 0x7f110003;

  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  public static final int abc_capital_off = 0x7f110006;

  public static final int abc_capital_on = 0x7f110007;

  public static final int abc_menu_alt_shortcut_label = 0x7f110008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000a;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000b;

  public static final int abc_menu_function_shortcut_label = 0x7f11000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000e;

  public static final int abc_menu_space_shortcut_label = 0x7f11000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f110010;

  public static final int abc_prepend_shortcut_label = 0x7f110011;

  public static final int abc_search_hint = 0x7f110012;

  public static final int abc_searchview_description_clear = 0x7f110013;

  public static final int abc_searchview_description_query = 0x7f110014;

  public static final int abc_searchview_description_search = 0x7f110015;

  public static final int abc_searchview_description_submit = 0x7f110016;

  public static final int abc_searchview_description_voice = 0x7f110017;

  public static final int abc_shareactionprovider_share_with = 0x7f110018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

  public static final int abc_toolbar_collapse_description = 0x7f11001a;

  public static final int account = 0x7f11001b;

  public static final int accumulate = 0x7f11001c;

  public static final int activity_feedback_title = 0x7f11001d;

  public static final int add = 0x7f11001e;

  public static final int add_audio = 0x7f11001f;

  public static final int add_describe = 0x7f110020;

  public static final int add_issue = 0x7f110021;

  public static final int add_print_job_failed = 0x7f110022;

  public static final int add_record = 0x7f110023;

  public static final int add_word_or_select_desc = 0x7f110024;

  public static final int album = 0x7f110025;

  public static final int all = 0x7f110026;

  public static final int all_area = 0x7f110027;

  public static final int all_category = 0x7f110028;

  public static final int all_issue_state = 0x7f110029;

  public static final int all_of_this_hierarchy = 0x7f11002a;

  public static final int all_repairer = 0x7f11002b;

  public static final int all_select = 0x7f11002c;

  public static final int already_finish_repair = 0x7f11002d;

  public static final int already_finish_responsible_part = 0x7f11002e;

  public static final int already_sync = 0x7f11002f;

  /**
   * already_sync ends at 0x7f11002f and this field starts at 0x7f110031, so no field in this class
   * holds 0x7f110030. The gap is the first of many, and it is the reason an ID must always be read
   * from its own field rather than derived from a neighbour plus one: already_sync + 1 is not the
   * ID of this field.
   */
  public static final int and = 0x7f110031;

  public static final int apartment = 0x7f110032;

  public static final int apartment_num = 0x7f110033;

  public static final int app_download_url = 0x7f110034;

  public static final int app_name = 0x7f110035;

  public static final int app_permission_setting = 0x7f110036;

  public static final int appbar_scrolling_view_behavior = 0x7f110037;

  public static final int appoint = 0x7f110038;

  public static final int area = 0x7f110039;

  public static final int area_multi_selected_max_count = 0x7f11003a;

  public static final int area_multi_selected_title = 0x7f11003b;

  public static final int area_select = 0x7f11003c;

  /**
   * area_select + 1 gives 0x7f11003d, and no field in this class holds that value. The next value
   * used is 0x7f11004b, fifteen above area_select, so any loop over these IDs has to enumerate the
   * fields themselves instead of counting upward from a start value.
   */
  public static final int at_least_photo_num = 0x7f11004b;

  public static final int audio_num_tip = 0x7f11004c;

  public static final int audio_tip = 0x7f11004d;

  public static final int audio_to_text = 0x7f11004e;

  /**
   * audio_to_text sits at 0x7f11004e and this field at 0x7f110050. Names that look like they
   * belong together, such as audio_ and audit, still need not be adjacent in value, and a one-step
   * gap can fall between them.
   */
  public static final int audit = 0x7f110050;

  public static final int audit_issue = 0x7f110051;

  public static final int audit_opinion = 0x7f110052;

  public static final int auto_jump_to_todo_issue_sync_dialog_message = 0x7f110053;

  public static final int auto_sync_rule = 0x7f110054;

  public static final int back = 0x7f110055;

  public static final int backlog = 0x7f110056;

  public static final int batch = 0x7f110057;

  public static final int batch_appoint = 0x7f110058;

  public static final int batch_operation = 0x7f110059;

  public static final int begin = 0x7f11005a;

  public static final int begin_bigger_end = 0x7f11005b;

  public static final int begin_sync = 0x7f11005c;

  /**
   * begin_sync is 0x7f11005c and this field is 0x7f110060, a step of four. Three values in between
   * belong to no field here, so a table indexed by (id - 0x7f110000) would need empty slots at
   * 0x5d, 0x5e and 0x5f.
   */
  public static final int bottom_sheet_behavior = 0x7f110060;

  public static final int brvah_load_complete = 0x7f110061;

  public static final int brvah_load_end = 0x7f110062;

  public static final int brvah_load_failed = 0x7f110063;

  public static final int brvah_loading = 0x7f110064;

  public static final int building = 0x7f110065;

  /**
   * The value jumps from building's 0x7f110065 to 0x7f11017e, a step of 281 (0x119). An array
   * sized by the lower half would therefore be mostly empty. A map from ID to data, or a switch
   * over the fields, avoids assuming a dense range.
   */
  public static final int building_load_pass_audit_issue_photo = 0x7f11017e;

  /**
   * This is another wide step, from 0x7f11017e to 0x7f110258, which is 218 (0xda). The values
   * between belong to no field in this class.
   */
  public static final int camera_light = 0x7f110258;

  public static final int can_not_change_issue_repair_time_by_setting = 0x7f110270;

  public static final int can_not_do_that_when_syncing = 0x7f110271;

  public static final int can_not_find_plan_file = 0x7f110272;

  public static final int cancel = 0x7f110274;

  public static final int category_desc = 0x7f110275;

  public static final int category_name_key = 0x7f110276;

  public static final int category_select = 0x7f110277;

  public static final int change_account = 0x7f11027d;

  public static final int changed_num = 0x7f11027e;

  public static final int character_counter_content_description = 0x7f11027f;

  public static final int character_counter_overflowed_content_description = 0x7f110280;

  public static final int character_counter_pattern = 0x7f110281;

  public static final int check_item = 0x7f110282;

  public static final int check_item_desc = 0x7f110283;

  public static final int checker_person = 0x7f110284;

  public static final int chip_text = 0x7f110285;

  public static final int choose_category_and_input_more = 0x7f110286;

  public static final int clear = 0x7f110287;

  public static final int clear_corrective_time = 0x7f110288;

  public static final int clear_date = 0x7f110289;

  public static final int clear_text_end_icon_content_description = 0x7f11028b;

  public static final int click_to_reload = 0x7f11028d;

  public static final int close = 0x7f11028e;

  /**
   * close is 0x7f11028e and this field is 0x7f11045a, a step of 460 (0x1cc), the widest between
   * any two neighbours in this class. Code that once fitted every ID into a small range breaks
   * here first.
   */
  public static final int common_desc = 0x7f11045a;

  /**
   * From this field to common_permission_vpn, the fifty fields take every value from 0x7f11045c to
   * 0x7f11048d with no gap, and common_repairer continues at 0x7f11048e. common_desc sits two
   * below the block, at 0x7f11045a, so the block itself begins with this field and not with
   * common_desc.
   */
  public static final int common_permission_access_media_location = 0x7f11045c;

  public static final int common_permission_activity_recognition_api29 = 0x7f11045d;

  public static final int common_permission_activity_recognition_api30 = 0x7f11045e;

  public static final int common_permission_alarms_reminders = 0x7f11045f;

  public static final int common_permission_alert = 0x7f110460;

  public static final int common_permission_all_file_access = 0x7f110461;

  public static final int common_permission_allow_notifications = 0x7f110462;

  public static final int common_permission_allow_notifications_access = 0x7f110463;

  public static final int common_permission_apps_with_usage_access = 0x7f110464;

  public static final int common_permission_background_default_option_label = 0x7f110465;

  public static final int common_permission_background_location_fail_hint = 0x7f110466;

  public static final int common_permission_background_sensors_fail_hint = 0x7f110467;

  public static final int common_permission_body_sensors = 0x7f110468;

  public static final int common_permission_body_sensors_background = 0x7f110469;

  public static final int common_permission_calendar = 0x7f11046a;

  public static final int common_permission_call_logs = 0x7f11046b;

  public static final int common_permission_camera = 0x7f11046c;

  /**
   * common_permission_colon (0x7f11046d) and common_permission_comma (0x7f11046e) are separate
   * entries, one apart. Each is looked up on its own like any other text, so code that joins items
   * with them fetches both through getString.
   */
  public static final int common_permission_colon = 0x7f11046d;

  public static final int common_permission_comma = 0x7f11046e;

  public static final int common_permission_contacts = 0x7f11046f;

  public static final int common_permission_denied = 0x7f110470;

  public static final int common_permission_description_title = 0x7f110471;

  public static final int common_permission_display_over_other_apps = 0x7f110472;

  public static final int common_permission_do_not_disturb_access = 0x7f110473;

  public static final int common_permission_fail_assign_hint = 0x7f110474;

  public static final int common_permission_fail_hint = 0x7f110475;

  public static final int common_permission_get_installed_apps = 0x7f110476;

  public static final int common_permission_goto_setting_page = 0x7f110477;

  public static final int common_permission_granted = 0x7f110478;

  public static final int common_permission_ignore_battery_optimize = 0x7f110479;

  public static final int common_permission_image_and_video = 0x7f11047a;

  public static final int common_permission_install_unknown_apps = 0x7f11047b;

  public static final int common_permission_location = 0x7f11047c;

  public static final int common_permission_location_background = 0x7f11047d;

  public static final int common_permission_manual_assign_fail_background_location_hint = 0x7f11047e;

  public static final int common_permission_manual_assign_fail_background_sensors_hint = 0x7f11047f;

  public static final int common_permission_manual_assign_fail_hint = 0x7f110480;

  public static final int common_permission_manual_fail_hint = 0x7f110481;

  public static final int common_permission_media_location_hint_fail = 0x7f110482;

  public static final int common_permission_microphone = 0x7f110483;

  public static final int common_permission_modify_system_settings = 0x7f110484;

  public static final int common_permission_music_and_audio = 0x7f110485;

  public static final int common_permission_nearby_devices = 0x7f110486;

  public static final int common_permission_phone = 0x7f110487;

  public static final int common_permission_picture_in_picture = 0x7f110488;

  public static final int common_permission_post_notifications = 0x7f110489;

  public static final int common_permission_sms = 0x7f11048a;

  public static final int common_permission_storage = 0x7f11048b;

  public static final int common_permission_unknown = 0x7f11048c;

  public static final int common_permission_vpn = 0x7f11048d;

  public static final int common_repairer = 0x7f11048e;

  public static final int confirm = 0x7f11048f;

  public static final int confirm_delete_issue = 0x7f110490;

  public static final int confirm_not_pass_issue = 0x7f110491;

  public static final int confirm_not_pass_issue_hint = 0x7f110492;

  public static final int confirm_pass_issue = 0x7f110493;

  public static final int confirm_pass_issue_hint = 0x7f110494;

  /**
   * confirm_pass_issue_hint is 0x7f110494 and this field is 0x7f110498, a step of four. Within the
   * confirm_ fields, by contrast, the values run one apart, from 0x7f11048f to 0x7f110494.
   */
  public static final int continue_sync = 0x7f110498;

  public static final int copy = 0x7f110499;

  public static final int copy_link = 0x7f11049a;

  public static final int copy_succeed = 0x7f11049b;

  public static final int corrective_person = 0x7f11049c;

  public static final int corrective_presetor = 0x7f11049d;

  public static final int corrective_time = 0x7f11049e;

  public static final int custom = 0x7f11049f;

  public static final int data_manager = 0x7f1104a1;

  public static final int day = 0x7f1104a2;

  /**
   * day and day2 are separate entries one apart (0x7f1104a2 and 0x7f1104a3). The same holds for
   * exceed/exceed2 at 0x7f11051a/0x7f11051b, month/month2 at 0x7f11083e/0x7f11083f and
   * record/record2 at 0x7f1109e6/0x7f1109e7. The digit suffix links nothing in code, so each
   * variant needs its own lookup.
   */
  public static final int day2 = 0x7f1104a3;

  public static final int delete = 0x7f1104a6;

  public static final int describe = 0x7f1104a9;

  public static final int detail = 0x7f1104aa;

  public static final int dial_phone_empty = 0x7f1104ab;

  public static final int dial_title = 0x7f1104ac;

  public static final int dialog_camera_activty_permission_hint_message = 0x7f1104ad;

  public static final int dialog_camera_permission_hint_message = 0x7f1104ae;

  public static final int dialog_logout_hint_message = 0x7f1104b2;

  public static final int dialog_message_change_password = 0x7f1104b3;

  public static final int dialog_message_clean_up_all_data = 0x7f1104b4;

  public static final int dialog_no_network_hint_message = 0x7f1104b5;

  public static final int dialog_no_write_permission_hint_message = 0x7f1104b6;

  public static final int dialog_title_clean_up_all_data = 0x7f1104b7;

  public static final int do_successfully = 0x7f1104b9;

  public static final int do_unsuccessfully = 0x7f1104ba;

  /**
   * Within the doc_ fields the steps are uneven. They range from 1, between doc_file_not_exist
   * (0x7f1104cf) and doc_file_open_by_other_app_fail (0x7f1104d0), to 19, between
   * doc_get_file_preview_info_failed (0x7f1104d5) and doc_open_file_by_other_app (0x7f1104e8). A
   * shared prefix does not mean a contiguous range.
   */
  public static final int doc_can_not_find_app_to_view_this_file = 0x7f1104c0;

  public static final int doc_empty_data = 0x7f1104c7;

  public static final int doc_file_not_exist = 0x7f1104cf;

  public static final int doc_file_open_by_other_app_fail = 0x7f1104d0;

  public static final int doc_get_file_preview_info_failed = 0x7f1104d5;

  public static final int doc_open_file_by_other_app = 0x7f1104e8;

  public static final int doc_preparing_file = 0x7f1104f0;

  public static final int doc_share_title = 0x7f1104f6;

  public static final int doc_unknown_format_hint = 0x7f110507;

  public static final int done = 0x7f11050a;

  public static final int download = 0x7f11050b;

  public static final int download_error_please_try_again_later = 0x7f11050c;

  public static final int download_failed = 0x7f11050d;

  public static final int download_succed = 0x7f11050e;

  public static final int downloading = 0x7f11050f;

  public static final int edit = 0x7f110510;

  public static final int email = 0x7f110511;

  public static final int empty_view_no_issue = 0x7f110512;

  public static final int empty_view_sync_task = 0x7f110513;

  public static final int empty_view_syncing_hint = 0x7f110514;

  public static final int end = 0x7f110515;

  public static final int enterprise_id = 0x7f110517;

  public static final int error_icon_content_description = 0x7f110518;

  public static final int error_msg_confirm_leave_issue = 0x7f110519;

  public static final int exceed = 0x7f11051a;

  public static final int exceed2 = 0x7f11051b;

  public static final int exposed_dropdown_menu_content_description = 0x7f11051c;

  public static final int fab_transformation_scrim_behavior = 0x7f11051d;

  public static final int fab_transformation_sheet_behavior = 0x7f11051e;

  public static final int file = 0x7f11051f;

  public static final int filter = 0x7f110520;

  public static final int finish_repair = 0x7f110522;

  public static final int first_page = 0x7f110523;

  public static final int fixed_enterprise = 0x7f110524;

  public static final int floor = 0x7f110525;

  public static final int floor_public_place = 0x7f110526;

  public static final int friday = 0x7f110529;

  public static final int got_it = 0x7f11052a;

  public static final int group = 0x7f11052b;

  public static final int growingio_people_var_app_source = 0x7f11052c;

  public static final int growingio_project_id = 0x7f11052d;

  public static final int growingio_url_scheme = 0x7f11052e;

  public static final int guess_you_want = 0x7f11053f;

  public static final int had_cancel = 0x7f110540;

  public static final int had_mark = 0x7f110541;

  public static final int hello_to = 0x7f110542;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f110543;

  public static final int hint = 0x7f110544;

  public static final int hint_interval_time_sync = 0x7f110546;

  public static final int hint_issue_num_sync = 0x7f110547;

  public static final int hint_num = 0x7f110548;

  public static final int hint_use_hand_sync = 0x7f110549;

  /**
   * hint_use_hand_sync is 0x7f110549, one value is skipped, and the hms_ fields then fill
   * 0x7f11054b through hms_update_title at 0x7f110564 without a gap, twenty-six entries. Counting
   * hms_abort + 25 does land on hms_update_title, but only because of that run.
   */
  public static final int hms_abort = 0x7f11054b;

  public static final int hms_abort_message = 0x7f11054c;

  public static final int hms_bindfaildlg_message = 0x7f11054d;

  public static final int hms_bindfaildlg_title = 0x7f11054e;

  public static final int hms_cancel = 0x7f11054f;

  public static final int hms_check_failure = 0x7f110550;

  public static final int hms_checking = 0x7f110551;

  public static final int hms_confirm = 0x7f110552;

  public static final int hms_download_failure = 0x7f110553;

  public static final int hms_download_no_space = 0x7f110554;

  public static final int hms_download_retry = 0x7f110555;

  public static final int hms_downloading_loading = 0x7f110556;

  public static final int hms_install = 0x7f110557;

  public static final int hms_install_message = 0x7f110558;

  public static final int hms_is_spoof = 0x7f110559;

  public static final int hms_push_channel = 0x7f11055a;

  public static final int hms_push_google = 0x7f11055b;

  public static final int hms_push_vmall = 0x7f11055c;

  public static final int hms_retry = 0x7f11055d;

  public static final int hms_spoof_hints = 0x7f11055e;

  public static final int hms_update = 0x7f11055f;

  public static final int hms_update_continue = 0x7f110560;

  public static final int hms_update_message = 0x7f110561;

  public static final int hms_update_message_new = 0x7f110562;

  public static final int hms_update_nettype = 0x7f110563;

  public static final int hms_update_title = 0x7f110564;

  /**
   * After hms_update_title, the value jumps by 122, from 0x7f110564 to 0x7f1105de at this field.
   * That ends the one-apart run above.
   */
  public static final int huawei_app_id = 0x7f1105de;

  public static final int icon_content_description = 0x7f1105df;

  public static final int interval_time = 0x7f1105e0;

  public static final int issue = 0x7f1105e2;

  public static final int issue_area = 0x7f1105e3;

  public static final int issue_creator = 0x7f1105e4;

  public static final int issue_detail = 0x7f1105e5;

  public static final int issue_dynamic = 0x7f1105e6;

  public static final int issue_list = 0x7f1105e7;

  public static final int issue_photo_hint = 0x7f1105e8;

  public static final int issue_repair_desc_hint = 0x7f1105e9;

  public static final int issue_repair_photo_hint = 0x7f1105ea;

  public static final int item_view_role_description = 0x7f1105eb;

  /**
   * item_view_role_description is 0x7f1105eb and this field is 0x7f1106f1, a step of 262 (0x106).
   * last_30_days, last_7_days, last_month and last_week then take four consecutive values.
   */
  public static final int last_30_days = 0x7f1106f1;

  public static final int last_7_days = 0x7f1106f2;

  public static final int last_month = 0x7f1106f3;

  public static final int last_week = 0x7f1106f4;

  public static final int leader_repairer = 0x7f1106f5;

  public static final int ledger_tasks = 0x7f1106f6;

  public static final int load_data_error = 0x7f1106f7;

  public static final int load_plan_error = 0x7f1106f8;

  public static final int loading = 0x7f1106f9;

  public static final int loading_failed = 0x7f1106fa;

  public static final int loading_photo_failed = 0x7f1106fb;

  public static final int log_off_account = 0x7f1106fc;

  /**
   * log_off_account is 0x7f1106fc and this field is 0x7f110757, a step of 91. The values again
   * reveal nothing about how far apart the names lie.
   */
  public static final int longer = 0x7f110757;

  public static final int manage = 0x7f110758;

  public static final int me = 0x7f11075a;

  /**
   * me is 0x7f11075a and this field is 0x7f110813, a step of 185. The menu_ fields that follow run
   * one apart up to menu_version_update at 0x7f110825.
   */
  public static final int menu_about_us = 0x7f110813;

  public static final int menu_about_zhijiancloud = 0x7f110814;

  public static final int menu_about_zhijiancloud_web = 0x7f110815;

  public static final int menu_about_zhijiancloud_web_copy_success = 0x7f110816;

  public static final int menu_about_zhijiancloud_wechat = 0x7f110817;

  public static final int menu_about_zhijiancloud_wechat_number = 0x7f110818;

  public static final int menu_about_zhijiancloud_wechat_number_copy_success = 0x7f110819;

  public static final int menu_app_download = 0x7f11081a;

  public static final int menu_auto_sync_by_mobile_network = 0x7f11081b;

  public static final int menu_auto_sync_by_wifi = 0x7f11081c;

  public static final int menu_change_password = 0x7f11081d;

  public static final int menu_download_issue_photo = 0x7f11081e;

  public static final int menu_download_issue_photo_before_three_month = 0x7f11081f;

  public static final int menu_enterprise_id = 0x7f110820;

  public static final int menu_exit = 0x7f110821;

  public static final int menu_feedback = 0x7f110822;

  public static final int menu_forbidden_task = 0x7f110823;

  public static final int menu_remove_all_data = 0x7f110824;

  public static final int menu_version_update = 0x7f110825;

  public static final int minute = 0x7f110826;

  public static final int modify_password_fail = 0x7f110827;

  public static final int modify_password_success = 0x7f110828;

  /**
   * From module_name_building to module_widget_update_at, the values rise by one each, from
   * 0x7f110829 to 0x7f11083b, nineteen entries. module_name_building + 15 (0x7f110838) is
   * therefore module_name_yzbs, the last of the module_name_ fields, while + 16 is
   * module_overview.
   */
  public static final int module_name_building = 0x7f110829;

  public static final int module_name_building_aqjc = 0x7f11082a;

  public static final int module_name_building_gzjl = 0x7f11082b;

  public static final int module_name_building_xxjd = 0x7f11082c;

  public static final int module_name_building_zljc = 0x7f11082d;

  public static final int module_name_cjcy = 0x7f11082e;

  public static final int module_name_fhys = 0x7f11082f;

  public static final int module_name_gdkf = 0x7f110830;

  public static final int module_name_house = 0x7f110831;

  public static final int module_name_key_procedure = 0x7f110832;

  public static final int module_name_measure = 0x7f110833;

  public static final int module_name_plan = 0x7f110834;

  public static final int module_name_polling = 0x7f110835;

  public static final int module_name_rhyf = 0x7f110836;

  public static final int module_name_schedule = 0x7f110837;

  public static final int module_name_yzbs = 0x7f110838;

  public static final int module_overview = 0x7f110839;

  public static final int module_widget_more_detail = 0x7f11083a;

  public static final int module_widget_update_at = 0x7f11083b;

  public static final int monday = 0x7f11083d;

  public static final int month = 0x7f11083e;

  public static final int month2 = 0x7f11083f;

  public static final int more = 0x7f110841;

  public static final int more_filter = 0x7f110842;

  public static final int more_share = 0x7f110843;

  public static final int msg_set_time = 0x7f110844;

  /**
   * The mtrl_ fields from here to mtrl_slider_range_content_description take every value from
   * 0x7f110845 to 0x7f110868, thirty-six entries. Values just before and after them, such as
   * 0x7f11083c and 0x7f110844, belong to neighbours with other prefixes or to no field at all.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f110845;

  public static final int mtrl_chip_close_icon_content_description = 0x7f110846;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f110847;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110848;

  public static final int mtrl_picker_a11y_next_month = 0x7f110849;

  public static final int mtrl_picker_a11y_prev_month = 0x7f11084a;

  public static final int mtrl_picker_announce_current_selection = 0x7f11084b;

  public static final int mtrl_picker_cancel = 0x7f11084c;

  public static final int mtrl_picker_confirm = 0x7f11084d;

  public static final int mtrl_picker_date_header_selected = 0x7f11084e;

  public static final int mtrl_picker_date_header_title = 0x7f11084f;

  public static final int mtrl_picker_date_header_unselected = 0x7f110850;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f110851;

  public static final int mtrl_picker_invalid_format = 0x7f110852;

  public static final int mtrl_picker_invalid_format_example = 0x7f110853;

  public static final int mtrl_picker_invalid_format_use = 0x7f110854;

  public static final int mtrl_picker_invalid_range = 0x7f110855;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f110856;

  public static final int mtrl_picker_out_of_range = 0x7f110857;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f110858;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f110859;

  public static final int mtrl_picker_range_header_selected = 0x7f11085a;

  public static final int mtrl_picker_range_header_title = 0x7f11085b;

  public static final int mtrl_picker_range_header_unselected = 0x7f11085c;

  public static final int mtrl_picker_save = 0x7f11085d;

  public static final int mtrl_picker_text_input_date_hint = 0x7f11085e;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f11085f;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110860;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f110861;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f110862;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f110863;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110864;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f110865;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110866;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f110867;

  public static final int mtrl_slider_range_content_description = 0x7f110868;

  public static final int multile_condition = 0x7f110869;

  public static final int my_matter = 0x7f11086a;

  /**
   * my_matter is 0x7f11086a and this field is 0x7f11086c, so 0x7f11086b belongs to no field here.
   * Two names that sit next to each other in the list can still be two apart in value.
   */
  public static final int n_issue = 0x7f11086c;

  public static final int network_setting = 0x7f11086d;

  public static final int network_slow = 0x7f11086e;

  public static final int never = 0x7f11086f;

  public static final int never_hint_again = 0x7f110870;

  public static final int new_password_input_do_not_enough = 0x7f110871;

  public static final int new_password_input_do_not_equals = 0x7f110872;

  public static final int next_item = 0x7f110873;

  public static final int next_photo = 0x7f110874;

  public static final int next_step = 0x7f110875;

  public static final int no = 0x7f110876;

  public static final int no_appoint_repairer = 0x7f110877;

  public static final int no_area = 0x7f110878;

  public static final int no_area_info = 0x7f110879;

  public static final int no_area_teach = 0x7f11087a;

  public static final int no_audit = 0x7f11087c;

  public static final int no_check_item_description = 0x7f11087d;

  public static final int no_data = 0x7f11087e;

  public static final int no_limit = 0x7f11087f;

  public static final int no_mark = 0x7f110880;

  public static final int no_need_download = 0x7f110881;

  public static final int no_network = 0x7f110882;

  public static final int no_new_version = 0x7f110883;

  public static final int no_permission = 0x7f110884;

  public static final int no_plan = 0x7f110885;

  public static final int no_project = 0x7f110886;

  public static final int no_select = 0x7f110887;

  public static final int no_sync = 0x7f110888;

  public static final int no_time = 0x7f110889;

  public static final int none = 0x7f11088a;

  public static final int not_common_desc = 0x7f11088b;

  public static final int not_edit_input = 0x7f11088c;

  public static final int not_input = 0x7f11088d;

  public static final int not_join_project = 0x7f11088e;

  public static final int not_pass = 0x7f11088f;

  public static final int not_pass_audit = 0x7f110890;

  public static final int not_search_result = 0x7f110891;

  public static final int num = 0x7f110892;

  public static final int ok = 0x7f110893;

  public static final int one_week = 0x7f110895;

  public static final int open_mobile_network_sync = 0x7f110897;

  public static final int oper_success = 0x7f110898;

  public static final int operate_fail_and_try_again_or_not = 0x7f110899;

  public static final int operating = 0x7f11089a;

  public static final int oppo_app_key = 0x7f11089b;

  public static final int oppo_app_secret = 0x7f11089c;

  public static final int os_version_not_support_printer = 0x7f11089d;

  public static final int other = 0x7f11089e;

  public static final int pack_up = 0x7f11089f;

  public static final int part = 0x7f1108a0;

  public static final int pass = 0x7f1108a1;

  public static final int pass_audit = 0x7f1108a2;

  public static final int pass_issue_audit = 0x7f1108a3;

  public static final int pass_the_audit = 0x7f1108a4;

  public static final int password_toggle_content_description = 0x7f1108a5;

  public static final int path_password_eye = 0x7f1108a6;

  public static final int path_password_eye_mask_strike_through = 0x7f1108a7;

  public static final int path_password_eye_mask_visible = 0x7f1108a8;

  public static final int path_password_strike_through = 0x7f1108a9;

  public static final int phone = 0x7f1108aa;

  /**
   * The photo_ fields are spread widely: 0x7f1108b4, 0x7f1108c4, 0x7f1108dd and 0x7f1108df.
   * pic_empty_data then follows at 0x7f110905 and
   * please_allow_camera_and_record_audio_location_permission at 0x7f11095b, steps of 38 and 86.
   */
  public static final int photo_app_album_save_success = 0x7f1108b4;

  public static final int photo_download_setting = 0x7f1108c4;

  public static final int photo_retake = 0x7f1108dd;

  public static final int photo_save_successfully_and_path_is = 0x7f1108df;

  public static final int pic_empty_data = 0x7f110905;

  public static final int please_allow_camera_and_record_audio_location_permission = 0x7f11095b;

  public static final int please_allow_camera_and_record_audio_permission = 0x7f11095c;

  public static final int please_allow_camera_permission = 0x7f11095d;

  public static final int please_allow_location_permission = 0x7f11095e;

  public static final int please_allow_relate_permission = 0x7f11095f;

  public static final int please_allow_storage_permission = 0x7f110960;

  public static final int please_input = 0x7f110961;

  public static final int please_input_all_message = 0x7f110962;

  public static final int please_input_audit = 0x7f110963;

  public static final int please_input_keyword = 0x7f110964;

  public static final int please_input_need_content = 0x7f110965;

  public static final int please_input_new_password = 0x7f110966;

  public static final int please_input_new_password_again = 0x7f110967;

  public static final int please_input_old_password = 0x7f110968;

  public static final int please_input_photo_or_desc = 0x7f110969;

  public static final int please_mark = 0x7f11096a;

  /**
   * please_mark is 0x7f11096a and this field is 0x7f11096c, a one-value gap in the middle of the
   * please_ fields. please_mark + 1 therefore is not please_select.
   */
  public static final int please_select = 0x7f11096c;

  public static final int please_select_begin_end = 0x7f11096d;

  public static final int please_select_project = 0x7f11096e;

  public static final int please_select_task = 0x7f11096f;

  public static final int please_select_task_group = 0x7f110970;

  public static final int please_select_time = 0x7f110971;

  public static final int please_sign = 0x7f110972;

  public static final int policy_dialog_message = 0x7f110973;

  public static final int policy_dialog_message_click = 0x7f110974;

  public static final int policy_dialog_no_btn = 0x7f110975;

  public static final int policy_dialog_title = 0x7f110976;

  public static final int policy_dialog_yes_btn = 0x7f110977;

  /**
   * policy_dialog_yes_btn is 0x7f110977 and this field is 0x7f1109d7, a step of 96 (0x60). The
   * five policy_dialog_ fields above it run one apart, from 0x7f110973 to 0x7f110977.
   */
  public static final int preview = 0x7f1109d7;

  public static final int previous_item = 0x7f1109d8;

  public static final int previous_item_unfinish = 0x7f1109d9;

  public static final int privacy_policy = 0x7f1109da;

  public static final int project = 0x7f1109dc;

  public static final int public_place = 0x7f1109dd;

  public static final int push_cat_body = 0x7f1109de;

  public static final int push_cat_head = 0x7f1109df;

  public static final int qualified = 0x7f1109e0;

  public static final int recent = 0x7f1109e1;

  public static final int recent_use = 0x7f1109e2;

  public static final int record = 0x7f1109e6;

  public static final int record2 = 0x7f1109e7;

  public static final int refresh = 0x7f1109ea;

  public static final int refresh_status = 0x7f1109eb;

  public static final int remark = 0x7f1109ef;

  public static final int removeing_data = 0x7f1109f1;

  public static final int removeing_data_success = 0x7f1109f2;

  public static final int repair = 0x7f1109f3;

  public static final int repair_manager = 0x7f1109f4;

  public static final int repair_time = 0x7f1109f5;

  public static final int repaired_wait_confirm = 0x7f1109f6;

  public static final int repairer = 0x7f1109f7;

  public static final int repairer_description = 0x7f1109f8;

  public static final int required = 0x7f1109fa;

  public static final int reset = 0x7f1109fb;

  public static final int revoke = 0x7f1109fc;

  public static final int role = 0x7f1109fd;

  public static final int room = 0x7f1109fe;

  /**
   * room is 0x7f1109fe and this field is 0x7f110a17, a step of 25. That step separates the r names
   * from the s names.
   */
  public static final int saturday = 0x7f110a17;

  public static final int save = 0x7f110a18;

  public static final int save_and_send = 0x7f110a19;

  public static final int save_failed = 0x7f110a1a;

  public static final int save_photo_album = 0x7f110a1b;

  public static final int save_success = 0x7f110a1c;

  public static final int save_successfully = 0x7f110a1d;

  public static final int saving = 0x7f110a1e;

  public static final int scan_barcode_to_download_app = 0x7f110a1f;

  /**
   * scan_barcode_to_download_app is 0x7f110a1f and this field is 0x7f110aa5, a step of 134 (0x86).
   * search_menu_title follows three values later, at 0x7f110aa8.
   */
  public static final int search = 0x7f110aa5;

  public static final int search_menu_title = 0x7f110aa8;

  public static final int see = 0x7f110aab;

  public static final int see_by_apartment = 0x7f110aac;

  public static final int see_by_area = 0x7f110aad;

  public static final int select = 0x7f110aae;

  public static final int select_all = 0x7f110aaf;

  public static final int select_area = 0x7f110ab0;

  public static final int select_category = 0x7f110ab1;

  public static final int select_date = 0x7f110ab2;

  public static final int select_file = 0x7f110ab3;

  public static final int select_file_title = 0x7f110ab4;

  public static final int select_multi = 0x7f110ab5;

  public static final int select_project = 0x7f110ab7;

  public static final int select_region = 0x7f110ab8;

  public static final int select_task = 0x7f110ab9;

  public static final int select_time = 0x7f110abb;

  public static final int select_time_limit = 0x7f110abc;

  public static final int select_time_no_after_max_date = 0x7f110abd;

  public static final int select_time_no_before_min_date = 0x7f110abe;

  public static final int self_level_area = 0x7f110ac0;

  public static final int setting = 0x7f110ac1;

  public static final int severity = 0x7f110ac2;

  public static final int share = 0x7f110ac3;

  public static final int share_cancel = 0x7f110ac4;

  public static final int share_failed = 0x7f110ac5;

  public static final int share_to_wechat = 0x7f110ac6;

  public static final int show_issue_id = 0x7f110ac7;

  public static final int sign = 0x7f110ac8;

  public static final int sign_again = 0x7f110ac9;

  public static final int sign_confirm_save = 0x7f110aca;

  public static final int sign_no_photo = 0x7f110acb;

  public static final int sign_should_not_be_empty = 0x7f110acc;

  public static final int sign_succeed = 0x7f110acd;

  public static final int sign_whole_name = 0x7f110ace;

  public static final int skip = 0x7f110acf;

  public static final int smart_inspection = 0x7f110ad0;

  public static final int social_contract = 0x7f110ad1;

  public static final int social_expend = 0x7f110ad2;

  public static final int social_text_target = 0x7f110ad3;

  public static final int sort = 0x7f110ad4;

  public static final int statistics = 0x7f110ad5;

  public static final int status_bar_notification_info_overflow = 0x7f110ad6;

  public static final int stop_sync = 0x7f110ad7;

  public static final int stopping = 0x7f110ad8;

  public static final int submit = 0x7f110ad9;

  public static final int sunday = 0x7f110adb;

  public static final int sync = 0x7f110adc;

  public static final int sync_all = 0x7f110add;

  public static final int sync_done = 0x7f110ade;

  /**
   * sync_done is 0x7f110ade and this field is 0x7f110ae5, a step of seven, even though both names
   * share the sync_ prefix and sit next to each other in the list.
   */
  public static final int sync_first_tip = 0x7f110ae5;

  public static final int sync_mobile_network_tip = 0x7f110ae6;

  public static final int sync_successful = 0x7f110ae7;

  public static final int syncing = 0x7f110ae8;

  public static final int system = 0x7f110ae9;

  /**
   * system is 0x7f110ae9 and this field is 0x7f110aed, a step of four. The two names differ only
   * by a suffix, yet their values are not adjacent.
   */
  public static final int system_default_channel = 0x7f110aed;

  public static final int take_photo = 0x7f110af0;

  public static final int take_picture_auto_save = 0x7f110af2;

  public static final int task = 0x7f110af3;

  public static final int team = 0x7f110af4;

  public static final int term_of_service = 0x7f110af5;

  public static final int this_level = 0x7f110af6;

  public static final int this_month = 0x7f110af7;

  public static final int this_week = 0x7f110af8;

  public static final int three_to_seven = 0x7f110af9;

  public static final int thursday = 0x7f110afb;

  public static final int tile_position = 0x7f110afc;

  public static final int time_calibration = 0x7f110afd;

  public static final int title_activity_change_password = 0x7f110afe;

  public static final int today = 0x7f110aff;

  public static final int trigger_or_not = 0x7f110b00;

  public static final int try_again = 0x7f110b01;

  public static final int tuesday = 0x7f110b03;

  public static final int two_to_seven = 0x7f110b04;

  public static final int umeng_appkey = 0x7f110b05;

  public static final int umeng_message_secret = 0x7f110b06;

  public static final int umeng_socialize_sharetodouban = 0x7f110b07;

  public static final int umeng_socialize_sharetolinkin = 0x7f110b08;

  public static final int umeng_socialize_sharetorenren = 0x7f110b09;

  public static final int umeng_socialize_sharetosina = 0x7f110b0a;

  public static final int umeng_socialize_sharetotencent = 0x7f110b0b;

  public static final int umeng_socialize_sharetotwitter = 0x7f110b0c;

  public static final int umeng_url_scheme = 0x7f110b0d;

  public static final int uncertain = 0x7f110b0e;

  public static final int unqualified = 0x7f110b0f;

  public static final int update_desc = 0x7f110b10;

  public static final int upload = 0x7f110b11;

  public static final int uploading = 0x7f110b12;

  /**
   * The upsdk_ fields from here to upsdk_update_check_no_new_version fill 0x7f110b13 to 0x7f110b29
   * with no gap, twenty-three entries. The next value, 0x7f110b2a, belongs to
   * teldaro_environment_id.
   */
  public static final int upsdk_app_download_info_new = 0x7f110b13;

  public static final int upsdk_app_download_installing = 0x7f110b14;

  public static final int upsdk_app_size = 0x7f110b15;

  public static final int upsdk_app_version = 0x7f110b16;

  public static final int upsdk_appstore_install = 0x7f110b17;

  public static final int upsdk_cancel = 0x7f110b18;

  public static final int upsdk_checking_update_prompt = 0x7f110b19;

  public static final int upsdk_choice_update = 0x7f110b1a;

  public static final int upsdk_detail = 0x7f110b1b;

  public static final int upsdk_getting_message_fail_prompt_toast = 0x7f110b1c;

  public static final int upsdk_mobile_dld_warn = 0x7f110b1d;

  public static final int upsdk_no_available_network_prompt_toast = 0x7f110b1e;

  public static final int upsdk_ota_app_name = 0x7f110b1f;

  public static final int upsdk_ota_cancel = 0x7f110b20;

  public static final int upsdk_ota_force_cancel_new = 0x7f110b21;

  public static final int upsdk_ota_notify_updatebtn = 0x7f110b22;

  public static final int upsdk_ota_title = 0x7f110b23;

  public static final int upsdk_storage_utils = 0x7f110b24;

  public static final int upsdk_store_url = 0x7f110b25;

  public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f110b26;

  public static final int upsdk_third_app_dl_install_failed = 0x7f110b27;

  public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f110b28;

  public static final int upsdk_update_check_no_new_version = 0x7f110b29;

  /**
   * As text, every teldaro_ name sorts before term_of_service (0x7f110af5), yet these fields carry
   * 0x7f110b2a and up, above every upsdk_ value. Neither a name nor its place in the alphabet
   * predicts its ID, so always read the field.
   */
  public static final int teldaro_environment_id = 0x7f110b2a;

  /**
   * The five likert fields are one apart in name order, so teldaro_likert_1 + (n - 1) gives
   * teldaro_likert_n for n from 1 to 5. For example, 0x7f110b2b + 2 = 0x7f110b2d, which is
   * teldaro_likert_3. At n = 6 the sum is 0x7f110b30, which is teldaro_nps_0, so this arithmetic
   * holds only inside the block, and an unchecked score outside 1 to 5 silently picks another
   * string.
   */
  public static final int teldaro_likert_1 = 0x7f110b2b;

  public static final int teldaro_likert_2 = 0x7f110b2c;

  public static final int teldaro_likert_3 = 0x7f110b2d;

  public static final int teldaro_likert_4 = 0x7f110b2e;

  public static final int teldaro_likert_5 = 0x7f110b2f;

  /**
   * The nps entries are ordered as text, so teldaro_nps_10 (0x7f110b32) sits between _1
   * (0x7f110b31) and _2 (0x7f110b33). Computing teldaro_nps_0 + n goes wrong from n = 2 on. For
   * example, 0x7f110b30 + 2 = 0x7f110b32, which is the _10 entry, not _2. To map a score of 0 to
   * 10, list the eleven fields in numeric order.
   */
  public static final int teldaro_nps_0 = 0x7f110b30;

  public static final int teldaro_nps_1 = 0x7f110b31;

  public static final int teldaro_nps_10 = 0x7f110b32;

  public static final int teldaro_nps_2 = 0x7f110b33;

  public static final int teldaro_nps_3 = 0x7f110b34;

  public static final int teldaro_nps_4 = 0x7f110b35;

  public static final int teldaro_nps_5 = 0x7f110b36;

  public static final int teldaro_nps_6 = 0x7f110b37;

  public static final int teldaro_nps_7 = 0x7f110b38;

  public static final int teldaro_nps_8 = 0x7f110b39;

  /**
   * This is the highest of the eleven nps values, 0x7f110b3a, ten above teldaro_nps_0. One step
   * further, 0x7f110b3b, is version_code, so an index of 11 counted from teldaro_nps_0 reaches a
   * field outside the nps set.
   */
  public static final int teldaro_nps_9 = 0x7f110b3a;

  /**
   * This is a string resource ID like every other field here, not a number with meaning of its
   * own. Read as an int it is 0x7f110b3b, 2131823419 in decimal, so any version text has to come
   * from getString with this ID.
   */
  public static final int version_code = 0x7f110b3b;

  public static final int vivo_app_id = 0x7f110b3c;

  public static final int vivo_app_key = 0x7f110b3d;

  public static final int wait_appoint = 0x7f110b3e;

  public static final int wait_audit = 0x7f110b3f;

  public static final int wait_confirm = 0x7f110b40;

  public static final int wait_deal = 0x7f110b41;

  public static final int wait_deal_matter = 0x7f110b42;

  public static final int wait_repair = 0x7f110b43;

  public static final int wait_repair_overdue = 0x7f110b44;

  public static final int wait_repair_recent = 0x7f110b45;

  public static final int web_view_file_prepared = 0x7f110b46;

  public static final int web_view_file_preparing = 0x7f110b47;

  public static final int wednesday = 0x7f110b49;

  public static final int week2 = 0x7f110b4a;

  public static final int weixin_app_id = 0x7f110b4b;

  public static final int weixin_app_secret = 0x7f110b4c;

  public static final int write_read_permission_setting = 0x7f110b4d;

  public static final int xiao_mi_app_id = 0x7f110b4e;

  public static final int xiao_mi_app_key = 0x7f110b4f;

  /**
   * xiao_mi_app_key is 0x7f110b4f and this field is 0x7f110b51, so 0x7f110b50 belongs to no field
   * here. This is the last gap before the end of the list.
   */
  public static final int year = 0x7f110b51;

  public static final int yes = 0x7f110b52;

  /**
   * This is the highest value in the class, 0x7f110b53, whose lower half is 0x0b53, or 2899. Every
   * other field is smaller, so it is the upper bound for any range check over these IDs.
   */
  public static final int yesterday = 0x7f110b53;

  /**
   * No code in the class calls this constructor, so no instance is ever created, and every use
   * goes through the static fields.
   */
  private R$string() {
  }
}

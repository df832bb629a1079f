/*
 * Int identifiers for string resources. The text itself lives in the resource tables, so changing
 * wording needs no edit here; only adding or renaming an entry does. Each field is a static final
 * int, so classes that use it inline the value when compiled.
 */
package cn.nordalix.umeng.push;

public final class R$string {
    /**
     * The hms_ entries form one run of consecutive values in alphabetical order of their names,
     * and the upsdk_ entries further down do the same.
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
     * huawei_app_id, vivo_app_id and vivo_app_key are read like any other string resource; their
     * values are not held in this class.
     */
    public static final int huawei_app_id = 0x7f1105de;
    public static final int push_cat_body = 0x7f1109de;
    public static final int push_cat_head = 0x7f1109df;
    public static final int system_default_channel = 0x7f110aed;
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
    /**
     * upsdk_store_url identifies a string resource; it is not the text itself.
     */
    public static final int upsdk_store_url = 0x7f110b25;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f110b26;
    public static final int upsdk_third_app_dl_install_failed = 0x7f110b27;
    public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f110b28;
    public static final int upsdk_update_check_no_new_version = 0x7f110b29;
    public static final int vivo_app_id = 0x7f110b3c;
    public static final int vivo_app_key = 0x7f110b3d;

    private R$string() {
    }
}

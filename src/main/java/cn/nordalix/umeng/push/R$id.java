/*
 * Int identifiers for view ids that layouts and code refer to by name. Each field is a
 * compile-time constant, so classes compiled against it keep the old value until they are
 * recompiled.
 */
package cn.nordalix.umeng.push;

public final class R$id {
    /**
     * The values rise with the alphabetical order of the names, and no two fields share a value.
     */
    public static final int action = 0x7f09003b;
    public static final int allsize_textview = 0x7f090074;
    public static final int appsize_textview = 0x7f090079;
    public static final int cancel_bg = 0x7f0900e1;
    public static final int cancel_imageview = 0x7f0900e3;
    public static final int content_layout = 0x7f09012f;
    public static final int content_textview = 0x7f090130;
    public static final int divider = 0x7f090187;
    public static final int download_info_progress = 0x7f090189;
    public static final int enable_service_text = 0x7f090198;
    /**
     * The three hms_ ids have consecutive values, as do the five u_push_notification_ ids and the
     * pair upush_notification1 and upush_notification2.
     */
    public static final int hms_message_text = 0x7f09023c;
    public static final int hms_progress_bar = 0x7f09023d;
    public static final int hms_progress_text = 0x7f09023e;
    public static final int name_layout = 0x7f0904ce;
    public static final int name_textview = 0x7f0904cf;
    public static final int notification_bar_image = 0x7f0904db;
    public static final int notification_large_icon1 = 0x7f0904dc;
    public static final int notification_large_icon2 = 0x7f0904dd;
    public static final int notification_text = 0x7f0904e0;
    public static final int notification_title = 0x7f0904e1;
    public static final int scroll_layout = 0x7f090606;
    public static final int size_layout = 0x7f09061f;
    /**
     * The two third_app_dl_ ids and third_app_warn_text are also consecutive.
     */
    public static final int third_app_dl_progress_text = 0x7f0906c0;
    public static final int third_app_dl_progressbar = 0x7f0906c1;
    public static final int third_app_warn_text = 0x7f0906c2;
    public static final int u_push_notification_banner_image = 0x7f0909b0;
    public static final int u_push_notification_content = 0x7f0909b1;
    public static final int u_push_notification_icon = 0x7f0909b2;
    public static final int u_push_notification_title = 0x7f0909b3;
    public static final int u_push_notification_top = 0x7f0909b4;
    public static final int upush_notification1 = 0x7f0909c7;
    public static final int upush_notification2 = 0x7f0909c8;
    public static final int version_layout = 0x7f0909fb;
    public static final int version_textview = 0x7f0909fc;

    private R$id() {
    }
}

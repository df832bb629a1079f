/*
 * Int identifiers for seven layout resources, used wherever a layout is inflated by id; the class
 * holds only constants and cannot be instantiated.
 */
package cn.nordalix.umeng.push;

public final class R$layout {
    public static final int activity_endisable_service = 0x7f0c0025;
    public static final int hms_download_progress = 0x7f0c0201;
    public static final int upsdk_app_dl_progress_dialog = 0x7f0c04c0;
    public static final int upsdk_ota_update_view = 0x7f0c04c1;
    public static final int upush_bar_image_notification = 0x7f0c04c2;
    public static final int upush_notification = 0x7f0c04c3;
    public static final int upush_notification_banner = 0x7f0c04c4;

    private R$layout() {
    }
}

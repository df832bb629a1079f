package com.umeng.message.push;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int u_push_notification_banner_image = 2131298736;
        public static final int u_push_notification_content = 2131298737;
        public static final int u_push_notification_icon = 2131298738;
        public static final int u_push_notification_title = 2131298739;
        public static final int u_push_notification_top = 2131298740;
    }

    public static final class layout {
        private layout() {}

        public static final int upush_bar_image_notification = 2131494082;
        public static final int upush_notification_banner = 2131494084;
    }

    public static final class style {
        private style() {}

        public static final int UPushNotifyActivity = 2131886716;
    }
}

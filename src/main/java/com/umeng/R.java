package com.umeng;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int umeng_socialize_back_icon = 2131231690;
        public static final int umeng_socialize_btn_bg = 2131231691;
        public static final int umeng_socialize_copy = 2131231692;
        public static final int umeng_socialize_copyurl = 2131231693;
        public static final int umeng_socialize_delete = 2131231694;
        public static final int umeng_socialize_edit_bg = 2131231695;
        public static final int umeng_socialize_menu_default = 2131231697;
        public static final int umeng_socialize_more = 2131231698;
        public static final int umeng_socialize_share_music = 2131231699;
        public static final int umeng_socialize_share_video = 2131231700;
        public static final int umeng_socialize_share_web = 2131231701;
    }

    public static final class id {
        private id() {}

        public static final int progress_bar_parent = 2131297559;
        public static final int root = 2131297687;
        public static final int socialize_image_view = 2131297841;
        public static final int socialize_text_view = 2131297842;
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
        public static final int webView = 2131298886;
    }

    public static final class layout {
        private layout() {}

        public static final int socialize_share_menu_item = 2131494057;
        public static final int umeng_socialize_oauth_dialog = 2131494078;
        public static final int umeng_socialize_share = 2131494079;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131820597;
        public static final int umeng_socialize_sharetodouban = 2131823367;
        public static final int umeng_socialize_sharetolinkin = 2131823368;
        public static final int umeng_socialize_sharetorenren = 2131823369;
        public static final int umeng_socialize_sharetosina = 2131823370;
        public static final int umeng_socialize_sharetotencent = 2131823371;
        public static final int umeng_socialize_sharetotwitter = 2131823372;
    }

    public static final class style {
        private style() {}

        public static final int Theme_UMDefault = 2131886656;
        public static final int umeng_socialize_popup_dialog = 2131886922;
    }
}

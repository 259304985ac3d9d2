package com.telralio.onedot;

public final class R {

    public static final class mipmap {
        public static int ic_launcher = 2131296256;
        public static int ic_launcher_round = 2131296257;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131361793;
        public static int apply_now = 2131361794;
        public static int background_color = 2131361795;
        public static int future_days_color = 2131361808;
        public static int past_days_color = 2131361871;
        public static int settings_title = 2131361875;
        public static int today_color = 2131361880;
        public static int wallpaper_error = 2131361883;
        public static int wallpaper_updated = 2131361884;

        private string() {}
    }

    public static final class style {
        public static int Theme_OneDot = 2131427336;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131558400;
        public static int data_extraction_rules = 2131558401;

        private xml() {}
    }

    private R() {}
}

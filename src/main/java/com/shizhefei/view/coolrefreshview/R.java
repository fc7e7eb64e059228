package com.shizhefei.view.coolrefreshview;

public final class R {
    public static final class drawable {
        public static final int coolrefreshview_down = 2130837603;
    }

    public static final class id {
        public static final int coolrecyclerview_testhead_text1_textView = 2131624241;
        public static final int coolrecyclerview_testhead_text2_textView = 2131624242;
        public static final int coolrefresh_defaultheader_imageView = 2131624243;
        public static final int coolrefresh_defaultheader_progress_imageView = 2131624245;
        public static final int coolrefresh_defaultheader_textView = 2131624244;
    }

    public static final class layout {
        public static final int coolrecyclerview_testhead = 2130968641;
        public static final int coolrefreshview_defaultheader = 2130968642;
    }

    public static final class string {
        public static final int coolrefreshview_complete = 2131230830;
        public static final int coolrefreshview_pull_down_to_refresh = 2131230831;
        public static final int coolrefreshview_refreshing = 2131230832;
        public static final int coolrefreshview_release_to_refresh = 2131230833;
    }
}

package com.dradevan.toutiao;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131623969;
        private string() {}
    }

    public static final class style {
        public static final int TranslucentTheme = 2131689848;
        private style() {}
    }
}

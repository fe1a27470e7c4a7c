package com.dorribex.app;

/** Minimal R class */
public final class R {
    private R() {}
    public static final class string {
        public static int app_name = 2131230721;
        private string() {}
    }
    public static final class drawable {
        public static int ic_launcher = 2130968582;
        private drawable() {}
    }
    public static final class style {
        public static int Theme_DorriBex = 2131296264;
        private style() {}
    }
}

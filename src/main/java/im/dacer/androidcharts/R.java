package im.dacer.androidcharts;

public final class R {
    public static final class drawable {
        public static final int popup_blue = 2131165406;
        public static final int popup_green = 2131165407;
        public static final int popup_red = 2131165408;
        public static final int popup_white = 2131165409;
    }
}

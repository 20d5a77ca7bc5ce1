package com.syvador.mercato;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int blue=0x7f040001;
        public static final int green=0x7f040004;
        public static final int grey=0x7f040002;
        public static final int orange=0x7f040005;
        public static final int purple=0x7f040003;
        public static final int red=0x7f040000;
        public static final int unknown=0x7f040006;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_action_refresh=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static final int adView=0x7f090003;
        public static final int date=0x7f090008;
        public static final int empty=0x7f090002;
        public static final int error=0x7f090001;
        public static final int hour=0x7f090007;
        public static final int itemContact=0x7f09000f;
        public static final int itemFeedEngland=0x7f09000a;
        public static final int itemFeedFrance=0x7f09000b;
        public static final int itemFeedGermany=0x7f09000e;
        public static final int itemFeedItaly=0x7f09000c;
        public static final int itemFeedSpain=0x7f09000d;
        public static final int itemRefresh=0x7f090009;
        public static final int itemVersion=0x7f090010;
        public static final int listView=0x7f090004;
        public static final int loading=0x7f090000;
        public static final int source=0x7f090006;
        public static final int title=0x7f090005;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int item=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f060008;
        public static final int default_feed=0x7f060006;
        public static final int empty=0x7f060011;
        public static final int error=0x7f060010;
        public static final int feed_england=0x7f060001;
        public static final int feed_france=0x7f060000;
        public static final int feed_germany=0x7f060002;
        public static final int feed_italy=0x7f060004;
        public static final int feed_spain=0x7f060003;
        public static final int item_contact=0x7f06000a;
        public static final int item_england=0x7f06000c;
        public static final int item_france=0x7f06000b;
        public static final int item_germany=0x7f06000e;
        public static final int item_italy=0x7f06000f;
        public static final int item_refresh=0x7f060009;
        public static final int item_spain=0x7f06000d;
        public static final int item_version=0x7f060005;
        public static final int title=0x7f060007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}

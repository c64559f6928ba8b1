package com.torrilix.bootstrap;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int bg_color=0x7f050000;
        public static final int gray_border=0x7f050007;
        public static final int header_center=0x7f050002;
        public static final int header_end=0x7f050003;
        public static final int header_start=0x7f050001;
        public static final int light_gray=0x7f050005;
        public static final int middle_gray=0x7f050006;
        public static final int white=0x7f050004;
    }
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int blue_button=0x7f020000;
        public static final int chkbox=0x7f020001;
        public static final int gray_gradient=0x7f020002;
        public static final int header_gradient=0x7f020003;
        public static final int hour_bg=0x7f020004;
        public static final int ic_action_search=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int list_indicator=0x7f020007;
        public static final int listview_box=0x7f020008;
        public static final int off=0x7f020009;
        public static final int on=0x7f02000a;
        public static final int yellow_button=0x7f02000b;
    }
    public static final class id {
        public static final int audio_name=0x7f0a0001;
        public static final int footer=0x7f0a0002;
        public static final int footer_title=0x7f0a0009;
        public static final int header=0x7f0a0000;
        public static final int header_title=0x7f0a000a;
        public static final int hour=0x7f0a000b;
        public static final int instructions=0x7f0a000d;
        public static final int instructions_name=0x7f0a0003;
        public static final int list_view=0x7f0a000e;
        public static final int menu_settings=0x7f0a0010;
        public static final int myCheckBox=0x7f0a000c;
        public static final int pause=0x7f0a0006;
        public static final int play=0x7f0a0005;
        public static final int set_playbacks=0x7f0a0008;
        public static final int stop=0x7f0a0007;
        public static final int stop_alarm_btn=0x7f0a000f;
        public static final int text=0x7f0a0004;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int footer=0x7f030001;
        public static final int header=0x7f030002;
        public static final int hour_item=0x7f030003;
        public static final int instructions=0x7f030004;
        public static final int set_playbacks=0x7f030005;
        public static final int trigger=0x7f030006;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
    }
    public static final class raw {
        public static final int affirmation_bootstrap=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int audio_file_name=0x7f07000c;
        public static final int header_title=0x7f070005;
        public static final int hello_world=0x7f070001;
        public static final int instructions=0x7f070004;
        public static final int lorem=0x7f07000e;
        public static final int menu_settings=0x7f070002;
        public static final int pause_playback=0x7f070007;
        public static final int play_playback=0x7f070006;
        public static final int playback_canceled=0x7f07000b;
        public static final int playback_set=0x7f07000a;
        public static final int set_playbacks=0x7f070009;
        public static final int stop_playback=0x7f070008;
        public static final int title_activity_main=0x7f070003;
        public static final int website=0x7f07000d;
    }
    public static final class style {
        public static final int ButtonText=0x7f080000;
        public static final int ListText=0x7f080002;
        public static final int YellowButtonText=0x7f080001;
    }
}

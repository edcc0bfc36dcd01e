package de.pelmezo.mobcomp2.activities;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int connecting_bluetooth=0x7f020000;
        public static final int ic_big_gol=0x7f020001;
        public static final int ic_big_tetris=0x7f020002;
        public static final int ic_big_tetris_alternative=0x7f020003;
        public static final int ic_game_of_life=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int ic_tetris=0x7f020006;
        public static final int ic_tetris_how_to=0x7f020007;
    }
    public static final class id {
        public static final int TextView01=0x7f080008;
        public static final int action_settings=0x7f08000c;
        public static final int bluetoothConnectingImage=0x7f080002;
        public static final int button2=0x7f080003;
        public static final int gameOfLifeImageView=0x7f080009;
        public static final int imageView1=0x7f08000b;
        public static final int layout=0x7f080001;
        public static final int millisecondsPerFrameSeekBar=0x7f080004;
        public static final int spinner_bluetooth=0x7f080006;
        public static final int tetrisImageView=0x7f08000a;
        public static final int textView1=0x7f080005;
        public static final int textView2=0x7f080007;
        public static final int togglePauseButton=0x7f080000;
    }
    public static final class layout {
        public static final int activity_bluetooth=0x7f030000;
        public static final int activity_game_of_life=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_tetris=0x7f030003;
        public static final int spinner_item=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050000;
        public static final int app_name=0x7f050001;
        public static final int frequency=0x7f050002;
        public static final int game_of_life_name=0x7f050003;
        public static final int rgbfreq=0x7f050004;
        public static final int saturation=0x7f050005;
        public static final int status=0x7f050006;
        public static final int status_static=0x7f050007;
        public static final int tetris_name=0x7f050008;
        public static final int value=0x7f050009;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}

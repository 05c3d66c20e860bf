package com.seltaro.socks;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        /** Ad size parameters. Must be one of {@link #SIZE_BANNER},
         *                      {@link #SIZE_IAB_BANNER}, {@link #SIZE_IAB_MRECT}, {@link #SIZE_IAB_LEADERBOARD}, or {@link #SIZE_AUTO_HEIGHT}.
         */
        public static final int adSize = 0x7f010000;
        /** Ad unit ID parameter.
         */
        public static final int adUnitId = 0x7f010001;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int button=0x7f020001;
        public static final int button9on=0x7f020002;
        public static final int buttonbg=0x7f020003;
        public static final int buttonbgpress=0x7f020004;
        public static final int dress1=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int iconplus=0x7f020007;
        public static final int kidssocks=0x7f020008;
        public static final int rate=0x7f020009;
        public static final int share=0x7f02000a;
    }
    public static final class id {
        public static final int BANNER=0x7f070000;
        /**  These are the ad sizes you may specify in XML using the adSize parameter. 
         */
        public static final int IAB_MRECT=0x7f070001;
        public static final int IAB_BANNER=0x7f070002;
        public static final int IAB_LEADERBOARD=0x7f070003;
        public static final int logo=0x7f070004;
        public static final int match=0x7f070005;
        public static final int options=0x7f070006;
        public static final int getplus=0x7f070007;
        public static final int adView=0x7f070008;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int clap=0x7f050000;
        public static final int error=0x7f050001;
        public static final int no=0x7f050002;
        public static final int rope=0x7f050003;
        public static final int sound1=0x7f050004;
        public static final int sound2=0x7f050005;
        public static final int sound3=0x7f050006;
        public static final int trumpet=0x7f050007;
        public static final int wow=0x7f050008;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
        public static final int preferences=0x7f060003;
        public static final int restart=0x7f060002;
        public static final int quit=0x7f060004;
        public static final int sound=0x7f060005;
        public static final int vibrate=0x7f060006;
        public static final int vibrate_off=0x7f060007;
        public static final int easy_touch=0x7f060008;
        public static final int easy_drop=0x7f060009;
        public static final int start=0x7f06000a;
        public static final int autostart=0x7f06000b;
        public static final int babymode=0x7f06000c;
        public static final int babymodetext=0x7f06000d;
        public static final int getplustext=0x7f06000e;
        public static final int underpants=0x7f06000f;
        public static final int underpantstext=0x7f060010;
        public static final int time=0x7f060011;
        public static final int match=0x7f060012;
        public static final int count=0x7f060013;
        public static final int memory=0x7f060014;
        public static final int options=0x7f060015;
        public static final int getplus=0x7f060016;
        public static final int plusonly=0x7f060017;
        public static final int rateus=0x7f060018;
        public static final int ratetext=0x7f060019;
        public static final int share=0x7f06001a;
        public static final int share_text=0x7f06001c;
        public static final int share_subject=0x7f06001b;
        public static final int yes=0x7f06001d;
        public static final int no=0x7f06001e;
        public static final int maybe=0x7f06001f;
        public static final int shop=0x7f060020;
        public static final int shoptext=0x7f060021;
        public static final int visitnow=0x7f060022;
        public static final int close=0x7f060023;
        public static final int buynow=0x7f060024;
        public static final int notnow=0x7f060025;
    }
    /**  The set of attributes that describe an AdView. 
     */
    public static final class styleable {
        public static final int[] com_google_ads_AdView = {
            0x7f010000, 0x7f010001
        };
        /**  Ad size parameters. Must be one of {@link #SIZE_BANNER},
                               {@link #SIZE_IAB_BANNER}, {@link #SIZE_IAB_MRECT}, {@link #SIZE_IAB_LEADERBOARD}, or {@link #SIZE_AUTO_HEIGHT}.
         */
        public static final int com_google_ads_AdView_adSize = 0;
        /**  Ad unit ID parameter.
         */
        public static final int com_google_ads_AdView_adUnitId = 1;
    };
    public static final class xml {
        public static final int basiccolors=0x7f040000;
        public static final int colors=0x7f040001;
        public static final int socks=0x7f040002;
        public static final int underpants=0x7f040003;
    }
}

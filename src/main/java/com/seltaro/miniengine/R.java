package com.seltaro.miniengine;

public final class R {
	public static final class attr {
		public static final int adSize=2130771968;
		public static final int adUnitId=2130771969;
	}
	public static final class drawable {
		public static final int background=2130837504;
		public static final int button=2130837505;
		public static final int button9on=2130837506;
		public static final int buttonbg=2130837507;
		public static final int buttonbgpress=2130837508;
		public static final int dress1=2130837509;
		public static final int icon=2130837510;
		public static final int iconplus=2130837511;
		public static final int kidssocks=2130837512;
		public static final int rate=2130837513;
		public static final int share=2130837514;
	}
	public static final class id {
		public static final int BANNER=2131165184;
		public static final int IAB_BANNER=2131165186;
		public static final int IAB_LEADERBOARD=2131165187;
		public static final int IAB_MRECT=2131165185;
		public static final int adView=2131165192;
		public static final int getplus=2131165191;
		public static final int logo=2131165188;
		public static final int match=2131165189;
		public static final int options=2131165190;
	}
	public static final class layout {
		public static final int main=2130903040;
	}
	public static final class raw {
		public static final int clap=2131034112;
		public static final int error=2131034113;
		public static final int no=2131034114;
		public static final int rope=2131034115;
		public static final int sound1=2131034116;
		public static final int sound2=2131034117;
		public static final int sound3=2131034118;
		public static final int trumpet=2131034119;
		public static final int wow=2131034120;
	}
	public static final class string {
		public static final int app_name=2131099649;
		public static final int autostart=2131099659;
		public static final int babymode=2131099660;
		public static final int babymodetext=2131099661;
		public static final int buynow=2131099684;
		public static final int close=2131099683;
		public static final int count=2131099667;
		public static final int easy_drop=2131099657;
		public static final int easy_touch=2131099656;
		public static final int getplus=2131099670;
		public static final int getplustext=2131099662;
		public static final int hello=2131099648;
		public static final int match=2131099666;
		public static final int maybe=2131099679;
		public static final int memory=2131099668;
		public static final int no=2131099678;
		public static final int notnow=2131099685;
		public static final int options=2131099669;
		public static final int plusonly=2131099671;
		public static final int preferences=2131099651;
		public static final int quit=2131099652;
		public static final int ratetext=2131099673;
		public static final int rateus=2131099672;
		public static final int restart=2131099650;
		public static final int share=2131099674;
		public static final int share_subject=2131099675;
		public static final int share_text=2131099676;
		public static final int shop=2131099680;
		public static final int shoptext=2131099681;
		public static final int sound=2131099653;
		public static final int start=2131099658;
		public static final int time=2131099665;
		public static final int underpants=2131099663;
		public static final int underpantstext=2131099664;
		public static final int vibrate=2131099654;
		public static final int vibrate_off=2131099655;
		public static final int visitnow=2131099682;
		public static final int yes=2131099677;
	}
	public static final class styleable {
		public static final int com_google_ads_AdView_adSize=0;
		public static final int com_google_ads_AdView_adUnitId=1;
		public static final int[] com_google_ads_AdView={2130771968, 2130771969};
	}
	public static final class xml {
		public static final int basiccolors=2130968576;
		public static final int colors=2130968577;
		public static final int socks=2130968578;
		public static final int underpants=2130968579;
	}
}

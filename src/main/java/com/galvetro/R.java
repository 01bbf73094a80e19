package com.galvetro;

public final class R {
	public static final class array {
		public static final int sound_values = 0x7f060001;
		public static final int sounds = 0x7f060000;
	}

	public static final class attr {
		public static final int backgroundColor = 0x7f010000;
		public static final int keywords = 0x7f010003;
		public static final int primaryTextColor = 0x7f010001;
		public static final int refreshInterval = 0x7f010004;
		public static final int secondaryTextColor = 0x7f010002;
	}

	public static final class color {
		public static final int green = 0x7f070000;
		public static final int red = 0x7f070001;
	}

	public static final class drawable {
		public static final int background = 0x7f020000;
		public static final int facebook = 0x7f020001;
		public static final int facebook_icon = 0x7f020002;
		public static final int icon = 0x7f020003;
		public static final int illustration = 0x7f020004;
		public static final int rate = 0x7f020005;
		public static final int rounded = 0x7f020006;
		public static final int upgrade = 0x7f020007;
	}

	public static final class id {
		public static final int ad = 0x7f0a0005;
		public static final int bottomText = 0x7f0a0011;
		public static final int descriptiveLayout = 0x7f0a0001;
		public static final int dialogTextInputCancelButton = 0x7f0a0009;
		public static final int dialogTextInputOkbutton = 0x7f0a0008;
		public static final int edit_trigger_word = 0x7f0a0002;
		public static final int facebookButton = 0x7f0a0013;
		public static final int menuitemcheckbox = 0x7f0a000d;
		public static final int menuitemdescription = 0x7f0a000c;
		public static final int menuitemtitle = 0x7f0a000b;
		public static final int numberoftimes = 0x7f0a0010;
		public static final int optionSpinner = 0x7f0a0007;
		public static final int rateMe = 0x7f0a0014;
		public static final int scrollview = 0x7f0a0000;
		public static final int set_trigger_word_button = 0x7f0a0003;
		public static final int stop = 0x7f0a0004;
		public static final int textInputDialogTitle = 0x7f0a0006;
		public static final int textInputEditText = 0x7f0a000a;
		public static final int thanku1 = 0x7f0a000f;
		public static final int thankuad = 0x7f0a000e;
		public static final int upgrade = 0x7f0a0012;
		public static final int whatsnewokbutton = 0x7f0a0015;
	}

	public static final class layout {
		public static final int activity_set_trigger_word = 0x7f030000;
		public static final int alarm = 0x7f030001;
		public static final int config = 0x7f030002;
		public static final int dialogmultiselect = 0x7f030003;
		public static final int dialogtextinput = 0x7f030004;
		public static final int menuitemcheckbox = 0x7f030005;
		public static final int menuitemstring = 0x7f030006;
		public static final int thanku = 0x7f030007;
		public static final int whatsnew = 0x7f030008;
	}

	public static final class raw {
		public static final int alarm = 0x7f050000;
		public static final int applause = 0x7f050001;
		public static final int chicken = 0x7f050002;
		public static final int droids = 0x7f050003;
		public static final int itsalive = 0x7f050004;
		public static final int loser = 0x7f050005;
		public static final int masterscall = 0x7f050006;
		public static final int psycho = 0x7f050007;
		public static final int rtdt = 0x7f050008;
	}

	public static final class string {
		public static final int app_name = 0x7f080000;
		public static final int cancel = 0x7f08000d;
		public static final int enabled = 0x7f080001;
		public static final int enableddescription = 0x7f080002;
		public static final int message_ready = 0x7f08000b;
		public static final int ok = 0x7f08000c;
		public static final int ringtone = 0x7f080003;
		public static final int ringtonedescription = 0x7f080004;
		public static final int sectionaudio = 0x7f080007;
		public static final int sectiongeneral = 0x7f080008;
		public static final int trigger = 0x7f080005;
		public static final int triggerdescription = 0x7f080006;
		public static final int welcome_header = 0x7f08000e;
		public static final int welcome_text = 0x7f08000f;
		public static final int welcome_tip = 0x7f080010;
		public static final int whatsnew = 0x7f080009;
		public static final int whatsnewtxt = 0x7f08000a;
	}

	public static final class style {
		public static final int header = 0x7f090000;
		public static final int normal = 0x7f090001;
	}

	public static final class styleable {
		public static final int[] com_admob_android_ads_AdView = { 0x7f010000,
				0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
		public static final int com_admob_android_ads_AdView_backgroundColor = 0;
		public static final int com_admob_android_ads_AdView_keywords = 3;
		public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
		public static final int com_admob_android_ads_AdView_refreshInterval = 4;
		public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
	}

	public static final class xml {
		public static final int preferences = 0x7f040000;
	}
}

package androidx.cardview;

public final class R {

	private R() {
		/* empty constructor */
	}

	public static final class attr {

		private attr() {
			/* empty constructor */
		}

		public static final int cardBackgroundColor    = 0x7F0300A7;
		public static final int cardCornerRadius       = 0x7F0300A8;
		public static final int cardElevation          = 0x7F0300A9;
		public static final int cardMaxElevation       = 0x7F0300AB;
		public static final int cardPreventCornerOverlap = 0x7F0300AC;
		public static final int cardUseCompatPadding   = 0x7F0300AD;
		public static final int cardViewStyle          = 0x7F0300AE;
		public static final int contentPadding         = 0x7F03011B;
		public static final int contentPaddingBottom   = 0x7F03011C;
		public static final int contentPaddingLeft     = 0x7F03011E;
		public static final int contentPaddingRight    = 0x7F03011F;
		public static final int contentPaddingTop      = 0x7F030121;
	}
	public static final class color {

		private color() {
			/* empty constructor */
		}

		public static final int cardview_dark_background    = 0x7F05002D;

		public static final int cardview_light_background   = 0x7F05002E;

		public static final int cardview_shadow_end_color   = 0x7F05002F;

		public static final int cardview_shadow_start_color = 0x7F050030;
	}

	public static final class dimen {

		private dimen() {
			/* empty constructor */
		}

		public static final int cardview_compat_inset_shadow = 0x7F060052;
		public static final int cardview_default_elevation   = 0x7F060053;
		public static final int cardview_default_radius      = 0x7F060054;
	}
	public static final class style {

		private style() {
			/* empty constructor */
		}

		public static final int Base_CardView      = 0x7F110012;
		public static final int CardView           = 0x7F1100E8;
		public static final int CardView_Dark      = 0x7F1100E9;
		public static final int CardView_Light     = 0x7F1100EA;
	}
	public static final class styleable {

		private styleable() {
			/* empty constructor */
		}

		public static final int[] CardView = {
			0x0101013f, 0x01010140,
			0x7f0300a7, 0x7f0300a8,
			0x7f0300a9, 0x7f0300ab,
			0x7f0300ac, 0x7f0300ad,
			0x7f03011b, 0x7f03011c,
			0x7f03011e, 0x7f03011f,
			0x7f030121
		};
		public static final int CardView_android_minWidth                = 0;
		public static final int CardView_android_minHeight               = 1;
		public static final int CardView_cardBackgroundColor             = 2;
		public static final int CardView_cardCornerRadius                = 3;
		public static final int CardView_cardElevation                   = 4;
		public static final int CardView_cardMaxElevation                = 5;
		public static final int CardView_cardPreventCornerOverlap        = 6;
		public static final int CardView_cardUseCompatPadding            = 7;
		public static final int CardView_contentPadding                  = 8;
		public static final int CardView_contentPaddingBottom            = 9;
		public static final int CardView_contentPaddingLeft              = 10;
		public static final int CardView_contentPaddingRight             = 11;
		public static final int CardView_contentPaddingTop               = 12;
	}
}

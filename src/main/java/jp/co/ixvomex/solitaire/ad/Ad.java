/*
 * Builds the app's banner, interstitial and video Adprofit objects, and a host layout for ads, all
 * through static methods. Each factory creates an Adprofit with a fixed name, runs a fixed
 * sequence of calls on it and returns it. Banner and interstitial then get per-network IDs that
 * loadAdConfig parses from the "ad-id-banner" or "ad-id-interstitial" config. Those IDs are picked
 * by whether the default locale is ja_JP, with built-in AdMob IDs used when the config lacks them.
 * The banner reaches this setup through AdprofitBannerEventCallbackImpl and the interstitial
 * through setupInterstitialAd, while the video ad uses fixed values only.
 */
package jp.co.ixvomex.solitaire.ad;

import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import jp.co.ixvomex.ad.adprofit.Adprofit;
import jp.co.ixvomex.ad.adprofit.Adprofit.AdprofitCallback;
import jp.co.ixvomex.common.AppBean;
import jp.co.ixvomex.util.MyHelpers;

public abstract class Ad {
	private static ArrayList<Adprofit> adprofits = new ArrayList<Adprofit>();
	
	/**
	 * Start the ad of the banner.
	 */
	public static Adprofit createBannerAd() {
		Adprofit adprofit = new Adprofit("pro_videopoker_android.1");
		adprofit.a();

		//ad networks
		adprofit.d();
		adprofit.e();
		adprofit.f();
		adprofit.g();
		adprofit.h();
		adprofit.i();
		adprofit.j();
		adprofit.o();
		adprofit.s();
		adprofit.k();
		adprofit.l();
		adprofit.n();
		adprofit.q();
		adprofit.u();
		adprofit.v();
		adprofit.w();
		adprofit.x();
		adprofit.y();
		adprofit.z();
		adprofit.A();
		adprofit.B();
		adprofit.C();
		adprofit.D();
		adprofit.E();
		adprofit.t();
		adprofit.F();
		adprofit.m();

		//ad networks's country
		adprofit.s("*");
		adprofit.t("ja_JP");
		adprofit.u("ja_JP");
		adprofit.v("ja_JP");
		adprofit.w("ja_JP");
		adprofit.x("*");
		adprofit.y("*");
		adprofit.D("*");
		adprofit.H("ja_JP");
		adprofit.z("ja_JP");
		adprofit.A("ja_JP");
		adprofit.C("ja_JP");
		adprofit.F("ja_JP");
		adprofit.J("ja_JP");
		adprofit.K("ja_JP");
		adprofit.L("ja_JP");
		adprofit.M("ja_JP");
		adprofit.N("ja_JP");
		adprofit.O("ja_JP");
		adprofit.P("ja_JP");
		adprofit.Q("ja_JP");
		adprofit.R("ja_JP");
		adprofit.S("ja_JP");
		adprofit.T("ja_JP");
		adprofit.I("ja_JP");
		adprofit.U("ja_JP");
		adprofit.B("*");

		adprofit.a(60);

		// The same callback object is handed to adprofit and then invoked directly, so the
		// banner's config-driven IDs are applied once before this method returns.
		AdprofitCallback callback = new AdprofitBannerEventCallbackImpl();
		adprofit.a(callback);
		callback.onStartCalcPercentage(adprofit);
		
		adprofit.Y("market://details?id=com.example.videopoker");
		adprofit.M();
		// Requires MyHelpers.currentActivity to be set and its Application to be an AppBean;
		// otherwise this line throws.
		Adprofit
		.a(((AppBean) MyHelpers.currentActivity.getApplication()).a());

		return adprofit;
	}
	
	/**
	 * Start the ad of the interstitial.
	 */
	public static Adprofit createInterstitialAd(boolean autoClose) {
		Adprofit adprofit = new Adprofit("pro_videopoker_android_full.1", "interstitial");
		adprofit.a("INTERSTITIAL");

		adprofit.a();

		//ad networks
		adprofit.d();
		adprofit.f();
		adprofit.g();
		adprofit.h();
		adprofit.i();
		adprofit.j();
		adprofit.k();
		adprofit.l();
		adprofit.n();
		adprofit.o();
		adprofit.p();
		adprofit.r();
		adprofit.E();
		adprofit.t();
		adprofit.m();

		//ad networks's country
		adprofit.s("*");
		adprofit.u("ja_JP");
		adprofit.v("ja_JP");
		adprofit.w("ja_JP");
		adprofit.x("*");
		adprofit.y("*");
		adprofit.z("ja_JP");
		adprofit.A("ja_JP");
		adprofit.C("ja_JP");
		adprofit.D("*");
		adprofit.E("*");
		adprofit.G("ja_JP");
		adprofit.F("ja_JP");
		adprofit.T("ja_JP");
		adprofit.I("ja_JP");

		adprofit.B("*");

		adprofit.a(-1);

		adprofit.a(autoClose);

		adprofit.c();

		// Unlike the banner, the interstitial gets its config-driven IDs by a direct call here,
		// after all the fixed calls above.
		setupInterstitialAd(adprofit);
		return adprofit;
	}
	
	/**
	 * Reads the "ad-id-interstitial" config and calls adprofit for each network only when that
	 * network's key is present; AdMob always gets an ID, and a bundled HTML page for the locale is
	 * added last in every case.
	 */
	public static void setupInterstitialAd(Adprofit adprofit) {
		// Compares string forms, so only a default of exactly ja_JP counts as Japanese; "ja" alone
		// or any other locale selects the _en keys.
		boolean isJapanese = Locale.JAPAN.toString().equals(
				Locale.getDefault().toString());

		HashMap<String, String> settings =  loadAdConfig(adprofit, "ad-id-interstitial");

		//AdMob
		String admobId = settings.get(isJapanese ? "admob_id_ja" : "admob_id_en");
		// A missing key, or a missing config that leaves the map empty, falls back to a built-in
		// ID for the locale, so AdMob is never skipped.
		if (admobId == null) {
			admobId = isJapanese?"ADMOB_INTERSTITIAL_UNIT_ID_JA":"ADMOB_INTERSTITIAL_UNIT_ID_EN";
		}
		adprofit.c(admobId);

		//nend
		String nendKey = settings.get("nend_key");
		String nendSpot = settings.get("nend_spot");
		// nend is added only when nend_key is set and nend_spot is numeric.
		if (nendKey != null && nendSpot != null && nendSpot.matches("\\d+")) {
			adprofit.a(Integer.valueOf(nendSpot), nendKey, 300, 250, "INTERSTITIAL");
		}
		
		//Adlantis
		String adlantisId = settings.get("adlantis_id");
		if (adlantisId != null) {
			adprofit.a(adlantisId, "INTERSTITIAL");
		}

		//i-mobile
		String imobilePid = settings.get("imobile_pid");
		String imobileMid = settings.get("imobile_mid");
		String imobileSid = settings.get("imobile_sid");
		// Only imobile_pid decides; imobile_mid and imobile_sid are passed as read and may be
		// null.
		if (imobilePid != null) {
			adprofit.a(imobilePid,
					imobileMid,
					imobileSid, "INTERSTITIAL");
		}

		//InMobi
		String inmobiId = settings.get("inmobi_id_ja");
		// The presence of inmobi_id_ja gates this step in every locale, but the value passed
		// follows the locale, so a non-Japanese device passes inmobi_id_en, or null if that key is
		// absent.
		if (inmobiId != null) {
			adprofit.a(settings.get(isJapanese ? "inmobi_id_ja" : "inmobi_id_en"), "INTERSTITIAL",
					0);
		}

		//DoubleClick
		String doubleClickId = settings.get("dfp_id");
		if (doubleClickId != null) {
			adprofit.b(doubleClickId, "INTERSTITIAL");
		}

		//NendWeb
		String nendwebUrl = settings.get("nendweb_url");
		if (nendwebUrl != null) {
			adprofit.b(nendwebUrl, "INTERSTITIAL", 0, 0);
		}

		//Imobileweb
		String imobilewebUrl = settings.get("imobileweb_url");
		if (imobilewebUrl != null) {
			adprofit.a(imobilewebUrl, "INTERSTITIAL", 0, 0);
		}

		//AMoAd
		String amoadwebUrl = settings.get("amoadweb_url");
		if (amoadwebUrl != null) {
			adprofit.c(amoadwebUrl, "INTERSTITIAL", 0, 0);
		}

		//mMedia
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			String mmediaId = settings.get("mmvideo_id_ja");
			if (mmediaId != null) {
				adprofit.c(settings.get(isJapanese ? "mmvideo_id_ja" : "mmvideo_id_en"), "INTERSTITIAL");	
			}
			mmediaId = settings.get("mmstatic_id_ja");
			if (mmediaId != null) {
				adprofit.d(settings.get(isJapanese ? "mmstatic_id_ja" : "mmstatic_id_en"), "INTERSTITIAL");	
			}
		}

		//Asterisk
		String asteriskId = settings.get("asterisk_id");
		if (asteriskId != null) {
			adprofit.e(asteriskId, "INTERSTITIAL");
		}

		//Zucks
		String zucksId = settings.get("zucks_id");
		if (zucksId != null) {
			adprofit.q(zucksId, "INTERSTITIAL");
		}

		//Adgene
		String adgeneId = settings.get("adgene_id_ja");
		if (adgeneId != null) {
			adprofit.f(settings.get(isJapanese ? "adgene_id_ja" : "adgene_id_en"), "INTERSTITIAL");
		}
		
		//AdMob (second id)
		String admobId2 = settings.get(isJapanese ? "admob2_id_ja" : "admob2_id_en");
		if (admobId2 != null) {
			adprofit.k(admobId2);
		}

		//default ad
		adprofit.s("file:///android_asset/ad/interstitial_backup_"+(isJapanese?"ja":"en")+".html", "INTERSTITIAL");
	}
	
	/**
	 * 動画広告
	 */
	public static Adprofit createVideoAd(boolean autoClose) {
		// Reads no config: every value set below is fixed, and autoClose is the only input.
		Adprofit adprofit = new Adprofit("pro_videopoker_android_video.1", "video");
		adprofit.a("INTERSTITIAL");

		adprofit.a();

		//ad networks
		adprofit.G();
		adprofit.H();
		adprofit.I();

		//ad networks's country
		adprofit.V("*");
		adprofit.W("*");
		adprofit.X("*");

		adprofit.a(-1);

		adprofit.a(autoClose);

		adprofit.c();

		//default ad
		adprofit.b("Default", "HouseAd", "INTERSTITIAL");
		adprofit.r("VIDEO_ZONE_ID", "INTERSTITIAL");
		adprofit.r("INTERSTITIAL");

		return adprofit;
	}
	
	/**
	 * Parses "key = value" lines. Lines without the exact " = " separator are skipped. A later
	 * duplicate key overwrites an earlier one. Text after a second " = " is dropped. A null config
	 * yields an empty map. Lines may end in \n or \r\n. Example:
	 * "nend_key = k1\nnend_spot = 42" gives {nend_key=k1, nend_spot=42}.
	 */
	static HashMap<String, String> loadAdConfig(Adprofit adprofit, String configName){
		HashMap<String, String> map = new HashMap<String, String>();
		// A null result means there is no config; the empty map then drives callers into their
		// fallback branches.
		String config = adprofit.a(MyHelpers.getSharedContext(), configName);
		if(config != null){
			// A line such as "nend_key = " leaves only one element, because split drops trailing
			// empty strings, so keys with empty values are skipped as well.
			String[] split = config.split("\r?\n");
			for(String param : split){
				String[] pair = param.split(" = ");
				if(pair.length > 1){
					map.put(pair[0], pair[1]);
				}
			}
		}
		return map;
	}
	
	// 自社広告のURLを取得する
	public static String getHouseAdUrl() {
		// For a ja_JP default this gives vp_as_ja, so the URL ends in /housead_js/vp_as_ja.html.
		String mycorpAdKeyName = "vp_as" + "_"
				+ (Locale.JAPAN.equals(Locale.getDefault()) ? "ja" : "en");
		return String.format("http://ads.example/housead_js/%s.html",
				mycorpAdKeyName);
	}
	
	/**
	 * Creates a transparent FrameLayout that matches rootLayout's size with centre gravity, adds
	 * it to rootLayout and returns it; needs MyHelpers.currentActivity to be set.
	 */
	public static FrameLayout addAdLayout(ViewGroup rootLayout){
		// 基礎となるLayoutにadlayoutをセットする
		FrameLayout adLayout = new FrameLayout(MyHelpers.currentActivity.getApplicationContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.CENTER);
		adLayout.setBackgroundColor(Color.TRANSPARENT);
		rootLayout.addView(adLayout, params);
		return adLayout;
	}
}

/*
 * Supplies a banner Adprofit's network IDs from the "ad-id-banner" config each time
 * onStartCalcPercentage runs. Every step reads its keys from one parsed map and calls adprofit
 * only if its key is present, except AdMob, which always gets a configured or built-in ID. The
 * default locale picks the _ja or _en keys, and the SDK level gates mMedia, YAD and the second
 * AdMob ID. Ad.createBannerAd passes an instance to adprofit and also calls it once itself.
 */
package jp.co.ixvomex.solitaire.ad;

import android.os.Build;

import java.util.HashMap;
import java.util.Locale;

import jp.co.ixvomex.ad.adprofit.Adprofit;
import jp.co.ixvomex.ad.adprofit.Adprofit.AdprofitCallback;

class AdprofitBannerEventCallbackImpl implements AdprofitCallback {
	@Override
	public void onStartCalcPercentage(Adprofit adprofit) {
		// ローカライズ表示のため日本語対応チェック
		boolean isJapanese = Locale.JAPAN.toString().equals(Locale.getDefault().toString());

		// admob setting
		HashMap<String, String> settings = Ad.loadAdConfig(adprofit, "ad-id-banner");
		String admobId = settings.get(isJapanese? "admob_id_ja" : "admob_id_en");
		// A missing config or absent key falls back to a built-in ID for the locale.
		if(admobId == null) {
			admobId = isJapanese?"ADMOB_BANNER_UNIT_ID_JA":"ADMOB_BANNER_UNIT_ID_EN";
		}
		adprofit.b(admobId);

		// amoad
		String amoadId = settings.get("amoad_id");
		if(amoadId != null) {
			adprofit.d(amoadId);
		}

		// nend
		String nendKey = settings.get("nend_key");
		String nendSpot = settings.get("nend_spot");
		// nend is added only when nend_key is set and nend_spot is numeric.
		if (nendKey != null && nendSpot != null && nendSpot.matches("\\d+")) {
			adprofit.a(Integer.valueOf(nendSpot), nendKey);
		}

		// adlantis
		String adlantisId = settings.get("adlantis_id");
		if (adlantisId != null) {
			adprofit.e(adlantisId);
		}

		// IMOBILE
		String imobilePid = settings.get("imobile_pid");
		String imobileMid = settings.get("imobile_mid");
		String imobileSid = settings.get("imobile_sid");
		if (imobilePid != null) {
			// Only imobile_pid gates this step; the mid and sid values may be null.
			adprofit.a(imobilePid, imobileMid, imobileSid);
		}

		// InMobi
		String inmobiId = settings.get("inmobi_id_ja");
		// inmobi_id_ja gates this step in every locale; a non-Japanese device then passes
		// inmobi_id_en, which is null if absent.
		if (inmobiId != null) {
			adprofit.f(settings.get(isJapanese ? "inmobi_id_ja" : "inmobi_id_en"));
		}		
		
		//DoubleClick
		String doubleClickId = settings.get("dfp_id");
		if (doubleClickId != null) {
			adprofit.g(doubleClickId);
		}
		
		//mMedia
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			String mediaId = settings.get("mmedia_id_ja");
			if (mediaId != null) {
				adprofit.m(settings.get(isJapanese ? "mmedia_id_ja" : "mmedia_id_en"));
			}
		}
		
		//Appvador
		String appvadorId = settings.get("appvador_id");
		if (appvadorId != null) {			
			// Boolean.valueOf is true only for "true" in any letter case; a missing value, or one
			// such as "yes", gives false.
			adprofit.a(appvadorId, Boolean.valueOf(settings.get("appvador_test")));
		}

		//Imobileweb
		String imobilewebUrl = settings.get("imobileweb_url");
		if (imobilewebUrl != null) {
			adprofit.h(imobilewebUrl);
		}

		//Nendweb
		String nendwebUrl = settings.get("nendweb_url");
		if (nendwebUrl != null) {
			adprofit.i(nendwebUrl);
		}
		
		//AMoAdWeb
		String amoadwebUrl = settings.get("amoadweb_url");
		if (amoadwebUrl != null) {
			adprofit.l(amoadwebUrl);
		}
		
		//Mediba
		String medibawebUrl = settings.get("medibaweb_url");
		if (medibawebUrl != null) {
			adprofit.n(medibawebUrl);
		}
		
		//WebView1
		String webview1Url = settings.get("webview1_url");
		// The slots webview1 to webview10 are checked independently, so a missing slot does not
		// skip the later ones.
		if (webview1Url != null) {
			adprofit.g(webview1Url, "BANNER");
		}
		
		//WebView2
		String webview2Url = settings.get("webview2_url");
		if (webview2Url != null) {
			adprofit.h(webview2Url, "BANNER");
		}
		
		//WebView3
		String webview3Url = settings.get("webview3_url");
		if (webview3Url != null) {
			adprofit.i(webview3Url, "BANNER");
		}
		
		//WebView4
		String webview4Url = settings.get("webview4_url");
		if (webview4Url != null) {
			adprofit.j(webview4Url, "BANNER");
		}
		
		//WebView5
		String webview5Url = settings.get("webview5_url");
		if (webview5Url != null) {
			adprofit.k(webview5Url, "BANNER");
		}
		
		//WebView6
		String webview6Url = settings.get("webview6_url");
		if (webview6Url != null) {
			adprofit.l(webview6Url, "BANNER");
		}
		
		//WebView7
		String webview7Url = settings.get("webview7_url");
		if (webview7Url != null) {
			adprofit.m(webview7Url, "BANNER");
		}
		
		//WebView8
		String webview8Url = settings.get("webview8_url");
		if (webview8Url != null) {
			adprofit.n(webview8Url, "BANNER");
		}
		
		//WebView9
		String webview9Url = settings.get("webview9_url");
		if (webview9Url != null) {
			adprofit.o(webview9Url, "BANNER");
		}
		
		//WebView10
		String webview10Url = settings.get("webview10_url");
		if (webview10Url != null) {
			adprofit.p(webview10Url, "BANNER");
		}

		//Zucks
		String zucksId = settings.get("zucks_id");
		if (zucksId != null) {
			adprofit.p(zucksId);
		}
		
		//Adgene
		String adgeneId = settings.get("adgene_id_ja");
		if (adgeneId != null) {
			adprofit.o(settings.get(isJapanese ? "adgene_id_ja" : "adgene_id_en"));
		}
		
		// YAD
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			String yadId = settings.get("yad_id");
			if (yadId != null) {
				adprofit.q(yadId);
			}
		}
		
		//AdMob (second id)
		String admobId2 = settings.get(isJapanese? "admob2_id_ja" : "admob2_id_en");
		// Same API 9 floor as YAD; the key is read at every API level but used only above FROYO.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && admobId2 != null){
			adprofit.j(admobId2);
		}
	}
}

/*
 * Tests the ad setup by writing a key = value ad-id config into the app's private files the way
 * the ad server would. Each test then sets a locale, runs an Ad entry point and checks the lines
 * logged under the tag "Adprofit". The default locale is global, so it is put back after every
 * test.
 */
package jp.co.ixvomex.solitaire.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jp.co.ixvomex.ad.adprofit.Adprofit;
import jp.co.ixvomex.util.GameTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Banner, interstitial, video and house ads. */
public class AdTest extends GameTestBase {
	/**
	 * JUnit creates a new instance for each test, so this holds the locale as it was before the
	 * test ran.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/** Delivers an ad-id config as the ad server would, then clears the ad log. */
	private void deliver(String name, String config) throws IOException {
		// Mode 0 is MODE_PRIVATE, so an earlier config of the same name is replaced.
		FileOutputStream out = activity.openFileOutput(name, 0);
		out.write(config.getBytes("UTF-8"));
		out.close();
		// Clearing the log leaves only the lines from the call under test.
		ShadowLog.clear();
	}

	@Test
	public void bannerTakesTheLocalesIds() throws IOException {
		// Only the ad network id has a Japanese entry here; nend_spot and nend_key come back
		// logged as a[42, nk], spot first.
		deliver("ad-id-banner", "admob_id_ja = banner-ja\nnend_key = nk\nnend_spot = 42\n"
				+ "inmobi_id_ja = inmobi-ja\ninmobi_id_en = inmobi-en\n");
		Locale.setDefault(Locale.JAPAN);
		Ad.createBannerAd();
		List<String> ja = log("Adprofit");
		assertTrue(ja.contains("pro_videopoker_android.1 b[banner-ja]"));
		assertTrue(ja.contains("pro_videopoker_android.1 a[42, nk]"));
		assertTrue(ja.contains("pro_videopoker_android.1 f[inmobi-ja]"));
		// No "null" in any line shows every id came from the config.
		assertFalse(ja.toString().contains("null"));

		ShadowLog.clear();
		// The config has no admob_id_en, so the banner falls back to the built-in English unit id
		// while inmobi_id_en is still used.
		Locale.setDefault(Locale.US);
		Ad.createBannerAd();
		assertTrue(log("Adprofit").contains("pro_videopoker_android.1 b[ADMOB_BANNER_UNIT_ID_EN]"));
		assertTrue(log("Adprofit").contains("pro_videopoker_android.1 f[inmobi-en]"));
	}

	@Test
	public void interstitialTakesItsConfigOrTheFallback() throws IOException {
		deliver("ad-id-interstitial", "admob_id_en = inter-en\nnend_key = nk\nnend_spot = 7\n");
		Locale.setDefault(Locale.US);
		Ad.createInterstitialAd(true);
		List<String> ads = log("Adprofit");
		assertTrue(ads.contains("pro_videopoker_android_full.1 c[inter-en]"));
		assertTrue(ads.contains("pro_videopoker_android_full.1 a[7, nk, 300, 250, INTERSTITIAL]"));
		// The last call sets the backup page, an English asset chosen by the US locale.
		assertEquals("pro_videopoker_android_full.1 s[file:///android_asset/ad/interstitial_backup_en.html, INTERSTITIAL]",
				ads.get(ads.size() - 1));

		// A config that holds only a Japanese id gives the built-in English interstitial id under
		// the US locale.
		deliver("ad-id-interstitial", "admob_id_ja = inter-ja\n");
		Ad.setupInterstitialAd(new Adprofit("slot"));
		assertTrue(log("Adprofit").contains("slot c[ADMOB_INTERSTITIAL_UNIT_ID_EN]"));
	}

	@Test
	public void videoIsConfigured() {
		ShadowLog.clear();
		Ad.createVideoAd(false);
		List<String> ads = log("Adprofit");
		assertTrue(ads.contains("pro_videopoker_android_video.1 a[false]"));
		// The last three lines must come in this order.
		assertEquals("[pro_videopoker_android_video.1 b[Default, HouseAd, INTERSTITIAL], "
				+ "pro_videopoker_android_video.1 r[VIDEO_ZONE_ID, INTERSTITIAL], pro_videopoker_android_video.1 r[INTERSTITIAL]]",
				ads.subList(ads.size() - 3, ads.size()).toString());
	}

	@Test
	public void houseAdByLocaleAndAdLayoutOnTop() {
		Locale.setDefault(Locale.JAPAN);
		// Only Japanese with country JP gets the Japanese page; the bare language JAPANESE gets
		// the English one.
		assertEquals("http://ads.example/housead_js/vp_as_ja.html", Ad.getHouseAdUrl());
		Locale.setDefault(Locale.JAPANESE);
		assertEquals("http://ads.example/housead_js/vp_as_en.html", Ad.getHouseAdUrl());

		FrameLayout root = new FrameLayout(activity);
		root.addView(new FrameLayout(activity));
		// Root already has one child, so the ad layout lands at index 1, on top of it.
		FrameLayout adLayout = Ad.addAdLayout(root);
		assertEquals(adLayout, root.getChildAt(1));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adLayout.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adLayout.getLayoutParams().height);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) adLayout.getBackground()).getColor());
	}

	@Test
	public void configRules() throws IOException {
		assertTrue(Ad.loadAdConfig(new Adprofit("slot"), "ad-id-none").isEmpty());
		// Only lines with a space on both sides of "=" are kept, so "b=2" and "c =3" are dropped,
		// and a repeated key keeps its last value, 4.
		deliver("ad-id-banner", "a = 1\nb=2\nc =3\na = 4\n");
		assertEquals("{a=4}", Ad.loadAdConfig(new Adprofit("slot"), "ad-id-banner").toString());
	}
}

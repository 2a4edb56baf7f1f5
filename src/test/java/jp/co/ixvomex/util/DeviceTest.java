/*
 * Tests device-facing helpers on the launched activity. It covers network type mapping, the
 * version and SIM country sent to stringCallback, and the Japanese locale check. It also checks
 * preference saving and the JSON export of Cocos2dxPrefsFile, image loading, resizing, cropping
 * and extension checks, and how a layout's children are released.
 */
package jp.co.ixvomex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.Locale;

import net.nend.android.NendAdView;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Device facts, preferences, images and releasing views. */
public class DeviceTest extends GameTestBase {
	@Test
	public void deviceFacts() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network maps to NO_CONNECTION; a Wi-Fi network maps to WIFI and a mobile one
		// to CARRIER.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(MyHelpers.NetworkStatus.NO_CONNECTION, MyHelpers.getConnectionStatus());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(MyHelpers.NetworkStatus.WIFI, MyHelpers.getConnectionStatus());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(MyHelpers.NetworkStatus.CARRIER, MyHelpers.getConnectionStatus());

		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("jp");
		// Both answers go to the engine's stringCallback, not to a return value, in call order.
		MyHelpers.getAppVersionVoid();
		OSServiceHelpers.getSimCountry();
		assertTrue(engine().endsWith("stringCallback(true, 1.0.0)\nstringCallback(true, jp)\n"));

		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.JAPAN);
		// As with the house ad, JAPAN counts as Japanese and the bare language does not.
		assertTrue(OSServiceHelpers.isLocaleJa());
		Locale.setDefault(Locale.JAPANESE);
		assertFalse(OSServiceHelpers.isLocaleJa());
		Locale.setDefault(locale);
	}

	/** The JSON that the engine was handed last. */
	private JSONObject exported() throws JSONException {
		// 21 is the length of "stringCallback(true, ", so the JSON starts just after it; trim
		// drops the final newline and the last character cut below is the closing parenthesis.
		String json = engine().substring(engine().lastIndexOf("stringCallback(true, ") + 21).trim();
		return new JSONObject(json.substring(0, json.length() - 1));
	}

	@Test
	public void preferencesSavedAndExported() throws JSONException {
		MyHelpers.savePreference("coins", 3);
		MyHelpers.savePreference("sound", true);
		MyHelpers.savePreference("name", "Ann");
		// savePreference writes to the private preferences file, not to Cocos2dxPrefsFile, which
		// is why "coins" is not found there below.
		SharedPreferences pref = MyHelpers.getSharedPreferencesPrivate();
		assertEquals(3, pref.getInt("coins", 0));
		assertTrue(pref.getBoolean("sound", false));
		assertEquals("Ann", pref.getString("name", null));

		activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
				.putInt("game_score", 5).putString("opt1", "x").putBoolean("other", true).commit();
		// The filter is comma-separated: game_score and opt1 match, "other" does not; an empty
		// filter exports all three keys.
		OSServiceHelpers.myUserDefault2json("game_,opt");
		JSONObject some = exported();
		assertEquals(2, some.length());
		assertEquals(5, some.getInt("game_score"));
		assertEquals("x", some.getString("opt1"));
		OSServiceHelpers.myUserDefault2json("");
		assertEquals(3, exported().length());
		assertTrue(OSServiceHelpers.isExistKeyMyUserDefault("game_score"));
		assertFalse(OSServiceHelpers.isExistKeyMyUserDefault("coins"));
	}

	/** A 400x800 picture: red on top, green in the middle, blue at the bottom quarter. */
	private String bands() {
		// Rows 0 to 199 are red, 200 to 599 green, 600 to 799 blue.
		Bitmap picture = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 200; y++) {
				picture.setPixel(x, y, Color.RED);
				picture.setPixel(x, 600 + y, Color.BLUE);
			}
		}
		String path = new File(activity.getFilesDir(), "bands.png").getPath();
		assertTrue(MyHelpers.savePngFile(picture, path));
		return path;
	}

	@Test
	public void imagesLoadedResizedCroppedAndChecked() {
		String path = bands();
		assertTrue(MyHelpers.existsFileFullPath(path));
		assertFalse(MyHelpers.existsFileFullPath(path + ".gone"));
		assertEquals(800, MyHelpers.loadImage(path).getHeight());
		// An empty path gives null instead of an exception.
		assertNull(MyHelpers.loadImage(""));

		// 400x800 scales by 0.5 to 200x400, and the centre crop keeps source rows 200 to 599, all
		// green, so rows 5 and 194 are green.
		Bitmap center = MyHelpers.resizeImage(200, 200, path);
		assertEquals(200, center.getWidth());
		assertEquals(200, center.getHeight());
		assertEquals(Color.GREEN, center.getPixel(100, 5));
		assertEquals(Color.GREEN, center.getPixel(100, 194));
		// Cropping from the bottom keeps source rows 400 to 799, so row 194 maps near source row
		// 788, in the blue band.
		Bitmap bottom = MyHelpers.resizeImage(200, 200, path, MyHelpers.ImageTrimPosition.BOTTOM_LEFT);
		assertEquals(Color.BLUE, bottom.getPixel(100, 194));

		// The extension runs from the last dot and keeps the dot; a name without a dot gives null.
		assertEquals(".gz", MyHelpers.getExtension("deck.tar.gz"));
		assertNull(MyHelpers.getExtension("deck"));
		// checkExt ignores case and answers false for a null name.
		assertTrue(MyHelpers.checkExt("CARD.PNG", new String[] {".jpg", ".png"}));
		assertFalse(MyHelpers.checkExt("card.gif", new String[] {".png"}));
		assertFalse(MyHelpers.checkExt(null, new String[] {".png"}));
	}

	@Test
	public void releasingKeepsOnlyAdViews() {
		FrameLayout layout = new FrameLayout(activity);
		WebView web = new WebView(activity);
		ImageView image = new ImageView(activity);
		image.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		Bitmap imageBitmap = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
		NendAdView ad = new NendAdView(activity);
		ImageView adImage = new ImageView(activity);
		Bitmap adBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		adImage.setImageBitmap(adBitmap);
		ad.addView(adImage);
		layout.addView(web);
		layout.addView(image);
		layout.addView(ad);

		// Web views are detached and plain image bitmaps recycled, while views inside the ad view
		// keep their bitmaps.
		MyHelpers.releaseChildWebImageView(layout);
		assertNull(web.getParent());
		assertTrue(imageBitmap.isRecycled());
		assertFalse(adBitmap.isRecycled());
	}
}

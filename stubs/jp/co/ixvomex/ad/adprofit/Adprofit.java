/*
 * Each setter here does nothing but write one line to the Android log, prefixed with the slot id,
 * and stores no value, so it makes no difference which calls are made or in what order. The only
 * state kept is the callback and the static tracker, and nothing in this code reads either back.
 * The config reader gives null both when the file is missing and when reading it fails, so a
 * caller cannot tell those two cases apart.
 */
package jp.co.ixvomex.ad.adprofit;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the Adprofit ad mediation library (an ad service, not rebuilt). It shows no ad:
 * each call logs its name and arguments under the tag "Adprofit", so which networks, ids and
 * countries a slot was given can be read. The ad-id config that the ad server delivers is read
 * from the app's files directory.
 */
public class Adprofit {
	private static final String TAG = "Adprofit";

	/** Told when the mediation starts to weigh its networks. */
	public interface AdprofitCallback {
		void onStartCalcPercentage(Adprofit adprofit);
	}

	/** The i-mobile network's ad view. */
	public static class MyImobileView extends FrameLayout {
		public MyImobileView(Context context) {
			super(context);
		}
	}

	private static Object tracker;
	private final String slotId;
	private AdprofitCallback callback;

	public Adprofit(String slotId) {
		this(slotId, "banner");
	}

	public Adprofit(String slotId, String kind) {
		this.slotId = slotId;
		log("new", slotId, kind);
	}

	private void log(String name, Object... args) {
		Log.i(TAG, slotId + " " + name + Arrays.toString(args));
	}

	/** Keeps the app's analytics tracker. */
	public static void a(com.google.android.gms.analytics.Tracker analyticsTracker) {
		tracker = analyticsTracker;
		Log.i(TAG, "tracker " + tracker);
	}

	/** The ad-id config text delivered under name, or null when there is none. */
	public String a(Context context, String name) {
		File file = new File(context.getFilesDir(), name);
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			return null;
		}
	}

	public void a(AdprofitCallback callback) { this.callback = callback; log("a", callback); }

	// slot setup
	public void a() { log("a"); }
	public void c() { log("c"); }
	public void M() { log("M"); }
	public void a(int refreshSeconds) { log("a", refreshSeconds); }
	public void a(boolean autoClose) { log("a", autoClose); }
	public void a(String type) { log("a", type); }
	public void Y(String storeUrl) { log("Y", storeUrl); }

	// networks in use
	public void d() { log("d"); }
	public void e() { log("e"); }
	public void f() { log("f"); }
	public void g() { log("g"); }
	public void h() { log("h"); }
	public void i() { log("i"); }
	public void j() { log("j"); }
	public void k() { log("k"); }
	public void l() { log("l"); }
	public void m() { log("m"); }
	public void n() { log("n"); }
	public void o() { log("o"); }
	public void p() { log("p"); }
	public void q() { log("q"); }
	public void r() { log("r"); }
	public void s() { log("s"); }
	public void t() { log("t"); }
	public void u() { log("u"); }
	public void v() { log("v"); }
	public void w() { log("w"); }
	public void x() { log("x"); }
	public void y() { log("y"); }
	public void z() { log("z"); }
	public void A() { log("A"); }
	public void B() { log("B"); }
	public void C() { log("C"); }
	public void D() { log("D"); }
	public void E() { log("E"); }
	public void F() { log("F"); }
	public void G() { log("G"); }
	public void H() { log("H"); }
	public void I() { log("I"); }

	// each network's countries
	public void s(String country) { log("s", country); }
	public void t(String country) { log("t", country); }
	public void u(String country) { log("u", country); }
	public void v(String country) { log("v", country); }
	public void w(String country) { log("w", country); }
	public void x(String country) { log("x", country); }
	public void y(String country) { log("y", country); }
	public void z(String country) { log("z", country); }
	public void A(String country) { log("A", country); }
	public void B(String country) { log("B", country); }
	public void C(String country) { log("C", country); }
	public void D(String country) { log("D", country); }
	public void E(String country) { log("E", country); }
	public void F(String country) { log("F", country); }
	public void G(String country) { log("G", country); }
	public void H(String country) { log("H", country); }
	public void I(String country) { log("I", country); }
	public void J(String country) { log("J", country); }
	public void K(String country) { log("K", country); }
	public void L(String country) { log("L", country); }
	public void M(String country) { log("M", country); }
	public void N(String country) { log("N", country); }
	public void O(String country) { log("O", country); }
	public void P(String country) { log("P", country); }
	public void Q(String country) { log("Q", country); }
	public void R(String country) { log("R", country); }
	public void S(String country) { log("S", country); }
	public void T(String country) { log("T", country); }
	public void U(String country) { log("U", country); }
	public void V(String country) { log("V", country); }
	public void W(String country) { log("W", country); }
	public void X(String country) { log("X", country); }

	// banner network ids
	public void b(String admobId) { log("b", admobId); }
	public void d(String amoadId) { log("d", amoadId); }
	public void e(String adlantisId) { log("e", adlantisId); }
	public void f(String inmobiId) { log("f", inmobiId); }
	public void g(String dfpId) { log("g", dfpId); }
	public void h(String imobilewebUrl) { log("h", imobilewebUrl); }
	public void i(String nendwebUrl) { log("i", nendwebUrl); }
	public void j(String admobId2) { log("j", admobId2); }
	public void l(String amoadwebUrl) { log("l", amoadwebUrl); }
	public void m(String mmediaId) { log("m", mmediaId); }
	public void n(String medibawebUrl) { log("n", medibawebUrl); }
	public void o(String adgeneId) { log("o", adgeneId); }
	public void p(String zucksId) { log("p", zucksId); }
	public void q(String yadId) { log("q", yadId); }
	public void a(int nendSpot, String nendKey) { log("a", nendSpot, nendKey); }
	public void a(String pid, String mid, String sid) { log("a", pid, mid, sid); }
	public void a(String appvadorId, boolean test) { log("a", appvadorId, test); }
	public void g(String url, String type) { log("g", url, type); }
	public void h(String url, String type) { log("h", url, type); }
	public void i(String url, String type) { log("i", url, type); }
	public void j(String url, String type) { log("j", url, type); }
	public void k(String url, String type) { log("k", url, type); }
	public void l(String url, String type) { log("l", url, type); }
	public void m(String url, String type) { log("m", url, type); }
	public void n(String url, String type) { log("n", url, type); }
	public void o(String url, String type) { log("o", url, type); }
	public void p(String url, String type) { log("p", url, type); }

	// interstitial and video network ids
	public void c(String admobId) { log("c", admobId); }
	public void k(String admobId2) { log("k", admobId2); }
	public void r(String type) { log("r", type); }
	public void a(int nendSpot, String nendKey, int width, int height, String type) { log("a", nendSpot, nendKey, width, height, type); }
	public void a(String adlantisId, String type) { log("a", adlantisId, type); }
	public void a(String pid, String mid, String sid, String type) { log("a", pid, mid, sid, type); }
	public void a(String inmobiId, String type, int option) { log("a", inmobiId, type, option); }
	public void a(String url, String type, int width, int height) { log("a", url, type, width, height); }
	public void b(String dfpId, String type) { log("b", dfpId, type); }
	public void b(String url, String type, int width, int height) { log("b", url, type, width, height); }
	public void b(String name, String kind, String type) { log("b", name, kind, type); }
	public void c(String id, String type) { log("c", id, type); }
	public void c(String url, String type, int width, int height) { log("c", url, type, width, height); }
	public void d(String id, String type) { log("d", id, type); }
	public void e(String id, String type) { log("e", id, type); }
	public void f(String id, String type) { log("f", id, type); }
	public void q(String id, String type) { log("q", id, type); }
	public void r(String zoneId, String type) { log("r", zoneId, type); }
	public void s(String url, String type) { log("s", url, type); }
}

/*
 * Static helpers for an Android app that reach the foreground activity through the shared
 * currentActivity field, which has to be set before any method that uses it or getSharedContext is
 * called. Dialog helpers hand their work to the main thread through uiHandler or runOnUiThread,
 * and several report the user's choice back through OSServiceHelpers callbacks instead of
 * returning it. Image helpers first decode a downsampled bitmap, then scale and crop it to an
 * exact size and recycle the decoded input. Release helpers walk view trees to destroy web views
 * and recycle image bitmaps while leaving ad views alone. The rest read or write private
 * preferences and package, network, display, audio and SIM state, and send analytics hits.
 */
package jp.co.ixvomex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.amoad.AMoAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.android.MMAdView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.adlantis.android.AdlantisIconView;
import jp.adlantis.android.AdlantisView;
import jp.co.ixvomex.ad.adprofit.Adprofit;
import jp.co.ixvomex.common.AppBean;
import jp.co.voyagegroup.android.fluct.jar.FluctView;

import net.nend.android.NendAdIconView;
import net.nend.android.NendAdView;

/**
 * Every member is static, so callers always go through the class name and never need an instance.
 */
public abstract class MyHelpers {
    /**
     * Shared by most helpers: getSharedContext, alert, confirm, getScaledDensity, isTablet and the
     * analytics methods dereference it directly, so it must be non-null before they run, while the
     * status bar, mail and show* helpers check it for null and do nothing without it.
     */
    public static Activity currentActivity = null;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, and
     * every Runnable posted here runs on that thread, which the dialog helpers expect to be the
     * main thread.
     */
    public static Handler uiHandler = new Handler();

    private static long mPrevToastTime = 0;
    private static String mPrevToastMsg;
    /**
     * Cache for getScaledDensity, where 0 means the value has not been read yet.
     */
    private static float scaledDensity = 0;

    /**
     * Name of the private preferences file behind getSharedPreferencesPrivate and so behind every
     * savePreference overload.
     */
    public static final String PREF_KEY = "pref";

    /**
     * Returns the application context rather than the activity, so a caller that keeps the result
     * does not hold the activity itself.
     */
    public static Context getSharedContext() {
        return currentActivity.getApplicationContext();
    }

    /**
     * Safe to call from any thread because the dialog is built inside the posted Runnable. The
     * dialog has no buttons, so the user can only close it by cancelling.
     */
    public static void alert(final String title, final String message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // currentActivity is read when the Runnable runs, not when it is posted, so the
                // finishing check and the dialog apply to whichever activity is current at that
                // moment.
                if (!currentActivity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    AlertDialog ad = builder.create();

                    if (ad != null) {
                        ad.show();
                    }
                }
            }
        });
    }

    /**
     * The yes and no labels come from the platform string resources. exec runs only on the
     * positive button; the negative button just dismisses, and exec must not be null.
     */
    public static void confirm(final String title, final String message, final Runnable exec) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!currentActivity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setPositiveButton(currentActivity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            exec.run();
                        }
                    });
                    builder.setNegativeButton(currentActivity.getString(android.R.string.no), null);
                    builder.create().show();
                }
            }
        });
    }

    /**
     * Like the three-argument confirm, but the negative button runs execCancel. Dismissing with
     * the back key runs neither Runnable, because no cancel listener is set.
     */
    public static void confirm(final String title, final String message, final Runnable exec, final Runnable execCancel) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!currentActivity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setPositiveButton(currentActivity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            exec.run();
                        }
                    });
                    builder.setNegativeButton(currentActivity.getString(android.R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            execCancel.run();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }


    /**
     * Any connected network whose type is not Wi-Fi counts as CARRIER, so a wired link would also
     * report CARRIER. A null active network or one that is not connected gives NO_CONNECTION.
     */
    public static NetworkStatus getConnectionStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSharedContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkStatus.WIFI;
            } else {
                return NetworkStatus.CARRIER;
            }
        } else {
            return NetworkStatus.NO_CONNECTION;
        }
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public static SharedPreferences getSharedPreferencesPrivate() {
        return getSharedContext().getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
    }

    public static void savePreference(String key, int value) {
        SharedPreferences pref = getSharedPreferencesPrivate();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        // commit writes to disk synchronously and blocks the calling thread until it finishes; its
        // boolean result is not checked.
        editor.commit();
    }

    public static void savePreference(String key, boolean value) {
        SharedPreferences pref = getSharedPreferencesPrivate();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void savePreference(String key, String value) {
        SharedPreferences pref = getSharedPreferencesPrivate();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Falls back to "1.0.0" only when the package lookup throws NameNotFoundException; otherwise
     * it returns whatever versionName the package reports.
     */
    public static String getAppVersion() {
        String version = "1.0.0";
        try {
            PackageInfo packageInfo = getSharedContext()
                    .getPackageManager()
                    .getPackageInfo(getSharedContext().getPackageName(),
                            PackageManager.GET_ACTIVITIES);
            version = packageInfo.versionName;
        } catch (NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Delivers the version through OSServiceHelpers.stringCallback(true, version) instead of a
     * return value. When the lookup fails, no callback is made at all, so a caller must not wait
     * for one.
     */
    public static void getAppVersionVoid() {
        try {
            PackageInfo packageInfo = getSharedContext()
                    .getPackageManager()
                    .getPackageInfo(getSharedContext().getPackageName(),
                            PackageManager.GET_ACTIVITIES);
            String version = packageInfo.versionName;
            OSServiceHelpers.stringCallback(true, version);
        } catch (NameNotFoundException e) {
        }
    }

    public static int getOSVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * The result keeps the dot and is taken from the last dot anywhere in the string:
     * "photo.tar.gz" gives ".gz", "README" gives null, and "dir.v2/file" gives ".v2/file". A null
     * filename also gives null.
     */
    public static String getExtension(String filename) {
        String extension = null;
        if (filename != null) {
            int dotPos = filename.lastIndexOf(".");
            if (0 <= dotPos) {
                extension = filename.substring(dotPos);
            }
        }
        return extension;
    }

    /**
     * Because getExtension keeps the dot, the targets must include it too: {".png"} matches
     * "A.PNG" case-insensitively, but {"png"} never matches. An empty array, or a name with no
     * dot, gives false.
     */
    public static boolean checkExt(String filename, String[] extensions) {
        boolean ret = false;
        String ext = getExtension(filename);
        for (String target : extensions) {
            if (ext != null && target.compareToIgnoreCase(ext) == 0) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns null for a null or empty path, when opening the stream throws IOException, or when
     * decoding fails. RGB_565 uses two bytes per pixel and drops the alpha channel.
     */
    public static Bitmap loadImage(String filepath) {
        Bitmap bitmap = null;
        if (filepath == null || filepath.equals("")) {
            return bitmap;
        }

        // Bitmap読み込み
        final Context context = MyHelpers.getSharedContext();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        InputStream iStream = null;
        try {
            try {
                // The path is first tried relative to the assets root. Only a
                // FileNotFoundException falls back to reading it as a filesystem path; other
                // IOExceptions go straight to the outer catch.
                iStream = context.getResources().getAssets().open(filepath);
            } catch (FileNotFoundException e) {
                iStream = new BufferedInputStream(new FileInputStream(new File(filepath)));
            }
            // The stream opened in either branch is closed in the finally block below, after
            // decoding.
            bitmap = BitmapFactory.decodeStream(iStream, null, options);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes in two passes. The first reads only the dimensions; the second subsamples by the
     * larger of the two overshoot ratios, rounded up. Example: 1000x600 into 300x300 gives ratios
     * 3.33 and 2, so divide is 4 and the result is about 250x150, which can be smaller than the
     * box on one side. An image already within the box gets divide 1 and is decoded at full size.
     */
    public static Bitmap loadImageWithResize(int maxWidth, int maxHeight, String filepath) {
        System.gc();

        // 画像のシステム情報のみ読み込む
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight in options.
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
        int width = options.outWidth;
        int height = options.outHeight;

        float wScale = (float) width / maxWidth;
        float hScale = (float) height / maxHeight;

        // This setting only affects the else branch; the divide <= 0 branch decodes without
        // options and uses the default config.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        System.gc();
        int divide = (int) Math.ceil(Math.max(wScale, hScale));
        // A non-positive divide comes from non-positive bounds, as when the first pass could not
        // read the file, and then the file is decoded again without subsampling.
        if (divide <= 0) {
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filepath);
        } else {
            options.inJustDecodeBounds = false;
            options.inSampleSize = divide;
            options.inPurgeable = true;
            options.inScaled = true;

            bitmap = BitmapFactory.decodeFile(filepath, options);
        }
        return bitmap;
    }

    /**
     * Same as the four-argument version with CENTER cropping.
     */
    public static Bitmap resizeImage(int maxWidth, int maxHeight, String filepath) {
        return resizeImage(maxWidth, maxHeight, filepath, ImageTrimPosition.CENTER);
    }

    /**
     * Produces exactly maxWidth x maxHeight by scaling so that the image covers the whole box,
     * then cropping the overflow. It returns null if the rough decode fails. Example: a decoded
     * 250x150 image into 300x300 has aspect 0.6, below 1, so it is scaled by 300/150 = 2 to
     * 500x300 and CENTER crops from x = 250 - 150 = 100.
     */
    public static Bitmap resizeImage(int maxWidth, int maxHeight, String filepath,
                                     ImageTrimPosition trimPos) {
        System.gc();
        Bitmap inputBitmap = null;
        Bitmap outputBitmap = null;
        // 大まかにリサイズして読み込む
        inputBitmap = loadImageWithResize(maxWidth, maxHeight, filepath);
        if (inputBitmap != null) {
            // リサイズ関係の変数を初期化
            float resizeScaleW = maxWidth;
            float resizeScaleH = maxHeight;
            float horiStart = 0;
            float vertStart = 0;
            float width = inputBitmap.getWidth();
            float height = inputBitmap.getHeight();
            float imageAspect = height / width;
            float screenAspect = resizeScaleH / resizeScaleW;
            // スケーリングの係数を計算
            if (imageAspect > screenAspect) {
                // 画像の方が縦長 幅を基準にスケーリング
                resizeScaleW = resizeScaleW / width;
                resizeScaleH = resizeScaleW;
                if (ImageTrimPosition.CENTER == trimPos) {
                    // maxHeight / 2 is integer division, so an odd height such as 301 subtracts
                    // 150.
                    vertStart = (resizeScaleH * inputBitmap.getHeight() / 2) - (maxHeight / 2);
                } else if (ImageTrimPosition.BOTTOM_LEFT == trimPos) {
                    vertStart = (resizeScaleH * inputBitmap.getHeight()) - maxHeight;
                }
            } else {
                // 画像の方が横長 高さを基準にスケーリング
                resizeScaleW = resizeScaleH / height;
                resizeScaleH = resizeScaleW;
                if (ImageTrimPosition.CENTER == trimPos) {
                    horiStart = (resizeScaleW * inputBitmap.getWidth() / 2) - (maxWidth / 2);
                } else if (ImageTrimPosition.BOTTOM_LEFT == trimPos) {
                    // 左端から切り抜く
                }
            }

            // 切り抜き
            Matrix m = new Matrix();
            m.postScale(resizeScaleW, resizeScaleH);
            // Passing true turns on bilinear filtering for smoother downscaling.
            Bitmap scaleBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(),
                    inputBitmap.getHeight(), m, true);
            // The (int) casts truncate the float offsets toward zero before cropping.
            outputBitmap = Bitmap.createBitmap(scaleBitmap, (int) horiStart, (int) vertStart,
                    maxWidth, maxHeight);

            //リサイズ前のbitmapをリサイズ後のbitmapとは異なる場合のみrecycleする
            if (outputBitmap != inputBitmap) {
                inputBitmap.recycle();
            }
        }
        return outputBitmap;
    }

    /**
     * Stretches to the exact size without keeping the aspect ratio: 100x50 into 200x200 scales x
     * by 2 and y by 4. The input is recycled unless it is returned, so callers must not use it
     * afterwards.
     */
    public static Bitmap resizeImageAndRecycle(int maxWidth, int maxHeight, Bitmap inputBitmap) {
        Bitmap outputBitmap = null;
        Matrix m = new Matrix();
        m.postScale(maxWidth / (float) inputBitmap.getWidth(), maxHeight
                / (float) inputBitmap.getHeight());
        Bitmap scaleBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(),
                inputBitmap.getHeight(), m, true);
        outputBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0, maxWidth, maxHeight);

        //リサイズ前のbitmapをリサイズ後のbitmapとは異なる場合のみrecycleする
        if (outputBitmap != inputBitmap) {
            inputBitmap.recycle();
        }
        return outputBitmap;
    }

    /**
     * Only the file name part of filepath is used, and any directories in the path are dropped.
     * The file is written into the app's private files directory through openFileOutput. PNG is
     * lossless, so the quality value is ignored.
     */
    public static boolean saveImage(Bitmap bitmap, String filepath) {
        File imageFile = new File(filepath);
        BufferedOutputStream out = null;
        boolean rtn = false;
        try {
            out = new BufferedOutputStream(getSharedContext().openFileOutput(
                    imageFile.getName(), Context.MODE_PRIVATE));
            // rtn is set after compress returns, but compress's own boolean result is not checked
            // here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            rtn = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        return rtn;
    }

    /**
     * Unlike saveImage, writes to the exact path given. A missing parent directory makes
     * FileOutputStream throw FileNotFoundException, and the method returns false.
     */
    public static boolean savePngFile(Bitmap bitmap, String filepath) {
        File imageFile = new File(filepath);
        OutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * Read once from the current activity's default display and cached, so later calls return the
     * first value even after a configuration change.
     */
    public static float getScaledDensity() {
        if (scaledDensity == 0.0f)
        {
            Display disp = currentActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            disp.getMetrics(metrics);
            scaledDensity = metrics.scaledDensity;
        }
        return scaledDensity;
    }

    /**
     * Divides the longer display side in pixels by scaledDensity and tests the result against 800.
     * Example: 1920 px at 3.0 gives 640, not a tablet; 2560 px at 2.0 gives 1280, a tablet.
     * scaledDensity includes the user's font scale, so a larger font setting lowers the figure.
     */
    public static boolean isTablet() {
        WindowManager wm = (WindowManager) currentActivity.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        int size = (int)(Math.max(disp.getWidth(), disp.getHeight()) / getScaledDensity());
        return (size >= 800);
    }

    public static void setStatusbarVisible(boolean visible) {
        if (currentActivity != null) {
            if (visible) {
                currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            else {
                currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Returns -1 without an activity. The top of the visible display frame equals the status bar
     * height while the bar is shown, and is 0 in fullscreen.
     */
    public static int getStatusbarHeight()
    {
        if (currentActivity == null)
            return -1;
        Rect rect= new Rect();
        Window window= currentActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Tests existence by opening the path for reading, so a directory or an unreadable file also
     * reports false.
     */
    public static boolean existsFileFullPath(String fullpath) {
        boolean exists = false;
        FileInputStream in = null;
        try {
            in = new FileInputStream(fullpath);
            exists = true;// no exception happened -> file exists
        } catch (FileNotFoundException e1) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return exists;
    }

    /**
     * Ratio of current to maximum ring volume, for example 5 of 7 gives about 0.714. The 0.5f
     * start value is always overwritten.
     */
    public static float getVolumeRate() {
        Context context = getSharedContext();
        float vol = 0.5f;
        AudioManager oAudman = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        vol = (float) oAudman.getStreamVolume(AudioManager.STREAM_RING)
                / oAudman.getStreamMaxVolume(AudioManager.STREAM_RING);
        return vol;
    }

    @SuppressLint("NewApi")
    public static void setTransparent(View v) {
        v.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Recycles the bitmap of a BitmapDrawable, or of every BitmapDrawable frame of an
     * AnimationDrawable; other drawable types are left untouched, and bitmaps that are already
     * recycled are skipped. Anything still drawing these bitmaps afterwards would fail, so callers
     * detach them first.
     */
    public static void releaseDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else if (drawable instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) drawable;
            int count = ad.getNumberOfFrames();
            for (int j = 0; j < count; j++) {
                Drawable d = ad.getFrame(j);
                if (d instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Clears the image and background before recycling, so the view never draws a recycled bitmap.
     * Only the foreground drawable is recycled; the background is just dropped. Nothing at all
     * happens when the view has no image drawable, even if it has a background.
     */
    public static void releaseImageViewDrawable(ImageView view) {
        Drawable d = view.getDrawable();
        if (d != null) {
            view.setImageDrawable(null);
            view.setBackgroundDrawable(null);
            releaseDrawable(d);
        }
    }

    /**
     * Walks a view tree to free memory. Ad views are skipped together with everything under them.
     * WebViews are destroyed and ImageView bitmaps recycled. Any v that is not an ImageView must
     * be a ViewGroup, and only children that are ViewGroups or ImageViews are visited.
     */
    public static void releaseChildWebImageView(View v) {
        // 広告ビューは解放しない
        if ((v instanceof AdView)
            || (v instanceof PublisherAdView)
            || (v instanceof AMoAdView)
            || (v instanceof Adprofit.MyImobileView)
            || (v instanceof MMAdView)
            || (v instanceof AdlantisView)
            || (v instanceof AdlantisIconView)
            || (v instanceof FluctView)
            || (v instanceof NendAdView)
            || (v instanceof NendAdIconView)
        ) {
        } else {
            // WebViewがあるなら破棄
            if (v != null && v instanceof WebView) {
                WebView webview = (WebView)v;
                try
                {
                    // Loading is stopped and the clients detached first so no callbacks reach the
                    // app during teardown; the view leaves its parent before destroy is called.
                    webview.stopLoading();
                    webview.setWebChromeClient(null);
                    webview.setWebViewClient(null);
                    webview.removeAllViews();
                    ViewParent parent = webview.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(webview);
                    }
                    webview.destroy();
                }
                catch (NullPointerException e) {
                } catch (RuntimeException e) {
                }
            }

            // A WebView is a ViewGroup, so after teardown it reaches the else branch;
            // removeAllViews has already emptied it, so the loop normally has nothing left to
            // visit.
            if(v != null && (v instanceof ImageView)) {
                releaseImageViewDrawable((ImageView) v);
            } else {
                int len = ((ViewGroup) v).getChildCount();
                // Backwards, so a WebView that takes itself out does not shift the children left.
                for (int i = len - 1; i >= 0; i--) {
                    View child = ((ViewGroup) v).getChildAt(i);
                    if (child instanceof ViewGroup || child instanceof ImageView) {
                        releaseChildWebImageView(child);
                    }
                }
            }
        }
    }

    /**
     * Builds a compose-mail intent whose subject and body come from string resources, filled with
     * the app name, app version, device, OS release and the stored rankingUserId, which is "" when
     * unset. Any exception, such as no app being able to handle the intent, is printed and
     * swallowed.
     */
    public static void openSupportMail() {
        try {
            Activity activity = MyHelpers.currentActivity;
            if (activity != null)
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:support@mail.example"));

                String appName = activity.getString(R.string.app_name);
                String rankingUserId = MyHelpers.getSharedPreferencesPrivate().getString("rankingUserId", "");
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.support_mail_subject, appName)); // For Subject
                intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.support_mail_body
                        , appName
                        , MyHelpers.getAppVersion()
                        , android.os.Build.DEVICE
                        , android.os.Build.VERSION.RELEASE
                        , rankingUserId
                        )); // For Text

                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run on the UI thread, which showSupportReviewAlert arranges. The items are indexed 0 to
     * 3 in order: close, review, mail and ranking. Only indexes 1 and 2 act, and picking any item
     * closes the list dialog.
     */
    static void showSupportReviewAlertImpl(final Activity activity, final String storeUrl) {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(activity);
        alertDlg.setTitle(R.string.support_alert_title);
        alertDlg.setItems(new String[] {
                        activity.getString(R.string.support_menu_close),
                        activity.getString(R.string.support_menu_review),
                        activity.getString(R.string.support_menu_mail),
                        activity.getString(R.string.support_menu_ranking),
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 1: { // review
                                try
                                {
                                    // The store URL is opened with a generic view intent, so
                                    // whichever app handles that URI shows it.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
                                    activity.startActivity(intent);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } break;

                            case 2: {
                                try
                                {
                                    openSupportMail();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } break;
                        }
                    }
                });
        alertDlg.show();
    }

    /**
     * Captures the activity at call time and posts to it, unlike alert, which reads
     * currentActivity only when its Runnable runs.
     */
    public static void showSupportReviewAlert(final String storeUrl) {
        final Activity activity = MyHelpers.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSupportReviewAlertImpl(activity, storeUrl);
                }
            });
        }
    }

    public static void showReviewAlert(final String storeUrl) {
        final Activity activity = MyHelpers.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReviewAlert.show(activity, storeUrl);
                }
            });
        }
    }

    /**
     * The negative button is always added, while the positive one is added only for a non-empty
     * yes label. The choice is reported through OSServiceHelpers.showAlertCallback with true or
     * false; cancelling with the back key calls neither.
     */
    public static void showAlert(final String title, final String message, final String yes, final String no) {

        final Activity activity = MyHelpers.currentActivity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        if (yes != null && yes.length() > 0)
                        {
                            builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    OSServiceHelpers.showAlertCallback(true);
                                }
                            });
                        }
                        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                OSServiceHelpers.showAlertCallback(false);
                            }
                        });
                        builder.create().show();
                    }
                }
            });
        }
    }

    /**
     * 画像リサイズ時の切り抜き位置を列挙します
     */
    public enum ImageTrimPosition {
        /**
         * 中央で切り抜き
         */
        CENTER,
        /**
         * 左下で切り抜き
         */
        BOTTOM_LEFT,
    }

    /**
     * Result type of getConnectionStatus.
     */
    public static enum NetworkStatus {
        NO_CONNECTION,
        WIFI,
        CARRIER
    }

    /**
     * The application object must be an AppBean, or the cast throws. Setting the screen name on
     * the tracker before sending gives this screen view, and later hits from the same tracker,
     * that name.
     */
    public static void sendGAScreenName(String screenName) {
        Tracker tracker = ((AppBean) currentActivity.getApplication()).a();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Leaves the tracker's screen name as it is, so the event carries whatever name
     * sendGAScreenName last set.
     */
    public static void sendGAEventName(String category, String action, String label) {
        ((AppBean) currentActivity.getApplication()).a().send(new HitBuilders.EventBuilder()
                .setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * Returns "" when the telephony service is unavailable; otherwise it returns the SIM's ISO
     * country code, which can itself be empty when no SIM is present.
     */
    static public String getSimCountry(){
        String ret = "";
        TelephonyManager tManager = (TelephonyManager) getSharedContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tManager != null) {
            ret = tManager.getSimCountryIso();
        }
        return ret;
    }
}

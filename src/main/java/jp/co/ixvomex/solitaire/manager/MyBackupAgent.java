/*
 * Backs up and restores the app's shared preferences through the Android backup service. onCreate
 * registers one helper covering three preference files under a single key. onBackup and onRestore
 * run the helper's work while holding backupLock, and onRestore sets the static restored flag
 * first. notifyDataChanged asks the backup manager to schedule a new backup.
 */
package jp.co.ixvomex.solitaire.manager;

import android.app.Activity;
import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import jp.co.ixvomex.util.MyHelpers;

public class MyBackupAgent extends BackupAgentHelper {

	private final static String TAG = MyBackupAgent.class.getSimpleName();

	// A key to uniquely identify the set of backup data
	private static final String PREFS_BACKUP_KEY = "appPref";

	/**
	 * Held by both onBackup and onRestore, so the helper never backs up and restores at the same
	 * time.
	 */
	static final Object backupLock = new Object();
	public static boolean restored = false;

	// Allocate a helper and add it to the backup agent
	@Override
	public void onCreate() {
		super.onCreate();

		// Name of Android's default shared-preferences file, which is the package name plus
		// "_preferences".
		String prefName = this.getPackageName() + "_preferences";
		SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(
				this, "pref", prefName, "Cocos2dxPrefsFile");
		addHelper(PREFS_BACKUP_KEY, helper);
	}

	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
			ParcelFileDescriptor newState) throws IOException {
		synchronized (backupLock) {
			 super.onBackup(oldState, data, newState);
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode,
			ParcelFileDescriptor newState) throws IOException {
		// Set before the lock is taken, so it already reads true while the restore is still
		// waiting or running, and stays true if the restore throws.
		restored = true;
		synchronized (backupLock) {
			super.onRestore(data, appVersionCode, newState);
		}
	}

	public static void notifyDataChanged() {
		Activity activity = MyHelpers.currentActivity;
		// The package name comes from the current activity, so with no activity the change is not
		// reported.
		if (activity != null) {
			BackupManager.dataChanged(activity.getPackageName());
		}
	}
}

/*
 * Decides whether to post one update notification, based on per-package records in a text file and
 * a last-check time in a properties file, both in a directory on external storage. checkForUpdates
 * runs only when three hours have passed since the stored time. It asks the update service about
 * each record whose target package is not installed and that has never been notified, and stops at
 * the first non-null answer. After a notification it saves the time and raises that record's
 * notify count through recordUsage, which rewrites the record file through saveRecord.
 */
package app.update;

import android.content.Context;
import android.os.Environment;

import gjm.app.AppContext;
import gjm.app.model.StatsEvent;
import gjm.app.model.UpdateInfo;
import gjm.app.model.UpdateRequest;
import gjm.app.util.InstallChecker;
import gjm.app.util.IoUtils;
import gjm.app.util.ResourceHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class UpdateChecker {

	public static void checkForUpdates(Context context) {

		
		long lasttime = readLastCheckTime(context);
		// The three-hour gap below is 10,800,000 ms; with no readable timestamp lasttime is -1, so
		// the check always runs.
		long current = System.currentTimeMillis();

		// Check at most once every three hours.
		if ((current - lasttime) >= (1000 * 60 * 60 * 3)) {

			HashMap<String, StatsEvent> records = loadRecords(context);
			
			if (records.size() != 0) {

				for (Map.Entry<String, StatsEvent> entry : records.entrySet()) {

					StatsEvent info = entry.getValue();
					if (InstallChecker.isInstalled(context, info.targetPackage)) {
						continue;
					}
					

					if (info.notifyCount > 0) {
						continue;
					} 

					UpdateRequest req = new UpdateRequest();
					req.id = info.appId;
					req.packageName = info.packageName;
					req.versionCode = info.versionCode;

					if (InstallChecker.isInstalled(context, info.packageName)) {
						// installState 0 marks the record's own package as installed, -1 as
						// absent.
						req.installState = 0;
					} else {
						req.installState = -1;
					}

					UpdateInfo upi = AppContext.updateService.requestUpdate(req);

					if (upi != null) {
						new UpdateNotifier(context, upi).show();
						// The time is saved only when a notification is shown, so a pass that
						// finds no update leaves the next call free to check again.
						saveLastCheckTime(context, System.currentTimeMillis());
						recordUsage(context, info.packageName);
						break;
					}
				}


			}
		}
	}

	private static void saveLastCheckTime(Context context, long l) {
		File statsFile = getLastCheckFile(context);
		Properties ps = new Properties();
		// The file holds only this one property, so each save replaces the whole file.
		ps.put(ResourceHelper.getString(context, 839), "" + l);
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(statsFile);
			ps.store(os, "");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(os);
		}

	}

	public static void saveRecord(Context context, StatsEvent info) {
		HashMap<String, StatsEvent> records = loadRecords(context);
		// Records are keyed by package name, so saving replaces any earlier record for the same
		// package.
		records.put(info.packageName, info);
		FileOutputStream os = null;
		try {

			File recordFile = getRecordFile(context);
			// Writing to a temporary file first keeps a failed write from truncating the existing
			// records; the old file is deleted only after the new one is complete.
			File tempFile = new File(recordFile.getPath() + ".tmp");

			os = new FileOutputStream(tempFile);

			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
			for (Map.Entry<String, StatsEvent> item : records.entrySet()) {

				writer.append(item.getKey()).append("=").append(item.getValue().toJson().toString());
				writer.newLine();

			}

			writer.flush();
			writer.close();

			if (recordFile.exists()) {
				recordFile.delete();
			}

			tempFile.renameTo(recordFile);

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(os);
		}

	}

	public static void recordUsage(Context context, String packagename) {

		HashMap<String, StatsEvent> records = loadRecords(context);

		StatsEvent e = records.get(packagename);
		// Unknown packages are ignored, so no record is created here.
		if (e != null) {
			e.notifyCount++;
			e.lastNotifyTime = System.currentTimeMillis();
			saveRecord(context, e);
			
			long iLastCheck = readLastCheckTime(context);
			System.out.println(InstallChecker.formatTime(iLastCheck));
			
		}

	}



	private static File getRecordFile(Context context) {
		File storageDir = getStorageDir(context);
		File file = new File(storageDir, ResourceHelper.getString(context, 836));
		return file;
	}

	private static File getStorageDir(Context context) {
		String sStorageDir = ResourceHelper.getString(context, 835)
				+ ResourceHelper.getString(context, 837);

		File sSDCardDir = Environment.getExternalStorageDirectory();
		File storageDir = new File(sSDCardDir, sStorageDir);

		if (!storageDir.exists()) {
			// Created on demand, so every path helper can be called before any file exists.
			storageDir.mkdirs();
		}
		return storageDir;

	}

	private static File getLastCheckFile(Context context) {
		File storageDir = getStorageDir(context);
		String name = ResourceHelper.getString(context, 838);
		File file = new File(storageDir, name);
		return file;
	}

	private static long readLastCheckTime(Context context) {
		long iLastCheck = -1;
		File statsFile = getLastCheckFile(context);

		if (statsFile.exists()) {

			Properties ps = new Properties();

			FileInputStream is = null;
			try {

				is = new FileInputStream(statsFile);
				ps.load(is);
				String raw = ps.getProperty(ResourceHelper.getString(context, 839));
				// A missing key makes Long.valueOf throw on null, which is caught and leaves -1.
				iLastCheck = Long.valueOf(raw);

			} catch (Exception e) {

			} finally {
				IoUtils.closeQuietly(is);
			}

		}

		return iLastCheck;
	}

	private static HashMap<String, StatsEvent> loadRecords(Context context) {
		HashMap<String, StatsEvent> infos = new HashMap<String, StatsEvent>();
		File recordFile = getRecordFile(context);

		FileInputStream is = null;
		try {

			is = new FileInputStream(recordFile);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.contains("=")) {

					// Splits at the first '=', so the JSON part may itself contain '='; lines
					// without one are skipped.
					int j = line.indexOf("=");
					String pkgname = line.substring(0, j);
					String json = line.substring(j + 1, line.length());
					JSONObject object = new JSONObject(json);
					StatsEvent e = new StatsEvent();
					e.fromJson(object);
					infos.put(pkgname, e);
				}
			}

		} catch (Exception e) {

			// Any read or JSON error ends the loop and returns the records parsed so far; a
			// missing file yields an empty map.
			e.printStackTrace();
		} finally {

			IoUtils.closeQuietly(is);
		}

		return infos;
	}

}

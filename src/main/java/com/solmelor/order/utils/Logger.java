/*
 * Writes messages both to Android logcat and to an app log file, one timestamped line per message.
 * The file path is fetched once and kept for later calls. The file is started over once it reaches
 * 1048576 bytes, beginning with a device-detail header line.
 */
package com.solmelor.order.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Logger {

	private static String FileName = null;

	public static void v(Context c, String tag, String msg) {
		// Log.v returns the number of bytes written, so the file gets a line only when logcat
		// accepted the message.
		if (Log.v(tag, msg) > 0) {
			logToFile(c, tag, msg);
		}

	}

	public static void v(Context c, String tag, String msg, Throwable tr) {
	}

	public static void e(Context c, String tag, String msg) {
		// Unless the tag is loggable at ERROR level, the message is skipped entirely, file
		// included.
		if (!Log.isLoggable(tag, Log.ERROR)) {
			return;
		}

		if (Log.e(tag, msg) > 0) {
			logToFile(c, tag, msg);
		}

	}

	public static void e(Context c, String tag, String msg, Throwable tr) {
		if (!Log.isLoggable(tag, Log.ERROR)) {
			return;
		}

		if (Log.e(tag, msg, tr) > 0) {
			logToFile(c, tag, msg + "\r\n" + Log.getStackTraceString(tr));
		}
	}

	private static String getDateTimeStamp()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(Calendar.getInstance().getTime());
	}

	private static void logToFile(Context c, String TAG, String msg) {
		try {
			boolean NewFileToWrite = false;
			if (FileName == null)
			{
				FileName = FileUtil.astroLogFile(c);
			}

			File jt = new File(FileName);
			if (jt.exists() == false) {
				jt.createNewFile();
				NewFileToWrite = true;
			} else {
				// An oversized file is deleted and recreated, so all its earlier lines are
				// discarded at once.
				if (IsFileBigSize(jt)) {
					jt.delete();
					NewFileToWrite = true;
				}
			}

			// Opened in append mode for each message and closed after writing, so nothing stays
			// buffered between calls.
			BufferedWriter jtBufferedWriter = new BufferedWriter(new FileWriter(jt, true));
			if (NewFileToWrite) {
				jtBufferedWriter.write(String.format("%1s [%2s]:%3s\r\n", getDateTimeStamp(), TAG, Helper.GetDeviceDetail()));
			}
			jtBufferedWriter.write(String.format("%1s [%2s]:%3s\r\n", getDateTimeStamp(), TAG, msg));

			jtBufferedWriter.close();
		} catch (IOException ioe) {
			Log.e("Logger1", "Unable to log exception to file." + ioe.getMessage());
		}
	}

	// A log file of 1 MB or more is considered too big
	private static boolean IsFileBigSize(File srcFile) {
		boolean isBig = false;

		int FileSize = Integer.parseInt(Long.valueOf(srcFile.length()).toString());
		if (FileSize >= 1048576) {
			isBig = true;
		}
		return isBig;
	}

}

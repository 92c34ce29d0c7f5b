/*
 * Resolves the absolute path of the app's log file and creates its folder on demand. From Android
 * 10 the folder is log2 inside the app's external Documents directory; on earlier versions it is a
 * folder named after the package at the external storage root.
 */
package com.solmelor.order.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class FileUtil {
  private static final String LOG_FOLDER_NAME = "log2";
  private static final String LOG_FILE_NAME = "Order-app.log";

  public static String astroLogFile(Context context) {
    return logFilePath(context, LOG_FILE_NAME);
  }

  private static String logFilePath(Context context, String fileName) {
    File dir;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
       dir = new File((context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)), LOG_FOLDER_NAME);
    }
    else {
       String apppathcrassh = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName();
       dir = new File(apppathcrassh);
    }
    if (!dir.exists()) {
      // mkdir creates only the last folder, so its parent must already exist; if creation fails,
      // an empty string is returned instead of a path.
      if (!dir.mkdir()) {
        return "";
      }
    }
    File file = new File(dir, fileName);
    return file.getAbsolutePath();
  }
}

/*
 * Installs itself as the process-wide uncaught exception handler and writes crash reports to
 * external storage. On creation it clears the log folder and leaves an empty timestamped log file
 * there; on a crash it writes the device log and the stack trace to a file under the app folder,
 * then passes the exception on to the previous handler.
 */
package com.eltator.mobile;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.PhoneBaseInfoHelper;
import com.eltator.mobile.net.status.TwBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MobilePlatformApplication extends Application implements Thread.UncaughtExceptionHandler {
    private static final boolean DEBUG = false;
    private static MobilePlatformApplication app;
    private final static String TAG = "EltaTor.App";
    /**
     * Field initializers run before the constructor body, so this captures the earlier default
     * handler before the constructor replaces it with this object.
     */
    private Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();

    public static MobilePlatformApplication getApp() {
        if (app == null) {
            app = new MobilePlatformApplication();
        }
        return app;
    }

    private MobilePlatformApplication() {
        Thread.setDefaultUncaughtExceptionHandler(this);
        try {
            // If the log folder cannot be made, getLogExternalRoot returns null and getPath
            // throws; the catch below logs it and the rest of this setup is skipped.
            CommonFunctionUtils.deleteSubFile(getLogExternalRoot().getPath());
            File file = getLogExternalRoot();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS", Locale.getDefault());
            String name = "tw" + format.format(new Date()) + ".log";
            File logFile = new File(file, name);

            // The stream is closed at once, leaving an empty file named tw plus the
            // yyyy-MM-dd_HH.mm.ss.SSS time and .log.
            FileOutputStream output = new FileOutputStream(logFile);
            PrintStream ps = new PrintStream(output);
            ps.close();

        } catch (Exception e) {
            Log.e(TAG, "Can not initialize log output", e);
        }
    }

    /**
     * sdcard/com.eltator.mobile/
     */
    private File getExternalRoot() {
        // Returns null when there is no storage root or the folder cannot be created, so callers
        // must expect a null result.
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            root = new File(root, "com.eltator.mobile");
            if (!root.exists()) {
                if (!root.mkdirs()) {
                    root = null;
                }
            }
        }
        return root;
    }

    /**
     * sdcard/com.eltator.mobile/log
     */
    private File getLogExternalRoot() {
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            root = new File(root, "com.eltator.mobile" + File.separator + "log");
            if (!root.exists()) {
                if (!root.mkdirs()) {
                    root = null;
                }
            }
        }
        return root;
    }

    /**
     * @param fileSize is the byte size of file.
     * @return true if the external storage is mounted and has more free space than fileSize
     */
    public boolean isExternalStorageEnough(long fileSize) {
        boolean result = false;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcard = Environment.getExternalStorageDirectory();
            StatFs stat= new StatFs(sdcard.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes are blocks times block size, and the test is strict: with 1000 blocks of
            // 4096 bytes, a fileSize of 4096000 gives false and 4095999 gives true.
            long availableSize = availableBlocks * blockSize;

            if (fileSize < availableSize) {
                result = true;
            }
        }

        return result;
    }

    private void logcat(PrintWriter pw) {
        BufferedReader reader = null;
        try {
            ArrayList<String> commandLine = new ArrayList<String>();
            // logcat -d dumps the current buffer and exits, here in long format with every tag at
            // verbose level; an IOException leaves pw with whatever was already written.
            commandLine.add("logcat");
            commandLine.add("-d");
            commandLine.add("-v");
            commandLine.add("long");
            commandLine.add("*:V");

            Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            final String separator = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                pw.append(line);
                pw.append(separator);
            }
            reader.close();
        } catch (IOException e) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File root = getExternalRoot();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS", Locale.CHINA);
            String name = "crash_" + PhoneBaseInfoHelper.getPhoneId(TwBaseInfo.gContext) + "_" + format.format(new Date()) + ".html";
            File file = new File(root, name);

            FileOutputStream output = new FileOutputStream(file);
            PrintWriter pw = new PrintWriter(output);
            // The log dump is written before the stack trace, so the exception ends the report.
            logcat(pw);
            ex.printStackTrace(pw);
            pw.close();

        } catch (Exception e) {
        } finally {
            // In finally so the earlier handler always receives the crash, even when writing the
            // report fails.
            if (originalHandler != null) originalHandler.uncaughtException(thread, ex);
        }
    }
}

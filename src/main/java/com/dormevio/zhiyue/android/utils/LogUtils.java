/*
 * Central logging. Messages go to logcat in debug builds or when an output marker file was found.
 * They are also appended to a daily text file when a save marker file was found or saving was
 * switched on. Flags from markers are set by checkLogFlags, which only ever turns them on.
 * saveLogToFile writes the file and gzipLogFile compresses it; both are synchronized on the class,
 * so writing and compressing never overlap. installCrashHandler routes uncaught exceptions to
 * CrashHandler.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.http.FileGzipper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {

    /**
     * Names of the marker files looked for in the root of external storage.
     */
    private final static String INPUT_CODE = "Y3V0dC1vdXRwdXQtbG9n";
    private final static String SAVE_CODE = "Y3V0dC1zYXZlLWxvZw==";

    /**
     * Both start false. outputLogEnabled changes only in checkLogFlags. saveLogEnabled can also be
     * set through setSaveLogEnabled, and gzipLogFile turns it off while compressing.
     */
    private static boolean outputLogEnabled = false;
    private static boolean saveLogEnabled = false;

    /**
     * dayFormat names the daily file and timeFormat stamps each line. Both are used only inside
     * the synchronized methods, so these shared SimpleDateFormat instances are never used by two
     * threads at once.
     */
    private static DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void installCrashHandler(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(context));
    }

    /**
     * The marker files take effect only after this has run. Unmounted storage or any error leaves
     * both flags unchanged.
     */
    public static void checkLogFlags() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sdPath = Environment.getExternalStorageDirectory().getPath();
                File file = null;
                // The path is joined with "//", which File collapses, so this still names a file
                // directly under the storage root.
                file = new File(sdPath + "//" + INPUT_CODE);
                if (file.exists()) {
                    outputLogEnabled = true;
                }

                file = new File(sdPath + "//" + SAVE_CODE);
                if (file.exists()) {
                    saveLogEnabled = true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void d(String className, String logContent) {
        logDebug(className, logContent);
    }

    public static void e(String logType, String logContent, Throwable exception) {
        logErrorWithTrace(logType, logContent, exception);
    }

    /**
     * 打印异常信息
     */
    public static void logError(String logType, Throwable exception) {

        // Nothing is printed or saved unless output is on, because the file write happens inside
        // logErrorWithTrace.
        if (BuildConfig.DEBUG || outputLogEnabled) {
            String logTrace = logType + "   ";
            logErrorWithTrace("Cutt", logTrace, exception);
        }

    }

    /**
     * 标识为错误信息
     */
    public static void logErrorMessage(String logType, String logContent) {

        String className = logType;
        String logTrace = logType + "   ";
        // The file copy is written before the logcat check and independent of it, so it also
        // happens in release builds and for empty text.
        saveLogToFile(logContent);

        if ((BuildConfig.DEBUG && !TextUtils.isEmpty(logContent)) || (outputLogEnabled && !TextUtils.isEmpty(logContent))) {
            String tag = "Cutt";
            // Long text is split into chunks of 2001 minus the tag length, and the prefix is
            // repeated on each chunk. For example, logType "Net" gives 1998, so a 4000-character
            // message prints as chunks of 1998, 1998 and 4 characters.
            int length = 2001 - className.length();
            while (logContent.length() > length) {
                Log.e(tag, logTrace + logContent.substring(0, length));
                logContent = logContent.substring(length);
            }
            Log.e(tag, logTrace + logContent);
        }
    }

    /**
     * 这里用于：日志和异常写到同一条语面输出
     */
    public static void logErrorWithTrace(String logType, String logContent, Throwable exception) {
        saveLogToFile(logContent);
        // Not split into chunks. The exception goes to Log.e, so its stack trace follows the
        // message.
        if ((BuildConfig.DEBUG && !TextUtils.isEmpty(logContent)) || (outputLogEnabled && !TextUtils.isEmpty(logContent))) {
            String tag = "Cutt";
            Log.e(tag, logType + "   " + logContent, exception);
        }
    }

    /**
     * 带类型前缀的信息输出
     */
    public static void logInfoWrapped(String logType, String logContent) {

        String logTrace = logType + "   ";
        // The plain text is saved here, and logInfo then saves the prefixed text as well.
        saveLogToFile(logContent);

        if ((BuildConfig.DEBUG && !TextUtils.isEmpty(logContent)) || (outputLogEnabled && !TextUtils.isEmpty(logContent))) {
            logInfo("Cutt", logTrace + logContent);
        }
    }

    public static void logInfo(String className, String logContent) {
        saveLogToFile(logContent);

        if ((BuildConfig.DEBUG && !TextUtils.isEmpty(logContent)) || (outputLogEnabled && !TextUtils.isEmpty(logContent))) {
            String tag = "Cutt";
            // Same chunking as logErrorMessage, at info level.
            int length = 2001 - className.length();
            while (logContent.length() > length) {
                Log.i(tag, className + "   " + logContent.substring(0, length));
                logContent = logContent.substring(length);
            }
            Log.i(tag, className + "   " + logContent);
        }

    }

    /**
     * 调试信息的输出
     */
    public static void logDebug(String className, String logContent) {

        String tag = "Cutt";
        saveLogToFile(logContent);
        if ((BuildConfig.DEBUG && !TextUtils.isEmpty(logContent)) || (outputLogEnabled && !TextUtils.isEmpty(logContent))) {

            // Same chunking as logErrorMessage, at debug level.
            int length = 2001 - className.length();
            while (logContent.length() > length) {
                Log.d(tag, className + "   " + logContent.substring(0, length));
                logContent = logContent.substring(length);
            }
            Log.d(tag, className + "   " + logContent);
        }
    }

    /*
     * 最低优先级打印信息。其他与logDebug()一样。
     */
    public static void logVerbose(String className, String logContent) {
        String tag = "Cutt";

        saveLogToFile(logContent);
        if ((BuildConfig.DEBUG && !TextUtils.isEmpty(logContent)) || (outputLogEnabled && !TextUtils.isEmpty(logContent))) {

            // Same chunking as logErrorMessage, at verbose level.
            int length = 2001 - className.length();
            while (logContent.length() > length) {
                Log.v(tag, className + "   " + logContent.substring(0, length));
                logContent = logContent.substring(length);
            }
            Log.v(tag, className + "   " + logContent);
        }
    }

    /**
     * Each call appends one line, "time  :   text", to the current day's file in the system
     * manager's log directory, creating the file if needed. Any error is logged and dropped.
     */
    private static synchronized void saveLogToFile(String saveLog) {

        try {

            if (saveLogEnabled) {
                Log.e("cutt", "cutt log  saveLog2File");
                String Date = dayFormat.format(new Date());
                File cuttlogFile = new File(ZhiyueApplication.getInstance().getSystemManager().getLogDir(), "CuttLog-" + Date + ".txt");
                String logTime = timeFormat.format(new Date());
                if (!cuttlogFile.exists()) {
                    cuttlogFile.createNewFile();
                }
                writeStringToFile(logTime + "  :   " + saveLog, cuttlogFile);
            }
        } catch (Exception ex) {
            Log.e("cutt", "cutt log " + ("saveLog2File error :"), ex);
        }
    }

    /**
     * Compresses today's log file into a sibling file named with a "GZip_" prefix and returns that
     * file's absolute path. It returns "" when today's file does not exist or anything fails. The
     * save flag is restored on both paths.
     */
    public static synchronized String gzipLogFile() {

        boolean needSetSaveLogEnabled = false;
        try {
            Log.e("cutt", "cutt log  logFile2GZip");
            // Saving is paused so log calls cannot append to the file while it is compressed. It
            // is switched back on before returning.
            if (saveLogEnabled) {
                needSetSaveLogEnabled = true;
                saveLogEnabled = false;
            }
            File logFilePath = ZhiyueApplication.getInstance().getSystemManager().getLogDir();
            String Date = dayFormat.format(new Date());
            String filename = "CuttLog-" + Date + ".txt";
            Log.e("cutt", "cutt log  logFile2GZip  fileName:" + filename);
            File logFile = new File(logFilePath, filename);

            if (logFile.exists()) {
                String filenameGZipFile = "GZip_" + filename;
                Log.e("cutt", "cutt log  logFile2GZip  GZipFileName:" + filenameGZipFile);
                File logFileGZipFile = new File(logFilePath, filenameGZipFile);
                if (!logFileGZipFile.exists()) {
                    logFileGZipFile.createNewFile();
                } else {
                    // Recreating the file means the append-mode write below starts from an empty
                    // file.
                    logFileGZipFile.delete();
                    logFileGZipFile.createNewFile();
                }

                byte[] zipData = FileGzipper.compress(logFile);

                writeBytesToFile(zipData, logFileGZipFile);
                Log.e("cutt", "cutt log  logFile2GZip  GZipFile.getAbsolutePath():" + logFileGZipFile.getAbsolutePath());
                if (needSetSaveLogEnabled) {
                    saveLogEnabled = true;
                }
                return logFileGZipFile.getAbsolutePath();
            }
        } catch (Exception ex) {
            Log.e("cutt", "cutt log " + ("logFile2GZip error :"), ex);
        }
        if (needSetSaveLogEnabled) {
            saveLogEnabled = true;
        }
        return "";
    }

    /**
     * Opens the file in append mode and adds CRLF after the text, which is encoded with the
     * platform default charset. Errors are logged, and the stream is closed in every case.
     */
    public static void writeStringToFile(String someWords, File cuttlogFile) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(cuttlogFile, true);
            out.write(someWords.getBytes());
            out.write(("\r\n").getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("cutt", "cutt log " + ("save error :"), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same append-and-CRLF pattern as writeStringToFile, for raw bytes, so the CRLF follows the
     * compressed data.
     */
    public static void writeBytesToFile(byte[] logFileZipBuff, File cuttlogFile) {

        OutputStream out = null;
        try {
            out = new FileOutputStream(cuttlogFile, true);
            out.write(logFileZipBuff);
            out.write(("\r\n").getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("cutt", "cutt log " + ("save error :"), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Overrides the marker-file setting; gzipLogFile pauses it only while compressing.
     */
    public static void setSaveLogEnabled(boolean saveLogEnabled) {
        LogUtils.saveLogEnabled = saveLogEnabled;
    }
}

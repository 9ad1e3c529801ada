package com.dalroren.game.endworld.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.utils.ZDLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Catches uncaught exceptions of the whole process and writes each one as a crash file into
 * CrashReportDialog's folder, in the form that dialog reads: s_code, stack trace, versionName,
 * machine info and time in ms, each followed by CrashReportDialog.SPLIT, so that the advice the
 * dialog appends becomes field 5.
 */
public final class ErrorReporter implements Thread.UncaughtExceptionHandler {
  private static ErrorReporter sInstance;

  private Context mContext;
  private ReportingInteractionMode mReportingInteractionMode = ReportingInteractionMode.DEFAULT;
  /**
   * The handler that was the default before init; the crash is handed on to it in every mode but
   * DIALOG.
   */
  private Thread.UncaughtExceptionHandler mDefaultHandler;
  /**
   * Volatile because it is read on whichever thread crashed, while init and disable run on
   * another.
   */
  private volatile boolean mEnabled = false;

  private ErrorReporter() {
  }

  public static synchronized ErrorReporter getInstance() {
    if (sInstance == null) {
      sInstance = new ErrorReporter();
    }
    return sInstance;
  }

  void setReportingInteractionMode(ReportingInteractionMode mode) {
    mReportingInteractionMode = mode;
  }

  /**
   * Becomes the default handler of the process. Called again (the disable preference cleared),
   * it keeps the handler it replaced the first time instead of taking itself as that handler.
   */
  public void init(Context context) {
    mContext = context;
    final Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
    // Without this check, a second init would store this object as mDefaultHandler, and handOn
    // would then call itself without end.
    if (current != this) {
      mDefaultHandler = current;
      Thread.setDefaultUncaughtExceptionHandler(this);
    }
    mEnabled = true;
  }

  /**
   * Gives the default handler back; crashes are no longer written.
   */
  public void disable() {
    mEnabled = false;
    // The default is restored only while it is still this object. A handler set later by other
    // code is left in place.
    if (Thread.getDefaultUncaughtExceptionHandler() == this) {
      Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
    }
  }

  /**
   * In DIALOG mode CrashReportDialog is started with the file just written, and the process is
   * then killed, since the system's own crash handling would close that dialog again. In the
   * other modes the crash goes on to the previous default handler, which on a device shows the
   * system's notice and ends the process; with none, the process is killed.
   */
  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    // A disabled reporter writes nothing, but it still passes the crash on, so the process ends as
    // it would without it.
    if (!mEnabled) {
      handOn(thread, ex);
      return;
    }
    try {
      final File file = saveCrashFile(ex);
      if (mReportingInteractionMode == ReportingInteractionMode.DIALOG) {
        final Intent intent = new Intent(mContext, CrashReportDialog.class);
        // NEW_TASK is required because mContext is not necessarily an Activity, and a non-activity
        // context cannot start an activity without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no file could be written, the dialog is still started, only without LAST_FILE.
        if (file != null) {
          intent.putExtra(CrashReportDialog.LAST_FILE, file.getAbsolutePath());
        }
        mContext.startActivity(intent);
        Process.killProcess(Process.myPid());
        return;
      }
    } catch (Throwable t) {
      ZDLog.e("An error occur in reporting the crash...", t);
    }
    handOn(thread, ex);
  }

  private void handOn(Thread thread, Throwable ex) {
    if (mDefaultHandler != null) {
      mDefaultHandler.uncaughtException(thread, ex);
    } else {
      Process.killProcess(Process.myPid());
    }
  }

  /**
   * Writes the crash file; null when it could not be written.
   */
  private File saveCrashFile(Throwable ex) {
    // One timestamp serves both field 4 and the file name, so the two agree.
    final long time = System.currentTimeMillis();
    final String sCode = CurrentUser.getS_code();
    final StringBuilder sb = new StringBuilder();
    // A null s_code is written as "", which keeps field 0 present so that every later field stays
    // at its position.
    sb.append(sCode == null ? "" : sCode).append(CrashReportDialog.SPLIT);
    sb.append(ZDLog.getStackTraceString(ex)).append(CrashReportDialog.SPLIT);
    sb.append(getVersionName()).append(CrashReportDialog.SPLIT);
    sb.append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append(", Android ")
        .append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(')')
        .append(CrashReportDialog.SPLIT);
    sb.append(time).append(CrashReportDialog.SPLIT);

    final File dir = new File(CrashReportDialog.CRASH_FILE_NAME_DIR);
    // The result of mkdirs is not checked. If the folder cannot be made, the FileOutputStream
    // fails and null is returned.
    dir.mkdirs();
    // For example, a crash at 1234567890123 ms is written to crash_1234567890123.log.
    final File file = new File(dir, "crash_" + time + ".log");
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      // The platform default charset, the one CrashReportDialog reads with.
      fos.write(sb.toString().getBytes());
      return file;
    } catch (Exception e) {
      ZDLog.e("An error occur in saving the crash file...", e);
      return null;
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception e) {
          // ignore
        }
      }
    }
  }

  /**
   * The same lookup CrashReportDialog compares field 2 with; "" when it fails.
   */
  private String getVersionName() {
    try {
      final PackageInfo pi = mContext.getPackageManager().getPackageInfo(
          mContext.getPackageName(), 0);
      return pi.versionName == null ? "" : pi.versionName;
    } catch (Exception e) {
      ZDLog.e(e);
      return "";
    }
  }
}

/*
 * Base Application that turns crash reporting on or off from the acra.disable shared preference,
 * both at startup and whenever that preference changes. When reporting is enabled, it configures
 * the ErrorReporter singleton with a reporting mode. Subclasses choose that mode by returning a
 * Bundle from getCrashResources.
 */
package com.dalroren.game.endworld.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public abstract class CrashReportingApplication extends Application implements
    SharedPreferences.OnSharedPreferenceChangeListener {
  public static final String PREF_DISABLE_ACRA = "acra.disable";
  public static final String PREF_OCCUR_ACRA = "acra.occur";
  protected static final String LOG_TAG = "ACRA";

  /*
   * The key of the reporting mode ACRA should operate in.
   */

  protected static final String REPORT_MODE = "REPORT_MODE";

  @Override
  public void onCreate() {
    super.onCreate();
    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    // need to check the preferences
    preferences.registerOnSharedPreferenceChangeListener(this);
    // read disable setting
    boolean disableAcra = false;
    // getBoolean throws if the stored value is not a boolean; the setting then counts as false, so
    // reporting stays enabled.
    try {
      disableAcra = preferences.getBoolean(PREF_DISABLE_ACRA, false);
    } catch (Exception e) {
      // catch any exception here on parsing the setting
    }

    if (disableAcra) {
      Log.d(LOG_TAG, "ACRA is disabled for " + getPackageName() + ".");
    } else {
      initAcra();
    }
  }

  /**
   * Enables ACRA for this application
   */
  private void initAcra() {
    Log.d(LOG_TAG, "ACRA is enabled for " + getPackageName() + ", intializing...");
    final ErrorReporter instance = ErrorReporter.getInstance();
    // The mode comes from getCrashResources and falls back to DEFAULT.
    instance.setReportingInteractionMode(getReportingInteractionMode());
    instance.init(getApplicationContext());
  }

  /**
   * 获取当前应用程序崩溃所需要显示的资源，可重载该方法,而无需重载<code>onCreate()</code>方法
   */
  public Bundle getCrashResources() {
    // Null makes getReportingInteractionMode choose DEFAULT.
    return null;
  }

  private ReportingInteractionMode getReportingInteractionMode() {
    final Bundle crashResources = getCrashResources();
    if (crashResources != null) {
      // getInt returns 0 for a missing key, which is DEFAULT's ordinal; for example, 2 matches
      // DIALOG, and an unknown value such as 7 falls through to DEFAULT.
      final int reportMode = crashResources.getInt(REPORT_MODE);
      if (reportMode == ReportingInteractionMode.TOAST.ordinal()) {
        Log.d(LOG_TAG, "Using TOAST mode.");
        return ReportingInteractionMode.TOAST;
      } else if (reportMode == ReportingInteractionMode.DIALOG.ordinal()) {
        Log.d(LOG_TAG, "Using DIALOG mode.");
        return ReportingInteractionMode.DIALOG;
      }
    }
    // default
    Log.d(LOG_TAG, "Using DEFAULT mode.");
    return ReportingInteractionMode.DEFAULT;
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    // need to enable or disable ACRA
    if (PREF_DISABLE_ACRA.equals(key)) {
      Boolean disableAcra = false;
      try {
        disableAcra = prefs.getBoolean(key, false); // disable ACRA
      } catch (Exception e) {
        // catch any exception here on parsing the setting
      }
      // Turning the setting on disables the reporter; turning it off runs the full initialisation
      // again.
      if (disableAcra) {
        ErrorReporter.getInstance().disable();
      } else {
        initAcra();
      }
    }
  }
}

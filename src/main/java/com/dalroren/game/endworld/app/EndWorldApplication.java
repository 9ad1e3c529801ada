/*
 * Application subclass that keeps a static reference to itself, a list of active activities and
 * two feature flags, and asks the crash-reporting base class for DIALOG mode.
 */
package com.dalroren.game.endworld.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.LinkedList;

public class EndWorldApplication extends CrashReportingApplication {
  public volatile boolean isScreenOn = true;
  private static EndWorldApplication endWorldApplication;
  public LinkedList<Activity> activeActivity;
  private boolean supportGooglePlayBilling = true;
  private boolean performEnterKey = false;

  @Override
  public void onCreate() {
    super.onCreate();
    // Assigned only here, so getApplication returns null until onCreate has run.
    endWorldApplication = this;
    isScreenOn = true;
    // Created after super.onCreate, so the list is null while the base class initialises
    // reporting.
    activeActivity = new LinkedList<Activity>();
  }

  public static EndWorldApplication getApplication() {
    return endWorldApplication;
  }

  @Override
  public Bundle getCrashResources() {
    Bundle result = new Bundle();
    // Stores DIALOG's ordinal, 2, which the base class maps back to DIALOG.
    result.putInt(REPORT_MODE, ReportingInteractionMode.DIALOG.ordinal());
    return result;
  }

  public boolean isSupportGooglePlayBilling() {
    return supportGooglePlayBilling;
  }

  public void setSupportGooglePlayBilling(boolean supportGooglePlayBilling) {
    this.supportGooglePlayBilling = supportGooglePlayBilling;
  }

  public boolean isPerformEnterKey() {
    return performEnterKey;
  }

  public void setPerformEnterKey(boolean performEnterKey) {
    this.performEnterKey = performEnterKey;
  }
}

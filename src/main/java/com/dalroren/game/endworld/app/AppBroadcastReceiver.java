package com.dalroren.game.endworld.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalroren.game.endworldnew.BaseActivity;
import com.dalroren.game.net.HttpCode;

/**
 * Registered by UiWelcome on the application context. Screen off and on set
 * EndWorldApplication.isScreenOn, which PollService waits on; a lost connection shows the network
 * dialog on the screen in front.
 */
public class AppBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();
    final EndWorldApplication app = EndWorldApplication.getApplication();
    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
      app.isScreenOn = false;
    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
      app.isScreenOn = true;
    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
      // EXTRA_NO_CONNECTIVITY is true only when no network at all is left. A switch from one
      // network to another sends false and shows nothing.
      if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
        final BaseActivity active = getActiveActivity(app);
        if (active != null) {
          active.showDialog(HttpCode.NETWORK_CONNECT_REFUSE);
        }
      }
    }
  }

  /**
   * The most recently opened screen that is in the foreground, or null when none is.
   */
  private static BaseActivity getActiveActivity(EndWorldApplication app) {
    // Walks backwards, so the newest screen that is still active wins over older ones behind it.
    for (int i = app.activeActivity.size() - 1; i >= 0; i--) {
      final Activity activity = app.activeActivity.get(i);
      if (activity instanceof BaseActivity && ((BaseActivity) activity).isActive()) {
        return (BaseActivity) activity;
      }
    }
    return null;
  }
}

package com.dalroren.game.endworldnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.dalroren.game.HostTest;
import com.dalroren.game.TestHost;
import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.utils.HttpUtils;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends HostTest {
	@Test
	public void launcherChecksForAnUpdateAndOpensTheWelcomeScreen() throws Exception {
		// Counted before launching, since earlier tests may already have sent update checks.
		int checks = server.requests("URL_SERVER_UPDATE").size();
		TestHost.launch(UiLauncher.class);
		TestHost.waitForTop(UiWelcome.class);
		// The launcher is expected to have copied this font to the resource folder.
		assertTrue(new File(ApplicationConstant.SDCARD_RES + "Russo_One.ttf").length() > 0);
		// the server runs once for all the tests: one more check
		assertEquals(checks + 1, server.requests("URL_SERVER_UPDATE").size());
	}

	/** Version names compare part by part: an installed 1.10 is newer than an offered 1.9. */
	@Test
	public void anOlderVersionOnTheServerIsNotDownloaded() throws Exception {
		String version = server.settings.getString("version");
		server.settings.put("version", "1.9");
		Context app = RuntimeEnvironment.getApplication();
		// The installed version name is set through Robolectric's package manager shadow.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
		try {
			TestHost.launch(UiLauncher.class);
			TestHost.waitForTop(UiWelcome.class);
		} finally {
			server.settings.put("version", version);
		}
	}

	/** Failed replies (a route the server lacks) give their connections back: the next start still gets through. */
	@Test
	public void theUpdateCheckGetsThroughAfterFailedReplies() throws Exception {
		// Twelve failed posts in a row; the launch after them must still reach the server.
		for (int i = 0; i < 12; i++) {
			try {
				HttpUtils.do_post(server.base() + "no_such_route", new ArrayList<NameValuePair>());
				// Reached only if the missing route answered without an exception.
				fail("no such route answered");
			} catch (UnknownHostException e) {
				// the client's reading of a 404
			}
		}
		TestHost.launch(UiLauncher.class);
		TestHost.waitForTop(UiWelcome.class);
	}

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		String version = server.settings.getString("version");
		// Given the installed version, a version of 1.1 makes the launcher download.
		server.settings.put("version", "1.1");
		try {
			TestHost.launch(UiLauncher.class);
			UiUpgrade upgrade = TestHost.waitForTop(UiUpgrade.class);
			TestHost.waitFor("the installer", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// The install intent is the first activity started outside the app.
					return !TestHost.othersStarted().isEmpty();
				}
			});
			File apk = new File(ApplicationConstant.SDCARD_PATH + "/tempapk.apk");
			int size = server.settings.getInt("download_size");
			// The saved APK must be exactly the size the server sends.
			assertEquals(size, apk.length());
			Intent install = TestHost.othersStarted().get(0);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			// The APK is offered as a file URI with the Android package MIME type.
			assertEquals("file://" + apk.getPath(), install.getDataString());
			assertEquals("application/vnd.android.package-archive", install.getType());
			View progress = upgrade.findViewById(R.id.ui_launcher_progress);
			assertEquals(View.VISIBLE, progress.getVisibility());
			// the hierarchy takes the bar off and puts it back
			ViewGroup parent = (ViewGroup) progress.getParent();
			// Detaching and reattaching the bar, then drawing it, checks that its progress text
			// survives being re-added.
			parent.removeView(progress);
			parent.addView(progress);
			Canvas canvas = TestHost.deviceCanvas();
			progress.draw(canvas);
			// The finished download reads 100 percent, with the bytes done and the total both
			// equal to size.
			assertEquals(upgrade.getString(R.string.ui_launcher_process, 100, size, size),
					shadowOf(canvas).getDrawnTextEvent(0).text);
		} finally {
			server.settings.put("version", version);
		}
	}

	/** A download server that gives no length: the whole file still goes to the installer. */
	@Test
	public void aDownloadOfUnknownLengthIsHandedToTheInstaller() throws Exception {
		String version = server.settings.getString("version");
		// With no length from the server, the launcher has no total to read the size from.
		server.settings.put("version", "1.1").put("download_length", false);
		try {
			TestHost.launch(UiLauncher.class);
			TestHost.waitForTop(UiUpgrade.class);
			TestHost.waitFor("the installer", () -> !TestHost.othersStarted().isEmpty());
			assertEquals(server.settings.getInt("download_size"), new File(ApplicationConstant.SDCARD_PATH + "/tempapk.apk").length());
		} finally {
			// Both keys are restored so later launches download with a length again.
			server.settings.put("version", version).remove("download_length");
		}
	}
}

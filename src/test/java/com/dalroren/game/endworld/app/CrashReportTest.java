/*
 * Crashes a plain thread and follows the report through. The test expects the process to be killed
 * and CrashReportDialog to come to the front with the path of a written report file. It types the
 * user's text, submits it, and waits until the server has a url_error_report request with that
 * text and the file is deleted, then checks the request's error message, session code and version.
 */
package com.dalroren.game.endworld.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.widget.TextView;

import com.dalroren.game.HostTest;
import com.dalroren.game.TestHost;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.endworldnew.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import standin.server.GameServer;

public class CrashReportTest extends HostTest {
	@Test
	public void aCrashIsReportedWithTheUsersAdvice() throws Exception {
		// nanoTime makes the text unique, so sent() picks out this report.
		final String advice = "it stopped when I fired " + System.nanoTime();
		Thread crashing = new Thread() {
			@Override
			public void run() {
				throw new IllegalStateException("out of ammunition");
			}
		};
		crashing.start();
		// join returns only after the thread's uncaught exception has been handled, so the kill is
		// already recorded.
		crashing.join();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		CrashReportDialog dialog = TestHost.waitForTop(CrashReportDialog.class);
		final File report = new File(dialog.getIntent().getStringExtra(CrashReportDialog.LAST_FILE));
		assertTrue(report.exists());
		((TextView) dialog.findViewById(R.id.app_crash_context)).setText(advice);
		dialog.findViewById(R.id.app_crash_submit).performClick();
		TestHost.waitFor("the report sent and deleted", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return sent(advice) != null && !report.exists();
			}
		});
		GameServer.Request sent = sent(advice);
		assertTrue(sent.get("error_msg").contains("IllegalStateException: out of ammunition"));
		assertEquals(CurrentUser.getS_code(), sent.get("s_code"));
		assertEquals("1.0", sent.get("version"));
		assertTrue(dialog.isFinishing());
	}

	private GameServer.Request sent(String advice) {
		List<GameServer.Request> reports = server.requests("url_error_report");
		for (GameServer.Request r : reports) {
			if (advice.equals(r.get("user_story"))) {
				return r;
			}
		}
		return null;
	}
}

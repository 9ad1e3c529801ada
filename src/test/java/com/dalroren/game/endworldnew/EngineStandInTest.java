package com.dalroren.game.endworldnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalroren.game.HostTest;
import com.dalroren.game.TestHost;
import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.constant.UrlConstant;

import org.junit.Test;

public class EngineStandInTest extends HostTest {
	@Test
	public void constantsComeFromTheSettingsAndCreateGLViewStartsTheEngine() throws Exception {
		// The base URL comes from a system property.
		assertEquals(System.getProperty("endworld.constant.URL_SERVER_BASE"), UrlConstant.URL_SERVER_BASE);
		assertEquals("url_login", UrlConstant.url_login);

		MyActivity activity = TestHost.launch(MyActivity.class);
		activity.CreateGLView();
		String apk = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0).sourceDir;
		assertTrue(TestHost.printed().contains(
				"libJNIMain: nativeInit(" + ApplicationConstant.SDCARD_RES + ", " + apk + ")"));
	}
}

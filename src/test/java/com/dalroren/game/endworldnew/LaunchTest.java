package com.dalroren.game.endworldnew;

import static org.junit.Assert.assertTrue;

import com.dalroren.game.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	@After
	public void tearDown() {
		TestHost.tearDown();
	}

	@Test
	public void launcherChecksForAnUpdateAndOpensTheWelcomeScreen() throws Exception {
		TestHost.launch(UiLauncher.class);
		TestHost.waitForTop(UiWelcome.class);
		assertTrue(TestHost.server.requests("URL_SERVER_UPDATE").size() == 1);
	}
}

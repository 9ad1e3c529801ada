package com.dalroren.game;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

/** A test of the app on TestHost: the host is set up before each test and torn down after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	protected GameServer server;

	@Before
	public void setUpHost() throws Exception {
		// A fresh GameServer for each test, also kept as TestHost.server.
		server = TestHost.setUp();
	}

	@After
	public void tearDownHost() throws Exception {
		TestHost.settle(); // what the last calls' threads post after the test's checks
		// Destroys the activities and services, so no poller from this test keeps running into the
		// next one.
		TestHost.tearDown();
	}
}

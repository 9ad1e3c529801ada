package com.dalroren.game.endworldnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalroren.game.TestHost;
import com.dalroren.game.domain.CurrentUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	@After
	public void tearDown() {
		TestHost.tearDown();
	}

	@Test
	public void enterTheGameWithANewGuest() throws Exception {
		MyActivity game = TestHost.enterGame();
		assertEquals(game, MyActivity.mainActivity);
		assertTrue(CurrentUser.getUserName().matches("P[0-9]+"));
		assertTrue(TestHost.printed().contains("libJNIMain: nativeOnResume()"));
	}
}

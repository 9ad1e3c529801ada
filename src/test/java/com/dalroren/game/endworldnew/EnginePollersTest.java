package com.dalroren.game.endworldnew;

import com.dalroren.game.HostTest;
import com.dalroren.game.TestHost;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.service.poll.PollService;

import org.junit.Test;

import standin.server.Accounts;

/**
 * The pollers PollService runs after login, each telling the engine what the server stand-in holds.
 * A poller's turn comes after its interval; the tests bring it on by setting the interval to a
 * second through the service's binder (IService), as the app's screens can.
 */
public class EnginePollersTest extends HostTest {
	@Test
	public void playerWealth() throws Exception {
		TestHost.enterGame();
		me().gold_num = 77; // the player's worth changed on the server
		poll(TestHost.printed().length(), PollService.PS_PLAYER_WEALTH, "nativeSetWorth([0, 5000, 1, 77, 0, 100])");
	}

	@Test
	public void systemSupplyWhenDueAndAgainAfterItIsDrawn() throws Exception {
		TestHost.enterGame();
		server.supply.of(me()).next_draw_time = 0; // the supply's time has come
		poll(TestHost.printed().length(), PollService.PS_SYSTEM_SUPPLY, "nativeHaveSupply()");

		// A local mark, since this test keeps no field for it.
		final int mark = TestHost.printed().length();
		// OnDrawSupply is called from a thread named like the engine's, as the engine would call
		// it.
		new Thread(() -> JNIEngine.OnDrawSupply(), "GLThread").start();
		TestHost.waitFor("the supply drawn", () -> TestHost.printed().indexOf("libJNIMain: nativeDrawSupplySuccess()", mark) >= 0);

		// The next supply's time is set to 0 again, so the poller reports it once more after the
		// draw.
		server.supply.of(me()).next_draw_time = 0; // and the next one's
		poll(TestHost.printed().length(), PollService.PS_SYSTEM_SUPPLY, "nativeHaveSupply()");
	}

	@Test
	public void unionSalary() throws Exception {
		TestHost.enterGame();
		server.unions.found(me(), "Pay" + me().u_id);

		// The mark is taken before the character data, so the salary line is looked for from that
		// point.
		int mark = TestHost.printed().length();
		JNIEngine.initCharacterData(); // the worth after login tells the client its union
		poll(mark, PollService.PS_ALLIANCE_SALARY, "nativeHaveUnionSalary()");
		TestHost.waitFor("the character data", () -> TestHost.printed().indexOf("libJNIMain: nativeSetInitCharacterData(true)", mark) >= 0);
	}

	private Accounts.Player me() {
		return server.accounts.byId(CurrentUser.getU_id().longValue());
	}

	/** Waits until the poller of that type has told the engine this line, since the mark. */
	private static void poll(final int mark, final int type, final String line) throws Exception {
		// The service's binder, as the app's screens use it, through its IService interface.
		final IService service = IService.Stub.asInterface(TestHost.pollService().onBind(null));
		TestHost.waitFor(line, () -> {
			// The one-second interval is set again on each check of the wait.
			service.setFetchInterval(type, 1);
			return TestHost.printed().indexOf("libJNIMain: " + line, mark) >= 0;
		});
	}
}

package com.dalroren.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalroren.game.endworldnew.UiLauncher;
import com.dalroren.game.endworldnew.UiWelcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the server stand-in, then the app launched as its host does, through its
 * launcher activity, until the welcome screen shows; then what that screen shows is printed.
 * Run with {@code mvn -q test -Dtest=StartApp}; the tests don't run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Not a HostTest, so setup and teardown are done here by hand.
		TestHost.setUp();
		TestHost.launch(UiLauncher.class);
		Activity shown = TestHost.waitForTop(UiWelcome.class);
		// Lets the screen's pending work land before it is printed.
		TestHost.settle();
		System.out.println("== showing " + shown.getClass().getSimpleName());
		print(shown.getWindow().getDecorView());
		TestHost.tearDown();
	}

	private static void print(View view) {
		// A hidden view hides its whole subtree as well.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A view without an id prints an empty id.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		// Button must be tested before TextView: a Button is a TextView and would otherwise print
		// as text.
		if (view instanceof Button) {
			System.out.println("== button " + id + ": " + ((Button) view).getText());
		} else if (view instanceof ImageButton) {
			System.out.println("== button " + id);
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("== text " + id + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			// Only groups are walked; a printed button or text ends that branch.
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}

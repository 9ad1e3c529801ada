/*
 * Checks under Robolectric that exactly one launcher activity, UiLauncher, resolves for the app's
 * own package, and that every layout resource inflates without a parent view.
 */
package com.dalroren.game.endworldnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void launcherIsUiLauncherAndEveryLayoutInflates() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Setting the package on the intent keeps launchers from other installed packages out of
		// the count.
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, launchers.size());
		assertEquals(UiLauncher.class.getName(), launchers.get(0).activityInfo.name);

		LayoutInflater inflater = LayoutInflater.from(app);
		// Each public field of R.layout holds a layout id, read statically through getInt(null);
		// the field name is the failure message, so a layout that fails to inflate is named.
		for (Field f : R.layout.class.getFields()) {
			assertNotNull(f.getName(), inflater.inflate(f.getInt(null), null));
		}
	}
}

package com.dalroren.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;

import com.dalroren.game.endworldnew.MyActivity;
import com.dalroren.game.endworldnew.UiLauncher;
import com.dalroren.game.endworldnew.UiWelcome;
import com.dalroren.game.service.DownloadService;
import com.dalroren.game.service.poll.PollService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import standin.server.GameServer;

/**
 * Does for the tests (and the start) what Android does on a device and Robolectric leaves to its
 * caller: it starts the activities the app starts, keeps them in a stack (results, finishing,
 * CLEAR_TOP / SINGLE_TOP / REORDER_TO_FRONT), runs the services the app starts and binds, decodes
 * the silent sounds, and waits for the app's background work on the main looper. It also starts
 * the game server stand-in and keeps what the engine stand-in prints.
 */
public final class TestHost {
	/**
	 * How long waitFor keeps stepping before it fails.
	 */
	private static final long TIMEOUT_MS = 20000;
	/**
	 * Never cleared, so printed() also holds the output of earlier tests in the same run.
	 */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private static PrintStream console;

	public static GameServer server;

	/**
	 * One activity on the stack. caller and requestCode say where its result goes (-1: nowhere).
	 * resumed is false once a newer activity has paused and stopped it.
	 */
	private static final class Entry {
		final ActivityController<? extends Activity> controller;
		final Activity caller;
		final Intent intent;
		final int requestCode;
		boolean resumed = true;

		Entry(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
			this.controller = controller;
			this.caller = caller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	private static final List<Entry> stack = new ArrayList<Entry>();
	private static final List<Intent> others = new ArrayList<Intent>();
	private static ServiceController<PollService> poll;
	private static ServiceController<DownloadService> download;
	private static boolean pollCreated, downloadCreated;

	private TestHost() {
	}

	/** Prepares a test: the server stand-in, the services to bind, the sounds, the console. */
	public static GameServer setUp() throws Exception {
		server = GameServer.start();
		// Wrapped only once per run; wrapping again on each setUp would chain the streams and copy
		// every byte several times.
		if (console == null) {
			console = System.out;
			System.setOut(new PrintStream(new java.io.OutputStream() {
				@Override
				public void write(int b) {
					console.write(b);
					synchronized (printed) {
						printed.write(b);
					}
				}
			}, true));
		}
		// the device: an SD card is in, and its media player decodes the app's sounds
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public MediaInfo get(DataSource source) {
				// Every sound reports a duration of 100 and no preparation delay.
				return new MediaInfo(100, 0);
			}
		});
		stack.clear();
		others.clear();
		synchronized (StartedServices.started) {
			StartedServices.started.clear();
		}
		Application app = RuntimeEnvironment.getApplication();
		// Built but not created: startService creates each one on its first start. The binders
		// below come from onBind on the uncreated instances.
		poll = Robolectric.buildService(PollService.class);
		download = Robolectric.buildService(DownloadService.class);
		// Reset so that tearDown destroys only the services this test created.
		pollCreated = downloadCreated = false;
		// per intent: the plain form sets one binder for every bind, and the last one set would win
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PollService.class),
				new ComponentName(app, PollService.class), poll.get().onBind(null));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
				new ComponentName(app, DownloadService.class), download.get().onBind(null));
		return server;
	}

	/** Ends a test: the activities and services are destroyed, so no poller outlives it. */
	public static void tearDown() {
		// Newest first.
		for (int i = stack.size() - 1; i >= 0; i--) {
			destroy(stack.get(i));
		}
		stack.clear();
		// Only created services are destroyed, so onDestroy never runs without onCreate.
		if (pollCreated) {
			poll.destroy();
		}
		if (downloadCreated) {
			download.destroy();
		}
	}

	/** Everything printed since the start of the run (the engine stand-in's lines among it). */
	public static String printed() {
		synchronized (printed) {
			// Decoded with the default charset.
			return new String(printed.toByteArray());
		}
	}

	/** Launches an activity as the system does for an intent. */
	public static <T extends Activity> T launch(Class<T> activity) {
		launch(new Intent(RuntimeEnvironment.getApplication(), activity), null, -1);
		// The intent has no flags, so a new activity is always pushed and is the one in front.
		return activity.cast(top());
	}

	/** The intents of other apps' screens (home, installer, settings) the app started, oldest first. */
	public static List<Intent> othersStarted() {
		// The live list, cleared by each setUp.
		return others;
	}

	/** The poll service the app starts after login (its binder sets a poller's interval). */
	public static PollService pollService() {
		return poll.get();
	}

	/** The activity in front. */
	public static Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Runs the main looper, the activities and services the app starts, until the condition holds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Wall-clock time. Between rounds it sleeps 10 ms so that background threads can post
		// their results to the looper.
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			step();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; in front: " + top());
			}
			Thread.sleep(10);
		}
	}

	/** Waits until an activity of that class is in front, and returns it. */
	public static <T extends Activity> T waitForTop(final Class<T> activity) throws Exception {
		waitFor(activity.getSimpleName() + " in front", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isInstance(top());
			}
		});
		return activity.cast(top());
	}

	/**
	 * The player's way into the game, through the app's own screens: the launcher, a new guest
	 * account (Create), then Enter; returns the GL host once it is in front.
	 */
	public static MyActivity enterGame() throws Exception {
		launch(UiLauncher.class);
		final UiWelcome welcome = waitForTop(UiWelcome.class);
		// The new guest has arrived once the name shown changes.
		final String before = welcome.name1.getText().toString();
		welcome.btnCreate.performClick();
		waitFor("a new guest account", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !welcome.name1.getText().toString().equals(before);
			}
		});
		// Counted before Enter, so only polls that follow the login count.
		final int worthPolls = server.requests("url_get_user_worth").size();
		welcome.btnEnter.performClick();
		MyActivity game = waitForTop(MyActivity.class);
		// the poll service's first round ends with the player's worth, which the tests then change
		waitFor("the first round of polls", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.requests("url_get_user_worth").size() > worthPolls;
			}
		});
		settle();
		return game;
	}

	/** Lets whatever is already under way finish (the looper idles, started work is taken up). */
	public static void settle() throws Exception {
		// Five rounds of 20 ms give threads already running about 100 ms to post back; longer work
		// is not waited for.
		for (int i = 0; i < 5; i++) {
			step();
			Thread.sleep(20);
		}
	}

	/** A canvas that refuses a recycled bitmap, as a device's does (Robolectric's draws it). */
	public static Canvas deviceCanvas() {
		return new Canvas(Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				refuseRecycled(bitmap);
				super.drawBitmap(bitmap, left, top, paint);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				refuseRecycled(bitmap);
				super.drawBitmap(bitmap, src, dst, paint);
			}
		};
	}

	private static void refuseRecycled(Bitmap bitmap) {
		if (bitmap.isRecycled()) {
			throw new RuntimeException("Canvas: trying to use a recycled bitmap " + bitmap);
		}
	}

	private static void step() {
		// Runs posted tasks first, since they may start services or activities.
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		// Drains Robolectric's queue so it does not grow; the intents it holds are not used.
		while (shadowOf(app).getNextStartedService() != null) {
			// bound and started alike: StartedServices keeps the started ones
		}
		List<Intent> started;
		synchronized (StartedServices.started) {
			// Copied and cleared under the lock, then started outside it, so a service that starts
			// another cannot deadlock here.
			started = new ArrayList<Intent>(StartedServices.started);
			StartedServices.started.clear();
		}
		for (Intent intent : started) {
			startService(intent);
		}
		Intent stopped;
		// Only a stop of PollService has an effect, and only after it was created; stops of other
		// services are dropped.
		while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
			if (isFor(stopped, PollService.class) && pollCreated) {
				poll.get().onDestroy();
			}
		}
		// starts and finishes (with their results, which may start more) until none is left
		while (launchStarted(app) | finishFinishing()) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Whatever is now in front, for example after the activity above it finished, is restarted
		// and resumed.
		if (!stack.isEmpty()) {
			Entry top = stack.get(stack.size() - 1);
			if (!top.resumed) {
				top.controller.restart().resume();
				top.resumed = true;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches the activities started since the last step, oldest first. */
	private static boolean launchStarted(Application app) {
		List<Intent> intents = new ArrayList<Intent>();
		List<Integer> codes = new ArrayList<Integer>();
		// Everything started since the last step is credited to the activity in front at this
		// point.
		Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		Activity caller = top == null ? null : top.controller.get();
		Intent next;
		// both queues hand out the newest first; the instrumentation logs each start in both
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			ShadowActivity.IntentForResult forResult = caller == null ? null
					: shadowOf(caller).getNextStartedActivityForResult();
			// Inserted at 0 to turn newest-first into oldest-first.
			intents.add(0, next);
			// -1 means a plain start with no result expected. Both queues are popped together, so
			// the Nth intent pairs with the Nth result entry.
			codes.add(0, forResult == null ? -1 : forResult.requestCode);
		}
		for (int i = 0; i < intents.size(); i++) {
			launch(intents.get(i), caller, codes.get(i));
		}
		return !intents.isEmpty();
	}

	/** Destroys the finishing activities and hands their results back. */
	private static boolean finishFinishing() {
		boolean any = false;
		// Walks from the top down, so removing index i does not shift the entries still to be
		// checked.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			if (e.controller.get().isFinishing()) {
				any = true;
				stack.remove(i);
				destroy(e);
				// A result goes back only to a caller that is still alive and asked with a
				// requestCode of 0 or more.
				if (e.caller != null && e.requestCode >= 0 && !e.caller.isDestroyed()) {
					shadowOf(e.caller).receiveResult(e.intent, shadowOf(e.controller.get()).getResultCode(),
							shadowOf(e.controller.get()).getResultIntent());
				}
			}
		}
		return any;
	}

	private static void startService(Intent intent) {
		// Each service is created on its first start only; every start calls onStartCommand with
		// startId 1. Intents for other services are ignored.
		if (isFor(intent, PollService.class)) {
			if (!pollCreated) {
				poll.create();
				pollCreated = true;
			}
			poll.get().onStartCommand(intent, 0, 1);
		} else if (isFor(intent, DownloadService.class)) {
			if (!downloadCreated) {
				download.create();
				downloadCreated = true;
			}
			download.get().onStartCommand(intent, 0, 1);
		}
	}

	private static boolean isFor(Intent intent, Class<? extends Service> service) {
		// Matched by class name; an intent with no component never matches.
		return intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName());
	}

	@SuppressWarnings("unchecked")
	private static void launch(Intent intent, Activity caller, int requestCode) {
		if (intent.getComponent() == null) {
			others.add(intent);
			return; // another app's screen (settings, installer, home): not this app's to show
		}
		Class<? extends Activity> cls;
		try {
			// The class must be on the test classpath; otherwise the test fails here.
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		int flags = intent.getFlags();
		// Without any of these flags a new instance is always pushed.
		boolean reuse = (flags & (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0;
		for (int i = stack.size() - 1; i >= 0 && reuse; i--) {
			Entry e = stack.get(i);
			// A finishing instance is never reused.
			if (!cls.isInstance(e.controller.get()) || e.controller.get().isFinishing()) {
				continue;
			}
			boolean onTop = i == stack.size() - 1;
			if ((flags & (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP)) == 0 && !onTop) {
				break; // SINGLE_TOP alone reuses only the activity in front
			}
			if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				// The entries above are only marked finishing; finishFinishing removes and
				// destroys them later in the same step loop.
				for (int j = stack.size() - 1; j > i; j--) {
					stack.get(j).controller.get().finish();
				}
			}
			// If the reused activity is itself in front, this pauses it, so it gets onNewIntent
			// between pause and resume.
			pauseTop();
			stack.remove(i);
			stack.add(e);
			e.controller.newIntent(intent);
			if (!e.resumed) {
				e.controller.restart().resume();
				e.resumed = true;
			}
			return;
		}
		pauseTop();
		// setup() takes the new activity through create, start, postCreate, resume and visible, so
		// its entry starts out resumed.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		stack.add(new Entry(controller, caller, intent, requestCode));
	}

	private static void pauseTop() {
		if (!stack.isEmpty()) {
			Entry top = stack.get(stack.size() - 1);
			// A finishing activity in front is left to finishFinishing to destroy.
			if (top.resumed && !top.controller.get().isFinishing()) {
				top.controller.pause().stop();
				top.resumed = false;
			}
		}
	}

	private static void destroy(Entry e) {
		// Returns early for an activity that is already destroyed, so tearDown can meet activities
		// that were destroyed before.
		if (e.controller.get().isDestroyed()) {
			return;
		}
		// A stopped activity was paused already, so only a resumed one is paused and stopped
		// first.
		if (e.resumed) {
			e.controller.pause().stop();
		}
		e.controller.destroy();
	}
}

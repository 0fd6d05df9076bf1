package com.valvania.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here, in the part a phone plays: it starts the manifest's MAIN/LAUNCHER activity,
 * passes on what the user does (-Dapp.input, steps split by ';', listed in the README), starts each
 * activity the app asks for, prints each screen it reaches and each toast the app shows, and shows
 * the screen on top at the end: its texts here, and a picture in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
	private final Map<ActivityController<?>, Integer> requests = new HashMap<ActivityController<?>, Integer>();
	private final Deque<ShadowActivity.IntentForResult> asked = new ArrayDeque<ShadowActivity.IntentForResult>(); // the app's starts, first asked first
	private Activity top;
	private View touched; // the view the finger is on, from "down:" to "up"
	private float fingerX, fingerY;
	private long downTime;
	private int toasts;

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 2048L << 20; // the phone's free memory
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0)); // the phone plays the app's sounds
		ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Intent intent) { // at the app's call, just after Robolectric logged it
				// Taking the start from Robolectric's record here keeps its queue empty. asked
				// holds each start once, in the order the app made them.
				ShadowActivity.IntentForResult start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
				start.intent = new Intent(intent); // a phone copies the Intent here; Robolectric keeps the object, which the app may change after
				asked.add(start);
				return null; // the start goes on
			}
		});
		stack.push(launch(main));
		follow();
		for (String step : System.getProperty("app.input", "").split(";")) {
			if (step.isEmpty())
				continue;
			if (step.startsWith("wait:")) {
				// "wait:1000" runs about 20 rounds. Each moves the looper clock 50 ms and sleeps
				// 50 ms, so other threads run too.
				for (long end = System.currentTimeMillis() + Long.parseLong(step.substring(5)); System.currentTimeMillis() < end; Thread.sleep(50))
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			} else if (step.startsWith("dialog:")) {
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Integer.parseInt(step.substring(7))).performClick();
			} else if (step.startsWith("dialog#")) {
				choose(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), Integer.parseInt(step.substring(7)));
			} else if (step.startsWith("menu#")) {
				// The options menu is built anew for each step, as a phone does on the menu key; n
				// is the item's position.
				Menu menu = new RoboMenu(top);
				if (top.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu) && top.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu))
					top.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(Integer.parseInt(step.substring(5))));
			} else if (step.equals("back")) {
				// Back goes to the dialog's window while one shows, and to the screen's window
				// otherwise.
				View window = focusedWindow();
				window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (step.startsWith("turn:")) {
				// "turn:land" adds the land qualifier, and every screen still open then goes
				// through the configuration change.
				RuntimeEnvironment.setQualifiers("+" + step.substring(5));
				for (ActivityController<? extends Activity> screen : stack)
					if (!screen.get().isFinishing())
						screen.configurationChange();
			} else if (step.startsWith("down:")) {
				// The appended '@' makes split give the name alone, or the name and a point.
				// "list@10,20" gives two parts; "list" gives one, and the finger goes to the
				// middle.
				String[] at = (step.substring(5) + "@").split("@");
				touched = find(at[0]);
				if (at.length > 1)
					point(at[1]);
				else
					middle();
				touch(MotionEvent.ACTION_DOWN);
			} else if (step.startsWith("move:")) {
				point(step.substring(5));
				touch(MotionEvent.ACTION_MOVE);
			} else if (step.equals("up") || step.startsWith("up:")) {
				if (step.startsWith("up:"))
					point(step.substring(3));
				touch(MotionEvent.ACTION_UP);
			} else if (step.startsWith("double:")) {
				touched = find(step.substring(7));
				middle();
				// Two taps about 50 ms apart, since each touch first lets 50 ms pass.
				for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
					touch(action);
			} else if (step.contains("=")) {
				View view = find(step.substring(0, step.indexOf('=')));
				String value = step.substring(step.indexOf('=') + 1);
				if (view instanceof AbsSeekBar) { // a finger put on the slider where the value lies, and lifted
					AbsSeekBar bar = (AbsSeekBar) view;
					touched = bar;
					middle();
					// Example: width 300, padding 10 on each side, min 0, max 100 and value 50 put
					// the finger at 10 + 50 × 280 / 100 = 150.
					fingerX = bar.getPaddingLeft() + (Integer.parseInt(value) - bar.getMin())
							* (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / (float) (bar.getMax() - bar.getMin());
					touch(MotionEvent.ACTION_DOWN);
					touch(MotionEvent.ACTION_UP);
				} else {
					((TextView) view).setText(value);
				}
			} else if (step.lastIndexOf('#') > step.lastIndexOf('/')) {
				choose((AdapterView<?>) find(step.substring(0, step.lastIndexOf('#'))), Integer.parseInt(step.substring(step.lastIndexOf('#') + 1)));
			} else {
				find(step).performClick();
			}
			follow();
		}
		show();
	}

	/** Starts what the app asked for; a finished screen goes, and hands its result back. */
	private void follow() throws Exception {
		// Posted work runs first, so the starts and toasts of the last step are recorded.
		shadowOf(Looper.getMainLooper()).idle();
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++)
			System.out.println("-- toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
		ShadowActivity.IntentForResult next;
		while ((next = asked.poll()) != null) {
			if (next.intent.getComponent() == null) { // a screen of the phone's own, not of this app
				System.out.println("-> the phone is asked to open its own screen " + next.intent.getAction() + "; the app's screen stays on top");
				continue;
			}
			ActivityController<? extends Activity> child = launch(next.intent);
			requests.put(child, next.requestCode);
			stack.push(child);
		}
		// The first screen is never popped; when it finishes, show() reports it.
		if (stack.size() > 1 && stack.peek().get().isFinishing()) {
			Activity done = stack.peek().get();
			// Every popped controller was put in requests, so the unboxing always has a value.
			// startActivity asks with -1, so only starts for a result get one, and never when the
			// screen beneath is finishing.
			if (requests.remove(stack.pop()) >= 0 && !stack.peek().get().isFinishing())
				shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			follow();
		}
		top = stack.peek().get();
	}

	private ActivityController<? extends Activity> launch(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("-> " + screen.getSimpleName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/**
	 * The view a step names: ids (android:name for the system's own), or a child's index in the view
	 * before, split by '/'; "#n" after one of them means row n of that list. The first is looked up in
	 * the open dialog, then on the screen.
	 */
	private View find(String path) {
		View view = null;
		for (String part : path.split("/")) {
			String name = part.replaceAll("#.*", "");
			// A number takes a child of the view before it, so it can never be the first part.
			if (name.matches("\\d+")) {
				view = ((ViewGroup) view).getChildAt(Integer.parseInt(name));
			} else {
				int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
				if (view != null)
					view = view.findViewById(id);
				else if ((view = focusedWindow().findViewById(id)) == null)
					view = top.findViewById(id);
			}
			if (part.contains("#"))
				view = row((AdapterView<?>) view, Integer.parseInt(part.substring(part.indexOf('#') + 1)));
		}
		return view;
	}

	/** Row n of a list, scrolled into sight as a finger would if it is not on the screen. */
	private static View row(AdapterView<?> list, int n) {
		if (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) {
			list.setSelection(n);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Children are numbered from the first visible row, not from the top of the data.
		return list.getChildAt(n - list.getFirstVisiblePosition());
	}

	/** A tap on row n of a list (the list asks its adapter whether the row is enabled, then clicks it), or item n of a drop-down. */
	private static void choose(AdapterView<?> list, int n) {
		if (list instanceof Spinner) {
			list.setSelection(n);
		} else {
			View row = row(list, n);
			// A disabled row takes no click, as with a finger.
			if (((ListAdapter) ((AbsListView) list).getAdapter()).isEnabled(n))
				list.performItemClick(row, n, list.getItemIdAtPosition(n));
		}
	}

	private void point(String xy) {
		fingerX = Float.parseFloat(xy.split(",")[0]);
		fingerY = Float.parseFloat(xy.split(",")[1]);
	}

	private void middle() {
		// These are integer halves: a width of 101 puts the finger at 50.
		fingerX = touched.getWidth() / 2;
		fingerY = touched.getHeight() / 2;
	}

	/** The finger on the touched view, at the point given in that view's pixels, as the phone delivers it to the view's window. */
	private void touch(int action) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a finger takes its time
		int[] at = new int[2];
		// The point is in the view's pixels; the window offset turns it into the coordinates the
		// root expects.
		touched.getLocationInWindow(at);
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0] + fingerX, at[1] + fingerY, 0);
		touched.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}

	private View focusedWindow() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return (dialog != null && dialog.isShowing() ? dialog.getWindow() : top.getWindow()).getDecorView();
	}

	private void show() throws Exception {
		View root = focusedWindow();
		System.out.println("== " + top.getClass().getSimpleName() + (top.isFinishing() ? " (finished: the app has left it)" : "")
				+ (root != top.getWindow().getDecorView() ? " with a dialog" : ""));
		printTexts(root);
		// createBitmap fails on a zero size, so a window that is not laid out still gets a 1 × 1
		// picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + top.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: " + file.getAbsolutePath());
	}

	private void printTexts(View view) {
		// A hidden or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		if (view instanceof WebView) // a WebView draws nothing here: the page it loaded
			System.out.println("  [WebView] " + ((WebView) view).getUrl());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}

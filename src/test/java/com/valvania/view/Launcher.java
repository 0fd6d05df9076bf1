package com.valvania.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here, in the part a phone plays: it starts the manifest's MAIN/LAUNCHER activity,
 * passes on what the user types and taps (-Dapp.input, steps split by ';': "id=text" types,
 * "id" taps a view, "id#n" taps row n of a list, "dialog:-1" or "dialog:-2" taps the open dialog's
 * positive or negative button, "wait:ms" lets time pass), starts each activity the app asks for, and shows the screen on
 * top: its texts here, and a picture in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private final Deque<Activity> stack = new ArrayDeque<Activity>();
	private final Map<Activity, Integer> requests = new HashMap<Activity, Integer>();
	private Activity top;

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 2048L << 20; // the phone's free memory
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		stack.push(launch(main));
		follow();
		for (String step : System.getProperty("app.input", "").split(";")) {
			if (step.isEmpty())
				continue;
			if (step.startsWith("wait:")) {
				for (long end = System.currentTimeMillis() + Long.parseLong(step.substring(5)); System.currentTimeMillis() < end; Thread.sleep(50))
					shadowOf(android.os.Looper.getMainLooper()).idle();
			} else if (step.startsWith("dialog:")) {
				Dialog dialog = ShadowDialog.getLatestDialog();
				((AlertDialog) dialog).getButton(Integer.parseInt(step.substring(7))).performClick();
			} else if (step.contains("=")) {
				((TextView) find(step.substring(0, step.indexOf('=')))).setText(step.substring(step.indexOf('=') + 1));
			} else if (step.contains("#")) {
				AdapterView<?> list = (AdapterView<?>) find(step.substring(0, step.indexOf('#')));
				int row = Integer.parseInt(step.substring(step.indexOf('#') + 1));
				list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
			} else {
				find(step).performClick();
			}
			follow();
		}
		show();
	}

	/** Starts what the app asked for; a finished screen goes, and hands its result back. */
	private void follow() throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(stack.peek()).getNextStartedActivityForResult()) != null) {
			Activity child = launch(next.intent);
			requests.put(child, next.requestCode);
			stack.push(child);
		}
		if (stack.size() > 1 && stack.peek().isFinishing()) {
			Activity done = stack.pop();
			if (requests.get(done) >= 0 && !stack.peek().isFinishing())
				shadowOf(stack.peek()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			follow();
		}
		top = stack.peek();
	}

	private Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private View find(String idName) {
		int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		return view != null ? view : top.findViewById(id);
	}

	private void show() throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean dialogOpen = dialog != null && dialog.isShowing();
		View root = (dialogOpen ? dialog.getWindow() : top.getWindow()).getDecorView();
		System.out.println("== " + top.getClass().getSimpleName() + (top.isFinishing() ? " (finished: the app has left it)" : "")
				+ (dialogOpen ? " with a dialog" : ""));
		printTexts(root);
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
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}

package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.plusble.BluetoothLeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone's system around the app under Robolectric: it starts the activities the
 * app asks for and hands their results back, binds BluetoothLeService, answers permission requests
 * as a user tapping allow (or deny, for those in {@link #deny}), and puts a person's taps, holds,
 * drags, typing and back presses on the screen. With an output it prints each new screen (and
 * toasts, and what the app starts outside itself); with a folder it saves a screenshot of each.
 */
public class Phone {
	/** Permissions the user refuses. */
	public final Set<String> deny = new HashSet<String>();
	/** What the app started outside itself (a call, the installer, settings), oldest first. */
	public final List<Intent> outside = new ArrayList<Intent>();
	/** Runs after each step of the app's clock. */
	public Runnable each;
	/** Milliseconds of real time that pass with each 10 ms of the app's clock. */
	public long realMillisPerStep = 1;

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Entry> stack = new ArrayList<Entry>();
	private final PrintStream out;
	private final File shots;
	private int toasts;
	private String screen = "";
	private int screens;

	private static class Entry {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Intent intent;
		Entry caller;
		int requestCode;
	}

	public Phone(PrintStream out, File shots) {
		this.out = out;
		this.shots = shots;
		BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
				service.onBind(null));
		toasts = shadowOf(app).getShownToasts().size();
	}

	/** Opens an activity as the system would for this intent (the launcher's, for instance). */
	public Activity start(Intent intent) {
		launch(intent, null, -1);
		idle(0);
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
	}

	/** Lets the app run for this long. */
	public void idle(long millis) {
		for (long t = 0; t <= millis; t += 10) {
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(10));
			settle();
			if (each != null) {
				each.run();
			}
			try {
				Thread.sleep(realMillisPerStep);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void settle() {
		boolean changed;
		do {
			ShadowLooper.shadowMainLooper().idle();
			changed = startActivities() | finishActivities();
		} while (changed);
		show();
	}

	/** The permission dialog's answer, as the system hands it back. */
	private void answer(Entry caller, Intent request) {
		String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		int[] results = new int[permissions.length];
		for (int i = 0; i < results.length; i++) {
			boolean allow = !deny.contains(permissions[i]);
			if (allow) {
				shadowOf(app).grantPermissions(permissions[i]);
			}
			results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
			print("permission " + permissions[i] + (allow ? ": allowed" : ": denied"));
		}
		shadowOf(caller.activity).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
	}

	private boolean startActivities() {
		List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
		for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null;) {
			started.add(next);
		}
		shadowOf(app).clearNextStartedActivities();
		Collections.reverse(started);
		Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		for (ShadowActivity.IntentForResult next : started) {
			if (next.intent.getComponent() != null
					&& next.intent.getComponent().getPackageName().equals(app.getPackageName())) {
				launch(next.intent, caller, next.requestCode);
			} else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
				answer(caller, next.intent);
			} else {
				outside.add(next.intent);
				print("started outside the app: " + next.intent);
			}
		}
		return !started.isEmpty();
	}

	private void launch(Intent intent, Entry caller, int requestCode) {
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).activity.getClass() == type) {
					while (stack.size() > i) {
						close(stack.remove(stack.size() - 1));
					}
					break;
				}
			}
		}
		if (!stack.isEmpty() && !top().isFinishing()) {
			stack.get(stack.size() - 1).controller.pause();
		}
		Entry entry = new Entry();
		entry.intent = intent;
		entry.caller = caller;
		entry.requestCode = requestCode;
		entry.controller = Robolectric.buildActivity(type, intent).setup();
		entry.activity = entry.controller.get();
		stack.add(entry);
	}

	private boolean finishActivities() {
		boolean changed = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry entry = stack.get(i);
			if (!entry.activity.isFinishing()) {
				continue;
			}
			boolean wasTop = i == stack.size() - 1;
			stack.remove(i);
			close(entry);
			if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
				shadowOf(entry.caller.activity).receiveResult(entry.intent, shadowOf(entry.activity).getResultCode(),
						shadowOf(entry.activity).getResultIntent());
			}
			if (wasTop && !stack.isEmpty()) {
				stack.get(stack.size() - 1).controller.resume();
			}
			changed = true;
		}
		return changed;
	}

	private void close(Entry entry) {
		entry.controller.pause().stop().destroy();
	}

	/** The views on screen, the dialogs in front first. */
	private List<View> windows() {
		List<View> windows = new ArrayList<View>();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				windows.add(dialogs.get(i).getWindow().getDecorView());
			}
		}
		if (top() != null) {
			windows.add(top().getWindow().getDecorView());
		}
		return windows;
	}

	/** The n-th shown view (from 1) with this id name, looked for in front first. */
	public View find(String idName, int n) {
		for (View window : windows()) {
			for (View view : views(window, new ArrayList<View>())) {
				if (view.isShown() && idName.equals(name(view)) && --n == 0) {
					return view;
				}
			}
		}
		throw new IllegalArgumentException("no view " + idName + " on screen");
	}

	private static List<View> views(View view, List<View> all) {
		all.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views(((ViewGroup) view).getChildAt(i), all);
			}
		}
		return all;
	}

	/** The view's id name; an id the code makes up is named #number. */
	private String name(View view) {
		int id = view.getId();
		if (id == View.NO_ID) {
			return null;
		}
		return id >>> 24 == 0x7f || id >>> 24 == 0x01 ? app.getResources().getResourceEntryName(id) : "#" + id;
	}

	/** A finger's tap: down, 80 ms, up. */
	public void tap(String idName, int n) {
		drag(find(idName, n), 0, 0, 80);
	}

	/** Touches the middle of the view, moves by dx, dy over the hold time and lets go. */
	public void drag(View view, float dx, float dy, long holdMillis) {
		touch(view, view.getWidth() / 2f, view.getHeight() / 2f, dx, dy, holdMillis);
	}

	/** Touches the view at x, y of its own, moves by dx, dy over the hold time and lets go. */
	public void touch(View view, float x, float y, float dx, float dy, long holdMillis) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		x += at[0];
		y += at[1];
		View root = view.getRootView();
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		int steps = dx == 0 && dy == 0 ? 0 : 10;
		for (int i = 1; i <= steps; i++) {
			idle(holdMillis / (steps + 1));
			root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x + dx * i / steps, y + dy * i / steps, 0));
		}
		idle(holdMillis / (steps + 1));
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				x + dx, y + dy, 0));
		// a list performs its click a moment after the finger lifts
		idle(ViewConfiguration.getPressedStateDuration() + 50);
	}

	public void type(String idName, String text) {
		((EditText) find(idName, 1)).setText(text);
		idle(0);
	}

	public void back() {
		View window = windows().get(0);
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0);
	}

	private void print(String line) {
		if (out != null) {
			out.println(line);
		}
	}

	/** Prints the screen when it changed: the activity, its dialogs and the texts shown. */
	private void show() {
		if (shadowOf(app).getShownToasts().size() > toasts) {
			toasts = shadowOf(app).getShownToasts().size();
			print("toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (out == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		text.append(top() == null ? "the app has closed" : top().getClass().getSimpleName()).append('\n');
		List<View> windows = windows();
		Collections.reverse(windows);
		for (View window : windows) {
			if (top() == null || window != top().getWindow().getDecorView()) {
				text.append(" dialog\n");
			}
			for (View view : views(window, new ArrayList<View>())) {
				String name = name(view);
				if (!view.isShown() || view.getHeight() == 0) {
					continue;
				}
				if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
					text.append("  [").append(name == null ? "" : name).append("] ")
							.append(((TextView) view).getText()).append('\n');
				} else if (view instanceof wheelview.WheelView) {
					text.append("  [").append(name).append("] wheel item ")
							.append(((wheelview.WheelView) view).getCurrentItem()).append('\n');
				} else if (name != null && (view.isClickable() || !(view instanceof ViewGroup))) {
					text.append("  [").append(name).append("]\n");
				}
			}
		}
		if (text.toString().equals(screen)) {
			return;
		}
		screen = text.toString();
		out.print("--- screen " + ++screens + ": " + screen);
		if (shots != null && top() != null) {
			screenshot(windows, new File(shots, screens + "-" + top().getClass().getSimpleName() + ".png"));
		}
	}

	private void screenshot(List<View> windows, File file) {
		View base = windows.get(0);
		if (base.getWidth() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View window : windows) {
			canvas.save();
			canvas.translate((base.getWidth() - window.getWidth()) / 2f, (base.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restore();
		}
		file.getParentFile().mkdirs();
		try {
			FileOutputStream png = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			png.close();
		} catch (IOException e) {
			print("screenshot failed: " + e);
		}
	}
}

/*
 * Simulates a phone around the app under Robolectric, so tests drive it with text commands and
 * read the screen as text. run splits a command and exec dispatches it to a helper. settle then
 * drains the main looper and lets opened and closed mirror started and finished activities onto
 * the stack, where show and destroy step each activity through its lifecycle. Toasts,
 * notifications, intents to other apps and alarms are gathered in events and returned with the
 * rendered screen, then cleared. Most commands need an activity, so restart (launch) must come
 * first.
 */
package nl.bellevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.zxing.BarcodeFormat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import nl.bellevik.database.AMCContentProvider;
import nl.bellevik.database.DBHelper;
import nl.bellevik.models.Route;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the phone's part for the app under Robolectric: keeps the activity stack, shows the screen
 * as text and does what a user does (see {@link #run(String)} and the README). It reaches the app
 * only as a phone does: through views, menus, intents, broadcasts, camera frames and passing time.
 * The commands camera and scan need {@code @Config(shadows = Phone.CameraShadow.class)}.
 */
public class Phone {

	/** The phone's camera: Camera.open() gives null while there is none. */
	@Implements(Camera.class)
	public static class CameraShadow extends ShadowCamera {
		/**
		 * open() reads this, so turning the camera off makes later opens give null; a camera
		 * already open is unaffected.
		 */
		static boolean sOn = true;
		/**
		 * Holds the camera last handed out, or null; scan feeds its frames to it, and the Phone
		 * constructor clears it.
		 */
		static Camera sLast;

		@Implementation
		protected static Camera open() {
			return open(0);
		}

		@Implementation
		protected static Camera open(int id) {
			return sLast = sOn ? ShadowCamera.open(id) : null;
		}
	}

	// Without network every connection goes to a closed port
	private static final ProxySelector NETWORK = ProxySelector.getDefault(), NO_NETWORK = ProxySelector.of(new InetSocketAddress("127.0.0.1", 9));
	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/** An activity of the stack; it is made when it first comes on top. */
	private static class Entry {
		final Intent intent;
		/**
		 * The entry that was on top when this one was started for a result, or null; only that
		 * entry receives the result on finish.
		 */
		final Entry caller;
		final int request;
		/**
		 * Null until show builds the activity, and null again after destroy. paused and stopped
		 * record which lifecycle calls were made, so that none is repeated.
		 */
		ActivityController<? extends Activity> c;
		boolean paused, stopped;

		Entry(Intent intent, Entry caller, int request) {
			this.intent = intent;
			this.caller = caller;
			this.request = request;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final List<Entry> stack = new ArrayList<>();
	/**
	 * Intents that resolved to no activity of the app's package; tests read them through
	 * sentToOtherApps.
	 */
	private final List<Intent> sent = new ArrayList<>();
	/**
	 * An identity set, so an equal object made anew counts as new. It holds the notifications and
	 * alarms already reported and the SurfaceViews already given a surface.
	 */
	private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
	/**
	 * Lines gathered by settle, opened and notes during one command; run empties it after building
	 * its output.
	 */
	private final StringBuilder events = new StringBuilder();
	/**
	 * The last alarm summary reported; because it starts at none, no line appears until an alarm
	 * is set.
	 */
	private String shownAlarms = "none";
	private int toasts;
	/**
	 * Virtual milliseconds let pass by wait; now() adds them to the real clock, so alarm times are
	 * compared against phone time.
	 */
	private long waited;
	private Throwable error;

	public Phone() {
		// A list selection is reported once, on layout, as on a phone
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		CameraShadow.sOn = true;
		CameraShadow.sLast = null;
		// Every new phone starts with the network on, which restores the real ProxySelector if an
		// earlier phone replaced it.
		network(true);
		// A new phone runs the app in a new process: its singletons start empty, its provider anew
		try {
			// Nulls DBHelper's static instance field by reflection; if the field is missing, this
			// surfaces as an IllegalStateException.
			Field helper = DBHelper.class.getDeclaredField("instance");
			helper.setAccessible(true);
			helper.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		Robolectric.setupContentProvider(AMCContentProvider.class, AMCContentProvider.AUTHORITY);
		ImageLoader.getInstance().destroy();
		// onCreate runs again on the same Application object, after the provider is registered and
		// the image loader destroyed.
		app.onCreate();
		Route.getInstance(app).clearRoute();
		Route.getInstance(app).setLastSwipingPosition(0);
	}

	/** Opens the manifest's launcher activity and returns the screen. */
	public String launch() {
		return run("restart");
	}

	/** Does one command and returns a message, if any, the screen and what happened meanwhile. */
	public String run(String command) {
		// Splits off only the first word: 'item list 1' gives item and 'list 1'.
		String[] w = command.trim().split("\\s+", 2);
		String message;
		error = null;
		try {
			message = exec(w[0], w.length > 1 ? w[1] : "");
			// Settling after each command lets started activities, dialogs and toasts appear in
			// the returned screen.
			settle();
		} catch (Throwable t) {
			error = t;
			message = describe(t);
			// After a throw the stack is still settled, so the screen shows what the crash left; a
			// second throw is added to the message.
			try {
				settle();
			} catch (Throwable again) {
				message += "\n" + describe(again);
			}
		}
		String out = (message == null ? "" : message + "\n") + screen() + notes();
		events.setLength(0);
		return out;
	}

	/** Does the commands in turn and returns the last output; fails on one the screen can't take or the app throws on. */
	public String runAll(String... commands) {
		String out = "";
		for (String command : commands) {
			out = run(command);
			// A screen output starts with == or '(no screen'. Any message from exec comes first
			// and so fails the command, except for camera, network and boot, which always answer
			// with one. Because && binds before ||, a thrown error fails any command.
			if (error != null || !out.startsWith("==") && !out.startsWith("(no screen") && !command.matches("(camera|network|boot).*")) {
				throw new AssertionError("'" + command + "' failed:\n" + out, error);
			}
		}
		return out;
	}

	/** The current activity's views and the dialog on top of it. */
	public String screen() {
		Activity a = current();
		if (a == null) {
			return "(no screen of the app; 'restart' opens it)\n";
		}
		StringBuilder sb = new StringBuilder("== " + a.getClass().getSimpleName() + ": " + a.getTitle() + "\n");
		render(sb, a.getWindow().getDecorView(), false);
		Dialog d = dialog();
		if (d != null) {
			sb.append("-- dialog").append(d instanceof AlertDialog ? " " + d.getClass().getSimpleName() : "").append('\n');
			render(sb, d.getWindow().getDecorView(), true);
		}
		return sb.toString();
	}

	/** The activity on top, or null when none of the app's is open. */
	public Activity current() {
		// An entry counts only once it is built, so an entry still waiting for show gives null.
		return stack.isEmpty() || stack.get(stack.size() - 1).c == null ? null : stack.get(stack.size() - 1).c.get();
	}

	/** The dialog showing on top of the current activity, or null. */
	public Dialog dialog() {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		// Scans Robolectric's shown-dialog list from the end and takes the first dialog that still
		// shows and belongs to the current activity.
		for (int i = all.size() - 1; i >= 0; i--) {
			Context c = all.get(i).getContext();
			// A dialog's context may wrap its activity, so wrappers are peeled until an Activity
			// or a plain context is reached.
			while (c instanceof ContextWrapper && !(c instanceof Activity)) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (all.get(i).isShowing() && c == current()) {
				return all.get(i);
			}
		}
		return null;
	}

	/** Intents that no activity of the app handles (calendar, dialler), as sent. */
	public List<Intent> sentToOtherApps() {
		return sent;
	}

	/** The notifications in the status bar. */
	public List<Notification> notifications() {
		return shadowOf(notificationManager).getAllNotifications();
	}

	/** The alarms set and not yet gone off. */
	public List<ScheduledAlarm> alarms() {
		return shadowOf(alarmManager).getScheduledAlarms();
	}

	/** The phone's clock: real time plus the time let pass with wait. */
	public long now() {
		return System.currentTimeMillis() + waited;
	}

	/** What the app threw during the last command, or null. */
	public Throwable lastError() {
		return error;
	}

	private String exec(String command, String rest) throws Exception {
		// The rest splits again into a target and its argument: 'type name hello world' gives name
		// and 'hello world'.
		String[] p = rest.split("\\s+", 2);
		Activity a = current();
		// These commands act on the phone rather than on a screen, so they run with no activity
		// open.
		if (a == null && !Set.of("wait", "camera", "network", "notification", "boot", "restart").contains(command)) {
			return "no screen open";
		}
		// A view is looked up for every command, even where p[0] isn't a view name; only type,
		// item and page use the result.
		View v = a == null ? null : find(p[0]);
		switch (command) {
		case "tap":
			return tap(rest);
		case "type":
			if (!(v instanceof EditText)) {
				return "no text field " + p[0] + " on screen";
			}
			v.requestFocus();
			((EditText) v).setText(p.length > 1 ? p[1] : "");
			return null;
		case "item":
			if (!(v instanceof AdapterView<?> list) || Integer.parseInt(p[1]) >= list.getCount()) {
				return "no list " + p[0] + " with item " + p[1] + " on screen";
			}
			int n = Integer.parseInt(p[1]);
			// A list's children start at the first visible position: with 2 first visible, item 3
			// is child 1. An item off screen gets a view from the adapter instead.
			View item = list.getChildAt(n - list.getFirstVisiblePosition());
			list.performItemClick(item != null ? item : list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
			return null;
		case "page":
			if (!(v instanceof ViewPager)) {
				return "no pager " + p[0] + " on screen";
			}
			((ViewPager) v).setCurrentItem(Integer.parseInt(p[1]), false);
			return null;
		case "back":
			// Back goes to a showing dialog first, as on a phone.
			if (dialog() != null) {
				dialog().onBackPressed();
			} else {
				a.onBackPressed();
			}
			return null;
		case "up":
			ActionBar bar = a.getActionBar();
			if (bar == null || !bar.isShowing() || (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) == 0) {
				return "no up button on screen";
			}
			// Up is sent as the android.R.id.home menu item.
			shadowOf(a).clickMenuItem(android.R.id.home);
			return null;
		case "menu":
			ActionMenuView menuView = first(a.getWindow().getDecorView(), ActionMenuView.class);
			Menu menu = menuView == null ? null : menuView.getMenu();
			// Resolves the id name to the app's resource id, which is 0 when unknown; a hidden
			// item counts as absent.
			int id = a.getResources().getIdentifier(rest, "id", a.getPackageName());
			if (menu == null || id == 0 || menu.findItem(id) == null || !menu.findItem(id).isVisible()) {
				return "no menu item " + rest;
			}
			menu.performIdentifierAction(id, 0);
			return null;
		case "nav":
			Spinner nav = nav(a.getWindow().getDecorView());
			if (nav == null) {
				return "no navigation list on screen";
			}
			nav.setSelection(Integer.parseInt(rest));
			return null;
		case "date":
		case "time":
		case "number":
			// date takes a 1-based month, so month 12 becomes 11 for updateDate. After the values
			// are set, the positive button is pressed so that the dialog delivers them, as a user
			// confirming would.
			int[] x = Arrays.stream(rest.split("\\s+")).mapToInt(Integer::parseInt).toArray();
			Dialog d = dialog();
			NumberPicker picker = d == null ? null : first(d.getWindow().getDecorView(), NumberPicker.class);
			if (command.equals("date") && d instanceof DatePickerDialog date) {
				date.updateDate(x[0], x[1] - 1, x[2]);
			} else if (command.equals("time") && d instanceof TimePickerDialog time) {
				time.updateTime(x[0], x[1]);
			} else if (command.equals("number") && d instanceof AlertDialog && picker != null) {
				picker.setValue(x[0]);
			} else {
				return "no " + command + " picker open";
			}
			((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			return null;
		case "wait":
			pass(Long.parseLong(rest));
			return null;
		case "scan":
			return scan(rest);
		case "camera":
			CameraShadow.sOn = rest.equals("on");
			return "camera " + (CameraShadow.sOn ? "on" : "off");
		case "network":
			network(rest.equals("on"));
			return "network " + (rest.equals("on") ? "on" : "off");
		case "notification":
			StatusBarNotification latest = null;
			for (StatusBarNotification s : notificationManager.getActiveNotifications()) {
				// Keeps the newest notification by post time; on equal times the one listed later
				// wins.
				latest = latest == null || s.getPostTime() >= latest.getPostTime() ? s : latest;
			}
			if (latest == null) {
				return "no notification";
			}
			// An auto-cancel notification is removed before its intent is sent.
			if ((latest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
				notificationManager.cancel(latest.getTag(), latest.getId());
			}
			latest.getNotification().contentIntent.send();
			return null;
		case "boot":
			closeAll();
			// Alarms are copied before cancelling, since cancel changes the scheduled list. The
			// restarted phone keeps no alarms, and the receivers for boot completed may set them
			// again.
			for (ScheduledAlarm alarm : new ArrayList<>(alarms())) {
				alarmManager.cancel(alarm.operation);
			}
			broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			return "the phone restarted";
		case "restart":
			closeAll();
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			String launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
			stack.add(new Entry(main.setComponent(new ComponentName(app, launcher)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1));
			show(null);
			return null;
		default:
			return "unknown command " + command;
		}
	}

	private String tap(String name) {
		View v = find(name);
		if (v == null) {
			return "no view " + name + " on screen";
		}
		// A touch goes to the nearest clickable view
		while (!v.isClickable() && v.getParent() instanceof View parent) {
			v = parent;
		}
		// Enabled is checked on the view that would take the click, not on the one named.
		if (!v.isEnabled()) {
			return name + " is disabled";
		}
		v.performClick();
		return null;
	}

	/** The camera sees a QR code holding text, in a preview frame. */
	private String scan(String text) throws Exception {
		Camera camera = CameraShadow.sLast;
		// Frames go only to a camera opened through CameraShadow that is unreleased and
		// previewing.
		if (camera == null || shadowOf(camera).isReleased() || !shadowOf(camera).isPreviewing()) {
			return "no camera preview running";
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code fills the frame, centred on white; NV21: a luminance byte per pixel, then the chroma at grey
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// An NV21 frame holds width×height luminance bytes plus half that again of chroma: 640×480
		// gives 307200 + 153600 = 460800 bytes. Filling with 128 leaves the chroma neutral.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int i = 0; i < size.width * size.height; i++) {
			// Pixel i lies at x = i % width, y = i / width; a dark module gives luminance 0 and a
			// light one 255.
			frame[i] = (byte) (code.get(i % size.width, i / size.width) ? 0 : 255);
		}
		shadowOf(camera).invokePreviewCallback(frame);
		return null;
	}

	private void network(boolean on) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// Connectivity checks see either a connected Wi-Fi network or none, and connections that
		// consult the default ProxySelector follow the same switch.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? info : null);
		ProxySelector.setDefault(on ? NETWORK : NO_NETWORK);
	}

	/** Delivers a broadcast to the manifest's receivers for it. */
	private void broadcast(Intent intent) throws Exception {
		// Each receiver is made by its no-argument constructor and called directly with the
		// application context, once per broadcast.
		for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
		}
	}

	/** Lets ms pass: the main thread runs, background threads get real time, alarms that fall due go off. */
	private void pass(long ms) throws Exception {
		// Time passes in at most 50 steps of at least 100 ms each, with real sleep capped at 100
		// ms per step and 3000 ms per call. wait 3000 gives 30 steps of 100 ms, each sleeping 100
		// ms. wait 60000 gives 50 steps of 1200 ms, and only the first 30 sleep.
		long step = Math.max(100, ms / 50), sleep = 3000;
		for (long done = 0; done < ms; done += step) {
			// The last step takes what remains: 250 ms gives steps of 100, 100 and 50.
			long d = Math.min(step, ms - done), nap = Math.min(sleep, Math.min(d, 100));
			Thread.sleep(nap);
			sleep -= nap;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(d));
			waited += d;
			for (ScheduledAlarm alarm : new ArrayList<>(alarms())) {
				// An alarm is due when its trigger time is at or before the phone's clock. It is
				// cancelled before its broadcast, so a receiver that sets it again keeps the new
				// alarm.
				if (alarm.operation != null && alarm.triggerAtTime <= now()) {
					alarmManager.cancel(alarm.operation);
					broadcast(shadowOf(alarm.operation).getSavedIntent());
				}
			}
			// Settling at every step lets activities started by an alarm or by the looper come up
			// before more time passes.
			settle();
		}
	}

	/** Runs what is due on the main thread, opening and closing activities, until all is still. */
	private void settle() throws Exception {
		// Runs at most 20 rounds; a chain of activities that keeps starting others stops there.
		for (int round = 0; round < 20; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			surfaces();
			// both run: the app may have started one activity and finished another
			if (!opened() & !closed()) {
				break;
			}
		}
		// Only the latest toast's text is reported, even if several were shown since the last
		// check.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			events.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		for (Notification n : notifications()) {
			// Each notification object is reported the first time it is seen, by identity.
			if (seen.add(n)) {
				events.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
						.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
			}
		}
	}

	/** Puts the activities the app started on the stack, as their flags say. */
	private boolean opened() throws Exception {
		List<IntentForResult> started = new ArrayList<>();
		// Robolectric hands back the most recent start first; inserting each one at the front
		// restores the order in which they were started.
		for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null;) {
			started.add(0, r);
		}
		// The next settle round then sees only activities started since.
		shadowOf(app).clearNextStartedActivities();
		// top is the entry on top before these starts: it is the caller for any start for result,
		// and the one show covers.
		Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1), last = null;
		for (IntentForResult r : started) {
			ResolveInfo info = app.getPackageManager().resolveActivity(r.intent, 0);
			if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
				sent.add(r.intent);
				events.append("sent to another app: ").append(describe(r.intent)).append('\n');
				continue;
			}
			String name = info.activityInfo.name;
			int flags = r.intent.getFlags();
			if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
				closeAll();
			}
			Entry same = null;
			for (Entry e : stack) {
				// Keeps the last match, which is the highest entry of that class.
				same = e.intent.getComponent().getClassName().equals(name) ? e : same;
			}
			// REORDER_TO_FRONT moves the existing entry to the top and, if it is built, hands it
			// the intent through newIntent instead of making another.
			if (same != null && (flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
				stack.remove(same);
				stack.add(last = same);
				if (same.c != null) {
					same.c.newIntent(r.intent);
				}
				continue;
			}
			// CLEAR_TOP pops and destroys entries down to and including the existing one; a new
			// entry then takes its place.
			while (same != null && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.contains(same)) {
				destroy(stack.remove(stack.size() - 1));
			}
			// A requestCode of 0 or more marks a start for result, so the entry keeps top as its
			// caller. The intent is copied with the resolved class set.
			stack.add(last = new Entry(new Intent(r.intent).setComponent(new ComponentName(app, name)), r.requestCode >= 0 ? top : null, r.requestCode));
		}
		// show runs once, for the final top; top is passed only if no flag removed it.
		if (last != null && last != top) {
			show(stack.contains(top) ? top : null);
		}
		// True even when every start went to another app, so settle runs one more round.
		return !started.isEmpty();
	}

	/** Takes finished activities off the stack; the one below comes back, with the result if it asked for one. */
	private boolean closed() throws Exception {
		boolean any = false;
		for (Entry e : new ArrayList<>(stack)) {
			if (e.c == null || !e.c.get().isFinishing()) {
				continue;
			}
			any = true;
			// Only a finished top entry brings back the one below; an entry that finishes from
			// lower down just goes.
			boolean top = e == stack.get(stack.size() - 1);
			stack.remove(e);
			if (!e.paused) {
				e.c.pause();
				e.paused = true;
			}
			Entry below = top && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
			// The entry below is restarted, then handed the result, then resumed by show.
			if (below != null && below.stopped) {
				below.c.restart();
				below.stopped = false;
			}
			// The result goes back only while the caller is still on the stack and built; the code
			// and data are the finished activity's setResult values.
			if (e.caller != null && e.caller.c != null && stack.contains(e.caller)) {
				Activity done = e.c.get();
				shadowOf(e.caller.c.get()).callOnActivityResult(e.request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
			if (below != null) {
				show(null);
			}
			destroy(e);
		}
		return any;
	}

	/** Brings the top of the stack to the front; the one it covers pauses, then stops or, without history, goes. */
	private void show(Entry below) throws Exception {
		Entry e = stack.get(stack.size() - 1);
		// The covered entry pauses before the new top is built or resumed.
		if (below != null && !below.paused) {
			below.c.pause();
			below.paused = true;
		}
		if (e.c == null) {
			e.c = Robolectric.buildActivity(Class.forName(e.intent.getComponent().getClassName()).asSubclass(Activity.class), e.intent);
			try {
				// setup takes a new activity through create, start and resume until it is visible.
				e.c.setup();
			} catch (RuntimeException crash) {
				// A crash while building leaves no half-made entry on the stack, and run reports
				// the throw.
				stack.remove(e);
				throw crash;
			}
		} else if (e.paused) {
			if (e.stopped) {
				e.c.restart();
			}
			e.c.resume();
		}
		e.paused = e.stopped = false;
		// An entry started with NO_HISTORY is destroyed as soon as another covers it.
		if (below != null && (below.intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
			stack.remove(below);
			destroy(below);
		} else if (below != null && !e.c.get().getWindow().isFloating()) {
			below.c.stop();
			below.stopped = true;
		}
	}

	private void destroy(Entry e) {
		if (e.c != null) {
			// Each earlier lifecycle step runs only if it has not been done yet, so destroy fits
			// an entry in any state.
			if (!e.paused) {
				e.c.pause();
			}
			if (!e.stopped) {
				e.c.stop();
			}
			e.c.destroy();
			e.c = null;
		}
	}

	private void closeAll() {
		while (!stack.isEmpty()) {
			destroy(stack.remove(stack.size() - 1));
		}
	}

	/** Gives the surfaces that views ask for (the camera preview's holder callbacks run). */
	private void surfaces() {
		if (current() != null) {
			for (View v : visible(current().getWindow().getDecorView(), new ArrayList<>())) {
				// A SurfaceView gets its surface once, the first time it is visible; a width or
				// height of 0 before layout is reported as 1.
				if (v instanceof SurfaceView s && seen.add(s)) {
					// The callbacks are copied first, since one may add or remove callbacks when
					// it is called.
					for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(s).getFakeSurfaceHolder().getCallbacks())) {
						callback.surfaceCreated(s.getHolder());
						callback.surfaceChanged(s.getHolder(), PixelFormat.OPAQUE, Math.max(1, s.getWidth()), Math.max(1, s.getHeight()));
					}
				}
			}
		}
	}

	/** The visible views under v in tree order; a list keeps its items, a pager shows its current page. */
	private static List<View> visible(View v, List<View> out) {
		if (v.getVisibility() == View.VISIBLE) {
			out.add(v);
			// Children of lists and pickers are left out: list items are shown through items() and
			// picker values through value().
			if (v instanceof ViewGroup g && !(v instanceof AdapterView || v instanceof DatePicker || v instanceof TimePicker || v instanceof NumberPicker)) {
				for (int i = 0; i < g.getChildCount(); i++) {
					// Of a pager's children, only the current page and decor views are walked.
					if (!(g instanceof ViewPager pager) || isPage(pager, g.getChildAt(i))) {
						visible(g.getChildAt(i), out);
					}
				}
			}
		}
		return out;
	}

	private static boolean isPage(ViewPager pager, View child) {
		try {
			ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
			// The child's page position is private in ViewPager.LayoutParams, so it is read by
			// reflection.
			java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
			position.setAccessible(true);
			return lp.isDecor || position.getInt(lp) == pager.getCurrentItem();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The visible view with this id name, or else this text (or description); in the dialog on top first. */
	private View find(String name) {
		List<View> roots = new ArrayList<>();
		// The dialog's views are searched first, so 'tap OK' hits the dialog's button before any
		// view of the activity.
		if (dialog() != null) {
			roots.add(dialog().getWindow().getDecorView());
		}
		roots.add(current().getWindow().getDecorView());
		for (View root : roots) {
			View byText = null;
			for (View v : visible(root, new ArrayList<>())) {
				// A TextView's own text is compared when it has any; otherwise the content
				// description is.
				CharSequence text = v instanceof TextView t && t.length() > 0 ? t.getText() : v.getContentDescription();
				// An id name match wins at once. A text match, ignoring case and surrounding
				// space, counts only if no view of this root has that id name.
				if (name.equals(idName(v))) {
					return v;
				} else if (byText == null && text != null && name.equalsIgnoreCase(text.toString().trim())) {
					byText = v;
				}
			}
			if (byText != null) {
				return byText;
			}
		}
		return null;
	}

	private static String idName(View v) {
		try {
			// A view without an id, or with one whose top byte is 0 as generated ids have, has no
			// name; an id the resources don't know also gives null.
			return v.getId() == View.NO_ID || (v.getId() >>> 24) == 0 ? null : v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static <T> T first(View root, Class<T> type) {
		return visible(root, new ArrayList<>()).stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
	}

	/** The action bar's list navigation. */
	private static Spinner nav(View decor) {
		// Ids whose top byte is 0x7f belong to the app's own resources, so the first visible
		// Spinner the app didn't declare is taken as the action bar's.
		return visible(decor, new ArrayList<>()).stream().filter(v -> v instanceof Spinner && (v.getId() >>> 24) != 0x7f).map(Spinner.class::cast)
				.findFirst().orElse(null);
	}

	/** A line for each visible view with an id of the app, or with a platform id in the content or a dialog. */
	private void render(StringBuilder sb, View root, boolean inDialog) {
		// The navigation spinner is looked for only in the activity, never in a dialog.
		Spinner nav = inDialog ? null : nav(root);
		for (View v : visible(root, new ArrayList<>())) {
			boolean picker = v instanceof NumberPicker || v instanceof DatePicker || v instanceof TimePicker;
			String name = idName(v) == null && picker ? v.getClass().getSimpleName() : idName(v), value = value(v);
			// own means the id is the app's. widget means a leaf, list, pager or picker, so
			// platform layout containers are skipped.
			boolean own = (v.getId() >>> 24) == 0x7f, widget = !(v instanceof ViewGroup) || v instanceof AdapterView || v instanceof ViewPager || picker;
			if (v == nav) {
				sb.append("  nav:").append(items(nav, " ")).append('\n');
			} else if (name != null && (own || (inDialog || inContent(v)) && widget && !value.isEmpty())) {
				sb.append("  ").append(name).append(value.isEmpty() ? "" : ": " + value).append('\n');
			}
		}
	}

	private static boolean inContent(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View parent ? parent : null) {
			if (p.getId() == android.R.id.content) {
				return true;
			}
		}
		return false;
	}

	private static String value(View v) {
		String s;
		if (v instanceof AdapterView<?> list) {
			// For example, four items give '4 items' followed by a line per item, indented four
			// spaces; one item gives '1 item'.
			s = list.getCount() == 0 ? "(empty)" : list.getCount() + (list.getCount() == 1 ? " item" : " items") + items(list, "\n    ");
		} else if (v instanceof ViewPager p) {
			CharSequence title = p.getAdapter() == null ? null : p.getAdapter().getPageTitle(p.getCurrentItem());
			s = p.getAdapter() == null ? "" : "page " + p.getCurrentItem() + " of " + p.getAdapter().getCount() + (title != null ? " (" + title + ")" : "");
		} else if (v instanceof CompoundButton b) {
			s = (b.isChecked() ? "[x] " : "[ ] ") + b.getText();
		} else if (v instanceof EditText e) {
			s = "[" + e.getText() + "]" + (e.length() == 0 && e.getHint() != null ? " (" + e.getHint() + ")" : "");
		} else if (v instanceof TextView t && t.length() > 0) {
			s = t.getText().toString();
		} else if (v instanceof ProgressBar b) {
			s = b.isIndeterminate() ? "(busy)" : b.getProgress() + "/" + b.getMax();
		} else if (v instanceof NumberPicker n) {
			s = n.getValue() + " (" + n.getMinValue() + ".." + n.getMaxValue() + ")";
		} else if (v instanceof DatePicker d) {
			s = String.format("%d-%02d-%02d", d.getYear(), d.getMonth() + 1, d.getDayOfMonth());
		} else if (v instanceof TimePicker t) {
			s = String.format("%02d:%02d", t.getHour(), t.getMinute());
		} else {
			s = v.getContentDescription() == null ? "" : "(" + v.getContentDescription() + ")";
		}
		// Any error set on a text view is appended after two spaces and a '!'.
		if (v instanceof TextView t && t.getError() != null) {
			s += "  ! " + t.getError();
		}
		// Only a list keeps its line breaks; every other value is folded onto one line.
		return (v instanceof AdapterView ? s : oneLine(s)) + (v.isEnabled() ? "" : " (disabled)");
	}

	/** A list's items with their positions, each its visible texts; the selected one of a spinner starred. */
	private static String items(AdapterView<?> list, String separator) {
		StringBuilder sb = new StringBuilder();
		// Every adapter position is rendered, each by a fresh getView, not only the rows on
		// screen.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			String star = list instanceof Spinner && i == list.getSelectedItemPosition() ? "*" : "";
			sb.append(separator).append(star).append(i).append(": ").append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/**
	 * Gives the non-empty texts of the item's visible views in tree order, joined by ' | ', so a
	 * row with a title and a date text gives 'title | date'.
	 */
	private static String texts(View item) {
		List<String> texts = new ArrayList<>();
		for (View v : visible(item, new ArrayList<>())) {
			if (v instanceof TextView t && t.length() > 0) {
				texts.add(oneLine(t.getText()));
			}
		}
		return String.join(" | ", texts);
	}

	private static String oneLine(Object text) {
		// The whitespace around each line break becomes ' / ': 'a \n b' gives 'a / b'.
		return String.valueOf(text).trim().replaceAll("\\s*\n\\s*", " / ");
	}

	/** The toasts, intents to other apps and notifications since the last command, and the alarms when set or gone. */
	private String notes() {
		TreeSet<String> set = new TreeSet<>();
		boolean fresh = false;
		// fresh turns true for any alarm object not seen before, so an alarm set again at the same
		// time is still reported.
		for (ScheduledAlarm alarm : alarms()) {
			fresh |= seen.add(alarm);
			Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
			// Each alarm shows the target's simple class name, or the intent itself (null when
			// there is no operation) when it names no component.
			set.add(TIME.format(new Date(alarm.triggerAtTime)) + " "
					+ (intent != null && intent.getComponent() != null ? intent.getComponent().getClassName().replaceAll(".*\\.", "") : intent));
		}
		String alarms = set.isEmpty() ? "none" : String.join(", ", set);
		// The summary line appears when an alarm is new or the set has changed; for example, the
		// last alarm going off turns it to none.
		if (fresh || !alarms.equals(shownAlarms)) {
			events.append("alarms: ").append(shownAlarms = alarms).append('\n');
		}
		return events.toString();
	}

	private static String describe(Intent intent) {
		StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
		sb.append(intent.getType() != null ? " type=" + intent.getType() : "").append(intent.getData() != null ? " data=" + intent.getData() : "");
		// Extras are listed in key order; a Long above 10^12 is taken as epoch milliseconds and
		// formatted by TIME.
		for (String key : intent.getExtras() == null ? Set.<String>of() : new TreeSet<>(intent.getExtras().keySet())) {
			Object value = intent.getExtras().get(key);
			sb.append(' ').append(key).append('=').append(value instanceof Long l && l > 1000000000000L ? TIME.format(new Date(l)) : oneLine(value));
		}
		return sb.toString();
	}

	/** The app's exception: its message and the app's frame it came from. */
	private static String describe(Throwable t) {
		// Goes to the innermost cause; the check against t itself stops at a cause that is its
		// own.
		while (t.getCause() != null && t.getCause() != t) {
			t = t.getCause();
		}
		String frame = "";
		for (StackTraceElement e : t.getStackTrace()) {
			// Keeps the first frame in a nl.bellevik class other than Phone or its nested classes.
			if (frame.isEmpty() && e.getClassName().startsWith("nl.bellevik.") && !e.getClassName().startsWith(Phone.class.getName())) {
				frame = " at " + e;
			}
		}
		return "! " + t + frame;
	}
}

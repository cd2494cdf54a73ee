package com.bit.communityOwner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.stub.board.Board;
import com.bit.stub.board.Boards;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sipphone.sdk.DoorPhone;
import com.sipphone.sdk.SipCoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The start: runs the app as Android starts it (the manifest's Application class, then its launcher activity) under
 * Robolectric, with the backend stand-in on this machine and the environment setting pointed at it; -Dactivity names an
 * exported activity of the manifest to start instead (as `am start -n` does). The app is installed with the permissions
 * that its manifest asks for granted, the services it starts are created and started, and its clock runs during a wait.
 * Follows the actions file named by -Dactions (one action a line: click id-or-text, long id-or-text - a tap lands as a
 * finger's, on the view's listener or what is under its centre (a view that takes no touch hands it on to the first
 * under it that does), not on a view that is not shown, not enabled, not on the screen or not on top there, a text
 * link named by its own text; type id-or-label text, sms id-or-label - the last verification code sent, item listId n
 * - a tap on row n, drag listId from to, scroll id-or-text - brings the view onto the screen, scroll listId n - row n
 * of the list, back - to the dialog or popup showing, else the activity, wait ms, shot file.png - with the dialogs and
 * popups showing, text, push json - the user taps a pushed notification with those extras, wheel [tag] value - a
 * swipe turns the shown wheel to a value it holds, open class - an exported activity, as `am start -n`), printing each
 * new screen's activity and the text on the screen (a WebView's address and the page that a stand-in serves there),
 * the dialogs and popups over it, each toast shown and the intents that leave for another app. Run by
 * `mvn -Pstart test`.
 * Device actions: ring n - the seeded door phone n calls the signed-in user (what it reports is printed as it changes),
 * away board / near board - a door or lift board leaves Bluetooth range or comes back, install package - another app
 * on the phone (StandIn.install: WeChat, com.tencent.mm). A board's openings and the remote opens, door and lift
 * records and lift calls that reach a backend stand-in are printed as they happen. A second backend stand-in on its
 * own port is the environment list's other entry ("stand-in 2").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private int toasts;
    private BackendServer other;
    private final Map<String, String> rung = new HashMap<>();
    private Bitmap screen;
    private final Map<String, Integer> looked = new HashMap<>();

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in at " + StandIn.pointApp().url());
        other = StandIn.second();
        System.out.println("backend stand-in 2 at " + other.url());
        devices();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        String activity = System.getProperty("activity", "");
        if (activity.isEmpty()) {
            open(pm.getLaunchIntentForPackage(app.getPackageName()), -1);
        } else {
            amStart(activity);
        }
        String file = System.getProperty("actions", "");
        List<String> lines = file.isEmpty() ? Collections.<String>emptyList()
                : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] a = line.trim().split("\\s+", 3);
            if (a[0].isEmpty() || a[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (a[0]) {
                case "click": tap(line.trim().substring(6).trim(), false); break;
                case "long": tap(line.trim().substring(5).trim(), true); break;
                case "type": field(view(a[1])).setText(a.length > 2 ? a[2] : ""); break;
                case "sms": {
                    com.google.gson.JsonArray codes = (BaseApplication.getBaseUrl().equals(other.url()) ? other : StandIn.server()).table("codes");
                    field(view(a[1])).setText(codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString());
                    break;
                }
                case "item": item(view(a[1]), Integer.parseInt(a[2])); break;
                case "back": back(); break;
                case "push": System.out.println(JPushInterface.openNotification(RuntimeEnvironment.getApplication(), a.length > 2 ? a[1] + " " + a[2] : a[1]) ? "notification tapped" : "push is off"); break;
                case "wait": pass(Long.parseLong(a[1])); break;
                case "drag": {
                    String[] n = a[2].split("\\s+");
                    drag((RecyclerView) view(a[1]), Integer.parseInt(n[0]), Integer.parseInt(n[1]));
                    break;
                }
                case "scroll": {
                    // A row number follows a list's id; else the rest of the line names the view, as click's does.
                    boolean n = a.length > 2 && a[2].matches("\\d+");
                    View v = view(n ? a[1] : line.trim().substring(6).trim());
                    if (n && (v instanceof RecyclerView || v instanceof AbsListView)) {
                        v = row(v, Integer.parseInt(a[2]));
                    }
                    // A pager turns to the page that holds the view, as a finger's swipe does.
                    for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
                        if (p.getParent() instanceof ViewPager) {
                            ViewPager pager = (ViewPager) p.getParent();
                            pager.setCurrentItem(pager.getCurrentItem() + Math.round((float) (p.getLeft() - pager.getScrollX()) / pager.getWidth()), false);
                        }
                    }
                    v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                    break;
                }
                case "shot": shot(a[1]); break;
                case "text": print(); break;
                case "ring": ring(a[1]); break;
                case "away": case "near": Boards.ofDevice(a[1]).inRange = a[0].equals("near"); break;
                case "install": StandIn.install(a[1]); break;
                case "wheel": wheel(a.length > 2 ? a[1] : null, a.length > 2 ? a[2] : a[1]); break;
                case "open":
                    try {
                        amStart(a[1]);
                    } catch (SecurityException | PackageManager.NameNotFoundException e) {
                        System.out.println("not started: " + e.getMessage());
                    }
                    break;
                default: System.out.println("unknown action " + a[0]);
            }
            settle();
            doorPhones();
            devices();
            if (top().isFinishing() || shadowOf(top()).isTaskMovedToBack()) {
                System.out.println("[the app has left]");
            }
        }
        if (!top().isFinishing()) {
            print();
        }
    }

    /**
     * Lets ms of the app's time pass, 10 ms a step as real time passes, so the stand-ins' replies come in meanwhile and
     * what the app starts opens in time; the screen's frames are drawn meanwhile.
     */
    private void pass(long ms) throws Exception {
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
            settle();
            devices();
            frame();
        }
    }

    /** A finger holds the list's row from until it is dragged, moves it past the row to in steps, and lifts. */
    private void drag(RecyclerView list, int from, int to) {
        View a = list.findViewHolderForAdapterPosition(from).itemView, b = list.findViewHolderForAdapterPosition(to).itemView;
        // The row goes past the target's far edge, where ItemTouchHelper swaps them.
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        float y2 = b.getTop() + b.getHeight() / 2f + Math.signum(to - from) * a.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (y2 - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y2, 0));
    }

    /** Creates and starts a service of the manifest that the app started, destroys one it stopped (binds: StandIn). */
    private void services() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo r = app.getPackageManager().resolveService(i, 0);
            if (r == null) {
                continue;
            }
            ServiceController<? extends Service> s = services.get(r.serviceInfo.name);
            if (s == null) {
                s = Robolectric.buildService(Class.forName(r.serviceInfo.name).asSubclass(Service.class), i).create();
                services.put(r.serviceInfo.name, s);
                System.out.println("[service created] " + r.serviceInfo.name);
            }
            s.withIntent(i).startCommand(0, ++startId);
        }
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            ResolveInfo r = app.getPackageManager().resolveService(i, 0);
            ServiceController<? extends Service> s = r == null ? null : services.remove(r.serviceInfo.name);
            if (s != null) {
                s.destroy();
                System.out.println("[service destroyed] " + r.serviceInfo.name);
            }
        }
    }

    /**
     * Taps (or long-presses) as a finger at x, y of the view's window does: the view, else its nearest ancestor that
     * listens; a list's row goes to the list's item listener, else to the row itself.
     */
    private static void press(View v, float x, float y, boolean longPress) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int n = list.getPositionForView(p);
                if (!longPress && list.performItemClick(p, n, list.getItemIdAtPosition(n))) {
                    return;
                }
                if (longPress && list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, p, n, list.getItemIdAtPosition(n));
                    return;
                }
            }
            if (longPress ? p.isLongClickable() : p.isClickable()) {
                if (!p.isEnabled()) {
                    System.out.println("not enabled: it takes no tap");
                    return;
                }
                if (longPress) {
                    p.performLongClick();
                } else {
                    p.performClick();
                }
                return;
            }
        }
        // No listener holds it: the finger lands on what is under it there (a field of a plate's row, say).
        if (!finger(v.getRootView(), x, y, longPress)) {
            System.out.println("nothing listens there");
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(c, intent).setup();
        stack.add(opened);
        requestCodes.add(requestCode);
        intents.add(intent);
        settle();
        if (top() == opened.get()) {
            print();
        }
    }

    /** Idles the looper, opens what the screens started and closes what they finished, handing results back. */
    private void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            services();
            ShadowActivity top = shadowOf(top());
            // Each start is recorded once for the app and once (with its request code) for the activity that made it.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = next == null ? null : top.getNextStartedActivityForResult();
            if (next != null && inApp(next)) {
                open(next, forResult != null && forResult.intent.filterEquals(next) ? forResult.requestCode : -1);
                continue;
            }
            if (next != null) {
                System.out.println("[to another app] " + next.getAction() + (next.getData() != null ? " " + next.getData() : "")
                        + (next.getComponent() != null ? " " + next.getComponent().flattenToShortString() : ""));
                continue;
            }
            if (top().isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                int code = requestCodes.remove(requestCodes.size() - 1);
                Intent started = intents.remove(intents.size() - 1);
                ShadowActivity s = shadowOf(done.get());
                done.pause().stop().destroy();
                if (code >= 0) {
                    shadowOf(top()).receiveResult(started, s.getResultCode(), s.getResultIntent());
                }
                // A screen under it that has finished meanwhile is closed in the next round, not shown.
                if (!top().isFinishing()) {
                    stack.get(stack.size() - 1).resume();
                    print();
                }
                continue;
            }
            return;
        }
    }

    private View view(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier reads a number as the id itself: a label such as a floor is looked up by its text.
        int id = name.matches("-?\\d+") ? 0 : app.getResources().getIdentifier(name, "id", app.getPackageName());
        // The topmost window first; a view on the screen and on top (what the screen prints) before one that is not (on
        // a pager's page beside the screen, scrolled away, hidden), then a shown one before a hidden one. Of two on the
        // screen, one laid over the other's (a key of the plate keyboard over the plate's field) is meant.
        View any = null;
        for (View w : windows()) {
            List<View> found = new ArrayList<>();
            find(w, id, name, found);
            View seen = null;
            for (View v : found) {
                if (unreached(v, false) == null && (seen == null || over(v, seen))) {
                    seen = v;
                }
                any = any == null || !any.isShown() && v.isShown() ? v : any;
            }
            if (seen != null) {
                return seen;
            }
        }
        if (any == null) {
            throw new IllegalArgumentException("no view " + name + " on " + top().getClass().getName());
        }
        return any;
    }

    /**
     * Whether a, found after b, lies in a layer drawn over b's: the children of their nearest common parent that hold
     * them overlap (rows of a list do not).
     */
    private static boolean over(View a, View b) {
        for (View p = a; p.getParent() instanceof View; p = (View) p.getParent()) {
            for (View q = b; q.getParent() instanceof View; q = (View) q.getParent()) {
                if (p != q && p.getParent() == q.getParent()) {
                    Rect pr = new Rect(), qr = new Rect();
                    p.getHitRect(pr);
                    q.getHitRect(qr);
                    return Rect.intersects(pr, qr);
                }
            }
        }
        return false;
    }

    /** The field that a view names: the view itself, else the first field beside it (a form row's label). */
    private static EditText field(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            EditText e = firstField(p);
            if (e != null) {
                return e;
            }
        }
        throw new IllegalArgumentException("no field at " + v);
    }

    private static EditText firstField(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = firstField(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** Adds the views with the id, else (id 0) with the text (in a dialog, say), or a text link with its own text. */
    private static void find(View v, int id, String text, List<View> found) {
        if (id != 0 ? v.getId() == id : v instanceof TextView && (text.equals(((TextView) v).getText().toString()) || link((TextView) v, text) != null)) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), id, text, found);
        }
    }

    private void print() {
        StringBuilder sb = new StringBuilder();
        collect(top().getWindow().getDecorView(), sb);
        for (View w : overlays()) {
            sb.append("\n  [").append(kind(w)).append("]");
            collect(w, sb);
        }
        // Each toast shown since the last print, the same message shown again too.
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            sb.append("\n  [toast] ").append((Object) ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        }
        System.out.println("== " + top().getClass().getName() + sb);
    }

    /** The text on the screen: of the views on the screen and on top there, as a finger would see them. */
    private void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && unreached(v, false) == null) {
            sb.append("\n  ").append(((TextView) v).getText());
        }
        // A WebView is not laid out here (it has no size): its page stands where its parent is seen.
        if (v instanceof WebView && unreached((View) v.getParent(), false) == null) {
            web(shadowOf((WebView) v).getLastLoadedUrl(), sb);
        }
        if (v instanceof NumberPicker) {
            NumberPicker p = (NumberPicker) v;
            if (unreached(p, false) != null) {
                return;
            }
            sb.append("\n  [wheel").append(p.getTag() != null ? " " + p.getTag() : "").append("] ")
                    .append(p.getDisplayedValues() != null ? p.getDisplayedValues()[p.getValue() - p.getMinValue()] : String.valueOf(p.getValue()));
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * A WebView's page, which draws nothing here: the address that the app loaded, and the page's text (without its
     * tags) as a backend stand-in serves it there; an address of no stand-in is printed alone.
     */
    private void web(String url, StringBuilder sb) {
        if (url == null) {
            return;
        }
        sb.append("\n  [web] ").append(url);
        if (!url.startsWith(StandIn.server().url() + "/") && !url.startsWith(other.url() + "/")) {
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            sb.append(c.getResponseCode() == 200 ? "" : " (HTTP " + c.getResponseCode() + ")");
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            try (Scanner page = new Scanner(in != null ? in : c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                for (String line : (page.hasNext() ? page.next() : "").split("<[^>]*>|\n")) {
                    sb.append(line.trim().isEmpty() ? "" : "\n  " + line.trim());
                }
            }
        } catch (IOException e) {
            sb.append(" (").append(e).append(")");
        }
    }

    private void shot(String file) throws Exception {
        try (FileOutputStream o = new FileOutputStream(file)) {
            frame().compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screenshot " + file);
    }

    /**
     * Draws the screen, with the dialogs and popups showing, as each frame of a phone's screen is drawn; what moves in
     * its frames (a pager turning to a page, a smooth scroll) moves then.
     */
    private Bitmap frame() {
        View root = top().getWindow().getDecorView();
        if (screen == null || screen.getWidth() != Math.max(root.getWidth(), 1) || screen.getHeight() != Math.max(root.getHeight(), 1)) {
            screen = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        }
        screen.eraseColor(Color.TRANSPARENT);
        Canvas c = new Canvas(screen);
        root.draw(c);
        for (View w : overlays()) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) w.getLayoutParams();
            if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                c.drawColor(Color.argb((int) (p.dimAmount * 255), 0, 0, 0));
            }
            Rect at = place(w);
            c.save();
            c.translate(at.left, at.top);
            w.draw(c);
            c.restore();
        }
        return screen;
    }

    /**
     * The seeded door phone calls the signed-in user, if the app's SIP service runs (else the call reaches no one); one
     * that the seed does not have makes no call.
     */
    private void ring(String deviceNumber) throws Exception {
        if (DoorPhone.of(deviceNumber) == null) {
            System.out.println("[door phone " + deviceNumber + "] there is none: the seed's intercomDoors do not have it");
            return;
        }
        if (SipCoreManager.getLcIfManagerNotDestroyedOrNull() == null) {
            System.out.println("[door phone " + deviceNumber + "] no one answers: the app's SIP service is not running");
            return;
        }
        DoorPhone.of(deviceNumber).ring();
        rung.put(deviceNumber, "");
    }

    /** Prints what a door phone that rang reports when it changes: its call, the DTMF it heard, its door's openings. */
    private void doorPhones() throws Exception {
        for (Map.Entry<String, String> e : rung.entrySet()) {
            DoorPhone d = DoorPhone.of(e.getKey());
            String now = d.getState() + ", heard \"" + d.getDtmf() + "\", door opened " + d.openings() + " time(s)";
            if (!now.equals(e.getValue())) {
                System.out.println("[door phone " + e.getKey() + "] " + now);
                e.setValue(now);
            }
        }
    }

    /**
     * Prints what the devices and the access server did since the last look, as they do it: each opening of a door or
     * lift board by Bluetooth, and each remote open, door record, lift record and lift call that reached a backend
     * stand-in.
     */
    private void devices() {
        for (Board b : Boards.all()) {
            for (int i = look("board " + b.deviceId, b.opens); i < b.opens; i++) {
                System.out.println("[board " + b.deviceId + "] " + name(StandIn.server(), b.deviceId) + " opened by Bluetooth");
            }
        }
        String[][] tables = {{"remoteOpens", "remote open"}, {"doorRecords", "door record"}, {"elevatorRecords", "lift record"}, {"liftCalls", "lift call"}};
        for (BackendServer s : Arrays.asList(StandIn.server(), other)) {
            for (String[] t : tables) {
                synchronized (s) {
                    JsonArray rows = s.table(t[0]);
                    for (int i = look(s.url() + t[0], rows.size()); i < rows.size(); i++) {
                        JsonObject row = rows.get(i).getAsJsonObject();
                        String device = row.has("doorId") ? row.get("doorId").getAsString() : row.has("deviceId") ? row.get("deviceId").getAsString() : "";
                        System.out.println("[" + (s == other ? "stand-in 2" : "stand-in") + "] " + t[1] + ": " + (device.isEmpty() ? "" : name(s, device) + " ") + row);
                    }
                }
            }
        }
    }

    /** The count last looked at under the key (at the first look, the count now), which becomes now. */
    private int look(String key, int now) {
        Integer before = looked.put(key, now);
        return before == null ? now : before;
    }

    /** A door's or lift's name in the stand-in's data, else its id. */
    private static String name(BackendServer s, String id) {
        JsonObject d = s.find("doors", "id", id) != null ? s.find("doors", "id", id) : s.find("elevators", "id", id);
        return d != null ? d.get("name").getAsString() : id;
    }

    /**
     * Taps the named view as a finger does, at the centre of what is seen of it: one that a finger does not reach there
     * (see unreached) takes no tap, a text link is tapped where its text is (through the text's link handling),
     * anything else as press does.
     */
    private void tap(String name, boolean longPress) {
        View v = view(name);
        Rect seen = new Rect();
        v.getGlobalVisibleRect(seen);
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        ClickableSpan link = v instanceof TextView ? link((TextView) v, name) : null;
        if (link != null) {
            TextView t = (TextView) v;
            Spanned text = (Spanned) t.getText();
            Layout layout = t.getLayout();
            int mid = (text.getSpanStart(link) + text.getSpanEnd(link)) / 2, line = layout.getLineForOffset(mid);
            int[] at = new int[2];
            t.getLocationInWindow(at);
            x = at[0] + t.getTotalPaddingLeft() - t.getScrollX() + layout.getPrimaryHorizontal(mid);
            y = at[1] + t.getTotalPaddingTop() - t.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        }
        String why = unreached(v, x, y, true);
        View taker = taker(v, x, y);
        if (why != null) {
            System.out.println(why + ": it takes no tap");
        } else if (link != null) {
            finger(v.getRootView(), x, y, longPress);
        } else {
            // The touch goes to the view there that takes it (an image under a word), or up from the view named.
            press(taker != null && !inside(v, taker) ? taker : v, x, y, longPress);
        }
    }

    /** The text link (ClickableSpan) of the view's text that covers exactly the given words, if any. */
    private static ClickableSpan link(TextView v, String words) {
        if (!(v.getText() instanceof Spanned)) {
            return null;
        }
        Spanned text = (Spanned) v.getText();
        for (ClickableSpan s : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (words.equals(text.subSequence(text.getSpanStart(s), text.getSpanEnd(s)).toString())) {
                return s;
            }
        }
        return null;
    }

    /**
     * A finger down and up (held past the long-press timeout for a long press) at x, y of the window, through its root
     * as the screen delivers it; false when nothing there takes the touch.
     */
    private static boolean finger(View root, float x, float y, boolean longPress) {
        long down = SystemClock.uptimeMillis();
        boolean taken = root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        return taken;
    }

    /** What keeps a finger from the centre of what is seen of the view, or null when nothing does (see below). */
    private String unreached(View v, boolean finger) {
        Rect seen = new Rect();
        v.getGlobalVisibleRect(seen);
        return unreached(v, seen.exactCenterX(), seen.exactCenterY(), finger);
    }

    /**
     * What keeps a finger from x, y of the view's window, or null when nothing does: the view is shown, the point is
     * on the screen, within what its parents leave of it (not on a pager's page beside the screen, not scrolled away),
     * and what lies on top there (see under) is the view, one inside it, or a parent that the touch falls through it
     * to; or, for a finger, the first view there that takes the touch is one of those (a word laid over a button hands
     * the touch on to it). A dialog or a focusable popup takes every touch (finger), so nothing under it is reached;
     * the screen print (not a finger) only misses what they cover.
     */
    private String unreached(View v, float x, float y, boolean finger) {
        Rect seen = new Rect();
        if (!v.isShown()) {
            return "not shown";
        }
        if (!v.getGlobalVisibleRect(seen) || !seen.contains((int) x, (int) y)) {
            return "not on the screen there";
        }
        Rect window = place(v.getRootView());
        View top = under(window.left + x, window.top + y, finger, false), taker = finger ? taker(v, x, y) : null;
        if (top != null && (inside(top, v) || inside(v, top)) || taker != null && (inside(taker, v) || inside(v, taker))) {
            return null;
        }
        return top == null ? "not on the screen there" : top.getRootView() != v.getRootView() ? "under a " + kind(top.getRootView())
                : "covered by a " + top.getClass().getSimpleName();
    }

    private static boolean inside(View v, View outer) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == outer) {
                return true;
            }
        }
        return false;
    }

    /** The first view at x, y of v's window that takes a finger's touch there (see under), or null. */
    private View taker(View v, float x, float y) {
        Rect window = place(v.getRootView());
        return under(window.left + x, window.top + y, true, true);
    }

    /**
     * What a finger at x, y of the screen meets: the view on top there (see hit), or the first that takes the touch
     * (taking), in the topmost window that holds the point; a dialog or a focusable popup takes a finger's touch
     * anywhere, with the windows under it.
     */
    private View under(float x, float y, boolean finger, boolean taking) {
        for (View w : windows()) {
            Rect at = place(w);
            boolean in = at.contains((int) x, (int) y);
            View h = in ? hit(w, x - at.left, y - at.top, taking) : null;
            int flags = ((WindowManager.LayoutParams) w.getLayoutParams()).flags;
            if (h != null || taking && in || finger && (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) {
                return h != null || taking ? h : w;
            }
        }
        return null;
    }

    /**
     * The view on top at x, y of v (its own coordinates): in the shown child there that is drawn last, the same; a
     * view group that draws no background, takes no touch and has no child there lets the point through (null). For a
     * touch (taking), every view that takes none (is neither clickable nor long-clickable) hands it on to what lies
     * under it, as Android does: the first view that takes it.
     */
    private static View hit(View v, float x, float y, boolean taking) {
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View c = ((ViewGroup) v).getChildAt(i);
            float cx = x + v.getScrollX() - c.getLeft() - c.getTranslationX(), cy = y + v.getScrollY() - c.getTop() - c.getTranslationY();
            View h = c.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight() ? hit(c, cx, cy, taking) : null;
            if (h != null) {
                return h;
            }
        }
        return v.isClickable() || v.isLongClickable() || !taking && (!(v instanceof ViewGroup) || v.getBackground() != null) ? v : null;
    }

    /** Where the window manager puts the window on the screen: by its gravity and offsets (the activity's fills it). */
    private Rect place(View w) {
        View display = top().getWindow().getDecorView();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) w.getLayoutParams();
        Rect at = new Rect();
        Gravity.apply(p.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, display.getWidth(), display.getHeight()), p.x, p.y, at, display.getLayoutDirection());
        return at;
    }

    private static String kind(View window) {
        return window.getClass().getName().endsWith("PopupDecorView") ? "popup" : "dialog";
    }

    /**
     * The dialogs and popups showing over the top activity, lowest first: its windows added after its own (a dialog
     * carries the activity's token, a popup the token of the window it hangs from).
     */
    private List<View> overlays() {
        View decor = top().getWindow().getDecorView();
        IBinder activity = top().getWindow().getAttributes().token;
        List<IBinder> tokens = new ArrayList<>(Collections.singletonList(decor.getWindowToken()));
        List<View> shown = new ArrayList<>();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            IBinder token = ((WindowManager.LayoutParams) w.getLayoutParams()).token;
            if (w != decor && w.getVisibility() == View.VISIBLE && (token == activity || tokens.contains(token))) {
                shown.add(w);
                tokens.add(w.getWindowToken());
            }
        }
        return shown;
    }

    /** The roots of the windows on the screen, topmost first: the overlays, then the top activity's. */
    private List<View> windows() {
        List<View> w = overlays();
        Collections.reverse(w);
        w.add(top().getWindow().getDecorView());
        return w;
    }

    /** The back key goes to the topmost window that takes keys (a dialog, a focusable popup), else to the activity. */
    private void back() {
        for (View w : windows()) {
            if (w == top().getWindow().getDecorView()) {
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if ((((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                continue;
            }
            return;
        }
    }

    /** Whether Android starts the intent in this app: its component is one of the app's, or its filters match one. */
    private static boolean inApp(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
            if (r == null || !app.getPackageName().equals(r.activityInfo.packageName)) {
                return false;
            }
            intent.setClassName(app, r.activityInfo.name);
        }
        return app.getPackageName().equals(intent.getComponent().getPackageName());
    }

    /** Taps row n of a list, as click does a row; a row that a finger does not reach (see unreached) takes no tap. */
    private void item(View list, int n) {
        RecyclerView.ViewHolder holder = list instanceof RecyclerView ? ((RecyclerView) list).findViewHolderForAdapterPosition(n) : null;
        View row = holder != null ? holder.itemView
                : list instanceof AbsListView ? ((AbsListView) list).getChildAt(n - ((AbsListView) list).getFirstVisiblePosition()) : null;
        String why = row != null ? unreached(row, true) : !list.isShown() ? "not shown" : "no row " + n + " on the screen";
        if (why != null) {
            System.out.println(why + ": it takes no tap");
        } else if (list instanceof RecyclerView) {
            row.performClick();
        } else if (!((AbsListView) list).performItemClick(row, n, ((AbsListView) list).getItemIdAtPosition(n))) {
            row.performClick();
        }
    }

    /**
     * Brings row n of a list onto the screen as a finger's swipe does (the list is laid out in its next frames); a
     * RecyclerView is dragged and comes to rest there, which its scroll listeners hear (a load-more at its end).
     */
    private View row(View list, int n) throws Exception {
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(n);
        } else {
            ((AbsListView) list).setSelection(n);
        }
        pass(20);
        if (list instanceof RecyclerView) {
            // scrollToPosition stops the list at once; the finger's drag and rest follow the layout.
            ReflectionHelpers.callInstanceMethod(RecyclerView.class, list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
            ReflectionHelpers.callInstanceMethod(RecyclerView.class, list, "setScrollState", ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            if (holder == null) {
                System.out.println("no row " + n + " in the list");
                return list;
            }
            return holder.itemView;
        }
        return ((AbsListView) list).getChildAt(n - ((AbsListView) list).getFirstVisiblePosition());
    }

    /**
     * Turns the topmost shown wheel (with that tag, when one is named) that holds the value to it, as a finger's swipe
     * does: the value goes through the wheel's own setter that tells its change listener.
     */
    private void wheel(String tag, String value) {
        for (View w : windows()) {
            List<NumberPicker> wheels = new ArrayList<>();
            wheels(w, wheels);
            for (NumberPicker p : wheels) {
                String[] shown = p.getDisplayedValues();
                for (int v = p.getMinValue(); v <= p.getMaxValue(); v++) {
                    if ((tag == null || tag.equals(p.getTag())) && value.equals(shown != null ? shown[v - p.getMinValue()] : String.valueOf(v))) {
                        ReflectionHelpers.callInstanceMethod(p, "setValueInternal", ClassParameter.from(int.class, v), ClassParameter.from(boolean.class, true));
                        return;
                    }
                }
            }
        }
        System.out.println("no shown wheel holds " + value);
    }

    private static void wheels(View v, List<NumberPicker> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof NumberPicker) {
            found.add((NumberPicker) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            wheels(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /** Starts an exported activity of the manifest, as `am start -n` does; refuses one that is not exported. */
    private void amStart(String activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!app.getPackageManager().getActivityInfo(new ComponentName(app, activity), 0).exported) {
            throw new SecurityException(activity + " is not exported");
        }
        open(new Intent(Intent.ACTION_MAIN).setClassName(app, activity), -1);
    }
}

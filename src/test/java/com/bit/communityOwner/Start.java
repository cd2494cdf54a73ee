package com.bit.communityOwner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start: runs the app as Android starts it (the manifest's Application class, then its launcher activity) under
 * Robolectric, with the backend stand-in on this machine and the environment setting pointed at it. Follows the
 * actions file named by -Dactions (one action a line: click id, type id text, item listId n, back, wait ms,
 * shot file.png, text, push json - the user taps a pushed notification with those extras), printing each new
 * screen's activity and visible text. Run by `mvn -Pstart test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private String lastToast;

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in at " + StandIn.pointApp().url());
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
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
                case "click": view(a[1]).performClick(); break;
                case "type": ((EditText) view(a[1])).setText(a.length > 2 ? a[2] : ""); break;
                case "item": {
                    View v = view(a[1]);
                    int n = Integer.parseInt(a[2]);
                    if (v instanceof RecyclerView) {
                        ((RecyclerView) v).findViewHolderForAdapterPosition(n).itemView.performClick();
                        break;
                    }
                    AbsListView list = (AbsListView) v;
                    View row = list.getChildAt(n - list.getFirstVisiblePosition());
                    if (!list.performItemClick(row, n, list.getItemIdAtPosition(n))) {
                        row.performClick();
                    }
                    break;
                }
                case "back":
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "push": System.out.println(JPushInterface.openNotification(RuntimeEnvironment.getApplication(), a.length > 2 ? a[1] + " " + a[2] : a[1]) ? "notification tapped" : "push is off"); break;
                case "wait": StandIn.idleUntil(waitFor(Long.parseLong(a[1]))); break;
                case "shot": shot(a[1]); break;
                case "text": print(); break;
                default: System.out.println("unknown action " + a[0]);
            }
            settle();
        }
        print();
    }

    private static java.util.concurrent.Callable<Boolean> waitFor(long ms) {
        final long end = System.currentTimeMillis() + ms;
        return () -> System.currentTimeMillis() >= end;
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
            ShadowActivity top = shadowOf(top());
            // Each start is recorded once for the app and once (with its request code) for the activity that made it.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = next == null ? null : top.getNextStartedActivityForResult();
            if (next != null && next.getComponent() != null) {
                open(next, forResult != null && forResult.intent.filterEquals(next) ? forResult.requestCode : -1);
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
                stack.get(stack.size() - 1).resume();
                print();
                continue;
            }
            if (top().isFinishing() || shadowOf(top()).isTaskMovedToBack()) {
                System.out.println("[the app has left]");
            }
            return;
        }
    }

    private View view(String name) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? (id != 0 ? d.findViewById(id) : withText(d.getWindow().getDecorView(), name)) : null;
        if (v == null) {
            v = id != 0 ? top().findViewById(id) : withText(top().getWindow().getDecorView(), name);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + name + " on " + top().getClass().getName());
        }
        return v;
    }

    /** A view without an id (in a dialog, say) is named by its text. */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void print() {
        StringBuilder sb = new StringBuilder();
        collect(top().getWindow().getDecorView(), sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("\n  [dialog]");
            collect(d.getWindow().getDecorView(), sb);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            sb.append("\n  [toast] ").append(toast);
        }
        lastToast = toast;
        System.out.println("== " + top().getClass().getName() + sb);
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("\n  ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        try (FileOutputStream o = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screenshot " + file);
    }
}

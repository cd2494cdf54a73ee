// Stand-in for PromptLibrary's PromptDialog (me.leefeng.promptlibrary): a prompt laid over the activity's window
// (its text in android.R.id.message). Loading stays and blocks touches until replaced; success and error show
// for two seconds and then go.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PromptDialog {
    private final FrameLayout overlay;
    private final ProgressBar progress;
    private final TextView text;
    private final ViewGroup decor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = new Runnable() {
        @Override public void run() { dismiss(); }
    };

    public PromptDialog(Activity context) {
        decor = (ViewGroup) context.getWindow().getDecorView();
        overlay = new FrameLayout(context);
        overlay.setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(50, 40, 50, 40);
        box.setBackgroundColor(0xcc000000);
        progress = new ProgressBar(context);
        text = new TextView(context);
        text.setId(android.R.id.message);
        box.addView(progress);
        box.addView(text);
        overlay.addView(box, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }

    private void show(String msg, boolean loading, int color) {
        handler.removeCallbacks(dismiss);
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        text.setText(msg);
        text.setTextColor(color);
        if (overlay.getParent() == null) decor.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
        if (!loading) handler.postDelayed(dismiss, 2000);
    }

    public void showLoading(String msg) { show(msg, true, 0xffffffff); }
    /**
     * Success and error show no icon here, only green or red text; the library draws an icon for
     * each.
     */
    public void showSuccess(String msg) { show(msg, false, 0xff8bc34a); }
    public void showError(String msg) { show(msg, false, 0xffff6e6e); }

    public void dismiss() {
        handler.removeCallbacks(dismiss);
        if (overlay.getParent() != null) decor.removeView(overlay);
    }
}

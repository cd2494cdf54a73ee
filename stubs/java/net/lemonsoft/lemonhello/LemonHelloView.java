// Stand-in for LemonHello's (net.lemonsoft.lemonhello) dialog view: a dialog with the title (android.R.id.title),
// the content (android.R.id.message) and one button per action in a row (ids android.R.id.button1, button2, button3
// in the order the actions were added); a tap calls the action's delegate, which closes it with hide().
package net.lemonsoft.lemonhello;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LemonHelloView {
    private static final int[] IDS = {android.R.id.button1, android.R.id.button2, android.R.id.button3};
    final Dialog dialog;

    LemonHelloView(Context context, final LemonHelloInfo info) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context), row = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.setPadding(0, 40, 0, 0);
        root.addView(text(context, android.R.id.title, info.title, info.titleFontSize, 0xff333333));
        root.addView(text(context, android.R.id.message, info.content, info.contentFontSize, 0xff666666));
        for (int i = 0; i < info.actions.size(); i++) {
            final LemonHelloAction a = info.actions.get(i);
            TextView b = text(context, i < IDS.length ? IDS[i] : View.NO_ID, a.title, 16, a.titleColor);
            b.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { if (a.delegate != null) a.delegate.onClick(LemonHelloView.this, info, a); }
            });
            row.addView(b, new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(row);
        dialog.setContentView(root);
    }

    private static TextView text(Context c, int id, String s, int sp, int color) {
        TextView t = new TextView(c);
        t.setId(id);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(30, 20, 30, 30);
        return t;
    }

    public void hide() { dialog.dismiss(); }
}

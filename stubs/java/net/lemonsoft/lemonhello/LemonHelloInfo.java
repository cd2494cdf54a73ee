// Stand-in for LemonHello's (net.lemonsoft.lemonhello) dialog description: title, content, font sizes and actions.
package net.lemonsoft.lemonhello;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LemonHelloInfo {
    String title = "", content = "";
    int titleFontSize = 18, contentFontSize = 15;
    final List<LemonHelloAction> actions = new ArrayList<>();

    public LemonHelloInfo setTitle(String title) { this.title = title; return this; }
    public LemonHelloInfo setContent(String content) { this.content = content; return this; }
    public LemonHelloInfo setTitleFontSize(int size) { titleFontSize = size; return this; }
    public LemonHelloInfo setContentFontSize(int size) { contentFontSize = size; return this; }
    public LemonHelloInfo addAction(LemonHelloAction action) { actions.add(action); return this; }

    public void show(Context context) { new LemonHelloView(context, this).dialog.show(); }
}

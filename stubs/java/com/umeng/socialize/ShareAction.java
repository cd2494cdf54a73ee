// Stand-in for the Umeng share SDK (com.umeng.socialize): the share board is a plain list dialog of the platforms;
// a share goes to no outside app, it is kept in SHARED and the listener is told it succeeded. Buttons added with
// addButton follow the platforms on the board and are reported with no platform (null).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    /** Every share made in this process, oldest first. */
    public static final List<ShareAction> SHARED = new ArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA[] displayList = {};
    private final List<String> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private AlertDialog board;
    public String text, subject;
    public UMImage media;
    public UMWeb web;
    public SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction setDisplayList(SHARE_MEDIA... list) { displayList = list; return this; }

    /** A custom board item: its show word, keyword and icon names (the icons are not drawn here). */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(showWord);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) { boardListener = listener; return this; }

    public void open(ShareBoardConfig config) {
        String[] words = new String[displayList.length + buttons.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = i < displayList.length ? displayList[i].toSnsPlatformWord() : buttons.get(i - displayList.length);
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setItems(words, (d, i) -> {
            if (boardListener != null) boardListener.onclick(new SnsPlatform(words[i]), i < displayList.length ? displayList[i] : null);
        });
        if (config == null || config.cancelButton) b.setNegativeButton("取消", null);
        board = b.show();
    }

    public void close() {
        if (board != null && board.isShowing()) board.dismiss();
    }

    public ShareAction withText(String text) { this.text = text; return this; }

    public ShareAction withSubject(String subject) { this.subject = subject; return this; }

    public ShareAction withMedia(UMImage media) { this.media = media; return this; }

    public ShareAction withMedia(UMWeb web) { this.web = web; return this; }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public ShareAction setCallback(UMShareListener callback) { this.callback = callback; return this; }

    public void share() {
        if (callback != null) callback.onStart(platform);
        SHARED.add(this);
        if (callback != null) callback.onResult(platform);
    }
}

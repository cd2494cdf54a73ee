// Stand-in for PictureSelector 2.x's PictureSelectionModel (com.luck.picture.lib): the picker's settings, handed to
// PictureSelectorActivity as extras by forResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class);
    }

    private PictureSelectionModel put(String key, int value) { intent.putExtra(key, value); return this; }

    public PictureSelectionModel theme(int themeStyleId) { return put("theme", themeStyleId); }
    public PictureSelectionModel maxSelectNum(int n) { return put("max", n); }
    public PictureSelectionModel minSelectNum(int n) { return put("min", n); }
    public PictureSelectionModel selectionMode(int mode) { return put("mode", mode); }
    public PictureSelectionModel minimumCompressSize(int kb) { return put("minCompressKb", kb); }
    public PictureSelectionModel compress(boolean compress) { intent.putExtra("compress", compress); return this; }
    /**
     * Each of these six setters ignores its argument in this stub, unlike PictureSelector, where
     * each sets an option of the picker screen.
     */
    public PictureSelectionModel cropCompressQuality(int quality) { return this; }
    public PictureSelectionModel openClickSound(boolean on) { return this; }
    public PictureSelectionModel previewImage(boolean on) { return this; }
    public PictureSelectionModel isCamera(boolean on) { return this; }
    public PictureSelectionModel glideOverride(int width, int height) { return this; }
    public PictureSelectionModel previewEggs(boolean on) { return this; }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        if (selected != null) intent.putExtra("selected", new ArrayList<>(selected));
        return this;
    }

    public void forResult(int requestCode) { activity.startActivityForResult(intent, requestCode); }
}

// Stand-in for PictureSelector 2.x's picker screen (com.luck.picture.lib): lists the files of
// PictureSelector.galleryDir (a ListView, android.R.id.list; when the folder holds none, three small PNGs are made
// there first). In single mode a tap returns that file; in multiple mode taps tick up to the maximum and "完成"
// (android.R.id.button1) returns them. Files over the compress threshold that are images get a smaller JPEG copy.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    private ListView list;
    private int max, min;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        if (in.getIntExtra("theme", 0) != 0) setTheme(in.getIntExtra("theme", 0));
        super.onCreate(savedInstanceState);
        max = in.getIntExtra("max", 9);
        min = in.getIntExtra("min", 0);
        final boolean single = in.getIntExtra("mode", PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
        File dir = PictureSelector.galleryDir(this);
        if (dir.listFiles() == null || dir.listFiles().length == 0) makeSamples(dir);
        File[] all = dir.listFiles();
        Arrays.sort(all);
        List<String> names = new ArrayList<>();
        for (File f : all) if (f.isFile()) { files.add(f); names.add(f.getName()); }

        list = new ListView(this);
        list.setId(android.R.id.list);
        list.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        List<LocalMedia> selected = (List<LocalMedia>) in.getSerializableExtra("selected");
        if (selected != null) for (LocalMedia m : selected) {
            for (int i = 0; i < files.size(); i++) if (files.get(i).getPath().equals(m.getPath())) list.setItemChecked(i, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (single) finishWith();
                else if (list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(PictureSelectorActivity.this, "你最多可以选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (list.getCheckedItemCount() < min) Toast.makeText(PictureSelectorActivity.this, "至少选择" + min + "张图片", Toast.LENGTH_SHORT).show();
                else finishWith();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(done);
        setContentView(root);
    }

    private void finishWith() {
        Intent in = getIntent();
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (!list.isItemChecked(i)) continue;
            File f = files.get(i);
            boolean big = f.length() > in.getIntExtra("minCompressKb", 100) * 1024L;
            result.add(new LocalMedia(f.getPath(), in.getBooleanExtra("compress", false) && big ? compress(f) : null));
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        finish();
    }

    /** A JPEG copy at most 1280 px wide, when the file is a JPEG, PNG, GIF or WebP image and the copy is smaller. */
    private String compress(File f) {
        // The copy here is a plain power-of-two downsample saved as a quality-60 JPEG under the
        // cache's picture_compress folder, unlike PictureSelector 2.x, which hands compression to
        // its bundled Luban compressor.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(f)) {
            if (in.read(head) < 4) return null;
        } catch (IOException e) {
            return null;
        }
        String magic = new String(head, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (!(magic.startsWith("\u00ff\u00d8") || magic.equals("\u0089PNG") || magic.startsWith("GIF8") || magic.equals("RIFF"))) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (o.outWidth / o.inSampleSize > 1280) o.inSampleSize *= 2;
        Bitmap b = BitmapFactory.decodeFile(f.getPath(), o);
        if (b == null) return null;
        File out = new File(getCacheDir(), "picture_compress/" + System.nanoTime() + ".jpg");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } catch (IOException e) {
            return null;
        }
        return out.length() > 0 && out.length() < f.length() ? out.getPath() : null;
    }

    /** Fills an empty gallery with three small solid-colour PNGs. */
    private static void makeSamples(File dir) {
        dir.mkdirs();
        int[] colors = {0xffe57373, 0xff81c784, 0xff64b5f6};
        for (int i = 0; i < colors.length; i++) {
            Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            try (FileOutputStream os = new FileOutputStream(new File(dir, "sample_" + (i + 1) + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (IOException ignored) {
            }
        }
    }
}

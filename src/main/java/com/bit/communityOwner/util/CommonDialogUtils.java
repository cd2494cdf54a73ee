/*
 * Builds AlertDialogs with one button, two buttons or a list; each reports the choice through
 * OnDialogItemClickListener as a position. The fixed-text dialogs (report/delete, WeChat pay) are
 * thin wrappers over the list and two-button builders. The environment switcher reads a
 * label-to-URL map stored under list in the ENVIRONMENT SharedPreferences. A choice writes label,
 * base_url and h5_url back there, and getEnvireonment later reads the label.
 */
package com.bit.communityOwner.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.lib.net.ApiRequester;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通用对话框；按钮位置：左(取消) 0，右(确定) 1，只有一个按钮时为 1，列表为所选下标
 */
public class CommonDialogUtils {

    public interface OnDialogItemClickListener {
        void onItemClickPositon(int position);
    }

    public interface OnEnviromentClickListener {
        void onEnviromentClick(String label);
    }

    /**
     * Each call builds and shows a new dialog and returns it so the caller can dismiss it; with a
     * null listener the buttons only close the dialog.
     */
    public Dialog showNomalDialog(Context context, String title, String content, String left, String right, final OnDialogItemClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content)
                .setNegativeButton(left, click(listener, 0))
                .setPositiveButton(right, click(listener, 1));
        // The title is left off, rather than shown blank, when it is null or empty.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    public Dialog showOneDialog(Context context, String title, String content, String button, final OnDialogItemClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content)
                .setPositiveButton(button, click(listener, 1));
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    public Dialog showListDilog(Context context, String[] items, final OnDialogItemClickListener listener) {
        return new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items, so it lines up with the caller's array; the
                // cancel button has no listener and only closes the dialog.
                if (listener != null) {
                    listener.onItemClickPositon(which);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 动态的操作：自己的动态为 "删除"，别人的为 "举报"，都是位置 0
     */
    public Dialog showJiBaoDialog(Context context, boolean isOwner, OnDialogItemClickListener listener) {
        return showListDilog(context, new String[]{isOwner ? "删除" : "举报"}, listener);
    }

    /**
     * 微信支付后确认结果："遇到问题" 0，"已完成支付" 1；空的文字用默认
     */
    public Dialog showWxPayDialog(Context context, String title, String content, String sure, OnDialogItemClickListener listener) {
        return showNomalDialog(context, TextUtils.isEmpty(title) ? "支付结果" : title,
                TextUtils.isEmpty(content) ? "请确认微信支付是否已完成" : content,
                "遇到问题", TextUtils.isEmpty(sure) ? "已完成支付" : sure, listener);
    }

    /**
     * 切换环境：列出环境设置中 list（标签 -> 地址 的 JSON）的环境，选中后保存其标签和地址，之后的请求都发往该地址
     */
    public void changeEnvironment(Context context, final OnEnviromentClickListener listener) {
        final SharedPreferences sp = context.getSharedPreferences(BaseApplication.ENVIRONMENT, Context.MODE_PRIVATE);
        final List<String> labels = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        try {
            // The default "{}" gives an empty object; entries come in the order the JSON lists
            // them, so labels and urls share indexes.
            JsonObject list = new JsonParser().parse(sp.getString("list", "{}")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : list.entrySet()) {
                labels.add(e.getKey());
                urls.add(e.getValue().getAsString());
            }
        } catch (Exception e) {
            // 没有可选的环境
        }
        // With no entries the dialog still opens, showing only the cancel button.
        showListDilog(context, labels.toArray(new String[0]), new OnDialogItemClickListener() {
            @Override
            public void onItemClickPositon(int position) {
                String label = labels.get(position);
                String url = urls.get(position);
                // commit writes synchronously, so the choice is stored before the listener runs;
                // the same URL goes into both base_url and h5_url.
                sp.edit().putString("label", label).putString("base_url", url).putString("h5_url", url).commit();
                // Also updates the static base URL in memory, so the switch takes effect without a
                // restart.
                ApiRequester.baseUrl = url;
                if (listener != null) {
                    listener.onEnviromentClick(label);
                }
            }
        });
    }

    /**
     * 当前环境的标签
     */
    public static String getEnvireonment() {
        // Empty string until an environment has been chosen.
        return BaseApplication.getInstance().getSharedPreferences(BaseApplication.ENVIRONMENT, Context.MODE_PRIVATE).getString("label", "");
    }

    /**
     * Maps a button to a fixed position and ignores which, since for dialog buttons which holds
     * negative BUTTON_ constants.
     */
    private static DialogInterface.OnClickListener click(final OnDialogItemClickListener listener, final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onItemClickPositon(position);
                }
            }
        };
    }
}

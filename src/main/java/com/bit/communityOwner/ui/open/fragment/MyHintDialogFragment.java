/*
 * Builds a hint dialog, telling the user that auto-sensing is now on, from a custom layout with
 * ShareDialogTheme. The window is bottom-aligned with no padding and sized to fill the screen;
 * tapping the text_title4 view dismisses it.
 */
package com.bit.communityOwner.ui.open.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bit.fuxingwuye.R;

public class MyHintDialogFragment extends DialogFragment {


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view= getActivity().getLayoutInflater().inflate(R.layout.open_dialog_fragment_hint,null);
        TextView text_title4=view.findViewById(R.id.text_title4);
        TextView text_title1=view.findViewById(R.id.text_title1);
        // The escaped quotes make the quotation marks part of the shown text.
        text_title1.setText("\"已开启自动感应啦\"");
        text_title4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final Dialog dialog = new Dialog(getActivity(), R.style.ShareDialogTheme);
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //可以在此设置显示动画
        View decorView = window.getDecorView();
        //内容距离屏幕的距离
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Both dimensions match the parent, so the window fills the screen even though its gravity
        // is bottom.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        return dialog;

    }

}

/*
 * Fragment registered for clicks and list item clicks; refresh and both handlers have empty
 * bodies, so none of them does anything.
 */
package com.ixnera.sphonedemo;

import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

public class ChatListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public void refresh() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}

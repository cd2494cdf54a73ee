/*
 * Fragment acting as a click and list-item listener; both handlers are empty, so neither event has
 * any effect.
 */
package com.ixnera.sphonedemo;

import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

public class ContactsListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {




    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}

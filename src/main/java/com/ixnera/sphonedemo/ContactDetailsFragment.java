/*
 * Fragment acting as a click listener whose handler is empty.
 */
package com.ixnera.sphonedemo;

import android.app.Fragment;
import android.view.View;

public class ContactDetailsFragment extends Fragment implements View.OnClickListener {


    @Override
    public void onClick(View v) {

    }
}

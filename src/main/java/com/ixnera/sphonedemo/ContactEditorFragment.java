/*
 * Fragment that adds no members beyond Fragment's defaults.
 */
package com.ixnera.sphonedemo;

import android.app.Fragment;

public class ContactEditorFragment extends Fragment {

}

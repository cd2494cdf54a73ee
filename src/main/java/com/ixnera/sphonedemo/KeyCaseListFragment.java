/*
 * Shows the user's key case as a list and opens a door when an entry is tapped. When the host
 * activity is created, the fragment builds a WebKeyCaseApi, registers its callbacks, reads the
 * tenant code, UUID and user name from default shared preferences and requests the key list. Keys
 * delivered to onKeyCaseFinish are kept in mKeyInfos, which backs both the adapter and item
 * clicks. A 200 response in onPostKeyCase then either shows the list or swaps in the empty prompt.
 * Tapping a row sends the same three values plus that key's local directory to openDoor, whose
 * outcome appears as a toast.
 */
package com.ixnera.sphonedemo;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;
import com.sipphone.sdk.access.KeyInfo;
import com.sipphone.sdk.access.WebKeyCaseApi;
import com.sipphone.sdk.access.WebKeyCaseApi.onKeyCaseListener;
import com.sipphone.sdk.access.WebReponse;

import java.util.List;

public class KeyCaseListFragment extends Fragment implements
        View.OnClickListener, OnItemClickListener {
    private static final String DEBUG_TAG = "KeyCaseListFragment";
    /**
     * Shared by the adapter, the empty check and onItemClick, and list positions index straight
     * into it; it is replaced only by a non-null list from onKeyCaseFinish.
     */
    List<KeyInfo> mKeyInfos;
    private WebKeyCaseApi mWebKeyCaseApi;
    private ListView keyCaseList;
    private LayoutInflater mInflater;
    private String mUUID, mTenantCode;
    private String mUserName;
    private SharedPreferences mPreferences;
    private TextView noKeyCase;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreateView has already run, so the keyCaseList and noKeyCase views
        // touched by the callbacks below are set.
        mWebKeyCaseApi = new WebKeyCaseApi(getActivity());
        mWebKeyCaseApi.setOnKeyCaseListener(new onKeyCaseListener() {

            @Override
            public void onPreKeyCase() {
            }

            @Override
            public void onPostKeyCase(WebReponse webReponse) {
                // A null response or any status other than 200 gives the failure toast; on success
                // the adapter is attached only when mKeyInfos has entries.
                if (webReponse != null && webReponse.getStatusCode() == 200) {
                    if (!hideKeyCaseListAndDisplayPromptIfEmpty())
                        keyCaseList.setAdapter(new KeyCaseAdapter(getActivity()));
                } else
                    Toast.makeText(getActivity(), "获取钥匙包失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPreUnlock() {
            }

            @Override
            public void onPostUnlock(WebReponse webReponse) {
                // Same success rule as the key request: only a non-null response with status 200
                // counts as an unlocked door.
                if (webReponse != null && webReponse.getStatusCode() == 200)
                    Toast.makeText(getActivity(), "开锁成功", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getActivity(), "开锁失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onKeyCaseFinish(List<KeyInfo> keyInfos) {
                // A null list leaves the previously stored keys in place.
                if (keyInfos != null)
                    mKeyInfos = keyInfos;
            }

        });

        mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing entries read as empty strings, which are passed to the requests unchanged.
        mUserName = mPreferences.getString("UserName", "");
        mUUID = mPreferences.getString("UUID", "");
        mTenantCode = mPreferences.getString("TenantCode", "");
        BitLogUtil.e(DEBUG_TAG, "mUsername = " + mUserName + " mUUID = " + mUUID + " TenantCode = " + mTenantCode);
        // The result comes back through the listener registered above.
        mWebKeyCaseApi.getKeyCase(mTenantCode, mUUID, mUserName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept for KeyCaseAdapter, which inflates its rows with it.
        mInflater = inflater;
        View view = inflater.inflate(R.layout.key_case, container, false);

        keyCaseList = (ListView) view.findViewById(R.id.key_case_list);
        keyCaseList.setOnItemClickListener(this);
        noKeyCase = (TextView) view.findViewById(R.id.no_key_case);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        // Position matches mKeyInfos because the adapter reads rows from the same list by index;
        // tapping the third row, for example, unlocks with mKeyInfos.get(2).
        KeyInfo keyInfo = mKeyInfos.get(position);
        mWebKeyCaseApi.openDoor(mTenantCode, mUUID, mUserName, keyInfo.getLocalDirectory());
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Makes exactly one of the prompt and the list visible; true means the list is empty and no
     * adapter should be attached.
     */
    private boolean hideKeyCaseListAndDisplayPromptIfEmpty() {
        if (mKeyInfos.isEmpty()) {
            noKeyCase.setVisibility(View.VISIBLE);
            keyCaseList.setVisibility(View.GONE);
            return true;
        } else {
            noKeyCase.setVisibility(View.GONE);
            keyCaseList.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView keyName;
        ImageView detail;
        ImageView keyPicture;
    }

    class KeyCaseAdapter extends BaseAdapter {
        public KeyCaseAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return mKeyInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mKeyInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A recycled row already carries its holder as a tag, set at the end of an earlier
            // call.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.key_case_cell, parent, false);
                holder = new ViewHolder();
                holder.keyName = (TextView) convertView.findViewById(R.id.key_name);
                holder.detail = (ImageView) convertView.findViewById(R.id.detail);
                holder.keyPicture = (ImageView) convertView.findViewById(R.id.key_picture);
            }

            KeyInfo keyInfo = mKeyInfos.get(position);
            holder.keyName.setText(keyInfo.getDeviceName());
            // A new listener is attached on every bind; pressing the detail icon only writes a log
            // line.
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BitLogUtil.e(DEBUG_TAG, " Detail pressed.");

                }
            });
            // Stores the holder so later calls that receive this view as convertView can reuse it.
            convertView.setTag(holder);

            return convertView;
        }
    }

}

/*
 * Shows a list of BLE devices handed in through fragment arguments, with a subtitle chosen by a
 * type code and an empty-state layout when there are no items. newInstance packs the column count,
 * type and device list into a Bundle, and onCreate reads them back. onCreateView chooses a linear
 * or grid layout and gives the list and the host listener to MyBleDeviceBeanRecyclerViewAdapter.
 * onAttach requires the host context to implement OnListFragmentInteractionListener and onDetach
 * clears that reference.
 */
package com.bit.communityOwner.ui.open.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.fuxingwuye.R;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link
 * OnListFragmentInteractionListener} interface.
 */
public class BleDeviceBeenFragment extends Fragment {

    private static final String ARG_BLE_LIST = "ble-list";
    private static final String ARG_BLE_TYPE = "ble_type";
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * 1 or less gives a vertical list; a larger value gives a grid with that many columns.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    /**
     * Stays -1 without arguments, which leaves the layout's own subtitle text.
     */
    private int mBleType = -1;
    /**
     * Holds the empty list only until onCreate replaces it with the list from the arguments.
     */
    private ArrayList bleDeviceBeans =new ArrayList();
    private LinearLayout ll_nodate;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public BleDeviceBeenFragment() {
    }

    @SuppressWarnings("unused")
    public static BleDeviceBeenFragment newInstance(int columnCount, int bleType,ArrayList<BleDeviceBean> arrayList) {
        BleDeviceBeenFragment fragment = new BleDeviceBeenFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt(ARG_BLE_TYPE, bleType);
        args.putParcelableArrayList(ARG_BLE_LIST,arrayList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            mBleType = getArguments().getInt(ARG_BLE_TYPE);
            bleDeviceBeans.clear();
            bleDeviceBeans = getArguments().getParcelableArrayList(ARG_BLE_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bledevicebean_list, container, false);
        TextView tv_subtitle =view.findViewById(R.id.tv_sub_title_tips);
        ll_nodate=view.findViewById(R.id.ll_nodate);
        // Type 1 labels the list as selectable door access points and type 2 as selectable
        // elevators; any other value keeps the layout's text.
        if (mBleType==1){
            tv_subtitle.setText("可选门禁");
        }else if (mBleType==2){
            tv_subtitle.setText("可选电梯");
        }

        // Layout manager, adapter and the empty-state toggle are set only when the list view is a
        // RecyclerView; otherwise the view is returned as inflated.
        if (view.findViewById(R.id.list) instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
            // For example, a column count of 0 or 1 gives a LinearLayoutManager, while 3 gives a
            // three-column grid.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // onAttach runs before onCreateView, so mListener already holds the host when the
            // adapter receives it.
            recyclerView.setAdapter(new MyBleDeviceBeanRecyclerViewAdapter(bleDeviceBeans, mListener));
            //根据适配器是否有内容切换空布局
            if (recyclerView.getAdapter().getItemCount()>0){
                ll_nodate.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }else{
                ll_nodate.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attach throw at once, not at the first
        // item tap.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(BleDeviceBean item);
    }
}

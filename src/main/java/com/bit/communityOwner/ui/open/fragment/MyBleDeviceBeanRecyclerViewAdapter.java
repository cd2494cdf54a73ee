/*
 * Shows BLE device beans by name in a RecyclerView and hands the tapped bean, not its position, to
 * the fragment's interaction listener. The adapter keeps the list passed to its constructor for
 * its whole life and declares no setter. Callers change the rows by editing that list and
 * notifying the adapter.
 */
package com.bit.communityOwner.ui.open.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.ui.open.fragment.BleDeviceBeenFragment.OnListFragmentInteractionListener;
import com.bit.fuxingwuye.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link BleDeviceBean} and makes a call to the
 * specified {@link OnListFragmentInteractionListener}.
 */
public class MyBleDeviceBeanRecyclerViewAdapter extends RecyclerView.Adapter<MyBleDeviceBeanRecyclerViewAdapter.ViewHolder> {

    private final List<BleDeviceBean> mValues;
    private final OnListFragmentInteractionListener mListener;

    public MyBleDeviceBeanRecyclerViewAdapter(List<BleDeviceBean> items, OnListFragmentInteractionListener listener) {
        // Keeps the caller's list itself; a null list gives zero rows.
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_bledevicebean, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bean is stored on the holder at bind time, so the click handler reports the item
        // shown in that row.
        holder.mItem = mValues.get(position);
        holder.mContentView.setText(mValues.get(position).getName());

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues == null ? 0 : mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public BleDeviceBean mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = (TextView) view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            // Adds the row's current text to the default description, for logs.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}

/*
 * Backs a RecyclerView that lists the records of an ElevatorListBean, one row each with the record
 * name, a checked or unchecked icon, and a divider under every row but the last. Data arrives
 * whole through setDate or is appended through addDate, and both redraw the list. Selection is by
 * name: setSelectPositon checks each record whose name matches and clears the rest. A tap on a row
 * passes the record at that position to the registered OnItemClickListener, which can then call
 * setSelectPositon in return.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.ElevatorListBean;
import com.bit.fuxingwuye.R;

public class SelectFaultElevatorTypeAdapter extends RecyclerView.Adapter<SelectFaultElevatorTypeAdapter.MyViewHolder> {
    private Context context;
    /**
     * Sole source of row data; getItemCount treats a null bean or a null record list as an empty
     * list.
     */
    private ElevatorListBean elevatorListBean;
    private OnItemClickListener onItemClickListener;

    public SelectFaultElevatorTypeAdapter(Context c) {
        this.context = c;
    }

    public void setDate(ElevatorListBean elevatorListBean) {
        this.elevatorListBean = elevatorListBean;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the record list already held, so it needs an earlier setDate with a bean whose
     * record list is non-null and can grow. An incoming bean that is null or has no records is
     * ignored, with no redraw.
     */
    public void addDate(ElevatorListBean elevatorListBean) {
        if (elevatorListBean != null && elevatorListBean.getRecords() != null) {
            this.elevatorListBean.getRecords().addAll(elevatorListBean.getRecords());
            this.notifyDataSetChanged();
        }
    }

    public ElevatorListBean getElevatorListBean() {
        return elevatorListBean;
    }

    /**
     * Unlike setDate, this swaps the bean without notifying, so the rows on screen keep the old
     * data until something else triggers a redraw.
     */
    public void setElevatorListBean(ElevatorListBean elevatorListBean) {
        this.elevatorListBean = elevatorListBean;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_adapter_fault_type, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        myViewHolder.tv_name.setText(elevatorListBean.getRecords().get(position).getName());
        // ic_ys marks a checked record and ic_ws an unchecked one.
        if (elevatorListBean.getRecords().get(position).isCheck()) {
            myViewHolder.iv_yiban.setBackgroundResource(R.mipmap.ic_ys);
        } else {
            myViewHolder.iv_yiban.setBackgroundResource(R.mipmap.ic_ws);
        }
        // Based on the current count, so after addDate the previous last row regains its divider
        // when it is bound again.
        if (position != getItemCount() - 1) {
            myViewHolder.line.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.line.setVisibility(View.GONE);
        }

        myViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped while no listener is registered.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(elevatorListBean.getRecords().get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (elevatorListBean == null) {
            return 0;
        }
        if (elevatorListBean.getRecords() == null) {
            return 0;
        }
        return elevatorListBean.getRecords().size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public ImageView iv_yiban;
        public LinearLayout ll_item;
        public View line;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            line = itemView.findViewById(R.id.line);
            iv_yiban = itemView.findViewById(R.id.iv_yiban);
            ll_item = itemView.findViewById(R.id.ll_item);
        }
    }

    public void setSelectPositon(String name) {
        if (elevatorListBean != null && elevatorListBean.getRecords() != null && elevatorListBean.getRecords().size() > 0) {
            for (int i = 0; i < elevatorListBean.getRecords().size(); i++) {
                // Uses equals on each name, so every record with a matching name is checked, not
                // only the first, and a name that matches none clears them all. The redraw below
                // runs even when there is no data.
                if (elevatorListBean.getRecords().get(i).getName().equals(name)) {
                    elevatorListBean.getRecords().get(i).setCheck(true);
                } else {
                    elevatorListBean.getRecords().get(i).setCheck(false);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ElevatorListBean.RecordsBean mElevatorListBean);

    }
}

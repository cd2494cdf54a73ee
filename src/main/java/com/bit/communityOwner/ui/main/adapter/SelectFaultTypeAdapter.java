/*
 * Feeds a list of selectable names from one of three sources chosen by the type field: a list of
 * DoorOpenBean for 0, the records of an ElevatorListBean for 1, and the records of a Building for
 * 2. getCount, getView and setSelectPositon each branch on that same field, so the type has to
 * match the source that was filled in. Any other type value gives an empty list and changes no
 * selection. setDate replaces the type and all three sources together and redraws, while the
 * single setters swap one source without notifying. Each row shows a name, an icon for the checked
 * state, and a divider under every row but the last.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.model.ElevatorListBean;
import com.bit.communityOwner.model.bean.Building;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.fuxingwuye.R;

import java.util.List;

public class SelectFaultTypeAdapter extends BaseAdapter {
    private Context context;
    private List<DoorOpenBean> doorOpenBeans;
    private ElevatorListBean elevatorListBean;
    private Building building;
    /**
     * Set in the constructor and replaceable through setDate; it decides which of the three
     * sources the counting, drawing and selecting code reads.
     */
    private int type = 0;//0为第一种，1为电梯，2为楼栋


    public SelectFaultTypeAdapter(Context c, int type) {
        this.context = c;
        this.type = type;
    }

    /**
     * Only the source matching the new type is read when counting, drawing or selecting, so the
     * others may be passed as null.
     */
    public void setDate(int type, List<DoorOpenBean> doorOpenBeans, ElevatorListBean elevatorListBean, Building building) {
        this.type = type;
        this.doorOpenBeans = doorOpenBeans;
        this.elevatorListBean = elevatorListBean;
        this.building = building;
        this.notifyDataSetChanged();
    }

    public List<DoorOpenBean> getDoorOpenBeans() {
        return doorOpenBeans;
    }

    /**
     * This and the other single setters do not notify, so the list redraws only when something
     * else triggers it.
     */
    public void setDoorOpenBeans(List<DoorOpenBean> doorOpenBeans) {
        this.doorOpenBeans = doorOpenBeans;
    }

    public ElevatorListBean getElevatorListBean() {
        return elevatorListBean;
    }

    public void setElevatorListBean(ElevatorListBean elevatorListBean) {
        this.elevatorListBean = elevatorListBean;
    }

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    @Override
    public int getCount() {
        // A null holder or a null record list counts as empty. For example, type 1 with a null
        // ElevatorListBean gives 0, and type 2 with a Building holding five records gives 5.
        if (type == 0) {
            if (doorOpenBeans == null)
                return 0;
            return doorOpenBeans.size();
        } else if (type == 1) {
            if (elevatorListBean == null) {
                return 0;
            }
            if (elevatorListBean.getRecords() == null) {
                return 0;
            }
            return elevatorListBean.getRecords().size();
        } else if (type == 2) {
            if (building == null) {
                return 0;
            }
            if (building.getRecords() == null) {
                return 0;
            }
            return building.getRecords().size();
        }

        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Rows are not exposed here; callers reach the data through the getters instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_fault_type, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.line = convertView.findViewById(R.id.line);
            holder.iv_yiban = (ImageView) convertView.findViewById(R.id.iv_yiban);
            convertView.setTag(holder);
        } else {
            // The holder tagged on first inflation is reused so that recycled rows skip the
            // lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        // In each branch ic_ws marks an unchecked entry and ic_ys a checked one.
        if (type == 0) {
            holder.tv_name.setText(doorOpenBeans.get(position).getName());
            if (!doorOpenBeans.get(position).isCheck()) {
                holder.iv_yiban.setBackgroundResource(R.mipmap.ic_ws);
            } else {
                holder.iv_yiban.setBackgroundResource(R.mipmap.ic_ys);
            }
        } else if (type == 1) {
            holder.tv_name.setText(elevatorListBean.getRecords().get(position).getName());
            if (!elevatorListBean.getRecords().get(position).isCheck()) {
                holder.iv_yiban.setBackgroundResource(R.mipmap.ic_ws);
            } else {
                holder.iv_yiban.setBackgroundResource(R.mipmap.ic_ys);
            }
        } else if (type == 2) {
            holder.tv_name.setText(building.getRecords().get(position).getName());
            if (!building.getRecords().get(position).isCheck()) {
                holder.iv_yiban.setBackgroundResource(R.mipmap.ic_ws);
            } else {
                holder.iv_yiban.setBackgroundResource(R.mipmap.ic_ys);
            }
        }

        // getCount follows the current type, so the last row that drops its divider is the last
        // row of the active source.
        if (position != getCount() - 1) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        return convertView;


    }

    public class ViewHolder {
        public TextView tv_name;
        public ImageView iv_yiban;
        public View line;
    }


    /**
     * Only the active source changes: in it, each entry whose name equals the argument is checked
     * and every other entry is cleared. The other two sources keep their flags, and the redraw
     * below runs in every case.
     */
    public void setSelectPositon(String name) {
        if (type == 0) {
            if (doorOpenBeans != null && doorOpenBeans.size() > 0) {
                for (int i = 0; i < doorOpenBeans.size(); i++) {
                    if (doorOpenBeans.get(i).getName().equals(name)) {
                        doorOpenBeans.get(i).setCheck(true);
                    } else {
                        doorOpenBeans.get(i).setCheck(false);
                    }
                }
            }
        } else if (type == 1) {
            if (elevatorListBean != null && elevatorListBean.getRecords() != null && elevatorListBean.getRecords().size() > 0) {
                for (int i = 0; i < elevatorListBean.getRecords().size(); i++) {
                    if (elevatorListBean.getRecords().get(i).getName().equals(name)) {
                        elevatorListBean.getRecords().get(i).setCheck(true);
                    } else {
                        elevatorListBean.getRecords().get(i).setCheck(false);
                    }
                }
            }
        } else if (type == 2) {
            if (building != null && building.getRecords() != null && building.getRecords().size() > 0) {
                for (int i = 0; i < building.getRecords().size(); i++) {
                    if (building.getRecords().get(i).getName().equals(name)) {
                        building.getRecords().get(i).setCheck(true);
                    } else {
                        building.getRecords().get(i).setCheck(false);
                    }
                }
            }
        }

        this.notifyDataSetChanged();
    }
}

/*
 * Backs a ListView of owner-binding records, showing for each record the relationship to the room,
 * the person's name, the room location and the audit status as Chinese labels. Rows reuse views
 * through a holder stored in each view's tag.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.ProprietorBean;
import com.bit.fuxingwuye.R;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
    Context context;
    private List<ProprietorBean.RecordsBean> datas;

    /**
     * The list is kept by reference, not copied. getCount treats null as empty, and getItem and
     * getView are only called for positions below that count.
     */
    public RecordAdapter(Context context, List<ProprietorBean.RecordsBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas!=null?datas.size():0;
    }

    @Override
    public ProprietorBean.RecordsBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.record_item, null);
            viewHolder = new ViewHolder(convertView);
        }
        // A fresh view has its holder stored as the tag by the ViewHolder constructor, so this one
        // read serves both new and reused views.
        viewHolder = (ViewHolder) convertView.getTag();
        // Relationship code 1 shows owner, 2 family member and 3 tenant; any other code sets no
        // text.
        if(datas.get(position).getRelationship()==1){
            viewHolder.relationship.setText("业主");
        }else if(datas.get(position).getRelationship()==2){
            viewHolder.relationship.setText("家属");
        }else if(datas.get(position).getRelationship()==3){
            viewHolder.relationship.setText("租客");
        }
        // Concatenating with an empty string makes a null name or location appear as the text null
        // instead of throwing.
        viewHolder.name.setText(""+datas.get(position).getName());
        viewHolder.address.setText(""+datas.get(position).getRoomLocation());
        // Audit codes map as follows: 0 pending, 1 approved, -1 rejected, -2 violation, 3 unbound,
        // 2 deregistered. Any other value shows unknown.
        if(datas.get(position).getAuditStatus()==0){
            viewHolder.status.setText("未审核");
        }else if(datas.get(position).getAuditStatus()==1){
            viewHolder.status.setText("审核通过");
        }else if(datas.get(position).getAuditStatus()==-1){
            viewHolder.status.setText("驳回");
        }else if(datas.get(position).getAuditStatus()==-2){
            viewHolder.status.setText("违规");
        }else if(datas.get(position).getAuditStatus()==3){
            viewHolder.status.setText("已解绑");
        }else if(datas.get(position).getAuditStatus()==2){
            viewHolder.status.setText("已注销");
        }else{
            viewHolder.status.setText("未知");
        }
        return convertView;
    }

    class ViewHolder {
        TextView relationship;
        TextView name;
        TextView address;
        TextView status;
        public ViewHolder(View view) {
            relationship = (TextView) view.findViewById(R.id.relationship);
            name=(TextView) view.findViewById(R.id.name);
            address=(TextView) view.findViewById(R.id.address);
            status=(TextView) view.findViewById(R.id.status);
            // Storing the holder on the view is what lets getView read it back from convertView.
            view.setTag(this);
        }
    }
}

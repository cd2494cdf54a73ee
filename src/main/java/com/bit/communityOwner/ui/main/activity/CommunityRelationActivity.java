/*
 * Lets the user pick one node from a community's building-group tree, up to three selectable
 * levels below the root, and returns that choice to the caller. loadDate fetches the tree.
 * loadLeftView builds one ListView column per level and wires click listeners that cascade: a left
 * click fills the middle column, and a middle click fills the right one. Every click rewrites the
 * shared selectId, selectLevel and the three name parts. The title-bar save button joins these and
 * returns them with result code 101. Inserted "全部区域" and "全部" rows carry their parent's id, so the
 * user can pick a whole branch.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bit.communityOwner.model.CommunityRelationBean;
import com.bit.communityOwner.ui.main.adapter.CommunityRelationLeftAdapter;
import com.bit.communityOwner.ui.main.adapter.CommunityRelationMiddleAdapter;
import com.bit.communityOwner.ui.main.adapter.CommunityRelationRightAdapter;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

public class CommunityRelationActivity extends BaseActivity{
    private ListView lv_left;
    private ListView lv_center;
    private ListView lv_right;
    private CommunityRelationLeftAdapter communityRelationAdapterLeftLeftAdapter;
    private CommunityRelationMiddleAdapter communityRelationMiddleAdapter;
    private CommunityRelationRightAdapter communityRelationRightAdapter;
    private View view_line_center;
    private LinearLayout ll_left, ll_center, ll_right;

    private String date = "{\"id\":\"5b63f5b718bf2657a80b2386\",\"name\":\"示例小区\",\"level\":1,\"children\":[" +
            "{\"id\":\"5b7533a218bff5700da95781\",\"name\":\"123\",\"level\":2,\"children\":[{\"id\":\"5b6adf0918bf787875f8fb7b\",\"name\":\"南区\",\"level\":2,\"children\":[{\"id\":\"5b6adf0918bf787875f8fb7d\",\"name\":\"A栋\",\"level\":3,\"children\":null,\"floorNum\":null}," +
            "{\"id\":\"5b6adf0918bf787875f8fb7e\",\"name\":\"B栋\",\"level\":3,\"children\":null,\"floorNum\":null}]},{\"id\":\"5b6adf0918bf787875f8fb7c\",\"name\":\"北区\",\"level\":2," +
            "\"children\":[{\"id\":\"5b6adf0918bf787875f8fb7f\",\"name\":\"C栋\",\"level\":3,\"children\":null,\"floorNum\":null},{\"id\":\"5b6adf0918bf787875f8fb80\",\"name\":\"D栋\"," +
            "\"level\":3,\"children\":null,\"floorNum\":null},{\"id\":\"5b6ae02318bf787875f8fc95\",\"name\":\"Z栋\",\"level\":3,\"children\":null,\"floorNum\":null}]},{\"id\":" +
            "\"5b6ae02318bf787875f8fc94\",\"name\":\"开发区\",\"level\":2,\"children\":[{\"id\":\"5b6ae18818bf787875f8fd4d\",\"name\":\"12\",\"level\":3,\"children\":null,\"floorNum\":null}," +
            "{\"id\":\"5b6ae7c218bf787875f900c5\",\"name\":\"T栋\",\"level\":3,\"children\":null,\"floorNum\":null}]}]}],\"depth\":4}\n";

    /**
     * Id and level of the chosen node, written by each column's click listener. selectId is null
     * until the first click, and while it is blank the save button only shows a toast.
     */
    private String selectId;
    private String selectName;
    private int selectLevel;

    /**
     * Name parts of the chosen path, one per column. A left click blanks middleName and rightName,
     * and a middle click blanks rightName, so parts from an earlier path never reach the saved
     * name.
     */
    private String leftName = "";
    private String middleName = "";
    private String rightName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_relation);
        setStatusBar();
        // initView runs before loadDate because loadLeftView uses the column views and layouts
        // that initView looks up.
        initView();
        loadDate();
    }

    private void initView() {
        setCusTitleBar("关联楼栋", 1, "保存", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isBlank(selectId)) {
                    ToastUtils.showShort("请选择关联楼栋！");
                    return;
                }
                // The parts are joined with no separator. For example, left "X", middle "Y" and
                // right "" give "XY". Picking the middle "全部" row blanks middleName, which leaves
                // just "X".
                selectName = leftName + middleName + rightName;
                Intent intent = new Intent();
                intent.putExtra("selectId", selectId);
                // Appending "" turns the int level into a String extra, so the caller must read it
                // as a string.
                intent.putExtra("selectLevel", selectLevel + "");
                intent.putExtra("selectName", selectName + "");
                // Only this path sets result code 101; leaving by other means returns no
                // selection.
                setResult(101, intent);
                CommunityRelationActivity.this.finish();
            }
        });
        tv_title_right.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));

        lv_left = (ListView) findViewById(R.id.lv_left);
        lv_center = (ListView) findViewById(R.id.lv_center);
        lv_right = (ListView) findViewById(R.id.lv_right);
        view_line_center = findViewById(R.id.view_line_center);

        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_center = (LinearLayout) findViewById(R.id.ll_center);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);

    }


    /**
     * 加载数据
     */
    public void loadDate() {
        BaseMap baseMap = new BaseMap();
        // Requests the tree for the community id held by OwerApp. Only a success whose what value
        // is 2 builds the columns; other what values are ignored.
        BaseNetUtis.getInstance().get("/v1/community/" + OwerApp.getCommunityId() + "/building-group", baseMap, new DateCallBack<CommunityRelationBean>() {
            @Override
            public void onSuccess(int what, CommunityRelationBean result) {
                super.onSuccess(what, result);
                switch (what) {
                    case 2:
                        loadLeftView(result);
                }
            }

            @Override
            public void onFailure(int what, ServiceException e) {
                // Failure gets only the base handling, so the columns keep the layout's initial
                // state and no listeners are set.
                super.onFailure(what, e);
            }
        });
    }

    private void loadLeftView(CommunityRelationBean communityRelationBean) {
        if (communityRelationBean != null) {
            // All three columns and the divider are hidden first, and each depth threshold reveals
            // one more. Depth 2 shows only the left column, depth 3 adds the middle, and depth 4
            // adds the right column plus the centre divider.
            ll_left.setVisibility(View.INVISIBLE);
            ll_center.setVisibility(View.INVISIBLE);
            ll_right.setVisibility(View.INVISIBLE);
            view_line_center.setVisibility(View.GONE);
            if (communityRelationBean.getDepth() > 1) {
                communityRelationAdapterLeftLeftAdapter = new CommunityRelationLeftAdapter(CommunityRelationActivity.this);
                ll_left.setVisibility(View.VISIBLE);
                lv_left.setAdapter(communityRelationAdapterLeftLeftAdapter);

                // Prepends a pre-selected row with the community's own id and level 1, so the
                // whole community can be chosen. The row is added straight into the fetched bean's
                // child list.
                CommunityRelationBean.ChildrenBean childrenBean = new CommunityRelationBean.ChildrenBean();
                childrenBean.setName("全部区域");
                childrenBean.setLevel(1);
                childrenBean.setId(communityRelationBean.getId());
                childrenBean.setSecltion(true);
                communityRelationBean.getChildren().add(0, childrenBean);

                communityRelationAdapterLeftLeftAdapter.setData(communityRelationBean.getChildren());

            }
            if (communityRelationBean.getDepth() > 2) {
                communityRelationMiddleAdapter = new CommunityRelationMiddleAdapter(CommunityRelationActivity.this);
                ll_center.setVisibility(View.VISIBLE);
                lv_center.setAdapter(communityRelationMiddleAdapter);
            }
            if (communityRelationBean.getDepth() > 3) {
                communityRelationRightAdapter = new CommunityRelationRightAdapter(CommunityRelationActivity.this);
                ll_right.setVisibility(View.VISIBLE);
                view_line_center.setVisibility(View.VISIBLE);
                lv_right.setAdapter(communityRelationRightAdapter);
            }
        }

        // Listeners are attached only to adapters created above, so a shallow tree leaves the
        // deeper columns without click handling.
        if (communityRelationAdapterLeftLeftAdapter != null) {
            communityRelationAdapterLeftLeftAdapter.setOnOnItemClickListener(new CommunityRelationLeftAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A left click first makes the clicked row the selection, before its children
                    // are checked, and it clears the deeper name parts.
                    selectId = communityRelationAdapterLeftLeftAdapter.getItem(position).getId();
                    selectLevel = communityRelationAdapterLeftLeftAdapter.getItem(position).getLevel();
                    leftName = communityRelationAdapterLeftLeftAdapter.getItem(position).getName();
                    middleName = "";
                    rightName = "";

                    if (communityRelationAdapterLeftLeftAdapter != null) {
                        if (communityRelationAdapterLeftLeftAdapter.getItem(position) != null) {
                            if (communityRelationAdapterLeftLeftAdapter.getItem(position).getChildren() != null) {
                                if (communityRelationAdapterLeftLeftAdapter.getItem(position).getChildren().size() > 0) {
                                    // 在子列表首位插入“全部”选项
                                    if (!"全部".equals(communityRelationAdapterLeftLeftAdapter.getItem(position).getChildren().get(0).getName())) {
                                        // The child list is edited in place and kept between
                                        // clicks. The check on the first name stops repeat clicks
                                        // from stacking more "全部" rows. The new row reuses the
                                        // parent's id and level, so choosing it selects the
                                        // parent.
                                        CommunityRelationBean.ChildrenBean.ChildrenBean1 childrenBean1 = new CommunityRelationBean.ChildrenBean.ChildrenBean1();
                                        childrenBean1.setName("全部");
                                        childrenBean1.setSecltion(true);
                                        childrenBean1.setId(communityRelationAdapterLeftLeftAdapter.getItem(position).getId());
                                        childrenBean1.setLevel(communityRelationAdapterLeftLeftAdapter.getItem(position).getLevel());
                                        communityRelationAdapterLeftLeftAdapter.getItem(position).getChildren().add(0, childrenBean1);
                                    }
                                    // Clears every flag and then marks index 0, so only the "全部"
                                    // row shows as selected when the middle column is refilled.
                                    for (int i = 0; i < communityRelationAdapterLeftLeftAdapter.getItem(position).getChildren().size(); i++) {
                                        communityRelationAdapterLeftLeftAdapter.getItem(position).getChildren().get(i).setSecltion(false);
                                    }
                                    communityRelationAdapterLeftLeftAdapter.getItem(position).getChildren().get(0).setSecltion(true);
                                    communityRelationMiddleAdapter.setData(communityRelationAdapterLeftLeftAdapter.getItem(position).getChildren(), communityRelationBean.getDepth());
                                } else {
                                    // A left row with an empty or null child list empties the
                                    // middle column.
                                    if (communityRelationMiddleAdapter != null) {
                                        communityRelationMiddleAdapter.clearDate();
                                    }
                                }
                            } else {
                                if (communityRelationMiddleAdapter != null) {
                                    communityRelationMiddleAdapter.clearDate();
                                }
                            }
                        }
                        // The right column is emptied on every left click because its rows came
                        // from a middle row of the previous left choice.
                        if (communityRelationRightAdapter != null) {
                            communityRelationRightAdapter.clearDate();
                        }
                    }
                }
            });
        }

        // The right listener is registered inside this block, so it exists only when both the
        // middle and right columns were created.
        if (communityRelationMiddleAdapter != null) {
            communityRelationMiddleAdapter.setOnOnItemClickListener(new CommunityRelationMiddleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The right column is touched only when it exists.
                    if (communityRelationMiddleAdapter != null) {
                        if (communityRelationMiddleAdapter.getItem(position) != null) {
                            if (communityRelationMiddleAdapter.getItem(position).getChildren() != null) {
                                if (communityRelationMiddleAdapter.getItem(position).getChildren().size() > 0) {
                                    // Works like the left column one level deeper: the inserted
                                    // "全部" row copies the middle row's id and level, and the flags
                                    // are reset so index 0 is highlighted.
                                    if (!"全部".equals(communityRelationMiddleAdapter.getItem(position).getChildren().get(0).getName())) {
                                        CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2 childrenBean2 = new CommunityRelationBean.ChildrenBean.ChildrenBean1.ChildrenBean2();
                                        childrenBean2.setName("全部");
                                        childrenBean2.setSecltion(true);
                                        childrenBean2.setId(communityRelationMiddleAdapter.getItem(position).getId());
                                        childrenBean2.setLevel(communityRelationMiddleAdapter.getItem(position).getLevel());
                                        communityRelationMiddleAdapter.getItem(position).getChildren().add(0, childrenBean2);
                                    }
                                    for (int i = 0; i < communityRelationMiddleAdapter.getItem(position).getChildren().size(); i++) {
                                        communityRelationMiddleAdapter.getItem(position).getChildren().get(i).setSecltion(false);
                                    }
                                    communityRelationMiddleAdapter.getItem(position).getChildren().get(0).setSecltion(true);
                                    if (communityRelationRightAdapter != null) {
                                        communityRelationRightAdapter.setData(communityRelationMiddleAdapter.getItem(position).getChildren());
                                    }

                                    // A middle "全部" row hands the selection back to the left
                                    // column's selected row. If the left adapter reports no
                                    // selected row, the method returns and the selection is
                                    // unchanged.
                                    if (communityRelationMiddleAdapter.getItem(position).getName().equals("全部")) {
                                        if (communityRelationAdapterLeftLeftAdapter.getSelectItem() != null) {
                                            selectId = communityRelationAdapterLeftLeftAdapter.getSelectItem().getId();
                                            selectLevel = communityRelationAdapterLeftLeftAdapter.getSelectItem().getLevel();
                                            middleName = "";
                                            rightName = "";
                                        } else {
                                            return;
                                        }
                                    } else {
                                        // Any other middle row becomes the selection itself, and
                                        // rightName is cleared until a building is picked.
                                        selectId = communityRelationMiddleAdapter.getItem(position).getId();
                                        selectLevel = communityRelationMiddleAdapter.getItem(position).getLevel();
                                        middleName = communityRelationMiddleAdapter.getItem(position).getName();
                                        rightName = "";
                                    }

                                } else {
                                    // With an empty child list, the selection goes back to the
                                    // left column's selected row, and the right column is emptied
                                    // if it exists.
                                    if (communityRelationAdapterLeftLeftAdapter.getSelectItem() != null) {
                                        selectId = communityRelationAdapterLeftLeftAdapter.getSelectItem().getId();
                                        selectLevel = communityRelationAdapterLeftLeftAdapter.getSelectItem().getLevel();
                                        middleName = "";
                                        rightName = "";
                                    }
                                    if (communityRelationRightAdapter == null) {
                                        return;
                                    } else {
                                        communityRelationRightAdapter.clearDate();
                                    }
                                }
                            } else {
                                // With no child list, "全部" again defers to the left selection,
                                // while any other row becomes the selection by itself. In both
                                // cases the right column is emptied when it exists.
                                if ("全部".equals(communityRelationMiddleAdapter.getItem(position).getName())) {
                                    if (communityRelationAdapterLeftLeftAdapter.getSelectItem() != null) {
                                        selectId = communityRelationAdapterLeftLeftAdapter.getSelectItem().getId();
                                        selectLevel = communityRelationAdapterLeftLeftAdapter.getSelectItem().getLevel();
                                        middleName = "";
                                        rightName = "";
                                    }
                                } else {
                                    selectId = communityRelationMiddleAdapter.getItem(position).getId();
                                    selectLevel = communityRelationMiddleAdapter.getItem(position).getLevel();
                                    middleName = communityRelationMiddleAdapter.getItem(position).getName();
                                    rightName = "";
                                }
                                if (communityRelationRightAdapter == null) {
                                    return;
                                } else {
                                    communityRelationRightAdapter.clearDate();
                                }
                            }
                        }
                    }
                }
            });

            if (communityRelationRightAdapter != null) {
                communityRelationRightAdapter.setOnOnItemClickListener(new CommunityRelationRightAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The right "全部" row selects the middle column's selected row and keeps
                        // middleName as that row set it. Any other row makes the clicked building
                        // the selection. No right click is possible before a middle click has
                        // filled this column.
                        if (communityRelationRightAdapter.getItem(position).getName().equals("全部")) {
                            if (communityRelationMiddleAdapter.getSelectItem() != null) {
                                selectId = communityRelationMiddleAdapter.getSelectItem().getId();
                                selectLevel = communityRelationMiddleAdapter.getSelectItem().getLevel();
                                rightName = "";
                            } else {
                                return;
                            }
                        } else {
                            selectId = communityRelationRightAdapter.getItem(position).getId();
                            selectLevel = communityRelationRightAdapter.getItem(position).getLevel();
                            rightName = communityRelationRightAdapter.getItem(position).getName();
                        }
                    }
                });
            }
        }
    }
}

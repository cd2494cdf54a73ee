/*
 * Shows one community moment with a header (author, text, photos, praise state), a paged comment
 * list and a comment box, and reports changes back to the screen that opened it. The caller passes
 * a moment id, a list position and, optionally, the whole moment. If the moment is passed,
 * comments and praises load right away. Otherwise loadDate fetches the moment first and the other
 * loads follow from its result. The first successful praise-list response builds the header
 * through addHeadView; after that, actions update the shared commutityCynamicBean and reload. Each
 * change calls setTypeResult, so the caller gets result code 102 with the original position.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.AnswerComment;
import com.bit.communityOwner.model.bean.CommentBean;
import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.model.bean.PraiseBean;
import com.bit.communityOwner.ui.dynamic.adapter.CommentRecyAdapter;
import com.bit.communityOwner.ui.dynamic.adapter.ImageGridAdapter;
import com.bit.communityOwner.ui.dynamic.util.CommuityCynamicUtils;
import com.bit.communityOwner.ui.dynamic.util.CommunitySecPopUtils;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.ui.trade.util.DateUtils;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.communityOwner.widget.CircleImageView;
import com.bit.communityOwner.widget.views.ExpandableTextView;
import com.bit.communityOwner.widget.xlistview.XListView;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ClickProxy;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener only for the header's praise row, which addHeadView wires to this
 * activity.
 */
public class CynamicDetialActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CynamicDetialActivity";
    /**
     * Pull-to-refresh list whose header is headView and whose rows come from commentRecyAdapter.
     */
    private XListView listView;
    /**
     * Inflated once and added as the list header; once non-null, loadPraiseList stops building it
     * again.
     */
    private View headView;
    /**
     * Praise count label inside the header; written by addHeadView, the praise toggle and
     * setPriaseDate.
     */
    private TextView tv_iv_love;
    private LinearLayout ll_input, ll_nodate;
    private EditText et_content;
    private TextView tv_send;
    private CommentRecyAdapter commentRecyAdapter;
    private CommunitySecPopUtils communitySecPopUtils;
    private CircleImageView iv_praise_01, iv_praise_02, iv_praise_03;
    private CommuityCynamicUtils commuityCynamicUtils;
    private CommonDialogUtils commonDialogUtils;
    /**
     * Null means the next send is a top-level comment on the moment. Tapping another user's
     * comment sets it; a successful send or tapping one's own comment clears it.
     */
    private CommentBean commentBean;//要评论的回调内容
    /**
     * True only while the last comment page returned at least 10 items; onLoadMore checks it
     * before asking for another page.
     */
    private boolean isCanLoadMore = true;
    /**
     * Chooses how loadCommentDate applies a response: true replaces the adapter's rows, false
     * appends them.
     */
    private boolean isRefresh = true;
    private String type;
    private String momentId;
    /**
     * List position from the caller, echoed back in setTypeResult so the caller knows which item
     * changed.
     */
    private int position;
    private LinearLayout scroll_content;
    /**
     * The moment being shown, taken from the intent or from loadDate. It stays null until one of
     * them supplies it, and loadCommentDate, loadPraiseList and onTitleRightClick check for that.
     */
    private CommutityCynamicBean commutityCynamicBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cynamic_detial);
        // initView must run first, because initListener attaches to the views and the adapter
        // created there.
        initView();
        initListener();
    }

    private void initView() {
        // The title bar's right-hand action opens the report/delete dialog for the moment.
        setCusTitleBar("动态详情", 2, "更多", R.mipmap.icon_more_dongtai, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleRightClick();
            }
        });
        listView = (XListView) findViewById(R.id.listView);
        // Both pulls start enabled; addHeadView turns them off for moments with status -3 to 0.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Load-more runs only when the user pulls; onLoadMore pages using the adapter's last
        // comment time.
        listView.setAutoLoadEnable(false);
        ll_input = (LinearLayout) findViewById(R.id.ll_input);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_send = (TextView) findViewById(R.id.tv_send);
        TextView tv_no_date = (TextView) findViewById(R.id.tv_no_date);
        // Every "moment is gone" case below reuses this no-data layout, so its text is set once
        // here.
        tv_no_date.setText("该动态已删除");
        scroll_content = (LinearLayout) findViewById(R.id.scroll_content);
        ll_nodate = (LinearLayout) findViewById(R.id.ll_nodate);
        commuityCynamicUtils = new CommuityCynamicUtils(this);
        // momentId is used only when no moment bean is passed; position defaults to 0 when the
        // caller gives none.
        momentId = getIntent().getStringExtra("momentId");
        position = getIntent().getIntExtra("position", 0);
        commutityCynamicBean = (CommutityCynamicBean) getIntent().getSerializableExtra("commutityCynamicBean");
        // Starts the text collapsed, so the header first shows the short form.
        if (commutityCynamicBean != null)
            commutityCynamicBean.setCollapsed(true);

        // The adapter exists before initListener registers its click callbacks and before any load
        // fills it.
        commentRecyAdapter = new CommentRecyAdapter(this);
        listView.setAdapter(commentRecyAdapter);
        // ClickProxy wraps the send handler; input that is empty after trimming gets a toast and
        // no request is made.
        tv_send.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_content.getText().toString().trim().length() == 0) {
                    ToastUtils.showShort("请输入要评论的内容！");
                    return;
                }
                sendComent();
            }
        }));
        // Data loads only when the no-network callback reports a logged-in user. With a bean in
        // hand, comments and praises load at once; otherwise the detail is fetched and those loads
        // follow from its result.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isLogin) {
                if (isLogin) {
                    if (commutityCynamicBean != null) {
                        loadCommentDate("");
                        loadPraiseList();
                    } else {
                        loadDate(momentId);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the header's praise row uses this listener; it opens the full praise list for the
        // current moment.
        switch (v.getId()) {
            case R.id.ll_praise:
                Intent intent = new Intent(this, PraiseListActivity.class);
                intent.putExtra("commutityCynamicBean", commutityCynamicBean);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the trimmed input. When commentBean is null it is a comment on the shown moment;
     * otherwise it is a reply to that comment's creator. Callback type 1 clears the reply target,
     * reloads the first page, resets the input and hides the keyboard; type 3 swaps the content
     * for the no-data layout. Both paths report the change via setTypeResult.
     */
    private void sendComent() {
        if (commentBean == null) {
            BitLogUtil.e(TAG, "commentBean==null");
            commuityCynamicUtils.answer(null, et_content.getText().toString().trim(),
                    commutityCynamicBean.getId(),
                    new CommuityCynamicUtils.OnCommentCallBackListener() {
                        @Override
                        public void OnPublishCallBack(int type, AnswerComment answerComment) {
                            if (type == 1) {
                                commentBean = null;
                                setTypeResult();
                                // Emptying the adapter before loadCommentDate("") means only the
                                // fresh first page is shown, whether isRefresh sends it down the
                                // replace path or the append path.
                                commentRecyAdapter.clearDate();
                                loadCommentDate("");
                                et_content.setText("");
                                et_content.setHint("我来说两句");
                                AppUtil.forceHideKeyboard(CynamicDetialActivity.this, listView);
                            } else  if(type==3){
                                // Hides the content, the input and rl_title_right, so only the
                                // "deleted" message remains.
                                ll_nodate.setVisibility(View.VISIBLE);
                                rl_title_right.setVisibility(View.INVISIBLE);
                                scroll_content.setVisibility(View.GONE);
                                ll_input.setVisibility(View.GONE);
                                setTypeResult();
                            }
                        }
                    });
            return;
        }
        BitLogUtil.e(TAG, "commentBean.getAnswerTo()==" + commentBean.getAnswerTo());
        // A reply is sent with the moment id stored on the comment and the comment's creator as
        // the addressee.
        commuityCynamicUtils.answer(commentBean.getCreatorId(), et_content.getText().toString().trim(),
                commentBean.getMomentId(), new CommuityCynamicUtils.OnCommentCallBackListener() {
                    @Override
                    public void OnPublishCallBack(int type, AnswerComment answerComment) {
                        if (type == 1) {
                            commentBean = null;
                            commentRecyAdapter.clearDate();
                            loadCommentDate("");
                            et_content.setText("");
                            et_content.setHint("我来说两句");
                            AppUtil.forceHideKeyboard(CynamicDetialActivity.this, listView);
                            setTypeResult();
                        }else  if(type==3){
                            ll_nodate.setVisibility(View.VISIBLE);
                            rl_title_right.setVisibility(View.INVISIBLE);
                            scroll_content.setVisibility(View.GONE);
                            ll_input.setVisibility(View.GONE);
                            setTypeResult();
                        }
                    }
                });
    }

    /**
     * Result code 102 with the list position tells the caller which row to refresh. It is set
     * after praise, comment, delete and "gone" outcomes.
     */
    private void setTypeResult() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(102, intent);
    }

    /**
     * Builds or rebinds the header from commutityCynamicBean, so the bean must be non-null when
     * this is called. The header is inflated and attached only once; later calls rebind the same
     * views.
     */
    private void addHeadView() {
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.activity_cynamic_detial_head, null);
            listView.addHeaderView(headView);
        }
        CircleImageView iv_pic = (CircleImageView) headView.findViewById(R.id.iv_pic);
        LinearLayout ll_praise = (LinearLayout) headView.findViewById(R.id.ll_praise);
        LinearLayout ll_item_praise = (LinearLayout) headView.findViewById(R.id.ll_item_praise);
        TextView tv_name = (TextView) headView.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) headView.findViewById(R.id.tv_time);
        ExpandableTextView tv_say = (ExpandableTextView) headView.findViewById(R.id.tv_say);
        TextView tv_state = (TextView) headView.findViewById(R.id.tv_state);
        GridView gv_pic = (GridView) headView.findViewById(R.id.gv_pic);
        RelativeLayout rl_love = (RelativeLayout) headView.findViewById(R.id.rl_love);
        RelativeLayout rl_pic = (RelativeLayout) headView.findViewById(R.id.rl_pic);
        ImageView iv_love = (ImageView) headView.findViewById(R.id.iv_love);
        ImageView iv_photo = (ImageView) headView.findViewById(com.example.lib.R.id.iv_photo);
        tv_iv_love = (TextView) headView.findViewById(R.id.tv_iv_love);
        iv_praise_01 = (CircleImageView) headView.findViewById(R.id.iv_praise_01);
        iv_praise_02 = (CircleImageView) headView.findViewById(R.id.iv_praise_02);
        iv_praise_03 = (CircleImageView) headView.findViewById(R.id.iv_praise_03);
        tv_name.setText(commutityCynamicBean.getCreatorName());
        ll_praise.setOnClickListener(this);
        // Status decides what the user can do. -3 and -2 hide the input and praise row and turn
        // off both pulls. -1 and 0 do the same but also show a state label. 1 enables everything.
        // 2 enables pulls and input but leaves the praise row's visibility unchanged. Any other
        // status changes none of these views.
        switch (commutityCynamicBean.getStatus()) {
            case -3:
            case -2:
                tv_state.setVisibility(View.INVISIBLE);
                ll_input.setVisibility(View.GONE);
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                ll_item_praise.setVisibility(View.GONE);
                break;
            case -1:
                tv_state.setVisibility(View.VISIBLE);
                ll_input.setVisibility(View.GONE);
                ll_item_praise.setVisibility(View.GONE);
                tv_state.setText("未通过");
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                break;
            case 0:
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText("待审核");
                ll_input.setVisibility(View.GONE);
                ll_item_praise.setVisibility(View.GONE);
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                break;
            case 1:
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);
                tv_state.setVisibility(View.INVISIBLE);
                ll_input.setVisibility(View.VISIBLE);
                ll_item_praise.setVisibility(View.VISIBLE);
                break;
            case 2:
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);
                tv_state.setVisibility(View.INVISIBLE);
                ll_input.setVisibility(View.VISIBLE);
                break;
        }

        // The avatar loads only for a non-blank URL; otherwise the view keeps whatever it already
        // shows.
        if (!StringUtils.isBlank(commutityCynamicBean.getCreatorHeadImg()))
            GlideUtil.loadImageSmall(this, commutityCynamicBean.getCreatorHeadImg(), iv_pic);
        // Null or empty content hides the text view entirely.
        if (commutityCynamicBean.getContent() == null || commutityCynamicBean.getContent().length() == 0) {
            tv_say.setVisibility(View.GONE);
        } else {
            tv_say.setVisibility(View.VISIBLE);
            tv_say.setText(commutityCynamicBean.getContent(), commutityCynamicBean.isCollapsed());
            // The listener's flag is written into the bean's collapsed field, which setText reads
            // the next time the header is rebound.
            tv_say.setListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(boolean isExpanded) {
                    commutityCynamicBean.setCollapsed(isExpanded);
                }
            });
        }
        // A zero count shows an empty label instead of "0".
        tv_iv_love.setText(commutityCynamicBean.getPraiseNum() == 0 ? "" : commutityCynamicBean.getPraiseNum() + "");

        if (commutityCynamicBean.getIsPraised()) {
            iv_love.setSelected(true);
        } else {
            iv_love.setSelected(false);
        }
        // Toggles praise: cancels if already praised, praises otherwise. On success the icon, flag
        // and count change by one locally (5 becomes 6). loadPraiseList then refreshes the avatars
        // and overwrites the label with the size of its returned list.
        rl_love.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commutityCynamicBean.getIsPraised()) {
                    commuityCynamicUtils.cacelPraise(commutityCynamicBean.getId(), new CommuityCynamicUtils.OnPraiseCallBackListener() {
                        @Override
                        public void OnPublishCallBack(int type) {
                            if (type == 1) {
                                setTypeResult();
                                iv_love.setSelected(false);
                                commutityCynamicBean.setIsPraised(false);
                                // The label is written from count minus one before the bean is
                                // updated, so label and bean end up with the same number.
                                tv_iv_love.setText((commutityCynamicBean.getPraiseNum() - 1) + "");
                                commutityCynamicBean.setPraiseNum(commutityCynamicBean.getPraiseNum() - 1);
                                loadPraiseList();
                            }
                        }
                    });
                } else {
                    commuityCynamicUtils.praise(commutityCynamicBean.getId(), new CommuityCynamicUtils.OnPraiseCallBackListener() {
                        @Override
                        public void OnPublishCallBack(int type) {
                            if (type == 1) {
                                setTypeResult();
                                iv_love.setSelected(true);
                                commutityCynamicBean.setIsPraised(true);
                                tv_iv_love.setText((commutityCynamicBean.getPraiseNum() + 1) + "");
                                commutityCynamicBean.setPraiseNum(commutityCynamicBean.getPraiseNum() + 1);
                                loadPraiseList();
                            }
                        }
                    });
                }
            }
        }));
        // No photos hides the whole picture block; exactly one photo uses the single large image
        // view; two or more use the grid.
        if (commutityCynamicBean.getPhotos() == null || commutityCynamicBean.getPhotos().size() <= 0) {
            rl_pic.setVisibility(View.GONE);
        } else {
            rl_pic.setVisibility(View.VISIBLE);
            if (commutityCynamicBean.getPhotos().size() == 1) {
                iv_photo.setVisibility(View.VISIBLE);
                gv_pic.setVisibility(View.GONE);
                GlideUtil.loadImageMiddle(this, commutityCynamicBean.getPhotos().get(0), iv_photo);
                //图片放大
                iv_photo.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets the full URL list copied into a new ArrayList; the
                        // single image always opens at index 0.
                        Intent i = new Intent(CynamicDetialActivity.this, ImageActivity.class);
                        i.putExtra("pagerPosition", 0);
                        i.putExtra("type", "1");
                        ArrayList<String> s = new ArrayList<>();
                        for (int g = 0; g < commutityCynamicBean.getPhotos().size(); g++) {
                            s.add(commutityCynamicBean.getPhotos().get(g));
                        }
                        i.putStringArrayListExtra("imgUrls", s);
                        startActivity(i);
                    }
                }));
            } else {
                iv_photo.setVisibility(View.GONE);
                gv_pic.setVisibility(View.VISIBLE);
                // A new grid adapter is made on each rebind, so the grid reflects the bean's
                // current photo list.
                ImageGridAdapter imageGridAdapter = new ImageGridAdapter(this);
                gv_pic.setAdapter(imageGridAdapter);
                imageGridAdapter.setDate(commutityCynamicBean.getPhotos());
                gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(CynamicDetialActivity.this, ImageActivity.class);
                        // The grid opens the viewer at the tapped index; this position shadows the
                        // activity's list-position field.
                        i.putExtra("pagerPosition", position);
                        i.putExtra("type", "1");
                        ArrayList<String> s = new ArrayList<>();
                        for (int g = 0; g < commutityCynamicBean.getPhotos().size(); g++) {
                            s.add(commutityCynamicBean.getPhotos().get(g));
                        }
                        i.putStringArrayListExtra("imgUrls", s);
                        startActivity(i);
                    }
                });
            }
        }
        // createAt is turned into a millisecond string and formatted by DateUtils.secondToTime.
        long createTime = commutityCynamicBean.getCreateAt();
        Date date = new Date(createTime);
        if (date != null) {
            tv_time.setText(DateUtils.secondToTime(date.getTime() + ""));
        } else {
            tv_time.setText(DateUtils.secondToTime((new Date()).getTime() + ""));
        }
    }

    private void initListener() {
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send button's selected state follows whether any text is present, whitespace
                // included; the click handler still rejects whitespace-only input.
                if (charSequence.toString().length() > 0) {
                    tv_send.setSelected(true);
                } else {
                    tv_send.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Refresh reloads the first comment page and the praise avatars. Load-more asks for the
        // page after the adapter's lastTime only when more pages are expected and the adapter
        // holds comments with a positive lastTime. Otherwise it just closes the footer; for
        // example, after a first page of 7, isCanLoadMore is false and nothing is requested.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadCommentDate("");
                loadPraiseList();
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                if (isCanLoadMore) {
                    if (commentRecyAdapter.getCount() > 0 && commentRecyAdapter.lastTime > 0) {
                        loadCommentDate(commentRecyAdapter.lastTime + "");
                    } else {
                        listView.stopLoadMore();
                    }
                } else {
                    listView.stopLoadMore();
                }
            }
        });
        commentRecyAdapter.setOnClickCommentListener(new CommentRecyAdapter.OnCommentLoveClickListener() {
            @Override
            public void OnItemClick(int postion, CommentBean commentBean, View view) {
                // Tapping one's own comment cancels any reply target and restores the default
                // hint. Tapping someone else's stores it as the target, focuses the input and puts
                // their name in the hint.
                if (commentBean.getCreatorId().equals(OwerApp.getUsetId())) {
                    CynamicDetialActivity.this.commentBean = null;
                    et_content.setHint("我来说两句");
                    return;
                }
                CynamicDetialActivity.this.commentBean = commentBean;
                AppUtil.autoOnActive(et_content);
                et_content.setHint("回复" + commentBean.getCreatorName());
            }

            @Override
            public void OnLongItemClick(int postion, CommentBean commentBean, View view) {
                // The dialog helper is created lazily here and again inside JuBaoOrDelelte, so
                // either path finds it ready.
                if (commonDialogUtils == null) {
                    commonDialogUtils = new CommonDialogUtils();
                }
                JuBaoOrDelelte(commentBean, view);
            }
        });
    }

    /**
     * Handles a long-press on a comment with one confirm dialog: it deletes one's own comment or
     * opens the report screen for anyone else's. Position 0 is cancel and 1 is confirm.
     */
    private void JuBaoOrDelelte(CommentBean commentBean, View view) {
        boolean isYourself = commentBean.getCreatorId().equals(OwerApp.getUsetId());
        if (commonDialogUtils == null) {
            commonDialogUtils = new CommonDialogUtils();
        }
        commonDialogUtils.showNomalDialog(this, "", !isYourself ? "您确定要举报吗" : "您确定要删除吗？", "取消", "确定", new CommonDialogUtils.OnDialogItemClickListener() {
            @Override
            public void onItemClickPositon(int positoon) {
                switch (positoon) {
                    case 0:
                        break;
                    case 1:
                        if (isYourself) {
                            // Deletion uses momentDelete with the comment's id. On success
                            // isRefresh is set, so the reloaded first page replaces the rows.
                            commuityCynamicUtils.momentDelete(commentBean.getId(), new CommuityCynamicUtils.OnPraiseCallBackListener() {
                                @Override
                                public void OnPublishCallBack(int type) {
                                    if (type == 1) {
                                        ToastUtils.showShort("删除成功");
                                        isRefresh = true;
                                        setTypeResult();
                                        loadCommentDate("");
                                    }
                                }
                            });
                            return;
                        }
                        // Someone else's comment is reported by passing the whole comment to
                        // JuBaoActivity.
                        Intent i = new Intent(CynamicDetialActivity.this, JuBaoActivity.class);
                        i.putExtra("commentBean", commentBean);
                        startActivity(i);
                        break;
                }
            }
        });
    }

    /**
     * Fetches the moment by id and decides what the screen shows. On type 1 it stores the moment;
     * status 1 or 2 then loads comments and praises, and the header comes from the praise
     * response. Status -3 or -2 shows the no-data layout, and any other status builds the header
     * at once without loading comments. Type 4 also shows the no-data layout; other types change
     * nothing.
     */
    public void loadDate(String id) {
        commuityCynamicUtils.momentDetail(id, new CommuityCynamicUtils.OnMomentCallBackListener() {
            @Override
            public void OnMomentDetialCallBack(int type, CommutityCynamicBean commutityCynamicBean) {
                if (type == 1) {
                    setNoNetLayoutGone();
                    // The field is replaced before the status checks, so the loads and addHeadView
                    // that follow read the new moment.
                    CynamicDetialActivity.this.commutityCynamicBean = commutityCynamicBean;
                    if (commutityCynamicBean != null)
                        commutityCynamicBean.setCollapsed(true);
                    if (commutityCynamicBean.getStatus() == 1 || commutityCynamicBean.getStatus() == 2) {//已经通过的
                        loadCommentDate("");
                        loadPraiseList();
                    } else {
                        if (commutityCynamicBean.getStatus() == -3 || commutityCynamicBean.getStatus() == -2) {
                            ll_nodate.setVisibility(View.VISIBLE);
                            rl_title_right.setVisibility(View.INVISIBLE);
                            scroll_content.setVisibility(View.GONE);
                            ll_input.setVisibility(View.GONE);
                            setTypeResult();
                        } else {
                            addHeadView();
                        }
                    }
                }else  if(type==4){
                    ll_nodate.setVisibility(View.VISIBLE);
                    rl_title_right.setVisibility(View.INVISIBLE);
                    scroll_content.setVisibility(View.GONE);
                    ll_input.setVisibility(View.GONE);
                    setTypeResult();
                }
            }
        });
    }

    /**
     * Loads one page of 10 comments for the moment. An empty lastTime asks for the first page; a
     * time asks for the page after it. Without a moment it only stops the refresh and load
     * indicators.
     */
    private void loadCommentDate(String lastTime) {
        if (commutityCynamicBean == null) {
            refreshComplete();
            return;
        }
        commuityCynamicUtils.comment_list(commutityCynamicBean.getId(),
                commutityCynamicBean.getType() + "", "10", lastTime,
                new CommuityCynamicUtils.OnCommentListCallBackListener() {
                    @Override
                    public void OnPublishCallBack(int type, List<CommentBean> commentBeans) {
                        if (type == 1) {
                            // Whether rows are replaced or appended depends on isRefresh, which
                            // onRefresh, onLoadMore and comment deletion set before calling.
                            if (isRefresh) {
                                commentRecyAdapter.clearDate();
                                commentRecyAdapter.setDate(commentBeans);
                                commentRecyAdapter.notifyDataSetChanged();
                                listView.stopRefresh();
                            } else {
                                commentRecyAdapter.addDate(commentBeans);
                                commentRecyAdapter.notifyDataSetChanged();
                                listView.stopLoadMore();
                            }
                            // A page of 10 or more means another may exist. Fewer, or null, ends
                            // paging: 7 comments set isCanLoadMore to false and close the footer.
                            if (commentBeans != null && commentBeans.size() >= 10) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                                listView.stopLoadMore();
                            }
                        } else {
                            // Any type other than 1 shows the no-data layout and hides
                            // rl_title_right.
                            rl_title_right.setVisibility(View.INVISIBLE);
                            ll_nodate.setVisibility(View.VISIBLE);
                        }
                        // Both indicators stop on every response, so neither spinner is left
                        // running.
                        refreshComplete();
                    }
                });
    }

    /**
     * Fetches up to 10 praises. On success it shows the content area and input, builds the header
     * if it does not exist yet, and fills the avatar row. Type 3 shows the no-data layout and
     * reports the change.
     */
    private void loadPraiseList() {
        if (commutityCynamicBean == null) {
            return;
        }
        commuityCynamicUtils.getPraise_list(commutityCynamicBean.getId(),
                "10", commutityCynamicBean.getType() + "", null,
                new CommuityCynamicUtils.OnPraiseListCallBackListener() {
                    @Override
                    public void OnPublishCallBack(int type, List<PraiseBean> commentBeans) {
                        if (type == 1) {
                            setNoNetLayoutGone();
                            ll_nodate.setVisibility(View.GONE);
                            scroll_content.setVisibility(View.VISIBLE);
                            ll_input.setVisibility(View.VISIBLE);
                            // The header is built here only the first time; later praise reloads
                            // keep it and refresh only the count and avatars.
                            if (headView == null) {
                                addHeadView();
                            }
                            setPriaseDate(commentBeans);
                        }else  if(type==3){
                            ll_nodate.setVisibility(View.VISIBLE);
                            rl_title_right.setVisibility(View.INVISIBLE);
                            scroll_content.setVisibility(View.GONE);
                            ll_input.setVisibility(View.GONE);
                            setTypeResult();
                        }
                    }
                });
    }

    /**
     * Shows the number of returned praises and up to three avatars in list order. All three are
     * hidden first, so a shorter list leaves no stale avatar visible; for example, 2 entries show
     * the first two and hide the third.
     */
    private void setPriaseDate(List<PraiseBean> commentBeans) {
        tv_iv_love.setText(commentBeans.size() + "");
        iv_praise_02.setVisibility(View.GONE);
        iv_praise_03.setVisibility(View.GONE);
        iv_praise_01.setVisibility(View.GONE);
        if (commentBeans == null || commentBeans.size() <= 0) {
            return;
        }
        if (commentBeans.size() == 1) {
            iv_praise_01.setVisibility(View.VISIBLE);
            iv_praise_02.setVisibility(View.GONE);
            iv_praise_03.setVisibility(View.GONE);
            // A blank avatar URL skips loading, so that view keeps the image it already had.
            if (StringUtils.isBlank(commentBeans.get(0).getCreatorHeadImg())) {

            } else {
                GlideUtil.loadImageSmall(this, commentBeans.get(0).getCreatorHeadImg(), iv_praise_01);
            }
        } else if (commentBeans.size() == 2) {
            iv_praise_01.setVisibility(View.VISIBLE);
            iv_praise_02.setVisibility(View.VISIBLE);
            iv_praise_03.setVisibility(View.GONE);
            CircleImageView imageView = iv_praise_01;
            imageView.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(commentBeans.get(0).getCreatorHeadImg())) {

            } else {
                GlideUtil.loadImageSmall(this, commentBeans.get(0).getCreatorHeadImg(), imageView);
            }
            imageView = iv_praise_02;
            imageView.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(commentBeans.get(1).getCreatorHeadImg())) {

            } else {
                GlideUtil.loadImageSmall(this, commentBeans.get(1).getCreatorHeadImg(), imageView);
            }
        } else if (commentBeans.size() >= 3) {
            iv_praise_01.setVisibility(View.VISIBLE);
            iv_praise_02.setVisibility(View.VISIBLE);
            iv_praise_03.setVisibility(View.VISIBLE);
            CircleImageView imageView = iv_praise_01;
            if (StringUtils.isBlank(commentBeans.get(0).getCreatorHeadImg())) {

            } else {
                GlideUtil.loadImageSmall(this, commentBeans.get(0).getCreatorHeadImg(), imageView);
            }
            if (StringUtils.isBlank(commentBeans.get(1).getCreatorHeadImg())) {

            } else {
                imageView = iv_praise_02;
                GlideUtil.loadImageSmall(this, commentBeans.get(1).getCreatorHeadImg(), imageView);
            }
            imageView = iv_praise_03;
            imageView.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(commentBeans.get(2).getCreatorHeadImg())) {

            } else {
                GlideUtil.loadImageSmall(this, commentBeans.get(2).getCreatorHeadImg(), imageView);
            }
        }
    }

    /**
     * Opens the title-bar dialog for the moment and does nothing until the moment is known. At
     * position 0 the moment's creator gets delete and anyone else gets report.
     */
    private void onTitleRightClick() {
        if (commonDialogUtils == null) {
            commonDialogUtils = new CommonDialogUtils();
        }
        if (commutityCynamicBean == null) return;
        boolean isCommunityOwer = commutityCynamicBean.getCreatorId().
                equals(OwerApp.getUsetId());
        commonDialogUtils.showJiBaoDialog(this, isCommunityOwer, new CommonDialogUtils.OnDialogItemClickListener() {
            @Override
            public void onItemClickPositon(int positoon) {
                switch (positoon) {
                    case 0:
                        if (isCommunityOwer) {
                            // After a successful delete, the result is set before finish so the
                            // caller still receives code 102 and the position.
                            commuityCynamicUtils.dongtaiDelete(commutityCynamicBean.getId(), new CommuityCynamicUtils.OnPraiseCallBackListener() {
                                @Override
                                public void OnPublishCallBack(int type) {
                                    if (type == 1) {
                                        setTypeResult();
                                        ToastUtils.showShort("删除成功");
                                        finish();
                                    }
                                }
                            });
                            return;
                        }
                        // The whole moment is passed to the report screen.
                        Intent i = new Intent(CynamicDetialActivity.this, JuBaoActivity.class);
                        i.putExtra("commutityCynamicBean", commutityCynamicBean);
                        startActivity(i);
                        break;
                }
            }
        });

    }

    /**
     * Stops both the load-more footer and the refresh header, whichever is running.
     */
    public void refreshComplete() {
        listView.stopLoadMore();
        listView.stopRefresh();
    }
}

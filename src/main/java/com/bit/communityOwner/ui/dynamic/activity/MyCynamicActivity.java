/*
 * Shows the user's own dynamics area: three tabs (published, praised, commented) backed by a
 * ViewPager, each tab header showing a count and a sliding underline indicator. onCreate builds
 * views, sizes the indicator, creates the three fragments and the page listener, then selects tab
 * 0; onResume then fetches the counts through CommuityCynamicUtils. Tab clicks, page swipes and
 * startup all go through setPositonFragment, which recolours the headers and refreshes the chosen
 * fragment. The fragment list order (publish, praise, comment) is the tab index used everywhere.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.StatisticsVOResponce;
import com.bit.communityOwner.ui.dynamic.fragment.CommentFragment;
import com.bit.communityOwner.ui.dynamic.fragment.PraiseFragment;
import com.bit.communityOwner.ui.dynamic.fragment.PublishFragment;
import com.bit.communityOwner.ui.dynamic.util.CommuityCynamicUtils;
import com.bit.communityOwner.ui.trade.adapter.FragViewPagerAdapter;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.NetUtils;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class MyCynamicActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_publish_num,tv_publish;//发布的动态数量
    private TextView tv_praise_num,tv_praise;//点赞的动态数量
    private TextView tv_comment_num,tv_comment;//评论的动态数量

    private View line_comment;
    private View line_praise;
    private View line_publish;

    private LinearLayout ll_comment,ll_praise,ll_publish;
    private ViewPager view_pager;
    /**
     * Index 0 is PublishFragment, 1 PraiseFragment, 2 CommentFragment; setPositonFragment and
     * onClick rely on this order.
     */
    ArrayList<Fragment> fragments=new ArrayList<Fragment>();
    private CommuityCynamicUtils commuityCynamicUtils;
    private View view_indicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cynamic);
        initView();
        initIndicatorWith();
        initeFragment();
        initeListener();
        // Called before any fragment is attached, so this first selection only sets the header
        // colours and underline; the isAdded checks skip the refresh.
        setPositonFragment(0);
    }
    private void initView(){
        // The right-hand title button opens the message list.
        setCusTitleBar("我的动态", 2, "消息", R.mipmap.icon_my_message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MyCynamicActivity.this,CynamicMessageActivity.class);
                startActivity(i);
            }
        });
        setTitleRightImageSize(23,23);
        tv_publish_num=(TextView)findViewById(R.id.tv_publish_num);
        tv_publish=(TextView)findViewById(R.id.tv_lingli);
        tv_praise_num=(TextView)findViewById(R.id.tv_praise_num);
        tv_praise=(TextView)findViewById(R.id.tv_praise);
        tv_comment_num=(TextView)findViewById(R.id.tv_comment_num);
        tv_comment=(TextView)findViewById(R.id.tv_comment);

        line_comment=findViewById(R.id.line_comment);
        line_praise=findViewById(R.id.line_praise);
        line_publish=findViewById(R.id.line_lingli);

        ll_comment=(LinearLayout)findViewById(R.id.ll_comment);
        ll_praise=(LinearLayout)findViewById(R.id.ll_praise);
        ll_publish=(LinearLayout)findViewById(R.id.ll_lingli);
        view_pager=(ViewPager)findViewById(R.id.view_pager);
        view_indicator=findViewById(R.id.view_indicator);

        commuityCynamicUtils= new CommuityCynamicUtils(this);
        ll_comment.setOnClickListener(this);
        ll_praise.setOnClickListener(this);
        ll_publish.setOnClickListener(this);
    }
    private boolean isFirst=false;
    /**
     * Fetches the three counts and writes them into the header numbers. While the network is
     * available, the request runs only on the first call; later calls return early. Without
     * network, every call goes on to the request.
     */
    public void loadDate(){
        if(NetUtils.isNetworkAvailable(this)==true){
            if(isFirst){
                return;
            }else{
                isFirst=true;
            }
        }
        commuityCynamicUtils.statistics(new CommuityCynamicUtils.OnDateCallBack<StatisticsVOResponce>() {
            @Override
            public void OnPublishCallBack(int resultCode, StatisticsVOResponce date) {
                // Only result code 1 updates the numbers; any other code leaves the previous
                // values on screen.
                if(resultCode==1){
                    tv_publish_num.setText(""+date.getMomentAmount());
                    tv_praise_num.setText(""+date.getPraiseAmount());
                    tv_comment_num.setText(""+date.getCommentAmount());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps each header to its tab index: the ll_lingli header is the published tab, index 0.
        switch (v.getId()){
            case R.id.ll_comment:
                setPositonFragment(2);
                break;
            case R.id.ll_praise:
                setPositonFragment(1);
                break;
            case R.id.ll_lingli:
                setPositonFragment(0);
                break;
        }
    }


    private void initeFragment(){

        PublishFragment publishFragment= new PublishFragment();
        PraiseFragment praiseFragment=new PraiseFragment();
        CommentFragment commentFragment=new CommentFragment();

        fragments.add(publishFragment);
        fragments.add(praiseFragment);
        fragments.add(commentFragment);
        // The adapter gets the same list instance, so the indices in fragments match the pager
        // pages.
        FragViewPagerAdapter fragViewPagerAdapter=new FragViewPagerAdapter(getSupportFragmentManager(),fragments,null);
        view_pager.setAdapter(fragViewPagerAdapter);
    }

    /**
     * Sizes the underline to one sixth of the screen and indents it by one twelfth, which centres
     * it in the first third. For a 1080 px screen it is 180 px wide with a 90 px left margin.
     */
    private void initIndicatorWith(){
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int with=width/6;
        view_indicator.getLayoutParams().width=with;
         LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)view_indicator.getLayoutParams();
        // with - width/12 equals width/12 here, since with is width/6.
        layoutParams.setMargins(with-width/12, 0, 0, 0);
        view_indicator.requestLayout();
    }

    protected void initeListener(){

        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Moves the underline continuously while the user drags between pages.
                scrollIndicator(i,v);
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps headers and fragment refresh in step when the page changes by swipe.
                setPositonFragment(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Clears every header, then highlights the one at position and refreshes its fragment if
     * attached. When position differs from the current page, setCurrentItem fires onPageSelected,
     * which calls back in with the same position; that inner call finds the pager already there,
     * so the nesting stops after one level.
     */
    private void setPositonFragment(int position){
        setAllUnSelect();
        view_pager.setCurrentItem(position);
        switch (position){
            case 0:
                tv_publish_num.setTextColor(Color.parseColor("#fd9152"));
                tv_publish.setTextColor(Color.parseColor("#fd9152"));
                // The theme colour set here is the one that stays, since it replaces the hex
                // colour set just above.
                tv_publish_num.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));
                tv_publish.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));
                line_publish.setVisibility(View.VISIBLE);
                if(fragments.get(0) instanceof PublishFragment){
                    if(fragments.get(0).isAdded()){
                      ((PublishFragment) fragments.get(0)).refresh();
                    }
                }
                break;
            case 1:
                tv_praise_num.setTextColor(Color.parseColor("#fd9152"));
                tv_praise.setTextColor(Color.parseColor("#fd9152"));
                tv_praise_num.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));
                tv_praise.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));
                line_praise.setVisibility(View.VISIBLE);
                if(fragments.get(1) instanceof PraiseFragment){
                    if(fragments.get(1).isAdded()){
                        ((PraiseFragment) fragments.get(1)).refresh();
                    }
                }
                break;
            case 2:
                tv_comment_num.setTextColor(Color.parseColor("#fd9152"));
                tv_comment.setTextColor(Color.parseColor("#fd9152"));
                tv_comment_num.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));
                tv_comment.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));
                line_comment.setVisibility(View.VISIBLE);
                if(fragments.get(2) instanceof CommentFragment){
                    if(fragments.get(2).isAdded()){
                        ((CommentFragment) fragments.get(2)).refresh();
                    }
                }
                break;
        }
    }

    /**
     * Resets all three headers to grey and hides every underline, so exactly one tab looks
     * selected after setPositonFragment.
     */
    public void setAllUnSelect( ){
        tv_publish_num.setTextColor(Color.parseColor("#999999"));
        tv_publish.setTextColor(Color.parseColor("#999999"));

        tv_praise_num.setTextColor(Color.parseColor("#999999"));
        tv_praise.setTextColor(Color.parseColor("#999999"));

        tv_comment_num.setTextColor(Color.parseColor("#999999"));
        tv_comment.setTextColor(Color.parseColor("#999999"));

        line_comment.setVisibility(View.INVISIBLE);
        line_praise.setVisibility(View.INVISIBLE);
        line_publish.setVisibility(View.INVISIBLE);
    }


    /**
     * 滑动indicator
     *
     * @param position
     *            滑动到的position
     * @param positionOffset
     *            当前滑动比例
     */
    protected void scrollIndicator(int position, float positionOffset) {
        // 水平方向滑动
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        // Each tab takes one third of the screen, and the underline is shifted by whole tabs plus
        // the fraction being dragged. For a 1080 px screen, page 1 at offset 0.5 gives 360 * 1 +
        // 0.5 * 360 = 540 px. The translation is added to the left margin set in
        // initIndicatorWith.
        int width = wm.getDefaultDisplay().getWidth() / 3;
        ViewHelper.setTranslationX(view_indicator, width * position + positionOffset * width);
    }

    /**
     * Reloads the counts and sets result code 103 with an empty Intent for the activity that
     * started this one.
     */
    public  void setTypeResult(){
        loadDate();
        setResult(103, new Intent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts are first loaded here, not in onCreate, and each later resume calls loadDate
        // again under its once-per-network rule.
        loadDate();
    }
}

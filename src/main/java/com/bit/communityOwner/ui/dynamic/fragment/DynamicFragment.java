package com.bit.communityOwner.ui.dynamic.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.CynamicMessageList;
import com.bit.communityOwner.ui.dynamic.activity.AddCynamicActivity;
import com.bit.communityOwner.ui.dynamic.activity.CynamicMessageActivity;
import com.bit.communityOwner.ui.dynamic.util.CommuityCynamicUtils;
import com.bit.communityOwner.ui.trade.adapter.FragViewPagerAdapter;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/****************************************************
 * Tips           ：  小区广播页面*/


public class DynamicFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_lingli, tv_praise, tv_xianzhi, tv_num;
    private View line_lingli, line_praise, line_xianzhi, view_indicator;
    private LinearLayout ll_xianzhi, ll_praise, ll_lingli, ll_read_message, ll_edite;
    private ImageView iv_publish;
    private ViewPager view_pager;
    private RelativeLayout rl_read;
    private String TAG = DynamicFragment.class.getSimpleName();
    private CommuityCynamicUtils commuityCynamicUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_dynamic;
    }

    /**
     * Order matters: views first (setReadDate writes rl_read and tv_num), then the pages
     * (setPositonFragment needs view_pager), then the page listener (onPageSelected indexes
     * fragments).
     */
    @Override
    protected void initViewAndData() {
        initView();
        initDate();
        initeFragment();
        initeListener();
    }

    /**
     * Shows or hides the unread banner from the stored list as soon as the page opens.
     */
    private void initDate() {
        commuityCynamicUtils = new CommuityCynamicUtils(getActivity());
        setReadDate();
    }

    private void initView() {
        tv_lingli = (TextView) mView.findViewById(R.id.tv_lingli);
        tv_praise = (TextView) mView.findViewById(R.id.tv_praise);
        tv_xianzhi = (TextView) mView.findViewById(R.id.tv_xianzhi);
        line_xianzhi = mView.findViewById(R.id.line_xianzhi);
        line_praise = mView.findViewById(R.id.line_praise);
        line_lingli = mView.findViewById(R.id.line_lingli);
        ll_xianzhi = (LinearLayout) mView.findViewById(R.id.ll_xianzhi);
        ll_praise = (LinearLayout) mView.findViewById(R.id.ll_praise);
        ll_lingli = (LinearLayout) mView.findViewById(R.id.ll_lingli);
        iv_publish = (ImageView) mView.findViewById(R.id.iv_publish);
        view_pager = (ViewPager) mView.findViewById(R.id.view_pager);
        view_indicator = mView.findViewById(R.id.view_indicator);
        rl_read = (RelativeLayout) mView.findViewById(R.id.rl_read);
        tv_num = (TextView) mView.findViewById(R.id.tv_num);
        ll_read_message = (LinearLayout) mView.findViewById(R.id.ll_read_message);
        ll_edite = (LinearLayout) mView.findViewById(R.id.ll_edite);

        ll_xianzhi.setOnClickListener(this);
        ll_praise.setOnClickListener(this);
        ll_lingli.setOnClickListener(this);
        ll_edite.setOnClickListener(this);
        iv_publish.setOnClickListener(this);
        ll_read_message.setOnClickListener(this);
        // Paired with unregister in onDestroy, so the subscription spans the whole fragment
        // lifetime, not just the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_lingli:
                setPositonFragment(0);
                releaseType = "邻里";
                break;
            case R.id.ll_praise:
                setPositonFragment(1);
                releaseType = "悬赏";
                break;
            case R.id.ll_xianzhi:
                setPositonFragment(2);
                releaseType = "闲置";
                break;
            case R.id.ll_edite:
                // Passes the selected tab's label so the editor opens with that type.
                Intent intent = new Intent(getActivity(), AddCynamicActivity.class);
                intent.putExtra("releaseType", releaseType);
                startActivityForResult(intent, 10);
                break;
            case R.id.iv_publish:
                // Starts the editor with the selected tab's label, as ll_edite does.
                Intent addIntent = new Intent(getActivity(), AddCynamicActivity.class);
                addIntent.putExtra("releaseType", releaseType);
                startActivityForResult(addIntent, 10);
                break;
            case R.id.ll_read_message:
                // Request code 101; the reply is dispatched on resultCode in onActivityResult, not
                // on this code.
                Intent intentAdd = new Intent(getActivity(), CynamicMessageActivity.class);
                intentAdd.putExtra("from", "CommunityCynamicActivity");
                startActivityForResult(intentAdd, 101);
                break;
        }
    }

    /**
     * Label of the selected tab, kept in step by setPositonFragment; sent as the "releaseType"
     * extra.
     */
    private String releaseType;
    /**
     * Index equals pager position and tab index. onActivityResult and update loop over exactly 3
     * entries and cast each to CommunityCynamicFragment.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Builds the three pages, each told its index 0..2 through the "position" argument. The child
     * fragment manager keeps the pages nested in this fragment.
     */
    private void initeFragment() {
        for (int i = 0; i < 3; i++) {
            Fragment fragment = new CommunityCynamicFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        FragViewPagerAdapter adapter = new FragViewPagerAdapter(getChildFragmentManager(), fragments, null);
        view_pager.setAdapter(adapter);
        setPositonFragment(0);
        releaseType = "邻里";
    }

    /**
     * Clears all tabs before highlighting one, so only one stays gold. The page listener is not
     * set yet when initeFragment calls this.
     */
    private void setPositonFragment(int position) {
        setAllUnSelect();
        view_pager.setCurrentItem(position);
        switch (position) {
            case 0:
                releaseType = "邻里";
                tv_lingli.setTextColor(Color.parseColor("#C3A35D"));
                line_lingli.setVisibility(View.VISIBLE);
                break;
            case 1:
                releaseType = "悬赏";
                tv_praise.setTextColor(Color.parseColor("#C3A35D"));
                line_praise.setVisibility(View.VISIBLE);
                break;
            case 2:
                releaseType = "闲置";
                tv_xianzhi.setTextColor(Color.parseColor("#C3A35D"));
                line_xianzhi.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    protected void initeListener() {
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repeats the highlighting that a tab click already did. Repeating it is harmless,
                // because it resets all tabs first.
                setPositonFragment(position);
                CommunityCynamicFragment fragment = (CommunityCynamicFragment) fragments.get(position);
                // The page may not be attached yet, so its refresh is skipped until it is.
                if (fragment.isAdded()) {
                    fragment.refreshNoDate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setAllUnSelect() {
        tv_lingli.setTextColor(Color.parseColor("#999999"));
        tv_praise.setTextColor(Color.parseColor("#999999"));
        tv_xianzhi.setTextColor(Color.parseColor("#999999"));

        line_xianzhi.setVisibility(View.INVISIBLE);
        line_praise.setVisibility(View.INVISIBLE);
        line_lingli.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on resultCode. The extras give which page to show.
        if (data != null) {
            if (resultCode == 101) {  //阅读消息跳转
                // "type" is one-based, so type 1 maps to page 0. It must be 1..3, or fragments.get
                // fails.
                int type = data.getIntExtra("type", 0);
                view_pager.setCurrentItem(type - 1);
                CommunityCynamicFragment fragment = (CommunityCynamicFragment) fragments.get(type - 1);
                fragment.refesh();
            } else if (resultCode == 102) {  //点击回复消息跳转
                // "position" is already zero-based.
                int position = data.getIntExtra("position", 0);
                view_pager.setCurrentItem(position);
                CommunityCynamicFragment fragment = (CommunityCynamicFragment) fragments.get(position);
                fragment.refesh();
            } else if (resultCode == 103) {
                // Reloads all three pages.
                for (int i = 0; i < 3; i++) {
                    CommunityCynamicFragment fragment = (CommunityCynamicFragment) fragments.get(i);
                    fragment.refesh();
                }
            } else if (resultCode == 104) {  //阅读消息跳转
                // Clears the stored unread list, then redraws the banner, which now hides.
                commuityCynamicUtils.deleteNoReadDateList();
                setReadDate();
            }
        }
    }

    /**
     * The first message's community id stands for the whole list. The banner shows only when it
     * matches the current community. Example: 3 messages give "3条新消息".
     */
    private void setReadDate() {
        CynamicMessageList readDateList = commuityCynamicUtils.getNoReadDateList();
        if (readDateList != null) {
            if (readDateList.getMessageResponceBeans().size() > 0) {
                if (readDateList.getMessageResponceBeans().get(0).getCommunityId().equals(OwerApp.getCommunityId())) {
                    rl_read.setVisibility(View.VISIBLE);
                    tv_num.setText(readDateList.getMessageResponceBeans().size() + "条新消息");
                }
            } else {
                rl_read.setVisibility(View.GONE);
            }
        } else {
            rl_read.setVisibility(View.GONE);
        }
    }


    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpMainDate eventUpMainDate) {
        if (eventUpMainDate.getEvent().equals("changeCommunity")) {
            // The event can arrive while the fragment is detached; without this check
            // getActivity() would be null.
            if (getActivity() != null && isAdded()) {
                setReadDate();
                for (int i = 0; i < 3; i++) {
                    CommunityCynamicFragment fragment = (CommunityCynamicFragment) fragments.get(i);
                    if (fragment.isAdded()) {
                        fragment.refesh();
                    }
                }
            }
        } else if (eventUpMainDate.getEvent().equals("changeReaderNun")) {
            setReadDate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

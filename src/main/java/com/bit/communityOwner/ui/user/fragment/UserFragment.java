/*
 * Builds the user tab: it shows the logged-in user's name and avatar, routes taps on its rows to
 * other screens, and shows or hides the card row for the current community. initViewAndData runs
 * its steps in a fixed order: find the views, attach the one shared click handler, fill in user
 * data, then apply community visibility. It runs again when the profile editor returns. Most rows
 * open their screen only after the host MainActivity's havaRoomePermission check passes. The
 * fragment registers on the default EventBus in onCreate, unregisters in onDestroy, and refreshes
 * card visibility when a community-change event arrives.
 */
package com.bit.communityOwner.ui.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.net.http.ProgressSubscriber;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.dynamic.activity.MyCynamicActivity;
import com.bit.communityOwner.ui.main.activity.EditPersonalActivity;
import com.bit.communityOwner.ui.main.activity.HouseManagerActivity;
import com.bit.communityOwner.ui.main.activity.PropertyFeeHistoryActivity;
import com.bit.communityOwner.ui.main.activity.RepairRecordActivity;
import com.bit.communityOwner.ui.main.activity.SelectCommunityActivity;
import com.bit.communityOwner.ui.main.activity.SettingActivity;
import com.bit.communityOwner.ui.trade.activity.CouponActivity;
import com.bit.communityOwner.ui.user.activity.CarManageActivity;
import com.bit.communityOwner.ui.user.activity.CardManageActivity;
import com.bit.communityOwner.ui.user.activity.TousuActivity;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.communityOwner.util.CommunityNetUtils;
import com.bit.communityOwner.widget.CircleImageView;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;

import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link UserFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link UserFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener{
        private static final String ARG_PARAM1 = "param1";
        private static final String ARG_PARAM2 = "param2";

        private String mParam1;
        private String mParam2;
        private RelativeLayout rl_title_right;
        private LinearLayout ll_line_zhufang;
        private RelativeLayout rl_moments;
        private RelativeLayout rl_user;
        private CircleImageView iv_user_header;
        private TextView tv_user_name;
        private RelativeLayout rl_mine_house;
        private RelativeLayout rl_mine_park;
        private RelativeLayout rl_mine_card;
        private RelativeLayout rl_mine_pay;
        private RelativeLayout rl_mine_repair;
        private TextView tv_change_environment;
        private RelativeLayout rl_coupon;
        private View view_line;
        private RelativeLayout rl_mine_feedback;
        /**
         * The host activity, set in onAttach and cleared in onDetach, so onButtonPressed does
         * nothing once the fragment is detached.
         */
        private OnFragmentInteractionListener mListener;
        /**
         * Created on the first environment switch and reused after that.
         */
        private CommonDialogUtils commonDialogUtils;

        public UserFragment() {
            // Required empty public constructor
        }

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment UserFragment.
         */
        public static UserFragment newInstance(String param1, String param2) {
            // Both strings travel in the arguments Bundle, which Android keeps across fragment
            // recreation; onCreate reads them back into mParam1 and mParam2.
            UserFragment fragment = new UserFragment();
            Bundle args = new Bundle();
            args.putString(ARG_PARAM1, param1);
            args.putString(ARG_PARAM2, param2);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Attaching to a host that doesn't implement OnFragmentInteractionListener fails at
            // once with a RuntimeException, instead of leaving mListener null.
            if (context instanceof OnFragmentInteractionListener) {
                mListener = (OnFragmentInteractionListener) context;
            } else {
                throw new RuntimeException(context.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_user;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                mParam1 = getArguments().getString(ARG_PARAM1);
                mParam2 = getArguments().getString(ARG_PARAM2);
            }
            // Paired with unregister in onDestroy. EventBus throws if the same subscriber
            // registers twice, so this call belongs in a callback that runs once per instance.
            EventBus.getDefault().register(this);
        }

        @Override
        protected void initViewAndData() {
            // Order matters: initListener and initData use fields that initView assigns, and
            // showContent needs rl_mine_card. onActivityResult reruns the whole sequence, which
            // looks up the same views again and re-attaches the same listener.
            initView();
            initListener();
            initData();
            showContent();
        }
        private ProgressSubscriber rxSubscription;
        private void initView() {
            rl_title_right = (RelativeLayout) mView.findViewById(R.id.rl_title_right);

            ll_line_zhufang = (LinearLayout) mView.findViewById(R.id.ll_ling_zhufang);
            rl_moments = (RelativeLayout) mView.findViewById(R.id.rl_moments);
            rl_user = (RelativeLayout) mView.findViewById(R.id.rl_user);
            iv_user_header = (CircleImageView) mView.findViewById(R.id.iv_user_head);
            tv_user_name = (TextView) mView.findViewById(R.id.tv_user_name);
            rl_mine_house = (RelativeLayout) mView.findViewById(R.id.rl_mine_house);
            rl_mine_park = (RelativeLayout) mView.findViewById(R.id.rl_mine_park);
            rl_mine_card = (RelativeLayout) mView.findViewById(R.id.rl_mine_card);
            rl_mine_pay = (RelativeLayout) mView.findViewById(R.id.rl_mine_pay);
            rl_mine_repair = (RelativeLayout) mView.findViewById(R.id.rl_mine_repair);
            tv_change_environment = (TextView) mView.findViewById(R.id.tv_change_environment);
            // The label starts with the environment name from CommonDialogUtils; changeEnvironment
            // updates it after a switch.
            tv_change_environment.setText(CommonDialogUtils.getEnvireonment());
            // When this flag is true, the label is made INVISIBLE: it keeps its space in the
            // layout but can't be seen or tapped.
            if (BaseApplication.isVisiableChangeEnvironment){
                //隐藏
                tv_change_environment.setVisibility(View.INVISIBLE);
            }
            rl_coupon = (RelativeLayout) mView.findViewById(R.id.rl_coupon);
            rl_mine_feedback = (RelativeLayout) mView.findViewById(R.id.rl_mine_feedback);

            zhinengdiantiCompany();

        }

        private void initListener() {
            rl_title_right.setOnClickListener(this);
            rl_user.setOnClickListener(this);
            rl_moments.setOnClickListener(this);
            rl_mine_house.setOnClickListener(this);
            rl_mine_park.setOnClickListener(this);
            rl_mine_card.setOnClickListener(this);
            rl_coupon.setOnClickListener(this);
            rl_mine_pay.setOnClickListener(this);
            rl_mine_repair.setOnClickListener(this);
            rl_mine_feedback.setOnClickListener(this);
            tv_change_environment.setOnClickListener(this);
        }


        private void initData() {
            // Without login info, the name and avatar views keep their layout defaults.
            if (BaseApplication.getUserLoginInfo() != null) {
                TokenBean tokenBean = BaseApplication.getUserLoginInfo();
                // An empty nickname falls back to the guest label "游客".
                if (TextUtils.isEmpty(tokenBean.getNickName()))
                    tv_user_name.setText("游客");
                else
                    tv_user_name.setText(tokenBean.getNickName());


                // The avatar is loaded only when a head image URL is present. Otherwise the image
                // already shown stays, which matters when this reruns after a profile edit.
                if (!TextUtils.isEmpty(tokenBean.getHeadImg())) {
                    GlideUtil.loadImageSmall(this.getContext(), tokenBean.getHeadImg(), iv_user_header);
                }
            }

        }

        public void onButtonPressed(Uri uri) {
            if (mListener != null) {
                mListener.onFragmentInteraction(uri);
            }
        }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that nothing calls into the old host after detach.
        mListener = null;
    }

    /**
         * This interface must be implemented by activities that contain this
         * fragment to allow an interaction in this fragment to be communicated
         * to the activity and potentially other fragments contained in that
         * activity.
         */
        public interface OnFragmentInteractionListener {
            void onFragmentInteraction(Uri uri);
        }

        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.rl_user:
                    intent = new Intent(getActivity(), EditPersonalActivity.class);
                    // Started for result with request code 1112, so this fragment's
                    // onActivityResult can refresh the name and avatar after editing.
                    startActivityForResult(intent, 1112);
                    return;
                case R.id.rl_coupon:
                    intent = new Intent(getActivity(), CouponActivity.class);
                    break;
                case R.id.rl_moments:
                    if (((MainActivity)getActivity()).havaRoomePermission()){
                        intent = new Intent(getActivity(), MyCynamicActivity.class);
                    }else {
                        return;
                    }
                    break;
                case R.id.rl_mine_house:
                    //跳转房屋管理
                    homeManager();
                    return;
                case R.id.rl_mine_park:
                    if (((MainActivity)getActivity()).havaRoomePermission()){
                        intent = new Intent(getActivity(), CarManageActivity.class);
                    }else {
                        return;
                    }
                    break;
                case R.id.rl_mine_card:
                    if (((MainActivity)getActivity()).havaRoomePermission()){
                        intent = new Intent(getActivity(), CardManageActivity.class);
                    }else {
                        return;
                    }
                    break;
                case R.id.rl_mine_pay:
                    if (((MainActivity)getActivity()).havaRoomePermission()){
                        intent = new Intent(getActivity(), PropertyFeeHistoryActivity.class);
                    }else {
                        return;
                    }
                    break;
                case R.id.rl_mine_repair:
                    if (((MainActivity)getActivity()).havaRoomePermission()){
                        intent = new Intent(getActivity(), RepairRecordActivity.class);
                    }else {
                        return;
                    }
                    break;

                case R.id.tv_change_environment:
                    changeEnvironment();
                    return;
                case R.id.rl_title_right:
                    intent = new Intent(getActivity(), SettingActivity.class);
                    break;
                case R.id.rl_mine_feedback:
                    if (((MainActivity)getActivity()).havaRoomePermission()){
                        // Started through the activity and then returns, so it skips the shared
                        // startActivity below.
                        getActivity().startActivity(new Intent(getActivity(), TousuActivity.class));
                    }else {
                        return;
                    }
                    return;
                default:
                    return;
            }
            // Reached only from cases that assigned intent and broke out of the switch.
            startActivity(intent);
        }

    /**
     * 切换环境
     */
    public void changeEnvironment() {
        // Lazy creation, so the dialog helper exists only once the label has been tapped.
        if (commonDialogUtils == null) {
            commonDialogUtils = new CommonDialogUtils();
        }
        commonDialogUtils.changeEnvironment(getActivity(), new CommonDialogUtils.OnEnviromentClickListener() {
            @Override
            public void onEnviromentClick(String environment) {

                // The chosen environment name is shown on the label; this fragment does nothing
                // else with it.
                tv_change_environment.setText(environment);
            }
        });

    }

    private void homeManager(){
    // A missing selected-community bean or a blank community id both count as having no community,
    // and a two-button dialog is shown instead of the house screen.
    if (BaseApplication.getSelectCommunityInfo()==null
            || StringUtils.isBlank(OwerApp.getCommunityId())) {
        LemonHelloInfo info = new LemonHelloInfo()
                .setTitle("切换小区")
                .setTitleFontSize(18)
                .setContentFontSize(16)
                .setContent("尊敬的用户，当前尚未选择小区，部分功能无法使用。")
                .addAction(new LemonHelloAction("取消", Color.parseColor("#999999"), new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                        helloView.hide();
                    }
                }))
                .addAction(new LemonHelloAction("前往", Color.RED, new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {

                        // Both buttons hide the dialog first; "前往" then opens the community
                        // picker.
                        helloView.hide();
                        Intent intent = new Intent(getActivity(), SelectCommunityActivity.class);
                        startActivity(intent);
                    }
                }));
        info.show(getActivity());
    } else {
        // With a community selected, the house manager opens directly.
        getActivity().startActivity(new Intent(getActivity(), HouseManagerActivity.class));
    }
}
    private void zhinengdiantiCompany(){
    }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancels the held subscription only if one is set and still active.
            if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
                rxSubscription.unsubscribe();
            }
            // Matches the registration in onCreate, so the bus stops delivering events to the
            // destroyed fragment.
            EventBus.getDefault().unregister(this);
        }

        /**
         * Delivered on the main thread, so views can be updated directly. Only the
         * "changeCommunity" event is handled. getActivity() and isAdded() are checked first
         * because showContent builds CommunityNetUtils from the activity, and the event may arrive
         * while the fragment is detached.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void update(EventUpMainDate data) {
            if (data.getEvent().equals("changeCommunity")) {
                zhinengdiantiCompany();
                if (getActivity() != null && isAdded()) {
                    showContent();
                }
            }
        }

        private void showContent() {
            // The card row is shown only when CommunityNetUtils reports the code "100Z" as
            // present. Otherwise the row is GONE and takes no layout space.
            if (!new CommunityNetUtils(getActivity()).isExistCode("100Z")) {
                rl_mine_card.setVisibility(View.GONE);

            }else{
                rl_mine_card.setVisibility(View.VISIBLE);
            }
        }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1112 is the code used when opening EditPersonalActivity. Any result code, including a
        // cancel, triggers the refresh.
        if (requestCode == 1112) {
            initViewAndData();
        }
    }
}

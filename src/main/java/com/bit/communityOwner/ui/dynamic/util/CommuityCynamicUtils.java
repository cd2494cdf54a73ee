/*
 * Wraps the moment feature's HTTP calls behind small listener interfaces and turns each reply into
 * an integer status. Requests are built as BaseMap objects, by listMap for cacheable first pages
 * or by map for everything else, sent through the BaseNetUtis singleton, and answered by
 * DateCallBack subclasses that mostly use status to map the reply. Unread messages are kept as
 * JSON in SPUtils under a per-user key: loadNoReadDateList fills it and posts an EventBus event,
 * getNoReadDateList reads it, and deleteNoReadDateList clears it and reports the read to the
 * server.
 */
package com.bit.communityOwner.ui.dynamic.util;

import android.content.Context;

import com.bit.communityOwner.constant.PreferenceConst;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.AnswerComment;
import com.bit.communityOwner.model.bean.CommentBean;
import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.model.bean.CynamicMessageList;
import com.bit.communityOwner.model.bean.CynamicPublishBean;
import com.bit.communityOwner.model.bean.MessageResponceBean;
import com.bit.communityOwner.model.bean.PraiseBean;
import com.bit.communityOwner.model.bean.StatisticsVOResponce;
import com.bit.lib.OwerApp;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区动态的网络请求。回调的状态：1 成功，3 动态已不存在（评论、点赞列表），4 动态已删除（详情），其它为失败。
 * 列表的第一页按 路径+小区id+用户id(+类型) 缓存，与各页面无网检查读的键相同。
 */
public class CommuityCynamicUtils {
    public static final String INCREMENTAL_LIST = "/v1/mom/moment/incremental-list";
    public static final String ONESELF_LIST = "/v1/mom/moment/oneself/incremental-list";
    public static final String ONESELF_PRAISE_LIST = "/v1/mom/praise/oneself/incremental-list";
    public static final String ONESELF_COMMENT_LIST = "/v1/mom/comment/oneself/incremental-list";
    public static final String PUBLISH = "/v1/mom/moment/add";
    public static final String DETAIL = "/v1/mom/moment/{id}/detail";
    public static final String DELETE = "/v1/mom/moment/{id}/delete";
    public static final String STATISTICS = "/v1/mom/moment/statistics";
    public static final String PRAISE = "/v1/mom/praise/add";
    public static final String CANCEL_PRAISE = "/v1/mom/praise/cancel";
    public static final String PRAISE_LIST = "/v1/mom/praise/list";
    public static final String COMMENT = "/v1/mom/comment/add";
    public static final String COMMENT_LIST = "/v1/mom/comment/list";
    public static final String COMMENT_DELETE = "/v1/mom/comment/{id}/delete";
    public static final String MESSAGE_UNREAD = "/v1/mom/message/unread";
    public static final String MESSAGE_LIST = "/v1/mom/message/incremental-list";
    public static final String MESSAGE_READ = "/v1/mom/message/read";
    public static final String REPORT = "/v1/mom/report/add";
    /** 服务器对已删除或被屏蔽的动态回的错误码 */
    public static final int CODE_MOMENT_GONE = 8010001;

    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. That is above the int
     * maximum of 2,147,483,647, so the 30L literal keeps the product in long arithmetic.
     */
    private static final long CASH_TIME = 30L * 24 * 60 * 60 * 1000;
    private Context context;

    public CommuityCynamicUtils(Context context) {
        this.context = context;
    }

    /**
     * 第一页缓存（在线时总是重新请求），后面的页不缓存
     */
    private static BaseMap listMap(String cashKey, String lastTime) {
        // A blank lastTime marks the first page, and only then is the map tied to a cache key. For
        // example, incremental_list(2, null) caches under INCREMENTAL_LIST + communityId + userId
        // + "2", with nothing separating the parts.
        BaseMap map = StringUtils.isBlank(lastTime) ? new BaseMap(cashKey, 0L, CASH_TIME) : new BaseMap();
        map.setShowProgress(false);
        // Null becomes an empty string, so the request always carries a lastTime parameter.
        map.put("lastTime", lastTime == null ? "" : lastTime);
        return map;
    }

    private static BaseMap map(boolean showProgress) {
        BaseMap map = new BaseMap();
        map.setShowProgress(showProgress);
        return map;
    }

    /** 把回复转成回调的状态 */
    private static int status(int state, DateCallBack callBack, int goneStatus) {
        // State 2 is the only success: it gives 1 whatever the code. Any other state with code
        // 8010001 gives goneStatus (3 from answer, 4 from momentDetail), and any other code gives
        // 2.
        if (state == 2) {
            return 1;
        }
        return callBack.getCode() == CODE_MOMENT_GONE ? goneStatus : 2;
    }

    //发布动态
    public void publish(String content, int type, ArrayList<String> imageUrls, final OnPublishCallBackListener listener) {
        BaseMap map = map(true);
        map.put("communityId", OwerApp.getCommunityId());
        map.put("content", content);
        map.put("type", type);
        // A text-only post sends no photos key at all rather than an empty list.
        if (imageUrls != null) {
            map.put("photos", imageUrls);
        }
        BaseNetUtis.getInstance().post(PUBLISH, map, new DateCallBack<CynamicPublishBean>() {
            @Override
            public void onSuccess(int state, CynamicPublishBean bean) {
                super.onSuccess(state, bean);
                // Unlike the others, publish treats a success state with a null bean as 2 and a
                // transport failure as 3, so here 3 means failure, not a missing moment.
                listener.OnPublishCallBack(state == 2 && bean != null ? 1 : 2, bean);
            }

            @Override
            public void onFailure(int state, ServiceException e) {
                super.onFailure(state, e);
                listener.OnPublishCallBack(3, null);
            }
        });
    }

    //评论动态，answerTo 为回复的用户
    public void answer(String answerTo, String content, String momentId, final OnCommentCallBackListener listener) {
        BaseMap map = map(true);
        map.put("momentId", momentId);
        map.put("content", content);
        map.put("answerTo", answerTo);
        BaseNetUtis.getInstance().post(COMMENT, map, new DateCallBack<AnswerComment>() {
            @Override
            public void onSuccess(int state, AnswerComment bean) {
                super.onSuccess(state, bean);
                // A reply to a moment that has since gone reports 3, so the screen can tell that
                // apart from an ordinary failure.
                listener.OnPublishCallBack(status(state, this, 3), bean);
            }

            @Override
            public void onFailure(int state, ServiceException e) {
                super.onFailure(state, e);
                listener.OnPublishCallBack(2, null);
            }
        });
    }

    //删除评论
    public void momentDelete(String commentId, OnPraiseCallBackListener listener) {
        // The id is substituted into the path with String.replace, which throws
        // NullPointerException for a null id, so the comment and moment ids must be non-null.
        action(COMMENT_DELETE.replace("{id}", commentId), map(true), listener);
    }

    //删除动态
    public void dongtaiDelete(String momentId, OnPraiseCallBackListener listener) {
        action(DELETE.replace("{id}", momentId), map(true), listener);
    }

    public void praise(String momentId, OnPraiseCallBackListener listener) {
        // Likes and unlikes run without a progress dialog; put returns the map, so it can be built
        // inline.
        action(PRAISE, map(false).put("momentId", momentId), listener);
    }

    public void cacelPraise(String momentId, OnPraiseCallBackListener listener) {
        action(CANCEL_PRAISE, map(false).put("momentId", momentId), listener);
    }

    /**
     * Shared by comment and moment deletion, liking, unliking and reporting: the reply body is
     * ignored, a reply maps through status with gone as 3, and a failure gives 2.
     */
    private void action(String url, BaseMap map, final OnPraiseCallBackListener listener) {
        BaseNetUtis.getInstance().post(url, map, new DateCallBack<String>() {
            @Override
            public void onSuccess(int state, String s) {
                super.onSuccess(state, s);
                listener.OnPublishCallBack(status(state, this, 3));
            }

            @Override
            public void onFailure(int state, ServiceException e) {
                super.onFailure(state, e);
                listener.OnPublishCallBack(2);
            }
        });
    }

    //动态详情
    public void momentDetail(String momentId, final OnMomentCallBackListener listener) {
        // goneStatus 4 lets the detail screen treat a deleted moment differently from a failed
        // request.
        BaseNetUtis.getInstance().get(DETAIL.replace("{id}", momentId), map(false), new DateCallBack<CommutityCynamicBean>() {
            @Override
            public void onSuccess(int state, CommutityCynamicBean bean) {
                super.onSuccess(state, bean);
                listener.OnMomentDetialCallBack(status(state, this, 4), bean);
            }

            @Override
            public void onFailure(int state, ServiceException e) {
                super.onFailure(state, e);
                listener.OnMomentDetialCallBack(2, null);
            }
        });
    }

    //动态的评论列表，按时间倒序
    public void comment_list(String momentId, String type, String size, String lastTime, final OnCommentListCallBackListener listener) {
        // momentType, size and lastTime are sent as strings; this list is not cached, whatever
        // lastTime holds.
        BaseMap map = map(false).put("momentId", momentId).put("momentType", type).put("size", size)
                .put("lastTime", lastTime == null ? "" : lastTime);
        BaseNetUtis.getInstance().get(COMMENT_LIST, map, new CommentListCallBack(listener, 3));
    }

    //动态的点赞列表
    public void getPraise_list(String momentId, String size, String type, String orderTime, final OnPraiseListCallBackListener listener) {
        BaseMap map = map(false).put("momentId", momentId).put("momentType", type).put("size", size)
                .put("lastTime", orderTime == null ? "" : orderTime);
        BaseNetUtis.getInstance().get(PRAISE_LIST, map, new PraiseListCallBack(listener));
    }

    //我的动态统计
    public void statistics(final OnDateCallBack<StatisticsVOResponce> listener) {
        BaseNetUtis.getInstance().get(STATISTICS, map(false), new DateCallBack<StatisticsVOResponce>() {
            @Override
            public void onSuccess(int state, StatisticsVOResponce bean) {
                super.onSuccess(state, bean);
                // There is no gone mapping here: any state other than 2 reports 2.
                listener.OnPublishCallBack(state == 2 ? 1 : 2, bean);
            }

            @Override
            public void onFailure(int state, ServiceException e) {
                super.onFailure(state, e);
                listener.OnPublishCallBack(2, null);
            }
        });
    }

    //小区动态，按类型，时间倒序；同时取回未读消息
    public void incremental_list(int momentType, String lastTime, OnCommunityListCallBackListener listener) {
        // The moment type is part of the cache key, so each type keeps its own cached first page;
        // pages hold 10 items.
        BaseMap map = listMap(INCREMENTAL_LIST + OwerApp.getCommunityId() + OwerApp.getUsetId() + momentType, lastTime)
                .put("momentType", momentType + "").put("size", "10");
        BaseNetUtis.getInstance().get(INCREMENTAL_LIST, map, new MomentListCallBack(listener));
        // The unread cache is refetched on every call, load-more pages included, not only on
        // refresh.
        loadNoReadDateList();
    }

    //我发布的动态
    public void myself_incremental_list(String lastTime, OnCommunityListCallBackListener listener) {
        BaseMap map = listMap(ONESELF_LIST + OwerApp.getCommunityId() + OwerApp.getUsetId(), lastTime).put("size", "10");
        BaseNetUtis.getInstance().get(ONESELF_LIST, map, new MomentListCallBack(listener));
    }

    //我点赞的
    public void getOneselfPraiseList(String size, String lastTime, OnPraiseListCallBackListener listener) {
        BaseMap map = listMap(ONESELF_PRAISE_LIST + OwerApp.getCommunityId() + OwerApp.getUsetId(), lastTime).put("size", size);
        BaseNetUtis.getInstance().get(ONESELF_PRAISE_LIST, map, new PraiseListCallBack(listener));
    }

    //我评论的
    public void incrementalCcommentList(String size, String lastTime, OnCommentListCallBackListener listener) {
        BaseMap map = listMap(ONESELF_COMMENT_LIST + OwerApp.getCommunityId() + OwerApp.getUsetId(), lastTime).put("size", size);
        // goneStatus 2 makes a missing moment look like an ordinary failure in the user's own
        // comment list, whereas comment_list passes 3.
        BaseNetUtis.getInstance().get(ONESELF_COMMENT_LIST, map, new CommentListCallBack(listener, 2));
    }

    //消息列表，按时间倒序
    public void messageList(String lastTime, final OnMessageListCallBackListener listener) {
        // Messages are never cached; the page size of 10 is what CynamicMessageActivity compares
        // against to decide whether more pages exist.
        BaseMap map = map(false).put("size", "10").put("lastTime", lastTime == null ? "" : lastTime);
        BaseNetUtis.getInstance().get(MESSAGE_LIST, map, new DateCallBack<List<MessageResponceBean>>() {
            @Override
            public void onSuccess(int state, List<MessageResponceBean> list) {
                super.onSuccess(state, list);
                listener.OnPublishCallBack(state == 2 ? 1 : 2, list);
            }

            @Override
            public void onFailure(int state, ServiceException e) {
                super.onFailure(state, e);
                listener.OnPublishCallBack(2, null);
            }
        });
    }

    //举报动态或评论
    public void report(String momentId, String commentId, String reason, OnPraiseCallBackListener listener) {
        // The progress dialog is shown for a report, and commentId is null when a whole moment is
        // reported.
        action(REPORT, map(true).put("momentId", momentId).put("commentId", commentId).put("reason", reason), listener);
    }

    private static String noReadKey() {
        // The user id is part of the key, so each account on the device has its own unread cache.
        return PreferenceConst.NO_READ_MESSAGE + OwerApp.getUsetId();
    }

    /**
     * 取回未读消息存起来，再通知小区广播页面刷新提示
     */
    public void loadNoReadDateList() {
        BaseNetUtis.getInstance().get(MESSAGE_UNREAD, map(false), new DateCallBack<ArrayList<MessageResponceBean>>() {
            @Override
            public void onSuccess(int state, ArrayList<MessageResponceBean> list) {
                super.onSuccess(state, list);
                // A failed or empty reply leaves the previous cache untouched and posts no event.
                if (state != 2 || list == null) return;
                CynamicMessageList messageList = new CynamicMessageList();
                messageList.setMessageResponceBeans(list);
                // The list is wrapped in CynamicMessageList so getNoReadDateList can restore it
                // with Gson as one object.
                SPUtils.getInstance().put(noReadKey(), new Gson().toJson(messageList));
                EventUpMainDate event = new EventUpMainDate();
                event.setEvent("changeReaderNun");
                EventBus.getDefault().post(event);
            }
        });
    }

    /** 存着的未读消息，没有时为null */
    public CynamicMessageList getNoReadDateList() {
        String json = SPUtils.getInstance().getString(noReadKey());
        // Returns null when nothing is stored, so callers must check for null.
        return StringUtils.isBlank(json) ? null : new Gson().fromJson(json, CynamicMessageList.class);
    }

    /** 消息已读：清掉存着的未读消息，并告诉服务器 */
    public void deleteNoReadDateList() {
        // The local cache is cleared first, whatever the server later replies; the empty callback
        // ignores that reply.
        SPUtils.getInstance().remove(noReadKey());
        BaseNetUtis.getInstance().post(MESSAGE_READ, map(false), new DateCallBack<String>() {
        });
    }

    /**
     * Used for the community feed and the user's own moments; there is no gone mapping, so any
     * state other than 2 reports 2.
     */
    private static class MomentListCallBack extends DateCallBack<List<CommutityCynamicBean>> {
        private final OnCommunityListCallBackListener listener;

        MomentListCallBack(OnCommunityListCallBackListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(int state, List<CommutityCynamicBean> list) {
            super.onSuccess(state, list);
            listener.OnPublishCallBack(state == 2 ? 1 : 2, list);
        }

        @Override
        public void onFailure(int state, ServiceException e) {
            super.onFailure(state, e);
            listener.OnPublishCallBack(2, null);
        }
    }

    /**
     * goneStatus is chosen per caller: 3 for a moment's comments and 2 for the user's own
     * comments.
     */
    private static class CommentListCallBack extends DateCallBack<List<CommentBean>> {
        private final OnCommentListCallBackListener listener;
        private final int goneStatus;

        CommentListCallBack(OnCommentListCallBackListener listener, int goneStatus) {
            this.listener = listener;
            this.goneStatus = goneStatus;
        }

        @Override
        public void onSuccess(int state, List<CommentBean> list) {
            super.onSuccess(state, list);
            listener.OnPublishCallBack(status(state, this, goneStatus), list);
        }

        @Override
        public void onFailure(int state, ServiceException e) {
            super.onFailure(state, e);
            listener.OnPublishCallBack(2, null);
        }
    }

    /**
     * Serves both a moment's likes and the user's own likes, each with 3 for a moment that is
     * gone.
     */
    private static class PraiseListCallBack extends DateCallBack<List<PraiseBean>> {
        private final OnPraiseListCallBackListener listener;

        PraiseListCallBack(OnPraiseListCallBackListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(int state, List<PraiseBean> list) {
            super.onSuccess(state, list);
            listener.OnPublishCallBack(status(state, this, 3), list);
        }

        @Override
        public void onFailure(int state, ServiceException e) {
            super.onFailure(state, e);
            listener.OnPublishCallBack(2, null);
        }
    }

    /**
     * Code 1 comes with the created bean; 2 means a bad reply and 3 a failed request.
     */
    public interface OnPublishCallBackListener {
        void OnPublishCallBack(int code, CynamicPublishBean bean);
    }

    public interface OnCommentCallBackListener {
        void OnPublishCallBack(int type, AnswerComment answerComment);
    }

    /**
     * Also the listener for deletes and reports, since action reports only a status.
     */
    public interface OnPraiseCallBackListener {
        void OnPublishCallBack(int type);
    }

    public interface OnMomentCallBackListener {
        void OnMomentDetialCallBack(int type, CommutityCynamicBean bean);
    }

    public interface OnCommentListCallBackListener {
        void OnPublishCallBack(int type, List<CommentBean> list);
    }

    public interface OnPraiseListCallBackListener {
        void OnPublishCallBack(int type, List<PraiseBean> list);
    }

    public interface OnCommunityListCallBackListener {
        void OnPublishCallBack(int status, List<CommutityCynamicBean> list);
    }

    public interface OnMessageListCallBackListener {
        void OnPublishCallBack(int status, List<MessageResponceBean> list);
    }

    /**
     * Generic status-plus-data listener; statistics reports 1 or 2 through it.
     */
    public interface OnDateCallBack<T> {
        void OnPublishCallBack(int resultCode, T date);
    }
}

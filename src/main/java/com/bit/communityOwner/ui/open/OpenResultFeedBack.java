/*
 * Uploads door and elevator open records in batches and keeps unsent ones in shared preferences.
 * Each upload call reads the pending batch from its own key ("DDDROPENHIS" for doors,
 * "FLITOPENHIS" for elevators), appends the new record and posts the whole list to the matching
 * batch endpoint. A code-2 response deletes the key, while a failure writes the list back. As a
 * result, records pile up across failures and go out together on the next attempt.
 */
package com.bit.communityOwner.ui.open;

import com.bit.communityOwner.model.bean.DoorOpenHistoryRequst;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @ProjectName: fuxingwuye
 * @Desc:   开门成功后反馈
 */
public class OpenResultFeedBack {
    private static final String TAG ="OpenResultFeedBack";
    private static OpenResultFeedBack instance;

    /**
     * Lazily creates the shared instance on the first call; the class holds no other state.
     */
    public static OpenResultFeedBack getInstance() {
        if (instance==null) {
            synchronized (OpenResultFeedBack.class){
                instance = new OpenResultFeedBack();
            }
        }
        return instance;
    }

    /**
     * Elevator variant. Trace: the first call with a fails, so the cache holds [a]; the second
     * call with b fails, so it holds [a, b]; the third call with c succeeds, sending [a, b, c] and
     * removing the key.
     */
    public void upLoadOpenFlit(DoorOpenHistoryRequst.RecordsBean bean){
        Gson gson = new Gson();
        // When nothing usable is stored, Gson yields null and records stays a new empty list.
        DoorOpenHistoryRequst db = gson.fromJson(SPUtils.getInstance().getString("FLITOPENHIS"), DoorOpenHistoryRequst.class);
        List<DoorOpenHistoryRequst.RecordsBean> records=new ArrayList<>();
        if(db!=null){
            records=db.getRecords();
        }
        DoorOpenHistoryRequst doorOpenHistoryRequst=new DoorOpenHistoryRequst();
        //  第一次缓存
        if(records.size()==0){
            // Both branches upload the cached records plus the new one; when none are cached, the
            // batch is a fresh one-element list.
            List<DoorOpenHistoryRequst.RecordsBean> recordsBeans=new ArrayList<>();
            recordsBeans.add(bean);
            doorOpenHistoryRequst.setRecords(recordsBeans);
            //    上报
            upLoadFlitRecords(doorOpenHistoryRequst);
        }else{
            records.add(bean);
            doorOpenHistoryRequst.setRecords(records);
            upLoadFlitRecords(doorOpenHistoryRequst);
        }
    }

    /**
     * Door variant of the same flow, using "DDDROPENHIS" and upLoadRecords.
     */
    public void upLoadOpenDoor(DoorOpenHistoryRequst.RecordsBean bean){
        Gson gson = new Gson();
        DoorOpenHistoryRequst db = gson.fromJson(SPUtils.getInstance().getString("DDDROPENHIS"), DoorOpenHistoryRequst.class);
        List<DoorOpenHistoryRequst.RecordsBean> records=new ArrayList<>();
        if(db!=null){
            records=db.getRecords();
        }
        DoorOpenHistoryRequst doorOpenHistoryRequst=new DoorOpenHistoryRequst();
        //  第一次缓存
        if(records.size()==0){
            List<DoorOpenHistoryRequst.RecordsBean> recordsBeans=new ArrayList<>();
            recordsBeans.add(bean);
            doorOpenHistoryRequst.setRecords(recordsBeans);
            //    上报
            upLoadRecords(doorOpenHistoryRequst);
        }else{
            records.add(bean);
            doorOpenHistoryRequst.setRecords(records);
            upLoadRecords(doorOpenHistoryRequst);
        }
    }


    /**
     * Posts to the door batch endpoint without a progress indicator; a null batch or a null record
     * list sends nothing.
     */
    private void upLoadRecords(DoorOpenHistoryRequst historyRequst){
        if(historyRequst!=null&&historyRequst.getRecords()!=null){
            BaseMap<Object> map=new BaseMap<>();
            map.setT(historyRequst);
            // 统一不加载转圈
            map.setShowProgress(false);
            BaseNetUtis.getInstance().post("/v1/sys/door-record/batch",map, new DateCallBack<String>() {
                @Override
                public void onSuccess(int code, String data) {
                    super.onSuccess(code, data);
                    // Only code 2 clears the pending entry; other success codes neither clear nor
                    // update the stored entry.
                    switch (code) {
                        case 2:
                            SPUtils.getInstance().remove("DDDROPENHIS");
                            break;
                    }
                }
                @Override
                public void onFailure(int code, ServiceException e) {
                    super.onFailure(code, e);
                    // Stores the entire batch just sent, replacing the previous entry, so the next
                    // upload resends it together with its new record.
                    SPUtils.getInstance().put("DDDROPENHIS",new Gson().toJson(historyRequst));
                }
            });
        }
    }


    /**
     * Same as upLoadRecords, but for the elevator endpoint and the "FLITOPENHIS" key.
     */
    private void upLoadFlitRecords(DoorOpenHistoryRequst historyRequst){
        if(historyRequst!=null&&historyRequst.getRecords()!=null){
            BaseMap<Object> map=new BaseMap<>();
            map.setT(historyRequst);
            // 统一不加载转圈
            map.setShowProgress(false);
            BaseNetUtis.getInstance().post("/v1/sys/elevator-record/batch",map, new DateCallBack<String>() {
                @Override
                public void onSuccess(int code, String data) {
                    super.onSuccess(code, data);
                    switch (code) {
                        case 2:
                            SPUtils.getInstance().remove("FLITOPENHIS");
                            break;
                    }
                }

                @Override
                public void onFailure(int code, ServiceException e) {
                    super.onFailure(code, e);
                    SPUtils.getInstance().put("FLITOPENHIS",new Gson().toJson(historyRequst));

                }
            });
        }
    }

}

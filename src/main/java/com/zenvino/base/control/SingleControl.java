/*
 * Drives the main screen, the stock watchlist, stock details, Q&A and comment lists, subscription
 * and reward payments, and live lists. Most methods call the api synchronously, put the result
 * into the shared model under a small integer key (1 for most lists, 2 or 3 for payment data) and
 * post a callback name that the UI reacts to; exceptions go to dealException. Watchlist methods
 * encode groups as a JSON array of {groupName, sort, codeArray:[{code, buyPrice}]} sent as the
 * codeJson parameter. updateStockListData builds that array from the local Sugar ORM tables.
 */
package com.zenvino.base.control;

import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zenvino.base.exception.CommonNetworkDisableException;
import com.zenvino.base.exception.CommonOtherException;
import com.zenvino.base.netapi.parser.AbstractJSONParser;
import com.zenvino.base.proxy.MessageProxy;
import com.zenvino.module.LiveListEntity;
import com.zenvino.module.StockGroupInfo;
import com.zenvino.module.StockInfo;
import com.zenvino.module.ZXGEntity;
import com.zenvino.module.subscription.PayResultEntity;
import com.zenvino.net.Http;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.orhanobut.logger.Logger;
import com.orm.SugarRecord;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SingleControl extends BaseControl {
    public SingleControl(MessageProxy methodCallBack) {
        super(methodCallBack);

    }

    public void getMainFragmentData() {
        // One BatchedCallback instance is handed to all five request builders below; its success
        // handler receives a Map of JSONObjects and stores the whole map at key 1.
        Http.BatchedCallback callback = new Http.BatchedCallback() {
            @Override
            public void onSuccess(Map<Object, JSONObject> obj) {
                super.onSuccess(obj);
                mModel.put(1, obj);
                sendMessage("onSuccessed");
            }

            @Override
            public void onNetworkError(VolleyError error) {
                super.onNetworkError(error);
                sendMessage("onNetworkError");
            }

            @Override
            public void onBusinessError(int errorCode, String errorMessage) {
                super.onBusinessError(errorCode, errorMessage);
                sendMessage("onBusinessError");
            }
        };

        Http.executeBatchRequest(Http.imageAD(callback, 1),Http.imageOpinionSide(callback, 2),Http.getPortfolioindexList(0L,99,4,callback,4),Http.opinionIndex(callback,6),Http.getWenGuHotData(callback,7));
    }
    /**
     * 获取自选股股票列表
     */
    public void getMyStockListData(List<StockInfo> list ,String sort) {
        // A null or empty list leaves the outer array empty, so codeJson is sent as "[]";
        // otherwise exactly one group is sent. Example: two stocks in group "A" with sort "1" give
        // [{"groupName":"A","sort":"1","codeArray":[{"code":c1,"buyPrice":p1},{"code":c2,"buyPrice":p2}]}].
        JSONArray jsonArrayOut = new JSONArray();

        if(list!=null&&list.size()>0) {
            JSONArray jsonArrayIn = new JSONArray();
            JSONObject jsonObjOut = new JSONObject();
            // The group name comes from the first stock only, so callers pass stocks of a single
            // group.
            jsonObjOut.put("groupName",list.get(0).groupName);
            jsonObjOut.put("sort",sort);

            for (int i = 0;i< list.size();i++) {
                JSONObject jsonObjIn = new JSONObject();
                jsonObjIn.put("code",list.get(i).code);
                jsonObjIn.put("buyPrice",list.get(i).buyPrice);
                jsonArrayIn.add(jsonObjIn);
            }
            jsonObjOut.put("codeArray",jsonArrayIn);
            jsonArrayOut.add(jsonObjOut);
        }


        try {

            List<ZXGEntity> entities = api.getMyStockListData("codeJson", jsonArrayOut.toJSONString());
            mModel.put(1, entities);
            sendMessage("getStockListSuccess");
        }catch (Exception ex){
            dealException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when sort is null or empty. Otherwise it sends the named group with an empty
     * codeArray through the same endpoint as getMyStockListData. The reply is discarded and no
     * success callback is posted; only errors reach the UI.
     */
    public void clearStockListData(String groupName,String sort){
        if(!TextUtils.isEmpty(sort)){
            JSONArray jsonArrayOut = new JSONArray();
            JSONArray jsonArrayIn = new JSONArray();
            JSONObject jsonObjOut = new JSONObject();

            jsonObjOut.put("groupName",groupName);
            jsonObjOut.put("sort",sort);
            jsonObjOut.put("codeArray",jsonArrayIn);
            jsonArrayOut.add(jsonObjOut);
            try {
                api.getMyStockListData("codeJson", jsonArrayOut.toJSONString());
            }catch (Exception ex){
                dealException(ex);
                ex.printStackTrace();
            }
        }

    }

    /**
     * 更新自选股数据到网络接口
     */
    public void updateStockListData(){
        Logger.i("StockGroupInfo--->" + SugarRecord.listAll(StockGroupInfo.class).toString());
        Logger.i("StockInfo--->" + SugarRecord.listAll(StockInfo.class).toString());
        JSONArray jsonArrayOut = new JSONArray();
        // Groups are read in group_sort_index order and each group's stocks in sort_index order,
        // so the uploaded JSON keeps the local ordering.
        List<StockGroupInfo> stockGroupInfos = SugarRecord.listAll(StockGroupInfo.class,"group_sort_index");
        for (int j = 0;j < stockGroupInfos.size();j++) {
            // The group's id is bound as a string to the group_id placeholder.
            List<StockInfo> stockInfos = SugarRecord.find(StockInfo.class, "group_id=?", new String[]{stockGroupInfos.get(j).getId()+""}, null, "sort_index", null);

            // A size is never negative, so every group is sent, and a group without stocks goes
            // out with an empty codeArray.
            if (stockInfos.size() >=0) {
                JSONArray jsonArrayIn = new JSONArray();
                JSONObject jsonObjOut = new JSONObject();
                jsonObjOut.put("groupName",stockGroupInfos.get(j).groupName);
                // Unlike getMyStockListData, sort here is the group's stored groupSortIndex, not a
                // caller-supplied string.
                jsonObjOut.put("sort",stockGroupInfos.get(j).groupSortIndex);

                for (int i = 0; i < stockInfos.size(); i++) {
                    JSONObject jsonObjIn = new JSONObject();
                    jsonObjIn.put("code",stockInfos.get(i).code);
                    jsonObjIn.put("buyPrice",stockInfos.get(i).buyPrice);
                    jsonArrayIn.add(jsonObjIn);
                }
                jsonObjOut.put("codeArray",jsonArrayIn);
                jsonArrayOut.add(jsonObjOut);
            }
        }
        Logger.i("CodeJson--->" + jsonArrayOut.toString());
        try {
            api.updateStockListData("codeJson", jsonArrayOut.toJSONString());
            // The success callback is posted only after the upload returns without throwing.
            sendMessage("updateStockListDataSuccess");
        }catch (Exception ex){
            dealException(ex);
            ex.printStackTrace();
        }
    }
    /**
     * 首次登陆获取自选股股票列表
     */
    public void getMyStockListDataWithFirstLogin() {
        try {
            // codeJson is sent empty instead of as a JSON array. The result gets its own callback
            // name, so the UI can treat the first-login load apart from getStockListSuccess.
            List<ZXGEntity> entities = api.getMyStockListData("codeJson","");
            mModel.put(1, entities);
            sendMessage("getStockListWithFirstLoginSuccess");
        }catch (Exception ex){
            dealException(ex);
            ex.printStackTrace();
        }
    }

    public void getZXGDataDetail(String code){
        try {
            // The detail result goes to key 1; this method does not close the loading dialog,
            // unlike getZXGSingleDataDetail.
            mModel.put(1, api.getZXGDataDetail("code", code));
            sendMessage("getZXGDetailInfoSuccess");
        }catch (Exception ex){
            dealException(ex);
            ex.printStackTrace();
        }
    }

    public void getZXGSingleDataDetail(String stockCode,int type){
        try {
            mModel.put(1, api.getZXGSingleDataDetail("stockCode", stockCode, "type", type));
            sendMessage("getZXGSingleDataDetailSuccess");
        }catch (Exception ex){
            dealException(ex);
            ex.printStackTrace();
        }finally {
            // The caller's loading dialog closes on a failed reply too.
            UiShowUtil.cancelDialog();
        }
    }

    public void getPublishQuestion(String stockCode,String content){
        try {
            // The publish result goes to key 2, so a list held at key 1 by the other methods is
            // left in place.
            mModel.put(2, api.getPublishQuestion("stockCode", stockCode, "content", content));
            sendMessage("getPublishQuestionSuccess");
        }catch (Exception ex){
            dealException(ex);
            ex.printStackTrace();
        }finally {
            // Runs after the success or error message has been posted, whether the call succeeded
            // or not.
            UiShowUtil.cancelDialog();
        }
    }

    public void getWenDaList(String stockCode,String sortVal){
        try {
            // sortVal is sent under the nextPageFlag parameter name; getGeGuCommendListData and
            // recommendAllList pass it the same way.
            mModel.put(1, api.getWenDaList("stockCode", stockCode, "nextPageFlag", sortVal));
            sendMessage("getWenDaListSuccess");
        }catch (Exception ex){
            dealException(ex);
            ex.printStackTrace();
        }finally {
            UiShowUtil.cancelDialog();
        }
    }

    /**
     * 个股评论列表
     */
    public void getGeGuCommendListData(String stockCode, String sortVal) {
        try {
            mModel.put(1, api.getGeGuCommendListData("stockCode", stockCode, "nextPageFlag", sortVal));
            sendMessage("getCommendListDataSuccess");
        } catch (Exception ex) {
            dealException(ex);
            ex.printStackTrace();
        } finally {
            UiShowUtil.cancelDialog();
        }
    }

    /**
     * 获取订阅指南数据
     */
    public void getSubscriptionGuideData(long cuid) {
        try {
            mModel.put(1, api.getSubscriptionGuideData("cuid", cuid));
            sendMessage("getSubscriptionGuideDataSuccess");
        } catch (Exception ex) {
            dealException(ex);
            ex.printStackTrace();
        } finally {
            // The caller's loading dialog closes on a failed reply too.
            UiShowUtil.cancelDialog();
        }
    }
    public void goToPay(long expireId, long cuid, int type, String protocolPath1, String protocolPath2, String userName, String userPhone, String userIdcard) {
        try {
            // protocolPath1 is sent as protocolPath and protocolPath2 under its own name. The
            // order string is parsed into a PayResultEntity, stored at key 1, before prePaySuccess
            // is posted.
            String order = api.goToPay("expireId", expireId, "cuid", cuid, "type", type, "protocolPath", protocolPath1,
                    "protocolPath2", protocolPath2, "userName", userName, "userPhone", userPhone, "userIdcard", userIdcard);
            mModel.put(1, JSONObject.parseObject(order, PayResultEntity.class));
            sendMessage("prePaySuccess");
        } catch (Exception ex) {
            dealException(ex);
            ex.printStackTrace();
        }
    }

    public void goToPayZhiFuBao(int payType, String purchaseSn) {

        try {
            String payResult = api.goToOtherPay("payType",payType,"purchaseSn",purchaseSn);

            // As in the dialog controller, an empty reply or a reply without alipayLink posts
            // nothing; the link itself is stored at key 2.
            if (StringUtils.isNotEmpty(payResult)) {
                JSONObject jsonObject = JSONObject.parseObject(payResult);
               if(jsonObject!=null&& StringUtils.isNotEmpty(jsonObject.get("alipayLink"))) {
                   mModel.put(2, jsonObject.get("alipayLink"));
                   sendMessage("payZhiFuBaoSuccess");
               }
            }
        } catch (Exception ex) {
            dealException(ex);
            ex.printStackTrace();
        }
    }
    public void goToPayWeiXin(int payType, String purchaseSn) {

        try {
            String payResult = api.goToOtherPay("payType",payType,"purchaseSn",purchaseSn);

            // Unlike the Alipay path, no field is checked: any non-empty reply is parsed and the
            // whole JSONObject is stored at key 3.
            if (StringUtils.isNotEmpty(payResult)) {
                JSONObject jsonObject= JSONObject.parseObject(payResult);
                mModel.put(3, jsonObject);
                sendMessage("payWeiXinSuccess");
            }
        } catch (Exception ex) {
            dealException(ex);
            ex.printStackTrace();
        }
    }

    public void getLiveRecommended() {
        try {
            mModel.put(1, api.getLiveRecommended());
            sendMessage("getLiveRecommendedSuccess");
        } catch (Exception e) {
            // A disabled network is only printed here, so this request never posts onNetWorkError;
            // every other failure goes through dealException.
            if(!(e instanceof CommonNetworkDisableException)){
                dealException(e);
            }
            e.printStackTrace();
        }
    }


    /**
     * Both getLiveList overloads store the live list at key 2 and post the same callback, so the
     * UI cannot tell which one ran.
     */
    public void getLiveList(String flagKey, long uid) {
        try {
            mModel.put(2, api.getLiveList("flagKey", flagKey, "uid", uid));
            sendMessage("getLiveListSuccess");
        } catch (Exception e) {
            dealException(e);
            e.printStackTrace();
        }
    }

    public void getLiveList(String flagKey) {
        try {
            LiveListEntity entity = api.getLiveList("flagKey",flagKey);
            mModel.put(2, entity);
            sendMessage("getLiveListSuccess");
        } catch (Exception e) {
            dealException(e);
            e.printStackTrace();
        }
    }



    public void getLiveListMore(String flagKey, long uid) {
        try {
            sendMessage("getLiveMoreListSuccess");
        } catch (Exception e) {
            dealException(e);
            e.printStackTrace();
        }
    }

    public void recommendAllList(String sortVal) {
        try {
            mModel.put(1, api.getRecommendAllList("nextPageFlag", sortVal));
            sendMessage("getRecommendAllListSuccess");
        } catch (Exception e) {
            dealException(e);
            e.printStackTrace();
        }
    }

    /**
     * The server decides: an order to pay in cash (key 2, getPayResultSuccess), too few gold beans
     * for the gift (its price in yuan at key 3, notEnoughGoldPay), or the beans were taken (toast).
     */
    public void doRewardAction(long refId, int typeKey, long rewardObjectsId, double amount, boolean isOther){
        try {
            // The raw reply is first unwrapped by AbstractJSONParser.parserWrapString, then parsed
            // into a PayResultEntity.
            PayResultEntity entity = JSONObject.parseObject(AbstractJSONParser.parserWrapString(api.doRewardAction("refId", refId,
                    "typeKey", typeKey, "rewardObjectsId", rewardObjectsId, "amount", amount, "isOther", isOther)), PayResultEntity.class);
            // purchaseSn is tested first, so a reply carrying one takes the cash path whatever its
            // status. Example: an empty purchaseSn with status 0 stores the amount at key 3 and
            // posts notEnoughGoldPay; an empty purchaseSn with status 1 shows the server's message
            // as a toast.
            if (StringUtils.isNotEmpty(entity.getPurchaseSn())) {
                mModel.put(2, entity);
                sendMessage("getPayResultSuccess");
            } else if (entity.getStatus() == 0) {
                mModel.put(3, entity.getAmount());
                sendMessage("notEnoughGoldPay");
            } else {
                sendToastMessage(entity.getMessage());
            }
        } catch (Exception ex) {
            dealException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Same mapping as the dialog controller, but it also catches fastjson's JSONException, so
     * parse failures from parseObject toast as well. Types not listed, such as
     * NullPointerException, post nothing.
     */
    private void dealException(Exception ex) {
        if (ex instanceof CommonNetworkDisableException) {
            sendMessage("onNetWorkError");
        } else if (ex instanceof CommonOtherException) {
            sendToastMessage("CommonOtherException");
        } else if (ex instanceof JSONException || ex instanceof  com.alibaba.fastjson.JSONException) {
            sendToastMessage("JSONException");
        } else if (ex instanceof IOException) {
            sendToastMessage("IOException");
        } else if (ex instanceof NetworkOnMainThreadException) {
            sendToastMessage("NetworkOnMainThreadException");
        }

    }
}

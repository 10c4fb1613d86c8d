/*
 * Turns app calls into form POSTs on one Volley queue and routes each JSON reply to a Callback.
 * Single calls pass through tougu or air. Both build the form with params and send it with post,
 * but tougu adds the session token through withToken and unpacks body, while air takes the token
 * as an argument and hands over the whole reply. Batch calls first build BatchRequest objects;
 * executeBatchRequest posts each one, and a shared Batch counts the answers and reports to the
 * first request's callback once the last has arrived. The only shared state is the queue, created
 * on first use.
 */
package com.zenvino.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.zenvino.MainApplication;
import com.zenvino.module.ListModule;
import com.zenvino.module.Opinion;
import com.zenvino.module.PlacedOrder;
import com.zenvino.module.PortFolio;
import com.zenvino.module.Question;
import com.zenvino.module.QuestionSettingBody;
import com.zenvino.module.StockInfo;
import com.zenvino.module.StockMarket;
import com.zenvino.module.TouguNews;
import com.zenvino.module.User;
import com.zenvino.utils.SpUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's server calls. Two families live behind one host:
 * <ul>
 * <li>tougu: HOST + "v1/api0|api1/...", reply {code,msg,body}. T is made from body; a code other
 * than 200 goes to onBusinessError. The token of the UserUtils session is added here.</li>
 * <li>air: HOST + "app/...", reply {code,msg,data}. The caller passes the token; onSuccess gets the
 * whole reply as a JSONObject whatever its code.</li>
 * </ul>
 * Every request is a form POST and may be started from any thread. Callbacks run on the main
 * thread; the loading dialog is closed before each one. A null callback is allowed.
 */
public class Http {

    /**
     * Base of every path in both families. It always goes through address() before use, so the
     * zenvino.host property can replace its scheme and authority.
     */
    private static final String HOST = "https://mp.caac.gov.cn/cmsPortal/license/r3/";
    /**
     * Replies are decoded with this charset in parseNetworkResponse, not with the charset Volley
     * would take from the response headers.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Created on first use by queue() and shared by all requests afterwards.
     */
    private static RequestQueue queue;

    /**
     * The one server address setting: the system property zenvino.host (scheme://host:port).
     * Unset, the code's own address stands; set, it replaces the scheme and authority.
     */
    public static String address(String codeAddress) {
        // Read on every call, so setting or clearing the property takes effect from the next
        // request.
        String host = System.getProperty("zenvino.host");
        if (host == null || host.trim().length() == 0) {
            return codeAddress;
        }
        int pathStart = codeAddress.indexOf('/', codeAddress.indexOf("://") + 3);
        return host.trim().replaceAll("/+$", "") + (pathStart < 0 ? "" : codeAddress.substring(pathStart));
    }

    /**
     * onSuccess does nothing by default, while the error methods show a toast. Subclasses override
     * what they need and can call super to keep the default reaction.
     */
    public static class Callback<T> {

        public void onSuccess(T obj) {
        }

        /**
         * As the old parser did: 403/603/609/905 end the session, 500 shows nothing.
         */
        public void onBusinessError(int errorCode, String errorMessage) {
            switch (errorCode) {
                case 403:
                case 603:
                case 609:
                case 905:
                    // The saved user is overwritten with empty values, and the toast below still
                    // follows.
                    UserUtils.saveUser("", 0, 0);
                    break;
            }
            if (errorCode != 500) {
                // An empty message falls back to the code as text; for example, an unparsable
                // reply reported as -1 with "" shows "-1".
                UiShowUtil.toast(MainApplication.getInstance(), StringUtils.isNotEmpty(errorMessage) ? errorMessage : "" + errorCode);
            }
        }

        public void onNetworkError(VolleyError error) {
            // Every network failure shows the same fixed toast, whatever the VolleyError holds.
            UiShowUtil.toast(MainApplication.getInstance(), "网络错误");
        }

        /**
         * Runs first once the request has been answered or has failed, whatever the outcome.
         */
        public void onAnswered() {
        }
    }

    /**
     * One callback for a whole batch: the map holds, under each request's key, the whole reply
     * {code,msg,body} of every request that answered 200.
     */
    public static class BatchedCallback extends Callback<Map<Object, JSONObject>> {
    }

    /**
     * One request of a batch; built by the batch methods, sent by executeBatchRequest.
     */
    public static class BatchRequest {
        /**
         * Relative path, joined to the address in post.
         */
        final String path;
        /**
         * Built once from the factory's key/value pairs; withToken may add the session token to
         * this same map when the request is sent.
         */
        final Map<String, String> params;
        /**
         * Only the first request's callback in a batch is ever called; the callbacks of the others
         * are never used.
         */
        final BatchedCallback callback;
        /**
         * Key under which this request's reply lands in the batch map. When two requests share a
         * key, only the reply that arrives later is kept.
         */
        final Object key;

        BatchRequest(String path, BatchedCallback callback, Object key, Object... keyAndValues) {
            this.path = path;
            // Null values are dropped here, so an argument passed as null is not sent.
            this.params = params(keyAndValues);
            this.callback = callback;
            this.key = key;
        }
    }

    // ---- batch requests (tougu family) ----

    public static BatchRequest imageAD(BatchedCallback callback, Object key) {
        // These factories only build the request; nothing is sent until executeBatchRequest.
        return new BatchRequest("v1/api0/image/ad", callback, key);
    }

    public static BatchRequest imageOpinionSide(BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/image/opinionSide", callback, key);
    }

    public static BatchRequest getPortfolioindexList(long nextPageFlag, int type, int pageSize, BatchedCallback callback, Object key) {
        // nextPageFlag 0 is what ZuheFliterFragment sends for the first page.
        return new BatchRequest("v1/api0/portfolio/indexList", callback, key, "nextPageFlag", nextPageFlag, "type", type, "pageSize", pageSize);
    }

    public static BatchRequest opinionIndex(BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/opinion/index", callback, key);
    }

    public static BatchRequest getWenGuHotData(BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/question/hot", callback, key);
    }

    public static BatchRequest consultListFromUser(long uid, BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/consult/detail", callback, key, "uid", uid);
    }

    public static BatchRequest getConsultantLive(long uid, BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/feedlive/user", callback, key, "uid", uid);
    }

    public static BatchRequest questionDetail(long qid, BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/question/detail", callback, key, "qid", qid);
    }

    /**
     * Batch form of the single getAnswerList further down. It uses the same path and parameters,
     * but the reply arrives unparsed in the batch map.
     */
    public static BatchRequest getAnswerList(long qid, long nextPageFlag, BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/question/answerList", callback, key, "qid", qid, "nextPageFlag", nextPageFlag);
    }

    public static BatchRequest recommendAllList(long nextPageFlag, BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/consult/list", callback, key, "nextPageFlag", nextPageFlag);
    }

    public static BatchRequest recommendList(BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/consult/recommend", callback, key);
    }

    public static BatchRequest getPortfolioImageadList(BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/portfolio/imageAd", callback, key);
    }

    public static BatchRequest getPortfolioList(long nextPageFlag, BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/portfolio/list", callback, key, "nextPageFlag", nextPageFlag);
    }

    public static BatchRequest opinionQuestionListByUid(long uid, long nextPageFlag, BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/question/listByUid", callback, key, "uid", uid, "nextPageFlag", nextPageFlag);
    }

    public static BatchRequest consultCompSh300(long uid, BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/consult/compSh300", callback, key, "uid", uid);
    }

    public static BatchRequest portfolioListByUid(long uid, BatchedCallback callback, Object key) {
        return new BatchRequest("v1/api0/portfolio/listByUid", callback, key, "uid", uid);
    }

    /**
     * Sends the requests together; their callback gets one onSuccess with every part that
     * answered 200, or, when none did, one onBusinessError/onNetworkError for the first failure.
     */
    public static void executeBatchRequest(BatchRequest... requests) {
        // One Batch is shared by every listener of this call and counts their answers.
        final Batch batch = new Batch(requests);
        // With no requests the loop never runs, so nothing is sent and no callback runs.
        for (final BatchRequest request : requests) {
            // Each request is posted on its own, so replies can arrive in any order. The session
            // token is added unless the parameters already name one.
            post(request.path, withToken(request.params), new Response.Listener<String>() {
                @Override
                public void onResponse(String text) {
                    JSONObject envelope = envelope(text);
                    // Only a parseable reply with code 200 counts as a result. A reply with
                    // another code becomes a failure, and so does text that is not a JSON object
                    // with a code, which is recorded as an empty object.
                    if (envelope != null && envelope.getIntValue("code") == 200) {
                        batch.results.put(request.key, envelope);
                    } else {
                        batch.fail(envelope != null ? envelope : new JSONObject());
                    }
                    // Called on both paths, so the count reaches zero once every request has
                    // answered.
                    batch.answered();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport failure is recorded the same way, but as the VolleyError itself.
                    batch.fail(error);
                    batch.answered();
                }
            });
        }
    }

    /**
     * The answers of one batch so far; everything runs on the main thread.
     */
    private static class Batch {
        /**
         * Filled only with code-200 replies, keyed by each request's key.
         */
        final Map<Object, JSONObject> results = new HashMap<Object, JSONObject>();
        final BatchedCallback callback;
        /**
         * Starts at the number of requests and drops by one per answer.
         */
        int pending;
        /**
         * Holds the first failure only, either a JSONObject reply or a VolleyError; later failures
         * are ignored.
         */
        Object failure;

        Batch(BatchRequest[] requests) {
            pending = requests.length;
            // Null when the batch is empty or its first request has no callback; answered() then
            // reports nothing.
            callback = requests.length > 0 ? requests[0].callback : null;
        }

        void fail(Object failure) {
            if (this.failure == null) {
                this.failure = failure;
            }
        }

        /**
         * Called after each answer; the last one reports to the callback.
         */
        void answered() {
            // Pre-decrement: with three requests, pending goes 3, 2, 1, 0, and only the third
            // answer continues. With no callback the count still drops, but nothing is reported.
            if (--pending > 0 || callback == null) {
                return;
            }
            UiShowUtil.cancelDialog();
            callback.onAnswered();
            // Any result wins over every failure. With one 200 reply and one 403, the callback
            // gets onSuccess with one entry, and the 403 is neither reported nor clears the
            // session.
            if (!results.isEmpty() || failure == null) {
                callback.onSuccess(results);
            } else if (failure instanceof VolleyError) {
                // Reached only when nothing succeeded; the first recorded failure decides between
                // a network error and a business error.
                callback.onNetworkError((VolleyError) failure);
            } else {
                JSONObject envelope = (JSONObject) failure;
                // The empty object recorded for unparsable text has no code, so it is reported as
                // -1 with a null message.
                callback.onBusinessError(envelope.containsKey("code") ? envelope.getIntValue("code") : -1,
                        envelope.getString("msg"));
            }
        }
    }

    // ---- single requests, tougu family ----

    public static void questionConsultants(long uid, Callback<List<User>> callback) {
        // The TypeReference keeps the element type, so body becomes a list of User objects rather
        // than untyped JSON objects.
        tougu("v1/api0/question/consultants", new TypeReference<List<User>>() {}.getType(), callback, "uid", uid);
    }

    public static void createQuestion(String content, long targetUid, String price, Callback<Question> callback) {
        // price travels as the given text, unconverted.
        tougu("v1/api1/question/create", Question.class, callback, "content", content, "targetUid", targetUid, "price", price);
    }

    public static void createGeGuQuestion(String content, String stockCode, String price, Callback<Question> callback) {
        tougu("v1/api1/question/stock/create", Question.class, callback, "content", content, "stockCode", stockCode, "price", price);
    }

    public static void placedOrder(int type, long id, Callback<PlacedOrder> callback) {
        tougu("v1/api1/business/placedOrder", PlacedOrder.class, callback, "type", type, "id", id);
    }

    public static void paymentApply(String payType, String purchaseSn, Callback<JSONObject> callback) {
        // JSONObject as the type hands the body over as it came.
        tougu("v1/api1/business/paymentApply", JSONObject.class, callback, "payType", payType, "purchaseSn", purchaseSn);
    }

    public static void createComplaint(long targetId, String keyword, Callback<Boolean> callback) {
        // As with the other Boolean calls, a 200 reply with no body counts as true.
        tougu("v1/api1/complaint/create", Boolean.class, callback, "targetId", targetId, "keyword", keyword);
    }

    public static void questionSettingDetail(Callback<QuestionSettingBody> callback) {
        tougu("v1/api1/question/setting/detail", QuestionSettingBody.class, callback);
    }

    public static void questionSettingUpdate(String questionPrice, String answerPrice, Callback<Boolean> callback) {
        tougu("v1/api1/question/setting/update", Boolean.class, callback, "questionPrice", questionPrice, "answerPrice", answerPrice);
    }

    public static void joinTougu(String certNo, Callback<Boolean> callback) {
        tougu("v1/api1/consult/apply", Boolean.class, callback, "certNo", certNo);
    }

    /**
     * Uses the same path as the one-argument form. Because params drops null arguments, passing
     * null for the last three sends exactly what that form sends.
     */
    public static void joinTougu(String certNo, String idCard, String introduce, String jobHistory, Callback<Boolean> callback) {
        tougu("v1/api1/consult/apply", Boolean.class, callback, "certNo", certNo, "idCard", idCard,
                "introduce", introduce, "jobHistory", jobHistory);
    }

    public static void attentionToUser(long uid, Callback<Boolean> callback) {
        tougu("v1/api1/user/attention", Boolean.class, callback, "uid", uid);
    }

    public static void invitation(Callback<JSONObject> callback) {
        tougu("v1/api1/user/invitation", JSONObject.class, callback);
    }

    public static void getAnswerList(long qid, long nextPageFlag, Callback<ListModule> callback) {
        // Unlike the batch form, this call parses body into ListModule before onSuccess.
        tougu("v1/api0/question/answerList", ListModule.class, callback, "qid", qid, "nextPageFlag", nextPageFlag);
    }

    public static void setBestAnswer(long qid, long aid, Callback<Boolean> callback) {
        tougu("v1/api1/question/bestAnswer", Boolean.class, callback, "qid", qid, "aid", aid);
    }

    public static void questionAnswer(long qid, String content, Callback<Boolean> callback) {
        tougu("v1/api1/question/answer", Boolean.class, callback, "qid", qid, "content", content);
    }

    /**
     * A user who is not logged in sends the watchlist kept under SpUtil "json".
     */
    public static void getMyStockList(long nextPageFlag, Context context, Callback<ListModule> callback) {
        // When logged in, codeJson is null and so not sent. When logged out with nothing stored,
        // an empty string is still sent, since only null values are dropped.
        tougu("v1/api0/user/stock/list", ListModule.class, callback, "nextPageFlag", nextPageFlag,
                "codeJson", UserUtils.isLogin() ? null : SpUtil.getString(context, "json", ""));
    }

    public static void delMyStock(String code, Callback<Boolean> callback) {
        tougu("v1/api1/user/stock/delete", Boolean.class, callback, "code", code);
    }

    public static void addMyStock(String code, Callback<Boolean> callback) {
        tougu("v1/api1/user/stock/add", Boolean.class, callback, "code", code);
    }

    public static void updateRegId(String regId, Callback<Boolean> callback) {
        tougu("v1/api1/user/regId", Boolean.class, callback, "regId", regId);
    }

    /**
     * Registration: the token is the one of the registration step, sent as given.
     */
    public static void setUserPassword(String password, String token, String invitationCode, int roleType,
                                       String regId, Callback<JSONObject> callback) {
        // The explicit token stops withToken from adding the session one. If token is null it is
        // dropped, and a logged-in session token is sent instead.
        tougu("v1/api0/user/setPassword", JSONObject.class, callback, "password", password, "token", token,
                "invitationCode", invitationCode, "roleType", roleType, "regId", regId);
    }

    public static void createPortfolio(String name, String imgPath, String remark, String expectProfit, String stopLoss,
                                       String startDate, String endDate, String price, Callback<Long> callback) {
        tougu("v1/api1/portfolio/create", Long.class, callback, "name", name, "imgPath", imgPath, "remark", remark,
                "expectProfit", expectProfit, "stopLoss", stopLoss, "startDate", startDate, "endDate", endDate, "price", price);
    }

    public static void rechargeContext(Callback<JSONObject> callback) {
        tougu("v1/api1/recharge/context", JSONObject.class, callback);
    }

    public static void rechargePurchase(int payType, String amountType, Callback<JSONObject> callback) {
        tougu("v1/api1/recharge/purchase", JSONObject.class, callback, "payType", payType, "amountType", amountType);
    }

    public static void getBalance(Callback<JSONObject> callback) {
        tougu("v1/api1/user/balance", JSONObject.class, callback);
    }

    public static void signup(Callback<JSONObject> callback) {
        tougu("v1/api1/user/signup", JSONObject.class, callback);
    }

    public static void getNewsList(long nextPageFlag, Callback<ListModule> callback) {
        tougu("v1/api0/news/list", ListModule.class, callback, "nextPageFlag", nextPageFlag);
    }

    public static void questionNoreply(long nextPageFlag, Callback<ListModule> callback) {
        tougu("v1/api1/question/noreply", ListModule.class, callback, "nextPageFlag", nextPageFlag);
    }

    public static void questionReplied(long nextPageFlag, Callback<ListModule> callback) {
        tougu("v1/api1/question/replied", ListModule.class, callback, "nextPageFlag", nextPageFlag);
    }

    public static void notifyList(long nextPageFlag, Callback<ListModule> callback) {
        tougu("v1/api1/notify/list", ListModule.class, callback, "nextPageFlag", nextPageFlag);
    }

    public static void questionIndex(long nextPageFlag, Callback<ListModule> callback) {
        tougu("v1/api0/question/index", ListModule.class, callback, "nextPageFlag", nextPageFlag);
    }

    public static void questionIndexV2(Callback<ListModule> callback) {
        tougu("v1/api0/question/indexV2", ListModule.class, callback);
    }

    public static void getActivityList(long nextPageFlag, Callback<ListModule> callback) {
        tougu("v1/api0/activity/list", ListModule.class, callback, "nextPageFlag", nextPageFlag);
    }

    public static void getMyActivityList(long nextPageFlag, Callback<ListModule> callback) {
        tougu("v1/api1/activity/myList", ListModule.class, callback, "nextPageFlag", nextPageFlag);
    }

    public static void applyActivity(long id, Callback<Integer> callback) {
        // Body is converted to Integer; a missing body gives null.
        tougu("v1/api1/activity/apply", Integer.class, callback, "id", id);
    }

    public static void opinionPraise(int moduleType, long refId, Callback<Boolean> callback) {
        tougu("v1/api0/opinion/praise", Boolean.class, callback, "moduleType", moduleType, "refId", refId);
    }

    public static void portfolioStop(long id, Callback<Boolean> callback) {
        tougu("v1/api1/portfolio/stop", Boolean.class, callback, "id", id);
    }

    public static void getStockMarket(Callback<List<StockMarket>> callback) {
        // The TypeReference again keeps StockMarket as the element type of the list.
        tougu("v1/api0/stock/market", new TypeReference<List<StockMarket>>() {}.getType(), callback);
    }

    public static void opinionSubjectList(Callback<JSONObject> callback) {
        tougu("v1/api1/opinion/subjectList", JSONObject.class, callback);
    }

    // ---- single requests, tougu family: rankings, details, comments and search ----

    public static void consultRankList(int type, long nextPageFlag, Callback<ListModule> callback) {
        tougu("v1/api0/consult/rankList", ListModule.class, callback, "type", type, "nextPageFlag", nextPageFlag);
    }

    public static void portfolioDetail(long id, Callback<PortFolio> callback) {
        tougu("v1/api0/portfolio/detail", PortFolio.class, callback, "id", id);
    }

    public static void opinionDetail(long id, Callback<Opinion> callback) {
        tougu("v1/api0/opinion/detail", Opinion.class, callback, "id", id);
    }

    public static void createComment(long refId, int type, String content, Callback<Boolean> callback) {
        tougu("v1/api1/comment/create", Boolean.class, callback, "refId", refId, "type", type, "content", content);
    }

    public static void newsDetail(long id, Callback<TouguNews> callback) {
        tougu("v1/api0/news/detail", TouguNews.class, callback, "id", id);
    }

    public static void search(int searchType, String keyword, Callback<ListModule> callback) {
        tougu("v1/api0/search", ListModule.class, callback, "searchType", searchType, "keyword", keyword);
    }

    public static void searchStock(String keyword, Callback<List<StockInfo>> callback) {
        tougu("v1/api0/stock/search", new TypeReference<List<StockInfo>>() {}.getType(), callback, "keyword", keyword);
    }

    public static void portfolioAddStock(long pid, String code, Callback<Boolean> callback) {
        tougu("v1/api1/portfolio/addStock", Boolean.class, callback, "pid", pid, "code", code);
    }

    // ---- single requests, air family (explicit token; the whole reply goes to onSuccess) ----

    /**
     * Reply data: {token, roleType, registType, name}.
     */
    public static void login(String account, String password, Callback<JSONObject> callback) {
        // No token is sent, since air adds only an explicit one and never the session token.
        air("app/login", null, callback, "account", account, "password", password);
    }

    public static void getSignUpFirst(String token, String planId, Callback<JSONObject> callback) {
        // planId is sent under the key id.
        air("app/planDetail", token, callback, "id", planId);
    }

    public static void getPersonalInfo(String token, Callback<JSONObject> callback) {
        air("app/getPersonalInfo", token, callback);
    }

    public static void submitPersonalInfo(String token, String frontUrl, String reverseUrl, String holdUrl, Callback<JSONObject> callback) {
        air("app/submitPersonalInfo", token, callback, "frontUrl", frontUrl, "reverseUrl", reverseUrl, "holdUrl", holdUrl);
    }

    public static void getExamResult(String token, int pageNum, int pageSize, Callback<JSONObject> callback) {
        // The air calls page by number and size as given, not by a cursor.
        air("app/getExamResult", token, callback, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void getPlaneType(String token, int pageNum, int pageSize, Callback<JSONObject> callback) {
        air("app/getPlaneType", token, callback, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void getDishonestyInfo(String token, Callback<JSONObject> callback) {
        air("app/getDishonestyInfo", token, callback);
    }

    public static void getNoticeItemInfo(String token, String noticeId, Callback<JSONObject> callback) {
        air("app/getNoticeItemInfo", token, callback, "id", noticeId);
    }

    public static void getNoticeInfo(String token, int pageNum, String status, int pageSize, Callback<JSONObject> callback) {
        air("app/getNoticeInfo", token, callback, "pageNum", pageNum, "status", status, "pageSize", pageSize);
    }

    public static void getTrainExper(String token, Integer type, int pageNum, int pageSize, Callback<JSONObject> callback) {
        // type may be null, which leaves it out of the request.
        air("app/getTrainExper", token, callback, "type", type, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void getFixExper(String token, Integer type, int pageNum, int pageSize, Callback<JSONObject> callback) {
        air("app/getFixExper", token, callback, "type", type, "pageNum", pageNum, "pageSize", pageSize);
    }

    public static void getExamPlan(String token, Integer type, int pageNum, String planName, int pageSize, Callback<JSONObject> callback) {
        // A null type or planName is left out of the request.
        air("app/getExamPlan", token, callback, "type", type, "pageNum", pageNum, "planName", planName, "pageSize", pageSize);
    }

    public static void getRgisterInfo(String token, int pageNum, String planName, int pageSize, Callback<JSONObject> callback) {
        air("app/getRegisterInfo", token, callback, "pageNum", pageNum, "planName", planName, "pageSize", pageSize);
    }

    public static void getExperInfo(String token, Callback<JSONObject> callback) {
        air("app/getExperInfo", token, callback);
    }

    /**
     * examIds travel as a JSON array text.
     */
    public static void submitExam(String token, String major, String planId, List<String> examIds, Callback<JSONObject> callback) {
        air("app/submitExam", token, callback, "major", major, "planId", planId, "examIds", examIds);
    }

    public static void getExamDialog(String token, String type, Callback<JSONObject> callback) {
        air("app/getExamDialog", token, callback, "type", type);
    }

    // ---- plumbing ----

    private static synchronized RequestQueue queue() {
        // synchronized stops two threads making their first request at once from building two
        // queues.
        if (queue == null) {
            // Built by hand: Volley.newRequestQueue also links the legacy Apache stack, which
            // API 28+ no longer has.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            // NoCache stores nothing and HurlStack sends through HttpURLConnection. start()
            // launches the dispatcher threads; a queue that is never started sends nothing.
            queue.start();
        }
        return queue;
    }

    /**
     * Alternating keys and values; a null value is left out, a collection goes as JSON text.
     */
    private static Map<String, String> params(Object... keyAndValues) {
        Map<String, String> params = new HashMap<String, String>();
        // Steps by pairs, so an odd trailing key has no value and is skipped; for example, ("a",
        // 1, "b") gives only a=1.
        for (int i = 0; i + 1 < keyAndValues.length; i += 2) {
            Object value = keyAndValues[i + 1];
            if (value != null) {
                // A repeated key keeps its last value. Collections become JSON text, so a list of
                // x and y becomes ["x","y"]. Anything else uses String.valueOf, so 0L becomes "0"
                // and true becomes "true".
                params.put(String.valueOf(keyAndValues[i]),
                        value instanceof Collection ? JSON.toJSONString(value) : String.valueOf(value));
            }
        }
        return params;
    }

    private static Map<String, String> withToken(Map<String, String> params) {
        // Changes and returns the given map. A token already present, even one passed explicitly,
        // is kept.
        if (!params.containsKey("token") && UserUtils.isLogin()) {
            params.put("token", UserUtils.getToken());
        }
        return params;
    }

    private static void post(String path, final Map<String, String> params, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        // The full address is rebuilt for each request from address(HOST) plus the relative path.
        StringRequest request = new StringRequest(Request.Method.POST, address(HOST) + path, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes the whole body as UTF-8; cache headers are parsed, but caching is off.
                return Response.success(new String(response.data, UTF8), HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Caching is also turned off per request, on top of NoCache.
        request.setShouldCache(false);
        queue().add(request);
    }

    /**
     * The reply as a JSONObject holding a code, or null.
     */
    private static JSONObject envelope(String text) {
        try {
            // A RuntimeException thrown on malformed text is caught below and turned into null.
            JSONObject envelope = JSON.parseObject(text);
            // A JSON object without a code key is treated like unparsable text.
            return envelope != null && envelope.containsKey("code") ? envelope : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static <T> void tougu(String path, final Type type, final Callback<T> callback, Object... keyAndValues) {
        post(path, withToken(params(keyAndValues)), new Response.Listener<String>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String text) {
                // With no callback, the reply is dropped without touching the dialog.
                if (callback == null) {
                    return;
                }
                UiShowUtil.cancelDialog();
                // The order is the same on every path: close the dialog, call onAnswered, then
                // call exactly one outcome method.
                callback.onAnswered();
                JSONObject envelope = envelope(text);
                if (envelope == null) {
                    // An unparsable reply becomes business error -1 with an empty message.
                    callback.onBusinessError(-1, "");
                } else if (envelope.getIntValue("code") != 200) {
                    callback.onBusinessError(envelope.getIntValue("code"), envelope.getString("msg"));
                } else if (type == Boolean.class && envelope.get("body") == null) {
                    callback.onSuccess((T) Boolean.TRUE);
                } else {
                    // Converts body to the requested class or generic type; for other types, a
                    // missing body gives onSuccess(null).
                    callback.onSuccess((T) envelope.getObject("body", type));
                }
            }
        }, networkError(callback));
    }

    private static void air(String path, String token, final Callback<JSONObject> callback, Object... keyAndValues) {
        Map<String, String> params = params(keyAndValues);
        // Put after params, so it overrides any token pair in keyAndValues; withToken is not
        // applied here.
        if (token != null) {
            params.put("token", token);
        }
        post(path, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String text) {
                if (callback == null) {
                    return;
                }
                UiShowUtil.cancelDialog();
                callback.onAnswered();
                JSONObject envelope = envelope(text);
                if (envelope == null) {
                    callback.onBusinessError(-1, "");
                } else {
                    // Any code, 200 or not, goes to onSuccess. The caller reads code, msg and data
                    // itself, and the default business-error handling never runs.
                    callback.onSuccess(envelope);
                }
            }
        }, networkError(callback));
    }

    /**
     * Shared by both families. It follows the same closing order as the success paths and then
     * calls onNetworkError; nothing happens without a callback.
     */
    private static Response.ErrorListener networkError(final Callback<?> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    UiShowUtil.cancelDialog();
                    callback.onAnswered();
                    callback.onNetworkError(error);
                }
            }
        };
    }
}

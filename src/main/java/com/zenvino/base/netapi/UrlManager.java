/*
 * Builds the absolute endpoint URLs that NetApi requests. Each method joins a base host, an
 * endpoint path and the query string RequestParamsUtil.buildUrlParams makes from the caller's
 * varargs. Only getMyStockListUrl appends getCommon, which first runs the connectivity check
 * through NetWorkUtil and throws CommonNetworkDisableException when offline; none of the other
 * builders calls that check.
 */
package com.zenvino.base.netapi;

import android.content.Context;

import com.zenvino.base.exception.CommonNetworkDisableException;
import com.zenvino.base.netapi.util.NetWorkUtil;
import com.zenvino.base.netapi.util.RequestParamsUtil;

/**
 * Manager all url.<br>
 *
 * @see RequestParamsUtil#buildUrlParams(Object...)
 */
public class UrlManager {


    /**
     * HOST and AIR_HOST are computed once, when the class is initialised, through Http.address.
     * Builders append paths directly with no separator, so whatever Http.address returns must
     * already end with a slash. Every builder except getSignUpFirst prefixes HOST.
     */
    private static String HOST = com.zenvino.net.Http.address("https://mp.caac.gov.cn/cmsPortal/license/r3/");
    private static String AIR_HOST = com.zenvino.net.Http.address("https://mp.caac.gov.cn/cmsPortal/license/r3/");
    /**
     * Connectivity helper built from the constructor's Context; only checkNetWork consults it.
     */
    private NetWorkUtil netWorkUtil;

    public UrlManager(Context mContext) {
        netWorkUtil = new NetWorkUtil(mContext);
    }

    /**
     * Checks the network and returns the common parameter suffix (currently empty).
     * @throws com.zenvino.base.exception.CommonNetworkDisableException
     */
    private String getCommon() throws CommonNetworkDisableException {

        // The check runs before the suffix is returned, so this endpoint's URL is never produced
        // while offline.
        checkNetWork();


        return "";
    }

    private void checkNetWork() throws CommonNetworkDisableException {
        // Throws the no-argument form, so the exception carries neither message nor cause.
        if (!netWorkUtil.isNetConnected()) {
            throw new CommonNetworkDisableException();
        }
    }

    public String getMyStockListUrl(Object... keyAndParamsWithoutToke)
            throws CommonNetworkDisableException {
        // Java evaluates the concatenation left to right, so buildUrlParams runs before
        // getCommon() and its connectivity check; when offline the check throws and the built
        // parameters are discarded.
        return HOST + "v1/api0/user/stockGroup/list"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke) + getCommon();
    }

    /**
     * Unlike getMyStockListUrl, this and the remaining HOST builders omit getCommon(), so no
     * connectivity check happens while building the URL.
     */
    public String updateStockListData(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api1/user/stockGroup/allList"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }




    public String getHotData(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api0/stock/hot"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }

    public String getGeGuCommendListData(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api0/stock/commentList"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }


    public String getPublishQuestion(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        // Paths under v1/api1 (this one, allList, placedOrder, paymentApply and reward/action) go
        // through the same GET flow in NetApi as the api0 ones.
        return HOST + "v1/api1/stock/comment"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }

    public String getWenDaList(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api0/question/stock/detail"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }
    public String getZXGDataDetail(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api0/stock/data/detail"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }

    public String getZXGSingleDataDetail(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api0/stock/news/top"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }

    /**
     * 订阅指南
     * @param keyAndParamsWithoutToke
     * @return
     * @throws CommonNetworkDisableException
     */
    public String getSubscriptionGuideData(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api0/advservice/list"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }

    public String goToPay(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        // Payment parameters travel in the query string built by buildUrlParams, since NetApi
        // sends this URL as a GET.
        return HOST + "v1/api1/business/placedOrder"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }
    public String goToOtherPay(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api1/business/paymentApply"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }

    public String getLiveRecommended(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api0/feedlive/recomm"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }
    public String getLiveList(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api0/feedlive/list"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }
    public String getLiveListMore(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        // Shares the feedlive prefix with getLiveList; only the last path segment differs.
        return HOST + "v1/api0/feedlive/last"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }
    public String getRecommendAllList(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api0/consult/list"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }


    public String getRewardList(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api0/reward/objects/list"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }
    public String doRewardAction(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api1/reward/action"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }

    public String getShareContent(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return HOST + "v1/api0/share/anywhere"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);
    }


    /**
     * The only builder based on AIR_HOST; its path has no v1 version prefix.
     */
    public String getSignUpFirst(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException {
        return AIR_HOST + "app/planDetail"
                + RequestParamsUtil.buildUrlParams(keyAndParamsWithoutToke);

    }
}

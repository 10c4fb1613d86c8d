/*
 * Exposes one call per server endpoint, each returning its result directly. Every method asks
 * UrlManager for the full URL, wraps it in an OkHttp GET through the shared HttpApi, and runs it
 * in one of four styles: a parsed list, a parsed single object, a raw string or a wrapped string.
 * Callers pass query parameters as varargs, which travel unchanged to UrlManager. The URL is built
 * first, so a failure there stops the call before any request exists, and network, JSON, I/O and
 * business failures reach the caller as checked exceptions.
 */
package com.zenvino.base.netapi;

import android.content.Context;

import com.zenvino.base.exception.CommonNetworkDisableException;
import com.zenvino.base.exception.CommonOtherException;
import com.zenvino.base.netapi.network.HttpApi;
import com.zenvino.base.netapi.network.HttpApiWithSession;
import com.zenvino.base.netapi.parser.TitleObjectParser;
import com.zenvino.module.CommentsEntity;
import com.zenvino.module.GeGuNewsEntity;
import com.zenvino.module.HotStockInfo;
import com.zenvino.module.LiveListEntity;
import com.zenvino.module.QuestionsEntity;
import com.zenvino.module.RewardEntity;
import com.zenvino.module.ShareEntity;
import com.zenvino.module.TouGuListEntity;
import com.zenvino.module.User;
import com.zenvino.module.ZXGDetailInfo;
import com.zenvino.module.ZXGEntity;
import com.zenvino.module.subscription.TouGuEntity;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;

/**
 * @see HttpApi
 * @see HttpApiWithSession
 * @see UrlManager
 */

public class NetApi {
	/**
	 * One session-aware HttpApiWithSession that builds and executes every request this object
	 * makes.
	 */
	private HttpApi mHttpApi = new HttpApiWithSession();

	private UrlManager urlManager;

	/**
	 * The Context only reaches UrlManager, which passes it to its connectivity helper.
	 */
	public NetApi(Context mContext) {
		urlManager = new UrlManager(mContext);
	}



	/**
	 * 自选股列表数据
	 * @param keyAndParamsWithoutToke
	 * @return
	 * @throws CommonNetworkDisableException
	 * @throws JSONException
	 * @throws IOException
	 * @throws CommonOtherException
	 */
	public List<ZXGEntity> getMyStockListData(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		// This endpoint's URL builder is the one that runs UrlManager's connectivity check, so an
		// offline device raises CommonNetworkDisableException here before any request is created.
		Request request = mHttpApi.createHttpGet(urlManager.getMyStockListUrl(keyAndParamsWithoutToke));
		// doHttpRequestList with a TitleObjectParser for ZXGEntity turns the response into the
		// returned list.
		return mHttpApi.doHttpRequestList(request, new TitleObjectParser("", ZXGEntity.class));
	}



	/**
	 * 刷新自选股数据
	 * @param keyAndParamsWithoutToke
	 * @return
	 * @throws CommonNetworkDisableException
	 * @throws JSONException
	 * @throws IOException
	 * @throws CommonOtherException
	 */
	public List<ZXGEntity> updateStockListData(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		// Same list parsing as getMyStockListData but against the allList endpoint, whose URL
		// builder does not run the connectivity check.
		Request request = mHttpApi.createHttpGet(urlManager.updateStockListData(keyAndParamsWithoutToke));
		return mHttpApi.doHttpRequestList(request, new TitleObjectParser("", ZXGEntity.class));
	}



	/**
	 * Fetches the hot-stock list; parsing mirrors the stock-list calls but yields HotStockInfo
	 * elements.
	 */
	public List<HotStockInfo> getHotData(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		Request request = mHttpApi.createHttpGet(urlManager.getHotData(keyAndParamsWithoutToke));
		return mHttpApi.doHttpRequestList(request, new TitleObjectParser("", HotStockInfo.class));
	}


	public CommentsEntity getGeGuCommendListData(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {

		Request request = mHttpApi.createHttpGet(urlManager.getGeGuCommendListData(keyAndParamsWithoutToke));
		// Uses doHttpRequestObject, so the whole response maps to one CommentsEntity rather than a
		// list.
		return mHttpApi.doHttpRequestObject(request, new TitleObjectParser<CommentsEntity>("", CommentsEntity.class));

	}



	public String getPublishQuestion(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		Request request = mHttpApi.createHttpGet(urlManager.getPublishQuestion(keyAndParamsWithoutToke));
		// Returns the response as a raw string with no parsing, leaving interpretation to the
		// caller; the question content travels as GET query parameters.
		return mHttpApi.doHttpRequestString(request);
	}



	/**
	 * 问答列表数据
	 * @param keyAndParamsWithoutToke
	 * @return
	 * @throws CommonNetworkDisableException
	 * @throws JSONException
	 * @throws IOException
	 * @throws CommonOtherException
	 */
	public QuestionsEntity getWenDaList(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {

		// Question-and-answer data comes back as one QuestionsEntity built by doHttpRequestObject.
		Request request = mHttpApi.createHttpGet(urlManager.getWenDaList(keyAndParamsWithoutToke));
		return mHttpApi.doHttpRequestObject(request, new TitleObjectParser<QuestionsEntity>("", QuestionsEntity.class));

	}


	/**
	 * 自选股详情头部数据
	 * @param keyAndParamsWithoutToke
	 * @return
	 * @throws CommonNetworkDisableException
	 * @throws JSONException
	 * @throws IOException
	 * @throws CommonOtherException
	 */
	public ZXGDetailInfo getZXGDataDetail(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {

		// Parsed as a single ZXGDetailInfo through doHttpRequestObject.
		Request request = mHttpApi.createHttpGet(urlManager.getZXGDataDetail(keyAndParamsWithoutToke));
		return mHttpApi.doHttpRequestObject(request, new TitleObjectParser<ZXGDetailInfo>("", ZXGDetailInfo.class));

	}

	/**
	 * 自选股单个数据
	 * @param keyAndParamsWithoutToke
	 * @return
	 * @throws CommonNetworkDisableException
	 * @throws JSONException
	 * @throws IOException
	 * @throws CommonOtherException
	 */
	public List<GeGuNewsEntity> getZXGSingleDataDetail(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {

		// Hits the news/top endpoint and returns its items as a list of GeGuNewsEntity.
		Request request = mHttpApi.createHttpGet(urlManager.getZXGSingleDataDetail(keyAndParamsWithoutToke));
		return mHttpApi.doHttpRequestList(request, new TitleObjectParser("", GeGuNewsEntity.class));

	}

	/**
	 * 订阅引导页面
	 * @param keyAndParamsWithoutToke
	 * @return
	 * @throws CommonNetworkDisableException
	 * @throws JSONException
	 * @throws IOException
	 * @throws CommonOtherException
	 */
	public TouGuEntity getSubscriptionGuideData(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		// One TouGuEntity parsed from the advservice/list endpoint.
		Request request = mHttpApi.createHttpGet(urlManager.getSubscriptionGuideData(keyAndParamsWithoutToke));
		return mHttpApi.doHttpRequestObject(request, new TitleObjectParser<TouGuEntity>("", TouGuEntity.class));
	}

	public String goToPay(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		Request request = mHttpApi.createHttpGet(urlManager.goToPay(keyAndParamsWithoutToke));
		// Order placement also goes out as GET, and the body comes back through
		// doHttpRequestWrapString rather than the plain string call that doRewardAction uses.
		return mHttpApi.doHttpRequestWrapString(request);
	}



	public String goToOtherPay(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		// Same flow as goToPay against the paymentApply endpoint; both return strings the caller
		// must interpret.
		Request request = mHttpApi.createHttpGet(urlManager.goToOtherPay(keyAndParamsWithoutToke));
		return mHttpApi.doHttpRequestWrapString(request);
	}

	public List<User> getLiveRecommended(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		Request request = mHttpApi.createHttpGet(urlManager.getLiveRecommended(keyAndParamsWithoutToke));
		// Recommended live entries arrive as a list of User objects.
		return mHttpApi.doHttpRequestList(request, new TitleObjectParser("", User.class));
	}

	public LiveListEntity getLiveList(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		// getLiveList and getLiveListMore share the LiveListEntity parsing and differ only in the
		// endpoint UrlManager picks, list versus last.
		Request request = mHttpApi.createHttpGet(urlManager.getLiveList(keyAndParamsWithoutToke));
		return mHttpApi.doHttpRequestObject(request, new TitleObjectParser<LiveListEntity>("", LiveListEntity.class));
	}
	public LiveListEntity getLiveListMore(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		Request request = mHttpApi.createHttpGet(urlManager.getLiveListMore(keyAndParamsWithoutToke));
		return mHttpApi.doHttpRequestObject(request, new TitleObjectParser<LiveListEntity>("", LiveListEntity.class));
	}
	public TouGuListEntity getRecommendAllList(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		// Parsed as a single TouGuListEntity from the consult/list endpoint.
		Request request = mHttpApi.createHttpGet(urlManager.getRecommendAllList(keyAndParamsWithoutToke));
		return mHttpApi.doHttpRequestObject(request, new TitleObjectParser<TouGuListEntity>("", TouGuListEntity.class));
	}

	/**
	 * 打赏列表
	 * @param keyAndParamsWithoutToke
	 * @return
	 * @throws CommonNetworkDisableException
	 * @throws JSONException
	 * @throws IOException
	 * @throws CommonOtherException
	 */
	public List<RewardEntity> getRewardList(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		Request request = mHttpApi.createHttpGet(urlManager.getRewardList(keyAndParamsWithoutToke));
		// Each list item is parsed as a RewardEntity.
		return mHttpApi.doHttpRequestList(request, new TitleObjectParser("", RewardEntity.class));
	}

	/**
	 * 打赏
	 * @param keyAndParamsWithoutToke
	 * @return
	 * @throws CommonNetworkDisableException
	 * @throws JSONException
	 * @throws IOException
	 * @throws CommonOtherException
	 */
	public String doRewardAction(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {
		Request request = mHttpApi.createHttpGet(urlManager.doRewardAction(keyAndParamsWithoutToke));
		// Performs the reward action through a GET and returns the raw body unparsed.
		return mHttpApi.doHttpRequestString(request);
	}




	/**
	 * 分享
	 * @param keyAndParamsWithoutToke
	 * @return
	 * @throws CommonNetworkDisableException
	 * @throws JSONException
	 * @throws IOException
	 * @throws CommonOtherException
	 */
	public ShareEntity getShareContent(Object... keyAndParamsWithoutToke) throws CommonNetworkDisableException, JSONException, IOException, CommonOtherException {

		Request request = mHttpApi.createHttpGet(urlManager.getShareContent(keyAndParamsWithoutToke));
		// The only call here that uses TitleObjectParser's one-argument constructor; every other
		// parsed call passes an extra leading argument.
		return mHttpApi.doHttpRequestObject(request, new TitleObjectParser<ShareEntity>(ShareEntity.class));

	}


}

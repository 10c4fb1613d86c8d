/*
 * Static launchers that build an explicit Intent for one screen class, attach the identifiers that
 * screen reads as extras, and start it from the caller's Activity. Most methods are a single call.
 * Five "my" pages and the portfolio ranking share one fragment host, told apart by an int "page"
 * extra. Two dispatchers, for banners and live-feed rows, turn numeric type codes into calls to
 * the other launchers. Nothing is stored between calls, so the methods can be called in any order.
 * Ids go in as long, selectors as int and JSON payloads as String, because an Android Bundle hands
 * back the getter's default when the stored type differs.
 */
package com.zenvino.utils;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.activity.AboutActivity_;
import com.zenvino.activity.AnswerActivity_;
import com.zenvino.activity.AskTouguActivity_;
import com.zenvino.activity.CombinationFilterActivity_;
import com.zenvino.activity.CombinationInfoActivity_;
import com.zenvino.activity.CommentCreateActivity_;
import com.zenvino.activity.CompNeedKnowActivity_;
import com.zenvino.activity.ComplaintActivity_;
import com.zenvino.activity.EditPersonalActivity_;
import com.zenvino.activity.FragmentHostActivity;
import com.zenvino.activity.FragmentHostActivity_;
import com.zenvino.activity.GuandianInfoActivity_;
import com.zenvino.activity.InviteActivity_;
import com.zenvino.activity.LoginActivity_;
import com.zenvino.activity.MainActivity_;
import com.zenvino.activity.MyGradeActivity_;
import com.zenvino.activity.NeiCanActivity;
import com.zenvino.activity.NewsDetailActivity_;
import com.zenvino.activity.NoticeItemInfoActivity_;
import com.zenvino.activity.OptionalStockActivity_;
import com.zenvino.activity.PayActivity_;
import com.zenvino.activity.QADetailActivity_;
import com.zenvino.activity.RechargeActivity_;
import com.zenvino.activity.RecordOfDisHonestyActivity_;
import com.zenvino.activity.RegisterFourActivity_;
import com.zenvino.activity.SearchActivity_;
import com.zenvino.activity.SearchGuPiaoActivity_;
import com.zenvino.activity.SetUpActivity_;
import com.zenvino.activity.UserPageInfoActivity_;
import com.zenvino.activity.UserPagesActivity_;
import com.zenvino.activity.WebActivity_;
import com.zenvino.activity.register.JoinTouguActivityV2_;
import com.zenvino.activity.register.RegisterThreeActivityV2_;
import com.zenvino.activity.subscription.SubScriptionGuideActivity_;
import com.zenvino.activity.subscription.SubScriptionWorkFlowActivity_;
import com.zenvino.activity.tougu.TouGuFilterActivity_;
import com.zenvino.activity.zixuangu.GeGuEvaluationActivity_;
import com.zenvino.activity.zixuangu.GeGuWenDaActivity_;
import com.zenvino.activity.zixuangu.SearchGuPiaoActivityV2_;
import com.zenvino.module.subscription.TouGuEntity;

/**
 * Opens the app's screens. The targets read their extras with getIntent().getXxxExtra, so each
 * extra is put under the key and with the type its reader asks for. A trailing int rc is a
 * request code: those screens are started for a result.
 */
public class ActivityUtil {

    public static void goLogin(Activity activity) {
        // No intent flags are set, so how the login screen stacks over the caller depends only on
        // its manifest entry.
        activity.startActivity(new Intent(activity, LoginActivity_.class));
    }

    public static void goAbout(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity_.class));
    }

    /**
     * Messages are the notices: the main screen shows its Notice tab (1004), unread page first.
     * CLEAR_TOP with SINGLE_TOP hands the extras to the running main screen's onNewIntent.
     */
    public static void goMessage(Activity activity) {
        Intent intent = new Intent(activity, MainActivity_.class).putExtra("tabCode", 1004).putExtra("subPage", 0);
        // With the default launch mode, CLEAR_TOP alone would finish the existing main screen and
        // create a new one, losing its state; adding SINGLE_TOP keeps that instance and delivers
        // the intent to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * The settings screen fetches the signed-in account itself; callers hand over "" or a user
     * that is never filled, so userJson is not passed on.
     */
    public static void goSetUp(Activity activity, String userJson) {
        // Because the argument is ignored, passing null has the same effect as passing any JSON.
        activity.startActivity(new Intent(activity, SetUpActivity_.class));
    }

    public static void goEditPersonalInfo(Activity activity) {
        activity.startActivity(new Intent(activity, EditPersonalActivity_.class));
    }

    public static void goMyGrade(Activity activity) {
        activity.startActivity(new Intent(activity, MyGradeActivity_.class));
    }

    public static void goRecordOfDis(Activity activity) {
        activity.startActivity(new Intent(activity, RecordOfDisHonestyActivity_.class));
    }

    public static void goNotice(Activity activity, String noticeId) {
        // Unlike the other ids in this class, the notice id is a String extra, so the target must
        // read it with getStringExtra to get the value.
        activity.startActivity(new Intent(activity, NoticeItemInfoActivity_.class).putExtra("noticeId", noticeId));
    }

    /**
     * The aircraft-type list.
     */
    public static void goModelInfo(Activity activity) {
        activity.startActivity(new Intent(activity, SearchGuPiaoActivityV2_.class));
    }

    public static void goCombinationFilter(Activity activity) {
        activity.startActivity(new Intent(activity, CombinationFilterActivity_.class));
    }

    public static void goInVite(Activity activity) {
        activity.startActivity(new Intent(activity, InviteActivity_.class));
    }

    public static void goMyOptional(Activity activity) {
        activity.startActivity(new Intent(activity, OptionalStockActivity_.class));
    }

    /**
     * The adviser list, where followed advisers show as followed.
     */
    public static void goMyTougu(Activity activity) {
        activity.startActivity(new Intent(activity, NeiCanActivity.class));
    }

    /**
     * These five pages open the same host screen and differ only in the page constant handed to
     * goHost.
     */
    public static void goMyZuhe(Activity activity) {
        goHost(activity, FragmentHostActivity.PAGE_MY_ZUHE);
    }

    public static void goMyQA(Activity activity) {
        goHost(activity, FragmentHostActivity.PAGE_MY_QA);
    }

    public static void goMyGuandian(Activity activity) {
        goHost(activity, FragmentHostActivity.PAGE_MY_GUANDIAN);
    }

    public static void goMyFavorite(Activity activity) {
        goHost(activity, FragmentHostActivity.PAGE_MY_FAVORITE);
    }

    public static void goCreateGuandian(Activity activity) {
        goHost(activity, FragmentHostActivity.PAGE_CREATE_GUANDIAN);
    }

    /**
     * The account's money: balance top-up.
     */
    public static void goMyAccount(Activity activity) {
        // This opens the same screen as goRecharge, but without a request code, so the caller
        // receives no onActivityResult.
        activity.startActivity(new Intent(activity, RechargeActivity_.class));
    }

    /**
     * Portfolios ranked over a period: 1 week, 2 month, 3 year.
     */
    public static void goZuheFilterResult(Activity activity, int period) {
        // This does not go through goHost because it needs a second extra; for example,
        // goZuheFilterResult(a, 2) sends page PAGE_ZUHE_FILTER and type 2, the month ranking.
        activity.startActivity(new Intent(activity, FragmentHostActivity_.class)
                .putExtra("page", FragmentHostActivity.PAGE_ZUHE_FILTER).putExtra("type", period));
    }

    /**
     * Only the page selector is added, so a host page that needs more data must build its own
     * intent, as goZuheFilterResult does.
     */
    private static void goHost(Activity activity, int page) {
        activity.startActivity(new Intent(activity, FragmentHostActivity_.class).putExtra("page", page));
    }

    public static void goUserPage(Activity activity, long uid) {
        activity.startActivity(new Intent(activity, UserPagesActivity_.class).putExtra("uid", uid));
    }

    public static void goUserPageInfo(Activity activity, long uid) {
        activity.startActivity(new Intent(activity, UserPageInfoActivity_.class).putExtra("uid", uid));
    }

    /**
     * Parameter order as the callers use it: the adviser first. 0 leaves the adviser to be picked.
     */
    public static void goAskTougu(long uid, Activity activity) {
        // The adviser id uses the same "uid" key and long type as the user-page launchers, so 0
        // reaches the target as a real value rather than an absent extra.
        activity.startActivity(new Intent(activity, AskTouguActivity_.class).putExtra("uid", uid));
    }

    public static void goTouGuFilter(Activity activity, int position) {
        // The position is passed as an int, unchanged.
        activity.startActivity(new Intent(activity, TouGuFilterActivity_.class).putExtra("position", position));
    }

    public static void goTousu(Activity activity, long uid) {
        activity.startActivity(new Intent(activity, ComplaintActivity_.class).putExtra("uid", uid));
    }

    public static void goTousuNeedKnow(Activity activity) {
        activity.startActivity(new Intent(activity, CompNeedKnowActivity_.class));
    }

    public static void goQADetail(Activity activity, long qid) {
        activity.startActivity(new Intent(activity, QADetailActivity_.class).putExtra("qid", qid));
    }

    public static void goQADetailV2(Activity activity, long uid, long qid, int rc) {
        // This opens the same screen as goQADetail under the same "qid" key, but adds the
        // adviser's uid and waits for a result, which comes back to the caller's onActivityResult
        // tagged with rc.
        activity.startActivityForResult(new Intent(activity, QADetailActivity_.class).putExtra("uid", uid).putExtra("qid", qid), rc);
    }

    public static void goAnswer(Activity activity, long qid, int isOwn, int rc) {
        // isOwn is an int rather than a boolean, so the reader must use getIntExtra;
        // getBooleanExtra would return its default.
        activity.startActivityForResult(new Intent(activity, AnswerActivity_.class).putExtra("qid", qid).putExtra("isOwn", isOwn), rc);
    }

    public static void goPay(Activity activity, String placedOrderJson, int rc) {
        // The order travels as a JSON string under "placedOrder", a key that differs from the
        // parameter name.
        activity.startActivityForResult(new Intent(activity, PayActivity_.class).putExtra("placedOrder", placedOrderJson), rc);
    }

    public static void goRecharge(Activity activity, int rc) {
        activity.startActivityForResult(new Intent(activity, RechargeActivity_.class), rc);
    }

    public static void goJoinTouguV2(Activity activity, int rc) {
        activity.startActivityForResult(new Intent(activity, JoinTouguActivityV2_.class), rc);
    }

    public static void goSubscriptionGuide(Activity activity, long cuid, int rc) {
        // The adviser is identified by the long extra "cuid", and the result returns under rc.
        activity.startActivityForResult(new Intent(activity, SubScriptionGuideActivity_.class).putExtra("cuid", cuid), rc);
    }

    public static void goSubscriptionWorkFlow(Activity activity, TouGuEntity entity, int payType, long payMoney, long expireId) {
        // putExtra accepts the entity only as a Serializable or Parcelable overload. Amounts and
        // the expiry id are longs, the pay type is an int, and no result is awaited.
        activity.startActivity(new Intent(activity, SubScriptionWorkFlowActivity_.class).putExtra("TouGuEntity", entity)
                .putExtra("payType", payType).putExtra("payMoney", payMoney).putExtra("expireId", expireId));
    }

    public static void goUserRegisterThreeV2(Activity activity, String userJson, int rc) {
        // Register steps three and four both pass the same user JSON under the "user" key, so a
        // step that edits it must hand the new string onward.
        activity.startActivityForResult(new Intent(activity, RegisterThreeActivityV2_.class).putExtra("user", userJson), rc);
    }

    /**
     * Phone registration is the only type there is, so type is not passed on.
     */
    public static void goUserRegisterFourV2(Activity activity, String userJson, int type, int rc) {
        activity.startActivityForResult(new Intent(activity, RegisterFourActivity_.class).putExtra("user", userJson), rc);
    }

    public static void goGeGuEvaluationActivity(Activity activity, String code, String name) {
        // The evaluation and Q&A stock screens share the "stockCode" and "stockName" keys, both as
        // Strings.
        activity.startActivity(new Intent(activity, GeGuEvaluationActivity_.class).putExtra("stockCode", code).putExtra("stockName", name));
    }

    public static void goGeGuWenDaActivity(Activity activity, String code, String name) {
        activity.startActivity(new Intent(activity, GeGuWenDaActivity_.class).putExtra("stockCode", code).putExtra("stockName", name));
    }

    /**
     * Stock search; type 1 adds the picked stock to the watchlist.
     */
    public static void goSearchGupiao(Activity activity, long pid, int type, int rc) {
        // The same search screen serves several purposes through "type", and the result comes back
        // under rc; pid is sent even when the type does not use it.
        activity.startActivityForResult(new Intent(activity, SearchGuPiaoActivity_.class).putExtra("pid", pid).putExtra("type", type), rc);
    }

    /**
     * Stock search that adds the picked stock to the portfolio (type 2).
     */
    public static void goAddGupiao(Activity activity, long portfolioId) {
        // This sends the same extras as goSearchGupiao(activity, portfolioId, 2, rc) but starts
        // the screen without a request code, so no result returns to the caller.
        activity.startActivity(new Intent(activity, SearchGuPiaoActivity_.class).putExtra("pid", portfolioId).putExtra("type", 2));
    }

    /**
     * searchType 3003 finds advisers, 3004 news.
     */
    public static void goSearch(Activity activity, int searchType) {
        activity.startActivity(new Intent(activity, SearchActivity_.class).putExtra("searchType", searchType));
    }

    public static void goCombinationInfo(Activity activity, long portfolioId) {
        // The portfolio screen can be opened in two ways: with a long "id" from here, or with a
        // JSON "portFolio" from goCombinationProfile. Each call sets only one of them.
        activity.startActivity(new Intent(activity, CombinationInfoActivity_.class).putExtra("id", portfolioId));
    }

    /**
     * The same screen as goCombinationInfo, showing the handed-over portfolio expanded.
     */
    public static void goCombinationProfile(Activity activity, String portFolioJson) {
        // The whole portfolio travels as a String, not as an id.
        activity.startActivity(new Intent(activity, CombinationInfoActivity_.class).putExtra("portFolio", portFolioJson));
    }

    public static void goGuandianInfo(Activity activity, long opinionId) {
        activity.startActivity(new Intent(activity, GuandianInfoActivity_.class).putExtra("id", opinionId));
    }

    public static void goNeiCanInfo(Activity activity, long opinionId) {
        // Internal-reference items open the opinion screen under the same "id" key.
        goGuandianInfo(activity, opinionId);
    }

    public static void goCommentCreate(Activity activity, long opinionId, int type, int rc) {
        // Comments are tied to an opinion id and an int type, and the result returns under rc.
        activity.startActivityForResult(new Intent(activity, CommentCreateActivity_.class).putExtra("opinionId", opinionId).putExtra("type", type), rc);
    }

    public static void goNewsDetail(Activity activity, long newsId) {
        activity.startActivity(new Intent(activity, NewsDetailActivity_.class).putExtra("id", newsId));
    }

    public static void goWebActivity(Activity activity, String huoDongJson) {
        // The activity is passed as JSON under "huoDong".
        activity.startActivity(new Intent(activity, WebActivity_.class).putExtra("huoDong", huoDongJson));
    }

    /**
     * Opens what a banner's extraInfo {messageType, portFolioId} points at (codes in
     * ImageEntity.ExtraInfoEntity). Other codes open nothing.
     */
    public static void goActionActivity(Activity activity, JSONObject extraInfo, boolean flag) {
        // A banner without extraInfo opens nothing and does not throw.
        if (extraInfo == null) {
            return;
        }
        // fastjson's getLongValue gives 0 when the key is missing. The id is read once for every
        // branch, so the "portFolioId" field carries the user, opinion, question or news id as
        // well. For example, {messageType:7002, portFolioId:15} opens news 15.
        long id = extraInfo.getLongValue("portFolioId");
        // A missing messageType reads as 0, which falls to default and opens nothing.
        switch (extraInfo.getIntValue("messageType")) {
            case 300:
                goUserPageInfo(activity, id);
                break;
            case 500:
                goCombinationInfo(activity, id);
                break;
            // Codes 800 and 7001 lead to the same opinion screen.
            case 800:
            case 7001:
                goGuandianInfo(activity, id);
                break;
            case 1000:
                goQADetail(activity, id);
                break;
            case 5000:
                goUserPage(activity, id);
                break;
            case 7002:
                goNewsDetail(activity, id);
                break;
            default:
                break;
        }
    }

    /**
     * Opens what a live-feed row refers to: 502 is a Q&A row, whose refId is the question. Other
     * event types open nothing.
     */
    public static void goLiveActionActivity(Activity activity, int eventType, Long refId) {
        // refId is tested for null first, because passing a null Long to goQADetail's long
        // parameter would throw a NullPointerException on unboxing.
        if (refId != null && eventType == 502) {
            goQADetail(activity, refId);
        }
    }
}

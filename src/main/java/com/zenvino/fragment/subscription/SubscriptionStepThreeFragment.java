/*
 * Runs one subscription step: the user reads an agreement page in a WebView and must scroll to its
 * end to enable the first button, which loads two agreement images and draws dates, name, phone,
 * amount and term onto them at coordinates from touGuEntity. Tapping either image opens a
 * signature dialog, whose signature is merged onto both pages, then saved and uploaded on a
 * background thread. When both uploads report success, the second button forwards all fragment
 * arguments plus the two uploaded URLs to step 3 through iSubscriptionFragment. The fields
 * bitmap1, bitmap2, isUpdating, isCanNext and imageUrl1/imageUrl2 carry state between these
 * callbacks, so the order is scroll, load, sign, upload, then next.
 */
package com.zenvino.fragment.subscription;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.zenvino.R;
import com.zenvino.module.DrawTextEntity;
import com.zenvino.module.subscription.TouGuEntity;
import com.zenvino.utils.BitmapUtil;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.ToastUtil;
import com.zenvino.utils.Trans2RMB;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UploaderUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.utils.dialog.SignDialogFragment;
import com.zenvino.view.ObservableScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_subsription_step_three)
public class SubscriptionStepThreeFragment extends BaseSubscriptionFragment {

    private Activity activity;

    @ViewById
    Button btNextOne, btNextTwo;
    @ViewById
    LinearLayout llOne, llTwo, llTip;
    @ViewById
    ObservableScrollView scrollView;
    @ViewById
    ImageView ivOne, ivTwo;
    @ViewById
    WebView webView;

    /**
     * Starts at 0, so initViews shows the reading panel llOne first.
     */
    private int type = 0;
    private boolean isCanNext = false;//是否可以点击下一步
    /**
     * Set to true by the first button; within this class it is only read back through IsSign.
     */
    private boolean isSign = false;//是否点击了签名

    //传值过来的变量
    @FragmentArg
    int payType;//缴费类型
    @FragmentArg
    long payMoney;//缴费金额
    @FragmentArg
    long expireId;
    @FragmentArg
    String serviceNameStr;//服务名字
    @FragmentArg
    String serviceTimeStr;//服务时间
    @FragmentArg
    String userName;//签名姓名
    @FragmentArg
    String phoneNumber;//手机号码
    @FragmentArg
    String cardId;//身份证号码
    @FragmentArg
    TouGuEntity touGuEntity;

    /**
     * Hold the pages with the step's text already drawn; each stays null until its image load
     * completes, which is what ivClick checks before allowing a signature.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    /**
     * Computed once in onCreate and drawn as text onto both pages, so a page left open past
     * midnight still shows the earlier date.
     */
    private String year;
    private String month;
    private String day;

    /**
     * Empty until the upload callback fills them, and passed on to step 3 as protocolImg1 and
     * protocolImg2.
     */
    private String imageUrl1 = "";
    private String imageUrl2 = "";

    /**
     * True from signature confirmation until a failed upload or failed save; it only chooses which
     * toast the second button shows.
     */
    private boolean isUpdating = false;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        year = String.valueOf(DateUtils.getDateNow().get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1: January gives 0 + 1 = "1"; values are not
        // zero-padded, so March 5 becomes "3" and "5".
        month = String.valueOf(DateUtils.getDateNow().get(Calendar.MONTH) + 1);
        day = String.valueOf(DateUtils.getDateNow().get(Calendar.DAY_OF_MONTH));
    }

    @AfterViews
    void initViews() {
        // type is still 0 here, so the default branch shows llOne and hides llTwo.
        showView(type);
        initWebView();
        webView.loadUrl(com.zenvino.net.Http.address("http://203.0.113.10:8081/fengxian/xieyi.html"));
        // Stays disabled until the scroll listener below sees the bottom of the content.
        btNextOne.setEnabled(false);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Remaining distance = last child's bottom minus (visible height + scroll offset);
                // e.g. bottom 2400, height 800, scrollY 1600 gives 0, which enables the button and
                // hides the tip. Only an exact 0 counts, and nothing disables the button again
                // afterwards.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                int d = view.getBottom();
                d -= (scrollView.getHeight() + scrollView.getScrollY());
                if (d == 0) {
                    btNextOne.setEnabled(true);
                    llTip.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initWebView() {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            // Scripts in the loaded agreement page run, and SINGLE_COLUMN lays its content out to
            // the view width.
            settings.setJavaScriptEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
    }

    /**
     * 按标记名取协议图片上的坐标，type为1取第一张图片，否则取第二张
     */
    @NonNull
    private Point getPicPoint(int type, String keyName) {
        // Each key maps to an array of [x, y] pairs and only pair 0 is used, e.g. "sign": [[120,
        // 900]] gives Point(120, 900); any type other than 1 reads the second page's points.
        JSONArray jsonArray;
        if (type == 1) {
            jsonArray = touGuEntity.getP1points().getJSONArray(keyName);
        } else {
            jsonArray = touGuEntity.getP2points().getJSONArray(keyName);
        }

        return new Point(jsonArray.getJSONArray(0).getIntValue(0), jsonArray.getJSONArray(0).getIntValue(1));
    }

    /**
     * 取第二张协议图片上第type组日期坐标，type只能为0或1
     */
    @NonNull
    private Point getPicDatePoint(int type, String keyName) {
        // type selects which pair of the key's array is used, e.g. "year": [[x0, y0], [x1, y1]]
        // with type 1 gives (x1, y1); for any other type the method returns null.
        Point point = null;
        if (type == 0 || type == 1) {
            JSONArray jsonArray = touGuEntity.getP2points().getJSONArray(keyName);
            point = new Point(jsonArray.getJSONArray(type).getIntValue(0), jsonArray.getJSONArray(type).getIntValue(1));
        }

        return point;
    }

    @Click({R.id.btNextOne, R.id.btNextTwo})
    void btClick(View mView) {
        switch (mView.getId()) {

            case R.id.btNextOne:
                // The loading dialog is closed only by the first image's path (failure,
                // completion, cancellation or the non-http branch); the second image's listener
                // never touches it.
                UiShowUtil.showDialog(getActivity(), true);
                setIsSign(true);
                // Switches from the reading panel to the two-image signing panel.
                showView(1);
                if (touGuEntity != null) {
                    // Only URLs accepted by startWithHttp are loaded; otherwise a placeholder is
                    // shown and bitmap1 stays null, so tapping the images does nothing.
                    if (StringUtils.startWithHttp(touGuEntity.getProtocolImg1())) {
                        ImageLoader.getInstance().loadImage(touGuEntity.getProtocolImg1(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                UiShowUtil.cancelDialog();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                ivOne.setImageBitmap(loadedImage);
                                bitmap1 = loadedImage;

                                // Page one receives only the date, drawn at its "year", "month"
                                // and "day" points.
                                List<DrawTextEntity> list = new ArrayList<>();
                                list.add(new DrawTextEntity(getPicPoint(1, "year"), year));
                                list.add(new DrawTextEntity(getPicPoint(1, "month"), month));
                                list.add(new DrawTextEntity(getPicPoint(1, "day"), day));
                                // The merged result replaces bitmap1, so the signature later goes
                                // onto the page that already carries the date.
                                bitmap1 = BitmapUtil.mergeBitmap(bitmap1, list);
                                ivOne.setImageBitmap(bitmap1);
                                UiShowUtil.cancelDialog();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                UiShowUtil.cancelDialog();
                            }
                        });
                    } else {
                        ivOne.setImageResource(R.drawable.default_header);
                        UiShowUtil.cancelDialog();
                    }

                    if (StringUtils.startWithHttp(touGuEntity.getProtocolImg2())) {
                        // The project's own loader puts the image into ivTwo at once, while the
                        // universal loader separately fetches a bitmap that can be drawn on.
                        com.zenvino.utils.ImageLoader.getInstance().showImage(touGuEntity.getProtocolImg2(), ivTwo);
                        ImageLoader.getInstance().loadImage(touGuEntity.getProtocolImg2(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                ivTwo.setImageBitmap(loadedImage);
                                bitmap2 = loadedImage;

                                List<DrawTextEntity> list = new ArrayList<>();
                                list.add(new DrawTextEntity(getPicPoint(2, "name"), userName));
                                list.add(new DrawTextEntity(getPicPoint(2, "phone"), phoneNumber));
                                Trans2RMB t2r = new Trans2RMB();
                                // The Trans2RMB chain turns the amount into a string; if it comes
                                // back empty the "bmoney" field is left blank, while "emoney"
                                // always receives the plain digits of payMoney.
                                String RMB = t2r.cleanZero(t2r.splitNum(t2r.roundString(String.valueOf(payMoney))));
                                if (!"".equals(RMB)) {
                                    list.add(new DrawTextEntity(getPicPoint(2, "bmoney"), RMB));
                                }

                                list.add(new DrawTextEntity(getPicPoint(2, "emoney"), String.valueOf(payMoney)));
                                // payType 0, 1 and 2 draw a one-month, one-quarter or one-year
                                // term; any other value draws no term text.
                                switch (payType) {
                                    case 0:
                                        list.add(new DrawTextEntity(getPicPoint(2, "time"), "一个月"));
                                        break;
                                    case 1:
                                        list.add(new DrawTextEntity(getPicPoint(2, "time"), "一季度"));
                                        break;
                                    case 2:
                                        list.add(new DrawTextEntity(getPicPoint(2, "time"), "一年"));
                                        break;
                                    default:
                                        break;
                                }
                                // The same date is drawn twice on page two, at pair 0 and pair 1
                                // of each date key.
                                list.add(new DrawTextEntity(getPicDatePoint(0, "year"), year));
                                list.add(new DrawTextEntity(getPicDatePoint(0, "month"), month));
                                list.add(new DrawTextEntity(getPicDatePoint(0, "day"), day));
                                list.add(new DrawTextEntity(getPicDatePoint(1, "year"), year));
                                list.add(new DrawTextEntity(getPicDatePoint(1, "month"), month));
                                list.add(new DrawTextEntity(getPicDatePoint(1, "day"), day));
                                // Replacing bitmap2 makes the signature merge start from the
                                // filled-in page.
                                bitmap2 = BitmapUtil.mergeBitmap(bitmap2, list);
                                ivTwo.setImageBitmap(bitmap2);

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    } else {
                        ivTwo.setImageResource(R.drawable.main_topic_default_pic);
                    }

                }

                break;
            case R.id.btNextTwo:
                // isCanNext becomes true only after both uploads have succeeded.
                if (isCanNext) {
                    if (iSubscriptionFragment != null) {
                        Bundle bundle = new Bundle();
                        // Keys repeat this fragment's argument names so step 3 can read the same
                        // values, with the two uploaded URLs added.
                        bundle.putSerializable("touGuEntity", touGuEntity);
                        bundle.putInt("payType", payType);
                        bundle.putLong("payMoney", payMoney);
                        bundle.putLong("expireId", expireId);
                        bundle.putString("serviceNameStr", serviceNameStr);
                        bundle.putString("serviceTimeStr", serviceTimeStr);
                        bundle.putString("userName", userName);
                        bundle.putString("phoneNumber", phoneNumber);
                        bundle.putString("cardId", cardId);
                        bundle.putString("protocolImg1", imageUrl1);
                        bundle.putString("protocolImg2", imageUrl2);
                        iSubscriptionFragment.selectFragment(3, bundle, true);
                    }
                } else {
                    // Distinguishes an upload still running from no signature yet.
                    if (isUpdating) {
                        ToastUtil.showToastShort(getActivity(), "请稍候,签名图片上传中");
                    } else {
                        ToastUtil.showToastShort(getActivity(), "请签名");
                    }
                }

                break;
            default:
                break;

        }

    }

    @Click({R.id.ivOne, R.id.ivTwo})
    void ivClick(View mView) {
        // The signature is drawn onto both loaded pages; until both have come there is nothing to sign.
        if (bitmap1 == null || bitmap2 == null) {
            return;
        }
        SignDialogFragment signDialogFragment = SignDialogFragment.newInstance();
        signDialogFragment.setOnDialogListener(new SignDialogFragment.OnDialogListener() {
            @Override
            public void onClickConfirmListener(Bitmap bitmap, Drawable drawable) {
                ToastUtil.showToastShort(getActivity(), "图片上传中");
                Bitmap mergeBitmap1;
                Bitmap mergeBitmap2;
                Point point;
                // The signature is placed at each page's "sign" point; the merged pages go into
                // locals and are shown and uploaded, while bitmap1 and bitmap2 keep their previous
                // values.
                point = getPicPoint(1, "sign");
                mergeBitmap1 = BitmapUtil.mergeBitmap(bitmap1, bitmap, point);
                point = getPicPoint(2, "sign");
                mergeBitmap2 = BitmapUtil.mergeBitmap(bitmap2, bitmap, point);
                ivOne.setImageBitmap(mergeBitmap1);
                ivTwo.setImageBitmap(mergeBitmap2);

                // The dialog stays up until the upload callback or the save failure cancels it.
                UiShowUtil.showDialog(getActivity(), true);
                isUpdating = true;
                updatePicture(mergeBitmap1, mergeBitmap2);
            }
        });
        signDialogFragment.show(getActivity().getFragmentManager(), "SignDialogFragment");
    }

    /**
     * 上传图片
     */
    @Background
    void updatePicture(Bitmap mergeBitmap1, Bitmap mergeBitmap2) {
        // @Background runs this on a worker thread, so bitmap saving and upload start off the UI
        // thread.
        File imageFileOne;
        File imageFileTwo;
        try {
            // An IOException from either save skips the upload entirely and lands in the catch
            // block.
            imageFileOne = BitmapUtil.saveBitmap(mergeBitmap1, "one");
            imageFileTwo = BitmapUtil.saveBitmap(mergeBitmap2, "two");

            // Bytes divided by 1024 twice gives megabytes, e.g. 2,097,152 bytes logs 2.0M.
            Logger.i("imageFileOne--->size" + imageFileOne.length() * 1.0 / 1024 / 1024 + "M");
            Logger.i("imageFileTwo--->size" + imageFileTwo.length() * 1.0 / 1024 / 1024 + "M");

            UploaderUtil.getInstance().asyncMultiUpload(UserUtils.getToken(), "Portfolio/", new UploaderUtil.FileUpdateListener() {
                // Starts at -1: the first success makes it 0 and stores imageUrl1, the second
                // makes it 1 and stores imageUrl2.
                private volatile int allUpdateSuccessedFlag = -1;

                @Override
                public void onUpdateFinish(boolean success, String url) {
                    if (success) {
                        allUpdateSuccessedFlag++;
                        // The files come back in the order they were given: one, then two.
                        if (allUpdateSuccessedFlag == 0) {
                            imageUrl1 = url;
                        } else {
                            imageUrl2 = url;
                        }
                        Logger.i("阿里云服务器返回的url：" + url);
                    } else {
                        Logger.i("图片上传阿里云服务器失败");
                        // The user signs again to upload anew.
                        isUpdating = false;
                        UiShowUtil.cancelDialog();
                    }
                    // Two successes reset the counter to -1 and allow the next step; every other
                    // callback, including a failure after one success, leaves isCanNext false.
                    if (allUpdateSuccessedFlag == 1) {
                        allUpdateSuccessedFlag = -1;
                        UiShowUtil.cancelDialog();
                        isCanNext = true;
                    } else {
                        isCanNext = false;
                    }
                }
            }, imageFileOne.getAbsolutePath(), imageFileTwo.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the flag and dialog lets the user tap an image and sign again.
            isUpdating = false;
            UiShowUtil.cancelDialog();
            ToastUtil.showToastShort(getActivity(), "saveBitmap is failure!");
        }

    }

    /**
     * type 1 shows the signing panel llTwo; any other value shows the reading panel llOne.
     */
    public void showView(int type) {
        switch (type) {
            case 1:
                llOne.setVisibility(View.GONE);
                llTwo.setVisibility(View.VISIBLE);
                break;

            default:
                llOne.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called with true when the first button opens the signing panel.
     */
    public void setIsSign(boolean isSign) {
        this.isSign = isSign;
    }

    /**
     * Reports whether the first button has been pressed, for callers outside this class.
     */
    public boolean IsSign() {
        return isSign;
    }
}

/*
 * Loads the user's invitation code and QR image from the server and shows them, with retry from
 * error views. initView reads the share title and content from online config, builds the error
 * helper, then calls refalshData. On success, refalshData fills the fields and reveals the scroll
 * layout. On a business or network error it hides the layout and shows the matching error view,
 * whose click hides it and requests again.
 */
package com.zenvino.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.ShareUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 邀请朋友
 */
@EActivity(R.layout.activity_invite)
public class InviteActivity extends BaseActivity {

    @ViewById
    TextView invite_share_code_tx;
    @ViewById
    ImageView invite_share_qr_code;
    /**邀请码*/
    private String  invitationCode;
    /**二维码图片*/
    private String  qrcode;
    /**分享链接*/
    private String  shareUrl;
    /**分享标题*/
    private String  shareTitle ;
    /**分享内容*/
    private String shareContext;
    @ViewById
    LinearLayout error_network;
    @ViewById
    LinearLayout error_services;
    @ViewById
    ScrollView invite_layout;
    /**
     * Stays null until initView runs, which is why each callback checks it before use.
     */
    public NetErrorUtils netErrorUtils;




    @AfterViews
    void initView() {
        // The title and content are read by key from the online config, separately from the
        // invitation request.
        shareTitle =  OnlineConfigAgent.getInstance().getConfigParams( this, "SHARE_INVITE_TITLE");
        shareContext =  OnlineConfigAgent.getInstance().getConfigParams( this, "SHARE_INVITE_CONTENT");
        // errorOnclick is a field initialised at construction, so it is already set when passed
        // here.
        netErrorUtils = new NetErrorUtils(error_network, error_services, errorOnclick, null);
        refalshData();
    }
    private void refalshData(){
        UiShowUtil.showDialog(this, true);
        Http.invitation(new Http.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                // A null body is ignored, so the layout keeps its current visibility and no error
                // view appears.
                if(obj!=null){
                    // Each value passes through StringUtils.returnStr before being stored;
                    // shareUrl is kept but not displayed.
                    invitationCode =  StringUtils.returnStr( obj.getString( "invitationCode"));
                    shareUrl = StringUtils.returnStr( obj.getString("shareUrl"));
                    qrcode =  StringUtils.returnStr( obj.getString( "qrcode"));
                    invite_share_code_tx.setText(invitationCode);
                    // The QR image loads only when the value passes startWithHttp; otherwise the
                    // image view is left unchanged.
                    if(StringUtils.startWithHttp( qrcode)){
                        ImageLoader.getInstance().showImage(qrcode, invite_share_qr_code);
                    }

                    // Revealing here undoes the GONE set by an earlier failed attempt once a retry
                    // succeeds.
                    invite_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBusinessError(int errorCode, String errorMessage) {
                super.onBusinessError(errorCode, errorMessage);
                if(netErrorUtils!=null){
                    // false selects the server-error view, whereas onNetworkError passes true.
                    netErrorUtils.showNetError(false);
                }
                invite_layout.setVisibility(View.GONE);
            }

            @Override
            public void onNetworkError(VolleyError error) {
                super.onNetworkError(error);
                if(netErrorUtils!=null){
                    netErrorUtils.showNetError(true);
                }
                invite_layout.setVisibility(View.GONE);
            }
        });
    }
    @Click
    void invite_share_link_bt() {
    }

    @Click
    void invite_share_code_bt() {
        UiShowUtil.showCopyDialog(InviteActivity.this,invite_share_code_tx.getText().toString());
    }
    public View.OnClickListener errorOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both error views run the same steps: hide the error view, then request again, which
            // shows the loading dialog anew.
            switch (view.getId()) {
                case R.id.error_network:
                    if (netErrorUtils != null) {
                        netErrorUtils.hideErrorView();
                    }
                    refalshData();
                    break;

                case R.id.error_services:
                    if (netErrorUtils != null) {
                        netErrorUtils.hideErrorView();
                    }
                   refalshData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareUtil receives every activity result after the base class has handled it.
        ShareUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}

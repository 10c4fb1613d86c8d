/*
 * Loads the signed-in user's personal details with the token from the "airLoginUser" preferences.
 * It fills the name, ID number and nationality fields, then downloads the avatar and three ID-card
 * images on a background thread, and a main-thread Handler shows each one. Tapping an ID-card
 * image opens the picker with request code 1, 2 or 3. onActivityResult shows the picked file in
 * the matching view and uploads it with OkHttp, and the returned URL replaces that view's URL
 * field. Submit sends the three current URLs with the token, so it only carries what the load and
 * the uploads have stored by then.
 */
package com.zenvino.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.MainApplication;
import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.Images;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.ToastUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.TitleNewBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.edit_personal_info)
public class EditPersonalActivity extends BaseActivity{

    @ViewById
    TitleNewBar title_bar;
    @ViewById
    ImageView imageView2;
    @ViewById
    TextView user_name_value;
    @ViewById
    TextView certificatetext;
    @ViewById
    TextView nationText;

    @ViewById
    ImageView IDCARD_FRONT_PIC;
    @ViewById
    ImageView IDCARD_BACK_PIC;
    @ViewById
    ImageView IDCARD_HANDLE_PIC;
    @ViewById
    Button submit_btn;

    /**
     * Written by getImageRun on its worker thread and read by the matching Handler on the main
     * thread; a failed download leaves null, which clears the view when shown.
     */
    private Bitmap headBitMap;
    private Bitmap frontBitMap;
    private Bitmap backBitMap;
    private Bitmap handleBitMap;

    /**
     * Start from the personal-info response and are overwritten from OkHttp's callback thread when
     * an upload succeeds; submit_btn refuses to send while any of the three card URLs is null.
     */
    private String headUrl;
    private String frontPicUrl;
    private String backPicUrl;
    private String handlePicUrl;
    private String pid;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread creating the
     * activity, the main thread; only what == 1 is handled, anything else is ignored.
     */
    private Handler headHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    imageView2.setImageBitmap(headBitMap);
                    break;
            }
        }
    };

    /**
     * Same pattern as headHandler, for the front card image.
     */
    private Handler frontHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    IDCARD_FRONT_PIC.setImageBitmap(frontBitMap);
                    break;
            }
        }
    };

    /**
     * Same pattern for the back card image.
     */
    private Handler backHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    IDCARD_BACK_PIC.setImageBitmap(backBitMap);
                    break;
            }
        }
    };

    /**
     * Same pattern for the hand-held card image.
     */
    private Handler handleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    IDCARD_HANDLE_PIC.setImageBitmap(handleBitMap);
                    break;
            }
        }
    };

    /**
     * Runs after the annotated views are bound, so loadData's callback can write to them.
     */
    @AfterViews
    void initViews(){
        title_bar.showTitle(R.string.personal_info, R.string.personal_info_en);
        loadData();
    }

    private void loadData(){
        UiShowUtil.showDialog(this, true);
        SharedPreferences sp= getSharedPreferences("airLoginUser", MODE_PRIVATE);
        // With no stored login the token is an empty string and is still sent.
        String token = sp.getString("token", "");
        Http.getPersonalInfo(token, new Http.Callback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                // Only a response code of 200 fills the screen; any other code leaves the fields
                // and images untouched.
                if (200 == (int)obj.get("code")) {
                    Map resultMap = (Map) obj.get("data");
                    user_name_value.setText((String) resultMap.get("name"));
                    certificatetext.setText((String) resultMap.get("idNo"));
                    nationText.setText((String) resultMap.get("nationality"));
                    pid = (String) resultMap.get("id");
                    // A missing key leaves its URL null, so the checks below treat it as empty.
                    headUrl = (String) resultMap.get("headUrl");
                    frontPicUrl = (String) resultMap.get("frontUrl");
                    backPicUrl = (String) resultMap.get("reverseUrl");
                    handlePicUrl = (String) resultMap.get("holdUrl");

                    // images are downloaded in the background, each shown once its download ends
                    new Thread(getImageRun).start();
                    // An empty card URL gets a placeholder background instead; getImageRun skips
                    // that URL, so no image is drawn over it.
                    if (StringUtils.isEmpty(frontPicUrl)) {
                        IDCARD_FRONT_PIC.setBackgroundResource(R.drawable.front_pic);
                    }
                    if (StringUtils.isEmpty(backPicUrl)) {
                        IDCARD_BACK_PIC.setBackgroundResource(R.drawable.back_pic);
                    }
                    if (StringUtils.isEmpty(handlePicUrl)) {
                        IDCARD_HANDLE_PIC.setBackgroundResource(R.drawable.handle_pic);
                    }
                }
            }
        });
    }

    /**
     * Blocking network call, so it must run off the main thread. Returns null for a malformed URL,
     * an I/O failure, or data BitmapFactory cannot decode.
     */
    public static Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(path);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }

    /**
     * Writes the bitmap fields from a background thread. After each download it messages that
     * view's handler, which reads the field on the main thread.
     */
    Runnable getImageRun = new Runnable() {
        @Override
        public void run() {
            // Downloads run one after another in the order head, front, back, hand-held, so a slow
            // image delays the rest; an exception escaping getBitmap ends the remaining downloads.
            try {
                if (StringUtils.isNotEmpty(headUrl)) {
                    headBitMap = getBitmap(headUrl);
                    headHandler.sendEmptyMessage(1);
                }
                if (StringUtils.isNotEmpty(frontPicUrl)) {
                    frontBitMap = getBitmap(frontPicUrl);
                    frontHandler.sendEmptyMessage(1);
                }
                if (StringUtils.isNotEmpty(backPicUrl)) {
                    backBitMap = getBitmap(backPicUrl);
                    backHandler.sendEmptyMessage(1);
                }
                if (StringUtils.isNotEmpty(handlePicUrl)) {
                    handleBitMap = getBitmap(handlePicUrl);
                    handleHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Bound by name to the front-card view; request code 1 routes the result to the front image
     * and frontPicUrl.
     */
    @Click
    void IDCARD_FRONT_PIC(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");//选择图片
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no Intent, so nothing is shown or uploaded.
        if (data == null) {
            return;
        }
        //用户选择的文件的Uri
        Uri uri = data.getData();
        //文件转为file
        File file = uri2File(uri);
        System.out.println("文件的Url是："+uri);
        // Stays 0 for an unknown request code, and addimg then skips the upload.
        Integer type = 0;
        switch (requestCode) {
            case 1:
                type = 1;
                this.IDCARD_FRONT_PIC.setVisibility(View.VISIBLE);
                // Clearing the background removes any placeholder set in loadData so it does not
                // show behind the picked image.
                this.IDCARD_FRONT_PIC.setBackgroundResource(0);
                this.IDCARD_FRONT_PIC.setImageBitmap( Images.decodeFile(file.getAbsolutePath(), 800, true));
                break;
            case 2:
                type = 2;
                this.IDCARD_BACK_PIC.setVisibility(View.VISIBLE);
                this.IDCARD_BACK_PIC.setBackgroundResource(0);
                this.IDCARD_BACK_PIC.setImageBitmap( Images.decodeFile(file.getAbsolutePath(), 800, true));
                break;
            case 3:
                type = 3;
                this.IDCARD_HANDLE_PIC.setVisibility(View.VISIBLE);
                this.IDCARD_HANDLE_PIC.setBackgroundResource(0);
                this.IDCARD_HANDLE_PIC.setImageBitmap( Images.decodeFile(file.getAbsolutePath(), 800, true));
                break;
        }

        // Runs after the local preview is shown, so the picture appears before the upload
        // finishes; its URL field changes only if the upload later succeeds.
        addimg(file, type);


    }
    /**
     * Posts the file as a multipart form asynchronously to the address built by Http.address; does
     * nothing when type is 0.
     */
    private void addimg(File file, Integer type) {
        if (type != 0) {
            OkHttpClient httpClient = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/octet-stream");
            RequestBody requestBody = RequestBody.create(mediaType, file);
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), requestBody)
                    .addFormDataPart("type", "1")
                    .build();
            Request request = new Request.Builder()
                    .url(Http.address("https://portal.example/cmsPortal/license/r3/app/upload"))
                    .post(multipartBody)
                    .build();
            Call call = httpClient.newCall(request);
            // OkHttp calls these methods on a background thread, not the main thread.
            call.enqueue(new okhttp3.Callback() {
                String tempUrl = new String();
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e);
                    // The toast needs the main thread, so it is posted with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "添加失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String resdata = response.body().string();
                    JSONObject object = JSONObject.parseObject(resdata);
                    // The upload's code is matched as the string "200", unlike the numeric check
                    // in loadData; a numeric code takes the failure branch.
                    if ("200".equals(object.get("code"))) {
                        tempUrl = (String) object.get("data");
                        System.out.println(tempUrl);
                        // type 1 sets the front URL, 2 the back URL, and any other value the
                        // hand-held URL; only 3 reaches that last branch, since 0 never starts an
                        // upload.
                        if (type == 1) {
                            frontPicUrl = tempUrl;
                        } else if (type == 2) {
                            backPicUrl = tempUrl;
                        } else {
                            handlePicUrl = tempUrl;
                        }
                    } else {
                        UiShowUtil.toast(MainApplication.getInstance(), "上传失败，请重试~");
                    }
                }
            });
        }
    }

    /**
     * Resolves a picker Uri to a file path through the MediaStore DATA column. When the query
     * returns no cursor or no path, the Uri path is used as is.
     */
    private File uri2File(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        String img_path;
        if (actualimagecursor == null) {
            img_path = uri.getPath();
        } else {
            // Throws if the cursor lacks the DATA column.
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            img_path = actualimagecursor.getString(actual_image_column_index);
        }
        File file = new File(img_path == null ? uri.getPath() : img_path);
        return file;
    }

    /**
     * Request code 2 routes the picked image to the back-card view and backPicUrl.
     */
    @Click
    void IDCARD_BACK_PIC(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");//选择图片
        startActivityForResult(intent, 2);
    }

    /**
     * Request code 3 routes the picked image to the hand-held view and handlePicUrl.
     */
    @Click
    void IDCARD_HANDLE_PIC(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");//选择图片
        startActivityForResult(intent, 3);
    }

    /**
     * If any card URL is still null it shows a failure toast and leaves without sending. Otherwise
     * it goes back on code 200 and stays with a long toast on any other code.
     */
    @Click
    void submit_btn(){
        UiShowUtil.showDialog(this, true);
        SharedPreferences sp= getSharedPreferences("airLoginUser", MODE_PRIVATE);
        String token = sp.getString("token", "");
        if ((frontPicUrl == null) || (backPicUrl == null) || (handlePicUrl == null)) {
            onBackPressed();
            UiShowUtil.toast(MainApplication.getInstance(), "提交失败，请重新提交~~~");
        } else {
            Http.submitPersonalInfo(token, frontPicUrl, backPicUrl, handlePicUrl, new Http.Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject obj) {
                    super.onSuccess(obj);
                    if (200 == (int)obj.get("code")) {
                        onBackPressed();
                    }else{
                        ToastUtil.showToastLong(getApplication(), "提交失败，请重新提交~~~");
                    }
                }
            });
        }
    }

}

/*
 * Shows one person's dishonesty record. initView sets the title and calls loadData, which reads
 * the token from the "airLoginUser" preferences and requests the record. On code 200 it fills the
 * name, certificate and status fields, writes the Chinese and English date lines and stores the QR
 * image URL. A worker thread then downloads the image with getBitmap into the shared bitmap field
 * and posts message 1, and mHandler sets that bitmap on the image view on the main thread.
 */
package com.zenvino.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.TitleNewBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.record_of_dishonesty)
public class RecordOfDisHonestyActivity extends BaseActivity {
	@ViewById
	TitleNewBar titleBar;
	@ViewById
	ImageView qrCode;
	@ViewById
	TextView name,certificate,haveDisHon,endDateCh,endDateEn;
	private String qrUrl;
	/**
	 * Assigned in onSuccess before the download thread starts, so getImageRun reads the record's
	 * QR URL.
	 */
	private String tempUrl=new String();
	//定义Handler对象
	  private Handler mHandler = new Handler(){
	    @Override
	    public void handleMessage(Message msg){
	        switch(msg.what){
	        case 1:
                //显示到UI
                qrCode.setImageBitmap(bitmap);
	            break;
	        }
	    }
	  };
	@AfterViews
	void initView(){
		titleBar.showTitle(R.string.record_of_dishonesty,R.string.record_of_dishonesty_en);
		loadData();
	}
	/**
	 * Written by the download thread and read by mHandler. The message is sent only after the
	 * assignment.
	 */
	private Bitmap bitmap;
	//创建一个Runnable线程,用于获取网络图片
	  Runnable getImageRun = new Runnable(){
	 
	    @Override 
	    public void run() {
	        //获取网络图片
	        try {
				// Exceptions are caught here so message 1 is always sent, even when no image was
				// loaded.
				bitmap = getBitmap(tempUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
	        //图片获取完成后通知UI显示
	        mHandler.sendEmptyMessage(1);
	 
	    };
	  };
	  /** 
	   * 从网络地址获取图片 
	   * @param path 
	   * @return 
	   */  
	  public static Bitmap getBitmap(String path) {
		  // Returns null for a malformed URL or an I/O error. BitmapFactory.decodeStream also
		  // yields null when the bytes are not a decodable image.
		  Bitmap bitmap = null;
	      URL imgUrl;
	      try {  
	          imgUrl = new URL(path);  
	          HttpURLConnection conn = (HttpURLConnection)imgUrl.openConnection();  
	          conn.setDoInput(true);  
	          conn.connect();  
	          InputStream is = conn.getInputStream();
	          bitmap = BitmapFactory.decodeStream(is);  
	          is.close();
	      } catch (MalformedURLException e) {  
	          e.printStackTrace();  
	      } catch (IOException e) {  
	          e.printStackTrace();  
	      }
		return bitmap;
	  }
	  //加载数据
	  private void loadData() {
			UiShowUtil.showDialog(this, true);
			// An absent token is read as an empty string and still sent with the request.
			String token=this.getSharedPreferences("airLoginUser", Context.MODE_PRIVATE).getString("token", "");
			Http.getDishonestyInfo(token, new Http.Callback<JSONObject>(){
				@Override
				@SuppressWarnings("unchecked")
				public void onSuccess(JSONObject obj) {
					super.onSuccess(obj);
					// Only code 200 fills the screen; other codes leave the views unchanged. The
					// "data" value is read as a Map, which fastjson's JSONObject implements.
					if(200==(Integer)obj.get("code")){
						Map<String, Object> resultMap = (Map<String, Object>) obj.get("data");
						name.setText((String) resultMap.get("name"));
						certificate.setText((String) resultMap.get("certificateNo"));
						haveDisHon.setText((String) resultMap.get("dishonesty"));
						// Status text matching the literal "有" is shown in red; anything else,
						// including null, is green.
						if("有".equals(resultMap.get("dishonesty"))){
							haveDisHon.setTextColor(getResources().getColor(R.color.red_E91840));
						}else{
							haveDisHon.setTextColor(getResources().getColor(R.color.green_00CC00));
						}
						qrUrl=(String) resultMap.get("qrCode");
						tempUrl=qrUrl;
						
						String endDate=(String) resultMap.get("date");
						DateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
						endDateCh.setText("截止"+endDate+"该人员在 “中国民航维修人员失信记录系统” 中的有关情况如下：");
						try {
							// endDate must match yyyy-MM-dd. If parsing fails, the English line
							// falls back to the raw server string.
							endDateEn.setText("As of "+changeYMDtoEn(formatter.parse(endDate))+",the relevant information in“CAAC”maintenance personnel disonesty record system is as follows: ");
						} catch (Exception e) {
							System.out.println("转换日期发生异常了~~~~~~");
							endDateEn.setText("As of "+endDate+",the relevant information in“CAAC”maintenance personnel disonesty record system is as follows: ");
						}
						
						//开启子线程，获取网络图片
				        new Thread(getImageRun).start();
					}
				}
			});
		}
	  /**
	   * Locale.UK keeps English month abbreviations whatever the device language; the pattern
	   * gives month abbreviation, two-digit day and four-digit year.
	   */
	  public String changeYMDtoEn(Date dateYMD) throws Exception{
		  SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy",Locale.UK);
		  return sdf.format(dateYMD);
      }
}

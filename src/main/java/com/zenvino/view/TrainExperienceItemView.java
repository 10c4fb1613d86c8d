/*
 * Shows one training-experience record and lets the user open its certificate image in a dialog.
 * setData fills the text views and, when the record has a file URL, labels the certificate link
 * with the file suffix and starts a worker thread running getImageRun. That runnable downloads
 * through getBitmap into the shared bitmap field, then sends message 1 to mHandler, which puts the
 * image into the dialog's ImageView. Tapping the certificate text shows a toast while path is
 * empty and otherwise opens the dialog; tapping the image closes it. The dialog is built in init,
 * before the click listener that uses it is attached.
 */
package com.zenvino.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.MainApplication;
import com.zenvino.R;
import com.zenvino.module.TrainExperience;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 培训经历条目控件
 */
public class TrainExperienceItemView extends LinearLayout {

	private LinearLayout prove_man;
	private TextView certificate_text;
	private TextView certNoValue;
	private TextView airType;
	private TextView airTypeInfo;
	private TextView train_company_text;
	private TextView duration_text;
	private Dialog dialog;
	private Bitmap bitmap;
	private ImageView mImageView;
	private TrainExperience trainExperience;
	private ImageView qrImage;
	private ImageView imageView;
	private String path;
	private Handler handler = null;

	public TrainExperienceItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public TrainExperienceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TrainExperienceItemView(Context context) {
		super(context);
		ctx = context;
		initView(context);
	}

	Context ctx;

	/**
	 * 初始化View，把自定义好的View添加上
	 */
	private void initView(Context context) {

		// path starts empty, so tapping the certificate text only shows the toast until setData
		// supplies a URL.
		path = new String();
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.train_exper, this);
		certNoValue = (TextView) findViewById(R.id.certNoValue);
		airType = (TextView) findViewById(R.id.airType);
		airTypeInfo = (TextView) findViewById(R.id.airTypeInfo);
		train_company_text = (TextView) findViewById(R.id.train_company_text);
		train_company_text = (TextView) findViewById(R.id.train_company_text);
		duration_text = (TextView) findViewById(R.id.duration_text);
		certificate_text = (TextView) findViewById(R.id.certificate_text);
		// init must run before the click listener is attached, because the listener calls
		// dialog.show() and the dialog is created in init.
		init();
		certificate_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog can open before the download finishes, and then shows an empty image
				// until mHandler sets the bitmap.
				if (StringUtils.isEmpty(path))
				{
					UiShowUtil.toast(MainApplication.getInstance(), "当前没有数据~");
				}else
				{
					dialog.show();
				}
			}

		});
	}

	/**
	 * 初始化,把图片填充进去
	 */
	private void init() {
		// One dialog per item is reused for every tap, and its only content is the ImageView that
		// mHandler fills.
		dialog = new Dialog(getContext(), R.style.Base_Theme_AppCompat_Dialog_Alert);
		mImageView = getImageView();
		dialog.setContentView(mImageView);
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 设置ImageView的参数
	 * 
	 * @return
	 */
	private ImageView getImageView() {

		// The view is built in code with 20 px padding on every side, and its layout params are a
		// full-width, wrap-height box.
		ImageView qrImage = new ImageView(getContext());
		qrImage.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		qrImage.setPadding(20, 20, 20, 20);

		return qrImage;
	}

	/**
	 * 获取图片的Handler
	 */

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Runs on the thread that created mHandler, once getImageRun has stored the bitmap.
				mImageView.setImageBitmap(bitmap);
				break;
			}
		}
	};

	/**
	 * Runs on a worker thread and shares the bitmap field with mHandler. Message 1 is sent even
	 * after a failure, so a failed download sets a null bitmap and leaves the image empty.
	 */
	Runnable getImageRun = new Runnable() {
		public void run() {
			try {
				bitmap = getBitmap(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * 网络上获取图片
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap getBitmap(String path) {
		Bitmap bm = null;
		try {
			URL iconUrl = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) iconUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			bm = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bm;
	}

	/**
	 * @param b
	 */
	public void setTagitem(boolean b) {

	}

	/**
	 * 把数据填充到View中
	 */
	public void setData(TrainExperience trainExperience) {
		if (trainExperience != null) {
			this.trainExperience = trainExperience;
			if (2 == trainExperience.getType()) {
				airType.setText("培训模块/Training Contents:");
				airTypeInfo.setText(trainExperience.getTrainContents());
			} else {
				airTypeInfo.setText(trainExperience.getAircraft());
			}
			certNoValue.setText(trainExperience.getCertNo());
			train_company_text.setText(trainExperience.getTrainingCompany());
			// Shows the date range as "begin至end", for example "2020-01至2020-03".
			duration_text.setText(trainExperience.getBeginDate() + "至"
					+ trainExperience.getEndDate());
			path = trainExperience.getFileUrl();
			System.out.println("经历的弹窗url是：" + path);
			if (StringUtils.isEmpty(path)) {
				certificate_text.setText("无");
			} else {
				String tempName = new String();
				// The suffix keeps its leading dot: "files/cert.pdf" gives tempName ".pdf"; a file
				// name without a dot gives none.
				int index = path.lastIndexOf(".");
				// Comparing against the last slash ignores dots in directory names: for
				// "dir.v2/file" the dot is at 3 and the slash at 6, so no suffix is added.
				if (index > path.lastIndexOf("/")) {
					tempName = path.substring(index, path.length());
				}
				certificate_text.setText("证明文件" + tempName);
				// The download runs on a worker thread, since Android forbids network access on
				// the main thread; mHandler shows the result.
				new Thread(getImageRun).start();
			}
		}

	}
}

/*
 * Shows a plan's details and hands off to the exam selection dialog. onCreate reads the plan id
 * and type from the arguments and requests the plan. When a 200 response arrives, it fills in the
 * title, the application period and the exam period, which relies on the text views from
 * onCreateView already being bound. The button opens ExamModuleDialogFragment with the same type
 * and with this id as its planId, then closes this dialog.
 */
package com.zenvino.utils.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.base.control.DialogControl;
import com.zenvino.base.dialog.BaseDialogFragment;
import com.zenvino.net.Http;

import java.util.Map;

//弹出框显示 报名具体的内容

public class ExamSignUpDialogFragment extends BaseDialogFragment<DialogControl> {

    private ExamSignUpDialogFragment examSignUpDialogFragment;
    private TextView sign_up_title;
    private TextView sign_up_time;
    private TextView exam_time_value;
    private Button sign_up_button;
    /**
     * Plan id, passed on as the planId of the exam selection dialog.
     */
    private String id;
    private String type;

    public static ExamSignUpDialogFragment newInstance(String id, String type ) {
        ExamSignUpDialogFragment fragment = new ExamSignUpDialogFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        id = getArguments().getString("id");
        type = getArguments().getString("type");
        setStyle(STYLE_NORMAL, R.style.ExamSignUp);
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.sign_up_dialog_layout, container, false);
        sign_up_title = mView.findViewById(R.id.sign_up_title);
        sign_up_time = mView.findViewById(R.id.sign_up_time);
        exam_time_value  = mView.findViewById(R.id.exam_time_value);
        sign_up_button = mView.findViewById(R.id.sign_up_button);
        examSignUpDialogFragment = this;

        sign_up_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The argument order differs from this class's newInstance: (type, id) here fills
                // the type and the planId of the next dialog.
                ExamModuleDialogFragment examModuleDialogFragment = ExamModuleDialogFragment.newInstance(type, id);
                examModuleDialogFragment.show(getActivity().getSupportFragmentManager(), "examMoudleDialogFragment");
                // The next dialog is shown through this fragment's activity before this dialog is
                // dismissed.
                getDialog().dismiss();

            }
        });
        return mView;
    }

    void getData(){
        SharedPreferences user = getActivity().getSharedPreferences("airLoginUser", Context.MODE_PRIVATE);
        String token = user.getString("token", "");
        Http.getSignUpFirst(token, id, new Http.Callback<JSONObject>(){

            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                if (200 == (int) obj.get("code")) {
                    Map resultMap = (Map) obj.get("data");
                    sign_up_title.setText((String) resultMap.get("planName"));
                    // Each period is shown as its begin and end dates joined by 至; a missing date
                    // appears as the text null.
                    sign_up_time.setText((String) resultMap.get("applyBeginDate") + "至" + (String) resultMap.get("applyEndDate"));
                    exam_time_value .setText( (String)resultMap.get("examBeginDate") + "至" +  (String) resultMap.get("examEndDate"));
                }

            }
        } );
    }
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;


        // The height is 3/7 of the screen after integer division: 1920/7 is 274, and times 3 that
        // is 822 pixels. The width is 5/6 of the screen, as in the exam dialog.
        window.setLayout(screenWidth / 6 *
                5,
                screenHeight / 7 *
                3);//自己设置弹框的大小
        window.setGravity(Gravity.CENTER);


    }

}

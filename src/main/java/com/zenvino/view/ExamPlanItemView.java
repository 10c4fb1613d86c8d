/*
 * Shows one exam plan entry with a sign-up button that opens ExamSignUpDialogFragment for that
 * plan. setData copies the plan's name, date range and quota into text views and stores its pid.
 * When the button is clicked, that pid is passed to the dialog together with the type given at
 * construction. The host context must be a FragmentActivity, because the click casts getContext()
 * to reach the support fragment manager.
 */
package com.zenvino.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.ExamPlan;
import com.zenvino.utils.dialog.ExamSignUpDialogFragment;

public class ExamPlanItemView extends LinearLayout {
    private LinearLayout first_dialog;
    private LinearLayout second_dialog;
    private Dialog dialog;

    Context ctx;
    private TextView sign_up_addr;
    private TextView sign_up_value;
    private TextView quota_num_value;
    private TextView textView81;
    private TextView textView82;
    private TextView sign_up_info;
    private CircleAngleTitleView sign_up;


    /**
     * Plan pid from the last setData call; it is null until then, and the sign-up dialog receives
     * whatever value it holds at click time.
     */
    private String id;

    private ExamPlan examPlan;

    /**
     * Only the (Context, String) constructor sets this, so views created from XML pass a null type
     * to the dialog.
     */
    private String type;

    public ExamPlanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Constructor for building the view in code; it keeps the context and the type before
     * inflating.
     */
    public ExamPlanItemView(Context context, String type) {
        super(context);
        this.ctx = context;
        this.type = type;
        initView(context);
    }

    public ExamPlanItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.basic_exam, this);
        sign_up_addr = (TextView) findViewById(R.id.sign_up_addr);
        sign_up_value = (TextView) findViewById(R.id.sign_up_value);
        quota_num_value = (TextView) findViewById(R.id.quota_num_value);
        textView81 = (TextView) findViewById(R.id.textView81);
        textView82 = (TextView) findViewById(R.id.textView82);
        sign_up_info = (TextView) findViewById(R.id.sign_up_info);
        sign_up = (CircleAngleTitleView) findViewById(R.id.sign_up);
        sign_up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // id and type are read when the click happens, and the tag names the fragment
                // inside the fragment manager.
                ExamSignUpDialogFragment.newInstance(id, type).show(((FragmentActivity) getContext()).getSupportFragmentManager(), "examSignUpDialogFragment");
            }
        });

        dialog = new Dialog(getContext(), R.style.Base_Theme_AppCompat_Dialog_Alert);

    }


    public void setTagitem(boolean visTag) {

    }


    public void setData(ExamPlan examPlan) {
        if (examPlan == null) {
            return;
        }

        this.examPlan = examPlan;
        // The not-started status hides both labels, while any other status is written into
        // textView82 and turns sign_up_info red; neither branch restores what the other changes,
        // so a view rebound with different data keeps its earlier visibility or colour.
        if ("未开始".equals(examPlan.getStatus())) {
            textView81.setVisibility(GONE);
            textView82.setVisibility(GONE);
        } else {
            textView82.setText(examPlan.getStatus());
            sign_up_info.setTextColor(getResources().getColor(R.color.red_FF445D));
        }

        sign_up_addr.setText(examPlan.getPlanName());
        // The begin and end dates are joined with a fixed separator character into one range text.
        sign_up_value.setText(examPlan.getBeginDate() + "至" + examPlan.getEndDate());
        // getQuota() must not be null, because its toString() result is placed directly into the
        // text view.
        quota_num_value.setText(examPlan.getQuota().toString());
        id = examPlan.getPid();
    }


}

/*
 * Shows one maintenance-experience record as a form. initView inflates the layout, keeps its text
 * fields and wires the file label. setData fills status, type, aircraft types, certifier, date
 * range and job content from a MaintenceExperience, and stores the record's file URL in fileUrl.
 * clickListener reads fileUrl at tap time and opens it through the context kept in ctx. Every
 * constructor sets ctx before calling initView.
 */
package com.zenvino.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.MaintenceExperience;
import com.zenvino.utils.StringUtils;

/**
 * 运维经历
 */
public class MaintenceExperienceItemView extends LinearLayout {
    private TextView status_title;//状态
    private TextView type_value;//类型
    private TextView air_type_value;//飞机类型
    private TextView duration_value;//时常
    private TextView file_url_value;//证明文件
    private TextView certifier_value;//证明人
    private MaintenceExperience maintenceExperience;
    private TextView proveOkContentValue;//证明职责
    public static interface FileUrlClickListener {
        void onTopClick(int position, View v);
    }
    /**
     * Set on each non-null setData and read when the label is tapped, so a rebind changes the link
     * target.
     */
    private String fileUrl;
    private LinearLayout prove_man;
    private FileUrlClickListener listener;
    public MaintenceExperienceItemView(Context context) {
        super(context);
        ctx=context;
        initView(context);
    }

    public MaintenceExperienceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx=context;
        initView(context);
    }

    public MaintenceExperienceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx=context;
        initView(context);
    }

    public void setTagitem(boolean b) {
    }

    /**
     * The constructor's context, used by clickListener to start the viewer activity.
     */
    Context ctx;

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fix_all, this);
        status_title = (TextView) findViewById(R.id.status_title);
        type_value = (TextView) findViewById(R.id.type_value);
        air_type_value = (TextView) findViewById(R.id.air_type_value);
        certifier_value = (TextView) findViewById(R.id.certifier_value);
        duration_value = (TextView) findViewById(R.id.duration_value);
        proveOkContentValue = (TextView) findViewById(R.id.proveOkContentValue);
        prove_man = (LinearLayout) findViewById(R.id.prove_man);
        file_url_value = (TextView) findViewById(R.id.file_url_value);
        // The file label opens fileUrl with ACTION_VIEW in whatever app handles it. The URL is the
        // one from the last setData call; without one the tap does nothing.
        file_url_value.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The string is parsed as a URI and sent in an ACTION_VIEW intent, so the app that
            // opens it depends on the URI scheme.
            if (v != null && !StringUtils.isEmpty(fileUrl)) {
                String url = fileUrl;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                ctx.startActivity(browserIntent);
            }
        }
    };

    public void setData(MaintenceExperience maintenceExperience) {
        // A null record is ignored, and the fields keep whatever the previous bind set.
        if (maintenceExperience != null) {
            this.maintenceExperience = maintenceExperience;
            // Only a status equal to this exact string turns the text red. Other statuses leave
            // the current color as it is.
            if("证明通过".equals(maintenceExperience.getStatus())){
                status_title.setTextColor(getResources().getColor(R.color.red_FF445D));
            }
            status_title.setText(maintenceExperience.getStatus());
            type_value.setText(maintenceExperience.getType());

            air_type_value.setText(maintenceExperience.getPlaneTypes());
            // An empty certifier hides the whole certifier row; a later bind with one shows it again.
            if(StringUtils.isEmpty(maintenceExperience.getCertifier())){
                prove_man.setVisibility(View.GONE);
            }else{
                prove_man.setVisibility(View.VISIBLE);
                certifier_value.setText(maintenceExperience.getCertifier());
            }
            // Stored even when null or empty, which makes the file-label tap do nothing until a
            // later bind supplies a URL.
            this.fileUrl=maintenceExperience.getFileUrl();
            // The leading empty string makes this a string concatenation of begin date, separator
            // and end date, whatever the date getters return.
            duration_value.setText(""+maintenceExperience.getBeginDate() + "至" + maintenceExperience.getEndDate());
            proveOkContentValue.setText(maintenceExperience.getJobContent());
        }
    }
}

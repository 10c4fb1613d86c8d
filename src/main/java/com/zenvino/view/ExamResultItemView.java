/*
 * Shows one exam result: it inflates a fixed layout, and setData copies six string fields of an
 * ExamResult into matching text views.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.ExamResult;

public class ExamResultItemView extends LinearLayout {
    Context ctx;
    private TextView score;
    private TextView isValid;
    private TextView outName;
    private TextView time;
    private TextView isPass;
    private TextView placeName;

    CircleAngleTitleView item_stop, item_stops;
    CircleImageView comb_base_header;

    private ExamResult examResult;
    long id, uid;


    public ExamResultItemView(Context context) {
        super(context);
        this.ctx = context;
        initView(context);
    }

    public ExamResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public ExamResultItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * Inflates the layout into this view and caches the six text views that setData writes to.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.exam_item_view, this);
        score = (TextView) findViewById(R.id.score);
        isValid = (TextView) findViewById(R.id.isValid);
        outName = (TextView) findViewById(R.id.outName);
        time = (TextView) findViewById(R.id.time);
        isPass = (TextView) findViewById(R.id.isPass);
        placeName = (TextView) findViewById(R.id.placeName);
    }


    public void setTagitem(boolean visTag) {

    }


    /**
     * A null result is ignored and the view keeps what it showed before; otherwise each getter
     * value is passed directly to setText.
     */
    public void setData(ExamResult exam) {
        if (exam == null) {
            return;
        }

        // Keeps a reference to the last bound result.
        this.examResult = exam;

        score.setText(exam.getScore());
        isValid.setText(exam.getIsValid());
        outName.setText(exam.getOutName());
        time.setText(exam.getTime());
        isPass.setText(exam.getIsPass());
        placeName.setText(exam.getPlaceName());


    }


}

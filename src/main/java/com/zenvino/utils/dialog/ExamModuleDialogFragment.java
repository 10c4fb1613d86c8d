/*
 * Shows a dialog where the user picks a major from a spinner, toggles exams in a list, and submits
 * the chosen exam ids for a plan. onCreate reads type and planId from the arguments and sends the
 * request that fills the spinner. When the response arrives, its keys become spinner entries, and
 * each spinner choice rebuilds the exam list and drops earlier picks. Row clicks add or remove
 * exam ids in a shared set, and the sign-up button sends that set with the current major and
 * planId. The response handler writes into views bound in onCreateView, so those views must exist
 * by the time it runs.
 */
package com.zenvino.utils.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.base.adapter.BaseListViewAdapter;
import com.zenvino.base.control.DialogControl;
import com.zenvino.base.dialog.BaseDialogFragment;
import com.zenvino.module.SignUpModule;
import com.zenvino.net.Http;
import com.zenvino.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

//弹出框显示科目

public class ExamModuleDialogFragment extends BaseDialogFragment<DialogControl> {

    private ExamModuleDialogFragment examModuleDialogFragment;
    private BaseListViewAdapter<SignUpModule> listViewAdapter;
    /**
     * Exam items for the selected major as they come out of the response cast; list holds the same
     * items parsed into real SignUpModule objects, and the list adapter reads from list.
     */
    private List<SignUpModule> signUpModules;

    /**
     * Set to -1 at creation and on each spinner change, and to the clicked row's position on each
     * row click.
     */
    private Integer currentIndex;
    private ListView model_list_view;
    private String type;
    private LinearLayout model_item_id;
    private String major;
    private String planId;
    private Spinner spinner;
    private List<String> checkModuleList;
    private String checkModule;
    /**
     * Response data keyed by spinner label; each value is a map whose "value" entry becomes major
     * and whose "items" entry holds that major's exams.
     */
    private Map resultMap;
    private Set<String> selectInfos;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Ids of the exams the user has highlighted: row clicks toggle entries, a spinner change
     * empties it, and the sign-up button submits a copy of it.
     */
    private Set<String> checkExamIds;
    private Button sign_up_bt;
    List<String> selectList;
    /**
     * The arguments go into a Bundle so they survive the fragment being recreated; onCreate reads
     * them back under the same keys.
     */
    public static ExamModuleDialogFragment newInstance(String type, String planId) {
        ExamModuleDialogFragment fragment = new ExamModuleDialogFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("planId", planId);
        fragment.setArguments(args);
        return fragment;
    }

    List<SignUpModule> list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
        planId = getArguments().getString("planId");
        setStyle(STYLE_NORMAL, R.style.ExamSignUp);

        signUpModules = new ArrayList<>();
        list = new ArrayList<>();
        selectList = new ArrayList<>();
        checkExamIds = new HashSet<>();
        currentIndex = -1;
        // The request is sent before any view exists, so the spinner and the list are filled only
        // once the response arrives.
        getData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.exam_module_dialog_layout, container, false);
        model_item_id = mView.findViewById(R.id.model_item_id);
        model_list_view = mView.findViewById(R.id.model_list_view);
        sign_up_bt = mView.findViewById(R.id.sign_up_bt);
        sign_up_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token comes from the login preferences and is an empty string when none is
                // stored.
                SharedPreferences user = getActivity().getSharedPreferences("airLoginUser",
                        Context.MODE_PRIVATE);
                String token = user.getString("token", "");
                // The new ArrayList copies the selected ids, so toggles made while the request is
                // in flight do not change what it sends.
                Http.submitExam(token, major, planId, new ArrayList<>(checkExamIds), new Http.Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        super.onSuccess(obj);
                        // Only a code of 200 shows the success toast and closes the dialog; any
                        // other code leaves it open with the selection kept. The cast requires
                        // code to be an integer.
                        if (200 == (int) obj.get("code")) {
                            ToastUtil.showToastShort(getActivity(), "报名成功~~~");
                            getDialog().dismiss();
                        }
                    }

                });

            }
        });

        model_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                currentIndex = position;
                if (currentIndex == position) {
                    // Each click toggles the exam at this position: an id already in the set is
                    // removed and its row turned white, and an id not yet in it is added and its
                    // row turned yellow.
                    String examId = list.get(position).getId();
                    if(checkExamIds.contains(examId)){
                        view.setBackgroundColor(Color.WHITE);
                        checkExamIds.remove(examId);
                    }else{
                        view.setBackgroundColor(Color.YELLOW);
                        checkExamIds.add(examId);
                    }
                }
                // Redrawing makes bindView recolour every visible row from checkExamIds, so the
                // colours stay in step with the set.
                listViewAdapter.notifyDataSetChanged();
            }
        });
        spinner = mView.findViewById(R.id.spinner);
        model_list_view.setSelector(R.color.white);
        model_list_view.setDividerHeight(15);

        return mView;
    }
    void getData() {
        SharedPreferences user = getActivity().getSharedPreferences("airLoginUser",
                Context.MODE_PRIVATE);
        String token = user.getString("token", "");
        Http.getExamDialog(token, type, new Http.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {

                super.onSuccess(obj);
                if (200 == (int) obj.get("code")) {
                    model_item_id.setVisibility(View.VISIBLE);
                    resultMap = (Map) obj.get("data");
                    selectInfos = new HashSet<>();
                    // The keys pass through a HashSet, so the spinner shows them in that set's
                    // iteration order, not the order of the response.
                    selectInfos .addAll(resultMap.keySet());

                    selectList = new ArrayList<String>(selectInfos);
                    arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, selectList);
//设置下拉列表的风格
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
//将adapter加载到控件上
                    spinner.setAdapter(arrayAdapter);
                    spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                            if(selectList != null && selectList.size() > 0){
                                currentIndex = -1;
                                // Picks from the previous major are dropped, so a submission only
                                // holds exams of the major now shown.
                                checkExamIds.clear();
                                 checkModule = selectList.get(position);

                                 Map infoMap = (Map<String, Object>) resultMap.get(checkModule);
                                 // major is the value the sign-up button sends along with the
                                 // selected ids.
                                 major = (String) infoMap.get("value");
                                signUpModules = (List<SignUpModule>) infoMap.get("items");
                                 // The unchecked cast leaves the elements as parsed JSON objects;
                                 // serialising them and parsing the text back with fastjson yields
                                 // actual SignUpModule instances for list.
                                 String jsonStr = JSONObject.toJSONString(signUpModules);
                                 list = JSONObject.parseArray(jsonStr, SignUpModule.class);
                                 // A new adapter is built on every spinner change and set on the
                                 // list, replacing the previous one.
                                 listViewAdapter = new com.zenvino.base.adapter.BaseListViewAdapter<SignUpModule>(getActivity()) {
                                     @Override
                                     public View bindView(int position, View convertView, ViewGroup parent) {

                                         if(convertView == null){
                                             convertView = LayoutInflater.from(getActivity()).inflate(R.layout.exam_module_item, null);
                                         }

                                         TextView exam_item_value  = convertView.findViewById(R.id.exam_item_value);
                                         TextView exam_time_id  = convertView.findViewById(R.id.exam_time_id);
                                         exam_item_value.setText(list.get(position).getName());
                                         exam_time_id.setText(list.get(position).getPid());
                                         String examId = list.get(position).getId();

                                         LinearLayout layout = convertView.findViewById(R.id.subject_item_id);
                                         // A recycled row takes the colour of the exam it now shows.
                                         layout.setBackgroundColor(checkExamIds.contains(examId) ? Color.YELLOW : Color.WHITE);
                                         return convertView;
                                     }

                                     @Override
                                     public View getView(int position, View convertView, ViewGroup parent) {
                                         // A row is inflated here when none is recycled, before
                                         // the base adapter takes over.
                                         convertView = convertView == null ? LayoutInflater.from(getActivity()).inflate(R.layout.exam_module_item, null) : convertView;

                                         return super.getView(position, convertView, parent);
                                     }
                                 };
                                 listViewAdapter.addData(list);
                                 model_list_view.setAdapter(listViewAdapter);
                             }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;


        // Integer division runs first. On a 1080 by 1920 screen the dialog is 1080/6*5 = 900
        // pixels wide and 1920/6*3 = 960 pixels high, which is half the screen height.
        window.setLayout(screenWidth / 6 *
                5,
                screenHeight / 6 *
                        3);//自己设置弹框的大小
        window.setGravity(Gravity.CENTER);


    }

    /**
     * A plain adapter over signUpModules that inflates a new row on every call; getItem returns
     * null and the item id is the position.
     */
    private class ExamDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = 0;
            if (signUpModules != null) {
                count = signUpModules.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = View.inflate(getActivity(), R.layout.exam_module_item, null);

            TextView exam_item_value = view.findViewById(R.id.exam_item_value);
            TextView exam_time_id = view.findViewById(R.id.exam_time_id);

            exam_item_value.setText(signUpModules .get(position).getName());
            exam_time_id.setText(signUpModules .get(position).getPid());

            return view;
        }
    }


}

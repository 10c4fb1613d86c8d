/*
 * Searches advisers or news by the typed text when the keyboard action fires, lists one text per
 * result row, and opens the row tapped. The raw rows are kept beside the adapter's strings so a
 * tap position picks the id from the same index.
 */
package com.zenvino.activity;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.zenvino.R;
import com.zenvino.module.ListModule;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UiShowUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索。The "searchType" extra picks what is searched: 3003 advisers (rows {uid,name}), 3004
 * news (rows {id,title}). A tapped row opens that adviser or news item.
 */
@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseActivity {
    /**
     * Also the default when the intent has no "searchType"; every other value is handled as a news
     * search.
     */
    public static final int SEARCH_TOUGU = 3003;

    @ViewById
    EditText search_edit;
    @ViewById
    ListView search_list;

    private int searchType;
    /**
     * Starts empty, matching the empty list shown before the first search.
     */
    private JSONArray rows = new JSONArray();
    private ArrayAdapter<String> adapter;

    @AfterViews
    void initView() {
        searchType = getIntent().getIntExtra("searchType", SEARCH_TOUGU);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        search_list.setAdapter(adapter);
    }

    @EditorAction(R.id.search_edit)
    void search() {
        UiShowUtil.showDialog(this, true);
        Http.search(searchType, search_edit.getText().toString(), new Http.Callback<ListModule>() {
            @Override
            public void onSuccess(ListModule obj) {
                super.onSuccess(obj);
                rows = obj.list;
                // The adapter is cleared and refilled in the same order as rows, so list position
                // i is row i.
                adapter.clear();
                for (int i = 0; i < rows.size(); i++) {
                    adapter.add(rows.getJSONObject(i).getString(searchType == SEARCH_TOUGU ? "name" : "title"));
                }
                // Checked after refilling, so an empty result both clears the old list and shows
                // the prompt.
                if (rows.isEmpty()) {
                    UiShowUtil.toast(SearchActivity.this, "没有找到相关内容");
                }
            }
        });
    }

    @ItemClick(R.id.search_list)
    void openRow(int position) {
        if (searchType == SEARCH_TOUGU) {
            ActivityUtil.goUserPage(this, rows.getJSONObject(position).getLongValue("uid"));
        } else {
            ActivityUtil.goNewsDetail(this, rows.getJSONObject(position).getLongValue("id"));
        }
    }
}

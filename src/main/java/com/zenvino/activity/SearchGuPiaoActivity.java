/*
 * Searches stocks by the typed text, lists each as its name and code, and adds the tapped one
 * either to the watchlist or to a portfolio. The kept stock list and the adapter's strings share
 * indexes, so a tap position picks that stock's code.
 */
package com.zenvino.activity;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvino.R;
import com.zenvino.module.StockInfo;
import com.zenvino.net.Http;
import com.zenvino.utils.UiShowUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索股票并添加。"type" 1 adds the tapped stock to the watchlist; otherwise it is added to the
 * portfolio with the "pid" extra. RESULT_OK tells the caller something was added.
 */
@EActivity(R.layout.activity_search)
public class SearchGuPiaoActivity extends BaseActivity {
    /**
     * Also the default for a missing "type" extra; any other value adds to the portfolio named by
     * "pid".
     */
    public static final int TYPE_OPTIONAL = 1;

    @ViewById
    EditText search_edit;
    @ViewById
    ListView search_list;

    private long pid;
    private int type;
    private List<StockInfo> stocks = new ArrayList<StockInfo>();
    private ArrayAdapter<String> adapter;

    @AfterViews
    void initView() {
        pid = getIntent().getLongExtra("pid", 0);
        type = getIntent().getIntExtra("type", TYPE_OPTIONAL);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        search_list.setAdapter(adapter);
    }

    @EditorAction(R.id.search_edit)
    void search() {
        UiShowUtil.showDialog(this, true);
        Http.searchStock(search_edit.getText().toString(), new Http.Callback<List<StockInfo>>() {
            @Override
            public void onSuccess(List<StockInfo> obj) {
                super.onSuccess(obj);
                // The reply replaces the previous list and the adapter is refilled in the same
                // order, so position i is stock i.
                stocks = obj;
                adapter.clear();
                for (StockInfo stock : stocks) {
                    adapter.add(stock.name + "  " + stock.code);
                }
                if (stocks.isEmpty()) {
                    UiShowUtil.toast(SearchGuPiaoActivity.this, "没有找到相关股票");
                }
            }
        });
    }

    @ItemClick(R.id.search_list)
    void addStock(int position) {
        // One callback serves both add paths; it sets RESULT_OK without finishing, so the user can
        // keep adding and the caller sees the result once the screen closes.
        Http.Callback<Boolean> added = new Http.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                super.onSuccess(obj);
                UiShowUtil.toast(SearchGuPiaoActivity.this, "添加成功");
                setResult(RESULT_OK);
            }
        };
        UiShowUtil.showDialog(this, true);
        if (type == TYPE_OPTIONAL) {
            Http.addMyStock(stocks.get(position).code, added);
        } else {
            Http.portfolioAddStock(pid, stocks.get(position).code, added);
        }
    }
}

/*
 * Shows a bottom-anchored grid of consecutive numbers as a picker and reports the chosen number
 * through a callback. show() rebuilds the int array on every call, opens the popup, and then
 * attaches a new adapter that reads that array. The grid's click listener maps a position back
 * into the same array and closes the popup. Because the array, unit and callback are replaced on
 * each show(), every click answers the most recent call.
 */
package com.zenvino.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvino.R;

public class AlertNumberItems extends Dialog {

    /**
     * The numbers shown in the grid, one per cell, in position order. The adapter and the click
     * listener both read this array.
     */
    private int[] array;
    private GridView gridView;
    private AlertItemsClick itemsClick;
    private Activity activity;
    private PopupWindow numberPop;
    private int max;
    private String unit;

    public interface AlertItemsClick {

        void onClick(int item);

    }

    public AlertNumberItems(Activity activity) {
        super(activity);

        if (activity == null) {
            throw new IllegalStateException("重要参数不能为空!");
        }

        this.activity = activity;
        View popWindow = View.inflate(this.activity, R.layout.alert_number_pop, null);

        gridView = popWindow.findViewById(R.id.alert_items_gridview);
        gridView.setOnItemClickListener(onItemClickListener);

        numberPop = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberPop.setAnimationStyle(R.style.alert_items_anim);
        numberPop.setBackgroundDrawable(new BitmapDrawable());
        numberPop.setOutsideTouchable(true);
        // Not focusable, so key events such as Back keep going to the activity while the grid is
        // open.
        numberPop.setFocusable(false);
        numberPop.setTouchable(true);
        numberPop.update();
    }

    /**
     * The cells hold the numbers 1 to max. A max of 0 gives an empty grid, and a negative max
     * makes new int[max] throw NegativeArraySizeException.
     */
    public void show(View parent, int max, String unit, boolean descending, AlertItemsClick itemsClick) {
        dismiss();
        if (numberPop == null || numberPop.isShowing()) {
            return;
        }
        this.max = max;
        this.unit = unit;
        this.array = new int[max];
        for (int i = 0; i < max; i++) {
            // Worked example: max = 3 gives [3, 2, 1] when descending and [1, 2, 3] otherwise.
            array[i] = descending ? (max - i) : (i + 1);
        }

        this.itemsClick = itemsClick;
        numberPop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // A new adapter is built on every show(), so the grid picks up the array just rebuilt.
        gridView.setAdapter(new ItemsAdapter());
    }

    public void dismiss() {
        if (numberPop == null || !numberPop.isShowing()) {
            return;
        }
        numberPop.dismiss();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The callback receives the number in the cell, not the position. With descending and
            // max = 5, position 0 reports 5.
            if (itemsClick != null && array != null && i >= 0 && i < array.length) {
                itemsClick.onClick(array[i]);
            }
            // The popup closes after every tap, even when there is no callback or the position is
            // out of range.
            dismiss();
        }
    };

    private class ItemsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return array.length;
        }

        @Override
        public Object getItem(int i) {
            return array[i];
        }

        @Override
        public long getItemId(int i) {
            // The number itself is used as the row id. Within one array the numbers are distinct,
            // so the ids are too.
            return array[i];
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            TextView itemView;
            // Only a TextView can be reused. Any other recycled view is replaced by a newly styled
            // one.
            if (convertView == null || !(convertView instanceof  TextView)) {
                itemView = new TextView(activity);
                itemView.setBackgroundResource(R.drawable.list_item_selector_bg);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                itemView.setGravity(Gravity.CENTER);
                itemView.setTextColor(activity.getResources().getColor(R.color.black_323232));
                // 10dp in pixels
                int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
                itemView.setPadding(0, padding, 0, padding);
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            } else {
                itemView = (TextView) convertView;
            }
            // The label is the number followed by the unit, so 5 with unit "kg" reads "5kg". A
            // null unit appends the text "null".
            itemView.setText(array[i] + unit);

            return itemView;
        }
    }

}

/*
 * Presents a list of IdName entries as a bottom-anchored, full-width popup menu and reports each
 * pick to a callback, a TextView, or both. The constructor sends the ListView's clicks to this
 * class's onItemClick. show() stores the list and the targets, opens the popup, and sets a
 * staggered entry animation before attaching a new adapter that reads the stored list. The adapter
 * and onItemClick both read the list field, so each show() replaces what is displayed and what a
 * click resolves to.
 */
package com.zenvino.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.IdName;

import java.util.ArrayList;
import java.util.List;

public class AlertTitleItems extends Dialog implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Set by each show() and never null afterwards. The adapter's count, items and ids, and the
     * click handling, all come from this list.
     */
    private List<IdName> list;
    private AlertItemsClick itemsClick;
    private Activity activity;
    private PopupWindow cameraPop;
    private TextView textView;

    /**
     * Receives the clicked IdName itself, not its position or id.
     */
    public interface AlertItemsClick {

        void onClick(IdName item);

    }

    public AlertTitleItems(Activity activity) {
        super(activity);

        if (activity == null) {
            throw new IllegalStateException("重要参数不能为空!");
        }

        this.activity = activity;
        View popWindow = View.inflate(this.activity, R.layout.alert_items_popu, null);

        listView = popWindow.findViewById(R.id.alert_items_list);

        // This class is the listener, so onItemClick runs with the list and targets stored by the
        // latest show().
        listView.setOnItemClickListener(this);

        // Full width, with the height wrapping the list. A long list therefore grows the popup
        // upward from the bottom edge.
        cameraPop = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cameraPop.setAnimationStyle(R.style.alert_items_anim);
        cameraPop.setBackgroundDrawable(new BitmapDrawable());
        cameraPop.setOutsideTouchable(true);
        // Focusable together with outside-touchable lets Back or a tap outside close the menu.
        cameraPop.setFocusable(true);
        cameraPop.setTouchable(true);
        cameraPop.update();
    }

    /**
     * Name-only overload: a pick writes the entry's name into textView and no callback runs.
     */
    public void show(View anchor,  List<IdName> data, TextView textView) {
        show(anchor, data, null, textView);
    }

    /**
     * Callback-only overload: a pick is passed to itemsClick and no text view changes.
     */
    public void show(View anchor,  List<IdName> data, AlertItemsClick itemsClick) {
        show(anchor, data, itemsClick, null);
    }

    public void show(View anchor, List<IdName> data, AlertItemsClick itemsClick, TextView textView) {


        // Closing first means a repeat show() reopens the menu with the new data instead of
        // returning early.
        dismiss();
        if (cameraPop == null || cameraPop.isShowing()) {
            return;
        }
        this.list = data;
        // A null list becomes empty, so getCount returns 0 and the menu opens with no rows.
        if (this.list == null) {
            this.list = new ArrayList<>();
        }


        this.itemsClick = itemsClick;
        this.textView = textView;

        cameraPop.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The same item animation is reused for each row, with an OvershootInterpolator so each
        // row briefly passes its end point before settling.
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.anim_get_photo_popu_item);
        animation.setInterpolator(new OvershootInterpolator());
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // The delay is a fraction of the animation's duration. With 1f and a 200 ms animation, row
        // 0 starts at 0 ms, row 1 at 200 ms and row 2 at 400 ms.
        lac.setDelay(1f);
        // The layout animation must be set before the adapter so the first layout of the new rows
        // plays it.
        listView.setLayoutAnimation(lac);
        listView.setAdapter(new ItemsAdapter());

    }

    public void dismiss() {
        if (cameraPop == null || !cameraPop.isShowing()) {
            return;
        }
        cameraPop.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A position past the end of the stored list is ignored. For example, position 2 of a
        // two-entry list is ignored.
        if (this.list == null || i < 0 || i >= this.list.size()) {
            return;
        }
        // The popup stays open after a pick. It closes through dismiss(), Back or an outside tap.
        if (itemsClick != null) {
            itemsClick.onClick(this.list.get(i));
        }
        if (textView != null) {
            textView.setText(this.list.get(i).name);
        }
    }



    private class ItemsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The entry's id field becomes the row id that the ListView reports to click
            // listeners.
            return list.get(i).id;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            TextView itemView;
            if (convertView == null || convertView instanceof TextView) {
                itemView = new TextView(activity);
                itemView.setBackgroundResource(android.R.color.transparent);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                itemView.setGravity(Gravity.CENTER);
                itemView.setTextColor(activity.getResources().getColor(R.color.black_323232));
                // 10dp in pixels
                int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
                itemView.setPadding(0, padding, 0, padding);
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            } else {
                itemView = (TextView) convertView;
            }
            // Each row shows only the entry's name. The id is never displayed.
            itemView.setText(list.get(i).name);

            return itemView;
        }
    }

}

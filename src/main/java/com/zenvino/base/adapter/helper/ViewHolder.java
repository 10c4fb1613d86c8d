/*
 * Row holder that caches child views by id and greys its row while ItemTouchHelper holds it, then
 * puts the old background back on release.
 */
package com.zenvino.base.adapter.helper;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView row holder with a cached view lookup. A dragged row is greyed until it is let go.
 */
public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private Drawable background;

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // findViewById runs only on the first call for an id; an id that is not found stores null
        // and is searched again next time.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The caller chooses V; a view of another type throws ClassCastException where the result
        // is assigned.
        return (V) view;
    }

    @Override
    public void onItemSelected() {
        background = itemView.getBackground();
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        itemView.setBackground(background);
    }
}

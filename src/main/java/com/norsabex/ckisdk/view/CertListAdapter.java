/*
 * Adapts the popup's shared items list for its ListView, showing each string in a centred
 * single-line TextView. Every call reads popup.items directly, so the count and the texts follow
 * whatever the popup holds at that moment.
 */
package com.norsabex.ckisdk.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsabex.umesdk.flightstatus.R;

final class CertListAdapter extends BaseAdapter {
    
    final CertListPopupWindow popup;

    CertListAdapter(CertListPopupWindow popup) {
        this.popup = popup;
    }
    
    @Override
    public final int getCount() {
        return popup.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return popup.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        // Styling is applied only to a freshly made view, since a recycled convertView already
        // carries it; the text is reset on every call because a recycled view still shows its old
        // item.
        if (convertView == null) {
            view = new TextView(popup.context);
            view.setTextColor(popup.context.getResources().getColor(R.color.check_text_input_color));
            view.setTextSize(20);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 15, 0, 15);
            view.setSingleLine(true);
        } else {
            view = (TextView) convertView;
        }
        view.setText(popup.items.get(position));
        return view;
    }
}

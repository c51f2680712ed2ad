/*
 * Handles a tap on the popup's list: the window is dismissed first, then the tapped string and its
 * position go to the popup's listener, if one is set.
 */
package com.norsabex.ckisdk.view;

import android.view.View;
import android.widget.AdapterView;

final class CertListItemClickListener implements AdapterView.OnItemClickListener {
    
    final CertListPopupWindow popup;
    
    CertListItemClickListener(CertListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        popup.dismiss();
        if(null != popup.listener) {
            popup.listener.onItemSelected(popup.items.get(position), position);
        }
    }
}

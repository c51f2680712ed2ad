/*
 * Shows a list of strings in a focusable popup placed below an anchor view and reports the chosen
 * one. addItem appends to items and raises a reload flag; showAtAnchor builds a new adapter only
 * when that flag is set, so items added after a show appear on the next showAtAnchor call.
 * CertListAdapter reads items and context, and CertListItemClickListener reads items and listener,
 * through these package-private fields.
 */
package com.norsabex.ckisdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Tools;

import java.util.ArrayList;
import java.util.List;

public final class CertListPopupWindow extends PopupWindow {

    Context context;

    /**
     * Null strings are never added, and the order of addItem calls is the display order.
     */
    List<String> items = new ArrayList<String>();

    protected final int offset = 10;

    private Rect anchorRect = new Rect();

    private final int[] location = new int[2];

    private int gravity = 0;

    private boolean needsReload;

    private CertListAdapter adapter;

    private ListView listView;

    private int screenWidth;

    private int screenHeight;

    /**
     * Stays null until setListener is called; until then a click still dismisses the window but
     * reports nothing.
     */
    CertSelectListener listener;

    /**
     * 创建 CertListPopupWindow 对象，后续通过addItem方法加入item
     * 
     * @param context
     *            Context对象
     */
    public CertListPopupWindow(Context context) {
        this.context = context;

        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        screenWidth = Tools.getScreenWidth(this.context);
        screenHeight = Tools.getScreenHeight(this.context);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setBackgroundDrawable(new BitmapDrawable());

        LayoutInflater inflate = LayoutInflater.from(this.context);
        View v = inflate.inflate(R.layout.cki_cert_list, null);
        this.setContentView(v);
        listView = (ListView) getContentView().findViewById(R.id.cert_list);
        listView.setOnItemClickListener(new CertListItemClickListener(this));
    }

    /**
     * 以某个view为基准弹出窗口
     * 
     * @param v
     *            弹出窗口对应的View
     */
    public final void showAtAnchor(View v) {
        v.getLocationOnScreen(location);
        anchorRect.set(location[0], location[1], location[0] + v.getWidth(), location[1]
                + v.getHeight());
        // A new adapter is set only after addItem has run; if no item was ever added, the list has
        // no adapter and shows nothing.
        if (needsReload) {
            needsReload = false;
            adapter = new CertListAdapter(this);
            listView.setAdapter(adapter);
        }
        // getWidth() returns the WRAP_CONTENT value (-2) set in the constructor, so getWidth() / 2
        // is -1 and x becomes screenWidth - 9; y is the anchor's bottom edge on screen.
        this.showAtLocation(v, gravity, screenWidth - offset - this.getWidth() / 2, anchorRect.bottom);
    }

    /**
     * 设置码选择后的回调
     * 
     * @param listener
     */
    public final void setListener(CertSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 添加选项
     * 
     * @param item
     */
    public final void addItem(String item) {
        if (item != null) {
            items.add(item);
            needsReload = true;
        }
    }
}

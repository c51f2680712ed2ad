package com.norsabex.ckisdk.view;

/**
 * 选择码后的监听
 * 
 */
public interface CertSelectListener {
    
    /**
     * 码被选择时的回调
     * 
     * @param name
     *            选择了什么码
     * @param position
     *            码的位置
     */
    public void onItemSelected(String name, int position);
}

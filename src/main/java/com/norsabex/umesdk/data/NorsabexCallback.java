/*
 * Callback contract the host app implements to receive check-in results, failures with a numeric
 * reason and description, and cancellation flags.
 */
package com.norsabex.umesdk.data;

public interface NorsabexCallback {

    /**
     * 
     * 描述： 值机回调函数
     */
    public void onCkiResult(CkiResultInfo resultInfo);

    /**
     * 
     * 描述： 失败回调函数 reason: 失败id
     */
    public void onFail(long reason, String des);

    /**
     * 
     * 描述： 取消接口回调
     */
    public void onCancelResult(int flag);
}

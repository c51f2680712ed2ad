package com.norsabex.ckisdk.view;

/**
 * 乘客栏（CheckinfoPersonView）上的手势回调
 */
public interface SeatScrollListener {

	/** 长按：进入删除同行人状态，座位不可编辑 */
	public void onScrollDown();

	/** 删除状态下点击内容区：退出删除状态，座位可编辑 */
	public void onScrollUp();

	/** 选中一位乘客 */
	public void onSeatSelected(int index);

	/** 删除一位同行人（下标从 1 起，0 为本人） */
	public void onSeatCleared(int index);
}

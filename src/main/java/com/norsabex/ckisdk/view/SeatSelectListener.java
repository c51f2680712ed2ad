package com.norsabex.ckisdk.view;

/**
 * 座位图上的手势回调，参数为乘客下标
 */
public interface SeatSelectListener {

	/** 向上拖动：收起上方面板 */
	public void onHidePanel();

	/** 在顶部向下拖动：展开上方面板 */
	public void onShowPanel();

	/** 乘客选定座位后，转到下一位未选座的乘客 */
	public void onSeatMoveNext(int seatIndex);

	/** 乘客的座位被取消 */
	public void onSeatFocused(int seatIndex);

	/** 点到已预留座位的乘客 */
	public void onSeatReserved(int seatIndex);

	/** 乘客在另一张座位图上的座位被换掉 */
	public void onSeatDeselected(int seatIndex);
}

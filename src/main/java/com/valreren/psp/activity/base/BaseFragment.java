/*
 * Fragment version of the activity base. Network tasks are sent only when the hosting activity has
 * a connection, and progress tasks share one ProgressDialog. Dialogs, toasts and strings all go
 * through getActivity(), so these methods need the fragment to be attached. Unlike the activity
 * version, the user can cancel the dialog, which cancels all pending progress tasks.
 */
package com.valreren.psp.activity.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.valreren.psp.activity.R;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.utils.PhoneTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseFragment extends Fragment implements DialogInterface.OnCancelListener,BaseActivityInterface {
	
	private ProgressDialog mProgressDialog;

	private List<NetTask> mProgressTaskList = new ArrayList<NetTask>();

	private List<NetTask> mBgTaskList = new ArrayList<NetTask>();

	/**
	 * Attached to the dialog's cancel button; dialog.cancel() triggers onCancel, which cancels
	 * each progress task.
	 */
	private DialogInterface.OnClickListener onClickDlgCancel = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	};

	public void sendTask(NetTask task) {
		if (!PhoneTools.isConnectNet(getActivity())) {
			showToast(getString(R.string.no_net));
		} else {
			sendTask(task, true);
		}

	}

	public boolean isConnectNet(){
		return PhoneTools.isConnectNet(getActivity());
	}

	/**
	 * getString and getResources throw IllegalStateException when the fragment is not attached.
	 */
	public void sendTask(NetTask task, boolean showProgress) {
		if (!PhoneTools.isConnectNet(getActivity())) {
			showToast(getString(R.string.no_net));
		} else {
			if (showProgress) {
				mProgressTaskList.add(task);
				// The back key and the cancel button both cancel this dialog and hand control to
				// onCancel. The field stays set until hideProcess empties the list.
				if (mProgressDialog == null) {
					ProgressDialog pDlg = new ProgressDialog(getActivity());
					pDlg.setOnCancelListener(this);
					pDlg.setTitle("提示");
					pDlg.setMessage("正在连接服务器,请稍候...");
					pDlg.setCancelable(true);
					pDlg.setButton(getResources().getString(R.string.cancel), onClickDlgCancel);
					pDlg.setIndeterminate(true);
					mProgressDialog = pDlg;
					mProgressDialog.show();
				}
			} else {
				mBgTaskList.add(task);
			}
			// The task is given this fragment; its getContext answers with the hosting activity.
			task.setContext(this);
			task.send();
		}

	}

	/**
	 * Cancels each task in the progress list; the list is emptied only through hideProcess.
	 */
	public void onCancel(DialogInterface dialog) {
		if (dialog == mProgressDialog) {
			Iterator<NetTask> it = mProgressTaskList.iterator();
			while (it.hasNext()) {
				NetTask nextTask = it.next();
				nextTask.cancelTask();
			}
		}
	}

	/**
	 * Removes the task from the progress list only. When that list becomes empty, the field is
	 * nulled and a showing dialog is dismissed. Two pending tasks need two calls before the dialog
	 * goes.
	 */
	public void hideProcess(NetTask task) {
		mProgressTaskList.remove(task);
		ProgressDialog dlg = mProgressDialog;
		if (mProgressTaskList.size() == 0) {
			mProgressDialog = null;
			if (dlg != null && dlg.isShowing()) {
				dlg.dismiss();
			}
		}
	}

	/**
	 * Shows errMsg only for code 1; other codes are ignored.
	 */
	public void handleResopnseCodeErr(int errCode, String errMsg) {

		switch (errCode) {
		case 1:
			showToast(errMsg);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Exceptions while building or showing the dialog are printed and swallowed.
	 */
	public void showAlert(String text) {
		try {
			new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(text)
					.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showAlert(String title, String text) {
		try {
			new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(text)
					.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards each message to handleMessage on the thread that created the fragment.
	 */
	protected Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BaseFragment.this.handleMessage(msg);
		}
	};

	@Override
	public Handler getHandler() {
		return mHandler;
	}
	
	@Override
	public Context getContext() {
		// Returns the hosting activity, which is null while the fragment is detached.
		return getActivity();
	}

	public boolean handleMessage(Message msg) {
		return false;
	}

	public void log(String msg) {
		Log.i("11", msg);
	}

	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Cancel only dismisses; listener runs only for the positive button.
	 */
	public void showDialog(String text, DialogInterface.OnClickListener listener) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(text).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});

			builder.setPositiveButton("确定", listener);
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDialogNotNegative(String text, DialogInterface.OnClickListener listener) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(text);
			builder.setPositiveButton("确定", listener);
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 服务器返回码错误的情况下
	 * 
	 */
	public void handleResopnseCodeErr(String errMsg) {
		showToast(errMsg);
	}

}

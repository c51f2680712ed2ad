/*
 * Base activity that sends NetTask requests only when PhoneTools reports a network connection, and
 * otherwise shows the no_net toast. Tasks sent with a progress indicator share one ProgressDialog.
 * The first such task creates the dialog, and hideProcess dismisses it once the last one is
 * removed. Cancelling that dialog cancels every pending progress task, while background tasks skip
 * the dialog. The class also offers alert, confirm and toast helpers, and a Handler that forwards
 * each message to an overridable handleMessage.
 */
package com.valreren.psp.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.valreren.psp.activity.R;
import com.valreren.psp.network.NetTask;
import com.valreren.psp.utils.PhoneTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity extends Activity implements DialogInterface.OnCancelListener, BaseActivityInterface {

	private ProgressDialog mProgressDialog;

	/**
	 * Tasks tied to the shared progress dialog; the dialog stays up while this list is non-empty.
	 */
	private List<NetTask> mProgressTaskList = new ArrayList<NetTask>();

	/**
	 * Tasks sent without a dialog; they leave this list only through hideProcess.
	 */
	private List<NetTask> mBgTaskList = new ArrayList<NetTask>();

	private DialogInterface.OnClickListener onClickDlgCancel = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	};

	/**
	 * Connectivity is checked here and again in the two-argument overload, so with no network only
	 * the toast appears and nothing is sent.
	 */
	public void sendTask(NetTask task) {
		if (!PhoneTools.isConnectNet(this)) {
			showToast(getString(R.string.no_net));
		} else {
			sendTask(task, true);
		}

	}
	
	public boolean isConnectNet(){
		return PhoneTools.isConnectNet(this);
	}

	public void sendTask(NetTask task, boolean showProgress) {
		if (!PhoneTools.isConnectNet(this)) {
			showToast(getString(R.string.no_net));
		} else {
			if (showProgress) {
				mProgressTaskList.add(task);
				// Only the first progress task builds the dialog; later ones join the list and
				// reuse it. Because it is not cancelable, the back key cannot dismiss it.
				if (mProgressDialog == null) {
					ProgressDialog pDlg = new ProgressDialog(this);
					pDlg.setOnCancelListener(this);
					pDlg.setTitle("提示");
					pDlg.setMessage("正在连接服务器,请稍候...");
					pDlg.setCancelable(false);
					pDlg.setIndeterminate(true);
					mProgressDialog = pDlg;
					mProgressDialog.show();
				}
			} else {
				mBgTaskList.add(task);
			}
			// The task is given this activity, which supplies getContext and getHandler, before
			// send is called.
			task.setContext(this);
			task.send();
		}

	}

	/**
	 * Acts only for the shared progress dialog and cancels each task in the progress list; the
	 * list itself is emptied only by hideProcess.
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

	public void hideProcess(NetTask task) {
		mProgressTaskList.remove(task);
		mBgTaskList.remove(task);
		// The field is nulled before dismissing, so the next progress task builds a fresh dialog.
		// With tasks A and B pending, hideProcess(A) leaves one task and keeps the dialog, and
		// hideProcess(B) empties the list and dismisses it.
		ProgressDialog dlg = mProgressDialog;
		if (mProgressTaskList.size() == 0) {
			mProgressDialog = null;
			if (dlg != null && dlg.isShowing()) {
				dlg.dismiss();
			}
		}
	}

	/**
	 * Only code 1 shows errMsg as a toast; every other code is ignored.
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
	 * Exceptions from building or showing the dialog are printed and swallowed; the button only
	 * closes it.
	 */
	public void showAlert(String text) {
		try {
			new AlertDialog.Builder(this).setTitle("提示").setMessage(text)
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
	 * Same alert, but its button also finishes the activity.
	 */
	public void showAlert1(String text) {
		try {
			new AlertDialog.Builder(this).setTitle("提示").setMessage(text)
					.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAlert(String title, String text) {
		try {
			new AlertDialog.Builder(this).setTitle(title).setMessage(text)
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
	 * Bound to the thread that created the activity; each message goes to handleMessage and its
	 * return value is ignored.
	 */
	protected Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BaseActivity.this.handleMessage(msg);
		}
	};

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Subclasses override this to handle messages; the default does nothing.
	 */
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void log(String msg) {
		Log.i("11", msg);
	}

	public void log(String flag, String msg) {
		Log.i(flag, msg);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * The negative button only dismisses; listener runs only for the positive button.
	 */
	public void showDialog(String text, DialogInterface.OnClickListener listener) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

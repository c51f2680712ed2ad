/*
 * Submits a check-in and shows its outcome. onCreate binds the views and calls loadCheckinResult,
 * which sends the C2sPaCheckIns from intent extra "c2s" as request 300005, with replies routed to
 * businessHandler. requestAuthCode resends the same object as 1040013 to that handler. Static
 * helpers take the activity as a parameter to build success and failure rows, dividers, a reusable
 * image-code dialog and a one-button alert. onClick composes a pre-filled SMS for a passenger or
 * reveals the print layout.
 */
package com.norsabex.umesdk.checkin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.c2s.C2sPaCheckIns;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCkiAuthcodeForPa;
import com.norsabex.umesdk.checkin.data.s2c.S2cPassengerInfo;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Global;

/**
 * 展示值机结果的界面
 *  
 */
public class CheckinfoResultActivity extends AbstractActivity implements View.OnClickListener {

    /** 成功登记  layout */
    LinearLayout successLayout;
    /** 失败登机layout*/
    LinearLayout failLayout;
    /** 存放成功乘机人的信息*/
    LinearLayout successSummaryLayout;
    /** 存放失败登记乘机人的信息*/
    LinearLayout failSummaryLayout;
    /** 值机结果标题*/
    TextView titleView;
    /** 值机结果信息*/
    TextView infoView;

    /**
     * Becomes true when onDestroy runs.
     */
    boolean destroyed = false;

    /**
     * Created lazily by createSuccessView or createFailView on first use, then reused for every
     * row.
     */
    LayoutInflater layoutInflater;
    /**
     * Built once by showAlertDialog; later calls only change its message.
     */
    Dialog alertDialog;

    /** 图形验证码*/
    ImageView authCodeImage;
    /**
     * Built once by showAuthCodeDialog; clearAuthCodeDialog sets it to null so the next call
     * builds a new one.
     */
    Dialog authCodeDialog;

    /** 行程 信息*/
    S2cCheckinTravelInfo travelInfo;

    /**
     * Receives replies for both 300005 (Resp id 5) and 1040013 (Resp id 0).
     */
    Handler businessHandler = new CheckinResultHandler(this);

    /**
     * Hidden until the print button is tapped; see onClick.
     */
    private LinearLayout printLayout;
    private FrameLayout printContainer;

    /** 生成值机成功乘机人的条目 */
    static View createSuccessView(CheckinfoResultActivity activity, S2cPassengerInfo info) {
        if (activity.layoutInflater == null) {
            activity.layoutInflater = LayoutInflater.from(activity);
        }
        // Inflated without a parent, so layout params are set explicitly before returning.
        View itemView = activity.layoutInflater.inflate(R.layout.checkinfo_result_item_success, null);
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
        // An empty or null name shows as an empty line rather than the literal text.
        if (!TextUtils.isEmpty(info.getPassengerName())) {
            nameView.setText(info.getPassengerName());
        } else {
            nameView.setText("");
        }
        TextView seatView = (TextView) itemView.findViewById(R.id.tv_seat);
        if (!TextUtils.isEmpty(info.getPaSeatNum())) {
            // E.g. seat "12A" displays as "座位  12A"; an empty seat leaves the line blank.
            seatView.setText("座位  ".concat(info.getPaSeatNum()));
        } else {
            seatView.setText("");
        }
        Button boardingButton = (Button) itemView.findViewById(R.id.bt_boarding);
        boardingButton.setOnClickListener(activity);
        // The tag carries the passenger so onClick can read the passenger from the button.
        boardingButton.setTag(info);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    /** 查询值机结果*/
    final void loadCheckinResult() {
        // With no intent or no extras, no request is sent and the screen keeps its initial views.
        if ((getIntent() == null) || (getIntent().getExtras() == null)) {
            return;
        }
        // The extra must be a C2sPaCheckIns; any other type throws ClassCastException.
        C2sPaCheckIns c2s = (C2sPaCheckIns) getIntent()
                .getSerializableExtra("c2s");
        Req req = new Req("query", "300005", c2s, 3, "");
        doBusiness(req, new Resp(5, "值机失败",
                "com.norsabex.umesdk.checkin.data.s2c.S2cPaCheckIns", businessHandler));
    }

    /** 显示图形验证码对话框 */
    static void showAuthCodeDialog(CheckinfoResultActivity activity, S2cCkiAuthcodeForPa authCode) {
        // The message text, input field and submit listener are bound only when the dialog is
        // built, so they keep the first authCode until clearAuthCodeDialog resets the field.
        if (activity.authCodeDialog == null) {
            activity.authCodeDialog = new Dialog(activity, R.style.Theme_dialog);
            activity.authCodeDialog.setContentView(R.layout.dialog_authcode_layout);
            activity.authCodeDialog.setCancelable(false);
            ((TextView) activity.authCodeDialog.findViewById(R.id.tv_1)).setText(authCode.getAuthCodeMsg());
            EditText codeEdit = (EditText) activity.authCodeDialog.findViewById(R.id.et);
            activity.authCodeImage = (ImageView) activity.authCodeDialog.findViewById(R.id.iv_authcode);
            activity.authCodeImage.setOnClickListener(new AuthCodeImageClickListener(activity));
            activity.authCodeDialog.findViewById(R.id.bt_cancel).setOnClickListener(
                    new KeyboardDismissFinishListener(activity));
            activity.authCodeDialog.findViewById(R.id.bt_ok).setOnClickListener(
                    new AuthCodeSubmitListener(activity, codeEdit, authCode));
        }
        // The image is replaced on every call; bytes that BitmapFactory cannot decode give null,
        // which leaves the ImageView empty.
        activity.authCodeImage.setImageBitmap(BitmapFactory.decodeByteArray(authCode.getAuthCodeImg(), 0,
                authCode.getAuthCodeImg().length));
        // Prevents calling show() on a dialog that is already visible when a new image arrives.
        if (!activity.authCodeDialog.isShowing()) {
            activity.authCodeDialog.show();
        }
    }

    /** 显示只有确定按钮的提示对话框 */
    static void showAlertDialog(CheckinfoResultActivity activity, String message) {
        if (activity.alertDialog == null) {
            if (activity == null) {
                return;
            }
            activity.alertDialog = new Dialog(activity, R.style.Theme_dialog);
            activity.alertDialog.setContentView(R.layout.alert_dialog_layout);
            activity.alertDialog.setCancelable(false);
            Button okButton = (Button) activity.alertDialog.findViewById(R.id.bt_ok);
            Button cancelButton = (Button) activity.alertDialog.findViewById(R.id.bt_cancel);
            View divider = activity.alertDialog.findViewById(R.id.view);
            // Hides the cancel button and its divider so only the OK button remains.
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            okButton.setText("确定");
            okButton.setOnClickListener(new DialogDismissFinishListener(activity));
        }
        ((TextView) activity.alertDialog.findViewById(R.id.tv_1)).setText(message);
        // The message is updated and the dialog shown on every call, even if it was built earlier.
        activity.alertDialog.show();
    }

    /** 生成值机失败乘机人的条目 */
    static View createFailView(CheckinfoResultActivity activity, S2cPassengerInfo info) {
        if (activity.layoutInflater == null) {
            activity.layoutInflater = LayoutInflater.from(activity);
        }
        // The failure row shows the passenger name and the server's result message as given, with
        // no empty-value handling.
        View itemView = activity.layoutInflater.inflate(R.layout.checkinfo_result_item_fail, null);
        ((TextView) itemView.findViewById(R.id.name)).setText(info.getPassengerName());
        ((TextView) itemView.findViewById(R.id.desc)).setText(info.getResultMsg());
        return itemView;
    }

    /** 获取图形验证码 */
    static void requestAuthCode(CheckinfoResultActivity activity) {
        // Same guard as loadCheckinResult: without extras no code is requested.
        if ((activity.getIntent() == null) || (activity.getIntent().getExtras() == null)) {
            return;
        }
        C2sPaCheckIns c2s = (C2sPaCheckIns) activity.getIntent()
                .getSerializableExtra("c2s");
        // Resends the same "c2s" request object under code 1040013 to obtain a new image code.
        activity.doBusiness(new Req("query", "1040013", c2s, 3, ""),
                new Resp(0, "获取验证码失败",
                "com.norsabex.umesdk.checkin.data.s2c.S2cCkiAuthcodeForPa", activity.businessHandler));
    }

    /** 生成一像素高的分隔线 */
    static ImageView createDivider(CheckinfoResultActivity activity) {
        ImageView divider = new ImageView(activity);
        divider.setBackgroundColor(0xFFDEDEDE);
        // The height 1 in LayoutParams is in pixels, so the line is one pixel tall on any screen
        // density.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    /** 回到验证码输入：重新获取图形验证码 */
    final void backToInput() {
        // Requests a fresh image code; the reply reaches businessHandler like the first one.
        requestAuthCode(this);
    }

    static void clearAuthCodeDialog(CheckinfoResultActivity activity) {
        // Only drops the reference; the next showAuthCodeDialog call builds a new dialog bound to
        // its new authCode.
        activity.authCodeDialog = null;
    }

    @Override
    public void onClick(View v) {
        // Views without a tag, such as the print button, give null here. It is only read in the SMS
        // branch, so that button must carry a passenger tag.
        S2cPassengerInfo passenger = (S2cPassengerInfo) v.getTag();
        // 手机登机 
        if (v.getId() == R.id.bt_boarding) {
        } else if (v.getId() == R.id.bt_sendmsg) {
            // 短信发送
            Uri smsToUri = Uri.parse("smsto:" + passenger.getMobile());
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
                    smsToUri);
            // E.g. name "张三", flight "CA1234", times "08:00"/"10:00" and seat "12A" give
            // "示例出行提醒您，张三为您成功办理CA1234(08:00-10:00)乘机手续。座位号:12A," followed by the fixed download
            // line.
            StringBuilder body = new StringBuilder("示例出行提醒您，");
            // 名字

            String name = Global.userInfo.getPrealname();
            if (!TextUtils.isEmpty(name)) {
                body = body.append(name).append("为您成功办理");
            } else {
                body = body.append("您已成功办理");
            }
            // 航班号
            String flightNo = passenger.getFlightNum();
            if (!TextUtils.isEmpty(flightNo)) {
                body.append(flightNo);
            }

            // Times are added only when travelInfo is set and both times are non-empty; otherwise
            // the flight number runs straight into "乘机手续。".
            if ((travelInfo != null)
                    && !TextUtils.isEmpty(travelInfo.getPtdTime())
                    && !TextUtils.isEmpty(travelInfo.getPtaTime())) {
                // 起飞时间
                body.append("(").append(travelInfo.getPtdTime()).append("-")
                        .append(travelInfo.getPtaTime()).append(")");
            }
            body.append("乘机手续。");
            // 座位
            String seatNum = passenger.getPaSeatNum();
            if (!TextUtils.isEmpty(seatNum)) {
                body.append("座位号:" + passenger.getPaSeatNum()).append(",");
            }
            body.append(
					"自动行程管理、航班延误及全程信息实时提醒请下载示例出行http://m.app.example/i/a");
            intent.putExtra("sms_body", body.toString());
            startActivity(intent);
        }else if (v.getId() == R.id.bt_print) {
            // One-way: the button hides itself and the print layout stays visible for the life of
            // the screen.
            v.setVisibility(View.GONE);
            printLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkinfo_result_layout);
		SystemTitle titleBar = (SystemTitle) findViewById(R.id.title_bar);
		titleBar.stopAnimation();
		titleBar.setLeftClickListener(systemBack);
		titleBar.showAnimation();
		titleBar.requestFocus();
		TextView systemTitle = (TextView) findViewById(R.id.system_title);
		systemTitle.setText("值机结果");
        successLayout = (LinearLayout) findViewById(R.id.ll_success);
        failLayout = (LinearLayout) findViewById(R.id.ll_fail);
        successSummaryLayout = (LinearLayout) findViewById(R.id.ll_s);
        failSummaryLayout = (LinearLayout) findViewById(R.id.ll_f);
        titleView = (TextView) findViewById(R.id.tv_title);
        infoView = (TextView) findViewById(R.id.tv_info);
        printContainer = (FrameLayout) findViewById(R.id.fl_print);
        // 注册打印按钮的监听器
        findViewById(R.id.bt_print).setOnClickListener(this);
        printLayout = (LinearLayout) findViewById(R.id.ll_print);

        // Called after all views are bound, so the reply can fill them.
        loadCheckinResult();

    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so the flag is already true while the activity is being torn
        // down.
        destroyed = true;
        super.onDestroy();
    }
}

/*
 * Collects a document number, an 11-character phone number and an image verify code, then queries
 * check-in trips. onCreate binds the views and listeners and sets the default document type "TK".
 * It then sends an init request, 1049999, whose reply goes to businessHandler. onClick validates
 * the inputs. It either sends trip query 300002 with certTypeCode to the same handler, or, when
 * NorsabexSdk.jumpType is JUMP_TO_SEAT_MAP, opens CheckInfoSelectSeats directly. openCheckinInfo
 * picks the next screen from the checkinTravels field.
 */
package com.norsabex.umesdk.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsabex.ckisdk.view.CertListPopupWindow;
import com.norsabex.ckisdk.view.SystemTitle;
import com.norsabex.umesdk.activity.AbstractActivity;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.c2s.C2sCkiInit;
import com.norsabex.umesdk.checkin.data.c2s.C2sTravellerInfo;
import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravels;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.NorsabexSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写ticket和phone然后查询行程的activity
 */
public class CheckLoginActivity extends AbstractActivity implements View.OnClickListener {
	
    //ticket
    EditText ticketEdit;
    //phone
    EditText phoneEdit;
    //查询按钮
    Button nextButton;
    //证件类型
    TextView certTypeView;
    //记录证件类型及对应的编码
    String certTypeName;

    /**
     * Sent as the document type in the 300002 query; onCreate sets it to "TK" before any input.
     */
    String certTypeCode;
    // 证件选择listpopwindow
    CertListPopupWindow certTypePicker;
    //证件选择控件布局layout
    private RelativeLayout certTypeLayout;
    TextView certNameView;
    List<String> certCodeList = new ArrayList<String>();
    List<String> certNameList = new ArrayList<String>();
    List<String> certHintList = new ArrayList<String>();
    boolean phoneEntered;
    boolean codeEntered;

    /**
     * Loaded once in onCreate and set as the ticket field's error whenever the ticket is empty on
     * submit.
     */
    String ticketErrorMessage;
    /**
     * Read by openCheckinInfo; null, or an empty trip list, sends the user to seat selection
     * instead of the trip list.
     */
    S2cCheckinTravels checkinTravels;
    /*获取图形验证码*/
    private View.OnClickListener identifyCodeClickListener = new VericodeClickListener(
            this);
    private ProgressBar progressBar;

    /**  显示phone的错误提示 */ 
    private void showPhoneError(String verifyPhone) {
        // "0" selects the empty-phone message and any other value the length message; onClick
        // passes "0" or "1".
        if (verifyPhone.equals("0")) {
            phoneEdit.setError(getString(R.string.phone_empty_error));
        } else {
            phoneEdit.setError(getString(R.string.phone_length_error));
        }
    }

    /** 把列表中的每一项加入证件选择器 */
    static void fillCertPicker(CheckLoginActivity activity, List list) {
        // A null list adds nothing; each element is cast to String, so a non-String item throws
        // ClassCastException.
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                activity.certTypePicker.addItem((String) list.get(index));
            }
        }
    }

    /**
     * 功能:把证件类型代号转成名称
     * @param certCode
     * @return
     */
    protected final String convertCertType(String certCode) {
        // Also overwrites the certTypeName field as a side effect; any unlisted code, e.g. "XX",
        // becomes "其他", and a null code throws at equals.
        if (certCode.equals("NI")) {
            certTypeName = "身份证";
        } else if (certCode.equals("TK")) {
            certTypeName = "客票号";
        } else if (certCode.equals("PP")) {
            certTypeName = "护照";
        } else {
            certTypeName = "其他";
        }
        return certTypeName;
    }

    /**
     * 功能：隐藏progrebar
     */
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_login_layout);
		// The same title bar setup (back listener, animation, focus) is repeated in each activity
		// of this package.
		SystemTitle titleBar = (SystemTitle) findViewById(R.id.title_bar);
		titleBar.stopAnimation();
		titleBar.setLeftClickListener(systemBack);
		titleBar.showAnimation();
		titleBar.requestFocus();
		TextView systemTitle = (TextView) findViewById(R.id.system_title);
		systemTitle.setText("值机旅客信息");
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        certTypeLayout = (RelativeLayout) findViewById(R.id.rl_cert_type);
        certNameView = (TextView) findViewById(R.id.tv_cert_name);
        certTypeView = (TextView) findViewById(R.id.tv_cert_type);
        ticketEdit = (EditText) findViewById(R.id.et_ticket);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        identifyCodeButton = (Button) findViewById(R.id.bt_identifyingcode);
		// 注册获取图片验证码监听器
		identifyCodeButton.setOnClickListener(identifyCodeClickListener);
        // 添加phone监听器
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		
		// Its text is sent as the verify code in the 300002 query.
		identifyingCodeEdit = (EditText) findViewById(R.id.et_identifyingcode);
		identifyingCodeEdit.addTextChangedListener(new CodeTextWatcher(this));
        
        progressBar = (ProgressBar) findViewById(R.id.progress);
        //设置默认的证件类型为客票号 
        certTypeCode = "TK";
        certTypeName = "客票号";
        
        ticketErrorMessage = getResources().getString(R.string.tkt_error);
        certNameView.setText(certTypeName);
        // 注册证件选择Layout点监听
        certTypeLayout.setOnClickListener(new CertTypeClickListener(this));
        // 构造证件类型选择器
        certTypePicker = new CertListPopupWindow(this);
        // 设置证件类型选择器的监听
        certTypePicker.setListener(new CertTypeSelectListener(this));
        // 初始化
        C2sCkiInit c2sCkiInit = new C2sCkiInit();
        // The init request carries only the app id from Global.
        c2sCkiInit.setAppid(Global.get_id());
        Req req = new Req("query", "1049999", c2sCkiInit, 3, "");
		// businessHandler is a field initializer, so it already exists when onCreate runs even
		// though it is declared below; the reply is parsed into the named S2cCheckInit class.
		doBusiness(req, new Resp(100, "获取值机行程失败",
				"com.norsabex.umesdk.checkin.data.s2c.S2cCheckInit", businessHandler));
    }

    // 处理值机行程查询和初始化接口的返回
    final Handler businessHandler = new CheckLoginHandler(this);


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            String ticket = ticketEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            // These locals leave the fields phoneEntered and codeEntered as they are.
            boolean ticketChecked = !(TextUtils.isEmpty(ticket));
            // ticket为空
            if (!ticketChecked) { 
                ticketEdit.setError(ticketErrorMessage);
            }
            // phone为空
            boolean phoneChecked = true;
            // Only length is checked, not digits: "1381234567" (10 chars) fails with the length
            // message, while any 11 characters pass.
            if (TextUtils.isEmpty(phone)) { // 手机为空
                phoneChecked = false;
                showPhoneError("0");
            } else {
                if (phone.length() != 11) { // 手机长度不足11位
                    phoneChecked = false;
                    showPhoneError("1");
                }
            }

            // 验证全部通过
            if (ticketChecked && phoneChecked) {
                // The bar stays visible on the query path until something hides it, e.g.
                // hideProgress; the seat-map path hides it again right after starting the next
                // screen.
                progressBar.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            	// 查询值机行程
				if (NorsabexSdk.jumpType != NorsabexSdk.JUMP_TO_SEAT_MAP) {
					// Neither the document type nor the verify code is validated before sending;
					// an empty verify code is sent as "".
					C2sTravellerInfo c2s = new C2sTravellerInfo();
					c2s.setCertType(certTypeCode);
                    c2s.setCertNo(ticketEdit.getText().toString());
                    c2s.setMobile(phoneEdit.getText().toString());
					c2s.setVerifyCode(identifyingCodeEdit.getText().toString());
                    // Resp id 2 with S2cCheckinTravels as the reply type; the reply goes to
                    // businessHandler.
                    Req req = new Req("query", "300002", c2s, 3, "");
                    doBusiness(req, new Resp(2, "获取值机行程失败",
                            S2cCheckinTravels.class.getName(), businessHandler));
				} else {
            		// 选座
					Intent intent = new Intent(this, CheckInfoSelectSeats.class);
					// This path passes only the raw ticket and phone text, without document type
					// or verify code.
					intent.putExtra("ticket", ticketEdit.getText().toString());
					intent.putExtra("phone", phoneEdit.getText().toString());
	                startActivity(intent);
	                progressBar.setVisibility(View.GONE);
				}
            	
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


	// 获取图形验证码
	private EditText identifyingCodeEdit;
	Button identifyCodeButton;
    
    Handler countdownHandler = new CountdownHandler(this);

    /**
     * Chooses the next screen from checkinTravels: a non-empty trip list opens
     * CheckinfoListActvity with the whole result, otherwise seat selection opens with a "获取行程失败"
     * toast.
     */
    public final void openCheckinInfo() {
        Intent intent = new Intent(CheckLoginActivity.this, CheckinfoListActvity.class);
        // The null check comes first so size() is never called on a missing result.
        if ((checkinTravels != null) && (checkinTravels.getCheckinTravelInfoList().size() > 0)) {
            intent.putExtra("CheckinTravelInfo", checkinTravels);
            // "resource" 0 marks entry from this screen; CheckinfoListActvity passes 1 when it
            // opens seat selection.
            intent.putExtra("resource", 0);
            startActivity(intent);
        } else {
            intent = new Intent(this, CheckInfoSelectSeats.class);
            intent.putExtra("resource", 0);
            startActivity(intent);
            Toast.makeText(getApplicationContext(), "获取行程失败", Toast.LENGTH_SHORT).show();
        }
    }
}

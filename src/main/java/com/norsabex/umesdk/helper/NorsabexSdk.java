/*
 * Public entry point of the SDK, held entirely in static fields: the host app sets the callback,
 * the debug flag and the jump type, then checks or performs a user binding. Binding state is a
 * session id stored in PrefStore under the user identifier. checkIsUserBound and doUserBind send
 * bind requests through Business, which reports back to the caller's Handler with request id 100;
 * getBindResult then reads that reply, stores the session id and decides success. A stored session
 * id makes both checkIsUserBound and getBindResult treat the user as bound without any request.
 */
package com.norsabex.umesdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.norsabex.umesdk.busz.Business;
import com.norsabex.umesdk.busz.Req;
import com.norsabex.umesdk.busz.Resp;
import com.norsabex.umesdk.checkin.data.c2s.C2sBindUser;
import com.norsabex.umesdk.checkin.data.c2s.C2sCheckBind;
import com.norsabex.umesdk.checkin.data.s2c.S2cUserBind;
import com.norsabex.umesdk.data.NorsabexCallback;

public class NorsabexSdk {
    public static boolean debug = false;// 是否是测试形式
    public static NorsabexCallback callback;
    public static int JUMP_TO_TRAVEL_RECORD = 1;// 跳转到可值机航段列表界面
    public static int JUMP_TO_SEAT_MAP = 2;// 跳转到座位号界面，并查询座位
    /**
     * The jump type starts as JUMP_TO_TRAVEL_RECORD until setJumpType is called.
     */
    public static int jumpType = JUMP_TO_TRAVEL_RECORD;
    public static Context context = null;

    public static long SEAT_MAP_REQUEST_ERROR = 2006;// 座位请求错误
    public static long SEAT_MAP_USERINFO_ERROR = 2017;// 座位请求用户信息不正确
    public static long SEAT_MAP_REQUEST_NET_ERROR = 2007;// 获取优选座位网络请求异常
    public static long CKI_RESULT_REQUEST_ERROR = 2008;// 值机网络请求错误
    public static long CKI_RESULT_REQUEST_NET_ERROR = 2009;// 值机返回网络请求异常


    /**
     * @return the jumpType
     */
    public static int getJumpType() {
        return jumpType;
    }

    /**
     * @param jumpType
     *            the jumpType to set
     */
    public static void setJumpType(int jumpType) {
        NorsabexSdk.jumpType = jumpType;
    }

    public NorsabexSdk() {
    }

    /**
     * 
     * 描述：获取回调接口，在此函数内实现业务逻辑处理
     */
    public static NorsabexCallback getCallback() {
        return callback;
    }

    /**
     * 
     * 描述： 设置回调接口 处理回调结果
     * 
     * @param callback
     */
    public static void setCallback(NorsabexCallback callback) {
        NorsabexSdk.callback = callback;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        NorsabexSdk.debug = debug;
    }

    /**
     * 
     * 描述：判断用户是否注册 userIdentifier 用户标识 如果该用户已经绑定，直接进入航旅记录列表 handler
     * 用于检查用户是否绑定信息 应用引用 当接口返回成功时 则handler就发送成功消息 handler状态0：绑定失败,1:绑定成功
     */
    public static void checkIsUserBound(Activity context, String userIdentifier, String app_id,
            String app_key, Handler handler) {
        // 拿到本地sessionId
        Global.context = context;
        // A missing preference also yields "" through the default argument, so both cases count as
        // not bound.
        String mySessionId = PrefStore.getString(userIdentifier, "");
        if (mySessionId.equals("")) {
            C2sCheckBind c2sCheckBind = new C2sCheckBind();
            // The app id and key reach Global only on this path, so when a session id is already
            // stored, Global keeps whatever values it had before.
            Global.set_id(app_id);
            Global.set_key(app_key);
            c2sCheckBind.setUserIdentifier(userIdentifier);

            Req reqCheckBind = new Req("query", "1049998", c2sCheckBind,
                    3, "");
            // The reply arrives at handler with request id 100 and is parsed as S2cUserBind, ready
            // to be passed to getBindResult.
            Resp respUserBind = new Resp(100, "绑定失败",
                    "com.norsabex.umesdk.checkin.data.s2c.S2cUserBind", handler);
            Business business = new Business(context);
            business.doBusiness(reqCheckBind, respUserBind, context);
        } else {
            // Already bound: what 1 is sent straight away, with no network call and an empty
            // Bundle.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 
     * 描述：当用户退出时，将用户绑定状态清除
     */
    public static void clearUserInfo(String userIdentifier) {
        // 删除user绑定信息
        PrefStore.clear();

    }

    /**
     * 
     * 描述：进行用户绑定 应用用户绑定时，传入绑定信息和回调函数，底层进行接口返回绑定相关信息后，使用回调函数返回绑定信息
     * Activity :绑定时用来设置loading showProgress userIdentifier :用户标识
     * userToken :用户uid handler :绑定接口返回回调
     */
    public static void doUserBind(Activity context, String userIdentifier, String userToken,
            Handler handler) {
        // doUserBind leaves Global untouched, so Global.context, _id and _key are whatever
        // checkIsUserBound last stored.
        C2sBindUser c2sBindUser = new C2sBindUser();
        c2sBindUser.setUserIdentifier(userIdentifier);
        c2sBindUser.setUserToken(userToken);

        Req reqBindUser = new Req("query", "1049997", c2sBindUser, 3, "");
        Resp respUserBind = new Resp(100, "绑定失败",
                "com.norsabex.umesdk.checkin.data.s2c.S2cUserBind", handler);
        Business business = new Business(context);
        business.doBusiness(reqBindUser, respUserBind, context);
    }

    /**
     * 
     * 描述：接口返回绑定结果时，需要调用该方法传入结果进行解析 bundle 用户账号绑定回调结果
     * userIdentifier 用户标识
     */
    public static boolean getBindResult(Bundle bundle, String userIdentifier) {

        // 拿到本地sessionId
        String mySessionId = PrefStore.getString(userIdentifier, "");

        // A stored session id wins over any bundle. For example, if the user was bound earlier, a
        // null bundle still returns true.
        if (!mySessionId.equals("")) {// 如果本地已经绑定，则直接进入
            return true;
        } else {
            if (bundle == null) {
                return false;
            } else {
                boolean bindSuccess;
                S2cUserBind s2cUserBind = (S2cUserBind) bundle.getSerializable("data");
                if (null != s2cUserBind) {
                    // errCode 0 alone is not success: the reply must also report bindingSuccess or
                    // bound, and a session id is saved only when it is non-empty.
                    if (s2cUserBind.getErrCode() == 0) {
                        // 存入sesionID本地
                        if (!TextUtils.isEmpty(s2cUserBind.getSessionId())) {
                            PrefStore.putString(userIdentifier, s2cUserBind.getSessionId());
                        }
                        // 登录成功
                        bindSuccess = s2cUserBind.isBindingSuccess();
                        // Because of the OR, a user the server reports as already bound counts as
                        // success even when this call's bindingSuccess is false.
                        bindSuccess |= s2cUserBind.isBound();

                    } else {
                        // 失败
                        bindSuccess = false;
                    }
                } else {
                    // 失败
                    bindSuccess = false;
                }
                return bindSuccess;
            }
        }

    }

}

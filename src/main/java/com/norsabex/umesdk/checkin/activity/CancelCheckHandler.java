/*
 * Main-thread handler for the cancel check-in URL request. A successful response with request id
 * 100 is reported to the host callback with its error code. When that code is 0 and a page URL is
 * present, the URL is decoded as UTF-8 and loaded in the activity's WebView; otherwise a toast
 * shows the error. A failed response reports -1 to the callback and shows a fixed error message.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norsabex.umesdk.checkin.data.s2c.S2cCancelCkiUrl;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Tools;
import com.norsabex.umesdk.helper.NorsabexSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class CancelCheckHandler extends Handler {

    final CancelCheckActivity activity;

    CancelCheckHandler(CancelCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg != null) {
            Bundle bundle = msg.getData();
            // Without a bundle there is no request id or payload, so the message is dropped.
            if (bundle == null) {
                return;
            }

            int requestid = bundle.getInt("requestid");
            switch (msg.what) {
                // response succeeded
                case 1:
                    switch (requestid) {
                        // cancel check-in page url
                        case 100:
                            S2cCancelCkiUrl cancelCkiUrl = (S2cCancelCkiUrl) bundle
                                    .getSerializable("data");
                            // The host hears the cancel interface's result: 0, or the service's code.
                            if (NorsabexSdk.callback != null) {
                                NorsabexSdk.callback.onCancelResult(cancelCkiUrl.getErrCode());
                            }
                            if (cancelCkiUrl.getErrCode() == 0) {
                                if (!TextUtils.isEmpty(cancelCkiUrl.getPwPageUrl())) {
                                    String url = null;
                                    try {
                                        // Decoding turns escapes such as %2F back into slashes
                                        // before the page loads.
                                        url = URLDecoder.decode(cancelCkiUrl.getPwPageUrl(),"utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // If decoding threw, url stays null, and if it produced an
                                    // empty string the result is also empty; in both cases the raw
                                    // value is loaded instead.
                                    if(TextUtils.isEmpty(url)){
                                        activity.webView.loadUrl(cancelCkiUrl.getPwPageUrl());
                                    }else{
                                        activity.webView.loadUrl(url);
                                    }

                                } else {
                                    Tools.showToast(activity.getApplicationContext(),
                                            activity.getResources().getString(R.string.cancel_cki_url_error));
                                }
                            } else {
                                Tools.showToast(activity.getApplicationContext(),
                                        cancelCkiUrl.getErrMsg());
                                // Returning here skips the System.gc() call at the end.
                                return;
                            }
                            break;
                    }
                    break;
                // response failed
                case 2:
                    if (NorsabexSdk.callback != null) {
                        // A failed request is reported as -1, which keeps it apart from codes
                        // returned by the service.
                        NorsabexSdk.callback.onCancelResult(-1);
                    }
                    Tools.showToast(activity.getApplicationContext(), activity.getResources()
                            .getString(R.string.cancel_cki_url_error));
                    break;
            }
            // Runs for every non-null message that has a bundle, except when the service-error
            // branch returns early.
            System.gc();
        }
    }
}

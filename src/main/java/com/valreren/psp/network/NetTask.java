/*
 * Sends one request per instance on its own thread. run packs the request object through the
 * protocol and POSTs it over HTTPS to the server base URL plus appURL, retrying on failure, then
 * hands the reply to mHandResult. mHandResult checks the JSON "rc" field: for "000" it passes the
 * parsed result to the subclass's onResponse, and otherwise it reports an error to the owning
 * BaseActivity. Callers build the task, call setContext and then send; cancelTask may come at any
 * time and stops both the retry loop and delivery.
 */
package com.valreren.psp.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valreren.psp.activity.base.BaseActivity;
import com.valreren.psp.activity.base.BaseFragment;
import com.valreren.psp.bean.Constants;
import com.valreren.psp.jsonutil.AbstractAppProtocal;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public abstract class NetTask extends Thread {

    /**
     * Set true once the retry loop ends, whether it ended with data or through cancellation.
     */
    private boolean mConnectFinish = false;
    /**
     * It is volatile because cancelTask writes it from the caller's thread while run reads it on
     * the worker thread.
     */
    private volatile boolean mCanceled = false;

    AbstractAppProtocal protocal;
    private Object obj;
    private String appURL;
    public String retCode = "";
    Context ctx;

    String mResult;
    static int index = 0;

    /**
     * Static, so every task shares it: each constructor that runs on a thread with a Looper
     * replaces it, and nothing resets it to null. When set, results are delivered on that Looper's
     * thread; when null, they are delivered on the worker thread.
     */
    private static Handler mHandler;
    private HttpURLConnection mCon;
    private static final int CONNENT_TIMEOUT = 20 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;

    /**
     * Call this on the thread that should receive results, because new Handler() binds to that
     * thread's Looper.
     */
    public NetTask(AbstractAppProtocal ap, Object obj, String appURL) {
        protocal = ap;
        this.obj = obj;
        this.appURL = appURL;
        Looper looper = Looper.myLooper();
        if (looper != null) {
            mHandler = new Handler();
        }
    }

    public boolean isConnectFinish() {
        return this.mConnectFinish;
    }

    /**
     * The context is used only for error reports and for hiding progress, and only when it is a
     * BaseActivity. Call either overload before send so that handleErr and onTaskOver have a
     * target.
     */
    public void setContext(BaseActivity ctx) {
        this.ctx = ctx.getContext();
        this.protocal.setApplication(ctx.getApplication());
    }

    public void setContext(BaseFragment ctx) {
        this.ctx = ctx.getContext();
        this.protocal.setApplication(ctx.getActivity().getApplication());
    }

    @Override
    public void run() {
        // The body is packed once, and the same body is resent on every retry.
        String out = protocal.packData(obj);
        Log.i("11", out);
        byte[] inData = null;
        int retryCount = 0;
        while (inData == null) {
            if (mCanceled)
                break;
            try {
                String content = httpsConnect(Constants.SERVER_URL + appURL,
                        out, "utf-8");
                // A non-200 reply makes httpsConnect return null, so this line throws and the
                // attempt counts as a failure to retry.
                inData = content.getBytes();
            } catch (Exception e) {
                if (mCanceled)
                    break;
                // Traced: the first failure sleeps 1000 ms and the second sleeps 2000 ms. The
                // third failure finds retryCount == 2 and gives up, so there are three attempts in
                // all.
                if (retryCount != 2) {
                    int interval = ++retryCount < 5 ? retryCount * 1000 : 10000;

                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException ie) {
                    }
                    continue;
                }
                onTaskOver();
                // The error is shown from the main looper, so this worker thread can end.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleErr("连接异常,请稍后再试!");
                    }
                });
                return;
            }
        }
        this.mConnectFinish = true;
        // inData is null here only when the loop was left through cancellation.
        if (inData != null) {
            try {
                mResult = new String(inData, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        // Delivery is skipped when the task is canceled, because cancelTask posts mHandResult
        // itself.
        if (!mCanceled) {
            if (mHandler != null)
                mHandler.post(mHandResult);
            else
                mHandResult.run();
        }
    }

    /**
     * Error reports reach only a BaseActivity context; any other context, or none, drops them
     * silently.
     */
    private void handleErr(String respMsg) {
        if (ctx == null)
            return;
        if (ctx instanceof BaseActivity)
            ((BaseActivity) ctx).handleResopnseCodeErr(respMsg);
    }

    /**
     * Runs on mHandler's thread if one is set. In the canceled branch, progress is hidden only
     * when a handler exists. A reply whose "rc" is not "000" gets a server error. A missing "rc"
     * or a parse failure throws and gets a connection error.
     */
    private Runnable mHandResult = new Runnable() {
        @Override
        public void run() {
            if (mCanceled) {
                if (mHandler == null)
                    return;
                onTaskOver();
                return;
            }
            if (mResult != null) {
                if (Log.isLoggable("11", Log.DEBUG))
                    Log.i("11", mResult);
                try {
                    JSONObject jo = new JSONObject(mResult);
                    String rc = jo.getString("rc");
                    if (rc.equals("000")) {
                        onResponse(NetTask.this,
                                protocal.parseData(mResult));
                    } else {
                        handleErr("服务器异常!");
                        return;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    handleErr("连接异常,请稍后再试!");
                } finally {
                    // Runs after a success, after a non-"000" return and after an exception alike,
                    // so progress is hidden in each case.
                    if (mHandler != null)
                        onTaskOver();
                }
            } else {
                Log.w("picc", "HandResult:result is null");
            }
        }

    };

    /**
     * Can be called from any thread. Posting mHandResult after setting the flag makes it take its
     * canceled branch and hide the progress.
     */
    public void cancelTask() {
        mCanceled = true;
        if (mCon != null)
            mCon.disconnect();
        if (mHandler != null)
            mHandler.post(mHandResult);
    }

    private void onTaskOver() {
        if (ctx == null)
            return;
        if (ctx instanceof BaseActivity)
            ((BaseActivity) ctx).hideProcess(this);
    }

    /**
     * Makes a plain HttpURLConnection POST of raw bytes to the same URL and returns the whole
     * response body. For a non-200 status it hides progress, reports an error and returns null,
     * while other failures propagate to the caller. mCon keeps this connection so that cancelTask
     * can disconnect it.
     */
    private byte[] connect(byte[] out) throws Exception {
        if (out == null)
            throw new NullPointerException();
        HttpURLConnection con = null;
        InputStream is = null;
        ByteArrayOutputStream byteStream = null;
        byte[] inData = null;
        try {
            String sUrl = Constants.SERVER_URL + appURL;
            URL url = null;
            try {
                url = new URL(sUrl);
            } catch (Exception e) {
                throw e;
            }
            try {
                con = (HttpURLConnection) url.openConnection();
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setRequestProperty("Connection",
                        "application/x-www-form-urlencoded");
                con.setConnectTimeout(3000);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-type", "text/hml");
                con.setRequestProperty("Accept-Charset", "UTF-8");
                con.setRequestProperty("Content-Length", String.valueOf(out.length));
                mCon = con;
                boolean gzip = false;
                if (gzip) {
                    try {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(new ByteArrayInputStream(
                                        out), "UTF-8"));

                        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                        BufferedOutputStream bos = new BufferedOutputStream(
                                new DeflaterOutputStream(byteArrayOS));
                        int ch;
                        while ((ch = reader.read()) != -1) {
                            bos.write(String.valueOf((char) ch).getBytes("UTF-8"));
                        }
                        reader.close();
                        bos.close();
                        out = byteArrayOS.toByteArray();
                    } catch (UnsupportedEncodingException e) {
                        Log.e("network", "network compress part error");
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e("network", "network compress part error");
                        e.printStackTrace();
                    }
                }

                OutputStream os = con.getOutputStream();
                if (os != null) {
                    os.write(out);
                    os.flush();
                    os.close();
                }

                int responseCode;
                try {

                    responseCode = con.getResponseCode();

                } catch (Exception e) {
                    throw e;
                }

                if (responseCode != 200) {
                    Log.w("network", "code:" + responseCode);
                    if (mHandler != null) {
                        onTaskOver();
                    }
                    handleErr("连接异常,请稍后再试!");
                    return null;
                }
                is = con.getInputStream();
                byteStream = new ByteArrayOutputStream();
                int c;

                // Reads one byte at a time until the end of the stream.
                while ((c = is.read()) != -1) {
                    byteStream.write(c);
                }
                inData = byteStream.toByteArray();
            } catch (Exception e) {
                throw e;
            }
        } finally {
            // Runs on every exit, including the null return and thrown exceptions; failures while
            // closing are ignored.
            if (con != null) {
                con.disconnect();
            }
            try {
                if (is != null) {
                    is.close();
                }
                if (byteStream != null) {
                    byteStream.close();
                }
            } catch (Exception e) {
            }
        }
        return inData;
    }

    /**
     * Starts the worker thread. A Thread can be started only once, so each NetTask sends one
     * request.
     */
    public void send() {
        this.start();
    }

    /**
     * 模拟http请求
     *
     * @param path             请求地址
     * @param params           参数
     * @param charset          编码
     * @return                 回传值
     * @throws IOException     IO异常
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public String httpsConnect(String path, String params, String charset)
            throws NoSuchAlgorithmException, KeyManagementException, IOException {
        // A fresh context is made on each call and initialised with the default key and trust
        // managers.
        SSLContext sc = SSLContext.getInstance("SSL");
        // default trust managers: server certificates are verified
        sc.init(null, null, new SecureRandom());

        URL console = new URL(path);
        HttpsURLConnection conn = (HttpsURLConnection) console.openConnection();
        // Both limits are 20 seconds; a timeout throws, and run treats that as a failed attempt.
        conn.setConnectTimeout(CONNENT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setSSLSocketFactory(sc.getSocketFactory());
        conn.setDoOutput(true);
        conn.connect();
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        out.write(params.getBytes(charset));
        out.flush();
        out.close();
        InputStream is;
        String content = null;
        // On a non-200 status, progress is hidden and an error is reported before returning null.
        if (conn.getResponseCode() == 200) {
            is = conn.getInputStream();
        } else {
            if (mHandler != null) {
                onTaskOver();
            }
            handleErr("连接异常,请稍后再试!");
            return null;
        }

        if (is != null) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            is.close();
            // Decodes with the platform default charset; the charset parameter applies only to the
            // request body.
            content = new String(outStream.toByteArray()); // 获取字符串数据
        }
        return content;
    }

    /**
     * Called on the delivery thread with this task and the protocol's parsed reply, and only when
     * "rc" is "000".
     */
    protected abstract void onResponse(NetTask netTask, Object out);

}

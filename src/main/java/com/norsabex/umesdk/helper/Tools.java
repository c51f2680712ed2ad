/*
 * Static helpers shared by the SDK: a followed-flight list kept in PrefStore as Gson JSON joined
 * by "&&", network type detection, dip/pixel conversion, key strings built from Global's app id
 * and key, ID-number and Y/N parsing, date strings and toasts. add2AttentionList, getAttentionList
 * and removeAttention all read or rewrite the same "attion_liSst" preference, so they depend on
 * that one format. Methods that read Global.context need NorsabexSdk to have set it first.
 */
package com.norsabex.umesdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

    /**
     *
     * 描述：携带关心数据到关心列表
     */
    public static void add2AttentionList(AttentionData attentionData){
        //获取数据 转json 加到数据源
        String temp = PrefStore.getString("attion_liSst","");
        // Each entry is serialized on its own and appended after "&&". With two entries stored,
        // the value reads as the first JSON, then "&&", then the second.
        Gson gson = new GsonBuilder().create();
        String att_json = gson.toJson(attentionData);
        if(TextUtils.isEmpty(temp)){
            temp += att_json;
        }else{
            temp += "&&"+att_json;
        }

        PrefStore.putString("attion_liSst",temp);
    }

    /**
     * Returns 2 when there is no active network or its type is neither Wi-Fi nor mobile, 9 for
     * Wi-Fi and 10 for mobile. Global.context is dereferenced outside the try, so it must be set
     * before this call.
     */
    public static int checkNetStatus() {
        NetworkInfo mNetworkInfo = null;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) Global.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (mConnectivityManager != null) {
                if ((mConnectivityManager.getActiveNetworkInfo()) == null) {
                    return 2;// 无网络
                }
                mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                int netType = mNetworkInfo.getType();

                // 判断网络类型
                if (ConnectivityManager.TYPE_WIFI == netType) {
                    return 9;// wifi网络
                } else if (ConnectivityManager.TYPE_MOBILE == netType) {
                    return 10;// 非wifi网络
                }
            }
        } catch (Exception e) {
            return 2;
        }
        return 2;
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative inputs. For
        // example, 7 dip at density 1.5 gives 10.5 + 0.5 = 11.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding runs in reverse. For example, 11 px at density 1.5 gives 7.33 + 0.5,
        // which casts to 7.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     *
     * 描述：获取关注列表返回列表集合
     */
    public static List<AttentionData>  getAttentionList(){
        List<AttentionData> attentionDatas = null;
        try {
            //获取数据 转json 加到数据源
            String temp = PrefStore.getString("attion_liSst","");
            // With nothing stored the method returns null rather than an empty list, so callers
            // must check for null.
            if(TextUtils.isEmpty(temp)){
                return null;
            }
            // Entries are split on the same "&&" separator that add2AttentionList and
            // removeAttention write.
            String[] strings = temp.split("&&");
            if(strings != null && strings.length >0){

                attentionDatas = new ArrayList<AttentionData>();
                Gson gson = new GsonBuilder().create();
                for(int i=0;i<strings.length;i++){
                    AttentionData attentionData = gson.fromJson(strings[i], AttentionData.class);
                    attentionDatas.add(attentionData);
                }
                return attentionDatas;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 解析中途出错时返回已解析的部分
        return attentionDatas;
    }

    public static AttentionData[] getAttentions(){
        try {
            List<AttentionData> attentionDatas =  getAttentionList();
            // If getAttentionList returned null, size() throws and the empty catch turns that into
            // a null return, so callers see null both when there are no entries and when something
            // fails.
            AttentionData[] attentionData = new AttentionData[ attentionDatas.size()];
            attentionData = attentionDatas.toArray(attentionData);
            return attentionData;
        } catch (Exception e) {
        }
        return null;
    }

    // 用 app_id 和 app_key 生成密钥串
    public static String getKey(Context context) {
        String key = "";
        // If the app id or key is missing, a toast is shown and "" is returned.
        if (TextUtils.isEmpty(Global.get_id()) || TextUtils.isEmpty(Global.get_key())) {
            Toast.makeText(context, "EEROR:APP_KEY or APP_ID is null", Toast.LENGTH_SHORT).show();
        } else {
            DataProvider dataProvider = new DataProvider();
            List<String> data_list = new ArrayList<String>();
            try {
                data_list.add(Global.get_id());
                data_list.add(Global.get_key());

                // DataProvider receives Global.context, not the context argument, which is used
                // only for the toast. Any exception leaves key as "".
                key = dataProvider.getMessage(Global.context, new String[]{
                        Global.get_id(), Global.get_key()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    public static String getKey(Context context, String[] param) {
        DataProvider dataProvider = new DataProvider();
        String mykey = "";
        if (param != null && param.length > 0) {
            mykey = dataProvider.getMessage2(context, param);
        }

        UUID uuid = UUID.randomUUID();
        // A UUID string is 36 characters long, so this keeps its first 31 random characters and
        // appends the DataProvider result, or nothing when param is null or empty.
        String key1 = uuid.toString().substring(0, 31);
        String key = key1 + mykey;
        return key;
    }

    public static boolean isEmptyString(String left) {
        return left == null || left.length() == 0;
    }

    public static boolean isCertId(String id) {
        // Accepts an 18-character form (17 digit or asterisk characters, then a final digit or X
        // in either case) or exactly 15 digits.
        String reg = "^[0-9|*]{17}[X|x|0-9]$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(id);

        reg = "^\\d{15}$";
        pattern = Pattern.compile(reg);
        Matcher matcher2 = pattern.matcher(id);
        return matcher.matches() || matcher2.matches();
    }

    //根据名称获取资源文件
    public static int getLayoutByName(Context ctx, String name) {
        // getIdentifier returns 0 when no layout of that name exists in the host package.
        return ctx.getResources().getIdentifier(name, "layout",
                ctx.getPackageName());
    }

    /**
     *
     * 描述：转换json的值
     */
    public static boolean transJsonBoolean(String result){
        // The comparison ignores case, so "y" and "Y" give true, while "YES", null and "" give
        // false.
        if(result !=null && result.length()>0) {
            String yesNo = "Y";
            yesNo = yesNo.toUpperCase();
            return yesNo.equals(result.toUpperCase());
        }
        return false;
    }

    public static int getResourseIdByName(Context ctx, String name) {
        return ctx.getResources().getIdentifier(name, "id",
                ctx.getPackageName());
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Method : 获取系统日期yyyymmdd
     * <p/>
     * return type : java.lang.String
     */
    public static String getSysDateYyyymmdd(long dateMillis) {
        // Despite the method name, the pattern keeps the dashes, giving a ten-character string.
        CharSequence sysdate = DateFormat.format("yyyy-MM-dd", dateMillis);
        return sysdate.toString();
    }

    /**
     * Method : 获取系统当前时间
     * <p/>
     * return type : java.lang.String
     */
    public static String getSysDateYyyymmddssGMT() {
        String res;
        try {
            java.util.Date date = null;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = Calendar.getInstance().getTime();
            res = df.format(date);
            // Appends the raw offset in whole hours using integer division, ignoring daylight
            // saving. For example, an offset of 19800000 ms gives 5, so half-hour zones lose their
            // fraction.
            res += " "
                    + (TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60);
        } catch (Exception e) {
            res = "";
        }
        return res;
    }

    public static String transBoolean2Json(boolean boo){
        // This is the inverse of transJsonBoolean: true becomes "Y" and false becomes "N".
        return boo?"Y":"N";
    }

    /**
     *
     * 描述：删除集合的关心
     */
    public static boolean removeAttention(long subid){
        boolean isExist = false;
        List<AttentionData> attentionDatas = getAttentionList();
        if(attentionDatas != null && attentionDatas.size()>0){

            //获取数据 转json 加到数据源
            Gson gson = new GsonBuilder().create();
            //是否存在该订阅
            String temp = "";
            // Every entry whose subId matches is dropped, not just the first, and the rest are
            // re-joined in the same "&&" format.
            for (int i = 0; i < attentionDatas.size(); i++) {
                if(attentionDatas.get(i).getSubId() == subid){
                    isExist = true;
                }else{
                    String att_json = gson.toJson(attentionDatas.get(i));
                    if(TextUtils.isEmpty(temp)){
                        temp += att_json;
                    }else{
                        temp += "&&"+att_json;
                    }
                }
            }
            // The rebuilt value is written back even when no entry matched, and an empty string is
            // stored when the removed entry was the only one.
            PrefStore.putString("attion_liSst",temp);
        }
        return isExist;
    }
    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

}

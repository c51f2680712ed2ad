/*
 * Checks device connectivity through ConnectivityManager and sends blocking HTTP requests with
 * Apache HttpClient, returning the response body, the status code or the final URL after
 * redirects. Every request method builds its own DefaultHttpClient, so cookies and connections
 * never carry over between calls. A session is carried by hand instead: post appends the
 * PLAY_SESSION cookie value to its result, and the three-argument get sends a value back as that
 * cookie. Failures never propagate: a stack trace prints only when WifiConst.isDebug is set, and
 * the caller gets the method's starting value ("" from post, null from the String GETs, -1 from
 * get_with_res_code).
 */
package com.welvitor.app.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.welvitor.app.lib.inter.WifiConst;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class NetUtil {
	
	public static String TAG = "NetUtil";
	
	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, whatever its type;
	 * false when there is no ConnectivityManager or none is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm == null) {
	        return false;
	    } else {
	        NetworkInfo[] info = cm.getAllNetworkInfo();
	        if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}

	// Returns 1 for WIFI, 2 for MOBILE, -1 when not connected
	public static int getCurrentNetType(Context mContext) {
		// Stays -1 when neither network is connected. Wi-Fi is tested first, so when Wi-Fi and
		// mobile are both connected the result is 1.
		int net_type = -1;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo != null
				&& networkInfo.getState() == NetworkInfo.State.CONNECTED) {
			Logger.i(TAG, "Current net type: " + " WIFI.");
			net_type = 1;
		} else if (mobileInfo != null
				&& mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
			Logger.i(TAG, "Current net type: " + " MOBILE.");
			net_type = 2;
		} else {
			Log.e(TAG, "Current net type: " + " NONE.");
		}
		return net_type;
	}

	/**
	 * Posts params as a UTF-8 form body and reads the body as UTF-8 whatever the status code, so
	 * an error page comes back like a normal result.
	 */
	@SuppressWarnings("deprecation")
	public static String post(String factUrl, LinkedList<BasicNameValuePair> params) {
		HttpClient httpClient = new DefaultHttpClient();
		String result = "";
		try {
			HttpPost httpPost = new HttpPost(factUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			// Built from the default locale, for example "en-US" for English in the US; a locale
			// with no country gives "en-".
			String language = Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry();
			httpPost.setHeader("Accept-Language", language);
			HttpResponse response = httpClient.execute(httpPost);
			result = EntityUtils.toString(response.getEntity(), "utf-8");
			Log.i(TAG,"resCode = "+ response.getStatusLine().getStatusCode());
			// The cast holds because httpClient was created as a DefaultHttpClient; the store
			// holds the cookies set by this one response.
			List<Cookie> cookies = ((AbstractHttpClient) httpClient).getCookieStore().getCookies();
	        if (cookies.isEmpty()) {
	        	Log.i(TAG, "-------Cookie NONE---------");
	        } else {
	            for (int i = 0; i < cookies.size(); i++) {
	            	Cookie cookie = cookies.get(i);
	            	// Each PLAY_SESSION value is appended after a semicolon: body "ok" with cookie
	            	// value "abc" returns "ok;abc". With no such cookie the result is the body
	            	// alone.
	            	if(cookie.getName().equals("PLAY_SESSION")){
	            		String PLAY_SESSION = cookie.getValue();
	            		result += ";"+PLAY_SESSION;
	            	}
	            	
	                Log.i(TAG, cookies.get(i).getName());
	            }
	        }
		} catch (UnsupportedEncodingException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (ClientProtocolException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (IOException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}catch (AndroidRuntimeException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Sends jsessionid as the PLAY_SESSION cookie, the value post appends to its result, and
	 * returns the UTF-8 body or null on failure.
	 */
	@SuppressWarnings("deprecation")
	public static String get(String factUrl, LinkedList<BasicNameValuePair> params,String jsessionid) {
				
		// Encodes the pairs as a query string, for example [("a","1"),("b","x y")] becomes
		// "a=1&b=x+y"; an empty list gives "".
		String param = URLEncodedUtils.format(params, "UTF-8");
		
		String result = null;
		try {
			
			// "?" is always added, so factUrl must not already hold a query, and empty params
			// leave a trailing "?".
			HttpGet httpGet = new HttpGet(factUrl + "?" + param);
			
			httpGet.setHeader("Cookie", "PLAY_SESSION="+ jsessionid);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpGet);
			result = EntityUtils.toString(response.getEntity(),
					"utf-8");
			Log.i(TAG,"resCode = "+ response.getStatusLine().getStatusCode());
		} catch (ClientProtocolException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (IOException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}catch (AndroidRuntimeException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
		
		return result;
	}
	/**
	 * Same GET as the overload above but with no cookie header, using the client's default
	 * timeouts.
	 */
	public static String get(String factUrl, LinkedList<BasicNameValuePair> params) {

		
		String param = URLEncodedUtils.format(params, "UTF-8");
		
		String result = null;
		try {
			
			HttpGet httpGet = new HttpGet(factUrl + "?" + param);
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpGet);
			result = EntityUtils.toString(response.getEntity(),
					"utf-8");
			Log.i(TAG,"resCode = "+ response.getStatusLine().getStatusCode());
		} catch (ClientProtocolException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (IOException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}catch (AndroidRuntimeException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
/**
 * Same GET as get(factUrl, params) but with 5000 ms connect and read timeouts, so a stalled server
 * yields null after about five seconds per phase instead of waiting on default limits.
 */
public static String get_new(String factUrl, LinkedList<BasicNameValuePair> params) {
		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);

		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
			
		String param = URLEncodedUtils.format(params, "UTF-8");
		String result = null;
		try {
			
			HttpGet httpGet = new HttpGet(factUrl + "?" + param);
			
			HttpResponse response = httpClient.execute(httpGet);
			result = EntityUtils.toString(response.getEntity(),
					"utf-8");
			Log.i(TAG,"resCode = "+ response.getStatusLine().getStatusCode());
		} catch (ClientProtocolException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (IOException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}catch (AndroidRuntimeException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
/**
 * Returns only the HTTP status code, for example 200 or 404, or -1 if the request fails or times
 * out after the 5000 ms limits.
 */
public static int get_with_res_code(String factUrl, LinkedList<BasicNameValuePair> params) {
	int resCode = -1;
	HttpParams httpParameters = new BasicHttpParams();

	HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);

	HttpConnectionParams.setSoTimeout(httpParameters, 5000);
	HttpClient httpClient = new DefaultHttpClient(httpParameters);
		
	String param = URLEncodedUtils.format(params, "UTF-8");
	
	try {
		
		HttpGet httpGet = new HttpGet(factUrl + "?" + param);
		
		HttpResponse response = httpClient.execute(httpGet);
		// Reads the body to consume the entity; the text is discarded.
		EntityUtils.toString(response.getEntity(),
				"utf-8");
		resCode = response.getStatusLine().getStatusCode();
		Log.i(TAG,"resCode = "+ response.getStatusLine().getStatusCode());
	} catch (ClientProtocolException e) {
		if(WifiConst.isDebug){
			e.printStackTrace();
		}
	} catch (IOException e) {
		if(WifiConst.isDebug){
			e.printStackTrace();
		}
	}catch (AndroidRuntimeException e) {
		if(WifiConst.isDebug){
			e.printStackTrace();
		}
	} catch (Exception e) {
		if(WifiConst.isDebug){
			e.printStackTrace();
		}
	}
	
	return resCode;
}

	
	/**
	 * GETs url exactly as given, with no query added, and returns the UTF-8 body or null on
	 * failure.
	 */
	public static String getApAuth(String url){
		String result = null;
		try {
			
			HttpGet httpGet = new HttpGet(url);
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpGet);
			result = EntityUtils.toString(response.getEntity(),
					"utf-8");
			Log.i(TAG,"resCode = "+ response.getStatusLine().getStatusCode());
		} catch (ClientProtocolException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (IOException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}catch (AndroidRuntimeException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
		
		return result;
		
	}
	
	/**
	 * Same plain GET as getApAuth: the URL is used unchanged and null means the request failed.
	 */
	public static String accessCGI(String cgiUrl){
		String result = null;
		try {
			
			HttpGet httpGet = new HttpGet(cgiUrl);
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpGet);
			result = EntityUtils.toString(response.getEntity(),
					"utf-8");
			Log.i(TAG,"resCode = "+ response.getStatusLine().getStatusCode());
		} catch (ClientProtocolException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (IOException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}catch (AndroidRuntimeException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
		
		return result;

	}
	
	/**
	 * Joins wsmpUrl and param with no separator, so param must carry its own "?" or "&" and be
	 * encoded by the caller.
	 */
	public static String callWsmp(String wsmpUrl,String param){
		String result = null;
		try {
			
			HttpGet httpGet = new HttpGet(wsmpUrl+param);
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpGet);
			result = EntityUtils.toString(response.getEntity(),
					"utf-8");
			Log.i(TAG,"resCode = "+ response.getStatusLine().getStatusCode());
		} catch (ClientProtocolException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (IOException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}catch (AndroidRuntimeException e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		}
		
		return result;

	}
	/**
	 * Follows redirects with 6000 ms timeouts and returns the URL of the last request made, or
	 * null if anything fails.
	 */
	public static String getRedirectInfo(String factUrl){
		
		
		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);

		HttpConnectionParams.setSoTimeout(httpParameters, 6000);
		
		HttpClient client = new DefaultHttpClient(httpParameters);
		
		long start_time = System.currentTimeMillis();
		
		// The context is filled in by execute with the final target host and request, which is how
		// the post-redirect URL is recovered below.
		HttpContext context = new BasicHttpContext();
		HttpGet get = new HttpGet(factUrl);
	
		int statusCode;
		
		try {
			String mNodeRedirectUrl = null;
			HttpResponse response = client.execute(get, context);
			 statusCode = response.getStatusLine().getStatusCode();
 HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
             HttpUriRequest realRequest =
                 (HttpUriRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
             HttpEntity entity = response.getEntity();
            // URI of the last request after redirects were followed, with its host when relative
            mNodeRedirectUrl = (realRequest.getURI().isAbsolute() ? "" : target.toURI())
                    + realRequest.getURI().toASCIIString();
            // Returning inside try still runs the finally block, so the connection manager is shut
            // down on both success and failure.
            return mNodeRedirectUrl;
		} catch (Exception e) {
			if(WifiConst.isDebug){
				e.printStackTrace();
			}
		} finally {
			client.getConnectionManager().shutdown();
		}
		long end_time = System.currentTimeMillis();
		long use_time = end_time - start_time;
		return null;
		
	}
	
	
		public static void main(String[] args){
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("param1", "Post方法"));
		params.add(new BasicNameValuePair("param2", "第二个参数"));

		LinkedList<BasicNameValuePair> params1 = new LinkedList<BasicNameValuePair>();
		params1.add(new BasicNameValuePair("param1", "中国"));
		params1.add(new BasicNameValuePair("param2", "value2"));
	}
	
}

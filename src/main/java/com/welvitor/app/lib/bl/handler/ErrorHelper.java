/*
 * Builds ErrorInfo records for failed requests and hands records that could not be delivered to
 * ErrorStore. addErrorCode classifies a caught exception by its type and by which streams were
 * already open. createError wraps a platform reply's own flag and reason and also stamps osType
 * and sdkVersion. addPlatBackErrorCode stores a record for later.
 */
package com.welvitor.app.lib.bl.handler;

import com.welvitor.app.lib.bl.ErrorStore;
import com.welvitor.app.lib.data.ErrorInfo;
import com.welvitor.app.lib.util.WifiException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Date;

public class ErrorHelper {

	public static ErrorInfo addErrorCode(Exception e, int errorAction,
			String custCode, InputStream is, OutputStream os) {
		ErrorInfo err = new ErrorInfo();
		err.errorAction = errorAction;
		err.reason = e.getMessage();
		err.createAt = new Date();
		err.custCode = custCode;

		// Worked cases: a SocketTimeoutException before any stream opens gives "810", and one
		// after the output stream was obtained gives "811". A ConnectException gives "802", a
		// WifiException gives "800", and anything else gives "888".
		if (e instanceof SocketTimeoutException) {
			if (is == null && os == null) {
				err.errorCode = "810";
			} else if (os != null) {
				err.errorCode = "811";
			}
		} else if(e instanceof ConnectException){
			err.errorCode = "802";
		} else if(e instanceof WifiException){
			err.errorCode = "800";
		} else {
			err.errorCode = "888";
		}
		return err;
	}
	
	public static ErrorInfo createError(int errorAction,String errorCode, String reason,String custCode){
		ErrorInfo err = new ErrorInfo();
		err.errorAction = errorAction;
		err.reason = reason;
		err.createAt = new Date();
		err.custCode = custCode;
		err.errorCode = errorCode;
		err.osType = "0";
		err.sdkVersion = "NNJC_v1.0.1";
		return err;
		
	}
	
	public static void addPlatBackErrorCode(int errorAction,String errorCode, String reason,String custCode){
		ErrorInfo err = new ErrorInfo();
		err.errorAction = errorAction;
		err.reason = reason;
		err.createAt = new Date();
		err.custCode = custCode;
		err.errorCode = errorCode;
		err.osType = "0";
		err.sdkVersion = "NNJC_v1.0.1";
		ErrorStore.addOne(err);
	}
	
	public static void addPlatBackErrorCode(ErrorInfo err){
		ErrorStore.addOne(err);
	}

}

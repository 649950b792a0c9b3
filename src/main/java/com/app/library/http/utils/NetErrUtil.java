package com.app.library.http.utils;

import com.app.library.http.model.LzyResponse;
import com.lzy.okgo.model.Response;

/*******************************************************************************
* 功能描述: 错误信息解析类
*******************************************************************************/
public class NetErrUtil {
	//连接服务器错误
	private static final String CONNECT_SERVER_ERR = "Failed to connect to";
	private static final String CONNECT_ADDRESS_ERR = "No address associated with hostname";

	public static final String TOAST_SERVER_IS_BUSY = "服务器繁忙,请稍后重试";
	public static final String TOAST_NOT_CONNECTED_TO_NETWORK = "未连接到网络";

	/**
	 * parse:解析错误信息
	 *
	 * @param response 响应
	 * @param <T>      泛型
	 * @return 错误信息
	 **************************************************************************************/
	public static <T> String parse(Response<LzyResponse<T>> response) {
		// Yields null if the response, its exception or the exception message is missing.
		String msg = getExceptionMessage(response);
		// HTTP status is checked first, then message text; 5xx wins over connection failures.
		if (isServerError(response)) {
			//服务器错误
			msg = TOAST_SERVER_IS_BUSY;
		} else if (isServerError(msg)) {
			msg = TOAST_SERVER_IS_BUSY;
		} else if (isNetworkError(msg)) {
			//无法连接到网络
			msg = TOAST_NOT_CONNECTED_TO_NETWORK;
		}
		return msg;
	}


	//获取错误信息
	public static <T> String getExceptionMessage(Response<LzyResponse<T>> response) {
		if (response == null || response.getException() == null) {
			return null;
		}
		return response.getException().getMessage();
	}

	//是否是服务器错误
	public static <T> boolean isServerError(Response<LzyResponse<T>> response) {
		if (response == null || response.getRawResponse() == null) {
			return false;
		}
		okhttp3.Response raw = response.getRawResponse();
		int code = raw.code();
		// Only 500 through 505 count; 506 and above fall through to the message checks.
		return code >= 500 && code <= 505;
	}

	//是否是连不上服务器
	public static boolean isServerError(String msg) {
		// Matches the OkHttp connect-failure text; a null msg does not match.
		return msg != null && msg.contains(CONNECT_SERVER_ERR);
	}

	//未连接到网络
	public static boolean isNetworkError(String msg) {
		// This text comes from a failed DNS lookup, which is taken here as having no network.
		return msg != null && msg.contains(CONNECT_ADDRESS_ERR);
	}

}

/*
 * Carries an integer error code with the exception message, plus static helpers that each throw an
 * instance built from a matching code and message pair in ErrorCode. A caller aborts with one of
 * these fixed errors, then reads getCode() in its catch block to tell the kinds of failure apart.
 */
package com.qualelin.TV.error;

import unnamed.ErrorCode;

/**
 * API的异常错误对象
 */
public class ApiException extends Exception {
	/**
	 * Left at 0 when the no-argument constructor is used, since that constructor sets neither a
	 * code nor a message.
	 */
	private int code;

	public ApiException() {

	}

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}

	/**
	 * Declared void, yet each helper of this kind always throws, so statements after a call to one
	 * are never reached.
	 */
	public static void throwNetworkError() throws ApiException {
		throw new ApiException(ErrorCode.NETWORK_ERROR,
				ErrorCode.NETWORK_ERROR_MSG);
	}

	public static void throwTimeout() throws ApiException {
		throw new ApiException(ErrorCode.TIMEOUT, ErrorCode.TIMEOUT_MSG);
	}

	public static void throwInvalidKey() throws ApiException {
		throw new ApiException(ErrorCode.INVALID_KEY,
				ErrorCode.INVALID_KEY_MSG);
	}

	public static void throwServerError() throws ApiException {
		throw new ApiException(ErrorCode.SERVER_ERROR,
				ErrorCode.SERVER_ERROR_MSG);
	}

	public static void throwParseError() throws ApiException {
		throw new ApiException(ErrorCode.PARSE_ERROR,
				ErrorCode.PARSE_ERROR_MSG);
	}

	public static void throwQuotaExceeded() throws ApiException {
		throw new ApiException(ErrorCode.QUOTA_EXCEEDED,
				ErrorCode.QUOTA_EXCEEDED_MSG);
	}

	public static void throwInvalidArgument() throws ApiException {
		throw new ApiException(ErrorCode.INVALID_ARGUMENT,
				ErrorCode.INVALID_ARGUMENT_MSG);
	}

	public static void throwNotFound() throws ApiException {
		throw new ApiException(ErrorCode.NOT_FOUND, ErrorCode.NOT_FOUND_MSG);
	}

	public static void throwPermissionDenied() throws ApiException {
		throw new ApiException(ErrorCode.PERMISSION_DENIED,
				ErrorCode.PERMISSION_DENIED_MSG);
	}

	/**
	 * 返回错误代码
	 * @return 错误代码
	 */
	public int getCode() {
		return code;
	}

}

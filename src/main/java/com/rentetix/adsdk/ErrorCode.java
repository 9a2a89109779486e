/*
 * Pairs a numeric error code with its message; toString returns only the message, so printing the
 * object shows no code.
 */
package com.rentetix.adsdk;

/**广告错误代码类
 */
public final class ErrorCode {

	/**
	 * Because the class is final, this protected constructor can only be reached from within this
	 * package.
	 */
	protected ErrorCode(int errorCode, String errorString) {
		this.errorCode = errorCode;
		this.errorString = errorString;
	}

	int errorCode;
	/**
	 * 错误对应得错误代码
	 * @return int 错误代码
	 */
	public int getErrorCode() {
		return errorCode;
	}

	protected void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	String errorString;
	/**获取错误信息
	 * @return 错误的详细描述
	 */
	public String getErrorString() {
		return errorString;
	}

	protected void setErrorString(String errorString) {
		this.errorString = errorString;
	}

	public String toString() {
		return errorString;
	}

}

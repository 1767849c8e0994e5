/*
 * Splits an auth result map into four strings that are never null: a null map or a missing key
 * leaves "".
 */
package com.pelranor.sdk.alipay;

import java.util.Map;

/**
 * Alipay's auth answer: resultStatus, memo and result, whose "&"-joined pairs hold result_code
 * and auth_code; removeBrackets strips the quotes around their values.
 */
public class AuthResult {
	private String resultStatus = "";
	private String memo = "";
	private String resultCode = "";
	private String authCode = "";

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		resultStatus = NotNull(rawResult.get("resultStatus"));
		memo = NotNull(rawResult.get("memo"));
		// Example: result "result_code=\"200\"&auth_code=\"abc\"" with removeBrackets gives
		// resultCode 200 and authCode abc; pairs without '=' are skipped, and a repeated key keeps
		// its last value.
		for (String strPair : NotNull(rawResult.get("result")).split("&")) {
			int iPos = strPair.indexOf('=');
			if (iPos < 0) {
				continue;
			}
			String strValue = strPair.substring(iPos + 1);
			// The length check stops a lone quote from counting as both the opening and the
			// closing quote.
			if (removeBrackets && strValue.length() >= 2 && strValue.startsWith("\"") && strValue.endsWith("\"")) {
				strValue = strValue.substring(1, strValue.length() - 1);
			}
			// The key ends at the first '=', so a value may itself contain more '=' characters.
			String strKey = strPair.substring(0, iPos);
			if (strKey.equals("result_code")) {
				resultCode = strValue;
			} else if (strKey.equals("auth_code")) {
				authCode = strValue;
			}
		}
	}

	private static String NotNull(String str) {
		return str == null ? "" : str;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}

/*
 * Splits a result string into resultStatus and result; a null input or a missing part leaves "".
 */
package com.pelranor.sdk.alipay;

/**
 * Alipay's pay answer: resultStatus={...};memo={...};result={...}; the memo is not read.
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Example: "resultStatus={1};result={ok}" splits into "resultStatus={1" and "result={ok}",
		// which is why a trailing '}' is trimmed only when present; the values become 1 and ok.
		for (String strPart : rawResult.split("\\};")) {
			int iPos = strPart.indexOf("={");
			if (iPos < 0) {
				continue;
			}
			String strKey = strPart.substring(0, iPos);
			String strValue = strPart.substring(iPos + 2);
			if (strValue.endsWith("}")) {
				strValue = strValue.substring(0, strValue.length() - 1);
			}
			if (strKey.equals("resultStatus")) {
				resultStatus = strValue;
			} else if (strKey.equals("result")) {
				result = strValue;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}

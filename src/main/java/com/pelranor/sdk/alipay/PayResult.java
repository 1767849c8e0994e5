package com.pelranor.sdk.alipay;

/**
 * Alipay's pay answer: resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";
	private String memo = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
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
			} else if (strKey.equals("memo")) {
				memo = strValue;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}

package com.lornebex.client.pay;

/**
 * Alipay's reply to a payment, "resultStatus={9000};memo={...};result={...}". Status "9000" means
 * paid; memo is the text that tells why not. Both read "" when the reply lacks them.
 */
public class AlipayPayResult {

	private String resultStatus = "";
	private String memo = "";

	public AlipayPayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={")) {
				resultStatus = valueOf(part);
			} else if (part.startsWith("memo={")) {
				memo = valueOf(part);
			}
		}
	}

	/**
	 * The text between the first "={" and the last "}".
	 */
	private static String valueOf(String part) {
		int start = part.indexOf("={") + 2;
		int end = part.lastIndexOf('}');
		return end >= start ? part.substring(start, end) : "";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultMessage() {
		return memo;
	}
}

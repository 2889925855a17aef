package com.dallarel.app.module.pay.ali;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer of Alipay's PayTask.pay: resultStatus={9000};memo={...};result={...}.
 * 9000 is a payment made; 8000 still in progress, 4000 failed, 6001 cancelled by the user.
 */
public class Result {

	private static final String SUCCESS = "9000";
	/** key={value}, up to the next key={ or the end; a value may hold ; and braces. */
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private final String rawResult;
	private String resultStatus;
	private String memo;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parse() {
		if (rawResult == null) {
			return;
		}
		Matcher matcher = FIELD.matcher(rawResult);
		while (matcher.find()) {
			if ("resultStatus".equals(matcher.group(1))) {
				resultStatus = matcher.group(2);
			} else if ("memo".equals(matcher.group(1))) {
				memo = matcher.group(2);
			}
		}
	}

	public boolean isSuccess() {
		return SUCCESS.equals(resultStatus);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	/** The memo that Alipay gives with its status. */
	public String getMessage() {
		return memo;
	}
}

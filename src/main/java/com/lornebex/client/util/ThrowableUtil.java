package com.lornebex.client.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtil {

	/** The stack trace as printStackTrace writes it, causes included. */
	public static String toStackString(Throwable e) {
		StringWriter writer = new StringWriter();
		PrintWriter printer = new PrintWriter(writer);
		e.printStackTrace(printer);
		printer.flush();
		return writer.toString();
	}
}

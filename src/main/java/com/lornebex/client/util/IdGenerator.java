/*
 * Builds ad hoc identifiers from the clock and java.util.Random.
 */
package com.lornebex.client.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class IdGenerator {

	public static String generateTimestampId() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
		// The suffix runs from 100 to 1000098, so the id's length varies by up to four digits.
		return formatter.format(Calendar.getInstance().getTime()) + (new Random().nextInt(999999) + 100);
		
	}
	
	public static String randomString(int length) {
		
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for(int i = 0;i<length;i++) {
			
			switch(random.nextInt(2)) {
			case 0:
				sb.append(random.nextInt(10));
				break;
			default:
				// 97 is 'a', so letters run from a to z; each position is a digit or a letter with
				// even odds.
				sb.append((char)(random.nextInt(26) + 97));

				break;
			}
			
		}
		
		return sb.toString();
		
	}
	
	/**
	 * 返回当期时间的秒数
	 */
	public static String currentTimeSeconds() {
		Date date = new Date();		
		return (int) (date.getTime()/1000) + "";
	}

}

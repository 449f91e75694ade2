/*
 * Splits a creation-time string at index 10: exchangeStringDate keeps the first ten characters and
 * exchangeStringTime keeps the rest. Null strings, or strings of ten characters or fewer, come
 * back unchanged.
 */
package com.ralnolix.cn.ui.uicomponent.pinnedsectionrefreshlistview;

import java.text.ParseException;

public class TimeManagement {


	//截取时间
	public static String exchangeStringTime(String strDate)throws ParseException{
		//截取时间
 		if (strDate!=null && strDate.length()>10){
 			// For a yyyy-MM-dd HH:mm value, the result keeps the separating space in front of the
 			// time.
 			strDate = strDate.substring(10, strDate.length());
 		}
 		
 		return strDate;
		
	}
    /**
     * 截取日期部分
     */
	public static String exchangeStringDate(String strDate)throws ParseException{
 
 		//截取日期
 		if (strDate!=null && strDate.length()>10){
 			strDate = strDate.substring(0, 10);
 		}
 		
 		return strDate;
	}
	
}

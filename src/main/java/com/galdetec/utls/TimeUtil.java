/*
 * Converts between Unix timestamps in seconds and date-time strings in the default time zone,
 * building a new SimpleDateFormat on every call. The formatters take seconds as an int or a
 * numeric String; the String versions return null for null input and let Integer.parseInt throw on
 * non-numeric text. The parsers return seconds, or 0 for null or unparseable text, so 0 doubles as
 * the failure value.
 */
package com.galdetec.utls;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {
	public static String formatTimeSimple(int mdate) {
		// The multiplication is done in long because 2,000,000,000 * 1000 overflows int but fits
		// in long.
		Date date = new Date(mdate * 1000L);
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sfd.format(date);
	}

	public static String formatDateSimple(int mdate) {
		Date date = new Date(mdate * 1000L);
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
		return sfd.format(date);
	}
	public static String formatMDHMSimple(String mdate) {
		String rsDate = null;
		if(mdate!=null){
			// Integer.parseInt limits input to int range, so text above 2147483647 throws
			// NumberFormatException.
			Date date = new Date(Integer.parseInt(mdate) * 1000L);
			SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm");
			rsDate= sfd.format(date);
		}
		return rsDate;
	}

	public static String formatDateSimple(String mdate) {
		String rsDate = null;
		if(mdate!=null){
			Date date = new Date(Integer.parseInt(mdate) * 1000L);
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
			rsDate= sfd.format(date);
		}
		return rsDate;
	}

	public static String formatTimeSimple(String mdate) {
		String rsDate = null;
		if(mdate!=null){
			Date date = new Date(Integer.parseInt(mdate) * 1000L);
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			rsDate= sfd.format(date);
		}
		return rsDate;
	}

	public static  String formatTimeSimple2(String mdate) {
		String rsDate = null;
		if(mdate!=null){
			Date date = new Date(Integer.parseInt(mdate) * 1000L);
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			rsDate= sfd.format(date);
		}
		return rsDate;
	}

	public static long parseDateSimple(String mdate){
		long rsDate = 0;
		
		if(mdate!=null){
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d=sfd.parse(mdate);
			// Dividing by 1000 drops milliseconds, for example 1,500,123 ms gives 1500 seconds.
			rsDate= d.getTime()/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		}
		
		return rsDate;
	}

	public static long parseTimeSimple(String mdate){
		long rsDate = 0;

		if(mdate!=null){
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date d=sfd.parse(mdate);
				rsDate= d.getTime()/1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return rsDate;
	}

	public static long parseTimeSimple2(String mdate){
		long rsDate = 0;

		if(mdate!=null){
			SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date d=sfd.parse(mdate);
				rsDate= d.getTime()/1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return rsDate;
	}

	public static String getCurFormatDate() {
		Date date = new Date();
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sfd.format(date);
	}
	public static long getCurDate() {
		Date date = new Date();
		// Current time in whole seconds, the same unit the formatters above expect.
		return date.getTime()/1000;
	}
	
	/**
	 * Returns today with the given hour and minute and zero seconds; milliseconds keep the current
	 * value because that field is not reset.
	 */
	public static Calendar getTimeCalendar(int hour, final int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		return calendar;
	}
	
}

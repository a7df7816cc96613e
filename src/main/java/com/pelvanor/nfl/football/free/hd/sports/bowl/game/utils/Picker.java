/*
 * Shows a date picker seeded from a slash-separated default date and hands the chosen date back as
 * a formatted string through a callback. showDatePickerDialog parses defDate into a year, a
 * zero-based month and a day, and falls back to today's date if any part fails. It then resolves
 * an optional style name to a resource id via getStyleID and builds the dialog with or without
 * that theme.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.utils;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Picker {
	/**
	 * Receives the picked date already formatted with resultDateFormat, or with the default
	 * pattern.
	 */
	public static interface PickerCallback{
		void done(String date);
	}
	
    public static final void showDatePickerDialog(Context context, String defDate, final String resultDateFormat, final PickerCallback pickerCallback, String style) {
    	OnDateSetListener listener = new OnDateSetListener(){
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar cal = Calendar.getInstance();
				cal.set(year, month, dayOfMonth);
				// The default pattern gives a four-digit year and zero-padded month and day,
				// separated by slashes.
				String s = isNullOrEmpty(resultDateFormat) ? "yyyy/MM/dd" : resultDateFormat;
				pickerCallback.done(DateFormat.format(s,  cal).toString());
			}
        };
		
        // -1 marks a part that has not been parsed yet.
        int _year = -1;
        int _month = -1;
        int _date = -1;
        
        if(!isNullOrEmpty(defDate)){
	        // With fewer than three parts all values stay -1; parts after the third are ignored.
	        String[] arr = defDate.split("\\/");
	        
	        if(arr.length >= 3){
		        // Only exactly two or four digits are accepted, so a two-digit value d becomes
		        // 2000 + d.
		        if(arr[0].matches("^(\\d{4}|\\d{2})$")){
		        	_year = Integer.parseInt(arr[0]);
		        	if(0 <= _year && _year < 100){
		        		_year += 2000;
		        	}
		        }
		        
		        Pattern pattern = Pattern.compile("^\\d{1,2}$");
		        Matcher matcher = pattern.matcher(arr[1]);
		        
		        if (matcher.matches()){
		        	_month = Integer.parseInt(arr[1]);
		        	// The string holds months 1–12 but Calendar and DatePickerDialog use 0–11, so
		        	// "3" becomes 2; 0 or 13 become -1.
		        	if (1 <= _month && _month <= 12) {
		        		_month --;
		        	} else {
			        	_month = -1;
		        	}
		        }
		        
		        matcher = pattern.matcher(arr[2]);
		        if (matcher.matches()){
		        	_date = Integer.parseInt(arr[2]);
		        	// The day is only checked against 1–31, not against the length of the month.
		        	if (1 <= _date && _date <= 31) {
		        	} else {
		        		_date = -1;
		        	}
		        }
	        }
        }
        
        // One bad part discards all three, so a valid year with an invalid month still falls back
        // to today.
        if (_year < 0 || _month < 0 || _date < 0) {
    		Calendar c = Calendar.getInstance();
    		_year = c.get(Calendar.YEAR);
    		_month = c.get(Calendar.MONTH);
    		_date = c.get(Calendar.DAY_OF_MONTH);
        }
        
        int styleID = getStyleID(context, style);
        
        // getIdentifier returns 0 for an unknown style name too, so that case also uses the
        // unthemed constructor.
        if(styleID != 0){
        	DatePickerDialog dialog = new DatePickerDialog(context, styleID, listener, _year, _month, _date);
            dialog.show();
        } else {
        	DatePickerDialog dialog = new DatePickerDialog(context, listener, _year, _month, _date);
            dialog.show();
        }
    }
    
	public static final boolean isNullOrEmpty(String s){
		return s == null || s.length() == 0;
	}
	
	public static final int getStyleID(Context context, String style){
		return isNullOrEmpty(style) ? 0 : context.getResources().getIdentifier(style, "style", context.getPackageName());
	}
}

package com.example.plusble.constants;

import java.util.Calendar;

public class DataTime {

    /**
     * Returns today as 1 for Monday through 7 for Sunday, for example Tuesday gives 2.
     */
    public static int getWeek(){
    	 int week;
    	Calendar c = Calendar.getInstance();

    	// Calendar numbers Sunday as 1, so it becomes 7 and every other day shifts down by one.
    	if(c.get(Calendar.DAY_OF_WEEK) == 1){
    		week = 7;
    	}else {
    		week = (c.get(Calendar.DAY_OF_WEEK))-1;
		}

		return week;
    }
    
    public static int getHour(){
    	int hour;
    	Calendar c = Calendar.getInstance();
    	hour = c.get(Calendar.HOUR_OF_DAY);
    	return hour;
    }
    
    public static int getMin(){
    	int min;
    	Calendar c = Calendar.getInstance();
    	min = c.get(Calendar.MINUTE);
    	return min;
    }
    public static int getSec(){
    	int sec;
    	Calendar c = Calendar.getInstance();
    	sec = c.get(Calendar.SECOND);
    	return sec;
    }
}

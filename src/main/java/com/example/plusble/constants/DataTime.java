/*
 * Reads the current day of week, hour, minute and second from the device clock. Each call builds
 * its own Calendar, so values from separate calls can come from different moments.
 */
package com.example.plusble.constants;

import java.util.Calendar;

public class DataTime {

    public static int getWeek(){
    	 int week;
    	Calendar c = Calendar.getInstance();

    	// Calendar counts Sunday as 1 through Saturday as 7, and this remaps it to Monday 1
    	// through Sunday 7: Sunday gives 7 and Tuesday (3) gives 2.
    	if(c.get(Calendar.DAY_OF_WEEK) == 1){
    		week = 7;
    	}else {
    		week = (c.get(Calendar.DAY_OF_WEEK))-1;
		}

		return week;
    }
    
    public static int getHour(){
    	Calendar c = Calendar.getInstance();
    	return c.get(Calendar.HOUR_OF_DAY);
    }
    
    public static int getMin(){
    	Calendar c = Calendar.getInstance();
    	return c.get(Calendar.MINUTE);
    }
    public static int getSec(){
    	Calendar c = Calendar.getInstance();
    	return c.get(Calendar.SECOND);
    }
}

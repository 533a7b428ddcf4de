/*
 * Holds a calendar date as year, 1-based month and day. It converts to and from java.util.Date
 * through the default Calendar, compares field by field, and prints or parses a form joined by
 * "-".
 */
package com.renrirex.iplat4j.base.utils;

import java.util.Calendar;
import java.util.Date;

public class Day
{
    
    
    private static String SEPARATOR = "-";
    
    int year;
    
    int month;
    
    int day;
    
    public static Day getCurrentDay()
    {
        Calendar cal = Calendar.getInstance();
        
        return new Day(cal.getTime());
    }
    
    public Day(int ayear, int amonth, int aday)
    {
        this.year = ayear;
        this.month = amonth;
        this.day = aday;
    }

    public Day(Date date)
    {
        
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        
        this.year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added; a date in March gives month 3.
        this.month = cal.get(Calendar.MONTH) + 1;
        this.day = cal.get(Calendar.DAY_OF_MONTH);
    }
    
    public int getYear()
    {
        return this.year;
    }
    
    public int getMonth()
    {
        return this.month;
    }
    
    public int getDay()
    {
        return this.day;
    }
    
    public Date toDate()
    {
        Calendar cal = Calendar.getInstance();
        
        // Month is turned back to 0-based for Calendar; hour, minute, second and millisecond keep
        // the current moment's values from getInstance, because only the year, month and day are
        // set.
        cal.set(this.year,this.month - 1, this.day);
        
        return cal.getTime();
    }

    
    /**
     * Orders by year, then month, then day, and returns only -1, 0 or 1; for example, equal years
     * with months 3 and 4 give -1 whatever the days are.
     */
    public int compareTo(Day aday)
    {
        if(this.year == aday.getYear())
        {
            if(this.month == aday.getMonth())
            {
                if(this.day == aday.getDay())
                    return 0;
                return (this.day > aday.getDay())?1:-1;
            }
            return (this.month > aday.getMonth())?1:-1;
        }
        return (this.year > aday.getYear())?1:-1;
    }

    /**
     * Two Days are equal when year, month and day all match; hashCode is overridden to agree.
     */
    public boolean equals(Object obj)
    {
        if(!(obj instanceof Day))
            return false;
        
        Day another = (Day)obj;
        
        if(this.year == another.getYear() 
                && this.month == another.getMonth() && this.day == another.getDay())
            return true;
            
        return false;
    }

    public int hashCode(){
        return (year * 31 + month) * 31 + day;
    }
    
    public String toString(){
        // Fields are printed without zero padding, so month 3 and day 7 appear as 3 and 7, and
        // parse reads this same form back.
        return this.year + SEPARATOR + this.month + SEPARATOR + this.day;
    }

    public static Day parse(String date){
        try{
            String[] tmp = date.split(SEPARATOR);
            int year = Integer.parseInt(tmp[0]);
            int month = Integer.parseInt(tmp[1]);
            int day = Integer.parseInt(tmp[2]);
            
            return new Day(year, month, day);
        }catch(Exception ex){
            // Any split or number failure, including fewer than three parts or a null string,
            // becomes IllegalArgumentException naming the input.
            throw new java.lang.IllegalArgumentException("[" + date + "] is not a valid date string!");
        }
    }
}

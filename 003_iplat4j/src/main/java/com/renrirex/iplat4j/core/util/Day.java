package com.renrirex.iplat4j.core.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Day的实例保存某一天的年、月、日值，即不包括时、分、秒、毫秒
 * 获取今天的实例：
 *      Day today = Day.getCurrentDay();
 *   将EiBlock中一条记录，它的“logday”字段值转化为Day对象，得到：
 *      Day logDay = Day.parse( eiBlock.getStr(0, "logday") );
 *   将Day转化为java.util.Date，得到：
 * <pre>
 *      Date dt1 = logDay.toDate();
 * </pre>
 *   比较Day的之间的先后关系，使用compareTo方法。
 *   注意，Day类不提供修改年、月、日值的方法。
 */

public class Day {
    /**
     * Shared by toString and parse, so the two stay compatible: "2024-3-5" parses back to the same
     * Day.
     */
    private static String SEPARATOR = "-";

    /**  记录年份 */
    int year;
    /**  记录月份 */
    int month;
    /**  记录日期 */
    int day;

    /**
     * <pre>
     *      功能: 构造函数
     * </pre>
     * 
     * @param year
     *          年份
     * @param month
     *          月份（1-12），仅限于这个范围值
     * @param day
     *          日期（1-31），仅限于这个范围值
     */
    public Day(int year, int month, int day) {
        // Values are stored without checking, so month 13 or day 0 is kept as given; toDate would
        // then roll over leniently.
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * <pre>
     *      功能: 构造函数
     * </pre>
     * 
     * @param date
     *          Java日期时间类实例
     */
    public Day(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        year = cal.get(Calendar.YEAR);
        // Calendar months count from zero, so one is added to store 1 to 12.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * <pre>
     *      功能: 获取当天
     * </pre>
     * 
     * @return
     *          生成当天的实例
     */
    public static Day getCurrentDay() {
        Calendar cal = Calendar.getInstance();
        return new Day(cal.getTime());
    }

    /**
     * <pre>
     *      功能: 获取年份
     * </pre>
     * 
     * @return
     *          年份
     */
    public int getYear() {
        return year;
    }

    /**
     * <pre>
     *      功能: 获取月份
     * </pre>
     * 
     * @return
     *          月份
     */
    public int getMonth() {
        return month;
    }

    /**
     * <pre>
     *      功能: 获取日期
     * </pre>
     * 
     * @return
     *          日期
     */
    public int getDay() {
        return day;
    }

    /**
     * <pre>
     *      功能: 将日期转化为Java日期时间类
     * </pre>
     * 
     * @return
     *          Java的Date对象，年月日为本实例的值，时间部分取调用时的当前时刻
     */
    public Date toDate() {
        // Only year, month and day are set, so the hour, minute, second and millisecond come from
        // the current time; two calls give different Dates for the same Day.
        Calendar cal = Calendar.getInstance();
        // 日期和时间关键字：
        //     Calendar.YEAR         - year
        //     Calendar.MONTH        - month - 1
        //     Calendar.DAY_OF_MONTH - day of month
        //     Calendar.HOUR_OF_DAY  - hour of day
        //     Calendar.MINUTE       - minute within hour
        //     Calendar.SECOND       - second within minute
        //     Calendar.MILLISECOND  - millisecond within second
        cal.set(year, month - 1, day);
        return cal.getTime();
    }

    /**
     * <pre>
     *      功能: 比较日期大小
     * </pre>
     * 
     * @param other
     *          另外一个日期
     * @return
     *          如果相同返回0，如果本日期小于other返回-1，本日期大于other返回1
     */
    public int compareTo(Day other) {
        // Fields are compared from most to least significant, so 2023-12-31 is earlier than
        // 2024-1-1.
        if (this.year == other.getYear()) {
            if (this.month == other.getMonth()) {
                if (this.day == other.getDay()) {
                    return 0;
                } else {
                    return this.day > other.getDay() ? 1 : -1;
                }
            } else {
                return this.month > other.getMonth() ? 1 : -1;
            }
        } else {
            return this.year > other.getYear() ? 1 : -1;
        }
    }

    /**
     * Two Days are equal when year, month and day all match; hashCode is overridden to agree.
     */
    public boolean equals(Object obj) {
        if( !(obj instanceof Day) ) {
        	return false;
        }
        Day another = (Day) obj;
        return this.year  == another.getYear()
            && this.month == another.getMonth()
            && this.day   == another.getDay();
    }

    @Override
    public int hashCode() {
        return (year * 31 + month) * 31 + day;
    }

    /**
     * <pre>
     *      功能: 以字符串的形式表述日期
     * </pre>
     * 
     * @return
     *          字符串表述形式（年-月-日，不补零）
     */
    @Override
    public String toString() {
        return year + SEPARATOR + month + SEPARATOR + day;
    }

    public static Day parse(String date) {
    	try {
    		// Extra parts after the third are ignored; fewer than three throws
    		// ArrayIndexOutOfBoundsException, and a null input throws NullPointerException,
    		// neither of which is wrapped.
    		String[] tmp = date.split(SEPARATOR);
    		int year = Integer.parseInt(tmp[0]);
    		int month = Integer.parseInt(tmp[1]);
    		int day = Integer.parseInt(tmp[2]);
    		return new Day(year, month, day);
    	} catch(NumberFormatException ex) {
    		// Only number parsing errors become IllegalArgumentException; ranges are not checked,
    		// so "2024-13-40" is accepted.
    		throw new IllegalArgumentException("[" + date + "] is not a valid date string!");
    	}
    }
}

package com.renrirex.iplat4j.ed.md;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holiday and week calculations over dates, offered both as formatted strings and as Date values.
 */
public interface InterHolidayUtil {

	/**
	 * 根据日期判断所属的周
	 * @param dateTime
	 * @return
	 */
	public String CalculationWeek(String dateTime);

	/**
	 * 根据日期判断周末时间
	 * @param date
	 * @return
	 */
	public String getWeekEnd(String date);

	/**
	 * 依据开始时间加天数得到结束时间
	 * @param dateTime
	 * @param day
	 * @return
	 */
	public String getEndDate(String dateTime, int day);

	/**
	 * 返回日期1和日期2之间相隔的天数。注意日期放的位置。
	 * @param dateTime1
	 * @param dateTime2
	 * @return
	 */
	public int getDays_daysBetween(String dateTime1, String dateTime2);

	/**
	 * 返回日期1和日期2之间相隔的工作天数。注意日期放的位置。
	 * @param dateTime1
	 * @param dateTime2
	 * @return
	 */
	public int getHoliDays_daysBetween(String dateTime1, String dateTime2);

	/**
	 * 根据当前的日期判断周六周日是否为节假日
	 * @param date
	 * @return
	 * @throws Exception
	 */
	public Map<String, Boolean> getWeekIsHolidayByWeekend(String date) throws Exception;

	/**
	 * 依据结束时间减天数得到开始时间
	 * @param day
	 * @param dateTime
	 * @return
	 */
	public String getStartDate(int day, String dateTime);

	/**
	 * Date overloads mirror the String methods above; unlike them they declare Exception, so
	 * callers must handle or propagate it.
	 */
	public Date CalculationWeek(Date date) throws Exception;

	public Date getWeekEnd(Date date) throws Exception;

	public Date getEndDate(Date date, int day) throws Exception;

	public int getDays_daysBetween(Date dateTime1, Date dateTime2) throws Exception;

	public int getHoliDays_daysBetween(Date dateTime1, Date dateTime2) throws Exception;

	public Map<String, Boolean> getWeekIsHolidayByWeekend(Date date) throws Exception;

	public Date getStartDate(int day, Date date) throws Exception;
	
	/**
	 * Returns a list of strings for the weekend of the week containing the given date.
	 */
	public List<String> getDayOfWeekEnd(String date);
}

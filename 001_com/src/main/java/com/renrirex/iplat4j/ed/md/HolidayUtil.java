/*
 * Computes working-day calendars from yyyyMMdd date strings, using holiday flags read through
 * EDMD30 queries on the Spring dao bean, where "1" means holiday. Weekday and week-end arithmetic
 * is done locally with Calendar. getEndDate and getStartDate walk forward or backward one day at a
 * time and call judgeHoliday for each day. The Date overloads format to a string, delegate to the
 * string version and parse any date result back.
 */
package com.renrirex.iplat4j.ed.md;

import com.renrirex.iplat4j.common.ed.domain.Tedmd30;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.util.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HolidayUtil implements InterHolidayUtil {
	/**
	 * Looks the dao bean up from the Spring context on every call instead of holding a reference.
	 */
	private static Dao getDao() {
	    return (Dao) SpringApplicationContext.getBean("dao");
	}
		/**
		 * 根据日期计算星期
		 * @param date（yyyyMMdd）
		 * @return 星期（周一至周日对应数字 0 至 6）
		 */
		@Override
	    public String CalculationWeek(String date){
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");//格式化日期
			//实例化一个日历
			Calendar calendar = GregorianCalendar.getInstance();
			try {
				// On a parse failure the error is printed and the calendar keeps the current time,
				// so today's weekday is returned.
				calendar.setTime(sdf.parse(date));
			} catch (ParseException e) {
				System.out.println(e);
			}
			int y=calendar.get(Calendar.YEAR);//获取年份 
			int m=calendar.get(Calendar.MONTH)+1;//获取月份 
			int d=calendar.get(Calendar.DATE);//获取日 
			 //1、2月按上一年的13、14月计算
		    if(m==1) 
		    { 
		        m+=12; 
		        y--; 
		    } 
		    if(m==2) 
		    { 
		        m+=12; 
		        y--; 
		    } 
		    // y/4 - y/100 + y/400 adds the leap days up to year y; because January and February
		    // were moved to the prior year, the current year's leap day counts only from March on.
		    int week=(d+2*m+3*(m+1)/5+y+y/4-y/100+y/400)%7;
		    String weekstr="";
		    switch (week) {
				case 0:
					weekstr="0";
					break;
				case 1:
					weekstr="1";
					break;
				case 2:
					weekstr="2";	
					break;
				case 3:
					weekstr="3";	
					break;
				case 4:
					weekstr="4";	
					break;
				case 5:
					weekstr="5";	
					break;
				case 6:
					weekstr="6";	
					break;
				default:
					break;
			}
			return weekstr;
		}
		/**
		 * 根据日期返回其所在周（周一至周日）的周日
		 * @param date（yyyyMMdd）
		 * @return 所在周的周日 yyyyMMdd
		 */
		@Override
	    public  String getWeekEnd(String date){
			// "6" is Sunday and is returned as is; any other weekday goes to getSunday and then
			// seven days forward.
			String judge=CalculationWeek( date);
			String nextDay=date;
			if(!"6".equals(judge) ){
				//当前日期不是周日
				String sunday=getSunday(date);
				nextDay=getBeforeAfterDate(sunday,7);
			}
			return nextDay;
			}
		//获得当前日期的上个星期日
		  public String getSunday(String date) {
		  SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		  Date d = null;
		  try {
		   d = format.parse(date);
		  } catch (Exception e) {
		   e.printStackTrace();
		  }
		  Calendar cal = Calendar.getInstance();
		  cal.setTime(d);
		  // DAY_OF_WEEK 1 is Sunday, and setting it moves the date within its current Calendar
		  // week. When the default locale's week starts on Sunday, this is the Sunday on or before
		  // the date, so getWeekEnd's +7 lands on the following Sunday.
		  cal.set(Calendar.DAY_OF_WEEK, 1);
		  return format.format(cal.getTime());
		  }
		
		   public String getBeforeAfterDate(String datestr, int day) {
		    final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		    Date olddate = null;
		    try {
		     // Strict parsing makes an impossible date such as month 13 fail, which surfaces as a
		     // RuntimeException.
		     df.setLenient(false);
		     olddate = new Date(df.parse(datestr).getTime());
		    } catch (ParseException e) {
		     throw new RuntimeException("日期转换错误");
		    }
		    Calendar cal = new GregorianCalendar();
		    cal.setTime(olddate);
		 
		    int Year = cal.get(Calendar.YEAR);
		    int Month = cal.get(Calendar.MONTH);
		    int Day = cal.get(Calendar.DAY_OF_MONTH);
		    // The new day-of-month may overflow or go below 1; the lenient Calendar carries it
		    // into the neighbouring month, e.g. day 28 plus 7 in a 31-day month becomes day 4 of
		    // the next month.
		    int NewDay =Day + day;
		    cal.set(Calendar.YEAR, Year);
		    cal.set(Calendar.MONTH, Month);
		    cal.set(Calendar.DAY_OF_MONTH, NewDay);
		    return df.format(cal.getTime());
		   }
		/**
		 * 
		* <br>------------------------------------------------
		* <br> description    : 根据开始时间和天数计算结束日期   结束日期包含在算入工作天数非节假日。
		* <br> @param startDate 开始日期
		* <br> @param workDay   开始日期 + 工作（非节假日）天数  结束日期包含在算入工作天数非节假日。
		* <br> @return String
		* <br>------------------------------------------------
		 */
		@Override
		public String getEndDate(String startDate, int workDay){
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");//格式化日期			
			//实例化一个日历
			Calendar cal =Calendar.getInstance(); 
			try {
				cal.setTime(sdf.parse(startDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The start date counts as the first working day and is not checked against holidays,
			// so a workDay of 1 or less returns it unchanged. Example: workDay 3 with no holidays
			// advances two days; if one of those two days is a holiday, workDay becomes 4 and a
			// third day is added.
			for(int i=0;i<workDay-1;i++){
				// Adding to DAY_OF_MONTH relies on Calendar leniency to roll over month and year
				// ends.
				cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)+1);
				String date = sdf.format(cal.getTime());
				// Each holiday found extends the loop by one.
				if(judgeHoliday(date)){
					workDay++;//遇到节假日过一天 顺延
				}
			}
			System.out.println("结束日期"+sdf.format(cal.getTime()));
			return sdf.format(cal.getTime());
		}
		/**
		 * 
		* <br>------------------------------------------------
		* <br> description    : 判断节假日
		* <br> @param StringDate
		* <br> @return Boolean true：节假日  false：非节假日
		* <br>------------------------------------------------
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public Boolean judgeHoliday(String StringDate){
			Map<String,String> map = new HashMap<String,String>();
			map.put("dateStr", StringDate);
			// A date with no row, or with a flag other than "1", counts as a working day.
			List<Tedmd30> list = getDao().query("EDMD30.holidayCount",map);
			if(list.size()>0&&"1".equals(list.get(0).getHolidayFlag())){
				return true;
			}
			return false;
		}
		@Override
		public  int getDays_daysBetween(String startDate,String endDate){
			//总天数
			int betweenDays = 0;
			//节假日个数
			int holidays= 0;
			//非节假日个数
			int days = 0;
			try {
				// Working days are calendar days minus holidays, e.g. 10 days apart with a holiday
				// count of 3 gives 7; a parse failure is printed and the result is 0.
				betweenDays = daysBetween(startDate,endDate);
				holidays= getHoliDays_daysBetween(startDate,endDate);
				days = betweenDays-holidays;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return days;
		}
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public int getHoliDays_daysBetween(String startDate, String endDate) {
			int day = 0;
			Map<String,String> map = new HashMap<String,String>();
			map.put("startDate",startDate);
			map.put("endDate", endDate);
			map.put("holidayFlag","1");
			List list = getDao().query("EDMD30.betweenDays",map);
			if (list.size() > 0) {
				// Only the first row is read; its text is parsed as the holiday count, and no row
				// gives 0.
				day = Integer.parseInt(list.get(0).toString());
			}
			return day;
		}
		public int daysBetween(String s_date, String e_date) throws ParseException {			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(s_date));
			long time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(e_date));
			long time2 = cal.getTimeInMillis();
			// Whole days between the two midnights with the end excluded: consecutive dates give
			// 1, the same date gives 0, and an end before the start gives a negative count.
			long between_days = (time2-time1)/(1000*3600*24);
			return Integer.parseInt(String.valueOf(between_days));
		}
		@Override
		public TreeMap<String, Boolean> getWeekIsHolidayByWeekend(String weekend) throws Exception{
			try{
				// The input is normalised to the Sunday ending its week; addDay with -6 is then
				// applied to a copy, so endDate itself is not altered.
				weekend=getWeekEnd(weekend);
				Date endDate=DateUtil.convertStringToDate("yyyyMMdd", weekend);
				Date startDate=new Date(endDate.getTime());
				DateUtil.addDay(startDate, -6);
				Map<String,String> map = new HashMap<String,String>();
				map.put("startDate",DateUtil.dateToString(startDate, "YYYYMMDD"));
				map.put("endDate", DateUtil.dateToString( endDate, "YYYYMMDD"));
			    List<Tedmd30> list = getDao().query("EDMD30.queryDetail",map);
			    TreeMap<String,Boolean> weekMap=new TreeMap<>();
			    // Table rows set each day's flag; the TreeMap keeps the fixed-width date keys in
			    // chronological order.
			    for(Tedmd30 tedmd30:list){
			    	weekMap.put(tedmd30.getDateStr(), "1".equals(tedmd30.getHolidayFlag()));
			    }
			    // Days without a row default to false; the loop stops before endDate, so the
			    // Sunday appears only if the query returned it. Any exception is printed and the
			    // method returns null.
			    for(Date i=new Date(startDate.getTime());i.before(endDate);i=DateUtil.addDay(i, 1)){
			    	if(weekMap.get(DateUtil.dateToString(i, "YYYYMMDD"))==null)
			    	     weekMap.put(DateUtil.dateToString(i, "YYYYMMDD"),false);
			    }
			    return weekMap;
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		@Override
		public String getStartDate(int workDay, String endDate) {
			try{
				Date theEndDate=DateUtil.convertStringToDate("yyyyMMdd",endDate);
		        // Counts backward from endDate, which counts too if it is not a holiday; i rises
		        // only on working days, so holidays are skipped without using up workDay. The
		        // final +1 undoes the step taken after the last counted day. Example: with workDay
		        // 2, endDate a working day and the day before it a holiday, the result is two days
		        // before endDate.
		        for(int i=0;i<workDay;){
		        	String date=DateUtil.dateToString(theEndDate, "YYYYMMDD");
		        	if(!judgeHoliday(date))
		        	  i++;
		        	DateUtil.addDay(theEndDate, -1);
		        }
		        DateUtil.addDay(theEndDate, 1);
		        return DateUtil.dateToString(theEndDate, "YYYYMMDD");	
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		@Override
		public Date CalculationWeek(Date date) throws Exception {
			return DateUtil.stringToDate(CalculationWeek(DateUtil.dateToString(date,"YYYYMMDD")), "yyyyMMdd");
		}
		@Override
		public Date getWeekEnd(Date date) throws Exception {
			return DateUtil.stringToDate(getWeekEnd(DateUtil.dateToString(date,"YYYYMMDD")), "yyyyMMdd");
		}
		@Override
		public Date getEndDate(Date startDate, int workDay) throws Exception {
			return DateUtil.stringToDate(getEndDate(DateUtil.dateToString(startDate,"YYYYMMDD"),workDay), "yyyyMMdd");
		}
		@Override
		public int getDays_daysBetween(Date startDate, Date endDate) throws Exception{
			return getDays_daysBetween(DateUtil.dateToString(startDate,"YYYYMMDD"),DateUtil.dateToString(endDate,"YYYYMMDD"));
		}
		@Override
		public int getHoliDays_daysBetween(Date startDate, Date endDate) throws Exception {
			return getHoliDays_daysBetween(DateUtil.dateToString(startDate,"YYYYMMDD"),DateUtil.dateToString(endDate,"YYYYMMDD"));
		}
		@Override
		public TreeMap<String, Boolean> getWeekIsHolidayByWeekend(Date weekend) throws Exception {
			return getWeekIsHolidayByWeekend(DateUtil.dateToString(weekend,"YYYYMMDD"));
		}
		@Override
		public Date getStartDate(int workDay, Date endDate) throws Exception {
			return DateUtil.stringToDate(getStartDate(workDay,  DateUtil.dateToString(endDate,"YYYYMMDD")), "yyyyMMdd");
	
		}
		@Override
		public List<String> getDayOfWeekEnd(String y) {
			 SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			 Date start = null;
			 // Starts at the first day of year y and walks every day of that year, collecting
			 // Saturdays (DAY_OF_WEEK 7) and Sundays (1) as yyyyMMdd strings in date order.
			 String y_m_d = y+"01"+"01";
				try {
					start = df.parse(y_m_d);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar c = Calendar.getInstance();
			    c.setTime(start);
			    int year = c.get(Calendar.YEAR);
				List<String> days= new ArrayList<String>();
				while(c.get(Calendar.YEAR)==year){
					if(c.get(Calendar.DAY_OF_WEEK)==7||c.get(Calendar.DAY_OF_WEEK)==1){
						days.add(df.format(c.getTime()));
					}
					c.add(Calendar.DAY_OF_YEAR, 1);
				}
			return days;
		}
}

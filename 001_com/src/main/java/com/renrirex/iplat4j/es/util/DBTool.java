/*
 * Runs ad hoc SQL through the namedSqlDao bean, which the constructor fetches once and every
 * instance method uses. Statements are assembled as strings: values are quoted after escape
 * doubles single quotes, while table names, column names and where clauses are inserted as given.
 * The lookup methods read only the first row returned, and most of them catch failures and return
 * an empty string. It also builds sequential ids with a fixed-width numeric suffix and converts
 * between pipe-separated strings and vectors.
 */
package com.renrirex.iplat4j.es.util;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class DBTool {
	NamedSqlDao sqlDao = null;
	
	public DBTool() {
		sqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
		
		System.out.println("=============================================TestDBTool1================================================================");
	}

	// 转义单引号，避免拼接SQL时被截断或注入
	private static String escape(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 用途：直接判断某表中是否有相关记录，没有记录时返回true
	 * 只适合每个字段与相应值相连的情况
	 */
	public boolean valueExist(String tableName,Hashtable hashRecord){		    		
		Enumeration enu = hashRecord.keys();		
		String strEachCol = null;
		String strEachVal = null;	
		// 1=1 lets every condition start with AND; with an empty hashRecord the query has no
		// conditions, so the result is true only when the table has no rows.
		String sql = "SELECT * FROM " + tableName + " WHERE 1=1 ";
		while(enu.hasMoreElements()){
			strEachCol = (String)enu.nextElement();
			strEachVal = (String)hashRecord.get(strEachCol);
			sql += " AND " + strEachCol + " = '" + escape(strEachVal) + "' ";
		}
		if(sqlDao.queryForList(sql).size() == 0)
			return true;
		else
			return false;
	}
	
	
	/*
	 * 返回dual表的公式字段
	 * */
	public String getDualValue(String strSelCol, String strColumn) throws Exception {
		String sql = "";
		String returnStr = "";
		try{
			sql = "select "+strSelCol+" from dual ";
			// Any failure, such as no row or a null value, is rethrown as a single Exception
			// carrying the original message.
			List<Map> result = sqlDao.queryForList(sql);
			Map map = result.get(0);
			returnStr = map.get(strSelCol).toString();
			return returnStr;
		}catch(Exception e){
			throw new Exception("获取DUAL数据库公式字段失败;"+e.getMessage());
		}
	}
	
	/*
	 * 直接通过表名,单个关键字列,列名
	 * 返回字串。没有则为空
	 * */
	public String getColumnValue(String strTable, String strKeyColumn, String strKeyValue, String strColumn) throws Exception {
		String sql = "";
		String returnStr = "";
		try{
			sql = "select "+strColumn+" from "+strTable+" where " + strKeyColumn+" ='"+escape(strKeyValue)+"' ";
			// With no matching row, get(0) throws, the exception is swallowed and the method
			// returns ""; a null column value ends the same way, and only an empty row map gives
			// null.
			List<Map> result = sqlDao.queryForList(sql);
			Map map = result.get(0);
			if(map.isEmpty()){
				return null;
			}
			returnStr = map.get(strColumn).toString();
		}catch(Exception e){
		}
		return returnStr;
	}
	
	/*
	 * 直接通过表名,单个关键字列,列名及别名
	 * 返回字串。没有则为空
	 * */
	public String getColumnValue(String strTable, String strKeyColumn, String strKeyValue, String strColumn,String strAsColumn) throws Exception {
		String sql = "";
		String returnStr = "";
		try{
			sql = "select "+strColumn+" as "+strAsColumn+" from "+strTable+" where " + strKeyColumn+" ='"+escape(strKeyValue)+"' ";
			// Same outcomes as the four-argument version: "" for no row or a null value, and null
			// for an empty row map.
			List<Map> result = sqlDao.queryForList(sql);
			Map map = result.get(0);
			if(map.isEmpty()){
				return null;
			}
			returnStr = map.get(strAsColumn).toString();
		}catch(Exception e){
		}
		return returnStr;
	}
	
	
	/*
	 * 在指定表中指取定条件值的别的各列(值为Hashtable);
	 * 返回各列值的Hashtable。没有记录，返回null;
	 * */
	public Hashtable getColumnValue(String tableName,Hashtable hashRecord,Vector vecColumn) throws Exception {
		Enumeration enu = hashRecord.keys();		
		String strEachCol = null;
		String strEachVal = null;
		Hashtable returnHT = null;
		
		// vecColumn must hold at least one column; get(0) runs outside the try, so an empty vector
		// throws to the caller.
		String sql = "SELECT "+vecColumn.get(0);
		for(int i=1;i<vecColumn.size();i++){
			sql += " , "+vecColumn.get(i);
		}
		
		sql += " FROM " + tableName + " WHERE 1=1 ";
		while(enu.hasMoreElements()){
			strEachCol = (String)enu.nextElement();
			strEachVal = (String)hashRecord.get(strEachCol);
			sql += " AND " + strEachCol + " = '" + escape(strEachVal) + "' ";
		}
		try{
		  List<Map> result = sqlDao.queryForList(sql);
		  Map map = result.get(0);
		 
		  if(map.isEmpty()){
			  // No matching row makes get(0) throw, which is caught, so the method returns null
			  // rather than an empty table.
			  return returnHT;
		  }
		  returnHT = new Hashtable();
			for(int i=0;i<vecColumn.size();i++){
				returnHT.put(vecColumn.get(i), map.get(vecColumn.get(i)).toString());
			}
		}catch(Exception e){
		}
		 return returnHT;
	}
	
	/**
	 * 用途：更新表某字段的值,用Hashtable存储表名,字段名(key),值(value)
	 * 特点：可以同时update表多个字段
	 */
	public void updateColumnValue(String tableName,Hashtable hashRecord,String strWhere){
		Enumeration enu = hashRecord.keys();
		String strEachCol = null;
		String strEachVal = null;
		String sql = "UPDATE " + tableName + " SET "; 
		while(enu.hasMoreElements()){
			strEachCol = (String)enu.nextElement();
			strEachVal = (String)hashRecord.get(strEachCol);
			sql += strEachCol + " = '" + escape(strEachVal) + "',";
		}
		// Drops the trailing comma left by the loop; strWhere is used as written and must be a
		// complete condition, such as ID = '5'.
		sql = sql.substring(0,sql.length()-1);
		sql += " WHERE " + strWhere;
		sqlDao.executeSql(sql);
	}

	/*
	 * 直接用表名指取条件取字段值
	 * 返回公式字段
	 * */
	public String getColumnValue(String strTable, String strWhere, String strColumn) throws Exception {
		String sql = "";
		String returnStr = "";
		try{
			// strWhere is a complete condition as written; outcomes match the other getColumnValue
			// overloads.
			sql = "select "+strColumn+" from "+strTable+" where "+strWhere;
			List<Map> result = sqlDao.queryForList(sql);
			Map map = result.get(0);
			if(map.isEmpty()){
				return null;
			}
			returnStr = map.get(strColumn).toString();
		}catch(Exception e){
		}
		return returnStr;		
	}

    public  String getAsColumnValue(String strTable,String strWhere,String strColumn,String strAsCol) throws Exception
    {
        String sql = "";
        String returnStr = "";
        try{
            // Quoting the alias keeps its exact case in the result column name, which is then
            // looked up with strAsCol; a null value or any failure returns "", and an empty row
            // map returns null.
            sql = "select "+strColumn+" as \""+strAsCol+"\" from "+strTable+" where "+strWhere;
            System.out.println("=========TestDBTool2========\n"+sql);
            List<Map> result = sqlDao.queryForList(sql);
            System.out.println("=========result.size========"+result.size()+"#"+strAsCol+"#");
            for(Map map:result){
                for(Iterator it =map.keySet().iterator();it.hasNext();){
                    System.out.println("#"+it.next()+"#");
                }
            }
            Map map = result.get(0);
            if(map==null || map.isEmpty()){
                return null;
            }


            if(map.get(strAsCol)!=null){
                returnStr = map.get(strAsCol).toString();
            }
            System.out.println("=========TestDBTool3========"+returnStr);
        }catch(Exception e){
            System.out.println("=========TestDBTool4 [Exception]========");
            e.printStackTrace();
        }
        return returnStr;
    }
    
    
//根据规则构造下一票据号.
	public String getBillId(String CapLetter, String strTable, String strIdCol, 
			int nFlowLen, String nFlag){
		String Id = CapLetter;		
		// Characters 2-3, 4-5 and 6-7 of the MyStr time string become the year, month and day
		// parts, so the string needs at least eight characters.
		String yearmonth = MyStr.TheTime(2);
		String year = yearmonth.substring(2, 4);		
		String month = yearmonth.substring(4, 6);	
		String date = yearmonth.substring(6,8);
		int nFrontLen = CapLetter.length();
		// Flag "1" adds yyMM and flag "2" adds yyMMdd to the prefix; any other flag leaves only
		// CapLetter. nFrontLen tracks the prefix length so the suffix can be cut from the current
		// maximum id.
		if("1".equalsIgnoreCase(nFlag)){
			Id += year+month;
			nFrontLen += 4;
		}else if("2".equalsIgnoreCase(nFlag)){
			Id += year+month+date;
			nFrontLen += 6;
		}
		String sql = "SELECT MAX( "+strIdCol+" ) AS A FROM " + strTable +" WHERE " +strIdCol+" LIKE '" + escape(Id) + "%'";
        try{
			List<Map> result = sqlDao.queryForList(sql);
			Map map = result.get(0);
			Object maxId = map.get("A");
			// For example, prefix BL plus six date digits gives nFrontLen 8; a current maximum of
			// that prefix plus 0041 leaves seq 0041, which becomes 42 and, with nFlowLen 4, the
			// suffix 0042.
			String seq = maxId == null ? "" : maxId.toString();//得到最大流号
			int idflow = 0;
			if(!seq.equals("")){
				seq = seq.substring(nFrontLen,seq.length());
			}
			
			idflow = MyStr.intOf(seq);
			// When the current maximum suffix is already all nines (9999 for nFlowLen 4), or any
			// step fails, "0" is returned instead of an id.
			if(idflow == (int) Math.pow(10, nFlowLen) -1){
				return "0";
			}
			
			idflow = idflow + 1;
			Id += getFlowId(idflow, nFlowLen);
		}catch(Exception e){
			return "0";     //error
		}
		return Id;
	}
	
	//返回传入日期（yyyyMMDD）名后缀流号
	public String getBillId(String CapLetter, String strTable, String strIdCol, 
			int nFlowLen,String strDate, String nFlag){
		String Id = CapLetter;		
		// Same as the other getBillId, but the date parts come from strDate, read as yyyyMMdd.
		String yearmonth = strDate;
		String year = yearmonth.substring(2, 4);		
		String month = yearmonth.substring(4, 6);	
		String date = yearmonth.substring(6,8);
		int nFrontLen = CapLetter.length();
		if("1".equalsIgnoreCase(nFlag)){
			Id += year+month;
			nFrontLen += 4;
		}else if("2".equalsIgnoreCase(nFlag)){
			Id += year+month+date;
			nFrontLen += 6;
		}
		String sql = "SELECT MAX( "+strIdCol+" ) AS A FROM " + strTable +" WHERE " +strIdCol+" LIKE '" + escape(Id) + "%'";
        try{
			List<Map> result = sqlDao.queryForList(sql);
			Map map = result.get(0);
			Object maxId = map.get("A");
			String seq = maxId == null ? "" : maxId.toString();//得到最大流号
			int idflow = 0;
			if(!seq.equals("")){
				seq = seq.substring(nFrontLen,seq.length());
			}
			
			idflow = MyStr.intOf(seq);
			if(idflow == (int) Math.pow(10, nFlowLen) -1){
				return "0";
			}
			
			idflow = idflow + 1;
			Id += getFlowId(idflow, nFlowLen);
		}catch(Exception e){
			return "0";     //error
		}
		return Id;
	}
	
	
	
	/**
	 * 用途：由带流水号的ID得到下一ID
	 * 注意：该ID必须保证规则性
	 * 返回：下一ID，流号用尽时返回"0"
	 */
	public String getIncreId(String strOriginalId,int nFlowNum){
		// For example AB0041 with nFlowNum 4 gives prefix AB and 41, then 42 and AB0042; the check
		// runs after the increment, so an input ending 9998 already yields "0".
		int nEnd = strOriginalId.length();
		int nFront = nEnd - nFlowNum;//后面流号起始位置
		String strSeq = strOriginalId.substring(nFront);
		int idflow = MyStr.intOf(strSeq);
		idflow += 1;
	
		if(idflow == (int) Math.pow(10, nFlowNum) -1)
			return "0";
		//构造ID
		String strIncreId = strOriginalId.substring(0,nFront);			
		strIncreId += getFlowId(idflow,nFlowNum);
	
		return strIncreId;
	}
	
	
	
	//返回连续的数字后缀.
	public String getFlowId(int nId, int nBit){
		// Adds 10^nBit to nId and drops the leading 1 to zero-pad: nId 7 and nBit 4 give 10007,
		// then 0007.
		double nBu = Math.pow(10, (double)nBit);		
		double nIdLen = nBu + nId;
		return new BigDecimal(nIdLen).toPlainString().substring(1, nBit+1);
	}
	
	//将分割编号串编成向量
	public Vector<String> split(String ss){
		// StringTokenizer skips empty tokens, so a||b yields two elements, a and b.
		StringTokenizer tokens= new StringTokenizer(ss, "|");
		
        Vector<String> v = new Vector<String>();      //先定义一个Vector 准备保存用户取出来的数据
        while(tokens.hasMoreTokens()){
            v.addElement(tokens.nextToken());
        }
        return v;
	}
	
	//将向量用分割符连成编号串
	public String integrate(Vector v){
		// Joins with | and no trailing separator; an empty vector gives "".
		String s = new String();
		for(int i=0; i<v.size(); i++){
			if(i < v.size()-1){
				s += v.get(i)+"|";
			}else
				s += v.get(i);
		}
		return s;
	}
}

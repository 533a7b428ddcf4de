/*
 * Registers a new imported employee. query pre-fills the next employee code, built as "L" plus
 * five digits. insert first checks that the ID card number is unused, then addRecord writes the
 * employee row and an audit row in tesh0. Every failure ends in the EiInfo with status -1 and a
 * message instead of an exception.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tesh0;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.EhrEmpImportInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceES95 extends ServiceEPBase {
	/**
	 * Keys address fields in row 0 of the inqu_status block of the EiInfo.
	 */
	private static final String EMP_CODE		 = "inqu_status-0-empCode";
	private static final String EMP_NAME		 = "inqu_status-0-empName";
	private static final String IDCARD_NO    = "inqu_status-0-idcardNo";

	/**
	 * 初始化界面。
	 *
	 * @param info 查询信息
	 * @return EiInfo
	 *
	 */
	public EiInfo initLoad(EiInfo info) {
		return query(info);
	}

	/**
	 * 生成新增前的初始化信息（新用户ID）<br/>
	 *
	 * @param info 查询信息
	 * @return EiInfo 返回新增前初始化信息
	 */
	public EiInfo query(EiInfo info) {

		info.setMsgByKey("ep.2001",new String[] {String.valueOf(UserSession.getLoginName())});
		// Proposes the next code now, so the form shows it before the user submits.
		info.set(EMP_CODE, generUserId());
		return info;
	}


	/**
	 * 新增：校验身份证号码唯一性后插入用户记录<br/>
	 *
	 * @param info 查询信息，包括全部字段
	 * @return EiInfo 新增成功返回"创建用户[...]成功!"，否则返回错误信息
	 */
	public EiInfo insert(EiInfo info){
			try{
			// 首先进行唯一性校验
				Map map = new HashMap();
				map.put("idcardNo", (String)info.get(IDCARD_NO));
				if(!isInsertLegality(map)){
						info.setMsg("请输入唯一的身份证号码!");
						info.setStatus(-1);
						return info;
				}
				// addRecord wraps any failure in a PlatException, whose message the catch below
				// copies into the reply.
				addRecord(info);    
			}catch(Exception ee){
				info.setMsg(ee.getMessage());
				info.setStatus(-1);
				return info;
			}
      info.setMsg("创建用户["+info.get(EMP_CODE)+":"+info.get(EMP_NAME)+"]成功!");
			return info;
	}

	private void addRecord(EiInfo info){
			try{
			    EhrEmpImportInfo emp       = new EhrEmpImportInfo();
			    emp.setEmpCode((String)info.get(EMP_CODE));
			    emp.setEmpName((String)info.get(EMP_NAME));	    
			    // An empty ID card number is stored as a single space, not an empty string.
			    emp.setIdcardNo(((String)info.get(IDCARD_NO)).equals("")?" ":(String)info.get(IDCARD_NO));
			    dao.insert("ESUserImportInfo.insert",emp.toMap());
			    
			    Tesh0 tesh0    = new Tesh0();
          tesh0.setUserId(emp.getEmpCode());
          tesh0.setRecCreator(String.valueOf(UserSession.getLoginName()));
          SimpleDateFormat   rec_time=new SimpleDateFormat("yyyyMMddHHmmss");
          // The audit row records the creator's login name and the creation time in yyyyMMddHHmmss
          // form, with an action text naming the new code and name.
          tesh0.setRecCreateTime(rec_time.format(new Date()));
          tesh0.setAuthActionDesc("新增用户["+emp.getEmpCode()+":"+emp.getEmpName()+"]");
          dao.insert("tesh0.insert",tesh0);
			}catch(Exception e){
			    throw new PlatException(I18nMessages.getText("ef.CreateUserFailed","创建用户失败!") + e.getMessage());
			}
	}
	
  /**
   * Takes the first value from ES93.nextPK, drops its first character, adds one and zero-pads the
   * result to at least five digits. Example: "L00041" gives 41 + 1 = 42 and returns "L00042". An
   * empty result or any parse failure yields "L00001".
   */
  private String generUserId(){
      List	list = dao.query("ES93.nextPK", new HashMap());
      if (list.size() == 0)
          return "L00001";
      else
          try {
              String id = (String) list.get(0);
                  id = id.substring(1);
              DecimalFormat format1 = new DecimalFormat("00000");
              return "L" + format1.format(Integer.parseInt(id) + 1);
      } catch (Exception e) {
          e.printStackTrace();
          return "L00001";
      }
  }
  
  /**
   * A blank ID card number always passes. Otherwise the count query's first value, read as a
   * String, must be 0.
   */
  private boolean isInsertLegality(Map param){
      String idcardNo = param.get("idcardNo").toString();
      if(idcardNo.trim().equals(""))
          return true;
      List list = dao.query("ES93.countUserIdIdcardNo", param);
      int num = Integer.parseInt((String) list.get(0));
      if (num == 0)
          return true;
      else          
          return false;
  }
  
}

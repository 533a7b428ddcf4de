/*
 * Saves a visitor message after checking a submitted code against the one in the session. The
 * method fills a Tecmm01 from request fields, inserts it via ECMM01.insert and reports the result
 * on the EiInfo it was given.
 */
package com.renrirex.iplat4j.ec.mm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecmm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;

import org.apache.commons.lang.StringUtils;

public class ServiceECMM01 extends ServiceEPBase {
	private static final Logger logger = LoggerFactory.getLogger(ServiceECMM01.class);	
	// 保存留言
	public EiInfo saveMessage(EiInfo inInfo) {
		// If this is null, the equals check below fails and the message is rejected.
		String authCode = (String) UserSession.getInSessionProperty("authCode");
		String messageId = ECUtil.generateId("TECMM01");
		if(messageId == null){
			inInfo.setMsg("生成id时出错，不能正常增加栏目！");
			inInfo.setStatus(-1);
		}else{
			// Left-pads with zeros to 16 characters, for example "123" becomes "0000000000000123".
			messageId = StringUtils.leftPad(messageId, 16, "0");
		}
		String code = inInfo.getString("code").toString();	
		if(!code.equals(authCode)){
			inInfo.setMsg("验证码不匹配!");
		}else{
			Tecmm01 tecmm01 = new Tecmm01();
			tecmm01.setMsgId(messageId);
			// Blank or missing fields are stored as a single space.
			tecmm01.setFullName(StringUtils.isBlank(inInfo.getString("userName"))?" ":inInfo.getString("userName"));
			tecmm01.setTel(StringUtils.isBlank(inInfo.getString("phoneNo"))?" ":inInfo.getString("phoneNo"));
			tecmm01.setCompany(StringUtils.isBlank(inInfo.getString("workUnit"))?" ":inInfo.getString("workUnit"));
			tecmm01.setPost(StringUtils.isBlank(inInfo.getString("jobTitle"))?" ":inInfo.getString("jobTitle"));
			tecmm01.setEmail(StringUtils.isBlank(inInfo.getString("email"))?" ":inInfo.getString("email"));
			tecmm01.setMessage(StringUtils.isBlank(inInfo.getString("message"))?" ":inInfo.getString("message"));
			tecmm01.setMsgType(StringUtils.isBlank(inInfo.getString("typeId"))?" ":inInfo.getString("typeId"));
			tecmm01.setHandleStatus("00");
			tecmm01.setTime(DateUtils.curDateTimeStr14());
			try{
				dao.insert("ECMM01.insert", tecmm01);
				// The flag is T or F after an insert attempt and is not set when the code
				// mismatches.
				inInfo.set("flag", "T");
				inInfo.setMsg("留言成功!");
			}catch(Exception e){
				e.printStackTrace();				
				inInfo.set("flag", "F");				
				inInfo.setMsg("留言失败!");
			}
		}
		return inInfo;
	}
}

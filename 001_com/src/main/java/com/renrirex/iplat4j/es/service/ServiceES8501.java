/*
 * Manages delegation of job authorizations between users as numbered levels, where level 0 is a
 * user's own hold on a job and each grant adds one level. Every change goes through the ES8501 DAO
 * statements, is copied into the TES8501H1 history table by log, and is mirrored in the platform
 * userset membership. grant and the public revoke both check the caller's own hold on the job
 * first, then rebuild the slave tree block through subQuery. initLoad seeds a level-0 record for
 * the login user's current job when none is found.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.domain.ES8501;
import com.renrirex.iplat4j.es.domain.ES8501H1;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.BizLogWriter;
import com.renrirex.iplat4j.es.util.MyStr;
import com.renrirex.iplat4j.es.util.RecordUtils;
import com.renrirex.iplat4j.es.util.UserUtil;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServiceES8501 extends ServiceEPBase{
	/**
	 * Block ids shared with the page: inqu_status holds query conditions, operate holds the row
	 * being granted or revoked, result lists the jobs, and slave holds the authorized-user tree.
	 */
	private final String INQU_STATUS_BLOCK_ID = "inqu_status";
	private final String OPERATE_BLOCK_ID = "operate";
	private final String RESULT_BLOCK_ID = "result";
	private final String SLAVE_BLOCK_ID = "slave";

	/**
	 * 初始化查询，及初始化授权关系
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		//岗位块初始化
		outInfo.addBlock(new EiBlock(this.RESULT_BLOCK_ID));

		//获取初始原属岗位
		Map m = new HashMap();
		m.put("userId", UserUtil.getLoginName());
		String originalJob = "";
		try{
			// Any failure here, including an empty result from get(0), leaves originalJob as an
			// empty string.
			Map ret = (Map)this.dao.query("ES8501.getOriginalJob", m).get(0);
			originalJob = ret.get("jobId").toString();
		}catch(Exception ex){}

		//初始查询条件
		outInfo.setCell(this.INQU_STATUS_BLOCK_ID, 0, "currentJob", UserUtil.getJobId());
		outInfo.setCell(this.INQU_STATUS_BLOCK_ID, 0, "userId", UserUtil.getLoginName());
		outInfo.setCell(this.INQU_STATUS_BLOCK_ID, 0, "originalJob", originalJob);

		outInfo = query(outInfo);

		// The first query decides whether seeding is needed, and the second query after the insert
		// makes the new level-0 row appear in the result block.
		if(outInfo.getBlock(this.RESULT_BLOCK_ID).getRowCount() == 0){ //若库中无授权数据，则为当前岗位写入0级授权
			try{
				ES8501 authRecord = new ES8501();
				authRecord.setUserId(UserUtil.getLoginName());
				authRecord.setJobId(UserUtil.getJobId());
				authRecord.setInternalCode(UUID.randomUUID().toString());
				authRecord.setAuthLevel("0");
				authRecord.setExpireDate("");
				RecordUtils.setCommField(authRecord, "I", "");
				this.dao.insert("ES8501.insert", authRecord);
				this.log(authRecord, "I");
			}catch(Exception ex){}
		}

		//刷新岗位列表
		outInfo = query(outInfo);
		outInfo.addBlock(new EiBlock(this.SLAVE_BLOCK_ID));	//授权树显示块
		outInfo.addBlock(new EiBlock("hisv"));				//管理历史查询块

		return outInfo;
	}

	/**
	 * 主表查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		ES8501 bean = new ES8501();
		inInfo.setMethodParam(MethodParamConstants.sqlName,
				"ES8501.getAurhrizableJobs");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);

		EiInfo outInfo = super.query(inInfo,true);
		// A message already on the input wins over the default. For example, the second query in
		// initLoad receives the first query's output, so its message is carried forward.
		if(!"".equals(inInfo.getMsg())){
			outInfo.setStatus(inInfo.getStatus());
			outInfo.setMsg(inInfo.getMsg());
		}
		else
			outInfo.setMsg("刷新成功！");
		return outInfo;
	}

	/**
	 * 获取树
	 */
	public EiInfo subQuery(EiInfo inInfo) {
		ES8501 bean = new ES8501();

		// The tree SQL reads its condition from inqu_status, so the top-level jobId attribute is
		// copied into row 0 of that block.
		inInfo.addBlock(this.INQU_STATUS_BLOCK_ID);
		inInfo.setCell(this.INQU_STATUS_BLOCK_ID, 0, "jobId",inInfo.get("jobId"));

		inInfo.setMethodParam(MethodParamConstants.sqlName,
				"ES8501.getAuthrizedUserTree");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, this.SLAVE_BLOCK_ID);
		inInfo = super.query(inInfo,true);

		inInfo.setMsg("获取岗位【" + inInfo.get("jobId") + "】已授权用户成功！");
		inInfo.setStatus(1);
		return inInfo;
	}

	/**
	 * 获取目标用户姓名
	 */
	public EiInfo getTargetUser(EiInfo inInfo){

		try{
			// Any exception, such as a missing targetUser attribute making toString throw, only
			// sets status -1 and adds no message.
			ESUser u = UserUtil.getUserInfoByLoginId(inInfo.get("targetUser").toString());
			inInfo.set("targetUser", u.getDisplayName());
			inInfo.setStatus(1);
			inInfo.setMsg("获取授权目标姓名成功");
		}catch(Exception ex){
			inInfo.setStatus(-1);
		}

		return inInfo;
	}

	/**
	 * 回收已过期的授权
	 */
	public EiInfo revokeInTime(EiInfo inInfo){
		try{
			Map parmMap = new HashMap();
			parmMap.put("curDate", DateUtils.curDateStr10());

			// Each expired row is passed to the private revoke, which selects the concrete records
			// to delete with getRevokeData.
			List<Map> lim = this.dao.query("ES8501.getExpireDataForRevoke", parmMap);
			for(Map m : lim)
				revoke(m);
		}catch(Exception e){
			inInfo.setStatus(-1);
			inInfo.setMsg("回收失败，原因是"+e.getMessage());
			return inInfo;
		}
		inInfo.setMsg("回收成功！");
		return inInfo;
	}

	/**
	 * 回收
	 */
	public EiInfo revoke(EiInfo inInfo) {
		Map m = inInfo.getRow(this.OPERATE_BLOCK_ID, 0);

		//判断当前用户是否在比该授权更低的层级持有该岗位
		Map holder = new HashMap(m);
		holder.put("revoker", UserUtil.getLoginName());
		if(this.dao.query("ES8501.isJobHeldAbove", holder).size() == 0){
			inInfo.setStatus(-1);
			inInfo.setMsg("您未在用户【"+m.get("userId")+"】之上的层级持有岗位【"+m.get("jobId")+"】，不能回收！");
			return inInfo;
		}
		revoke(m);
		// subQuery reads the top-level jobId attribute, so the caller must supply it for the tree
		// to reload.
		inInfo = subQuery(inInfo);
		inInfo.setMsg("回收成功");
		return inInfo;
	}

	private void log(ES8501 authRecord, String operateFlag){
		ES8501H1 historyRecord = new ES8501H1();
		historyRecord.fromMap(authRecord.toMap());
		historyRecord.setInternalCode(UUID.randomUUID().toString());
		historyRecord.setOperateFlag(operateFlag);
		String loginName = "System";
		// Names longer than 10 characters, or a failing lookup, are recorded as System.
		try{loginName = UserUtil.getLoginName().length()>10?"System":UserUtil.getLoginName();}catch(Exception ex){}
		historyRecord.setOperateUser(loginName);
		historyRecord.setOperateTime(MyStr.TheTime(5));
		RecordUtils.setCommField(historyRecord, operateFlag, (FrameworkInfo.getPlatSchema()+".TES8501H1"));
		this.dao.insert("ES8501H1.insert", historyRecord);
	}

	/**
	 * For each row returned, the record is deleted and logged with flag D, and the user is removed
	 * from the job's userset. This keeps the table and the membership in step.
	 */
	private void revoke(Map parmMap){
		List<Map> revokeList = this.dao.query("ES8501.getRevokeData", parmMap);
		for(Map m : revokeList){
			ES8501 authRecord = new ES8501();
			authRecord.fromMap(m);
			this.dao.delete("ES8501.delete", authRecord);
			this.log(authRecord, "D");

			IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
			usm.removeMember(m.get("jobId").toString(),m.get("userId").toString());
		}
	}
	/**
	 * 授权
	 */
	public EiInfo grant(EiInfo inInfo){
		Map m = inInfo.getRow(this.OPERATE_BLOCK_ID, 0);

		//判断当前用户是否在该层级持有该岗位
		Map holder = new HashMap(m);
		// userId is replaced by the login name so that isJobHeld checks the granting user, while m
		// still carries the operate row for the later checks.
		holder.put("userId", UserUtil.getLoginName());
		if(this.dao.query("ES8501.isJobHeld", holder).size() == 0){
			inInfo.setStatus(-1);
			inInfo.setMsg("您未在层级"+m.get("currentLevel")+"持有岗位【"+m.get("jobId")+"】，不能授权！");
			return inInfo;
		}
		//获取该岗位已存在授权关系
		List<Map> authCheck = this.dao.query("ES8501.isAuthLevelCorrect", m);
		if(authCheck.size() != 0){
			Map user = authCheck.get(0);
			inInfo.set("userId", user.get("userId"));
			inInfo.set("userCname", user.get("userCname"));
			inInfo.setStatus(-1);
			inInfo.setMsg("【"+m.get("jobId")+"】下一层级已授权给用户【"+user.get("userId")+"/"+user.get("userCname")+"】");
			return inInfo;
		}
		//判断目标用户岗位是否正确
		authCheck = this.dao.query("ES8501.isTargetUserJobCorrect", m);
		//原属岗位多于1
		if(authCheck.size() > 1){
			inInfo.setMsg("授权目标用户"+inInfo.getCellStr(this.OPERATE_BLOCK_ID, 0, "targetUser")+"具有多个原属岗位，请联络系统管理员纠正！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		//无原属岗位
		if(authCheck.size() < 1){
			inInfo.setMsg("授权目标用户"+inInfo.getCellStr(this.OPERATE_BLOCK_ID, 0, "targetUser")+"无原属岗位，请先赋予原属岗位！");
			inInfo.setStatus(-1);
			return inInfo;
		}

		// For example, currentLevel "2" gives a new record at level 3. A non-numeric value throws
		// NumberFormatException.
		int authLevel = Integer.parseInt(inInfo.getCellStr(this.OPERATE_BLOCK_ID, 0, "currentLevel"))+1;
		ES8501 authRecord = new ES8501();
		// fromMap copies jobId, expireDate and the other operate fields. Only userId, internal
		// code and level are overwritten.
		authRecord.fromMap(m);
		authRecord.setUserId(inInfo.getCellStr(this.OPERATE_BLOCK_ID, 0, "targetUser"));
		authRecord.setInternalCode(UUID.randomUUID().toString());
		authRecord.setAuthLevel(authLevel+"");

		RecordUtils.setCommField(authRecord, "I", "");
		this.dao.insert("ES8501.insert", authRecord);
		this.log(authRecord, "I");

		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		usm.addMember(authRecord.getJobId(), authRecord.getUserId());

		//补充目标用户原属岗位0级授权，已存在时记日志
		try{
			Map targetUserOriginJob = authCheck.get(0);

			authRecord.setUserId(targetUserOriginJob.get("userId").toString());
			authRecord.setJobId(targetUserOriginJob.get("jobId").toString());
			authRecord.setAuthLevel("0");
			authRecord.setExpireDate("");
			authRecord.setInternalCode(UUID.randomUUID().toString());
			RecordUtils.setCommField(authRecord, "I", "");
			this.dao.insert("ES8501.insert", authRecord);
			this.log(authRecord, "I");
		}catch(Exception ex){
			BizLogWriter.log("QN14授权失败", "已存在岗位["+authRecord.getJobId()+"]0级授权");
		}

		//当前层级为0时，补充当前用户在该岗位的0级授权
		if("0".equals(inInfo.getCellStr(this.OPERATE_BLOCK_ID, 0, "currentLevel"))){
			try{

				authRecord.setUserId(UserUtil.getLoginName());
				authRecord.setAuthLevel("0");
				authRecord.setJobId(inInfo.getCellStr(this.OPERATE_BLOCK_ID, 0, "jobId"));
				authRecord.setInternalCode(UUID.randomUUID().toString());
				authRecord.setExpireDate("");
				RecordUtils.setCommField(authRecord, "I", "");
				this.dao.insert("ES8501.insert", authRecord);
				this.log(authRecord, "I");
			}catch(Exception ex){
				BizLogWriter.log("QN14授权失败", "已存在岗位["+authRecord.getJobId()+"]0级授权");
			}
		}


		inInfo = subQuery(inInfo);
		inInfo.setMsg("授权成功");
		return inInfo;
	}



	public EiInfo queryHistory(EiInfo inInfo) {
		// The filter comes from row 0 of the history block, and results go into hisv.
		Map param = inInfo.getBlock("history").getRow(0);
		inInfo.addBlock("hisv");


		List<ES8501H1> historyList = this.dao.query("ES8501H1.queryHistory", param);

		//设置返回参数

		inInfo.getBlock("hisv").setBlockMeta(new ES8501H1().eiMetadata);
		//添加额外字段
		inInfo.getBlock("hisv").getBlockMeta().addMeta(new EiColumn("operateUserCName"));
		inInfo.getBlock("hisv").getBlockMeta().addMeta(new EiColumn("userCName"));
		inInfo.getBlock("hisv").setRows(historyList);
		inInfo.setStatus(1);
		inInfo.setMsg("岗位【" + param.get("jobId") + "】代理履历查询成功");
		return inInfo;
	}
}

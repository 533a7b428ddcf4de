/*
 * Maintains a service group definition that is stored in three tables: EDBL00 holds the group
 * header, EDBL03 holds its nodes and EDBL04 holds each node's attributes. Insert walks the rows of
 * the "result" block. A root row is first checked against the module name, against existing groups
 * and for duplicate node keys, and then a header row is written; after that every row and its
 * attribute block are inserted. Update and delete first look up the group's creator and stop if
 * the caller is not permitted; update then deletes and reinserts the whole group. Query puts each
 * node's attributes in its own block and writes that block's name into the node's blockName, which
 * insert later uses to find the attributes.
 */
package com.renrirex.iplat4j.ed.bl.service;

import com.renrirex.iplat4j.common.ed.domain.Tedbl00;
import com.renrirex.iplat4j.common.ed.domain.Tedbl03;
import com.renrirex.iplat4j.common.ed.domain.Tedbl04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.EDUtils;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.PlatUtils;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceEDBL03 extends ServiceEPBase {

	@Override
	public EiInfo insert(EiInfo in){
		//判断用户是否登录超时
		if (PlatUtils.isSessionExpired()) {
			return PlatUtils.needLoginInfo();
		}
		// Failure returns do not use this object; any rows inserted earlier in the loop have
		// already been sent to the dao when a later row fails.
		EiInfo out = new EiInfo();
		EiBlock resultBlock = in.getBlock("result");
		if(resultBlock != null)
		{
			List nodes = resultBlock.getRows();
			if(nodes.size() > 0)
			{
				for(int i=0; i<nodes.size();i++)
				{
					Map to_insert = (Map)nodes.get(i);
					if(to_insert != null)
					{
						// Every row must carry parentSeqNo, because equals is called on it; a row
						// whose parentSeqNo is "0" is treated as the group root.
						EDUtils.injectRecordInfo(to_insert, String.valueOf(UserSession.getLoginName()));
						//如果是根节点的插入
						if(to_insert.get("parentSeqNo").equals("0"))
						{
							//服务组标识必须以模块标识为开头且长度为模块标识长度加2
							if(!isNameCorrect(in.get("Module").toString(), to_insert.get("serviceEname").toString()))
							{
								// Example: module "ED" accepts "ED01", but rejects "ED1" (too
								// short) and "EX01" (wrong prefix).
								return ReturnFailEiInfo("服务组标识必须以模块标识开头加上两位编号，请重新命名!");
							}
							//加个查询进行存在性判断
							//防止新建不符合主键的数据重复提交
							if(isServiceGroupDesignerExsited(to_insert.get("serviceEname").toString()))
							{
								// Any existing EDBL00 row with this serviceEname blocks the
								// insert; update gets past this because deleteAll removes the
								// EDBL00 row first.
								return ReturnFailEiInfo("当前服务组已经存在，请重新命名!");
							}
							// The duplicate check covers the whole result block, not just the root
							// row, so one clash anywhere rejects the entire save.
							if(!isValidationLegeal(resultBlock)){
								return ReturnFailEiInfo("配置字段标识同名...");
							}
								
							//保存时插入到后台维护表
							Map serviceAttr = new HashMap<String,Object>();
							// The header row is built from the request's Module value, the root's
							// serviceEname and, below, the root's DisplayName attribute.
							serviceAttr.put("moduleEname", in.get("Module"));
							serviceAttr.put("serviceEname", to_insert.get("serviceEname"));
							
							// The root's attribute block is found through its blockName and must
							// exist here. If several rows are DisplayName, the last one's
							// eiAttrValue becomes serviceCname; if none is, serviceCname stays
							// unset.
							EiBlock serviceAttrBlock = in.getBlock((String)to_insert.get("blockName"));
							for(int j=0; j < serviceAttrBlock.getRowCount(); j++)
							{
								String attrKey = (String)serviceAttrBlock.getRow(j).get("eiAttrName");
								if(attrKey.equals("DisplayName"))
								{
									serviceAttr.put("serviceCname", serviceAttrBlock.getRow(j).get("eiAttrValue"));
								}
							}
	
							Tedbl00 bean = new Tedbl00();
							bean.fromMap(serviceAttr);
							this.dao.insert("EDBL00.insert", bean);
						}
						// Every row, root or not, goes into EDBL03, and then each row of its
						// attribute block goes into EDBL04; a missing attribute block is skipped
						// by insertAttr.
						Tedbl03 bean = new Tedbl03();
						bean.fromMap(to_insert);
						this.dao.insert("EDBL03.insert", bean);
						EiBlock block = in.getBlock((String)to_insert.get("blockName"));
						insertAttr(block, "EDBL04.insert", new Tedbl04());
					}
				}
			}
		}
		// Status 1 is also returned when the result block is absent or empty and nothing was
		// inserted.
		EiInfoUtil.setInsertSuccessMsg(out);
		out.setStatus(1);
		return out;
	}

	/**
	 * Compares every pair of rows. Two rows clash when serviceEname, trimmed eiName, eiType and
	 * parentSeqNo are all equal. For example, eiName "id" and "id " with the same type and parent
	 * return false.
	 */
	private boolean isValidationLegeal(EiBlock block) {
		List ls = block.getRows();
		int len = ls.size();
		for (int i = 0; i < len; i++) {
			Map d = (Map)ls.get(i);
			for (int j = i+1; j < len; j++) {
				Map k = (Map)ls.get(j);
				if (d.get("serviceEname").equals(k.get("serviceEname")) && d.get("eiName").toString().trim().equals(k.get("eiName").toString().trim()) &&
						d.get("eiType").equals(k.get("eiType")) && d.get("parentSeqNo").equals(k.get("parentSeqNo")) ) {
					return false;
				}				
			}
		}
		
		return true;
	}

	/**
	 * 校验服务组标识必须按照要求命名，即"模块标识"+"2位编号"的格式
	 * @param moduleName
	 * @param serviceName
	 * @return
	 */
	private boolean isNameCorrect(String moduleName, String serviceName) {
		if(!serviceName.startsWith(moduleName)){
			return false;
		}else if(serviceName.length()==moduleName.length()+2){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public EiInfo update(EiInfo in){
		//判断用户是否登录超时
		if (PlatUtils.isSessionExpired()) {
			return PlatUtils.needLoginInfo();
		}
		//查询创建者，只允许创建者进行编辑操作
				String recCreator="";
				// With no result block the map stays empty and recCreator stays "", and that empty
				// value is what the permission check receives.
				Map recUserInfoMap=new HashMap();
				EiBlock b = in.getBlock("result");
				if(b != null){
					// Only the first row identifies the group whose creator is checked.
					Map tbd=b.getRow(0);
					Map queryMap=new HashMap();
					queryMap.put("type","G");
					queryMap.put("serviceEname", (String)tbd.get("serviceEname"));
					recUserInfoMap= EDUtils.getRecUserInfo(queryMap, dao);
					if(recUserInfoMap==null){
						return ReturnFailEiInfo("服务组"+tbd.get("serviceEname")+"不存在，无法保存");
					}
					recCreator=((String)recUserInfoMap.get("recCreator")).trim();
				}
				if(!PlatUtils.isOperationPermitted(recCreator))
				{
					return ReturnFailEiInfo("您不是此服务组的创建者，不能对其进行编辑操作");
				}		
		//先删除所有
		//插入所有
		//每次保存都是全部保存
		EiInfo del_in = in;
		// del_in is the same object as in, so this entry is set on the request itself; deleteAll
		// is passed false directly and does not read it.
		del_in.set("containService", false);
		// Update is a full replace: EDBL00/03/04 rows are deleted, then everything is inserted
		// again. The deleteAll result is overwritten; a failed insert's status below zero makes the
		// dispatch (SoaInvokerTransactionProxy) roll the delete back.
		EiInfo outInfo = deleteAll(del_in,false);
		// insert repeats the root checks; the existence check passes now because the header row
		// was just deleted.
		outInfo = insert(in);
		//更新创建人 创建时间相关信息不变，修改人，修改时间是当前的操作人和时间。
		Map updateMap=new HashMap();
		updateMap.put("serviceEname", ((Map)in.getBlock("result").getRows().get(0)).get("serviceEname"));
		updateMap.put("recCreator", recUserInfoMap.get("recCreator"));
		updateMap.put("recCreateTime", recUserInfoMap.get("recCreateTime"));
		updateMap.put("recRevisor", UserSession.getLoginName());
		updateMap.put("recReviseTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		dao.update("EDBL03.updateCreatorUpdaterInfo", updateMap);
		
		// A failure info returned by insert is passed back unchanged, without the update message.
		if(outInfo.getStatus()==1){
			EiInfoUtil.setUpdateSuccessMsg(outInfo,false);
		}
		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo in){
		//判断用户是否登录超时
		if (PlatUtils.isSessionExpired()) {
			return PlatUtils.needLoginInfo();
		}
		//查询创建者，只允许创建者进行删除操作
		String recCreator="";
		Map recUserInfoMap=new HashMap();
		EiBlock b = in.getBlock("result");
		if(b != null){
			Map tbd=b.getRow(0);
			Map queryMap=new HashMap();
			queryMap.put("type","G");
			queryMap.put("serviceEname", (String)tbd.get("serviceEname"));
			recUserInfoMap= EDUtils.getRecUserInfo(queryMap, dao);
			if(recUserInfoMap==null){
				return ReturnFailEiInfo("服务组"+tbd.get("serviceEname")+"不存在，无法保存");
			}
			recCreator=(String)recUserInfoMap.get("recCreator");
		}
		if(!PlatUtils.isOperationPermitted(recCreator))
		{
			return ReturnFailEiInfo("您不是此服务组的创建者，不能对该页面进行删除操作");
		}
		// Passing true also removes the group's EDBL02 and EDBL06 to EDBL09 rows, which update
		// keeps.
		return deleteAll(in,true);
	}
	
	private EiInfo deleteAll(EiInfo in,boolean containService) {
		EiInfo out = new EiInfo();
		EiBlock b = in.getBlock("result");
		if(b != null)
		{
			// Only the first row is used; its map is the parameter for every delete statement.
			Map to_delete = b.getRow(0);
			if(to_delete != null)
			{
				//删除属性
				this.dao.delete("EDBL00.delete", to_delete);
				this.dao.delete("EDBL03.delete", to_delete);
				this.dao.delete("EDBL04.delete", to_delete);
				if(containService){
					this.dao.delete("EDBL02.deleteall", to_delete);
					this.dao.delete("EDBL06.deleteall", to_delete);
					this.dao.delete("EDBL07.deleteall", to_delete);
					this.dao.delete("EDBL08.deleteall", to_delete);
					this.dao.delete("EDBL09.deleteall", to_delete);
				}
			}
		}
		out.setStatus(1);
		EiInfoUtil.setDeleteSuccessMsg(out);
		return out;
	}

	@Override
	public EiInfo query(EiInfo in){
		EiBlock rBlock = in.addBlock(EiConstant.resultBlock);
		rBlock.set(EiConstant.limitStr, -1);
		EiInfo out = super.query(in, "EDBL03.query");
		//根结点的查询需要把子结点全部显示出来
		EiBlock block = out.getBlock(EiConstant.resultBlock);
		if(block != null)
		{
			injectBlockNameColumn(block);
			List rows = block.getRows();
			block.setBlockMeta(new Tedbl03().eiMetadata);
			for(int i=0;i<rows.size();i++)
			{
				Map row = (Map)rows.get(i);
				// Example: the third node gets blockName "result3"; its EDBL04 rows are queried
				// with the node row as parameters and returned in a block of that name.
				String blockName = "result"+(i+1);
				row.put("blockName", blockName);
				EiBlock attrBlock = new EiBlock(blockName);
				List attrRecords = this.dao.query("EDBL04.query", row);
				attrBlock.setBlockMeta(new Tedbl04().eiMetadata);
				attrBlock.setRows(attrRecords);
				out.addBlock(attrBlock);
			}
		}
		
		//查询服务组创建者
		Map queryMap=new HashMap();
		queryMap.put("type","G");
		// The creator is looked up by the request's "label" value, not by the result rows.
		queryMap.put("serviceEname", in.get("label"));
		Map recUserInfo=EDUtils.getRecUserInfo(queryMap, dao);
		// A label that matches no group leaves recCreator unset.
		if(recUserInfo != null){
			out.set("recCreator", recUserInfo.get("recCreator"));
		}
		return out;
	}
	//将属性和相关字段塞进数据库
	private void insertAttr(EiBlock block,String opt,DaoEPBase bean) {
		// One bean instance is reused: it is refilled with fromMap for each row before its insert.
		if(block != null)
		{
			int i = 1;
			Iterator it = block.getRows().iterator();
			while(it.hasNext()){
				Map next = (Map)it.next();
				bean.fromMap(next);
				this.dao.insert(opt, bean);
				i++;
			}
		}
	}
	
	//判断该服务组是否存在
	private boolean isServiceGroupDesignerExsited(String serviceName)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("serviceEname", serviceName);
		// Any number of matching EDBL00 rows counts as existing.
		int count = this.dao.query("EDBL00.query", map).size();
		return count==0?false:true;
	}
	
	/**
	 * 构造返回的错误信息
	 * @param msg
	 * @return
	 */
	private EiInfo ReturnFailEiInfo(String msg){
		// Status -1 together with the message; every caller returns this straight away.
		EiInfo  info=new EiInfo();
		info.setStatus(-1);
		info.setMsg(msg);
		return info;
	}
	
	private void injectBlockNameColumn(EiBlock block) {
		EiColumn column = new EiColumn("blockName");
		column.setType("C");
		block.getBlockMeta().addMeta(column);
	}
}

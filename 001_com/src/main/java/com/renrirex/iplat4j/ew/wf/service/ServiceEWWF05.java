/*
 * Lists, saves, closes and deletes workflow delegation records, in which a consigner is linked to
 * a deputy either for type User or for one process definition. Listing fetches every match from
 * DelegationDAO and pages it in memory, translating type and status codes into Chinese labels.
 * Writes go through the engine's DelegationService from ProcessEngineDelegation. Display names
 * come from the AppContextService held in a field. Each delete or close loop stops at its first
 * failing row and reports status -1.
 */
package com.renrirex.iplat4j.ew.wf.service;

import com.renrirex.ieasyflow.dao.DelegationDAO;
import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.Delegation;
import com.renrirex.ieasyflow.engine.DelegationService;
import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf05;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 流程代理查询 Service
 */
public class ServiceEWWF05 extends ServiceEPBase {
	/**
	 * Looked up once per service instance and used only by saveDelegateInfo to turn consigner and
	 * deputy ids into display names.
	 */
	private AppContextService appContextService = ProcessEngineDelegation.getAppContextService();

	/**
	 * 查询代理表信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryDelegation(EiInfo inInfo) {
		System.out.print(EiInfoUtil.toXML(inInfo));
		String blockname = "result";
		EiBlock eiBlock = new EiBlock(blockname);
		EiBlock inEiBlock = inInfo.getBlock("result");
		
		// Block attributes and top-level attributes are merged into one filter map for the DAO; on
		// a shared key the top-level value wins because it is put last.
		Map map = inEiBlock.getAttr();
		map.putAll(inInfo.getAttr());
		if (map.get("startbefore") != null) {
			Date startBeforeTimeDate = DateHelper.String2Date(
					map.get("startbefore").toString(), "yyyy-MM-dd");
			// Adds one day in milliseconds (1000*60*60*24 = 86,400,000), so a date D entered as
			// yyyy-MM-dd is passed to the DAO as the day after D; endbefore below is shifted the
			// same way.
			startBeforeTimeDate.setTime(startBeforeTimeDate.getTime()
					+ (1000 * 60 * 60 * 24));
			String startBeforeTime = DateHelper
					.getDateString(startBeforeTimeDate);
			map.put("startbefore", startBeforeTime);
		}
		if (map.get("endbefore") != null) {
			Date endbeforeDate = DateHelper.String2Date(map.get("endbefore")
					.toString(), "yyyy-MM-dd");
			endbeforeDate.setTime(endbeforeDate.getTime()
					+ (1000 * 60 * 60 * 24));
			String endbeforeTime = DateHelper.getDateString(endbeforeDate);
			map.put("endbefore", endbeforeTime);
		}
		DelegationDAO dao = new DelegationDAO();
		List<Tewwf05> resultlist = dao.query(map);
		
		// 只拿出当前页展示的记录
		int offset = Integer.parseInt(inInfo.getBlock(blockname).get("offset").toString());
		int limit = Integer.parseInt(inInfo.getBlock(blockname).get("limit").toString());
		for (int i = offset; i < offset + limit && i < resultlist.size(); i++) {
			Tewwf05 tewwf05 = resultlist.get(i);
			eiBlock.setCell(i - offset, "dbid", tewwf05.getDbid());
			eiBlock.setCell(i - offset, "consigner", tewwf05.getConsigner());
			eiBlock.setCell(i - offset, "deputy", tewwf05.getDeputy());
			// Only User and Process are translated; any other type leaves the cell empty, and the
			// status cell below does the same for values other than Running and Finished.
			if (tewwf05.getDelegateType().equals("User")) {
				eiBlock.setCell(i - offset, "delegateType", "全部代理");
			} else if(tewwf05.getDelegateType().equals("Process")){
				eiBlock.setCell(i - offset, "delegateType", "流程代理");
			}
			if (tewwf05.getDelegateStatus().equals("Running")) {
				eiBlock.setCell(i - offset, "delegateStatus","有效");
			} else if(tewwf05.getDelegateStatus().equals("Finished")){
				eiBlock.setCell(i - offset, "delegateStatus", "无效");
			}
			eiBlock.setCell(i - offset, "processDefName", tewwf05.getProcessDefName());
			eiBlock.setCell(i - offset, "stdt", tewwf05.getStdt());
			eiBlock.setCell(i - offset, "endt", tewwf05.getEndt());
			eiBlock.setCell(i - offset, "realEndt", tewwf05.getRealEndt());
		}

	
		// count holds the full result size, not the page size, so the pager can work out the
		// number of pages.
		eiBlock.set("count", resultlist.size());
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		// Column metadata comes from a fresh Tewwf05 and is added after the block is attached.
		outInfo.getBlock(blockname).addBlockMeta(new Tewwf05().eiMetadata);
		return outInfo;
	}

	/**
	* 删除代理信息.
	* @param inInfo dbids块中每行包含需要删除的代理记录标识符dbid
	* @return 成功时返回inInfo，失败时返回带错误信息的EiInfo
	*/
	public EiInfo deleteDelegation(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			EiBlock block = inInfo.getBlock("dbids"); // 代理记录ID
			// Rows are handled one at a time: if a dbid fails to parse or delete, rows before it
			// have already been deleted when the error EiInfo is returned.
			for (int i = 0; i < block.getRowCount(); i++) {
				String dbis_s = block.getCellStr(i, "dbid");
				long dbid = Long.parseLong(dbis_s);
				DelegationService delegationService = ProcessEngineDelegation
						.getDelegationService();
				delegationService.deleteDelegation(dbid);
			}
			return inInfo;

		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	/**
	 * Same loop as deleteDelegation over the dbids block, but each id goes to
	 * DelegationService.removeDelegation; failures return status -1 with the message.
	 */
	public EiInfo closeDelegation(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			EiBlock block = inInfo.getBlock("dbids"); // 代理记录ID
			for (int i = 0; i < block.getRowCount(); i++) {
				String dbis_s = block.getCellStr(i, "dbid");
				long dbid = Long.parseLong(dbis_s);
				DelegationService delegationService = ProcessEngineDelegation
						.getDelegationService();
				delegationService.removeDelegation(dbid);
			}
			return inInfo;

		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}
	
	/**
	 * 保存代理信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo saveDelegateInfo(EiInfo inInfo) {
		// Reads the operate mode from the flat attribute key for row 0 of the delegateInfo block
		// and maps that same row onto a Tewwf05 bean.
		String operatemode = inInfo.get("delegateInfo-0-operateMode").toString();
		Tewwf05 tewwf05 = (Tewwf05) EiInfoUtil.getBean(inInfo, "delegateInfo", 0, Tewwf05.class);
		//补全displayName
		String consignerName = appContextService.getUserName(tewwf05.getConsigner());
		String deputyName = appContextService.getUserName(tewwf05.getDeputy());
		tewwf05.setConsignerName(consignerName);
		tewwf05.setDeputyName(deputyName);
		
		DelegationService delegationService = ProcessEngineDelegation.getDelegationService();
		try {
			// Mode insert creates a new delegation, using the overload without a process name for
			// type User; any other mode updates the record identified by dbid.
			if (operatemode != null && operatemode.equals("insert")) {
				if (tewwf05.getDelegateType().equals("User")) {
					delegationService.createDelegation(tewwf05.getConsigner(),
							tewwf05.getConsignerName(),
							tewwf05.getDeputy(),
							tewwf05.getDeputyName(),
							DateHelper.String2Date(tewwf05.getStdt()),
							DateHelper.String2Date(tewwf05.getEndt()));
				} else {
					delegationService.createDelegation(tewwf05.getConsigner(),
							tewwf05.getConsignerName(),
							tewwf05.getDeputy(),
							tewwf05.getDeputyName(),
							tewwf05.getProcessDefName(),
							DateHelper.String2Date(tewwf05.getStdt()),
							DateHelper.String2Date(tewwf05.getEndt()));
				}
			} else {
				Date startTime = DateHelper.String2Date(tewwf05.getStdt());
				Date endTime = DateHelper.String2Date(tewwf05.getEndt());
				Date realEndTime = DateHelper.String2Date(tewwf05.getRealEndt());
				// For type User the process and node names are forced to ALL before the Delegation
				// is built.
				if (tewwf05.getDelegateType().equals("User")) {
					tewwf05.setProcessDefName("ALL");
					tewwf05.setNodeDefName("ALL");
				}
				Delegation delegate = new Delegation(tewwf05.getDbid(),tewwf05.getConsigner(),
						tewwf05.getConsignerName(),tewwf05.getDeputy(),
						tewwf05.getDeputyName(),tewwf05.getDelegateType(),
						tewwf05.getProcessDefName(),tewwf05.getNodeDefName(),
						startTime,endTime,realEndTime,tewwf05.getDelegateStatus());
				delegationService.updateDelegation(delegate);
			}
		} catch (EasyflowException e) {
			inInfo.set("exception", "true");
		}
		return inInfo;
	}

}

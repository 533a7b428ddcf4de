/*
 * Backs an article edit page. It sets defaults for a new article, loads an existing article with
 * its permission rows, attached file ids and extended attributes, saves or saves and submits it,
 * and edits its user-set permission rows. Data moves through the EiInfo blocks "inqu_status",
 * "result", "auth" and "extAttr". initLoad and query both finish in queryExtAttrInfo, which fills
 * "extAttr" and normalises the display and top times. save can start a workflow process and record
 * it in TECAM08, then reloads through query; insert and delete on permission rows also end in
 * query so the page gets fresh "auth" rows.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.iplat4j.common.ec.domain.Tecam03;
import com.renrirex.iplat4j.common.ec.domain.Tecam04;
import com.renrirex.iplat4j.common.ec.domain.Tecam08;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ec.am.domain.ECAM06;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;
import com.renrirex.iplat4j.util.util.DateUtil;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECAM02 extends ServiceEPBase {

	/**
	 * viewArticle(EiInfo inInfo)：新增时直接预览文章
	 * 
	 * @param inInfo 输入EiInfo
	 * @return EiInfo
	 */
	public EiInfo viewArticle(EiInfo inInfo) {
		String articleId = inInfo.getString("articleId");
		// The preview URL comes from TemplateUtils with service "ECTM40", node type "a" and
		// template type "3", prefixed with the project path, the same node and template types that
		// getArticleLinkById passes to ECTM20.
		String url = TemplateUtils.urlCreater(true, "ECTM40", articleId, "a", "3");
		inInfo.set("url",  TemplateUtils.getProjectPath() + url);
		return inInfo;
	}

	/**
	 * initLoad(EiInfo inInfo): 初始化数据，供界面初始化
	 * 
	 * @param inInfo 输入EiInfo
	 * @return EiInfo
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		String columnId = inInfo.getString("inqu_status-0-columnId");
		String flag = inInfo.getString("inqu_status-0-flag");
		String inFlag = inInfo.getString("init_msg");
		// Defaults are only filled when the page opens with flag "insert": the start date is today
		// as an 8-digit date string and the author is the current user's display name.
		if (flag != null && flag.equals("insert")) {
			SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			String userDisplayName = bridge.getUserDisplayName(PlatUtils.getUserId());
			inInfo.set("result-0-effectStartTime",DateUtils.curDateStr8());
			// The column id must resolve to a column with a non-null type, since getColumnType is
			// read and compared without a null check.
			Teccm01 teccm01 = TemplateUtils.getColumnByColumnId(columnId);
			String columnType = teccm01.getColumnType();
			// Column type "1" gets an end date one month after today; every other type gets the
			// fixed far end date 21001231.
			if(columnType.equals("1")){
				Date effectTime = DateUtil.addMonth(DateUtils.curDate(),1);
				inInfo.set("result-0-effectEndTime",DateUtil.convertDateToString(effectTime));
			}else{
				inInfo.set("result-0-effectEndTime","21001231");
			}
			inInfo.set("result-0-author", userDisplayName);
		}
		// The "insertAgain" message does not depend on the insert flag; it is only a notice after
		// a previous add.
		if(inFlag != null && inFlag.equals("insertAgain")){
			inInfo.setMsg("文章新增成功，继续进行新增");
		}
		//根据栏目ID查找栏目属性，判断是普通文章还是Cognos报表
		String isCognos = ECUtil.getArticleTypebyColumnId(columnId);
		inInfo.set("isCognos", isCognos);
		// queryExtAttrInfo picks its SQL from the top-level "articleId" attribute, so when none is
		// set it loads the site-level attribute list.
		queryExtAttrInfo(inInfo);
		return inInfo;
	}

	/**
	 * 获取文章的权限信息
	 * 
	 * @param info
	 * @return
	 */
	public EiInfo getAuthInfo(EiInfo info) {
		String articleId = info.getCellStr("inqu_status", 0, "articleId");
		info.addBlock(getAuthBlock(articleId));
		return info;
	}

	/*
	 * 根据主键查询文章信息（包含操作权限）和文章权限信息
	 * @see
	 * com.renrirex.iplat4j.ep.ServiceEPBase#query(com.renrirex.iplat4j.core
	 * .ei.EiInfo)
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		Tecam03 tecam03 = new Tecam03();
		String articleId = inInfo.getCellStr("inqu_status", 0, "articleId");
		// The article is loaded with ECAM01.queryArtIncSeq into Tecam03 beans; the base query does
		// the actual block filling.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECAM01.queryArtIncSeq");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tecam03);
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.addBlock(getAuthBlock(articleId));
		String isCognos = ECUtil.getArticleTypebyArticleId(articleId);
		String files = getFileIdStrByArticleId(articleId);
		outInfo.set("isCognos", isCognos);
		// The id is put at the top level so that queryExtAttrInfo takes the per-article branch.
		outInfo.set("articleId", articleId);
		outInfo.set("fileIdStr", files);
		queryExtAttrInfo(outInfo);
		return outInfo;
	}
	
	/**
	 * Fills the "extAttr" block and fixes three time cells in "result" row 0, so a caller can run
	 * it on a new or an existing article.
	 */
	public EiInfo queryExtAttrInfo(EiInfo inInfo) {
		String articleId = inInfo.getString("articleId");
		String columnId = inInfo.getString("inqu_status-0-columnId");
		String siteId = TemplateUtils.getSiteIdByColumnId(columnId);
		List<Map> result = new ArrayList<Map>();
		Map<String, String> map = new HashMap<String, String>();
		// With no article id only the site's attribute definitions are read; with one, values are
		// read for that article within the site.
		if(StringUtils.isBlank(articleId)){
			siteId = TemplateUtils.getSiteIdByColumnId(columnId);
			map.put("siteId", siteId);
			result = dao.query("ECAM06.queryExtAttrBySiteId", map);
		}else{
			map.put("siteId", siteId);
			map.put("articleId", articleId);
			result = dao.query("ECAM06.queryExtAttr", map);
		}
		
		ECAM06 ecam06 = new ECAM06();
		EiBlock block = new EiBlock("extAttr");// block名称
		block.addBlockMeta(ecam06.eiMetadata);
		block.addRows(result);
		// setBlock replaces any earlier "extAttr" block rather than adding a second one.
		inInfo.setBlock(block);
		
		// A blank display time becomes the current time in the 19-character form; any other value
		// is parsed with toDateTime14 and rewritten with toDateTimeStr19.
		String displayTime = inInfo.getString("result-0-displayTime");
		if(StringUtils.isBlank(displayTime)){
			inInfo.set("result-0-displayTime", DateUtils.curDateTimeStr19());
		}else{
			inInfo.set("result-0-displayTime", DateUtils.toDateTimeStr19(DateUtils.toDateTime14(displayTime)));
		}
		
		String topStartTime = inInfo.getCellStr("result", 0, "topStartTime");
		if(StringUtils.isBlank(topStartTime)){
			inInfo.setCell("result", 0, "topStartTime", DateUtils.curDateTimeStr19());
		}else{
			inInfo.setCell("result", 0, "topStartTime", DateUtils.toDateTimeStr19(DateUtils.toDateTime14(topStartTime)));
		}
		
		String topEndTime = inInfo.getCellStr("result", 0, "topEndTime");
		if(StringUtils.isBlank(topEndTime)){
			// A blank top end time defaults to a fixed far-future value instead of a time computed
			// from now.
			inInfo.setCell("result", 0, "topEndTime", "2100-12-31 23:59:59");
		}else{
			inInfo.setCell("result", 0, "topEndTime", DateUtils.toDateTimeStr19(DateUtils.toDateTime14(topEndTime)));
		}
		return inInfo;
	}
	
	/**
	 * Joins the fileId of each ECAM05.queryFiles row with commas, so ids 7 and 9 give "7,9", and
	 * no rows give the empty string.
	 */
	public String getFileIdStrByArticleId(String articleId) {
		String fileIdStr = "";
		Map map = new HashMap();
		map.put("articleId", articleId);
		List result = dao.query("ECAM05.queryFiles", map);
		if (result.size() > 0) {
			// 判断是否在附件表AM05中有数据，若有则遍历得到fileIdStr返回前台
			for (int i = 0; i < result.size(); i++) {
				Map rMap = (Map) result.get(i);
				fileIdStr = fileIdStr + rMap.get("fileId").toString() + ",";
			}
			// Drops the trailing comma left by the loop.
			fileIdStr = fileIdStr.substring(0, fileIdStr.length() - 1);
			return fileIdStr;
		} else {
			return fileIdStr;
		}

	}

	public EiInfo querySiteByArticleId(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// "artId" must be present, since toString is called on it directly.
		String artId = inInfo.get("artId").toString();
		ECUtil ecUtil = new ECUtil();
		Tecsm01 tecsm01 = ecUtil.getSiteByArtId(artId);
		// A site without a configured button string falls back to "01#02#03".
		if (StringUtils.isBlank(tecsm01.getSiteArticleButton())) {
			outInfo.set("siteArticleButton", "01#02#03");
		} else {
			outInfo.set("siteArticleButton", tecsm01.getSiteArticleButton());
		}
		outInfo.setMsg("操作成功!");
		return outInfo;
	}

	public EiInfo querySiteByColumnId(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String columnId = inInfo.get("columnId").toString();
		Map map = new HashMap();
		map.put("columnId", columnId);
		List list = dao.query("ECAM01.querySiteByColId", map);
		// When the column has no site row, the returned info has neither a button value nor a
		// message.
		if (list != null && list.size() > 0) {
			Tecsm01 tecsm01 = (Tecsm01) list.get(0);
			if (StringUtils.isBlank(tecsm01.getSiteArticleButton())) {
				outInfo.set("siteArticleButton", "01#02#03");
			} else {
				outInfo.set("siteArticleButton", tecsm01.getSiteArticleButton());
			}
			outInfo.setMsg("操作成功!");
		}
		return outInfo;
	}

	public EiInfo save( EiInfo inInfo){
		// The flag is read before inInfo is replaced by the result of saveOne.
		String whetherUseWork = inInfo.getString("whetherUseWork");
		inInfo = ECUtil.saveOne(inInfo);
		// A workflow process is started only if the save did not fail, the flag is "Y" and TECAM08
		// has no row for the article yet.
		if(inInfo.getStatus()!=-1&&whetherUseWork!=null&&whetherUseWork.equals("Y")&&!whetherHasArt(inInfo)){
			startProcess(inInfo);
		}
		if(inInfo.getStatus()!=-1){
			// The id from the saved result is set again after query so the returned info carries
			// it.
			String articleId = inInfo.getString("articleId");
			inInfo = query(inInfo);
			inInfo.setMsg("操作成功！");
			inInfo.set("articleId",articleId);
		}
		return inInfo;
	}
	
	/**
	 * 保存并提交文章
	 */
	public EiInfo save2submit(EiInfo inInfo){
		// Submit runs only after a successful save and the reload only after a successful submit;
		// on failure the failing step's info is returned.
		inInfo = ECUtil.saveOne(inInfo);
		if(inInfo.getStatus()!=-1){
			inInfo = ECUtil.submit(inInfo);
			if(inInfo.getStatus()!=-1){
				inInfo = query(inInfo);
				inInfo.setMsg("操作成功！");
			}
		}
		return inInfo;
	}
	
	/**
	 * 文章预览
	 */
	public EiInfo getArticleLinkById(EiInfo inInfo){
		String nodeId = inInfo.getString("articleId");
		EiInfo info  = new EiInfo();
		info.set("nodeId", nodeId);
		info.set("nodeType", "a");
		info.set("templateType", "3");
		info.set(EiConstant.serviceName,"ECTM20");
		info.set(EiConstant.methodName,"initLoad");
		// ECTM20.initLoad is asked for the article link, and its "href" is joined to the project
		// path with a "/".
		EiInfo outInfo = SoaManager.call(info); 
		inInfo.set("url", TemplateUtils.getProjectPath() + "/" + outInfo.getString("href"));
		return inInfo;
	}
	
	/**
	 * Builds an "auth" block holding every TECAM04 permission row of the article, typed with
	 * Tecam04 metadata.
	 */
	protected EiBlock getAuthBlock(String articleId) {
		HashMap map = new HashMap();
		map.put("articleId", articleId);
		List resultList = dao.query("tecam04.query", map);
		EiBlock block = new EiBlock("auth");
		block.setBlockMeta(new Tecam04().eiMetadata);
		block.setRows(resultList);
		return block;
	}

	/**
	 * 获得角色权限信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo getAuthorize(EiInfo inInfo){
		// Uses "auth" as both input and output block, so the base query reads its conditions from
		// and writes its rows to that block.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tecam04.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,
				new Tecam04());
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, "auth");
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, "auth");
		return super.query(inInfo, true);
	}
	
	/*
	 * 插入用户集合到实体表中（文章权限列表）
	 * 
	 * @see
	 * com.renrirex.iplat4j.ep.ServiceEPBase#insert(com.renrirex.iplat4j.core
	 * .ei.EiInfo)
	 */
	@Override
	public EiInfo insert(EiInfo inInfo) {
		String typeList = inInfo.getCellStr("inqu_status", 0, "typeList");//用户集合类型
		String idList = inInfo.getCellStr("inqu_status", 0, "idList");//用户IDlist
		String descList = inInfo.getCellStr("inqu_status", 0, "descList");//用户集合说明
		String articleId = inInfo.getCellStr("inqu_status", 0, "articleId");//文章ID
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// Each list is '#'-separated with one trailing character dropped, so typeList "POST#PSTP#"
		// gives two types; idList and descList need at least as many entries or indexing fails.
		if (typeList.length() > 0) {
			String[] types = typeList.substring(0, typeList.length() - 1).split("#");
			String[] ids = idList.substring(0, idList.length() - 1).split("#");
			String[] descs = descList.substring(0, descList.length() - 1).split("#");
			for (int i = 0; i < types.length; i++) {
				Tecam04 ecam04 = new Tecam04();
				ecam04.setArticleId(articleId);
				ecam04.setUserSetId(ids[i]);
				ecam04.setUserSetType(types[i]);
				ecam04.setUserSetDesc(descs[i]);
				// A new bean is built for each entry, so the duplicate check runs with the current
				// article id, user id, type and description only.
				List list = dao.query("tecam04.query", ecam04.toMap());// 根据用户ID和用户类型来判断是否存在重复项
				// Only entries without a matching row are inserted, so repeated adds do not
				// duplicate rows.
				if (list.size() == 0) {
					// A "POST" entry also stores the role label and name from getRoleAuthzNode;
					// "PSTP" is stored as given.
					if(types[i].equals("POST")){
						String[] authzNode = bridge.getRoleAuthzNode(ids[i]);
						String label = authzNode[0];
						ecam04.setRoleOrgLabel(label);
						ecam04.setRoleOrgName(authzNode[1]);
					}else if(!types[i].equals("PSTP")){
						inInfo.setStatus(-1);
						inInfo.setMsg("传入的用户集合类型不正确！");
						return inInfo;
					}
					dao.insert("tecam04.insert", ecam04);
				}
			}
		}
		return query(inInfo);
	}

	/*
	 * 删除用户权限数据
	 * 
	 * @see
	 * com.renrirex.iplat4j.ep.ServiceEPBase#delete(com.renrirex.iplat4j.core
	 * .ei.EiInfo)
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		Tecam04 ecam04 = new Tecam04();
		// The block's metadata is replaced by Tecam04's so that fromMap can copy each row onto the
		// bean; the same bean is reused for every row.
		inInfo.getBlock("auth").setBlockMeta(ecam04.eiMetadata);
		EiBlock block = inInfo.getBlock("auth");
		int rowCount = block.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			ecam04.fromMap(block.getRow(i));
			dao.delete("tecam04.delete", ecam04);
		}
		return query(inInfo);
	}
	
	/**
	 * 判断即将被详细的数据在表TECAM08中是否已存在！用于判断选择一个已经发布的文章回滚或修改的时候不应调用开启工作流
	 * @param inInfo
	 * 		"articleId"-当前操作的文章ID
	 * @return
	 * 		true-表示已存在；false-表示不存在
	 */
	private boolean whetherHasArt(EiInfo inInfo){
		String articleId = inInfo.getString("articleId");
		// A blank id counts as no existing row, which lets save start a process.
		if(articleId==null||articleId.trim().equals("")){
			return false;
		}
		Map mapId = new HashMap();
		mapId.put("articleId", articleId);
		List lst = dao.query("tecam08.query", mapId);
		if(lst!=null&&lst.size()>0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 开启工作流
	 * @param inInfo
	 */
	private void startProcess(EiInfo inInfo){
		String userId = PlatUtils.getUserId();
		// The TECAM08 row is built from "inqu_status" row 0, then given the article id and the id
		// of the started process instance.
		Tecam08 tecam08 = (Tecam08)EiInfoUtil.getBean(inInfo, "inqu_status", 0, Tecam08.class);
		//获得工作流名称
		String articleId = inInfo.getString("articleId");
		String name = getProcessNameByArticle(articleId);
		// The process definition name can be null when no column up the tree has one configured.
		long processInsId = WorkflowManager.startProcess(name, userId, "", null, "");
		tecam08.setArticleId(articleId);
		tecam08.setProcessid(processInsId);
		dao.insert("tecam08.insert", tecam08);
	}
	
	/**
	 * 根据文章的ID获得所属的栏目，判断该栏目是否配置了流程，若没有则按照其父节点获得
	 * @param articleId
	 * @return
	 * 		配置了的话返回工作流英文名，否则返回null。dao查询的SQL如果有问题将报错
	 */
	private String getProcessNameByArticle(String articleId){
		if(StringUtils.isBlank(articleId)){
			return null;
		}
		Map map = new HashMap();
		map.put("articleId", articleId);
		List lst = null;
		lst = dao.query("ECAM0301.query", map);
		if (lst.size() == 0 || lst.size() <= 0) {
			return null;
		}
		Teccm01 teccm01 = (Teccm01)lst.get(0);
		
		Map temp = new HashMap();
		List tempList = new ArrayList();
		// Walks from the article's column up through parent columns until one has a process
		// definition id.
		while(StringUtils.isBlank(teccm01.getProcessDefId())){
			//当前是否无流程定义
			if(StringUtils.isBlank(teccm01.getParentId())||"0".equals(teccm01.getParentType())){
				//当前节点的父节点为站点节点，无流程返回
				return null;
			}
			temp.put("columnId", teccm01.getParentId());
			tempList = dao.query("teccm01.query", temp);
			
			// The parent column must exist, since the first row is taken without a size check.
			teccm01 = (Teccm01)tempList.get(0);
		}
		String processDefId = teccm01.getProcessDefId();
		ProcessDefinitionDAO pDAO = new ProcessDefinitionDAO();
		Tewwd00 tewwd00 = pDAO.getProcessDefinitionByDefID(processDefId);
		// Returns the name of the process definition found for that id.
		return tewwd00.getName();
	}
}

/*
 * Maintains the page/node registration tree in tedpi10. Each row names its parent through
 * tree_ename and carries node_type 1 for a page or leaf and 0 for a directory. insert and delete
 * find the parent with checkIsExist, write the rows, and then use isExistNode to switch the
 * parent's node_type according to whether it still has children. initLoad, query and
 * queryUnlimited add the fixed node-type lookup block themselves, while update, insert and delete
 * end by calling query. generateI18nResources pages through query results 1000 rows at a time,
 * seeding ted11 with an "E_Menu." message per node and locale; queryUnlimited pages the same way
 * but returns every row in one block.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.common.ed.domain.TEDPI10;
import com.renrirex.iplat4j.common.ed.domain.Ted11;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ep.util.QueryInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 节点/页面注册
 * 
 */
public class ServiceEDPI10 extends ServiceEPBase {
	private static final Log logger = LogFactory.getLog(ServiceEDPI10.class);

	/**
	 * Block in which the page sends the rows to insert, update or delete.
	 */
	private final String DATA_BLOCK_ID = "result";
	private final String NODE_TYPE_BLOCK_ID = "nodeTypeDesc";

	/**
	 * Builds a two-row code table so the page can show node_type as text: "1" is a node or page
	 * and "0" a directory, with labels localized and Chinese fallbacks.
	 */
	private void initTreeTypeBlock(EiBlock nodeTypeBlock) {
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("node_type");
		eiColumn.setDescName("类型");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("node_type_desc");
		eiColumn.setDescName("类型定义");
		metadata.addMeta(eiColumn);

		nodeTypeBlock.setBlockMeta(metadata);
		Map row = new HashMap();
		row.put("node_type", "1");
		row.put("node_type_desc", I18nMessages.getText("label.EDLeafNode", "节点/页面"));
		nodeTypeBlock.addRow(row);

		row = new HashMap();
		row.put("node_type", "0");
		row.put("node_type_desc", I18nMessages.getText("label.EDTreeNode", "目录"));
		nodeTypeBlock.addRow(row);
	}

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		TEDPI10 tedpi10 = new TEDPI10();
		EiInfo outInfo = super.initLoad(inInfo, tedpi10);
		initTreeTypeBlock(outInfo.addBlock(NODE_TYPE_BLOCK_ID));
		return outInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		TEDPI10 tedpi10 = new TEDPI10();
		// Runs the EDPI10.query statement through the base class with TEDPI10 metadata, then adds
		// the node-type table to the result.
		EiInfo outInfo = super.query(inInfo, "EDPI10.query", tedpi10);
		initTreeTypeBlock(outInfo.addBlock(NODE_TYPE_BLOCK_ID));
		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		// The first query-condition row names the parent of the nodes being deleted; it is looked
		// up before any deletion.
		String tree_ename = inInfo.getCellStr("inqu_status", 0, "tree_ename");

		TEDPI10 tedpi10 = new TEDPI10();
		List<TEDPI10> parents = checkIsExist(tree_ename);
		TEDPI10 parent = parents.isEmpty() ? null : parents.get(0);
		// 组织域模型
		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tedpi10.eiMetadata);

		int i = 0;
		EiBlock eiBlock = inInfo.getBlock(DATA_BLOCK_ID);
		int rowcount = eiBlock.getRowCount();

		try {
			// A row whose node still has children (any row names it as tree_ename) throws, which
			// ends the loop; rows deleted in earlier iterations are not restored here.
			for (i = 0; i < rowcount; i++) {
				tedpi10.fromMap(eiBlock.getRow(i));
				if (isExistNode(tedpi10.getNode_ename())) {
					throw new Exception("删除失败，请先删除[" + tedpi10.getNode_cname() + "]子节点！");
				}
				dao.delete("tedpi10.delete", tedpi10);

				// Checked after each deletion: with two children both deleted, the first pass
				// still finds one child, and the second finds none and turns the parent back into
				// a leaf (node_type 1).
				boolean isExistNode = isExistNode(tree_ename);
				if (!isExistNode && parent != null) {
					parent.setNode_type(1);
					dao.update("tedpi10.update", parent);
				}
			}

			inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.delete", "删除") });
		} catch (Exception e) {
			logger.error("error", e);
			// Any failure sets status -1 and the root-cause message, and the refreshed query still
			// runs.
			inInfo.setStatus(-1);
			System.out.println(ExceptionUtils.getRootCauseMessage(e));
			inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
		}
		return query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		TEDPI10 tedpi10 = new TEDPI10();

		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tedpi10.eiMetadata);
		initTreeTypeBlock(inInfo.addBlock(NODE_TYPE_BLOCK_ID));

		int i = 0;
		for (i = 0; i < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); i++) {
			tedpi10.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(i));

			// Reviser and revise time are stamped per row with the login name and the current time
			// as a 14-digit yyyyMMddHHmmss string.
			String userId = String.valueOf(UserSession.getLoginName());
			tedpi10.rec_revisor = userId;
			SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
			tedpi10.rec_revise_time = rec_time.format(new Date());
			
			dao.update("tedpi10.update", tedpi10);
		}

		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.update", "修改") });

		return query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		TEDPI10 tedpi10 = new TEDPI10();

		inInfo.getBlock(DATA_BLOCK_ID).setBlockMeta(tedpi10.eiMetadata);
		initTreeTypeBlock(inInfo.addBlock(NODE_TYPE_BLOCK_ID));

		// When the condition's tree_ename is non-empty, it overrides each row's own tree_ename so
		// the new nodes attach under the selected parent; when it is empty, the row's value is
		// kept.
		String tree_ename = inInfo.getCellStr("inqu_status", 0, "tree_ename");
		List<TEDPI10> parents = checkIsExist(tree_ename);
		TEDPI10 parent = parents.isEmpty() ? null : parents.get(0);

		int i = 0;
		try {
			for (i = 0; i < inInfo.getBlock(DATA_BLOCK_ID).getRowCount(); i++) {
				tedpi10.fromMap(inInfo.getBlock(DATA_BLOCK_ID).getRow(i));

				String userId = String.valueOf(UserSession.getLoginName());
				tedpi10.rec_creator = userId;
				SimpleDateFormat rec_time = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				tedpi10.rec_create_time = rec_time.format(new Date());
				if (tree_ename != null && !"".equals(tree_ename)) {
					tedpi10.setTree_ename(tree_ename);
				}
				tedpi10.setRec_revise_time(" ");
				tedpi10.setRec_revisor(" ");

				// checkNodeEname is true only when no row has this tree_ename and node_ename pair;
				// a duplicate throws, and rows inserted earlier in the loop remain.
				if (!checkNodeEname(tedpi10.getTree_ename(),
						tedpi10.getNode_ename())) {
					throw new Exception("节点/页面代码重复，添加失败！");
				}
				dao.update("tedpi10.insert", tedpi10);
			}

			// Runs once after all rows: if the parent exists and now has children, it is marked as
			// a directory (node_type 0).
			boolean isExistNode = isExistNode(tree_ename);
			if (isExistNode && parent != null) {
				parent.setNode_type(0);
				dao.update("tedpi10.update", parent);
			}

			inInfo.setMsgByKey("ep.1000",
					new String[] { String.valueOf(i),
							I18nMessages.getText("label.insert", "新增") });
		} catch (Exception e) {
			logger.error("error", e);
			inInfo.setStatus(-1);
			System.out.println(ExceptionUtils.getRootCauseMessage(e));
			inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
		}
		return query(inInfo);
	}

	/**
	 * 批量导入编码到ted11用来生成多语言文件
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo generateI18nResources(EiInfo inInfo) {
		long start = System.currentTimeMillis();
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		if (resultBlock == null) {
			resultBlock = new EiBlock(EiConstant.resultBlock);
			inInfo.addBlock(resultBlock);
		}
		// The offset and limit are kept as attributes on the result block, and the offset is moved
		// forward by 1000 after each page.
		resultBlock.set(EiConstant.offsetStr, 0);
		resultBlock.set(EiConstant.limitStr, 1000);

		EiInfo outInfo;
		CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
		// Each locale entry's "value" becomes the suffix of the generated ted11 entries.
		List<Map> list = codeBiz.getCodeSet("iplat.locale", null);
		int totalCount = 0;

		int size = 1000;
		int limit = 1000;// 这个与限制的每页的大小

		// The loop runs while a page comes back full: results of 1000, 1000 and 500 rows end it
		// after the third call, and a total of exactly 2000 takes a third call that returns 0
		// rows.
		while (size == limit) {
			outInfo = query(inInfo);
			List<Map> rows = outInfo.getBlock(EiConstant.resultBlock).getRows();
			size = rows.size();
			totalCount += generateI18nResourcesWithCountReturn(list, rows);
			// The offset is read back from the block and parsed before the limit is added, because
			// the block stores it as an object.
			resultBlock.set(EiConstant.offsetStr, Integer.parseInt(resultBlock.get(EiConstant.offsetStr).toString()) + limit);
		}

		inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(totalCount), I18nMessages.getText("label.insert", "新增") });
		// Prints the elapsed milliseconds for the whole import.
		System.out.println(System.currentTimeMillis() - start);
		return inInfo;
	}

	/**
	 * 生成多语言编码
	 * 
	 * @param list
	 * @param rows
	 */
	private int generateI18nResourcesWithCountReturn(List<Map> list, List<Map> rows) {
		// Loops over every locale and every node row, building key "E_Menu." + node_ename with
		// node_cname as its value in every locale. Pairs that already exist are skipped, so a
		// rerun adds only missing entries: 3 locales and 10 new nodes give 30 inserts and a return
		// of 30.
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			String suffix = ((HashMap) list.get(i)).get("value").toString();
			for (int j = 0; j < rows.size(); j++) {
				String node_ename = rows.get(j).get("node_ename").toString();
				String node_cname = rows.get(j).get("node_cname").toString();
				String key = "E_Menu." + node_ename;
				if (!isKeyExist(key, suffix)) {
					Ted11 ted11 = new Ted11();
					ted11.setFproviderkey("message");
					ted11.setFkey(key);
					ted11.setFsuffix(suffix);
					ted11.setFvalue(node_cname);
					String userId = String.valueOf(UserSession.getLoginName());
					ted11.setRecCreator(userId);
					SimpleDateFormat rec_time = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					ted11.setRecCreateTime(rec_time.format(new Date()));
					ted11.setRecReviseTime(" ");
					ted11.setRecRevisor(" ");
					dao.update("ted11.insert", ted11);
					// 记录成功导入的数量
					count += 1;
				}
			}
		}
		return count;
	}

	/**
	 * 页面无限加载
	 */
	public EiInfo queryUnlimited(EiInfo inInfo) {

		TEDPI10 tedpi10 = new TEDPI10();

		QueryInfo qInfo = super.getQueryInfo(inInfo);

		// Reads every matching row in pages of 1000 using the page's query conditions; a short
		// page or a null result ends the loop.
		int offset = 0;
		int limit = 1000;
		int size = 1000;
		List returnList = new ArrayList();
		int totalSize = 0;
		List tempList = null;

		while (size == limit) {
			tempList = dao.query("EDPI10.query", qInfo.getParam(), offset, limit);
			if (tempList != null) {
				size = tempList.size();
			} else {
				size = 0;
			}
			offset += limit;
			totalSize += size;
			if (tempList != null) {
				returnList.addAll(tempList);
			}
		}

		initTreeTypeBlock(inInfo.addBlock(NODE_TYPE_BLOCK_ID));

		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		if (resultBlock == null) {
			resultBlock = new EiBlock(EiConstant.resultBlock);
			inInfo.addBlock(resultBlock);
		}
		// All collected rows go into one result block with TEDPI10 metadata, so the page gets the
		// whole set at once.
		resultBlock.setBlockMeta(tedpi10.eiMetadata);
		resultBlock.setRows(returnList);
		return inInfo;
	}

	
	/**
	 * Builds a query request for the base class, with provider "message", the key and the suffix
	 * in row 0 of the query block and statement ted11.queryEqualKey; it returns true when any row
	 * comes back.
	 */
	private boolean isKeyExist(String key, String suffix) {
		Ted11 ted11 = new Ted11();
		EiInfo inInfo = new EiInfo();
		inInfo.addBlock(EiConstant.queryBlock);
		inInfo.addBlock(EiConstant.queryBlock);
		inInfo.setCell(EiConstant.queryBlock, 0, "fproviderkey", "message");
		inInfo.setCell(EiConstant.queryBlock, 0, "fkey", key);
		inInfo.setCell(EiConstant.queryBlock, 0, "fsuffix", suffix);
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ted11.queryEqualKey");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ted11);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, EiConstant.resultBlock);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, EiConstant.resultBlock);
		inInfo.setMethodParam(MethodParamConstants.queryBlock, EiConstant.queryBlock);
		EiInfo outInfo = super.query(inInfo, true);
		if (outInfo.getBlock(EiConstant.resultBlock).getRowCount() > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns true when EDPI10.query finds no row for this tree_ename and node_ename, so insert
	 * treats the pair as free.
	 */
	public boolean checkNodeEname(String tree_ename, String node_ename) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("node_ename", node_ename);
		map.put("tree_ename", tree_ename);
		List list = dao.query("EDPI10.query", map);
		return list.size() == 0;
	}

	/**
	 * 判断该节点是否存在子节点
	 * 
	 * @param tree_ename
	 */
	public boolean isExistNode(String tree_ename) {
		// A node counts as having children when any row names it as tree_ename; insert and delete
		// use this to set the parent's node_type.
		Map<String, String> map = new HashMap<String, String>();
		map.put("tree_ename", tree_ename);
		List list = dao.query("EDPI10.query", map);
		return list.size() != 0;
	}

	/**
	 * 判断父节点是否存在
	 * 
	 * @param tree_ename
	 * @return
	 */
	public List<TEDPI10> checkIsExist(String tree_ename) {
		// An empty tree_ename means "root"; every value is matched as a node ename, so the result
		// is the parent node row, none for root or a project that is not itself a node.
		String projectEname = FrameworkInfo.getProjectEname();
		if (tree_ename == null || tree_ename.equals("")) {
			tree_ename = "root";
		}
		HashMap hashMap = new HashMap();
		if (tree_ename.equals("root")) {
			hashMap.put("node_ename", tree_ename);
		} else if (tree_ename.equals(projectEname)) {
			hashMap.put("node_ename", projectEname);
		} else {
			hashMap.put("node_ename", tree_ename);
		}
		// Callers use only the first row, and an empty list gives a null parent, which skips the
		// parent's node_type update.
		return dao.query("tedpi10.query", hashMap);
	}
}

/*
 * Manages the column tree of a content site: each column belongs to a site, has a site or another
 * column as parent, and stores a columnPath made of '#'-terminated ids from the site down to
 * itself. Search requests take their parent from the selected tree node. Inserts and updates first
 * check that the alias is unique, then rebuild the column's scheduled publish job through
 * intiTrigger, and only then write the row. Delete, merge and transfer rewrite the rows, the
 * paths, the parent ids and the permission resources. Every step reports through the shared
 * EiInfo, and a status of -1 tells the caller to stop at once.
 */
package com.renrirex.iplat4j.ec.cm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm06;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.cm.domain.ECCM01;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.CopyFile;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ec.util.FtpUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.job.JobService;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

// 栏目表
public class ServiceECCM01 extends ServiceEPBase {
	private static final Logger logger = LoggerFactory
			.getLogger(ServiceECCM01.class);

	/**
	 * Width of a column id after zero padding in genColumnId; merge also relies on it to skip
	 * exactly one id plus its '#' inside a path.
	 */
	public static final int ID_NUM = 16;

	/**
	 * Builds the preview address of one column from the ECTM40 template and prefixes it with the
	 * project path; the result is returned under the "url" attribute.
	 */
	public EiInfo viewColumn(EiInfo inInfo) {
		String columnId = inInfo.getString("columnId");
		String url = TemplateUtils.urlCreater(true, "ECTM40", columnId, "c", "1");
		inInfo.set("url", TemplateUtils.getProjectPath() + url);
		return inInfo;
	}

	/**
	 * Loads the page metadata from a Teccm01 bean, then runs query so the first screen already
	 * shows the column list.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Teccm01 eccm01 = new Teccm01();
		EiInfo outInfo = super.initLoad(inInfo, eccm01);
		return query(outInfo);
	}

	/**
	 * Search for the list; the derived site and parent values are written back into the
	 * inqu_status form so the page can show them.
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		ECCM01 eccm01 = new ECCM01();

		// parentType: "0" = site, "1" = column
		String parentId = inInfo.getCellStr("inqu_status", 0, "parentId");
		String parentName = null;
		String siteId = null;
		String siteName = null;
		String parentType = null;
		// Only when the form carries no parentId is the parent taken from the tree; otherwise
		// siteId, siteName, parentName and parentType stay null and are returned as null.
		if (StringUtils.isBlank(parentId)) {

			// no parent given: take it from the selected tree node
			parentId = inInfo.getString("nodeId");
			inInfo.setCell("inqu_status", 0, "parentId", parentId);
			parentType = inInfo.getString("nodeType");
			if (parentType != null) {
				// Site node: the parent is the site itself, and parentName is set to a fixed text
				// because there is no parent column.
				if ("s".equals(parentType)) {
					parentType = "0";
					siteId = parentId;
					parentName = "\u65e0";
				}
				// Column node: the parent column's row supplies the site id and the display name;
				// if no row is found, siteId stays null and the site lookup below finds nothing.
				if ("c".equals(parentType)) {
					parentType = "1";
					Map map = new HashMap();
					map.put("columnId", parentId);
					List l = dao.query("ECCM01.query", map);
					if ((l != null) && (l.size() > 0)) {
						siteId = ((ECCM01) l.get(0)).getSiteId();
						parentName = ((ECCM01) l.get(0)).getColumnName();
					}
				}

				// Runs for both node types, so siteName is filled for a column node as well as for
				// a site node.
				Map map = new HashMap();
				map.put("siteId", siteId);
				List l = dao.query("ECSM01.query", map);
				if ((l != null) && (l.size() > 0)) {
					siteName = ((Tecsm01) l.get(0)).getSiteName();
				}
			}
			inInfo.setCell("inqu_status", 0, "parentType", parentType);
		}

		inInfo.setCell("inqu_status", 0, "colunmnType", "1");
		// Caps the result block at 1000 rows for this list.
		inInfo.set(EiConstant.resultBlock + EiConstant.separator
				+ EiConstant.limitStr, "1000");

		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECCM01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eccm01);

		EiInfo outInfo = super.query(inInfo, true);
		// Flat "block-row-column" keys put the derived values back into the form cells of the
		// returned info.
		outInfo.set("inqu_status-0-siteId", siteId);
		outInfo.set("inqu_status-0-siteName", siteName);
		outInfo.set("inqu_status-0-parentId", parentId);
		outInfo.set("inqu_status-0-parentName", parentName);
		outInfo.set("inqu_status-0-parentType", parentType);
		return outInfo;

	}

	/**
	 * Works in two passes: every selected row is deleted first, then the permission resources of
	 * all of them are revoked, and finally the list is queried again. A refused row stops the
	 * call, and rows handled before it stay deleted.
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		Teccm01 eccm01 = new Teccm01();
		inInfo.getBlock("result").setBlockMeta(eccm01.eiMetadata);
		EiBlock block = inInfo.getBlock("result");
		int rowCount = block.getRowCount();
		// Remembers each deleted id so the second pass can revoke resources only for columns that
		// were really removed.
		String[] resId = new String[rowCount];
		for (int i = 0; i < rowCount; i++) {
			eccm01.fromMap(block.getRow(i));
			inInfo.set("columnId", eccm01.getColumnId());
			this.deletColumn(inInfo);
			if (inInfo.getStatus() == -1) {
				return inInfo;
			}
			resId[i] = eccm01.getColumnId();
		}

		for (int i = 0; i < rowCount; i++) {
			inInfo.set("cresId", resId[i]);
			this.deletColumnRes(inInfo);
			if (inInfo.getStatus() == -1) {
				return inInfo;
			}
			// Overwritten on every pass, so the final message carries the total count, e.g. 3 for
			// three rows.
			inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i + 1),
					"\u5220\u9664" });
		}

		return this.query(inInfo);
	}

	/**
	 * Deletes the column only when it has no direct sub-column and no article. Otherwise it sets
	 * tag to "true", an error message and status -1. Because the check short-circuits, the article
	 * count query is skipped when sub-columns exist.
	 */
	public EiInfo deletColumn(EiInfo inInfo) {
		String columnId = inInfo.getString("columnId");
		if ((!checkSubColumn(columnId)) && (!checkArticle(columnId))) {
			dao.delete("teccm01.delete", columnId);
			ECLGUtils.log(columnId, "CC", "CC03");
		} else {
			inInfo.set("tag", "true");
			inInfo.setMsg("\u680f\u76ee\u4e0b\u6709\u6587\u7ae0(\u5305\u62ec\u56de\u6536\u7ad9\u4e2d\u7684\u6587\u7ae0)\u6216\u8005\u5b50\u680f\u76ee\uff0c\u4e0d\u5141\u8bb8\u5220\u9664\u8be5\u680f\u76ee\uff01");
			inInfo.setStatus(-1);
		}
		return inInfo;
	}

	/**
	 * Builds four permission resource ids for the column (manage, template, audit and article
	 * manage) and revokes each one under type TYPE_EC.
	 */
	public EiInfo deletColumnRes(EiInfo inInfo) {
		String resId = (String) inInfo.get("cresId");
		try {
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			String manageResId = ECUtil.getPermitResId(
					"column", resId,
					ECUtil.MANAGE);
			String tempResId = ECUtil.getPermitResId(
					"column", resId,
					ECUtil.TEMPLATE);
			String auditResId = ECUtil.getPermitResId(
					"column", resId,
					ECUtil.AUDIT);
			String articleResId = ECUtil.getPermitResId(
					"column", resId,
					ECUtil.ARTICLEMANAGE);

			// Each revoke has its own catch that only logs at debug level, so a resource that
			// cannot be revoked does not block the others.
			try {
				b.revokeResourceAuth(manageResId, "TYPE_EC");
			} catch (Exception e) {
				logger.debug("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u680f\u76ee\u7ba1\u7406\u8d44\u6e90\uff01", e);
			}
			try {
				b.revokeResourceAuth(tempResId, "TYPE_EC");
			} catch (Exception e) {
				logger.debug("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u680f\u76ee\u6a21\u677f\u8bbe\u7f6e\u8d44\u6e90\uff01", e);
			}
			try {
				b.revokeResourceAuth(auditResId, "TYPE_EC");
			} catch (Exception e) {
				logger.debug("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u6587\u7ae0\u5ba1\u6838\u8d44\u6e90\uff01", e);
			}
			try {
				b.revokeResourceAuth(articleResId, "TYPE_EC");
			} catch (Exception e) {
				logger.debug("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u6587\u7ae0\u7ba1\u7406\u8d44\u6e90\uff01", e);
			}
		} catch (Exception e) {
			inInfo.setMsg("\u5220\u9664\u680f\u76ee\u76f8\u5173\u8d44\u6e90\u51fa\u9519!");
			inInfo.setStatus(-1);
			logger.error("\u5220\u9664\u680f\u76ee\u76f8\u5173\u8d44\u6e90\u51fa\u9519!", e);
		}
		return inInfo;
	}

	// true if the column still holds articles
	private boolean checkArticle(String columnId) {
		Map map = new HashMap();
		map.put("columnId", columnId);
		List articleList = dao.query("ECCM01.countArticleByColumn", map);
		if ((articleList != null) && (articleList.size() > 0)) {
			int count = ((Integer) articleList.get(0)).intValue();
			if (count > 0) {
				return true;
			}
		}
		return false;
	}

	// true if the column has direct sub-columns
	private boolean checkSubColumn(String columnId) {
		Map map = new HashMap();
		map.put("parentId", columnId);
		List subcolumnList = dao.query("ECCM01.countDirectSubColumn", map);
		if ((subcolumnList != null) && (subcolumnList.size() > 0)) {
			int count = ((Integer) subcolumnList.get(0)).intValue();
			if (count > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Saves edited rows from block "d". jobType from the attributes is copied into row 0 only.
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		String jobType = inInfo.getString("jobType");
		if (jobType != null) {
			inInfo.getBlock("d").setCell(0, "jobType", jobType);
		}
		// A single bean is reused; fromMap overwrites its fields for each row.
		Teccm01 bean = new Teccm01();		
		EiBlock block = inInfo.getBlock("d");

		try {
			for (int i = 0; i < block.getRowCount(); i++) {
				bean.fromMap(block.getRow(i));
				// Passes the column's own id as the excluded id, so keeping an unchanged alias
				// does not clash with the row itself.
				inInfo = judgeColumnAlias(bean.getSiteId(),
						bean.getColumnAlias(), bean.getColumnType(), bean
								.getColumnId(), inInfo);
				if (inInfo.getStatus() == -1) {
					return inInfo;
				}
				// intiTrigger also sets jobId to "C"+columnId on the bean, so the update below
				// stores the rebuilt job name with the row.
				String msg = this.intiTrigger(bean);
				if (!"1".equals(msg)) {
					inInfo.setMsg(msg);
					inInfo.setStatus(-1);
					return inInfo;
				}
				dao.update("ECCM01.updateAll", bean);
				inInfo.setMsgByKey("ep.1000", new String[] {
						String.valueOf(i + 1), "\u4fee\u6539" });
				ECLGUtils.log(bean.getColumnId(),"CC","CC02");
			}
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.setMsg("\u4fee\u6539\u680f\u76ee\u51fa\u9519\uff01");
			inInfo.setStatus(-1);
		}
		return inInfo;
	}

	/**
	 * Same save flow as update, but it reads block "result", does not copy jobType, and queries
	 * the list again on success.
	 */
	public EiInfo update1(EiInfo inInfo) {
		Teccm01 bean = new Teccm01();
		EiBlock block = inInfo.getBlock("result");
		try {
			for (int i = 0; i < block.getRowCount(); i++) {
				bean.fromMap(block.getRow(i));
				inInfo = judgeColumnAlias(bean.getSiteId(),
						bean.getColumnAlias(), bean.getColumnType(), bean
								.getColumnId(), inInfo);
				if (inInfo.getStatus() == -1) {
					return inInfo;
				}
				String msg = this.intiTrigger(bean);
				if (!"1".equals(msg)) {
					inInfo.setMsg(msg);
					inInfo.setStatus(-1);
					return inInfo;
				}
				dao.update("ECCM01.updateAll", bean);
				inInfo.setMsgByKey("ep.1000", new String[] {
						String.valueOf(i + 1), "\u4fee\u6539" });
				ECLGUtils.log(bean.getColumnId(), "CC","CC02");
			}
		} catch (Exception e) {
			inInfo.setMsg("\u4fee\u6539\u680f\u76ee\u51fa\u9519\uff01");
			inInfo.setStatus(-1);
			return inInfo;
		}
		return this.query(inInfo);
	}

	/**
	 * The bean is filled from the plain attribute map rather than from a block. The count of
	 * updated rows returned by the dao goes into the message.
	 */
	public EiInfo updateColumnImg(EiInfo inInfo) {
		try {
			Teccm01 bean = new Teccm01();
			bean.fromMap(inInfo.getAttr());
			int result = dao.update("ECCM01.updateColumnImg", bean);
			inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(result),
					"\u4e0a\u4f20\u56fe\u7247" });
		} catch (Exception e) {
			inInfo.setMsg("\u4e0a\u4f20\u5bf9\u5e94\u56fe\u7247\u51fa\u9519,\u539f\u56e0["
					+ ExceptionUtil.getRootCauseMessage(e) + "]");			
			inInfo.setStatus(-1);
			logger.error("\u4e0a\u4f20\u5bf9\u5e94\u56fe\u7247\u51fa\u9519" , e);			
		}
		return inInfo;
	}

	/**
	 * Creates new columns under the parent named in the form. A column parent (parentType "1")
	 * supplies its stored path; any other parentType treats parentId as a site id.
	 */
	@Override
	public EiInfo insert(EiInfo inInfo) {
		String jobType = inInfo.getString("jobType");
		if (jobType != null) {
			inInfo.getBlock("d").setCell(0, "jobType", jobType);
		}
		Teccm01 eccm01 = new Teccm01();
		inInfo.getBlock("d").setBlockMeta(eccm01.eiMetadata);
		EiBlock block = inInfo.getBlock("d");
		int rowCount = block.getRowCount();

		String columnPath = "";
		String parentPath = "";

		String parentId = inInfo.getString("inqu_status-0-parentId");
		String parentType = inInfo
				.getString("inqu_status-0-parentType");
		if ("1".equals(parentType)) {
			Map map = new HashMap();
			map.put("columnId", parentId);
			List l = dao.query("ECCM01.query", map);
			// If the parent lookup finds nothing, parentPath stays "" and the new path starts with
			// the column id alone.
			if ((l != null) && (l.size() > 0)) {
				parentPath = ((ECCM01) l.get(0)).getColumnPath();
			}
		} else {
			Map map = new HashMap();
			map.put("siteId", parentId);
			List l = dao.query("ECSM01.query", map);
			if ((l != null) && (l.size() > 0)) {
				// The site branch builds the path from the site id, e.g. site "S1" gives "S1#".
				parentPath = parentId + "#";
			}
		}

		String siteId = inInfo.getString("inqu_status-0-siteId");
		String columnId = null;
		int i = 0;
		for (i = 0; i < rowCount; i++) {
			eccm01.fromMap(block.getRow(i));
			columnId = this.genColumnId(inInfo);
			if (inInfo.getStatus() == -1) {
				return inInfo;
			}
			// Example: parent path "S1#P#" and new id "0000000000000012" give
			// "S1#P#0000000000000012#".
			columnPath = parentPath + columnId + "#";
			eccm01.setColumnId(columnId);
			eccm01.setParentType(parentType);
			eccm01.setParentId(parentId);
			eccm01.setColumnPath(columnPath);
			eccm01.setSiteId(siteId);
			// Type is forced to "0", so the reserved-alias check in judgeColumnAlias always
			// applies to new columns.
			eccm01.setColumnType("0");
			// insertColumn reads the bean from this attribute, so it must be set before that call.
			inInfo.set("eccm01", eccm01);

			inInfo = judgeColumnAlias(siteId, eccm01.getColumnAlias(), eccm01
					.getColumnType(), inInfo);
			if (inInfo.getStatus() == -1) {
				return inInfo;
			}
			// The job is rebuilt before the row exists; a failure returns here without inserting.
			String msg = this.intiTrigger(eccm01);
			if (!"1".equals(msg)) {
				inInfo.setMsg(msg);
				inInfo.setStatus(-1);
				return inInfo;
			}
			this.insertColumn(inInfo);
			if (inInfo.getStatus() == -1) {
				return inInfo;
			}
		}
		// After the loop i equals rowCount, which is the number reported as inserted.
		inInfo.setMsgByKey("ep.1000",
				new String[] { String.valueOf(i), "\u65b0\u589e" });
		return inInfo;

	}

	/**
	 * Precondition: a Teccm01 is stored under "eccm01", which insert and merge both set. The alias
	 * check is repeated here because merge calls this method without checking first.
	 */
	public EiInfo insertColumn(EiInfo inInfo) {
		Teccm01 eccm01 = (Teccm01) inInfo.get("eccm01");
		inInfo = judgeColumnAlias(eccm01.getSiteId(), eccm01.getColumnAlias(),
				eccm01.getColumnType(), inInfo);
		if (inInfo.getStatus() == -1) {
			return inInfo;
		}
		try {
			// Stamps the creator and a 14-character timestamp just before the insert.
			eccm01.setReCreatorId(PlatUtils.getUserId());
			eccm01.setReCreateTime(DateUtils.curDateTimeStr14());
			dao.insert("teccm01.insert", eccm01);
			ECLGUtils.log(eccm01.getColumnId(), "CC","CC01");
		} catch (Exception e) {
			inInfo.setMsg("\u589e\u52a0\u680f\u76ee\u51fa\u9519\uff01");
			inInfo.setStatus(-1);
			logger.error("\u589e\u52a0\u680f\u76ee\u51fa\u9519\uff01", e);
		}
		return inInfo;
	}

	/**
	 * Variant for new columns: no id is excluded from the uniqueness search.
	 */
	private EiInfo judgeColumnAlias(String siteId, String columnAlias,
			String columnType, EiInfo info) {
		return judgeColumnAlias(siteId, columnAlias, columnType, null, info);
	}

	// checks the column alias (storage location) is allowed and unique within the site
	private EiInfo judgeColumnAlias(String siteId, String columnAlias,
			String columnType, String expColumnId, EiInfo info) {
		// The reserved-name test is case-insensitive and applies unless columnType is "1". A null
		// alias throws a NullPointerException here.
		if (!"1".equals(columnType)) {
			if (columnAlias.toLowerCase().equals("gonggao")) {
				info.setMsg("\u680f\u76ee\u5b58\u653e\u4f4d\u7f6e\u4e0d\u80fd\u4e3agonggao!");
				info.setStatus(-1);
				return info;
			}
		}
		Map map = new HashMap();
		map.put("columnAlias", columnAlias);
		map.put("siteId", siteId);
		map.put("expColumnId", expColumnId);
		List list = dao.query("ECCM01.queryColumnAlias", map);
		// Any matching row in the same site, other than expColumnId, counts as a conflict and sets
		// status -1.
		if (list.size() > 0) {
			info.setMsg("\u540c\u4e00\u7ad9\u70b9\u4e0b\u680f\u76ee\u5b58\u653e\u4f4d\u7f6e\u51b2\u7a81\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
			info.setStatus(-1);
			return info;
		}
		return info;

	}

	/**
	 * Returns the first row for the id, or null when no row matches.
	 */
	protected Teccm01 getColumn(String parentId) {
		Map map = new HashMap();
		map.put("columnId", parentId);
		List list = null;

		Teccm01 bean = null;

		list = dao.query("teccm01.query", map);
		if (list.size() > 0) {
			bean = (Teccm01) list.get(0);
		}
		return bean;

	}

	/**
	 * Merges the comma-separated columns into one new column. The first listed column gives the
	 * parent, the site and the path level. Sub-column paths, direct children and article
	 * references are then moved to the new id, and finally the old columns and their resources are
	 * removed.
	 */
	public EiInfo merge(EiInfo inInfo) {

		String columns = inInfo.getString("columns");
		String[] column = columns.split(",");
		Teccm01 bean = this.getColumn(column[0]);

		// parent path of the first column, without the trailing "#"
		String columnPath = bean.getColumnPath();
		String partentPath = null;
		// Example: "S#P#A#" becomes "S#P#A", the last '#' is found, and partentPath is "S#P". The
		// new path is then "S#P#N#".
		String columnPathTemp = columnPath.substring(0, columnPath.length() - 1);
		int indexPath = columnPathTemp.lastIndexOf("#");
		if (indexPath != -1) {
			partentPath = columnPathTemp.substring(0, indexPath);
		}

		Teccm01 eccm01 = new Teccm01();
		String columnNewId = this.genColumnId(inInfo);
		if (inInfo.getStatus() == -1) {
			return inInfo;
		}

		eccm01.setColumnId(columnNewId);
		// Name and alias of the merged column come from the check_Content and check_Content2
		// attributes.
		eccm01.setColumnName(inInfo.getString("check_Content"));
		eccm01.setColumnAlias(inInfo.getString("check_Content2"));
		eccm01.setParentType(bean.getParentType());
		eccm01.setParentId(bean.getParentId());
		eccm01.setColumnPath(partentPath + "#" + columnNewId + "#");
		eccm01.setSiteId(bean.getSiteId());
		eccm01.setIsAudit("0");
		eccm01.setIsRefer("0");
		eccm01.setIsAnony("0");
		eccm01.setColumnType("0");

		inInfo.set("eccm01", eccm01);
		// The old columns still exist at this point, so reusing one of their aliases is rejected
		// as a conflict.
		this.insertColumn(inInfo);
		if (inInfo.getStatus() == -1) {
			return inInfo;
		}
		ECLGUtils.log(eccm01.getColumnId(), "CC","CC04");

		// sub-column paths become pre + newParentId + "#" + post
		String subColumnPath = null;
		String subColumnPath_pre = null;
		String subColumnPath_post = null;

		HashMap map = new HashMap();

		String[] columnId = new String[column.length];

		// For each old column, the rows returned for its path are rewritten so that the old id
		// segment becomes the new id.
		for (int i = 0; i < column.length; i++) {
			bean = getColumn(column[i]);
			columnPath = bean.getColumnPath();

			map.put("columnPath", columnPath);
			List list = dao.query("ECCM01.querySubColumnByPath", map);

			for (int j = 0; j < list.size(); j++) {
				map.clear();
				map = (HashMap) list.get(j);
				subColumnPath = map.get("columnPath").toString();
				// Index 0 is skipped; a match from position 1 on is cut out together with its '#',
				// ID_NUM+1 characters. Example: "S#A#B#" with old id A gives "S#" + N + "#" +
				// "B#".
				int index = subColumnPath.lastIndexOf(column[i]);
				if (index != -1 && index != 0) {

					subColumnPath_pre = subColumnPath.substring(0, index);
					subColumnPath_post = subColumnPath.substring(index
							+ ServiceECCM01.ID_NUM + "#".length());
					subColumnPath = subColumnPath_pre + columnNewId + "#"
							+ subColumnPath_post;

					// The row map from the query is reused as the parameter map, so its own keys
					// go to ECCM01.merge along with the new path.
					map.put("columnPath", subColumnPath);
					dao.update("ECCM01.merge", map);
				}
			}
			map.clear();
			map.put("parentId", columnNewId);
			map.put("oldParent", column[i]);
			// Direct children of the old column are re-parented to the new id.
			dao.update("ECCM01.updateParentId", map);

			columnId[i] = bean.getColumnId();
		}

		HashMap mapNew = new HashMap();
		mapNew.put("columnNewId", columnNewId);

		// Builds a quoted, comma-separated id list, doubling single quotes. Example: ids A and B
		// give "'A','B','", and dropping the last two characters leaves "'A','B'".
		String columnStr = "'";
		for (int i = 0; i < columnId.length; i++) {
			columnStr += StringUtils.replace(columnId[i], "'", "''") + "','";
		}
		columnStr = columnStr.substring(0, columnStr.length() - 2);
		mapNew.put("columnStr", columnStr);

		mapNew.put("columnId", columnNewId);
		dao.delete("ECCM01.deleteReferA", mapNew);
		List referList = dao.query("ECCM01.queryReferArticle", mapNew);
		// For every row of queryReferArticle, the old reference is removed through deleteReferB
		// and a tecam03 row is inserted with articleSeq "1".
		for (int i = 0; i < referList.size(); i++) {
			Map referMap = (Map) referList.get(i);
			String articleId = (String) referMap.get("articleId");
			String sourceColumnId = (String) referMap.get("sourceColumnId");

			mapNew.put("articleId", articleId);
			mapNew.put("sourceColumnId", sourceColumnId);
			mapNew.put("articleSeq", "1");

			dao.delete("ECCM01.deleteReferB", mapNew);
			dao.insert("tecam03.insert", mapNew);
		}
		// These two statements receive both the old-id list and the new id.
		dao.update("ECCM01.updateColumnId", mapNew);
		dao.update("ECCM01.updateSourceColumnId", mapNew);

		// delete the merged columns
		for (int i = 0; i < column.length; i++) {
			Teccm01 teccm01 = new Teccm01();
			teccm01.setColumnId(column[i]);
			inInfo.set("columnId", teccm01.getColumnId());
			this.deletColumn(inInfo);
			if (inInfo.getStatus() == -1) {
				return inInfo;
			}
		}
		// revoke the resources of the merged columns
		for (int i = 0; i < column.length; i++) {
			inInfo.set("cresId", columnId[i]);
			this.deletColumnRes(inInfo);
			if (inInfo.getStatus() == -1) {
				return inInfo;
			}
		}

		// Exposes the new column's id and name to the caller before the list is queried again.
		inInfo.set("cresId", eccm01.getColumnId());
		inInfo.set("cresName", eccm01.getColumnName());

		return this.query(inInfo);
	}

	// generates a column id left-padded with "0" to ID_NUM characters
	private String genColumnId(EiInfo info) {
		String columnNewId = ECUtil.generateId("TECCM01");
		if (columnNewId == null) {
			info.setMsg("\u751f\u6210id\u65f6\u51fa\u9519\uff0c\u4e0d\u80fd\u6b63\u5e38\u589e\u52a0\u680f\u76ee\uff01");
			info.setStatus(-1);
		} else {
			columnNewId = StringUtils.leftPad(columnNewId, ID_NUM, "0");
		}
		return columnNewId;
	}

	/**
	 * Moves the comma-separated columns under the destination given in selectedItem as "site@id"
	 * or "column@id". It rewrites each moved column's path, parent and site, and the paths of the
	 * rows under it.
	 */
	public EiInfo transfer(EiInfo inInfo) {

		String columnIdSource = inInfo.getString("columnId");
		String[] columnIdArray = columnIdSource.split(",");
		String columnIdTemp = inInfo.getString("selectedItem");
		String[] columnIdDest = columnIdTemp.split("@");

		String columnPathDest = null;
		String parentType = null;
		String parentId = null;
		String siteId = null;

		// destination is either "site@id" or "column@id"
		if (columnIdDest[0].equals("site")) {
			columnPathDest = columnIdDest[1] + "#";
			parentType = "0";
			parentId = columnIdDest[1];
			siteId = columnIdDest[1];
		}

		if (columnIdDest[0].equals("column")) {
			Teccm01 beanDest = this.query(columnIdDest[1]);
			columnPathDest = beanDest.getColumnPath();
			parentType = "1";
			parentId = beanDest.getColumnId();
			siteId = beanDest.getSiteId();
		}

		// Every column is checked before any is moved, so a refusal or conflict moves none.
		for (int i = 0; i < columnIdArray.length; i++) {
			Teccm01 beanSource = this.query(columnIdArray[i]);
			String columnPathSource = beanSource.getColumnPath();
			String columnPathSourcePre = columnPathSource.substring(0, columnPathSource.length() - 1);
			// Example: path "S#P#A#" gives the current parent path "S#P#".
			String columnParentPathSource = columnPathSourcePre.substring(0, columnPathSourcePre.lastIndexOf("#") + 1);
			// The alias check runs only when the site changes; on a conflict it has already set
			// status -1 on inInfo.
			if (!siteId.equals(beanSource.getSiteId())
					&& judgeColumnAlias(siteId, beanSource.getColumnAlias(), beanSource.getColumnType(), inInfo).getStatus() == -1) {
				inInfo.setMsg("\u8f6c\u79fb\u7684\u680f\u76ee\u4e0e\u76ee\u6807\u7ad9\u70b9\u4e2d\u7684\u680f\u76ee\u5b58\u653e\u4f4d\u7f6e\u51b2\u7a81\uff0c\u4e0d\u80fd\u8f6c\u79fb!");
				return inInfo;
			}
			// infoMsg "0": the destination is already the current parent.
			if (columnParentPathSource.equals(columnPathDest)) {
				inInfo.set("infoMsg", "0");
				return inInfo;
			}
			// infoMsg "1": the destination lies inside the moved column's own subtree.
			if (columnPathDest.startsWith(columnPathSource)) {
				inInfo.set("infoMsg", "1");
				return inInfo;
			}
		}
		HashMap map = new HashMap();
		for (int i = 0; i < columnIdArray.length; i++) {
			Teccm01 beanSource = this.query(columnIdArray[i]);
			// moving to another site: the alias must not clash there
			if (!siteId.equals(beanSource.getSiteId())) {
				inInfo = judgeColumnAlias(siteId, beanSource.getColumnAlias(),
						beanSource.getColumnType(), inInfo);
				if (inInfo.getStatus() == -1) {
					inInfo.setMsg("\u8f6c\u79fb\u7684\u680f\u76ee\u4e0e\u76ee\u6807\u7ad9\u70b9\u4e2d\u7684\u680f\u76ee\u5b58\u653e\u4f4d\u7f6e\u51b2\u7a81\uff0c\u4e0d\u80fd\u8f6c\u79fb!");
					return inInfo;
				}
			}
			String columnPathSource = beanSource.getColumnPath();
			String columnPathSourcePre = columnPathSource.substring(0,
					columnPathSource.length() - 1);
			int indexPath = columnPathSourcePre.lastIndexOf("#");
			String columnParentPathSource = columnPathSourcePre.substring(0,
					indexPath + 1);
			String columnPostPathSource = columnPathSourcePre.substring(
					indexPath + 1, columnPathSourcePre.length());

			// Example: moving "S#P#A#" under a column with path "S#Q#" gives "S#Q#A#".
			String columnPathNew = columnPathDest + columnPostPathSource + "#";

			map.clear();
			map.put("columnId", columnIdArray[i]);
			map.put("columnPath", columnPathNew);
			map.put("parentType", parentType);
			map.put("parentId", parentId);
			map.put("siteId", siteId);
			dao.update("ECCM01.update", map);

			String subColumnPath = null;
			String subColumnId = null;
			map.clear();
			// Searches by the old path saved before the update, not by the new one.
			map.put("columnPath", columnPathSource);
			List subcolumnList = dao.query("ECCM01.querySubColumnByPath", map);

			for (int j = 0; j < subcolumnList.size(); j++) {

				HashMap bean = (HashMap) subcolumnList.get(j);
				subColumnId = (String) bean.get("columnId");
				subColumnPath = (String) bean.get("columnPath");

				// Swaps the old parent prefix for the destination path: "S#P#A#B#" loses "S#P#"
				// and becomes "S#Q#A#B#". The site id is updated as well.
				String tempPath = subColumnPath.substring(columnParentPathSource
						.length());
				String newColumnPath = columnPathDest + tempPath;

				map.clear();
				map.put("columnId", subColumnId);
				map.put("columnPath", newColumnPath);
				map.put("siteId", siteId);
				dao.update("ECCM01.updatePath", map);
			}
			ECLGUtils.log(beanSource.getColumnId(), "CC","CC05");
		}

		return inInfo;
	}

	/**
	 * Returns an empty Teccm01 rather than null when nothing matches, so its getters then return
	 * unset fields.
	 */
	private Teccm01 query(String columnID) {
		Map map = new HashMap();
		map.put("columnId", columnID);
		Teccm01 bean = new Teccm01();
		List columnList = dao.query("teccm01.query", map);
		if (columnList.size() > 0) {
			bean = (Teccm01) columnList.get(0);
		}
		return bean;
	}

	/**
	 * For each transfer setting of the column's site, copies the local content/<alias> folder to
	 * transAddr/<alias>. Mode "00" copies files and "01" uploads over FTP with the stored account;
	 * mode "02" does nothing. The method always returns 1.
	 */
	private int transSiteColume(Teccm01 eccm01) throws Exception {
		String path = TemplateUtils.getWebContentPath();
		String siteFile = path + "content" + "/" + eccm01.getColumnAlias();
		String siteId = eccm01.getSiteId();
		Map para = new HashMap();
		para.put("siteId", siteId);
		List list = dao.query("ECSM06.query", para);
		for (int i = 0; i < list.size(); i++) {
			Tecsm06 ecsm06 = (Tecsm06) list.get(i);
			String transMode = ecsm06.getTransMode();
			if ("00".equals(transMode)) {
				CopyFile copyFile = new CopyFile();
				copyFile.copy(siteFile, ecsm06.getTransAddr() + "/"
						+ eccm01.getColumnAlias());
			}
			if ("01".equals(transMode)) {
				FtpUtil ftp = new FtpUtil();
				ftp.upload(siteFile, ecsm06.getTransAddr() + "/"
						+ eccm01.getColumnAlias(), ecsm06.getAccId(), ecsm06
						.getPassword());
			}
			if ("02".equals(transMode)) {

			}

		}
		return 1;
	}

	/**
	 * Returns "1" on success and otherwise an error text for the caller to show. It deletes and
	 * recreates the quartz job "C"+columnId, whose data calls ECSM01.releaseColumn, and a failure
	 * there is only printed.
	 */
	private String intiTrigger(Teccm01 eccm01) {

		EiInfo inInfo1 = new EiInfo();
		EiInfo outInfo1 = null;
		// recreate the publishing job of the column
		EiBlock block1 = new EiBlock("rjob");
		Map map1 = new HashMap();
		String jobId = "C" + eccm01.getColumnId();
		String jobDesc = eccm01.getColumnName() + "\u680f\u76ee\u5b9a\u65f6\u53d1\u5e03\u4efb\u52a1";
		String jobData = "serviceName=ECSM01,methodName=releaseColumn,columnId="
				+ eccm01.getColumnId() + ",isMainOnly=false,isIncre=true";
		map1.put("jobName", jobId);
		map1.put("className", "com.renrirex.iplat4j.job.quartz.EiStatefulJob");
		map1.put("jobDesc", jobDesc);
		map1.put("jobData", jobData);
		block1.addRow(map1);
		inInfo1.setBlock(block1);
		try {
			JobService jobService = (JobService) SpringApplicationContext
					.getBean("iplat4j_JobService");
			jobService.jobDelete(inInfo1);
			outInfo1 = jobService.jobCreate(inInfo1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Setting jobId here makes the later insert or update store the job name.
		eccm01.setJobId(jobId);

		// remove the existing triggers of the job
		EiInfo inInfo = new EiInfo();
		inInfo.set("jobName", eccm01.getJobId());
		inInfo.set("jobGroup", "DEFAULT");
		Map map2 = new HashMap();

		JobService jobService = (JobService) SpringApplicationContext
				.getBean("iplat4j_JobService");
		try {
			EiInfo outInfo = jobService.triggerListByJob(inInfo);
			jobService.triggerDelete(outInfo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String jobType = eccm01.getJobType();
		// An empty field counts as 0, but parsing happens before the jobType check, so even
		// jobType "0" needs numeric text. A null getter throws a NullPointerException.
		int jobStartHour = Integer.parseInt("".equals(eccm01.getJobStartHour()
				.trim()) ? "0" : eccm01.getJobStartHour().trim());
		int jobStartMin = Integer.parseInt("".equals(eccm01.getJobStartMin()
				.trim()) ? "0" : eccm01.getJobStartMin().trim());
		int jobEndHour = Integer.parseInt("".equals(eccm01.getJobEndHour()
				.trim()) ? "0" : eccm01.getJobEndHour().trim());
		int jbEndMin = Integer.parseInt("".equals(eccm01.getJobEndMin().trim()) ? "0"
				: eccm01.getJobEndMin().trim());
		int jobIntervalHour = Integer.parseInt("".equals(eccm01
				.getJobIntervalHour().trim()) ? "0" : eccm01
				.getJobIntervalHour().trim());
		int jobIntervalMin = Integer.parseInt("".equals(eccm01
				.getJobIntervalMin().trim()) ? "0" : eccm01
				.getJobIntervalMin().trim());
		int minMin = jobIntervalHour * 60 + jobIntervalMin;
		int maxMin = (jobEndHour - jobStartHour) * 60 + jbEndMin - jobStartMin;
		String cronExpression = " * * ?";
		// jobType "0" leaves the job without triggers. Any jobType other than "1" or "2" also ends
		// with "1" and creates no triggers.
		if ("0".equals(jobType)) {
			return "1";
		}
		map2.put("jobName", eccm01.getJobId());
		map2.put("triggerDesc", "\u7ad9\u70b9\u53d1\u5e03\u65f6\u95f4\u8bbe\u7f6e");
		map2.put("triggerType", "corn");
		map2.put("jobPriority", "1");
		map2.put("jobLinkMan", UserSession.getUserId());
		// jobType "1": once a day at the start time
		if ("1".equals(jobType)) {
			if ("".equals(eccm01.getJobStartHour().trim())
					|| "".equals(eccm01.getJobStartMin().trim())) {
				return "\u5b9a\u65f6\u4efb\u52a1\u521b\u5efa\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u65f6\u95f4\u8303\u56f4\u586b\u5199\u662f\u5426\u6b63\u786e\u3002";
			}
			if (jobStartHour > 23 || jobStartHour < 0 || jobStartMin > 59
					|| jobStartMin < 0) {
				return "\u5b9a\u65f6\u4efb\u52a1\u521b\u5efa\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u65f6\u95f4\u8303\u56f4\u586b\u5199\u662f\u5426\u6b63\u786e\u3002";
			}
			// Example: start 8:30 gives the daily quartz cron "0 30 8 * * ?" under trigger
			// "TC"+columnId.
			cronExpression = "0 " + jobStartMin + " " + jobStartHour
					+ cronExpression;
			String triggerId = "TC" + eccm01.getColumnId();
			map2.put("triggerName", triggerId);
			map2.put("cronExpression", cronExpression);
			EiBlock block2 = new EiBlock("rtrigger");
			block2.addRow(map2);
			inInfo.setBlock(block2);
			try {
				jobService.triggerCreate(inInfo);
			} catch (Exception ex) {
				ex.printStackTrace();
				return "\u5b9a\u65f6\u4efb\u52a1\u521b\u5efa\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u65f6\u95f4\u8303\u56f4\u586b\u5199\u662f\u5426\u6b63\u786e\u3002";
			}
		}
		// jobType "2": one trigger per interval between start and end time
		if ("2".equals(jobType)) {
			if ("".equals(eccm01.getJobStartHour().trim())
					|| "".equals(eccm01.getJobStartMin().trim())
					|| "".equals(eccm01.getJobEndHour().trim())
					|| "".equals(eccm01.getJobEndMin().trim())
					|| "".equals(eccm01.getJobIntervalHour().trim())
					|| "".equals(eccm01.getJobIntervalMin().trim())) {
				return "\u5b9a\u65f6\u4efb\u52a1\u521b\u5efa\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u65f6\u95f4\u8303\u56f4\u586b\u5199\u662f\u5426\u6b63\u786e\u3002";
			}
			if (jobStartHour > 23 || jobStartHour < 0 || jobStartMin > 59
					|| jobStartMin < 0 || jobEndHour > 23 || jobEndHour < 0
					|| jbEndMin > 59 || jbEndMin < 0 || jobIntervalHour > 23
					|| jobIntervalHour < 0 || jobIntervalMin > 59
					|| jobIntervalMin < 0 || minMin == 0) {
				return "\u5b9a\u65f6\u4efb\u52a1\u521b\u5efa\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u65f6\u95f4\u8303\u56f4\u586b\u5199\u662f\u5426\u6b63\u786e\u3002";
			}
			if (jobStartHour > jobEndHour
					|| (jobStartHour == jobEndHour && jobStartMin > jbEndMin)) {
				return "\u5b9a\u65f6\u4efb\u52a1\u521b\u5efa\u5931\u8d25\uff0c\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u5728\u5f00\u59cb\u65f6\u95f4\u4e4b\u524d\u3002";
			}

			// maxMin/minMin+1 triggers run from the start time to the end time. Example: 8:00 to
			// 10:00 every 45 minutes gives 120/45+1 = 3 triggers, at 8:00, 8:45 and 9:30, named
			// TC<id>0 to TC<id>2.
			for (int i = 0; i < maxMin / minMin + 1; i++) {
				int hour = (jobStartHour * 60 + jobStartMin + minMin * i) / 60;
				int min = (jobStartHour * 60 + minMin * i + jobStartMin) % 60;

				String cronExpressionNew = "0 " + min + " " + hour + cronExpression;
				String triggerId = "TC" + eccm01.getColumnId() + i;
				map2.put("triggerName", triggerId);
				map2.put("cronExpression", cronExpressionNew);
				EiBlock block2 = new EiBlock("rtrigger");
				block2.addRow(map2);
				inInfo.setBlock(block2);
				try {
					jobService.triggerCreate(inInfo);
				} catch (Exception ex) {
					ex.printStackTrace();
					return "\u5b9a\u65f6\u4efb\u52a1\u521b\u5efa\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u65f6\u95f4\u8303\u56f4\u586b\u5199\u662f\u5426\u6b63\u786e\u3002";
				}
			}
		}
		return "1";

	}

	/**
	 * Only a column node ("c") is looked up. For any other node type, siteArticleState stays "".
	 * The first result element is returned as text.
	 */
	public EiInfo getSiteArticleStates(EiInfo inInfo) {
		String nodeId = inInfo.getString("nodeId");
		String nodeType = inInfo.getString("nodeType"); // nodeType=="c", column_id
		String siteArticleState = "";
		
		List result = null;
		Map map = new HashMap();
		map.put("nodeId", nodeId);
		if("c".equals(nodeType)){
			result = dao.query("ECSM01.queryStatesByColumnId", map);
		}
		if(result != null && result.size() > 0){
			siteArticleState = result.get(0).toString();
		}
		
		inInfo.set("siteArticleState", siteArticleState);
		
		return inInfo;
	}
}

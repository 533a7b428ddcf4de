/*
 * Manages the logo records of a node: query lists them, filtered by nodeId and nodeType when both
 * are passed as attributes, update changes one logo's logoSeq, and delete removes a logo together
 * with its attachment record and file. queryFileIdById returns a logo's attachment id in the
 * fileId attribute. update and delete both end by calling query, so a successful reply carries the
 * refreshed list; a failing database write returns a new EiInfo with status -1 instead.
 */
package com.renrirex.iplat4j.ec.pm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecdm01;
import com.renrirex.iplat4j.common.ec.domain.Tecpm03;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceECPM03 extends ServiceEPBase {
	private static Logger logger = LoggerFactory.getLogger(ServiceECPM03.class);

	private final static int ID_NUM = 18;

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	/**
	 * 查询
	 * 
	 * @param inInfo
	 *            EiInfo
	 * @return EiInfo 结果
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		Tecpm03 ecpm03 = new Tecpm03();
		
		//设置当前查询的节点值
		if (null != inInfo.getString("nodeId") && null != inInfo.getString("nodeType")) {
			inInfo.setCell("inqu_status", 0, "nodeId", inInfo.getString("nodeId"));
			inInfo.setCell("inqu_status", 0, "nodeType", inInfo.getString("nodeType"));
		}
		
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECPM03.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecpm03);
		EiInfo outInfo = super.query(inInfo, true);

		// The result block is given the Tecpm03 metadata so the grid gets its columns even when no
		// rows come back.
		EiBlock eiBlock = outInfo.addBlock("result");
		eiBlock.setBlockMeta(ecpm03.eiMetadata);
		return outInfo;
	}

	/**
	 * 通过logoId查找到附件ID,结果放到fileId中
	 * @param inInfo
	 * @return EiInfo 结果
	 */
	public EiInfo queryFileIdById(EiInfo inInfo) {
		String logoId = inInfo.getString("logoId");
		Map map = new HashMap();
		map.put("logoId", logoId);
		List list = dao.query("ECPM03.queryFileById", map);
		// The first row is taken as the file id; with no rows only a failure message is set and
		// fileId stays unset.
		if (list.size() > 0) {
			String fileId = (String) list.get(0);
			inInfo.set("fileId", fileId);
			inInfo.setMsg("操作成功!");
			
		} else {
			inInfo.setMsg("操作失败!");
			
		}
		return inInfo;
	}

	/**
	 * 修改logoSeq,成功则直接调用query方法,否则 outInfo.setStatus(-1); 返回失败消息 outInfo.setMsg("修改Logo时出现异常!");
	 * @param inInfo
	 * @return EiInfo 结果
	 */
	@Override
	public EiInfo update(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String logoId = inInfo.getString("logoId");
		
		String logoSeq = inInfo.getString("logoSeq");
		Map map = new HashMap();
		map.put("logoId", logoId);
		List list = dao.query("tecpm03.query", map);
		// When no logo matches, nothing is written, yet the success message is set and the list is
		// queried again.
		if (list.size() > 0) {
			Tecpm03 ecpm03 = (Tecpm03) list.get(0);
			ecpm03.setLogoSeq(logoSeq);
			try {
				dao.update("tecpm03.update", ecpm03);
			} catch (Exception e) {
				outInfo.setStatus(-1);
				outInfo.setMsg("修改Logo时出现异常!");
				return outInfo;
			}
		}
		inInfo.setMsg("修改成功!");
		return query(inInfo);
	}

	/**
	 * 删除附件
	 * 根据id查到fileId,根据fileId查到附件的路径,转到绝对路径调用删除方法
	 * 步骤如下
	 *  1通过id查ecpm03信息 如果查到,如果无查到跳到6.
	 *  2通过fileId查ecdm01信息,得到相对路径.相对路径截取出相对于WebContent的路径,拼上WebContent的绝对路径即是文件的物理路径
	 *  3.删除ecdm01的记录,
	 *  4.删除文件ecpm03的记录
	 *  5.删除文件
	 *  6.消息推入out中,并返回消息
	 * @param inInfo
	 * @return EiInfo 结果
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String logoId = inInfo.getString("logoId");
		Map map = new HashMap();
		map.put("logoId", logoId);
		List list = dao.query("tecpm03.query", map);
		if (list.size() > 0) {
			Tecpm03 ecpm03 = (Tecpm03) list.get(0);
			// logoPath holds the attachment's fileId, which is the key for the tecdm01 lookup and
			// delete.
			String fileId = ecpm03.getLogoPath();
			String urlReal = "";
			try {
				Map map1 = new HashMap();
				map1.put("fileId", fileId);
				List list1 = dao.query("tecdm01.query", map1);
				if (list1.size() > 0) {
					Tecdm01 dm = (Tecdm01) list1.get(0);
					String relativePath = dm.getFilePath();
		
					// The part of the stored path from the first "content" onward is appended to
					// the web content root, e.g. "a/content/logo.png" gives root +
					// "content/logo.png"; a path without "content" makes substring throw, and the
					// catch reports failure before any delete.
					urlReal = TemplateUtils.getWebContentPath()
							+ relativePath.substring(relativePath.indexOf("content"));
				}
				
				Map map2 = new HashMap();
				map2.put("fileId", fileId);
				// Both records are deleted before the file; the file is removed only if it exists
				// at the resolved path.
				dao.delete("tecdm01.delete", map2);
				Map map3 = new HashMap();
				dao.delete("tecpm03.delete", map);
				File file = new File(urlReal);
				if(file.exists()){
					file.delete();
				}
			} catch (Exception e) {
				outInfo.setStatus(-1);
				outInfo.setMsg("删除Logo时出现异常!");
				return outInfo;
			}
		}
		inInfo.setMsg("删除成功!");
		return query(inInfo);
	}
	
}

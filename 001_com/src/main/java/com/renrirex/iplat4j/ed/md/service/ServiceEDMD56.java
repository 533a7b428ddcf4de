/*
 * Maintains Tedmd02 records shown in the result56 grid, and gives the page a second grid,
 * result57, for Tedmd03 rows. Insert, update and delete each walk the rows sent in result56 and
 * write them one by one through the DAO. Each then calls query, so the response carries result56
 * reloaded with the inqu56_status filter. Delete also removes dependent rows through
 * EDMD57.deleteAll, keyed by the deleted record's id.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd02;
import com.renrirex.iplat4j.common.ed.domain.Tedmd03;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEDMD56 extends ServiceEPBase {
	
	private static final Log logger = LogFactory.getLog(ServiceEDMD56.class);
    /**
     * The facade is looked up in the Spring context on every call and not cached, so each inserted
     * row does its own lookup of edSeqGeneraterFacade.
     */
    protected SeqGeneraterFacade getSeqGeneraterFacade() {
        return (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");
    }
    
    public EiInfo initLoad(EiInfo inInfo) {
		// The base initLoad builds the response from Tedmd02. The two blocks added next carry only
		// column metadata and no rows, so the page can lay out both grids.
		EiInfo outInfo = super.initLoad(inInfo, new Tedmd02());
		
		Tedmd02 tedmd02 = new Tedmd02();
		Tedmd03 tedmd03 = new Tedmd03();
		EiBlock block56 = outInfo.addBlock("result56");
		block56.addBlockMeta(tedmd02.eiMetadata);
		EiBlock block57 = outInfo.addBlock("result57");
		block57.addBlockMeta(tedmd03.eiMetadata);
		return outInfo;
	}
	
	public EiInfo delete(EiInfo inInfo) {
		// 查询当前选择条目
		EiBlock eb = inInfo.getBlock("result56");
		List list = eb.getRows();
		Iterator it = list.iterator();
		Tedmd02 tedmd02 = null;
		Map map = new HashMap();
		
		while (it.hasNext()) {			
			Map p = (Map) it.next();
			tedmd02 = new Tedmd02();
			tedmd02.fromMap(p);
			// A fresh map is built for each row. For a row whose id is 42, EDMD57.deleteAll
			// receives {compId=42} right after that parent row is deleted.
			map = new HashMap();
			map.put("compId", tedmd02.getId());
			dao.delete("tedmd02.delete", tedmd02);
			dao.delete("EDMD57.deleteAll", map);
		}
		return query(inInfo);
	}
    
	@SuppressWarnings("unchecked")
	public EiInfo query(EiInfo inInfo) {
		return super.query(inInfo, "EDMD56.likeQuery", new Tedmd02(), false, null, "inqu56_status","result56", "result56");
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public EiInfo update(EiInfo inInfo) {
		// 查询当前选择条目
		EiBlock eb = inInfo.getBlock("result56");
		List list = eb.getRows();
		Iterator it = list.iterator();
		Tedmd02 tedmd02 = null;
		while (it.hasNext()) {			
			Map p = (Map) it.next();
			tedmd02 = new Tedmd02();
			tedmd02.fromMap(p);
			dao.update("tedmd02.update", tedmd02);           
		}
		return query(inInfo);
	}
	
	@SuppressWarnings("unchecked")
	public EiInfo insert(EiInfo inInfo) {
		// 查询当前选择条目
		EiBlock eb = inInfo.getBlock("result56");
		inInfo.getBlocks();
		String loginId = UserSession.getLoginName();

		List list = eb.getRows();
		Iterator it = list.iterator();
		Tedmd02 tedmd02 = null;
		
		try {
			while (it.hasNext()) {
				Map p = (Map) it.next();
				tedmd02 = new Tedmd02();
				tedmd02.fromMap(p);
				
				// The next TEDMD02 sequence value replaces any id sent by the client. Creator and
				// creation time come from the session login and the current time.
				tedmd02.setId(getSeqGeneraterFacade().getNextValue("TEDMD02"));
				tedmd02.setRecCreateTime(DateUtils.toDateTimeStr14(new Date()));
				tedmd02.setRecCreator(loginId);
				dao.insert("tedmd02.insert", tedmd02);
				inInfo.setMsgByKey("ep.1000", new String[] { ""+1, "" });
			}
		} catch (Exception e) {
			logger.error("error", e);
			inInfo.setStatus(-1);
			inInfo.setMsg(ExceptionUtils.getRootCauseMessage(e));
		}
		return query(inInfo);
	}
    
}

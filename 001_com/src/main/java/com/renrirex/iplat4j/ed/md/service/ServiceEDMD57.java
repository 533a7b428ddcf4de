/*
 * Maintains Tedmd03 records in the result57 grid, read through the EDMD57 query bean and filtered
 * by inqu57_status. Delete hands the selected rows to the base delete with the tedmd03.delete
 * statement. Update and insert loop over the rows themselves. Every change ends with query, so the
 * grid is reloaded.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd03;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ed.md.domain.EDMD57;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceEDMD57 extends ServiceEPBase {
		private static final Log logger = LogFactory.getLog(ServiceEDMD57.class);
	    protected SeqGeneraterFacade getSeqGeneraterFacade() {
	        return (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");
	    }
	public EiInfo initLoad(EiInfo inInfo) {
		// Unlike ServiceEDMD56, the base initLoad is given only the block name and no domain
		// object.
		return super.initLoad(inInfo, "result57");
	}

	public EiInfo delete(EiInfo inInfo) {
		super.delete(inInfo, "tedmd03.delete", null, false, "result57");
		return query(inInfo);
	}

	public EiInfo query(EiInfo inInfo) {
		return super.query(inInfo, "EDMD57.likeQuery", new EDMD57(), false, null,
				"inqu57_status", "result57", "result57");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public EiInfo update(EiInfo inInfo) {
		// 查询当前选择条目
		EiBlock eb = inInfo.getBlock("result57");
		List list = eb.getRows();
		Iterator it = list.iterator();
		Tedmd03 tedmd03 =null;
		while (it.hasNext()) {
			Map p = (Map) it.next();
			// Each row is copied into a new Tedmd03, so no field values carry over from the
			// previous row.
			tedmd03 =new Tedmd03();
			tedmd03.fromMap( p);
			dao.update("tedmd03.update", tedmd03);
		}
		return query(inInfo);
	}

	@SuppressWarnings({ "unchecked","unused" })
	public EiInfo insert(EiInfo inInfo) {
		// 查询当前选择条目
		EiBlock eb = inInfo.getBlock("result57");
		List list = eb.getRows();
		String loginId = UserSession.getLoginName();
		Iterator it = list.iterator();
		Tedmd03 tedmd03 =null;
		try {
			while (it.hasNext()) {
				Map p = (Map) it.next();
				tedmd03 =new Tedmd03();
				tedmd03.fromMap( p);
				// The id always comes from the TEDMD03 sequence, whatever id the row held. Creator
				// and creation time come from the session login and the current time.
				tedmd03.setId(getSeqGeneraterFacade().getNextValue("TEDMD03"));
				tedmd03.setRecCreateTime(DateUtils.toDateTimeStr14(new Date()));
				tedmd03.setRecCreator(loginId);
				dao.insert("tedmd03.insert", tedmd03);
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

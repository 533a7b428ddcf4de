/*
 * Loads page metadata by querying the DAO statement "tedform.query" with the upper-cased view
 * name. The one matching TEDForm row is copied into a new EntryMetadata.
 */
package com.renrirex.iplat4j.core.service.metadata.impl;

import com.renrirex.iplat4j.common.ed.domain.TEDForm;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.metadata.EntryMetadata;
import com.renrirex.iplat4j.core.service.metadata.MetadataService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 元数据服务实现
 */
@Service
public class MetadataServiceImpl implements MetadataService {

	/**
	 * Injected by Spring. The setter below allows the DAO to be wired by hand.
	 */
	@Autowired
	private Dao dao;
	
	public void setDao(Dao dao) {
		this.dao = dao;
	}

	@Override
	public EntryMetadata getEntryMetadata(String viewName) {
		Map<String, String> params = new HashMap<String, String>() ;
		// The name is upper-cased before the query, so "ed00" looks up "ED00". A null viewName
		// throws.
		params.put("form_ename", viewName.toUpperCase()) ;
		@SuppressWarnings("unchecked")
		List<TEDForm> result = (List<TEDForm>)dao.query("tedform.query", params) ;
		if(result != null && !result.isEmpty()) {
			// Exactly one row is copied and returned. More than one row throws PlatException, and
			// no rows return null.
			if(result.size() == 1){
				TEDForm tedfa00 = result.get(0) ;
				EntryMetadata vm = new EntryMetadata() ;
				// EntryMetadata extends TEDForm, so every property shared by the two classes is
				// copied.
				BeanUtils.copyProperties(tedfa00, vm);
				return vm ;
			} else {
				throw new PlatException("Multiple view metadata records returned, should not happen! The result is: " + result);
			}
		} else {
			return null ;
		}
	}

}

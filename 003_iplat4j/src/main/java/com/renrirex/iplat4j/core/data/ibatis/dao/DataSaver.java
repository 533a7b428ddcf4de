package com.renrirex.iplat4j.core.data.ibatis.dao;

import java.util.Collection;

/**
 * Persists inserted, updated and deleted beans together in one call.
 */
public interface DataSaver {	
	public void save(Collection insertBos, Collection updateBos, Collection deleteBos);
	
}

package com.renrirex.iplat4j.core.util;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.data.dao.DaoFactory;
import com.renrirex.iplat4j.core.ei.EiBlock;

import java.util.HashMap;
import java.util.List;

/**
 * Helpers shared by the screen services.
 */
public class GeneralUtils {

	/**
	 * A block of all rows of the statement (run with no condition), described by the bean's
	 * metadata; screens use it for their drop-down lists.
	 */
	public static EiBlock generateBlock(String blockId, DaoEPBase bean, String sqlId) {
		EiBlock block = new EiBlock(blockId);
		block.setBlockMeta(bean.eiMetadata);
		// The empty map gives the statement no parameters, so it runs unfiltered. The rows come
		// straight from the query, and the bean supplies only the column metadata.
		List rows = DaoFactory.getPlatSqlDao().query(sqlId, new HashMap());
		block.setRows(rows);
		return block;
	}
}

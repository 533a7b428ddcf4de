package com.renrirex.iplat4j.export;

import com.renrirex.iplat4j.core.ei.EiBlock;

/**
 * Contract for turning one query result block into a view object; the attribute names below are
 * request keys shared with the exporting side.
 */
public  interface InfoExporter{
	//define the flag of exporting query result  
	public static final String EXPORT_FLAG_ATTR="_eiExportFlag";
	//define the filetype of exporting query result
	public static final String EXPORT_FILETYPE_ATTR="_eiExportFiletype";
	//define current block name(used for getting block definer), 
	//only if there are more than one blocks that need to be export
	public static final String EXPORT_BLOCKNAME_ATTR="_eiExportBlockname";
	//define current query result data
	public static final String EXPORT_DATA_ATTR="_eiExportData";
	//define the default output relative file name, for dynamic export
	public static final String EXPORT_FILE_NAME = "_eiExportFileName"; 

	/**
	 * get export data
	 * @param eiBlock query result
	 * @return export view data object
	 * */
	public Object exportData(EiBlock eiBlock);
}

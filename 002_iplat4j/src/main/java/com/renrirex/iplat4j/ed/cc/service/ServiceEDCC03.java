/*
 * Manages configuration items (EDCC03) grouped into tabs, with one EiBlock per config-type item
 * code from the EDCM01 code set iplat.ed.configType. getTabInInfo is the shared step: it stores
 * the last non-query block under the result key as well, so delete, insert and update act on
 * whichever tab block the page submitted. query either builds every tab on first load or refreshes
 * only the submitted tab. createInsertSql reads the DEV environment rows of TEDCC02 and TEDCC03,
 * renders them as INSERT statements plus an environment rename and a code-set entry, and writes
 * the script to a file under infogen.dir.
 */
package com.renrirex.iplat4j.ed.cc.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.data.sql.SqlUtils;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.util.transform.TransformUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.cc.domain.EDCC02;
import com.renrirex.iplat4j.ed.cc.domain.EDCC03;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDCC03 extends ServiceBase{
	
	private static final String BLOCK_CONFIGENV ="configEnv";
	
	/**
	 * 初始加载
	 * @param inInfo EiInfo
	 * @return EiInfo
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo){		
		// 查询数据		
		query(inInfo);
		
		
		// Unfiltered query of every EDCC02 environment, returned as the configEnv block for the
		// page's environment selector.
		Map map = new HashMap();
		List<EDCC02> list3 = dao.query("EDCC02.query", map);
		inInfo.addRows(BLOCK_CONFIGENV, list3);
		
		// Runs after query, whose first-load path removes the result block; this call adds the
		// config-type rows again as result, and the next call fills projectEnv.
		getEDCM01Detail(inInfo,"iplat.ed.configType");
		// 项目环境
		getEDCM01Detail(inInfo,"iplat4j.ed.projectEnv");
		return inInfo;
	}
	
	/**
	 * Loads the items of one EDCM01 code set; projectEnv items go to their own block, and items of
	 * any other code set go to the result block.
	 */
	private void getEDCM01Detail(EiInfo inInfo,String codesetCode){			
		Map<String, String> map = new HashMap<String, String>();
		map.put("codesetCode", codesetCode);		
		List<Map<String,String>> mapTemp = dao.query("EDCM01.queryDetail", map);
		if("iplat4j.ed.projectEnv".equals(codesetCode)){
			inInfo.addRows("projectEnv", mapTemp);
		}else{
			inInfo.addRows("result", mapTemp);
		}
	}
	
	
	public EiInfo query(EiInfo inInfo){	
		Boolean initFlag=false;
		// No inqu_status block means the page is loading for the first time, so every tab is
		// built; otherwise only the tab the page submitted is queried.
		if(null==inInfo.getBlock(EiConstant.queryBlock)){//初始化加载时
			getTabInInfo(inInfo);
			initFlag=true;
		}
		if(initFlag){//初始化加载时
			getEDCM01Detail(inInfo, "iplat.ed.configType");
			EiBlock eiBlockCM=inInfo.getBlock(EiConstant.resultBlock);
			// The config-type list is taken out of the block map before the loop, which reads each
			// tab's rows from the returned info's result block and stores them under the item
			// code.
			inInfo.getBlocks().remove(EiConstant.resultBlock);
			int count=eiBlockCM.getRowCount();
			for(int i=0;i<count;i++){
				String itemCode=(String)eiBlockCM.getRow(i).get("itemCode");
				// Sets the config_type filter to this item code before each query, so tab "A"
				// holds only EDCC03 rows of type A; message, key and count end up reflecting each
				// type in turn, the last one winning for message and key.
				inInfo.set("inqu_status-0-config_type",itemCode);
				EiInfo infoECC03=super.query(inInfo,"EDCC03.query");
				inInfo.getBlocks().put(itemCode, infoECC03.getBlock(EiConstant.resultBlock));
				inInfo.getBlock(itemCode).setBlockMeta(new EDCC03().eiMetadata);
				inInfo.getBlock(itemCode).getAttr().put("count", infoECC03.getBlock(EiConstant.resultBlock).get("count"));
				inInfo.setMsg(infoECC03.getMsg());
				inInfo.setMsgKey(infoECC03.getMsgKey());
				inInfo.set("initFlag", initFlag);
			}
		}else if(!initFlag) {
			Map<String, Object> mapBlock=inInfo.getBlocks();
			String itemCodePage="";
			// Takes the last non-query key in the map's iteration order as the tab being paged;
			// with blocks inqu_status and X, X is chosen.
			for(String key:mapBlock.keySet()){
				if(!EiConstant.queryBlock.equals(key)){
					itemCodePage=key;
				}
			}
			// Filters the query to that tab's config type, then stores the tab block under result
			// as well before querying.
			inInfo.setCell(EiConstant.queryBlock, 0, "config_type", itemCodePage);
			getTabInInfo(inInfo);
			EiInfo infoECC03=query(inInfo,"EDCC03.query");
			inInfo.getBlocks().put(itemCodePage, infoECC03.getBlock(EiConstant.resultBlock));
			inInfo.getBlock(itemCodePage).getAttr().put("count", infoECC03.getBlock(EiConstant.resultBlock).get("count"));
			inInfo.setMsg(infoECC03.getMsg());
			inInfo.setMsgKey(infoECC03.getMsgKey());
			inInfo.set("initFlag", initFlag);
		}
		return inInfo;
	
	}
	
	@Override
	public EiInfo delete(EiInfo inInfo){	
		// getTabInInfo changes and returns the same inInfo, so inInfoTab and inInfo are one
		// object; the submitted tab's rows are deleted through EDCC03.delete.
		EiInfo inInfoTab = getTabInInfo(inInfo);
		EDCC03 edcc03=new EDCC03();
		inInfoTab.getBlock(EiConstant.resultBlock).setBlockMeta(edcc03.eiMetadata);
		super.delete(inInfoTab,"EDCC03.delete");
		return inInfo;
	}
	
    public EiInfo insert(EiInfo inInfo) {	
		EiInfo inInfoTab = getTabInInfo(inInfo);			
		EDCC03 edcc03=new EDCC03();
		EiBlock block = inInfoTab.getBlock(EiConstant.resultBlock);      
        int i=0;
        int count=block.getRowCount();
        for (i=0; i<count; i++) {
        	edcc03.fromMap(block.getRow(i));
        	// check counts existing EDCC03 rows matching this item; any match stops the batch
        	// before super.insert and reports the 1-based row number.
        	if(!check(edcc03)){
        		inInfo.setMsgByKey("ep.0002",new String[]{String.valueOf(i+1), "新增","无法新增记录，该环境的配置名已经存在!"});
        		return inInfo;
        	}
        	String userId=String.valueOf(UserSession.getLoginName());
	        String dateTime=DateUtils.curDateTimeStr14();
	        inInfoTab.getBlock("result").setCell(i, "recCreator",userId);
	        inInfoTab.getBlock("result").setCell(i, "recCreateTime",dateTime);
	        inInfoTab.getBlock("result").setCell(i, "recRevisor", " ");
	        inInfoTab.getBlock("result").setCell(i, "recReviseTime", " ");
			inInfoTab.getBlock("result").setCell(i, "archiveFlag", " ");
			// A status holding text other than empty or one space is stored as an Integer, e.g.
			// "1" becomes 1; Integer.parseInt throws NumberFormatException on non-numeric text.
			if(!"".equals(edcc03.getStatus())&&!" ".equals(edcc03.getStatus())){
				inInfoTab.getBlock("result").setCell(i, "status", Integer.parseInt(edcc03.getStatus().toString()));
			}
        }      
        super.insert(inInfoTab,"EDCC03.insert");
        inInfoTab.setMsgByKey("ep.1000", new String[]{String.valueOf(i), "新增"});
        return inInfoTab;
    }
	
	/**
	 * 将最后一个非查询块放入 result 块
	 */
	private EiInfo getTabInInfo(EiInfo inInfo){
		// getBlockIds is split on commas and the last non-query id wins; for
		// "inqu_status,tabA,tabB" tabBlock becomes tabB.
		String bliocks = inInfo.getBlockIds();
		String[] bliockArr = null;
		String tabBlock = "";
		if (!"".equals(bliocks)){
			bliockArr = bliocks.split(",");
			for (int j=0,k = bliockArr.length; j < k; j++){
		    	if (!EiConstant.queryBlock.equals(bliockArr[j])) {
		    		tabBlock = bliockArr[j];
			    }
			}
		}
		// Puts the same EiBlock object under the result key as well, so cells changed through
		// result are seen in the tab block.
		inInfo.getBlocks().put(EiConstant.resultBlock, inInfo.getBlock(tabBlock));
		return inInfo;
	}
	
	public EiInfo update(EiInfo inInfo) {
		EiInfo inInfoTab = getTabInInfo(inInfo);			
		EDCC03 edcc03=new EDCC03();
		EiBlock block = inInfoTab.getBlock(EiConstant.resultBlock);      
        int i=0;
        int count=block.getRowCount();
        for (i=0; i<count; i++) {   	
        	edcc03.fromMap(block.getRow(i));          	
        	String userId=String.valueOf(UserSession.getLoginName());
	        String dateTime=DateUtils.curDateTimeStr14();                      
	        inInfoTab.getBlock("result").setCell(i, "recRevisor",userId);
	        inInfoTab.getBlock("result").setCell(i, "recReviseTime",dateTime);
	        if(!"".equals(edcc03.getStatus())&&!" ".equals(edcc03.getStatus())){
				inInfoTab.getBlock("result").setCell(i, "status", Integer.parseInt(edcc03.getStatus().toString()));
			}
        }              
        EiInfo outInfo = super.update(inInfoTab,"EDCC03.update");
        outInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), "更新"});
        return outInfo;
    }
	
	private boolean check(EDCC03 edcc03) {
        int count = super.count("EDCC03.checkCount", edcc03);
        return count == 0;
    }

    public EiInfo createInsertSql(EiInfo inInfo) {
        String configEnv = inInfo.getString("configEnv");
        String configEnvName = inInfo.getString("configEnvName");
        // Both queries select only rows of the DEV environment; TEDCC03 rows are linked to them
        // through CONFIG_ENV_ID.
        String sql = "select * from " + FrameworkInfo.getPlatSchema() + ".TEDCC02 where PROJECT_ENV = 'DEV'";
        String sql2 = "select * from " + FrameworkInfo.getPlatSchema() + ".TEDCC03 where CONFIG_ENV_ID in " +
                "(select CONFIG_ENV_ID from TEDCC02 where PROJECT_ENV = 'DEV')";
        EiInfo edcc02Info = this.getData(sql);
        edcc02Info.set("tableName", "TEDCC02");
        EiInfo edcc03Info = this.getData(sql2);
        edcc03Info.set("tableName", "TEDCC03");
        String edcc02InsertSql = this.getInsertSql(edcc02Info);
        String edcc03InsertSql = this.getInsertSql(edcc03Info);
        StringBuffer sbf = new StringBuffer();
        sbf.append(edcc02InsertSql + "\n");
        sbf.append(edcc03InsertSql + "\n");
        // After the copied rows are inserted, this statement renames their PROJECT_ENV from DEV to
        // the requested value; escapeSql keeps a quote inside the value from ending the literal.
        sbf.append("update TEDCC02 set PROJECT_ENV = '" + escapeSql(configEnv) + "' where PROJECT_ENV = 'DEV';\n\n");
        // Registers the new environment in the iplat4j.ed.projectEnv code set, using its code as
        // item code and English name and fixed sort, status and audit values.
        sbf.append("INSERT INTO TEDCM01 (CODESET_CODE, ITEM_CODE, ITEM_CNAME, ITEM_ENAME, REMARK, ITEM_STATUS, SORT_ID, " +
                "STATUS, REC_CREATOR, REC_CREATE_TIME, REC_REVISOR, REC_REVISE_TIME, ARCHIVE_FLAG, PROJECT_NAME, SUB_CODESET_CODE) " +
                "VALUES ('iplat4j.ed.projectEnv', '"+escapeSql(configEnv)+"', '"+escapeSql(configEnvName)+"', '"+escapeSql(configEnv)+"', ' "+
                "', ' ', '3', '1', 'admin', '20170605103410', 'admin', '20170607162843', ' ', " +
                "'IPLAT4J', ' ');\n");
        // The file name joins the infogen.dir property with a 14-character timestamp, and the same
        // path is returned as url.
        String fileName = PlatApplicationContext.getProperty("infogen.dir") + "configure_" + DateUtils.curDateTimeStr14()+".sql";
        TransformUtils.toTxtFile(sbf.toString(), fileName);
        EiInfo outInfo = new EiInfo();
        outInfo.set("url", fileName);
        outInfo.setMsg("脚本生成路径：" + fileName);
        return outInfo;
    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    private String escapeSql(String value) {
        // Null passes through unchanged; otherwise each single quote is doubled, so "a'b" becomes
        // "a''b".
        return value == null ? null : value.replace("'", "''");
    }

    public String getInsertSql(EiInfo inInfo){
        EiBlockMeta meta = inInfo.getBlock(EiConstant.resultBlock).getBlockMeta();
        // Column names come from the result block meta as one comma-separated string, used both as
        // the column list and to read each cell in the same order.
        String insert = meta.getMetaNames();
        System.out.println(meta.getMetas());
        String[] inserts = insert.split(",");
        StringBuffer stringBuffer = new StringBuffer();
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        for (int i = 0 ; i < block.getRowCount(); ++i){
            StringBuffer sb = new StringBuffer("INSERT INTO " + inInfo.getString("tableName") +  "( " + insert +") VALUES (");
            for(int j = 0; j < inserts.length; ++j){
                String str = block.getCellStr(i, inserts[j]);
                // Empty cells are written as a single-space literal; type "N" columns are written
                // unquoted, and every other value is quoted and escaped, e.g. "x'y" gives 'x''y'.
                if(!StringUtils.isNotEmpty(str)){
                    sb.append("' '");
                }else if("N".equals(meta.getMeta(inserts[j]).getType())){
                    sb.append(str);
                }else{
                    sb.append("'" + escapeSql(str) + "'");
                }
                // Leaving before the comma on the last column keeps the value list free of a
                // trailing separator.
                if(j == (inserts.length - 1))break;
                sb.append(",");
            }
            stringBuffer.append(sb + ");\n");
        }
        return stringBuffer.toString();
    }
    public EiInfo getData(String sql){
        EiInfo inInfo = new EiInfo();
        // Null or blank SQL yields an EiInfo with no blocks; otherwise all rows, from offset 0
        // with limit Integer.MAX_VALUE, go into a block named result.
        if(sql!=null && !"".equals(sql.trim())){
            Map queryMap = new HashMap();
            EiBlock block = SqlUtils.getSqlBlock(sql, EiConstant.resultBlock, queryMap, 0, Integer.MAX_VALUE);
            inInfo.addBlock(block);
        }
        return inInfo;
    }
}

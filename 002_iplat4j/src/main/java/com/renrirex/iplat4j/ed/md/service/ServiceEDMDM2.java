/*
 * Maintains sequence type definitions (EDMDM2 rows) and their segment rows (EDMDM3), exchanging
 * all data through EiInfo blocks. Type operations work on the result block, while segment
 * operations read the parent seqTypeId from cell 0 of subsection_inqu_status and work on the
 * subsection block. Segment add, update and delete then recompute the parent's segment count,
 * total length and longest segment through updateSeqDefine, and return a fresh result from
 * querySubSection. query and querySubSection both attach three option blocks built from the static
 * value and description arrays. querySequence feeds the rows of the test block to
 * SequenceGenerator.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.domain.EDMDM2;
import com.renrirex.iplat4j.ed.md.domain.EDMDM3;
import com.renrirex.iplat4j.ed.util.AdminUtil;
import com.renrirex.iplat4j.ed.util.SequenceGenerator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 序列维护服务
 */
public class ServiceEDMDM2 extends ServiceBase {
	/**
	 * Used only to record, at debug level, exceptions that the row-stamping helpers and
	 * querySequence catch and swallow.
	 */
	private static final Logger logger = Logger.getLogger(ServiceEDMDM2.class);
	
	/**序列分段EiBlock ID*/
	private static final String SUB_SECTION_ID = "subsection";
	
	/**日期循环EiBlock ID*/
	private static final String DATE_CYCLE_BLOCK_ID = "date_cycles";
	
	/**分段类型EiBlock ID*/
	private static final String SEC_TYPE_BLOCK_ID = "sec_types";
	
	/**日期格式EiBlock ID*/
	private static final String DATE_FORMAT_BLOCK_ID = "dateFormats";
	
	/**输入参数测试EiBlock ID*/
	private static final String TEST_BLOCK_ID = "test";
	
	/**日期分段类型*/
	private static final String DATE_TYPE = "02";
	
	/**日期循环属性*/
	private static final String[] DATE_CYCLE_VALUE = new String[]{"N","Y","M","D"};
	/**
	 * Parallel to DATE_CYCLE_VALUE: initColumnBoxBlock pairs the two arrays by index and loops
	 * over the description array's length, so the value array must be at least as long.
	 */
	private static final String[] DATE_CYCLE_DESCRIPTION = new String[]{"不循环","按年循环","按月循环","按天循环"};
	
	/**分段类型属性*/
	private static final String[] SEC_TYPE_VALUE = new String[]{"00","01","11","02","03"};	
	/**
	 * Parallel to SEC_TYPE_VALUE; formEDMDM2EiInfo treats index 0 ("00") as the default-character
	 * type.
	 */
	private static final String[] SEC_TYPE_DESCRIPTION = new String[]{"默认字符","循环字符","非循环字符","日期","流水号"};
	
    /**日期格式属性*/
	private static final String[] DATE_FORMAT_VALUE = new String[]{"yy","yyMM","yyyy","yyMMdd","yyyyMM","yyyyMMdd"};
	/**
	 * Each value is the stored pattern text, and the matching description is its upper-case
	 * display label.
	 */
	private static final String[] DATE_FORMAT_DESCRIPTION = new String[]{"YY","YYMM","YYYY","YYMMDD","YYYYMM","YYYYMMDD"};

	/**
	 * 功能描述：初始化查询内容，返回待查询对象列表
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Runs query after the superclass load, so the first page load also carries the rows and
		// the option blocks.
		EiInfo outInfo = super.initLoad(inInfo);
		outInfo = query(outInfo);
		return outInfo;
	}

	/**
	 * 功能描述：根据查询条件返回查询结果
	 */
    public EiInfo query(EiInfo info) {
		// Uses the EDMDM2.query statement with EDMDM2 as the row type, then attaches the option
		// blocks to the same response.
		EiInfo outInfo = super.query(info, "EDMDM2.query" ,new EDMDM2());
		initColumnBoxBlocks(outInfo);
		
		return outInfo;
	}
	
	/**
	 * 功能描述：插入操作
	 */
	public EiInfo insert(EiInfo inInfo) {
		// Any exception in this block is reported with the fixed duplicate-type-id message and
		// status -1, whatever its actual cause.
		try {
		    // 为diff模式准备数据
		    formEDMDM2ToEiInfo(inInfo);
			// By this point formEDMDM2ToEiInfo has zeroed the counters and stamped the creator on
			// every row of this block.
			EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
			EiInfo outEiInfo = super.insert(inInfo,"EDMDM2.insert", new EDMDM2(), true, EiConstant.resultBlock);
			// Builds a readable summary of the inserted rows, using the block's meta, and appends
			// it to the message that the superclass set.
			String msg = AdminUtil.translate("TEDMDM2", block.getRows(), block.getBlockMeta(), "insert");
	    	outEiInfo.setMsg(outEiInfo.getMsg() + " " + msg);
			return outEiInfo;
		} catch (Exception e) {
			// The original inInfo is returned, so the caller gets back its own rows along with the
			// error status.
			inInfo.setStatus(-1);
			inInfo.setMsgByKey("ep.0002", new String[]{
			    String.valueOf(1),
			    "新增",
			    "无法添加记录，该序列号类型编号已经存在!"
			});
			return inInfo;
		}
	}

	/**
	 * 功能描述：更新操作
	 */
	public EiInfo update(EiInfo inInfo) {
	    EDMDM2 edmdm2 = new EDMDM2();
	    EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
	    // 设置block的meta数据
	    block.setBlockMeta(edmdm2.eiMetadata);
	    
		// Declared outside the loop so that, once the loop ends, it equals the row count reported
		// in the ep.1000 message.
		int i = 0;
		// 设置修改人和修改时间
		for ( int count = block.getRowCount(); i < count; i++) {
			// The login name and a 14-character timestamp are read again for every row before
			// being written into it.
			String userId = String.valueOf(UserSession.getLoginName());// 获取用户ID
			String dateTime = DateUtils.curDateTimeStr14();
			inInfo.getBlock("result").setCell(i, "recRevisor", userId);
			inInfo.getBlock("result").setCell(i, "recReviseTime", dateTime);
		}
		try {
		    // Relies on the EDMDM2 meta set on the block above, because no row class is passed to
		    // this overload.
		    super.update(inInfo, "EDMDM2.update");
			inInfo.setMsgByKey("ep.1000", new String[]{
                 String.valueOf(i),
                 "更新"});
			String msg = AdminUtil.translate("TEDMDM2", block.getRows(), block.getBlockMeta(), "update");
		    inInfo.setMsg(inInfo.getMsg() + " " + msg);			
			return inInfo;
		} catch (Exception e) {
			inInfo.setStatus(-1);
			// getCause() may be null for some exceptions, in which case the exception itself is reported.
			inInfo.setMsg(e.getCause() != null ? e.getCause().toString() : e.toString());
			return inInfo;
		}
	}
	
	/**
	 * 功能描述：删除操作
	 */
	@Override
	public EiInfo delete(EiInfo inInfo){
	    // Any exception, including one from the per-row segment check, yields status -1 and the
	    // cause's text.
	    try {
	        // 设置序列分段meta属性
	        EDMDM2 edmdm2 = new EDMDM2();
	        inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(edmdm2.eiMetadata);
	        // 遍历查询结果集
	        for(int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++){
	            // A single EDMDM2 instance is refilled from each row in turn, and only its
	            // seqTypeId is used.
	            edmdm2.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
	            Map param = new HashMap();
	            // 设置查询条件
	            param.put("seqTypeId", edmdm2.getSeqTypeId());
			    // 根据id查询实例对象
			    List page_msg = dao.query("EDMDM3.query",param);
			    // If any selected type still has segments, the whole request stops before anything
			    // is deleted, including types that have no segments.
			    if(page_msg.size() > 0){
			        inInfo.setStatus(-1);
			        inInfo.setMsg("序列号" + edmdm2.getSeqTypeId().toUpperCase() + "存在分段信息，请先删除对应分段信息表");
			        return inInfo;
			    }
	        }
	        
	       	// Reached only when no selected row has EDMDM3 segments.
	       	super.delete(inInfo, "EDMDM2.delete",new EDMDM2(), false, EiConstant.resultBlock);
	       	String msg = AdminUtil.translate("TEDMDM2", inInfo.getBlock(EiConstant.resultBlock).getRows(), inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(), "delete");
           	inInfo.setMsg(inInfo.getMsg() + " " + msg);
	       	return inInfo;
	    } catch (Exception e) {
	            inInfo.setStatus(-1);
		        inInfo.setMsg(e.getCause() != null ? e.getCause().toString() : e.toString());
		        return inInfo;
	    } 
	}
	
	/**
	 * 功能描述：根据序列号类型编号查询序列号分段，并显示到对话框列表中
	 */
	public EiInfo querySubSection(EiInfo inInfo) {
		// 根据序列号类型编号查询序列号分段
        String seqTypeId = (String) inInfo.getBlock("subsection_inqu_status").getCell(0, "seqTypeId");
        
        // 查询序列分段
 		EDMDM3 edmdm3 = new EDMDM3();
 		// Filters segments by seqTypeId alone.
 		HashMap<String, String> map = new HashMap<String, String>();
 		map.put("seqTypeId", seqTypeId);
 		List<EDMDM3> edmdm3List = (List<EDMDM3>)dao.query("EDMDM3.query", map);
 
 		// 返回一个新的EiInfo对象
 		EiInfo outInfo = new EiInfo();
 		// 结果集EiBlock
 		EiBlock block = new EiBlock(SUB_SECTION_ID);
        // The segment list becomes the rows of the subsection block, and its EDMDM3 meta is
        // attached below.
        outInfo.addBlock(block).setRows(edmdm3List);	
 		
        // 测试EiBlock
        EiBlock testBlock = new EiBlock(TEST_BLOCK_ID); 			
 		// Gives the page a test grid with five parameter columns and a sequence column, the shape
 		// querySequence reads.
 		outInfo.addBlock(testBlock);
 		
 		// 测试EiBlock的列
 		initTestBlockMeta(testBlock, new String[]{
 		    "param1", "param2", "param3", "param4", "param5", "sequence"
		});
 			
 		// 设置block的meta数据
 		EiBlockMeta meta = edmdm3.eiMetadata;
 		outInfo.getBlock(SUB_SECTION_ID).setBlockMeta(meta);
 		
 		// 初始化数据切换
 		initColumnBoxBlocks(outInfo);
 		
 		// 友好信息提示
 		if(edmdm3List.size() == 0){
 			// An empty result uses ep.1001 with no arguments; otherwise ep.2000 gets the count,
 			// for example "3" for three segments.
 			outInfo.setMsgByKey("ep.1001", null);
 		}else{
 			outInfo.setMsgByKey("ep.2000", new String[]{edmdm3List.size() + ""});
 		}
 		
 		return outInfo;
 	}
	
	/**
	 * 功能描述：添加操作
	 */
	public EiInfo addSubSection(EiInfo inInfo) {
		// 根据序列号类型编号查询序列号分段
        String seqTypeId = (String) inInfo.getBlock("subsection_inqu_status").getCell(0, "seqTypeId");
        
        // 为diff模式准备数据
	    formEDMDM2EiInfo(inInfo);
	    // 添加操作
		super.insert(inInfo,"EDMDM3.insert", new EDMDM3(), true , SUB_SECTION_ID);
		// 友好信息提示
		String msg = AdminUtil.translate("TEDMDM3", inInfo.getBlock(EiConstant.resultBlock).getRows(), inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(), "insert");
		// The summary is built from the result block's rows, while the insert above used the
		// subsection block.
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		
		// 更新序列类型表，修改序列分段数量、长度、最大循环数量	
		updateSeqDefine(seqTypeId,null);
		
       	// querySubSection builds a new EiInfo, so the response carries its own query message
       	// rather than the one set above.
       	return querySubSection(inInfo);
	}
	
	/**
	 * 功能描述：更新操作
	 */
	public EiInfo updateSubSection(EiInfo inInfo) {
		// 根据序列号类型编号查询序列号分段
        String seqTypeId = (String) inInfo.getBlock("subsection_inqu_status").getCell(0, "seqTypeId");
        
        // 为diff模式准备数据
	    formEDMDM2EiInfo(inInfo);
	    // 修改操作
		super.update(inInfo,"EDMDM3.update",new EDMDM3(), false, SUB_SECTION_ID);
		// 友好信息提示
		String msg = AdminUtil.translate("TEDMDM3", inInfo.getBlock(EiConstant.resultBlock).getRows(), inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(), "update");
		// Follows the same order as addSubSection: persist the segments, recompute the parent
		// totals, then requery.
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		
		// 更新序列类型表，修改序列分段数量、长度、最大循环数量	
		updateSeqDefine(seqTypeId,null);
        
		// Rereads seqTypeId from inInfo and returns the refreshed segment list with the option
		// blocks.
		return querySubSection(inInfo);
	}
	
	/**
	 * 功能描述：删除操作
	 */
	public EiInfo deleteSubSection(EiInfo inInfo) {
		// 根据序列号类型编号查询序列号分段
        String seqTypeId = (String) inInfo.getBlock("subsection_inqu_status").getCell(0, "seqTypeId");
        
        // 为diff模式准备数据
	    formEDMDM2EiInfo(inInfo);
	    // 删除操作
		super.delete(inInfo,"EDMDM3.delete",new EDMDM3(), false, SUB_SECTION_ID);
		// 友好信息提示
		String msg = AdminUtil.translate("TEDMDM3", inInfo.getBlock(EiConstant.resultBlock).getRows(), inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(), "delete");
		// The summary is built from the result block, and its message is replaced by the requery
		// below.
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		
		// 更新序列类型表，修改序列分段数量、长度、最大循环数量	
		updateSeqDefine(seqTypeId,null);
		
		// Because the totals are recomputed after the delete, removing every segment leaves a
		// count of 0 and a length of 0.
		return querySubSection(inInfo);
	}
	
	/**
	 * 功能描述：加载选择的日期格式
	 */
	public EiInfo loadDateFormats(EiInfo inInfo) {
		// The segment type comes from the first row of inqu_data; a missing value fails the
		// equality test below.
		String type = inInfo.getCellStr("inqu_data", 0, "type");
		EiInfo outInfo = new EiInfo();
		// Only the date type "02" gets the six formats; every other type gets one empty option,
		// which leaves the choice blank.
		if (DATE_TYPE.equals(type)) {
		    initColumnBoxBlock(outInfo.addBlock(DATE_FORMAT_BLOCK_ID) , "dateFormat", "dateFormat_desc",
		        DATE_FORMAT_VALUE, DATE_FORMAT_DESCRIPTION);
		} else {
		    initColumnBoxBlock(outInfo.addBlock(DATE_FORMAT_BLOCK_ID) , "dateFormat", "dateFormat_desc", 
		        new String[] {""}, new String[] {""});
		}
		return outInfo;
	}
	
	/**
	 * 功能描述：初始化测试的eiBlockMeta数据
	 */
	private void initTestBlockMeta(EiBlock eiBlock, String[] columnNames) {
	    // Reuses any meta the block already has and adds each name as a plain column.
	    EiBlockMeta eiMetadata = eiBlock.getBlockMeta() == null ?
	    new EiBlockMeta() : eiBlock.getBlockMeta();
	    
	    for(String columnName : columnNames) {
		    EiColumn eiColumn = new EiColumn(columnName);
		    eiMetadata.addMeta(eiColumn);
	    }
	    
	    eiBlock.addBlockMeta(eiMetadata); 
	}
    
	/**
	 * 功能描述：初始化各个数据选择框EiBlock对象
	 */
	private void initColumnBoxBlocks(EiInfo outInfo) {
		// 日期循环属性
		initColumnBoxBlock(outInfo.addBlock(DATE_CYCLE_BLOCK_ID), "date_cycle", "date_cycle_desc", 
	        DATE_CYCLE_VALUE, DATE_CYCLE_DESCRIPTION);
		
        // 分段类型属性
		initColumnBoxBlock(outInfo.addBlock(SEC_TYPE_BLOCK_ID), "subsecType", "sec_type_desc", 
	        SEC_TYPE_VALUE, SEC_TYPE_DESCRIPTION);
		
		// 日期格式属性
		initColumnBoxBlock(outInfo.addBlock(DATE_FORMAT_BLOCK_ID), "dateFormat", "dateFormat_desc", 
	        DATE_FORMAT_VALUE, DATE_FORMAT_DESCRIPTION);
	}
	
	/**
	 * 功能描述：为DIFF时提供所需要的信息
	 */
	private void formEDMDM2ToEiInfo(EiInfo inInfo) {
		// Prepares new type rows in place before the insert, so the rows sent to the insert carry
		// these values.
		EiBlock ei = inInfo.getBlock(EiConstant.resultBlock);
        List list = ei.getRows();
        Iterator it = list.iterator();
        try {
            while(it.hasNext()) {
            	// 获取用户ID
            	String userId = String.valueOf(UserSession.getLoginName());
            	// 获取系统当前时间
            	String dateTime = DateUtils.curDateTimeStr14();
            	Map p = (Map)it.next();
            	// A new type starts with zero segments, zero length and zero segment-id length;
            	// updateSeqDefine fills in the real values once segments exist.
            	p.put("seqSubsecs", 0);
            	p.put("seqLmt", 0);
            	p.put("subidLmtLen", 0);
            	p.put("recCreator", userId);
            	p.put("recCreateTime", dateTime);
            }
        } catch (Exception e) {
            // A failure, such as a row that is not a Map, is logged and swallowed, and the rows
            // after it stay unstamped.
            logger.debug("debug", e);
        }
    }
	
	/**
	 * 功能描述：为DIFF时提供所需要的信息
	 */
	private void formEDMDM2EiInfo(EiInfo inInfo) {
		// 根据序列号类型编号查询序列号分段
        String seqTypeId = (String) inInfo.getBlock("subsection_inqu_status").getCell(0, "seqTypeId");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("seqTypeId", seqTypeId);
        // Stamps the rows of the subsection block in place, the same block the segment insert,
        // update and delete read.
        EiBlock ei = inInfo.getBlock(SUB_SECTION_ID);
        List list = ei.getRows();
        Iterator it = list.iterator();
        try {
            while(it.hasNext()) {
            	Map p = (Map)it.next();
            	// 不为默认字符时,设置subsecContent为空格
            	if(p.get("subsecType") != null && !SEC_TYPE_VALUE[0].equals(p.get("subsecType").toString())) {
            		p.put("subsecContent", " ");
            	}
            	// Ties every segment row to the parent type taken from the query status, whatever
            	// the row itself held.
            	p.put("seqTypeId", seqTypeId);
            }
        } catch (Exception e) {
            logger.debug("debug", e);
        }
    }
	
	/**
	 * 功能描述：测试
	 */
	public EiInfo querySequence(EiInfo eiInfo) {
	    // 根据序列号类型编号查询序列号分段
        String seqTypeId = (String) eiInfo.getBlock("subsection_inqu_status").getCell(0, "seqTypeId");
        EiBlock ei = eiInfo.getBlock(TEST_BLOCK_ID);
        // With no test block, the EiInfo comes back unchanged.
        if(ei != null) {
	        List list = ei.getRows();
	        Iterator it = list.iterator();
	        try {
	        	// One five-slot array is reused for every row and filled from param1 through
	        	// param5.
	        	String[] params = new String[5];
	            while(it.hasNext()) {
	                Map p = (Map)it.next();
	                for (int i = 0; i < params.length; i++) {
	                	// A missing parameter throws on toString, which goes to the catch below;
	                	// rows already handled keep their generated sequence.
	                	params[i] = p.get("param" + (i + 1)).toString().trim();
	                }
	                String sequence = SequenceGenerator.getNextSequence(seqTypeId, params);
	                p.put("sequence", sequence);
	            }
	        	eiInfo.setStatus(1);
				eiInfo.setMsg("测试成功");
	        } catch (Exception e) {
	        	logger.debug("debug", e);
	        	// Failure also sets status 1, and only the message tells it apart from success.
	        	eiInfo.setStatus(1);
				eiInfo.setMsg("请检查参数是否匹配");
	        } 
        }
		return eiInfo;
	}
	
	/** 功能描述：初始化数据选择框 */
	public void initColumnBoxBlock(EiBlock eiBlock, String columnValueName, String columnDescName, String[] values, String[] descriptions) {
	     //新建块数据的Metadata
	     EiBlockMeta metadata = new EiBlockMeta();
	     //在Metadata中添加列字段
	     EiColumn eiColumn = new EiColumn(columnValueName);
	     // Each option block has exactly two columns, the stored value and its display text.
	     metadata.addMeta(eiColumn);
	     eiColumn = new EiColumn(columnDescName);
	     metadata.addMeta(eiColumn);
	     //将构建好的metadata放在块上
	     eiBlock.setBlockMeta(metadata);
	     //新建块数据,每个描述一行
	     for( int i = 0; i < descriptions.length; i++) {
	            Map<String, String> row = new HashMap<String, String>();
	            row.put(columnValueName, values[i]);
	            row.put(columnDescName, descriptions[i]);
	            eiBlock.addRow(row);
	     }
	}
	
	/**
	 * 功能描述：根据序列号类型编号获取该序列号类型对应的实例对象(单个)
	 */
	public EDMDM2 getSequenceDefine(String seqTypeId, String accsetNo) {
		HashMap map = new HashMap();
		map.put("seqTypeId", seqTypeId);
		// Returns the first match, or null when the type does not exist.
		List<EDMDM2> list = this.dao.query("EDMDM2.query", map);
		if(list.size() > 0){
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 功能描述：根据序列号类型编号获取该序列号类型对应的序列号分段表
	 */
	public List<EDMDM3> getSequenceSections(String seqTypeId) {
		HashMap map = new HashMap();
		map.put("seqTypeId", seqTypeId);
		// Returns the raw DAO result, typed as EDMDM3 rows.
		return this.dao.query("EDMDM3.query", map);
	}
	
	/**
	 * 功能描述：1.更新序列类型表，修改序列分段数量、序列最大长度、序列段编号最大长度
	 */
	public void updateSeqDefine(String seqTypeId,String accsetNo){
		// 查询序列类型对象
		EDMDM2 sequenceDefine = getSequenceDefine(seqTypeId,accsetNo);
		// 查询序列类型对应序列分段表
		List<EDMDM3> sequenceSections = getSequenceSections(seqTypeId);
			    
		//序列最大长度, 分段长度设置
		int tempLen = 0, maxLen = 0;
		// Example: segment lengths 2, 6 and 4 give tempLen 12 and maxLen 6, and the segment count
		// becomes 3.
		for(EDMDM3 sequenceSection : sequenceSections) {
			// A segment with a null length throws NullPointerException when it is unboxed here.
			Integer subsecLen = sequenceSection.getSubsecLen();
		    tempLen += subsecLen;
		    if(subsecLen >= maxLen) {
		    	maxLen = subsecLen;
		    }
		}
		// 设置序列长度
		sequenceDefine.setSubidLmtLen(maxLen);//序列段编号长度
		sequenceDefine.setSeqLmt(tempLen);//序列长度
		sequenceDefine.setSeqSubsecs(sequenceSections.size());// 设置序列分段数量
		// 更新序列类型表
		this.dao.update("EDMDM2.update", sequenceDefine);
	}
}

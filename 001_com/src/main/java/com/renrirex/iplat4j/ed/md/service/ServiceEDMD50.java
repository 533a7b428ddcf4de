/*
 * Serves CRUD requests over records read and written through the "EDMD50.*" statements, and each
 * of insert, update and delete answers with a fresh query. Insert first generates key values for
 * the rows of the "result" block and then stores them. Delete removes the rows and then, for each
 * deleted row, invokes service EDMD51 "delete" with that row's id as templetId. syncArg is a
 * separate bulk action: it reads every region row and, according to its regionType, inserts one
 * Tedmd16 record for each name/description pair held in regionArgs.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ed.md.common.CommonUtil;
import com.renrirex.iplat4j.ed.md.common.SynchronizeType;
import com.renrirex.iplat4j.ed.md.domain.Tedmd16;
import com.renrirex.iplat4j.ed.md.domain.Tedmd50;
import com.renrirex.iplat4j.ed.md.domain.Tedmd51;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDMD50 extends ServiceEPBase {

    /**
     * 载入初始化数据.
     * 
     * @param info - 以EiInfo传入的请求参数，包括表单中的参数值和其他运行时设置参数
     * @return EiInfo -以Eiinfo方式返回结果, 包括执行成功与失败的状态码和返回的数据
     */
    @Override
    public EiInfo initLoad(EiInfo info) {
	EiInfo outInfo = super.initLoad(info);
	Tedmd51 edmd51 = new Tedmd51();

	// Each block gets metadata plus one freshly constructed, unfilled row, so the client receives
	// the column layout of both the "region" and "rgargs" blocks even though no data is loaded.
	EiBlock eiBlock = outInfo.addBlock("region");
	// 同一BLOCK的元数据仅需要设置一次即可，并且需要和行记录的设置对应
	eiBlock.setBlockMeta(edmd51.eiMetadata);

	eiBlock.addRow(edmd51);

	Tedmd16 edmd16 = new Tedmd16();
	EiBlock block = outInfo.addBlock("rgargs");
	// 同一BLOCK的元数据仅需要设置一次即可，并且需要和行记录的设置对应
	block.setBlockMeta(edmd16.eiMetadata);

	block.addRow(edmd16);
	return outInfo;
    }

    /**
     * 查询方法.
     * 
     * @param info - 以EiInfo传入的请求参数，包括表单中的参数值和其他运行时设置参数
     * @return EiInfo -以Eiinfo方式返回结果, 包括执行成功与失败的状态码和返回的数据
     */
    @Override
    public EiInfo query(EiInfo info) {
	return super.query(info, "EDMD50.query", new Tedmd50());
    }

    @Override
    public EiInfo insert(EiInfo info) {
	// Keys are generated for the "result" block's "id" column against "TEDMD11" before the insert,
	// and the returned EiInfo replaces info for the rest of the method.
	info = CommonUtil.GenerateKeyValueForEiInfo(info, "result", "TEDMD11", "id");
	super.insert(info, "EDMD50.insert", new Tedmd50(), true, EiConstant.resultBlock);
	return query(info);
    }

    @Override
    public EiInfo update(EiInfo info) {
	super.update(info, "EDMD50.update");
	
	return query(info);
    }

    @Override
    public EiInfo delete(EiInfo info) {
	super.delete(info, "EDMD50.delete");

	// Region cleanup runs only after the rows are deleted; an exception from super.delete stops
	// before any EDMD51 call.
	synchronizeTemplateRegion(SynchronizeType.DELETE, info);

	return query(info);
    }

    private void synchronizeTemplateRegion(SynchronizeType type, EiInfo info) {
	if (type == SynchronizeType.DELETE) {
	    deleteTemplateRegion(info);
	}
    }

    private void deleteTemplateRegion(EiInfo info) {
	List tmList = info.getBlock(EiConstant.resultBlock).getRows();
	for (int i = 0; i < tmList.size(); i++) {

	    Map tmMap = (Map) tmList.get(i);
	    // The id must be stored as a String here or the cast throws ClassCastException.
	    String tmID = (String) tmMap.get("id");

	    callEDMD51ToDeleteTempRegion(tmID);
	}
    }

    private void callEDMD51ToDeleteTempRegion(String tmID) {
	EiInfo rgInfo = new EiInfo();
	EiBlock rgBlock = rgInfo.addBlock("region");
	rgInfo.set(EiConstant.serviceName, "EDMD51");
	rgInfo.set(EiConstant.methodName, "delete");

	Map<String, String> rgMap = new HashMap<String, String>();
	rgMap.put("templetId", tmID);
	rgBlock.addRow(rgMap);

	// The returned EiInfo is discarded, so a failed EDMD51 delete does not change this method's
	// status.
	SoaManager.invoke(rgInfo);
    }

    //
    // 以下代码用于区域参数数据的手工同步
    //
    private Map<String, String[]> regionArgs = new HashMap<String, String[]>() {
		{
		    // Keys are regionType values; each array alternates key name and description, and
		    // syncArg reads them in pairs, so every array needs an even length.
		    put("0", new String[] { "regionTitle", "区域标题", "fieldWidth", "字段宽度", "fieldTextWidth", "字段文字部分宽度",
			    "showClear", "显示清空(true|false)" });
		    put("1", new String[] { "regionTitle", "区域标题", "fieldWidth", "字段宽度", "fieldTextWidth", "字段文字部分宽度",
				"showClear", "显示清空(true|false)" });
		    put("2", new String[] { "regionTitle", "区域标题", "regionGridTitle", "区域表格悬浮显示", "height", "表格高度", "sumType",
				"统计类型(none|page|total|all)", "layout", "布局类型(2个表格横排:h, 表格在上明细在下:t, 表格在下明细在上:d)", "gridAttr",
				"表格其它配置", "ajax", "是否ajax提交(true|false)，默认为true" });
		    
		    // Type "3" is built in a loop: 20 tabs, each with 3 pairs, giving 120 strings and 60
		    // argument records per region.
		    List tabs = new ArrayList();
		    for (int i = 1; i <= 20; i++) {
		    	tabs.add("tabEname" + i);
		    	tabs.add("第" + i + "个Tab的ID");
		    	tabs.add("tabCname" + i);
		    	tabs.add("第" + i + "个Tab的标题");
		    	tabs.add("tabFormEname" + i);
		    	tabs.add("第" + i + "个Tab的页面号");
		    }
		    put("3", (String[]) tabs.toArray(new String[tabs.size()]));
		}
    };

    public EiInfo syncArg(EiInfo info) {
	SeqGeneraterFacade g = (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");

	// An empty parameter map is passed, so every region row is processed.
	List<Tedmd51> regions = dao.query("EDMD51.query", new HashMap());
	for (Tedmd51 region : regions) {
	    Long regionId = region.getId();
	    Long templetId = region.getTempletId();
	    String regionName = region.getRegionEname();
	    String regionType = region.getRegionType();

	    // A regionType with no entry gives null, and that region only gets its header line
	    // printed.
	    String[] args = regionArgs.get(regionType);

	    System.out.println("[SYNC_REGION_ARG][" + templetId + "] -> " + regionName + ":");

	    if (args != null) {
		// Steps by 2: for type "0" (8 strings) i takes 0, 2, 4, 6, giving 4 inserts.
		for (int i = 0; i < args.length; i += 2) {
		    // Each pair has its own try, so one failing insert is printed as <FAIL> and the
		    // remaining pairs still run; the sequence value taken for a failed insert is not
		    // reused.
		    try {
			long id = g.getNextValue("TEDMD16");
			String arg_ename = args[i];
			String arg_cname = args[i + 1];
			Tedmd16 arg = new Tedmd16();
			arg.setId(id);
			arg.setTempletId(templetId);
			arg.setRegionId(regionId);
			arg.setKeyName(arg_ename);
			arg.setKeyDesc(arg_cname);

			System.out.print("[SYNC_REGION_ARG] insert [" + arg_ename + ", " + arg_cname + "]");
			dao.insert("EDMD16.insert", arg);
			System.out.println("<OK>");
		    } catch (Exception e) {
			System.out.println("<FAIL>" + " {" + e.getMessage() + "}");
		    }
		}
	    }
	}

	// This message is set even when some inserts failed; failures appear only in the console
	// output.
	info.setMsg("同步完毕！");
	return info;
    }

}

/*
 * Manages records through the "EDMD52.*" statements and, on every load or query, attaches a
 * "tmpsBlock" that lists the available templates. Insert rejects the whole batch when any row's
 * formEname already exists in EDFA00 or EDMD52. Otherwise it generates ids, stores the rows, and
 * then synchronizes dependent data. For each new form, rows are built from its template's EDMD51
 * regions and sent to EDMD53 "insert". Rows built from its template's EDMD16 arguments are sent to
 * EDMD17 "insert". Delete sends formEname rows to EDMD53 and EDMD54 "delete" and formId rows to
 * EDMD17 "delete". The error paths set status -1, rebind tmpsBlock and restore the Tedmd52
 * metadata on the result block.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd13;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ed.md.common.CommonUtil;
import com.renrirex.iplat4j.ed.md.common.SynchronizeType;
import com.renrirex.iplat4j.ed.md.domain.Tedmd16;
import com.renrirex.iplat4j.ed.md.domain.Tedmd17;
import com.renrirex.iplat4j.ed.md.domain.Tedmd51;
import com.renrirex.iplat4j.ed.md.domain.Tedmd52;
import com.renrirex.iplat4j.ed.md.domain.Tedmd53;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jfree.util.Log;

public class ServiceEDMD52 extends ServiceEPBase {
    /**
     * Used only for the debug line in deleteFormRegions.
     */
    private static final Logger logger = Logger.getLogger(ServiceEDMD52.class);

    /***
     * forms of iplat4j-ed
     */
    @Override
    public EiInfo initLoad(EiInfo info) {
	info = super.initLoad(info);

	bindingBlocks(info);
	return info;
    }

    private void bindingBlocks(EiInfo info) {
	EiBlock tmpsBlock = generateTmpsBlock();
	info.setBlock(tmpsBlock);
    }

    private EiBlock generateTmpsBlock() {
	EiBlock tmpsBlock = new EiBlock("tmpsBlock");

	// set meta
	EiColumn column = new EiColumn("templetNo");
	column.setType("C");
	tmpsBlock.addMeta(column);

	column = new EiColumn("templetName");
	column.setType("C");
	tmpsBlock.addMeta(column);

	List tmps = dao.query("EDMD52.queryTmps", null);
	for (int i = 0; i < tmps.size(); i++) {
	    Map tmp = (Map) tmps.get(i);
	    Map<String, String> nTmp = new HashMap<>();
	    // The template id goes into templetNo, while templetName combines number and name: id 7,
	    // templetNo "T01", templetName "Main" becomes {templetNo:"7", templetName:"T01-Main"}.
	    nTmp.put("templetNo", tmp.get("id").toString());
	    nTmp.put("templetName", tmp.get("templetNo") + "-" + tmp.get("templetName"));
	    tmpsBlock.addRow(nTmp);
	}

	return tmpsBlock;
    }

    @Override
    public EiInfo query(EiInfo info) {
	// tmpsBlock is added after the query so it rides along with the queried rows.
	EiInfo outInfo = super.query(info, "EDMD52.query", new Tedmd52());
	bindingBlocks(outInfo);
	return outInfo;
    }

    public EiInfo queryByFunc(EiInfo info) {
	EiInfo outInfo = super.query(info, "EDMD52.queryByFunc", new Tedmd52());
	bindingBlocks(outInfo);
	return outInfo;
    }

    public EiInfo queryByModel(EiInfo info) {
	EiInfo outInfo = super.query(info, "EDMD52.queryByModel", new Tedmd52());
	bindingBlocks(outInfo);
	return outInfo;
    }

    @Override
    public EiInfo insert(EiInfo info) {
	// The message is only sent when a duplicate is found; each clashing name is appended in
	// brackets.
	String msg = "页面号";
	boolean isExist = false;
	try {
	    EiBlock block = info.getBlock(EiConstant.resultBlock);
	    List list = block.getRows();
	    // With no rows nothing is inserted, yet the method still continues to synchronizeForms and
	    // the final query.
	    if (list != null && list.size() > 0) {
		for (int i = 0; i < list.size(); i++) {
		    Map map = (Map) list.get(i);
		    Tedmd13 bean = new Tedmd13();
		    bean.fromMap(map);
		    // The loop does not stop at the first clash, so rows A and B both existing yields
		    // "页面号[A][B]已存在…".
		    boolean tmpExist = isFormExist(bean.getFormEname());
		    if (tmpExist) {
			msg = msg + "[" + bean.getFormEname() + "]";
			isExist = true;
		    }
		}
		msg = msg + "已存在，或和系统中现有的页面号重复!";
		// A single clash rejects every row in the batch before any key is generated or stored.
		if (isExist) {
		    bindingBlocks(info);
		    // The result block's metadata is reset to Tedmd52 so the returned rows keep the
		    // expected columns.
		    block.setBlockMeta(new Tedmd52().eiMetadata);
		    info.setStatus(-1);
		    info.setMsg(msg);
		    return info;
		}
		// Ids must be generated before insert because synchronizeForms reads each row's "id" to
		// link regions and arguments.
		info = CommonUtil.GenerateKeyValueForEiInfo(info, EiConstant.resultBlock, "TEDMD13", "id");
		info = super.insert(info, "EDMD52.insert", new Tedmd52(), true, EiConstant.resultBlock);
	    }
	} catch (Exception e) {
	    Log.error("error", e);
	    info.setStatus(-1);
	    // A PlatException keeps whatever message the EiInfo already holds; other exceptions put
	    // their own message there.
	    if (!(e instanceof PlatException)) {
		info.setMsg(e.getMessage());
	    }
	    bindingBlocks(info);
	    EiBlock block = info.getBlock(EiConstant.resultBlock);
	    block.setBlockMeta(new Tedmd52().eiMetadata);
	    return info;
	}

	// Synchronization runs outside the try, so an exception here propagates out of insert instead
	// of becoming a -1 status.
	synchronizeForms(SynchronizeType.INSERT, info);

	return query(info);
    }

    private EiInfo compositeFormRegions(EiInfo info) {
	EiInfo outInfo = new EiInfo();
	List<Map> formRegions = new ArrayList<>();

	EiBlock block = info.getBlock(EiConstant.resultBlock);
	List forms = block.getRows();
	int count = forms.size();
	for (int i = 0; i < count; i++) {
	    Map form = (Map) forms.get(i);

	    String templateID = (String) form.get("templetId");
	    String formEname = (String) form.get("formEname");

	    String formID = form.get("id").toString();

	    Map<String, Long> param = new HashMap<>();
	    // templetId must be a numeric String; a missing or non-numeric value throws before any
	    // EDMD53 call.
	    param.put("templetId", Long.parseLong(templateID));
	    List regions = dao.query("EDMD51.query", param);

	    transforToFormRegions(formRegions, formID, formEname, regions);
	}

	outInfo.addBlock(EiConstant.resultBlock).setBlockMeta(new Tedmd53().eiMetadata);
	outInfo.addBlock(EiConstant.resultBlock).setRows(formRegions);

	return outInfo;
    }

    /**
     * Adds one row per region for the given form, so a template with 3 regions yields 3 rows
     * carrying the same formId and formEname.
     */
    private void transforToFormRegions(List<Map> formRegions, String formID, String formEname, List regions) {
	for (int i = 0; i < regions.size(); i++) {
	    Tedmd51 region = (Tedmd51) regions.get(i);

	    Map<String, String> formRegion = new HashMap<>();
	    formRegion.put("formId", formID);
	    formRegion.put("formEname", formEname);
	    formRegion.put("regionId", region.getId().toString());
	    formRegion.put("regionEname", region.getRegionEname());
	    formRegion.put("regionType", region.getRegionType());

	    formRegions.add(formRegion);
	}
    }

    @Override
    public EiInfo update(EiInfo info) {
	try {
	    super.update(info, "EDMD52.update");
	    return query(info);
	} catch (Exception e) {
	    Log.error("error", e);
	    info.setStatus(-1);
	    if (!(e instanceof PlatException)) {
		info.setMsg(e.getMessage());
	    }
	    bindingBlocks(info);
	    EiBlock block = info.getBlock(EiConstant.resultBlock);
	    block.setBlockMeta(new Tedmd52().eiMetadata);
	    return info;
	}
    }

    @Override
    public EiInfo delete(EiInfo info) {
	try {
	    super.delete(info, "EDMD52.delete");

	    // Unlike insert, synchronization here is inside the try, so its failures are reported
	    // through the catch block.
	    synchronizeForms(SynchronizeType.DELETE, info);

	    return query(info);
	} catch (Exception e) {
	    Log.error("error", e);
	    info.setStatus(-1);
	    if (!(e instanceof PlatException)) {
		info.setMsg(e.getMessage());
	    }
	    bindingBlocks(info);
	    EiBlock block = info.getBlock(EiConstant.resultBlock);
	    block.setBlockMeta(new Tedmd52().eiMetadata);
	    return info;
	}
    }

    /***
     * call op services to synchronize form regions and region args corresponding to forms
     * 
     * @param type
     * @param info
     */
    private void synchronizeForms(SynchronizeType type, EiInfo info) {
	// In both directions form regions are handled before region arguments.
	if (type == SynchronizeType.DELETE) {
	    deleteFormRegions(info);
	    deleteRegionArgs(info);
	} else if (type == SynchronizeType.INSERT) {
	    insertFormRegions(info);
	    insertRegionArgs(info);
	}
    }

    private void deleteRegionArgs(EiInfo info) {
	List<Map> argValues = new ArrayList<>();

	List formList = info.getBlock(EiConstant.resultBlock).getRows();
	for (int i = 0; i < formList.size(); i++) {
	    Map formMap = (Map) formList.get(i);

	    // The id may be of any type whose toString is numeric, since it is parsed to Long.
	    String formID = formMap.get("id").toString();

	    Map<String, Long> formRegion = new HashMap<>();
	    formRegion.put("formId", Long.parseLong(formID));

	    argValues.add(formRegion);
	}

	EiInfo rinfo = new EiInfo();
	EiBlock rblock = rinfo.addBlock("args");
	rinfo.set(EiConstant.serviceName, "EDMD17");
	rinfo.set(EiConstant.methodName, "delete");

	rblock.setRows(argValues);

	SoaManager.invoke(rinfo);
    }

    private void insertRegionArgs(EiInfo info) {
	EiInfo rgInfo = compositeRegionArgs(info);
	rgInfo.set(EiConstant.serviceName, "EDMD17");
	rgInfo.set(EiConstant.methodName, "insert");

	SoaManager.invoke(rgInfo);
    }

    private EiInfo compositeRegionArgs(EiInfo info) {
	EiInfo outInfo = new EiInfo();
	List<Map> regionArgs = new ArrayList<>();

	EiBlock block = info.getBlock(EiConstant.resultBlock);
	List forms = block.getRows();
	int count = forms.size();
	for (int i = 0; i < count; i++) {
	    Map form = (Map) forms.get(i);

	    String templateID = (String) form.get("templetId");

	    String formID = form.get("id").toString();

	    Map<String, Long> param = new HashMap<>();
	    param.put("templetId", Long.parseLong(templateID));
	    // Every argument defined for the form's template produces one row with formId, regionId
	    // and keyName.
	    List args = dao.query("EDMD16.query", param);

	    transforToRegionArgs(regionArgs, formID, args);
	}

	outInfo.addBlock("args").setBlockMeta(new Tedmd17().eiMetadata);
	outInfo.addBlock("args").setRows(regionArgs);

	return outInfo;
    }

    private void transforToRegionArgs(List<Map> regionArgs, String formID, List args) {
	for (int i = 0; i < args.size(); i++) {
	    Tedmd16 edmd16 = (Tedmd16) args.get(i);

	    Map<String, String> argValue = new HashMap<>();
	    argValue.put("formId", formID);
	    argValue.put("regionId", edmd16.getRegionId().toString());
	    argValue.put("keyName", edmd16.getKeyName());

	    regionArgs.add(argValue);
	}
    }

    /**
     * call op service to insert form regions corresponding to form
     * 
     * @param info
     */
    private void insertFormRegions(EiInfo info) {
	EiInfo rgInfo = compositeFormRegions(info);
	rgInfo.set(EiConstant.serviceName, "EDMD53");
	rgInfo.set(EiConstant.methodName, "insert");

	SoaManager.invoke(rgInfo);
    }

    /**
     * call op service to delete form regions corresponding to form
     * 
     * @param info
     */
    private void deleteFormRegions(EiInfo info) {
	List<Map> formRegions = new ArrayList<>();

	List formList = info.getBlock(EiConstant.resultBlock).getRows();
	for (int i = 0; i < formList.size(); i++) {
	    Map formMap = (Map) formList.get(i);

	    String formEname = (String) formMap.get("formEname");

	    logger.debug("需要同步删除区域的页面formEname：" + formEname);

	    Map<String, String> formRegion = new HashMap<>();
	    formRegion.put("formEname", formEname);

	    formRegions.add(formRegion);
	}

	EiInfo rinfo = new EiInfo();
	EiBlock rblock = rinfo.addBlock(EiConstant.resultBlock);
	rinfo.set(EiConstant.serviceName, "EDMD53");
	rinfo.set(EiConstant.methodName, "delete");

	rblock.setRows(formRegions);

	SoaManager.invoke(rinfo);

	// 同时删除原页面按钮配置
	rinfo = new EiInfo();
	rblock = rinfo.addBlock("button");
	rinfo.set(EiConstant.serviceName, "EDMD54");
	rinfo.set(EiConstant.methodName, "delete");

	rblock.setRows(formRegions);

	SoaManager.invoke(rinfo);
    }

    /****
     * 判断页面号是否存在
     * 
     * @param formEname
     * @return
     */
    protected boolean isFormExist(String formEname) {
	boolean ret = false;
	// The name is stored under both "form_ename" and "formEname", and the same map is passed to
	// both queries.
	Map map = new HashMap<>();
	map.put("form_ename", formEname);

	map.put("formEname", formEname);
	// EDFA00 is checked first, then EDMD52; a non-empty result from either means the name exists.
	List list = dao.query("EDFA00.queryOne", map);
	if (list != null && list.size() > 0) {
	    return true;
	}

	list = dao.query("EDMD52.queryOne", map);
	if (list != null && list.size() > 0) {
	    return true;
	}
	return ret;
    }
}

/*
 * Maintains code-set records (TEDCM00) and the category tree (TEDCM0001) they are filed under. The
 * code-set methods insert, update and delete rows of the result block through the dao and, after
 * each change, clear the iplat.codeset cache through AdminUtil; refreshCache clears that cache
 * directly. The tree methods read the first result row from flat keys such as result-0-categoryKey
 * and run the EDCM0001.checkTreeNode count before inserting or updating. deleteBatch refuses
 * removal while checkCount finds code sets or child nodes under the node. multiUpdate moves
 * selected code sets to another category.
 */
package com.renrirex.iplat4j.ed.cm.service;

import com.renrirex.iplat4j.common.ed.domain.TEDCM00;
import com.renrirex.iplat4j.common.ed.domain.TEDCM0001;
import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.GeneralUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 
 * EDCM00中包含了两种业务实体（小代码分类、小代码）以及业务实体对应的数据操作方法。
 * 
 */
public class ServiceEDCM00 extends ServiceBase {

    /**
     * Name of the block that initLoad fills with projects from EDPI01.query.
     */
    private static final String BLOCK_PROJECT = "project";

    /**
     * 初始化页面加载，查询项目
     * 
     * @param inInfo
     * @return
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        TEDCM00 bean = new TEDCM00();
        EiInfo outInfo = super.initLoad(inInfo, bean);
        outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_PROJECT, new EDPI01(), "EDPI01.query"));
        return outInfo;
    }

    /**
     * 查询小代码
     * @param inInfo
     * @return EiInfo对象
     */
    public EiInfo query(EiInfo inInfo) {
        // 查询条件
        TEDCM00 bean = new TEDCM00();
        EiInfo outInfo = super.query(inInfo, "EDCM00.query", bean);
        return outInfo;

    }

    /**
    * 新增小代码
    * @param inInfo
    * @return EiInfo对象
    */
    public EiInfo insert(EiInfo inInfo) {
        // One TEDCM00 is reused for every row, and fromMap refills it before each check and
        // insert. The category is read once from row 0 of the query block and set on every
        // inserted row.
        TEDCM00 tedcm00 = new TEDCM00();
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        int i = 0;
        int count = block.getRowCount();
        String category = inInfo.getCellStr(EiConstant.queryBlock, 0, "category");
        for (i = 0; i < count; i++) {
            tedcm00.fromMap(block.getRow(i));
            // Rows are handled one by one, so when a row fails the check, earlier rows have
            // already been passed to dao.insert. The message reports the 1-based row number; for
            // example, the third row gives 3.
            if (!check(tedcm00)) {
                inInfo.setMsgByKey("ep.0002",
                    new String[] { String.valueOf(i + 1), "新增", "无法添加记录，该代码分类编号已经存在!" });
                return inInfo;
            }
            AdminUtil.insertCreateUser(i, inInfo);
            tedcm00.setRecCreator(String.valueOf(UserSession.getLoginName()));
            tedcm00.setRecCreateTime(DateUtils.curDateTimeStr14());
            tedcm00.setRecRevisor(" ");
            tedcm00.setRecReviseTime(" ");
            tedcm00.setArchiveFlag(" ");
            tedcm00.setCategory(category);
            dao.insert("EDCM00.insert", tedcm00);
        }
        // After the loop i equals the row count, so the success message reports how many rows were
        // inserted.
        inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
        AdminUtil.cleanCache(inInfo, "iplat.codeset");
        return inInfo;
    }

    /**
    * 新增检查：小代码分类编号不能重复
    * @param tedcm00
    * @return 存在返回false，不存在返回true
    */
    private boolean check(TEDCM00 tedcm00) {
        // True only when EDCM00.checkCodesetCode counts zero rows.
        int count = super.count("EDCM00.checkCodesetCode", tedcm00);
        return count == 0 ? true : false;
    }

    /**
     * 更新小代码
     * @param inInfo
     * @return EiInfo对象
     */
    public EiInfo update(EiInfo inInfo) {
        TEDCM00 tedcm00 = new TEDCM00();

        EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
        // The block gets TEDCM00 metadata before super.update. The loop stamps every row with the
        // current login name and date-time string, and i ends equal to the row count for the
        // message.
        eiBlock.setBlockMeta(tedcm00.eiMetadata);
        int i;
        for (i = 0; i < eiBlock.getRowCount(); i++) {
            String userId = String.valueOf(UserSession.getLoginName());
            String dateTime = DateUtils.curDateTimeStr14();
            inInfo.getBlock("result").setCell(i, "recRevisor", userId);
            inInfo.getBlock("result").setCell(i, "recReviseTime", dateTime);
        }
        super.update(inInfo, "tedcm00.update");
        inInfo.setMsgByKey("ep.1000",
            new String[] { String.valueOf(i), I18nMessages.getText("label.update", "更新") });
        AdminUtil.cleanCache(inInfo, "iplat.codeset");
        return inInfo;
    }

    /**
    * 删除小代码信息
    * @param inInfo
    * @return EiInfo对象
    */
    @Override
    public EiInfo delete(EiInfo inInfo) {
        int i = 0;
        // Every row's codesetCode is checked against EDCM01.queryByCodeset before anything is
        // deleted. A single match returns with status -1 before super.delete runs.
        for (i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
            Map param = new HashMap();
            param.put("codesetCode", inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("codesetCode"));
            List buttons = dao.query("EDCM01.queryByCodeset", param);
            if (buttons.size() > 0) {
                inInfo.setStatus(-1);
                String[] s = { "小代码分类中存在下属小代码，请先删除！" };
                inInfo.setMsgByKey("ep.0005", s);
                return inInfo;
            }
        }
        super.delete(inInfo);
        AdminUtil.cleanCache(inInfo, "iplat.codeset");
        return inInfo;
    }

    /***
     * 刷新缓存
     * @param inInfo
     * @return
     */
    public EiInfo refreshCache(EiInfo inInfo) {
        // Clears the whole iplat.codeset cache map, not only entries for one code set.
        Map cache = CacheManager.getCache("iplat.codeset");
        cache.clear();
        inInfo.setMsg("小代码缓存刷新成功！");
        return inInfo;
    }

    /**
     * 查询节点的直接子节点，结果块以父节点id命名
     */
    public EiInfo queryTree(EiInfo inInfo) {
        // The node id from the query block names the output block, so the caller finds the
        // children under the id it asked for. A new EiInfo is returned, without the input blocks.
        String parentId = inInfo.getCellStr(EiConstant.queryBlock, 0, "node");
        Map queryMap = new HashMap();
        queryMap.put("parentId", parentId);
        List rows = dao.query("EDCM0001.queryTree", queryMap);
        EiInfo outInfo = new EiInfo();
        EiBlock outBlock = outInfo.addBlock(parentId);
        outBlock.addRows(rows);
        return outInfo;
    }

    public EiInfo insertTree(EiInfo inInfo) {
        TEDCM0001 tedcm0001 = new TEDCM0001();
        inInfo.getBlock(EiConstant.resultBlock);
        // Only row 0 is used, read through flat result-0 keys. The node gets a random UUID as its
        // id and blank revisor, revise time and archive flag.
        String categoryKey = inInfo.getString("result-0-categoryKey");
        String categoryName = inInfo.getString("result-0-categoryName");
        String parentId = inInfo.getString("result-0-parentId");
        tedcm0001.setId(UUID.randomUUID().toString());
        tedcm0001.setRecCreator(String.valueOf(UserSession.getLoginName()));
        tedcm0001.setRecCreateTime(DateUtils.curDateTimeStr14());
        tedcm0001.setRecRevisor(" ");
        tedcm0001.setRecReviseTime(" ");
        tedcm0001.setArchiveFlag(" ");
        tedcm0001.setCategoryKey(categoryKey);
        tedcm0001.setCategoryName(categoryName);
        tedcm0001.setParentId(parentId);
        // Nothing is written unless checkTree finds no matching node; otherwise status -1 carries
        // the message.
        if (checkTree(tedcm0001)) {
            dao.insert("EDCM0001.insertTree", tedcm0001);
            inInfo.setStatus(1);
            inInfo.setMsg("新增节点成功");
        } else {
            inInfo.setStatus(-1);
            inInfo.setMsg("无法添加，该编号名称已经存在!");
        }
        return inInfo;
    }

    public EiInfo deleteBatch(EiInfo inInfo) {
        // Only the first row's id is checked. A non-zero count from checkCount means the node
        // still holds code sets or children, and its message is passed back.
        String id = inInfo.getString("result-0-id");
        EiInfo eiInfo = new EiInfo();
        eiInfo.set("id", id);
        EiInfo outInfo = checkCount(eiInfo);
        int count = (Integer) outInfo.get("count");
        if (count == 0) {
            inInfo.setStatus(1);
            inInfo.setMsg("节点删除成功");
            // On success the caller receives the EiInfo returned by super.delete with
            // EDCM0001.deleteBatchTree.
            return super.delete(inInfo, "EDCM0001.deleteBatchTree");
        } else {
            inInfo.setStatus(-1);
            inInfo.setMsg(outInfo.getMsg());
        }
        return inInfo;
    }

    public EiInfo updateTree(EiInfo inInfo) {
        // The id comes from the request, so the existing node is updated. The duplicate check is
        // the same as in insertTree, and no audit fields are set here.
        TEDCM0001 tedcm0001 = new TEDCM0001();
        String categoryKey = inInfo.getString("result-0-categoryKey");
        String categoryName = inInfo.getString("result-0-categoryName");
        String parentId = inInfo.getString("result-0-parentId");
        String id = inInfo.getString("result-0-id");
        tedcm0001.setId(id);
        tedcm0001.setCategoryKey(categoryKey);
        tedcm0001.setCategoryName(categoryName);
        tedcm0001.setParentId(parentId);
        if (checkTree(tedcm0001)) {
            dao.update("EDCM0001.updateTree", tedcm0001);
            inInfo.setStatus(1);
            inInfo.setMsg("更新节点成功");
        } else {
            inInfo.setStatus(-1);
            inInfo.setMsg("无法更新，该编号名称已经存在!");
        }
        return inInfo;
    }

    public EiInfo queryTreeAll(EiInfo inInfo) {
        // Unlike queryTree, no parentId condition is built; the request goes to EDCM0001.queryTree
        // as it stands.
        EiInfo outInfo = super.query(inInfo, "EDCM0001.queryTree");
        return outInfo;
    }

    /**
    * 新增检查：小代码分类编号不能重复
    * @param tedcm0001
    * @return 存在返回false，不存在返回true
    */
    public boolean checkTree(TEDCM0001 tedcm0001) {
        // Used by both insertTree and updateTree; true only when EDCM0001.checkTreeNode counts
        // zero rows.
        int count = super.count("EDCM0001.checkTreeNode", tedcm0001);
        return count == 0 ? true : false;
    }

    /**
    * 检查：树节点不能重复
    * @param tedcm00
    * @return 存在返回false，不存在返回true
    */
    public boolean checkCount(TEDCM00 tedcm00) {
        // Counts with the same statement as checkTree, but takes a TEDCM00 entity.
        int count = super.count("EDCM0001.checkTreeNode", tedcm00);
        return count == 0 ? true : false;
    }

    /**
    * 删除检查：1.目录下是否存在小代码；2.目录下是否存在子节点
    * @param eiInfo
    * @return 含count的EiInfo，count为0时可删除
    */
    public EiInfo checkCount(EiInfo eiInfo) {
        // Code sets are checked first: if EDCM00.checkCount finds any whose category equals the
        // id, that count is returned. Otherwise the number of direct children from
        // EDCM0001.queryTree is returned. For example, no code sets and two children give count 2
        // with status -1; count 0 means the node may be deleted.
        String id = eiInfo.getString("id");
        EiInfo outInfo = new EiInfo();
        outInfo.set("count", 0);
        Map map = new HashMap();
        map.put("category", id);
        int count = super.count("EDCM00.checkCount", map);
        if (count > 0) {
            outInfo.set("count", count);
            outInfo.setStatus(-1);
            outInfo.setMsg("删除失败,该目录下存在小代码");
            return outInfo;
        }
        Map queryMap = new HashMap();
        queryMap.put("parentId", id);
        List rows = dao.query("EDCM0001.queryTree", queryMap);
        if (rows.size() != 0) {
            outInfo.set("count", rows.size());
            outInfo.setStatus(-1);
            outInfo.setMsg("删除失败,该目录下存在子节点");
            return outInfo;
        }
        return outInfo;
    }

    /**
     *  
     * 移动小代码初始化时查询小代码分类信息，用于展示分类树
     */
    public EiInfo getCategoryInfo(EiInfo inInfo) {
        // Runs EDCM00.getCategoryInfo with TEDCM0001 metadata, using resultA as the block name in
        // both trailing arguments.
        EiInfo outInfo = super.query(inInfo, "EDCM00.getCategoryInfo", new TEDCM0001(), false, null, null, "resultA",
            "resultA");
        return outInfo;
    }

    /**
    * 移动功能：选中小代码，选择目标目录以后，修改多个代码类别，（根据codesetCode，projectName进行修改）
    * @param inInfo
    * @return EiInfo对象
    */
    public EiInfo multiUpdate(EiInfo inInfo) {
        try {
            new EiInfo();
            // One map is reused. categoryName and category stay fixed, while codesetCode and
            // projectName are replaced with the i-th entries of two parallel lists, so projectName
            // needs at least as many entries as codesetCode. Any exception sets status -1.
            Map map = new HashMap();
            String categoryName = inInfo.getString("categoryName");
            String category = inInfo.getString("id");
            map.put("categoryName", categoryName);
            map.put("category", category);
            List codesetCodeList = (List) inInfo.get("codesetCode");
            List projectNameList = (List) inInfo.get("projectName");
            for (int i = 0, count = codesetCodeList.size(); i < count; i++) {
                map.put("codesetCode", codesetCodeList.get(i));
                map.put("projectName", projectNameList.get(i));
                dao.update("EDCM00.multiUpdate", map);
            }
            inInfo.setMsg("修改成功");
            inInfo.setStatus(0);
        } catch (Exception e) {
            inInfo.setStatus(-1);
            inInfo.setMsg("插入失败");
        }
        return inInfo;
    }

}

/*
 * Maintains the segment rows of a sequence-number type and keeps the parent sequence definition's
 * summary figures in step with them. Query loads segment rows through "EDMDM3.query" and adds two
 * fixed dropdown blocks, one for segment type and one for date format. Insert, update and delete
 * each work on the "result" block rows and then call updateSeqDefine with the seqTypeId of row 0.
 * That call re-reads every segment of that type, sums and maxes their lengths, and writes the
 * count, total and maximum to the definition through "EDMDM2.update". Audit text comes from
 * AdminUtil.translate and is appended to the message.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 序列号分段定义 业务逻辑实现
 */
public class ServiceEDMDM3 extends ServiceBase {

    private static final String SUB_SECTION_ID = "subsection";

    private static final String SEC_TYPE_BLOCK_ID = "sec_types";

    private static final String DATE_FORMAT_BLOCK_ID = "dateFormats";

    /**
     * Paired with SEC_TYPE_DESCRIPTION by index; initColumnBoxBlock walks the description array,
     * so this array must be at least as long.
     */
    private static final String[] SEC_TYPE_VALUE = new String[] { "00", "01",
            "11", "02", "03" };

    private static final String[] SEC_TYPE_DESCRIPTION = new String[] {
            "默认字符", "循环字符", "非循环字符", "日期", "流水号" };

    /**
     * Date patterns paired by index with the upper-case labels in DATE_FORMAT_DESCRIPTION.
     */
    private static final String[] DATE_FORMAT_VALUE = new String[] { "yy",
            "yyMM", "yyyy", "yyMMdd", "yyyyMM", "yyyyMMdd" };
    private static final String[] DATE_FORMAT_DESCRIPTION = new String[] {
            "YY", "YYMM", "YYYY", "YYMMDD", "YYYYMM", "YYYYMMDD" };

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        EiInfo outInfo = super.initLoad(inInfo);
        // Runs query on the initialised info, so the first page load already has segment rows and
        // both dropdown blocks.
        outInfo = this.query(outInfo);
        return outInfo;
    }

    public EiInfo query(EiInfo info) {
        EiInfo outInfo = null;
        // The dropdown blocks are added to the same EiInfo that carries the queried rows.
        outInfo = super.query(info, "EDMDM3.query", new EDMDM3());
        this.initColumnBoxBlocks(outInfo);

        return outInfo;
    }

    /*
     * 新增
     */
    public EiInfo insert(EiInfo inInfo) {

        // One EDMDM3 instance is refilled from each row by fromMap and reused for the check, the
        // insert and the next row.
        EDMDM3 edmdm3 = new EDMDM3();
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        int i = 0;
        int count = block.getRowCount();
        // Rows are handled in order and any rejection returns at once, so rows before the rejected
        // one have already been passed to dao.insert.
        for (i = 0; i < count; i++) {// 多行新增

            // 重复性校验
            List<Map> list = new ArrayList<Map>();
            // Holds only the current row, so the audit text describes one inserted record per
            // pass.
            list.add(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
            edmdm3.fromMap(block.getRow(i));
            // check is false when "EDMDM3.checkCount" finds an existing match; the message numbers
            // rows from 1 (i + 1).
            if (!this.check(edmdm3)) {
                inInfo.setMsgByKey(
                        "ep.0002",
                        new String[] {
                                String.valueOf(i + 1),
                                "新增",
                                "无法新增记录，同一个序列号类型编码下的分段序号已经存在!" });
                return inInfo;
            } else if (edmdm3.getSubsecLen().equals(0)) {
                inInfo.setMsgByKey("ep.0002", new String[] {
                        String.valueOf(i + 1), "新增", "无法新增记录，请输入分段长度!" });
                return inInfo;
            }

            String userId = String.valueOf(UserSession.getLoginName());
            String dateTime = DateUtils.curDateTimeStr14();

            // Audit columns are written back into the request block so the caller sees them;
            // revisor, revise time and archive flag are blanked with a single space.
            inInfo.getBlock("result").setCell(i, "recCreator", userId);
            inInfo.getBlock("result").setCell(i, "recCreateTime", dateTime);
            inInfo.getBlock("result").setCell(i, "recRevisor", " ");
            inInfo.getBlock("result").setCell(i, "recReviseTime", " ");
            inInfo.getBlock("result").setCell(i, "archiveFlag", " ");

            edmdm3.setRecCreator(UserSession.getLoginName());// 获取数据操作人员
            edmdm3.setRecCreateTime(DateUtils.curDateTimeStr14());

            dao.insert("EDMDM3.insert", edmdm3);

            // 操作日志
            String msg = AdminUtil.translate("TEDMDM3", list,
                    inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(),
                    "insert");
            // A single-space result from translate means no audit text, so the message becomes the
            // success text; otherwise the audit text is appended.
            if (" ".equals(msg)) {
                inInfo.setMsg("新增成功");
            } else {
                inInfo.setMsg(inInfo.getMsg() + " " + msg);
            }
        }

        // 更新序列号定义表序列号分段数，序列号总长，最大子序列号长度
        String seqTypeId = (String) inInfo.get("result-0-seqTypeId");
        // The summary is recomputed only for row 0's type. Any exception here is reported as the
        // total exceeding 99, with i equal to the row count after the loop.
        try {
            updateSeqDefine(seqTypeId, null);
        } catch (Exception e) {
            inInfo.setMsgByKey(
                    "ep.0002",
                    new String[] { String.valueOf(i), "新增", "无法新增记录，序列号总和>99，超出范围！" });
            return inInfo;
        }

        return inInfo;
    }

    /*
     * 更新
     */
    public EiInfo update(EiInfo inInfo) {

        EDMDM3 edmdm3 = new EDMDM3();
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        // 必填数据校验
        int i = 0;
        int count = block.getRowCount();
        // This loop only validates and stamps revisor fields; the actual write happens once for
        // the whole block below.
        for (i = 0; i < count; i++) {// 多行更新
            edmdm3.fromMap(block.getRow(i));
            if (edmdm3.getSubsecLen().equals(0)) {
                inInfo.setMsgByKey("ep.0002", new String[] {
                        String.valueOf(i + 1), "新增", "无法新增记录，请输入分段长度!" });
                return inInfo;
            }

            String userId = String.valueOf(UserSession.getLoginName());
            String dateTime = DateUtils.curDateTimeStr14();

            inInfo.getBlock("result").setCell(i, "recRevisor", userId);
            inInfo.getBlock("result").setCell(i, "recReviseTime", dateTime);
        }

        String seqTypeId = (String) inInfo.get("result-0-seqTypeId");
        try {
            // The base helper writes the block using the "EDMDM3.update" statement; the success
            // message carries the row count i.
            EiInfo outInfo = super.insert(inInfo, "EDMDM3.update");
            outInfo.setMsgByKey("ep.1000",
                    new String[] { String.valueOf(i), "更新" });

            String msg = AdminUtil.translate("TEDMDM3", block.getRows(),
                    block.getBlockMeta(), "update");
            inInfo.setMsg(inInfo.getMsg() + " " + msg);

            // 更新序列号定义表序列号分段数，序列号总长，最大子序列号长度
            updateSeqDefine(seqTypeId, null);

            return outInfo;

        } catch (Exception e) {
            // An exception from the write, the audit text or the recompute all end up in this same
            // over-99 message.
            inInfo.setMsgByKey(
                    "ep.0002",
                    new String[] { String.valueOf(i), "更新", "无法更新记录，序列号总和>99，超出范围！" });
            return inInfo;
        }

    }

    /*
     * 删除
     */
    @Override
    public EiInfo delete(EiInfo inInfo) {

        // Rows are deleted first so the recompute below counts only the segments that remain.
        super.delete(inInfo, "EDMDM3.delete");

        String msg = AdminUtil.translate("TEDMDM3", inInfo
                .getBlock(EiConstant.resultBlock).getRows(), inInfo.getBlock(
                EiConstant.resultBlock).getBlockMeta(),
                "delete");

        inInfo.setMsg(inInfo.getMsg() + " " + msg);

        String seqTypeId = (String) inInfo.get("result-0-seqTypeId");
        updateSeqDefine(seqTypeId, null);

        return inInfo;
    }

    /**
     * 初始化下拉框 Block
     * 
     * @param outInfo
     */
    private void initColumnBoxBlocks(EiInfo outInfo) {

        // addBlock returns the new block, which is then given its two columns and the fixed rows.
        initColumnBoxBlock(outInfo.addBlock(SEC_TYPE_BLOCK_ID), "subsecType",
                "sec_type_desc", SEC_TYPE_VALUE, SEC_TYPE_DESCRIPTION);

        initColumnBoxBlock(outInfo.addBlock(DATE_FORMAT_BLOCK_ID),
                "dateFormat", "dateFormat_desc", DATE_FORMAT_VALUE,
                DATE_FORMAT_DESCRIPTION);
    }

    public void initColumnBoxBlock(EiBlock eiBlock, String columnValueName,
            String columnDescName, String[] values, String[] descriptions) {
        EiBlockMeta metadata = new EiBlockMeta();

        EiColumn eiColumn = new EiColumn(columnValueName);
        metadata.addMeta(eiColumn);
        eiColumn = new EiColumn(columnDescName);
        metadata.addMeta(eiColumn);
        eiBlock.setBlockMeta(metadata);

        // Each row maps the value column to values[i] and the description column to
        // descriptions[i].
        for (int i = 0; i < descriptions.length; i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put(columnValueName, values[i]);
            row.put(columnDescName, descriptions[i]);

            eiBlock.addRow(row);
        }
    }

    /**
     * 更新序列号定义表
     * 
     * @param seqTypeId
     */
    public void updateSeqDefine(String seqTypeId, String accsetNo) {

        // A type with no definition yields null here, and the setter calls below then throw, which
        // insert and update catch.
        EDMDM2 sequenceDefine = getSequenceDefine(seqTypeId, accsetNo);
        List list = new ArrayList();
        list.add(sequenceDefine);

        List<EDMDM3> sequenceSections = getSequenceSections(seqTypeId);

        int tempLen = 0;
        int maxLen = 0;
        // Example: segment lengths 4, 8, 6 give tempLen 18 and maxLen 8 with 3 segments; no
        // segments give 0, 0 and 0.
        for (EDMDM3 sequenceSection : sequenceSections) {
            Integer subsecLen = sequenceSection.getSubsecLen();
            tempLen = tempLen + subsecLen;
            if (subsecLen >= maxLen) {
                maxLen = subsecLen;
            }
        }

        sequenceDefine.setSubidLmtLen(maxLen);
        sequenceDefine.setSeqLmt(tempLen);
        sequenceDefine.setSeqSubsecs(sequenceSections.size());

        // The definition audit entry is written only when exactly one row was updated.
        if (1 == dao.update("EDMDM2.update", sequenceDefine)) {
            AdminUtil.translate("TEDMDM2", list,
                    sequenceDefine.eiMetadata, "update");
        }
    }

    /**
     * 获取序列号定义表信息
     * 
     * @param seqTypeId
     * @return
     */
    public EDMDM2 getSequenceDefine(String seqTypeId, String accsetNo) {

        HashMap map = new HashMap();
        map.put("seqTypeId", seqTypeId);
        // Only the first matching definition is used; none gives null.
        List<EDMDM2> list = dao.query("EDMDM2.query", map);
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取序列号分段定义表信息
     * 
     * @param seqTypeId
     * @return
     */

    public List<EDMDM3> getSequenceSections(String seqTypeId) {

        HashMap map = new HashMap();
        map.put("seqTypeId", seqTypeId);
        // Uses the same statement as query, filtered to one type.
        return dao.query("EDMDM3.query", map);
    }

    /*
     * 复验
     */
    private boolean check(EDMDM3 edmdm3) {
        // True only when no existing record matches.
        int i = super.count("EDMDM3.checkCount", edmdm3);
        if (i == 0) {
            return true;
        }
        return false;
    }

}

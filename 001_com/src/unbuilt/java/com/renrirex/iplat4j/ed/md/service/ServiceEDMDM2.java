/*
 * Maintains sequence definition records and their subsection records through the base service's
 * generic insert, update, delete and query calls, each keyed by an EDMDM2 or EDMDM3 statement id.
 * Each subsection change reads the parent id from row 0 of the subsection_inqu_status block,
 * stamps it on every subsection row and writes the rows. It then recomputes the parent's
 * subsection count, total length and largest subsection length, and reloads the subsection list.
 * Query replies also carry a test grid and three fixed option blocks built from the paired value
 * and description arrays. querySequence fills the test rows' sequence column from
 * SequenceGenerator.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.domain.Tedmdm2;
import com.renrirex.iplat4j.ed.md.domain.Tedmdm3;
import com.renrirex.iplat4j.ed.util.SequenceGenerator;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 序列定义服务类
 */
public class ServiceEDMDM2 extends ServiceEPBase {

    /**
     * Used only to log, at debug level, the exceptions that the row-rewriting helpers and
     * querySequence catch and absorb.
     */
    private static final Logger logger = Logger.getLogger(ServiceEDMDM2.class);

    /**
     * 子段EI块ID
     */
    private static final String SUB_SECTION_ID = "subsection";
    /**
     * 日期循环EI块ID
     */
    private static final String DATE_CYCLE_BLOCK_ID = "date_cycles";
    /**
     * 子段类型EI块ID
     */
    private static final String SEC_TYPE_BLOCK_ID = "sec_types";
    /**
     * 日期类型EI块ID
     */
    private static final String DATE_FORMAT_BLOCK_ID = "dateFormats";

    /**
     * 测试EI块ID
     */
    private static final String TEST_BLOCK_ID = "test";


    /**
     * 子段类型定义值之日期
     */
    private static final String DATE_TYPE = "02";

    /**
     * 日期循环定义(循环标志定义)
     */
    private static final String[] DATE_CYCLE_VALUE = new String[]{"Y", "M", "D"};
    /**
     * Paired by index with DATE_CYCLE_VALUE, so "M" shows as 按月循环; initColumnBoxBlock loops over
     * this array's length and reads the value at the same index, so the values array must be at
     * least as long.
     */
    private static final String[] DATE_CYCLE_DESCRIPTION = new String[]{"按年循环", "按月循环", "按天循环"};

    /**
     * 子段类型定义(子段类型定义)
     */
    private static final String[] SEC_TYPE_VALUE = new String[]{"00", "01", "11", "02", "03"};
    /**
     * Index 0, "00", is the default-character type that formTedmdm2EiInfo compares against, and
     * "02" at index 3 matches DATE_TYPE, which loadDateFormats uses to decide whether date formats
     * are offered.
     */
    private static final String[] SEC_TYPE_DESCRIPTION = new String[]{"默认字符", "循环字符", "非循环字符", "日期", "流水号"};

    /**
     * 日期格式定义(日期格式设定)
     */
    private static final String[] DATE_FORMAT_VALUE = new String[]{"yy", "yyMM", "yyyy", "yyMMdd", "yyyyMM", "yyyyMMdd"};
    /**
     * Stored values keep lower-case pattern letters while the shown descriptions are upper-case,
     * paired by index, so a row stores "yyMM" and displays "YYMM".
     */
    private static final String[] DATE_FORMAT_DESCRIPTION = new String[]{"YY", "YYMM", "YYYY", "YYMMDD", "YYYYMM", "YYYYMMDD"};


    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // Base initialisation runs first and query runs on its result, so the first page load
        // already holds the definition list and every option block.
        EiInfo outInfo = super.initLoad(inInfo);
        outInfo = query(outInfo);
        return outInfo;
    }


    @Override
    public EiInfo query(EiInfo info) {
        // The base query fills the result block from EDMDM2.query; the blocks added after it give
        // the page an empty subsection grid, a test grid and the three option lists.
        EiInfo outInfo = super.query(info, "EDMDM2.query", new Tedmdm2());

        outInfo.addBlock(new EiBlock(SUB_SECTION_ID));
        EiBlock testBlock = new EiBlock(TEST_BLOCK_ID);
        // These column names must match querySequence, which reads param1 through param5 and
        // writes sequence on each test row.
        initTestBlockMeta(testBlock, new String[]{"param1", "param2", "param3", "param4", "param5", "sequence"});
        outInfo.addBlock(testBlock);
        initColumnBoxBlocks(outInfo);

        return outInfo;

    }

    @Override
    public EiInfo insert(EiInfo inInfo) {
        try {
            // Each new definition row has its three computed totals zeroed before the write; they
            // change later only through updateSeqDefine when subsections are added, edited or
            // deleted.
            this.formTedmdm2ToEiInfo(inInfo);
            EiInfo outEiInfo = super.insert(inInfo, "EDMDM2.insert", new Tedmdm2(), true, EiConstant.resultBlock);
            return query(outEiInfo);
        }catch (Exception e){
            // On failure the page is still rebuilt from the input and marked with status -1 and
            // the error text, so the client receives the list together with the message instead of
            // an exception.
            EiInfo outInfo = this.query(inInfo);
            outInfo.setStatus(-1);
            // getCause() can be null for exceptions thrown directly, and then the exception itself
            // is reported.
            outInfo.setMsg((e.getCause() != null ? e.getCause() : e).toString());
            return outInfo;
        }
    }

    @Override
    public EiInfo update(EiInfo inInfo) {
        try {
            super.update(inInfo, "EDMDM2.update", new Tedmdm2(), true, EiConstant.resultBlock);
            // The base call's returned info is discarded and the input is re-queried, whereas
            // insert re-queries the insert's output.
            return query(inInfo);
        }catch (Exception e){
            EiInfo outInfo = this.query(inInfo);
            outInfo.setStatus(-1);
            outInfo.setMsg((e.getCause() != null ? e.getCause() : e).toString());
            return outInfo;
        }
    }

    @Override
    public EiInfo delete(EiInfo inInfo) {
        try {
            super.delete(inInfo, "EDMDM2.delete", new Tedmdm2(), false, EiConstant.resultBlock);
            return query(inInfo);
        }catch (Exception e){
            EiInfo outInfo = this.query(inInfo);
            outInfo.setStatus(-1);
            outInfo.setMsg((e.getCause() != null ? e.getCause() : e).toString());
            return outInfo;
        }
    }


    /**
     * 查询子段
     */
    @SuppressWarnings("unchecked")
    public EiInfo querySubSection(EiInfo inInfo) {
        // Only row 0 of subsection_inqu_status is read, so one definition's subsections are listed
        // at a time; the id goes to EDMDM3.query as the seqTypeId parameter.
        String seqTypeId = (String) inInfo.getBlock("subsection_inqu_status").getCell(0, "seqTypeId");
        Tedmdm3 tedmdm3 = new Tedmdm3();
        Map<String, String> map = new HashMap<String, String>();
        map.put("seqTypeId", seqTypeId);

        List<Tedmdm3> tedmdm3List = (List<Tedmdm3>) this.dao.query("EDMDM3.query", map);

        EiInfo outInfo = new EiInfo();
        EiBlock block = new EiBlock(SUB_SECTION_ID);
        outInfo.addBlock(block).setRows(tedmdm3List);

        //加入测试块
        EiBlock testBlock = new EiBlock(TEST_BLOCK_ID);
        outInfo.addBlock(testBlock);
        initTestBlockMeta(testBlock, new String[]{"param1", "param2", "param3", "param4", "param5", "sequence"});

        // Column layout comes from an empty Tedmdm3 instance's eiMetadata, so the grid has its
        // columns even when the query returns no rows.
        EiBlockMeta meta = tedmdm3.eiMetadata;
        outInfo.getBlock(SUB_SECTION_ID).setBlockMeta(meta);

        initColumnBoxBlocks(outInfo);

        // An empty result sets message key ep.1001 with no arguments; otherwise ep.2000 gets the
        // row count as text, so three rows give the argument "3".
        if (tedmdm3List.size() == 0) {
            outInfo.setMsgByKey("ep.1001", null);
        } else {
            outInfo.setMsgByKey("ep.2000", new String[]{tedmdm3List.size() + ""});
        }

        return outInfo;
    }

    /**
     * 添加子段
     */
    public EiInfo addSubSection(EiInfo inInfo) {
        String seqTypeId = (String) inInfo.getBlock("subsection_inqu_status").getCell(0, "seqTypeId");
        // Stamping runs before the insert so every inserted row carries the parent's seqTypeId
        // and, for non-default types, a blank content.
        this.formTedmdm2EiInfo(inInfo);
        super.insert(inInfo, "EDMDM3.insert", new Tedmdm3(), true, SUB_SECTION_ID);

        // The recount reads back every subsection of the parent, so it must follow the insert to
        // include the new rows.
        updateSeqDefine(seqTypeId, null);

        return this.querySubSection(inInfo);
    }

    /**
     * 修改子段
     */
    public EiInfo updateSubSection(EiInfo inInfo) {
        String seqTypeId = (String) inInfo.getBlock("subsection_inqu_status").getCell(0, "seqTypeId");
        this.formTedmdm2EiInfo(inInfo);
        super.update(inInfo, "EDMDM3.update", new Tedmdm3(), false, SUB_SECTION_ID);

        // An edit may change a subsection length or type, so the parent totals are recomputed from
        // all stored subsections after the write.
        updateSeqDefine(seqTypeId, null);

        return this.querySubSection(inInfo);
    }

    /**
     * 删除子段
     */
    public EiInfo deleteSubSection(EiInfo inInfo) {
        String seqTypeId = (String) inInfo.getBlock("subsection_inqu_status").getCell(0, "seqTypeId");
        // Rows are stamped here too, so each deleted row carries the parent's seqTypeId when
        // passed to EDMDM3.delete.
        this.formTedmdm2EiInfo(inInfo);
        // Like add and update, delete recomputes the parent definition's totals.
        super.delete(inInfo, "EDMDM3.delete", new Tedmdm3(), false, SUB_SECTION_ID);
        updateSeqDefine(seqTypeId, null);
        return this.querySubSection(inInfo);
    }

    /**
     * 加载日期格式，如果选择类型是日期，才初始化列格式，其它类型，格式为空
     */
    public EiInfo loadDateFormats(EiInfo inInfo) {
        // Row 0 of inqu_data decides the reply: type "02" yields the six formats, anything else,
        // including a null type, yields one row whose value and description are both empty.
        String type = inInfo.getCellStr("inqu_data", 0, "type");
        EiInfo outInfo = new EiInfo();
        if (DATE_TYPE.equals(type)) {
            this.initColumnBoxBlock(outInfo.addBlock(DATE_FORMAT_BLOCK_ID),
                    "dateFormat", "dateFormat_desc", DATE_FORMAT_VALUE, DATE_FORMAT_DESCRIPTION);
        } else {
            this.initColumnBoxBlock(outInfo.addBlock(DATE_FORMAT_BLOCK_ID),
                    "dateFormat", "dateFormat_desc", new String[]{""}, new String[]{""});
        }
        return outInfo;
    }

    /**
     * 初始化测试块
     */
    private void initTestBlockMeta(EiBlock eiBlock, String[] columnNames) {
        // The block's existing meta is reused when one exists, so the given columns are appended
        // to it rather than replacing it.
        EiBlockMeta eiMetadata = (eiBlock.getBlockMeta() == null) ? new EiBlockMeta() : eiBlock.getBlockMeta();
        for (String columnName : columnNames) {
            EiColumn eiColumn = new EiColumn(columnName);
            eiMetadata.addMeta(eiColumn);
        }

        eiBlock.addBlockMeta(eiMetadata);
    }

    /**
     * 初始化日期循环、子段类型、日期格式列表块
     */
    private void initColumnBoxBlocks(EiInfo outInfo) {
        //初始化日期循环列表块
        this.initColumnBoxBlock(outInfo.addBlock(DATE_CYCLE_BLOCK_ID),
                "date_cycle", "date_cycle_desc", DATE_CYCLE_VALUE, DATE_CYCLE_DESCRIPTION);
        //初始化子段类型列表块
        this.initColumnBoxBlock(outInfo.addBlock(SEC_TYPE_BLOCK_ID),
                "subsecType", "sec_type_desc", SEC_TYPE_VALUE, SEC_TYPE_DESCRIPTION);
        //初始化日期格式列表块
        this.initColumnBoxBlock(outInfo.addBlock(DATE_FORMAT_BLOCK_ID),
                "dateFormat", "dateFormat_desc", DATE_FORMAT_VALUE, DATE_FORMAT_DESCRIPTION);
    }

    /**
     * 新增序列定义前，将子段数、序列长度、子段最大长度置为0
     */
    private void formTedmdm2ToEiInfo(EiInfo inInfo) {
        // A missing result block fails here, before the try, and so reaches insert's own catch.
        EiBlock ei = inInfo.getBlock(EiConstant.resultBlock);
        List<Map<String, Object>> list = ei.getRows();
        Iterator<Map<String, Object>> it = list.iterator();
        try {
            while (it.hasNext()) {
                Map<String, Object> p = it.next();
                // These values are derived: updateSeqDefine later sets seqSubsecs to the
                // subsection count, seqLmt to the summed lengths and subidLmtLen to the largest
                // length.
                p.put("seqSubsecs", 0);
                p.put("seqLmt", 0);
                p.put("subidLmtLen", 0);
            }
        } catch (Exception e) {
            // Exceptions from the loop are only logged, so the insert still proceeds with
            // whichever rows were already zeroed.
            logger.debug("debug", e);
        }
    }


    /**
     * 为子段行设置序列类型ID，非默认字符类型的子段内容置为空格
     */
    private void formTedmdm2EiInfo(EiInfo inInfo) {
        String seqTypeId = (String) inInfo.getBlock("subsection_inqu_status").getCell(0, "seqTypeId");
        Map<String, String> map = new HashMap<String, String>();
        map.put("seqTypeId", seqTypeId);
        EiBlock ei = inInfo.getBlock(SUB_SECTION_ID);
        List<Map<String, Object>> list = ei.getRows();
        Iterator<Map<String, Object>> it = list.iterator();
        try {
            while (it.hasNext()) {
                Map<String, Object> p = it.next();
                // Only the default-character type keeps its typed content. Every other type has
                // its content replaced by a single space. A row without subsecType keeps its
                // content.
                if (p.get("subsecType") != null && !SEC_TYPE_VALUE[0].equals(p.get("subsecType").toString())) {
                    // For example, a type "01" row with content "AB" is stored with " ", while a
                    // type "00" row keeps "AB".
                    p.put("subsecContent", " ");
                }
                // Every row gets the parent id, overwriting any id it already carries.
                p.put("seqTypeId", seqTypeId);
            }
        } catch (Exception e) {
            logger.debug("debug", e);
        }
    }

    /**
     * 根据序列的定义，实时生成序列
     */
    public EiInfo querySequence(EiInfo eiInfo) {
        // Generation needs the definition id from subsection_inqu_status; without a test block the
        // input is returned untouched.
        String seqTypeId = (String) eiInfo.getBlock("subsection_inqu_status").getCell(0, "seqTypeId");
        EiBlock ei = eiInfo.getBlock(TEST_BLOCK_ID);
        if (ei != null) {
            List<Map<String, Object>> list = ei.getRows();
            Iterator<Map<String, Object>> it = list.iterator();
            try {
                // One array is reused for every row; each row overwrites all five slots before the
                // generator call.
                String[] params = new String[5];
                String sequence;
                while (it.hasNext()) {
                    Map<String, Object> p = it.next();
                    for (int i = 0; i < params.length; i++) {
                        // Each row must carry param1 to param5; a missing one throws and ends the
                        // whole loop in the catch. Values are trimmed, so " 7 " is passed as "7".
                        params[i] = (p.get("param" + (i + 1)).toString()).trim();
                    }
                    // The generated value is written back into the same row, so the reply is the
                    // input info with its test rows filled.
                    sequence = SequenceGenerator.getNextSequence(seqTypeId, params);
                    p.put("sequence", sequence);
                }
                eiInfo.setStatus(1);
                eiInfo.setMsg("测试成功");
                return eiInfo;
            } catch (Exception e) {
                logger.debug("debug", e);
                // A failure still returns status 1 but with a message asking to check the
                // parameters; rows handled before the failure keep their sequence.
                eiInfo.setStatus(1);
                eiInfo.setMsg("请检查参数是否匹配");
                return eiInfo;
            }
        } else {
            return eiInfo;
        }
    }

    /**
     * 初始化列格式块
     */
    public void initColumnBoxBlock(EiBlock eiBlock, String columnValueName, String columnDescName, String[] values, String[] descriptions) {
        // Any earlier block meta is replaced with exactly two columns, the value column first and
        // the description column second.
        EiBlockMeta metadata = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn(columnValueName);
        metadata.addMeta(eiColumn);
        eiColumn = new EiColumn(columnDescName);
        metadata.addMeta(eiColumn);
        eiBlock.setBlockMeta(metadata);

        // Loops over the descriptions and reads values at the same index; loadDateFormats passes
        // one-element arrays of empty strings to produce a single blank option.
        for (int i = 0; i < descriptions.length; i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put(columnValueName, values[i]);
            row.put(columnDescName, descriptions[i]);
            eiBlock.addRow(row);
        }
    }

    /**
     * 获取序列定义对象
     */
    @SuppressWarnings("unchecked")
    public Tedmdm2 getSequenceDefine(String seqTypeId, String accsetNo) {
        // Returns the first row of EDMDM2.query filtered by seqTypeId, or null when none matches;
        // accsetNo is not part of the filter.
        Map map = new HashMap();
        map.put("seqTypeId", seqTypeId);
        List<Tedmdm2> list = (List<Tedmdm2>) this.dao.query("EDMDM2.query", map);
        if (list.size() > 0) return list.get(0);
        return null;
    }

    /**
     * 获取序列定义子分段列表
     */
    @SuppressWarnings("unchecked")
    public List<Tedmdm3> getSequenceSections(String seqTypeId) {
        Map map = new HashMap();
        map.put("seqTypeId", seqTypeId);
        // Returns every subsection of the definition, in the order EDMDM3.query gives, as a typed
        // list through an unchecked cast.
        return (List<Tedmdm3>) this.dao.query("EDMDM3.query", map);
    }

    /**
     * 统计子段长度信息并更新序列定义
     */
    public void updateSeqDefine(String seqTypeId, String accsetNo) {
        Tedmdm2 sequenceDefine = getSequenceDefine(seqTypeId, accsetNo);
        List<Tedmdm3> sequenceSections = getSequenceSections(seqTypeId);
        Iterator<Tedmdm3> it = sequenceSections.iterator();
        Integer tempLen = 0;
        Integer maxLen = 0;

        while (it.hasNext()) {
            Tedmdm3 sequenceSection = it.next();
            // Each subsection must have a length, since the Integer is unboxed for the sum and
            // comparison.
            Integer subsecLen = sequenceSection.getSubsecLen();
            // For lengths 4, 2 and 6, tempLen ends at 12, maxLen at 6 and seqSubsecs at 3; with no
            // subsections all three are 0.
            tempLen += subsecLen;
            maxLen = subsecLen >= maxLen ? subsecLen : maxLen;
        }
        sequenceDefine.setSubidLmtLen(maxLen);
        sequenceDefine.setSeqLmt(tempLen);
        sequenceDefine.setSeqSubsecs(sequenceSections.size());
        // The recomputed totals are written back through EDMDM2.update using the whole definition
        // object as loaded.
        this.dao.update("EDMDM2.update", sequenceDefine);
    }

}

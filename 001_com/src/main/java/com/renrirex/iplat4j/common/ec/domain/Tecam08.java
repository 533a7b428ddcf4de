/*
 * Data bean for a record linking an article, a column and a process instance id. Each field's
 * length, type and description are registered as column metadata in eiMetadata. fromMap reads
 * values from a map and passes each current value as the default. toMap renders each field back as
 * a string, using that field's metadata.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tecam08 extends DaoEPBase {
    /**
     * Fields start as a single space or zero rather than null, so they also serve as fromMap
     * defaults.
     */
    private String articleId = " ";
    private String columnId = " ";
    private Long processid = new Long(0);

    public void initMetaData() {
        EiColumn column;

        column = new EiColumn("articleId");
        column.setFieldLength(50);
        column.setDescName("文章标识");
        this.eiMetadata.addMeta(column);

        column = new EiColumn("columnId");
        column.setFieldLength(50);
        column.setDescName("栏目ID");
        this.eiMetadata.addMeta(column);

        column = new EiColumn("processid");
        // Type "N" with scale 0 and length 38 describes the Long processid column.
        column.setType("N");
        column.setScaleLength(0);
        column.setFieldLength(38);
        column.setDescName("文章流程实例id");
        this.eiMetadata.addMeta(column);
    }

    public Tecam08() {
        super();
        // Metadata must be registered here, because toMap later looks each column up by name with
        // getMeta.
        initMetaData();
    }

    public String getArticleId(){
        return this.articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getColumnId(){
        return this.columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public Long getProcessid(){
        return this.processid;
    }

    public void setProcessid(Long processid) {
        this.processid = processid;
    }

    @Override
    public void fromMap(Map map) {
        this.setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleId")), this.articleId));
        this.setColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnId")), this.columnId));
        // processid is converted to its string form and parsed by NumberUtils.toLong, with the
        // current value passed as the default.
        this.setProcessid(NumberUtils.toLong(StringUtils.toString(map.get("processid")), this.processid));
    }

    @Override
    public Map toMap() {
        Map map = new HashMap();
        map.put("articleId", StringUtils.toString(this.articleId, this.eiMetadata.getMeta("articleId")));
        map.put("columnId", StringUtils.toString(this.columnId, this.eiMetadata.getMeta("columnId")));
        map.put("processid", StringUtils.toString(this.processid, this.eiMetadata.getMeta("processid")));
        return map;
    }
}

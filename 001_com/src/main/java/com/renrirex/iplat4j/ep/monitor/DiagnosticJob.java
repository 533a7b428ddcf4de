/*
 * Models a single diagnostic trace entry and converts it between three shapes: a fixed-width,
 * pipe-separated text line (toString / fromString), a key-value map (toMap), and column metadata
 * (getMetaData) whose names match the map keys. The text line is the round-trip form: FORMAT
 * writes each column at a fixed width, and fromString walks those widths from LENGTH to cut the
 * line apart again. The copy constructor makes a separate instance with its own context array.
 */
package com.renrirex.iplat4j.ep.monitor;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DiagnosticJob {

    /**
     * Column order and widths are what fromString depends on; %N.Ns pads and truncates to exactly
     * N, while %Nd only pads, so a number wider than its column (e.g. depth 1000 in the 3-wide
     * slot) would shift every later column. Argument 10 is the epoch-millis time, rendered as the
     * 17-digit yyyyMMddHHmmssSSS stamp.
     */
    private static final String FORMAT = "%1$25.25s|%2$10d|%3$10d|%4$1.1s|%5$3d|%6$4.4s|%7$-20.20s|%8$1.1s|%9$1.1s|%10$tY%10$tm%10$td%10$tH%10$tM%10$tS%10$tL|%11$10d|%12$-50.50s|%13$-50.50s|%14$-50.50s|%15$-50.50s|%16$-50.50s|%17$s";

    /**
     * Widths per column in FORMAT order, without the one-character '|' separators; each value here
     * must equal the width used in FORMAT.
     */
    private static final Map<String, Integer> LENGTH = new HashMap<String, Integer>() {
        {
            put("seqId", 25);
            put("id", 10);
            put("parent", 10);
            put("leaf", 1);
            put("depth", 3);
            put("logId", 4);
            put("logName", 20);
            put("status", 1);
            put("position", 1);
            put("time", 17);
            put("cost", 10);
            put("context1", 50);
            put("context2", 50);
            put("context3", 50);
            put("context4", 50);
            put("context5", 50);
        }
    };

    public String seqId;
    public int id;
    public int parent;
    public String leaf;
    public int depth;
    public DiagnosticJobType type;
    /**
     * Every new job starts with status "I" unless overwritten; fromString replaces it with the
     * parsed value.
     */
    public String status = "I";
    public String position;
    /**
     * Always five slots, indexed 0 to 4 by every converter here.
     */
    public String[] context = new String[5];
    public long time;
    public long cost;

    public String information;

    public DiagnosticJob() {
    }

    /**
     * The copy gets its own context array from the field initializer and only the element
     * references are copied, so replacing a slot in one job leaves the other untouched.
     */
    public DiagnosticJob(DiagnosticJob job) {
        this.seqId = job.seqId;
        this.id = job.id;
        this.parent = job.parent;
        this.leaf = job.leaf;
        this.depth = job.depth;
        this.type = job.type;
        this.status = job.status;
        this.position = job.position;
        for (int i = 0; i < job.context.length; ++i) {
            this.context[i] = job.context[i];
        }
        this.time = job.time;
        this.cost = job.cost;
        this.information = job.information;
    }

    @Override
    public String toString() {
        // Contexts longer than 50 characters are cut by the format, and information has no width,
        // so it is written last and runs to the end of the line.
        return String.format(FORMAT, seqId, id, parent, leaf, depth, type.getLogId(), type.getLogName(), status,
            position, time, cost, formatStr(context[0]), formatStr(context[1]), formatStr(context[2]),
            formatStr(context[3]), formatStr(context[4]), formatStr(information));
    }

    /**
     * Control characters such as line breaks are stripped so one job always stays on one text
     * line; null becomes "".
     */
    private String formatStr(String str) {
        if (str == null) {
            return "";
        } else {
            return str.replaceAll("\\p{Cntrl}", "");
        }
    }

    /**
     * Advances e by each width and then by one to skip the separator, so for a toString line seqId
     * is [0,25), id [26,36), time [84,101), cost [102,112), context1 [113,163) and information
     * starts at 368. Fields are trimmed, so padding and any trailing or leading spaces in values
     * are lost.
     */
    public static DiagnosticJob fromString(String str) {
        int s = 0;
        int e = 0;
        DiagnosticJob job = new DiagnosticJob();
        e += LENGTH.get("seqId");
        job.seqId = str.substring(s, e).trim();
        e++;
        s = e;
        e += LENGTH.get("id");
        job.id = Integer.parseInt(str.substring(s, e).trim());
        e++;
        s = e;
        e += LENGTH.get("parent");
        job.parent = Integer.parseInt(str.substring(s, e).trim());
        e++;
        s = e;
        e += LENGTH.get("leaf");
        job.leaf = str.substring(s, e).trim();
        e++;
        s = e;
        e += LENGTH.get("depth");
        job.depth = Integer.parseInt(str.substring(s, e).trim());
        e++;
        s = e;
        e += LENGTH.get("logId");
        String logId = str.substring(s, e).trim();
        // The type is rebuilt from the four-character log id alone.
        job.type = DiagnosticJobType.fromLogId(logId);
        e++;
        s = e;
        // The log name column is stepped over without reading, because the type found via the log
        // id already supplies it.
        e += LENGTH.get("logName");
        e++;
        s = e;
        e += LENGTH.get("status");
        job.status = str.substring(s, e).trim();
        e++;
        s = e;
        e += LENGTH.get("position");
        job.position = str.substring(s, e).trim();
        e++;
        s = e;
        e += LENGTH.get("time");
        String time = str.substring(s, e).trim();
        // The pattern matches the 17-digit stamp that toString writes, parsed in the default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try {
            job.time = sdf.parse(time).getTime();
        } catch (ParseException ex) {
            // On a bad stamp the trace is printed and time stays 0 while parsing goes on.
            ex.printStackTrace();
        }
        e++;
        s = e;
        e += LENGTH.get("cost");
        job.cost = Long.parseLong(str.substring(s, e).trim());
        e++;
        s = e;
        e += LENGTH.get("context1");
        job.context[0] = str.substring(s, e).trim();
        e++;
        s = e;
        e += LENGTH.get("context2");
        job.context[1] = str.substring(s, e).trim();
        e++;
        s = e;
        e += LENGTH.get("context3");
        job.context[2] = str.substring(s, e).trim();
        e++;
        s = e;
        e += LENGTH.get("context4");
        job.context[3] = str.substring(s, e).trim();
        e++;
        s = e;
        e += LENGTH.get("context5");
        job.context[4] = str.substring(s, e).trim();
        e++;
        s = e;
        // Everything after the last separator is information, with no length limit.
        job.information = str.substring(s).trim();
        return job;
    }

    /**
     * Keys equal the column names in getMetaData, and time uses the same 17-digit stamp as the
     * text line; type must be non-null here, as in toString.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("seqId", seqId);
        map.put("id", id);
        map.put("parent", parent);
        map.put("leaf", leaf);
        map.put("depth", depth);
        map.put("logId", type.getLogId());
        map.put("logName", type.getLogName());
        map.put("status", status);
        map.put("position", position);
        map.put("time", DateUtils.toDateStr(new Date(time), "yyyyMMddHHmmssSSS"));
        map.put("cost", cost);
        map.put("context1", context[0]);
        map.put("context2", context[1]);
        map.put("context3", context[2]);
        map.put("context4", context[3]);
        map.put("context5", context[4]);
        map.put("information", information);
        return map;
    }

    /**
     * Cached once built; getMetaData fills it on first call.
     */
    private static volatile EiBlockMeta meta = null;

    /**
     * Reads the volatile field once into a local, then builds the column list only when nothing is
     * cached yet; the columns follow the toString order, with information last.
     */
    public static EiBlockMeta getMetaData() {
        EiBlockMeta eiMetadata = meta;
        if (eiMetadata == null) {
            meta = eiMetadata = new EiBlockMeta();
            EiColumn eiColumn = new EiColumn("seqId");
            eiColumn.setFieldLength(16);
            eiColumn.setDescName("序列号");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("id");
            eiColumn.setFieldLength(10);
            eiColumn.setDescName("标识");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("parent");
            eiColumn.setFieldLength(10);
            eiColumn.setDescName("父节点标识");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("leaf");
            eiColumn.setFieldLength(1);
            eiColumn.setDescName("叶子标识");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("depth");
            eiColumn.setFieldLength(3);
            eiColumn.setDescName("深度");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("logId");
            eiColumn.setFieldLength(4);
            eiColumn.setDescName("日志类型标识");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("logName");
            eiColumn.setFieldLength(20);
            eiColumn.setDescName("日志类型名称");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("status");
            eiColumn.setFieldLength(1);
            eiColumn.setDescName("状态");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("position");
            eiColumn.setFieldLength(1);
            eiColumn.setDescName("位置");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("time");
            eiColumn.setFieldLength(17);
            eiColumn.setDescName("时间");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("cost");
            eiColumn.setFieldLength(10);
            eiColumn.setDescName("耗时");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("context1");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("上下文1");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("context2");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("上下文2");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("context3");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("上下文3");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("context4");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("上下文4");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("context5");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("上下文5");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("information");
            eiColumn.setFieldLength(256);
            eiColumn.setDescName("信息");
            eiMetadata.addMeta(eiColumn);
        }
        return eiMetadata;
    }

}

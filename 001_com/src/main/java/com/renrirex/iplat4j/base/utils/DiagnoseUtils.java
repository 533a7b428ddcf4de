/*
 * Keeps diagnostic job lists per session and per diagnose id in a static map and turns them into
 * an EiInfo tree for a page. save stores a list, getJob looks up one job, and clean drops a
 * session. merge appends four front-end timing jobs built from the request's t1 to t4 values and
 * then renders every stored list of that session. Rendering in parse and toRow puts each row in a
 * block named after the job's parent and builds HTML for names, times and a proportional bar. All
 * map access goes through static synchronized methods.
 */
package com.renrirex.iplat4j.base.utils;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiagnoseUtils {
    
    private static final String DATE_FORMAT = "HH:mm:ss SSS";
    
    /**
     * This is a plain static HashMap guarded by the class lock, and entries are removed only by
     * clean().
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, List<DiagnosticJob>>> allResultMap = new HashMap<String, Map<String,List<DiagnosticJob>>>();
    
    @SuppressWarnings("unchecked")
    public static synchronized void save(String sessionId, String seqId, List<DiagnosticJob> jobs){
        // A session's inner map is created on first save; LinkedHashMap keeps diagnose ids in
        // insertion order, which fixes the order parse renders them in, and a repeated seqId
        // replaces the earlier list.
        Map<String, List<DiagnosticJob>> results = allResultMap.get(sessionId);
        if(results == null){
            results = new LinkedHashMap<String, List<DiagnosticJob>>();
            allResultMap.put(sessionId, results);
        }        
        results.put(seqId, jobs);
    }
    
    @SuppressWarnings("unchecked")
    public static synchronized DiagnosticJob getJob(String sessionId, String diagnoseId, String jobId){
        Map<String, List<DiagnosticJob>> results = allResultMap.get(sessionId);
        if(results != null){
            List<DiagnosticJob> jbs = results.get(diagnoseId);
            for(DiagnosticJob j : jbs){
                // Job ids are compared as strings built from j.id, the first match in list order
                // wins, and null is returned when the session is unknown or no job matches.
                if(jobId.equals(j.id+"")) {
                    return j;
                }
            }
        }
        return null;
    }
    
    public static synchronized EiInfo merge(EiInfo inInfo){
        String sessionId = inInfo.getString("_d_session");
        @SuppressWarnings("unchecked")
        Map<String, List<DiagnosticJob>> results = allResultMap.get(sessionId);
        if(results != null){
            String id = inInfo.getString("id");
            String name = inInfo.getString("name");
            // t1 to t4 are read as longs: t1 is submit start, t2 submit end, t3 render start and
            // t4 render end; a missing or non-numeric value throws NumberFormatException.
            long submit_start = Long.parseLong(inInfo.getString("t1"));
            long submit_end = Long.parseLong(inInfo.getString("t2"));
            long render_start = Long.parseLong(inInfo.getString("t3"));
            long render_end = Long.parseLong(inInfo.getString("t4"));
            
            List<DiagnosticJob> jbs = results.get(id);
            // Jobs -1, 0 and -2 are given parent -3, and job -3 is given parent -4, which parse
            // renders as the top-level "$" block.
            DiagnosticJob j = new DiagnosticJob();
            j.id = -1;
            j.parent = -3;
            j.context[0] = name;
            j.type = null;
            j.information = "前台提交";
            
            //增加提交
            j.time = submit_end;
            // Each job's time is its end moment and its cost is its duration; for example, t1=1000
            // and t2=1200 give a submit job ending at 1200 that costs 200, and toRow later shows
            // its start as time minus cost.
            j.cost = (submit_end - submit_start);
            j.leaf = "T";
            j.status = "I";
            jbs.add(j);
            
            //网络耗时
            j = new DiagnosticJob();
            j.id = 0;
            j.parent = -3;
            j.context[0] = name;
            j.type = null;
            j.information = "网络传输与后台处理";
            
            j.time = render_start;
            j.cost = (render_start - submit_end);
            j.leaf = "F";
            j.status = "I";
            jbs.add(j);

            j = new DiagnosticJob();
            j.id = -2;
            j.parent = -3;
            j.context[0] = name;
            j.type = null;
            j.information = "前台渲染";
            
            //增加前台渲染
            j.time = render_end;
            j.cost = (render_end - render_start);
            j.leaf = "T";
            j.status = "I";
            jbs.add(j);
            
            //根节点
            j = new DiagnosticJob();
            j.id = -3;
            j.parent = -4;
            j.context[0] = name;
            j.type = null;
            j.information = name;
            
            j.time = render_end;
            // The root spans the whole round trip, t4 minus t1; it is added last, so it becomes
            // the list's final job, whose cost parse uses as the 100% reference.
            j.cost = (render_end - submit_start);
            j.leaf = "F";
            j.status = "I";
            jbs.add(j);
            
            return parse(results);
        }
        return inInfo;//直接返回输入对象;
    }

    private static EiInfo parse(Map<String, List<DiagnosticJob>> results){
        EiInfo info = new EiInfo();
        EiBlockMeta meta = new EiBlockMeta();
        EiColumn col = null;
        col = new EiColumn("label");
        col.setDescName("标签");
        meta.addMeta(col);
        col = new EiColumn("name");
        col.setDescName("名称");
        meta.addMeta(col);
        col = new EiColumn("context1");
        col.setDescName("上下文" + "1");
        meta.addMeta(col);
        col = new EiColumn("context2");
        col.setDescName("上下文" + "2");
        meta.addMeta(col);
        col = new EiColumn("context3");
        col.setDescName("上下文" + "3");
        meta.addMeta(col);
        col = new EiColumn("context4");
        col.setDescName("上下文" + "4");
        meta.addMeta(col);
        col = new EiColumn("context5");
        col.setDescName("上下文" + "5");
        meta.addMeta(col);
        col = new EiColumn("start");
        col.setDescName("开始时间");
        meta.addMeta(col);
        col = new EiColumn("end");
        col.setDescName("结束时间");
        meta.addMeta(col);
        col = new EiColumn("time");
        col.setDescName("用时");
        meta.addMeta(col);
        col = new EiColumn("line");
        col.setDescName("比例");
        meta.addMeta(col);
        
        for(Map.Entry<String, List<DiagnosticJob>> opt : results.entrySet()){
            List<DiagnosticJob> js = opt.getValue();
            // The last job in each list is the reference, and its cost is passed to toRow as max.
            DiagnosticJob j = js.get(js.size() - 1);
            for(int i = 0; i < js.size(); i++){
                DiagnosticJob node = js.get(i);
                // Block names encode the diagnose id and parent id, with a negative id written as
                // N plus its absolute value: diagnose id 7 with parent -3 gives N7_N3, and with
                // parent 5 gives N7_5.
                String blockName = "N" + opt.getKey() + "_" + (node.parent<0 ? ("N" + (-1*node.parent)) : node.parent);
                
                if(node.parent == -4){
                    blockName = "$";
                }
                
                EiBlock block = info.getBlock(blockName);
                if(block == null){
                    block = info.addBlock(blockName);
                    block.addBlockMeta(meta);
                    info.addBlock(block);
                }
                
                // The label uses the same scheme for the job's own id, so a non-leaf job's label
                // names the block its child rows join; that block is created here, even if no
                // child follows.
                String label = "N" + opt.getKey() + "_" + (node.id<0 ? ("N" + (-1*node.id)) : (node.id));
                EiBlock b = info.getBlock(label);
                if(b == null && !"T".equals(node.leaf)){
                    b = info.addBlock(label);
                    b.addBlockMeta(meta);
                    info.addBlock(b);
                }
                
                block.addRow(toRow(opt.getKey(), label, blockName, node, j.cost));
            }
        }
        info.setStatus(1);
        info.setMsg("获取诊断结果信息成功");
        return info;
    }
    
    @SuppressWarnings("unchecked")
    public static Map toRow(String id, String label, String parent, DiagnosticJob j, long max){
        Map row = new HashMap();
        row.put("label", label);
        row.put("parent", parent);
        
        String title = "";
        for(String ctx : j.context){
            // Non-null context entries are joined with newlines into the tooltip text, and null
            // entries are skipped.
            title += (ctx==null?"":ctx + "\n");
        }
        // Tooltip and label are both HTML-escaped; the label is the job type's log label, or the
        // information text for the synthetic jobs, which have no type.
        row.put("name", "<span title='"+escapeHtml(title)+"'>" + escapeHtml(String.valueOf(j.type==null ? j.information : j.type.getLogLabel())) + "</span>");
        SimpleDateFormat parser = new SimpleDateFormat(DATE_FORMAT);
        
        String timeFormat = "<div class=\"ProgressBar\" style=\"background:transparent;\"><div><span style=\"position:absolute;text-align:right;width:100px;color:black;\">%1$12s</span></div></div>";
        // Start is derived as end time minus cost and formatted as HH:mm:ss SSS in the default
        // time zone.
        row.put("start", String.format(timeFormat, parser.format(new Date(j.time - j.cost))));
        row.put("end", String.format(timeFormat, parser.format(new Date(j.time))));
        
        //时间
        double d = 1.0d * j.cost;
        String onclick = "";
        String hand = "background:transparent;";
        // Only DAO query jobs get a yellow, clickable time cell that passes the diagnose id and
        // job id to a page function.
        if(j.type != null && j.type.equals(DiagnosticJobType._0503_DAO_QUERY)){
            onclick = " onclick=\"javascript:job_onlick(" + id + ", " + j.id + ");\"";
            hand = "background:yellow;cursor:hand;";
        }
        String time = String.format("<div class=\"ProgressBar\" style=\"%3$s\"%2$s><div><span style=\"position:absolute;text-align:right;width:100px;color:black;\">%1$10.3fms</span></div></div>",d, onclick, hand);
        row.put("time", time);
        
        // The bar width in pixels and the percentage both equal cost/max*100, rounded. For
        // example, cost 50 with max 200 gives 25, with red 62, green 187 and blue 5. A job whose
        // cost equals max gets the fixed colour 150,150,250.
        String color = String.format("<div class=\"ProgressBar\"><div style=\"background-color:#%1$02x%2$02x%3$02x;width:%4$dpx;\"><span>%5$d%%</span></div></div>",
        		(int)(j.cost == max ? 150 : (250*d/max)),//R
        		(int)(j.cost == max ? 150 : 250*(1- d/max)),//G
        		(int)(j.cost == max ? 250 : (20*d/max)),//B
        		(int)(100*d/max + 0.5),//宽度
        		(int)(100*d/max + 0.5));
        row.put("line", color);
        row.put("leaf", "T".equals(j.leaf) ? "1" : "0");
        return row;
    }
    
    @SuppressWarnings("unchecked")
    public static synchronized void clean(String sessionId){
        allResultMap.remove(sessionId);
    }
    
    /**
     * Replaces &, <, >, double quote and single quote with entities, so the text can sit inside
     * both attribute values and element content.
     */
    private static String escapeHtml(String s){
        StringBuilder sb = new StringBuilder(s.length());
        for(int i = 0; i < s.length(); i++){
            char c = s.charAt(i);
            switch(c){
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
}

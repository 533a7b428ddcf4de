/*
 * Converts a BizLogItem to a tab-separated line of time in milliseconds, log name, full category
 * label and message. It also parses such a line back into a BizLogItem with an empty attribute
 * table, so only these four fields survive the round trip.
 */
package com.renrirex.iplat4j.logging.store;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.logging.BizLogItem;
import com.renrirex.iplat4j.logging.config.Category;

import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * 这个实现类在一个字符串对象和<code>LogItem</code>对象之间进行转换。
 */
public class String2LogItem implements ItemConverter {
    /** 分隔符 */
    private final char TAB = '\t';

    public String2LogItem() {

    }

    public Object format(Object item) {
        if (!(item instanceof BizLogItem))
            throw new IllegalArgumentException();
        // 将BizLogItem分成四段：时间+日志名称+目录+信息描述
        BizLogItem logItem = (BizLogItem) item;
        StringBuffer buffer = new StringBuffer();
        // 将时间以毫秒形式保存
        String temp = logItem.getTime().getTime() + "";
        buffer.append(temp).append(TAB);
        // 将日志名称保存
        buffer.append(logItem.getLog()).append(TAB);
        // 将目录保存
        Category cate = logItem.getCategory();
        buffer.append(cate.getFullLabel()).append(TAB);
        // 将信息描述保存
        buffer.append(logItem.getMessage()).append(TAB);
        // Each field, the last one included, is followed by a tab, e.g. '1000\tapp\tA.B\thello\t'.
        return buffer.toString();
    }

    public Object parse(Object val) {
        if (!(val instanceof String))
            throw new IllegalArgumentException();
        String s = (String) val;
        // 解析字符串
        String delimit = String.valueOf(TAB);
        // StringTokenizer treats a run of tabs as one separator and yields no empty tokens, so the
        // trailing tab adds nothing.
        StringTokenizer st = new StringTokenizer(s, delimit);
        Date time = null; // 时间
        String log = null; // 日志标签
        Category cate = null; // 日志目录
        String msg = null; // 信息描述
        // Tokens fill time, log, category and message in that order. Once all four are set,
        // further tokens are dropped, such as message text after an embedded tab.
        while (st.hasMoreTokens()) {
            String temp = st.nextToken();
            if (time == null) {
                time = new Date(Long.parseLong(temp));
            } else if (log == null) {
                log = temp;
            } else if (cate == null) {
                cate = Category.parse(temp);
            } else if (msg == null) {
                msg = temp;
            }
        }
        // 建立一个新的BizLogItem对象
        return new BizLogItem(time, log, cate, msg, new Hashtable(), null);
    }

}

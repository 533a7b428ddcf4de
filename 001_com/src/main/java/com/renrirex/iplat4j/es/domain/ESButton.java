/*
 * Pairs a page with one of its buttons as four strings and converts them to and from a Map keyed
 * by the KEY_ constants. The no-arg constructor registers one column per key in eiMetadata. The
 * four-argument constructor chains to it before assigning fields, so toMap finds metadata for
 * every key it writes. fromMap updates each field from its key and passes the current value as the
 * fallback.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ESButton extends DaoEPBase {
    private static final String KEY_PAGE_LABEL ="pageLabel";
    private static final String KEY_PAGE_NAME ="pageName";
    private static final String KEY_BUTTON_LABEL ="buttonLabel";
    private static final String KEY_BUTTON_NAME ="buttonName";
    /**
     * Defaults are a single space, not null, so unset fields still hand a value to
     * StringUtils.toString in toMap.
     */
    private String pageLabel = " ";
    private String pageName = " ";
    private String buttonLabel = " ";
    private String buttonName = " ";

    public ESButton() {
        initMetaData();
    }

    public ESButton(String pageLabel, String pageName, String buttonLabel, String buttonName) {
        this();
        this.pageLabel = pageLabel;
        this.pageName = pageName;
        this.buttonLabel = buttonLabel;
        this.buttonName = buttonName;
    }

    @Override
    public void fromMap(Map map) {
        // Each line reads its own key independently. A map carrying only buttonLabel still passes
        // the other three fields their current values as the fallback to defaultIfEmpty.
        this.pageLabel = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_PAGE_LABEL)), this.pageLabel);
        this.pageName = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_PAGE_NAME)), this.pageName);
        this.buttonLabel = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_BUTTON_LABEL)), this.buttonLabel);
        this.buttonName = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_BUTTON_NAME)), this.buttonName);
    }

    @Override
    public Map toMap() {
        Map map = new HashMap();
        map.put(KEY_PAGE_LABEL, StringUtils.toString(pageLabel, eiMetadata.getMeta(KEY_PAGE_LABEL)));
        map.put(KEY_PAGE_NAME, StringUtils.toString(pageName, eiMetadata.getMeta(KEY_PAGE_NAME)));
        map.put(KEY_BUTTON_LABEL, StringUtils.toString(buttonLabel, eiMetadata.getMeta(KEY_BUTTON_LABEL)));
        map.put(KEY_BUTTON_NAME, StringUtils.toString(buttonName, eiMetadata.getMeta(KEY_BUTTON_NAME)));
        return map;
    }


    public void initMetaData() {
        EiColumn eiColumn = new EiColumn(KEY_PAGE_LABEL);
        // Label columns get length 14 and name columns get length 100, the same split used for
        // label and name in the other domain classes here.
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("页面标签");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_PAGE_NAME);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("页面名称");
        // pageName is the only column hidden here. Its value is still written by toMap and read by
        // fromMap.
        eiColumn.setVisible(false);
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_BUTTON_LABEL);
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("按钮标签");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_BUTTON_NAME);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("按钮名称");
        this.eiMetadata.addMeta(eiColumn);
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getPageLabel() {
        return pageLabel;
    }

    public void setPageLabel(String pageLabel) {
        this.pageLabel = pageLabel;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

}

/*
 * Holds one row of template-unit settings as a flat bean, and describes every field with a
 * matching EiColumn in the inherited eiMetadata. The constructor registers that metadata first.
 * toMap can then look up each column's declared length and scale by name and pass them, with the
 * field value, to StringUtils.toString. fromMap runs the other way: it reads values out of a map
 * under the same names and converts the numeric ones with NumberUtils.toInteger. For every field
 * it passes the field's present value as the fallback argument. The field declarations,
 * initMetaData and the two map methods all share the same name strings, so all four must be kept
 * in step when a column is added, renamed or dropped.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every field starts non-null. Most String fields hold a single space, and every Integer field
 * holds 0. A fresh instance sent straight to toMap, or used as the fallback source in fromMap,
 * therefore yields those starting values rather than null. The two userTitle fields at the end are
 * the only ones that start as an empty string instead of a space.
 */
public class Tectm04 extends DaoEPBase{
    /**
     * Key column: initMetaData marks only this column as primary key, with a declared length of
     * 16. Its setter stores any value as given; the length is read only when toMap builds its
     * output.
     */
    private String templateUnitInsId = " ";
    /**
     * Declared with length 16 in initMetaData. Both map methods reach it under the key
     * "templateInsId".
     */
    private String templateInsId = " ";
    private String templateUnitDefId = " ";
    /**
     * Declared with length 4000, by far the widest column here. toMap passes that 4000 to
     * StringUtils.toString along with the stored text.
     */
    private String staticUnitHtmlContent = " ";
    private String columnLinkStyleId = " ";
    /**
     * This field, its accessors, its metadata name and its map key all end in "Mod". Its
     * title-link counterpart ends in "Mode". Callers filling the map for fromMap must use each
     * spelling exactly, or the value is simply not found.
     */
    private String columnLinkContentSourceMod = " ";
    private String columnLinkSpecColumn = " ";
    /**
     * Each Integer field is its own boxed object created with new Integer(0). Comparing the fields
     * of two beans with == can therefore be false even when both hold 0; equals compares the
     * values.
     */
    private Integer columnLinkDisplayRows = new Integer(0);
    private Integer columnLinkDisplayCols = new Integer(0);
    /**
     * Paired in initMetaData with a numeric column of length 4 and scale 0, like the other three
     * prefix and postfix effect-day fields.
     */
    private Integer columnLinkPrefixEffectDays = new Integer(0);
    private String columnLinkPrefixString = " ";
    private String columnLinkPrefixImg = " ";
    private String columnLinkPrefixType = " ";
    private String columnLinkPostfixString = " ";
    private String columnLinkPostfixImg = " ";
    private String columnLinkPostfixType = " ";
    /**
     * Singular "EffectDay" here, in the getter and setter, in the EiColumn name and in both map
     * keys. The title-link counterpart is plural "EffectDays". The map key
     * "columnLinkPostfixEffectDays" is never read by fromMap.
     */
    private Integer columnLinkPostfixEffectDay = new Integer(0);
    private String titleLinkStyleId = " ";
    /**
     * Spelled "Mode", unlike columnLinkContentSourceMod. Both are declared with length 1 in
     * initMetaData.
     */
    private String titleLinkContentSourceMode = " ";
    private String titleLinkSpecColumn = " ";
    /**
     * Declared with numeric length 8. The neighbouring title and column display-count columns are
     * declared with 3.
     */
    private Integer titleLinkDisplayRows = new Integer(0);
    private Integer titleLinkDisplayCols = new Integer(0);
    private String titleLinkPrefixString = " ";
    private String titleLinkPrefixImg = " ";
    private String titleLinkPrefixType = " ";
    private Integer titleLinkPrefixEffectDays = new Integer(0);
    private String titleLinkPostfixString = " ";
    private String titleLinkPostfixImg = " ";
    private String titleLinkPostfixType = " ";
    private Integer titleLinkPostfixEffectDays = new Integer(0);
    private String titleLinkMoreString = " ";
    private String titleLinkMoreImg = " ";
    private String titleLinkMoreType = " ";
    private String presentPositionNaviStyleId = " ";
    private String articleContentStyleId = " ";
    /**
     * Both word-count fields are declared as numeric columns of length 2 and scale 0.
     */
    private Integer columnLinkDisplayWords = new Integer(0);
    private Integer titleLinkDisplayWords = new Integer(0);
    /**
     * Declared with length 2 in initMetaData. It is kept as a String and is never converted to a
     * number.
     */
    private String templateUnitType = " ";
    private Integer titleLinkPageDisplayNum = new Integer(0);
    private String titleLinkAccessRule = " ";
    /**
     * This field and the two after it are declared with length 1. Like every String field here,
     * they start as a single space.
     */
    private String titleLinkIsIncludeUnder = " ";
    private String titleLinkIsPage = " ";
    private String titleLinkIsShowUnder = " ";
    /**
     * The image size fields are Strings, not Integers. Their EiColumns have no setType call and
     * are declared with lengths 8 for height and 50 for width. fromMap therefore copies them as
     * text instead of passing them through NumberUtils.toInteger.
     */
    private String imgHeight = " ";
    private String imgWidth = " ";
    private String searchUnitStyleId = " ";
    /**
     * The four article fields from here on are registered in initMetaData with an empty
     * description string. They still take part in both map methods like every other field.
     */
    private Integer articleDisplayRows = new Integer(0);
    private Integer articleDisplayWords = new Integer(0);
    private String articleLikeStatus = " ";
    private String articleLikeStyleId = " ";
    /**
     * Declared with lengths 16 and 32 respectively.
     */
    private String portalRegion = " ";
    private String portalNum = " ";
    /**
     * This field and userTitleSuffix start as an empty string, where the other String fields start
     * as a single space. Their columns are declared with length 1. In fromMap this empty string is
     * the fallback argument on a fresh instance.
     */
    private String userTitlePrefix = "";
    private String userTitleSuffix = "";
    
    /**
     * Registers one EiColumn per field in eiMetadata, in field declaration order, each under the
     * exact field name. toMap later looks each name up again to read its field length and scale.
     * Each String column sets only a length and a description. Each Integer column also sets type
     * "N" and scale 0. The single local variable is reassigned only after addMeta has received the
     * previous object, so each registered column is a separate instance.
     */
    public void initMetaData() {
        EiColumn meta = new EiColumn("templateUnitInsId");
        // Only this column is flagged as primary key. No other block calls setPrimaryKey.
        meta.setPrimaryKey(true);
        meta.setFieldLength(16);
        meta.setDescName("模板单元实例标识");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("templateInsId");
        meta.setFieldLength(16);
        meta.setDescName("模板实例标识");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("templateUnitDefId");
        meta.setFieldLength(16);
        meta.setDescName("模板单元定义标识");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("staticUnitHtmlContent");
        // Length 4000 is read back by toMap for the HTML content field; every other String column
        // is 100 characters or shorter.
        meta.setFieldLength(4000);
        meta.setDescName("静态单元html内容");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("columnLinkStyleId");
        meta.setFieldLength(16);
        meta.setDescName("栏目链接样式标识");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("columnLinkContentSourceMod");
        meta.setFieldLength(1);
        meta.setDescName("栏目链接内容来源方式");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("columnLinkSpecColumn");
        meta.setFieldLength(64);
        meta.setDescName("栏目链接指定栏目");
        eiMetadata.addMeta(meta);
        // Numeric column pattern: type "N", scale 0 and a small length. For this column toMap ends
        // up calling StringUtils.toString(columnLinkDisplayRows, 3, 0), with 3 and 0 read back
        // from this registration.
        meta = new EiColumn("columnLinkDisplayRows");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(3);
        meta.setDescName("栏目链接显示行数");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("columnLinkDisplayCols");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(3);
        meta.setDescName("栏目链接显示列数");
        eiMetadata.addMeta(meta);
        // Declared with length 100. The matching column postfix string and both title-link prefix
        // and postfix strings use 50.
        meta = new EiColumn("columnLinkPrefixString");
        meta.setFieldLength(100);
        meta.setDescName("栏目链接前缀字符串");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("columnLinkPrefixImg");
        meta.setFieldLength(50);
        meta.setDescName("栏目链接前缀图片");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("columnLinkPrefixType");
        meta.setFieldLength(1);
        meta.setDescName("栏目链接前缀类型");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("columnLinkPrefixEffectDays");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(4);
        meta.setDescName("栏目链接前缀有效天数");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("columnLinkPostfixString");
        meta.setFieldLength(50);
        meta.setDescName("栏目链接后缀字符串");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("columnLinkPostfixImg");
        meta.setFieldLength(50);
        meta.setDescName("栏目链接后缀图片");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("columnLinkPostfixType");
        meta.setFieldLength(1);
        meta.setDescName("栏目链接后缀类型");
        eiMetadata.addMeta(meta);
        // The registered name must stay identical to the key toMap looks up,
        // "columnLinkPostfixEffectDay" in singular form. If only one of the two is renamed, the
        // lookup in toMap no longer finds the column registered here.
        meta = new EiColumn("columnLinkPostfixEffectDay");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(4);
        meta.setDescName("栏目链接后缀有效天数");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkStyleId");
        meta.setFieldLength(16);
        meta.setDescName("标题链接样式标识");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkContentSourceMode");
        meta.setFieldLength(1);
        meta.setDescName("标题链接内容来源方式");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkSpecColumn");
        meta.setFieldLength(64);
        meta.setDescName("标题链接指定栏目");
        eiMetadata.addMeta(meta);
        // Length 8 is registered for title-link display rows, while the title-link display columns
        // and the column-link display rows use 3. toMap applies whichever length is registered
        // here.
        meta = new EiColumn("titleLinkDisplayRows");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(8);
        meta.setDescName("标题链接显示行数");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkDisplayCols");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(3);
        meta.setDescName("标题链接显示列数");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkPrefixString");
        meta.setFieldLength(50);
        meta.setDescName("标题链接前缀字符串");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkPrefixImg");
        meta.setFieldLength(50);
        meta.setDescName("标题链接前缀图片");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkPrefixType");
        meta.setFieldLength(1);
        meta.setDescName("标题链接前缀类型");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkPrefixEffectDays");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(4);
        meta.setDescName("标题链接前缀有效天数");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkPostfixString");
        meta.setFieldLength(50);
        meta.setDescName("标题链接后缀字符串");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkPostfixImg");
        meta.setFieldLength(50);
        meta.setDescName("标题链接后缀图片");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkPostfixType");
        meta.setFieldLength(1);
        meta.setDescName("标题链接后缀类型");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkPostfixEffectDays");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(4);
        meta.setDescName("标题链接后缀有效天数");
        eiMetadata.addMeta(meta);
        // The three "More" columns follow the same string, image and length-1 type layout as the
        // prefix and postfix groups, without an effect-days column.
        meta = new EiColumn("titleLinkMoreString");
        meta.setFieldLength(50);
        meta.setDescName("标题链接更多字符串");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkMoreImg");
        meta.setFieldLength(50);
        meta.setDescName("标题链接更多图片");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkMoreType");
        meta.setFieldLength(1);
        meta.setDescName("标题链接更多显示类型");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("presentPositionNaviStyleId");
        meta.setFieldLength(16);
        meta.setDescName("当前位置导航样式标识");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("articleContentStyleId");
        meta.setFieldLength(16);
        meta.setDescName("文章正文样式标识");
        eiMetadata.addMeta(meta);
        // Both display-word counts are numeric with length 2 and scale 0. toMap therefore calls
        // StringUtils.toString(value, 2, 0) for each of them.
        meta = new EiColumn("columnLinkDisplayWords");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(2);
        meta.setDescName("栏目链接显示字数");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkDisplayWords");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(2);
        meta.setDescName("标题链接显示字数");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("templateUnitType");
        meta.setFieldLength(2);
        meta.setDescName("模板单元类型");
        eiMetadata.addMeta(meta);
        // Numeric length 3 and scale 0 for the per-page count used by title links.
        meta = new EiColumn("titleLinkPageDisplayNum");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(3);
        meta.setDescName("标题链接每页显示个数");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkAccessRule");
        meta.setFieldLength(2);
        meta.setDescName("标题链接获取规则");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkIsIncludeUnder");
        meta.setFieldLength(1);
        meta.setDescName("标题链接是否包含下级");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkIsPage");
        meta.setFieldLength(1);
        meta.setDescName("标题链接是否需要分页");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("titleLinkIsShowUnder");
        meta.setFieldLength(1);
        meta.setDescName("标题链接是否分组显示下级");
        eiMetadata.addMeta(meta);
        // No setType call is made here or for imgWidth, so these two stay text columns of length 8
        // and 50, matching the String fields they describe.
        meta = new EiColumn("imgHeight");
        meta.setFieldLength(8);
        meta.setDescName("图片新闻高度");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("imgWidth");
        meta.setFieldLength(50);
        meta.setDescName("图片新闻宽度");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("searchUnitStyleId");
        meta.setFieldLength(16);
        meta.setDescName("搜索单元样式标识");
        eiMetadata.addMeta(meta);
        // The four article columns registered from here are given an empty description; their
        // lengths and types are still set as for the others.
        meta = new EiColumn("articleDisplayRows");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(2);
        meta.setDescName("");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("articleDisplayWords");
        meta.setType("N");
        meta.setScaleLength(0);
        meta.setFieldLength(2);
        meta.setDescName("");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("articleLikeStatus");
        meta.setFieldLength(1);
        meta.setDescName("");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("articleLikeStyleId");
        meta.setFieldLength(16);
        meta.setDescName("");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("portalRegion");
        meta.setFieldLength(16);
        meta.setDescName("门户区域");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("portalNum");
        meta.setFieldLength(32);
        meta.setDescName("门户页面号");
        eiMetadata.addMeta(meta);
        // Both userTitle columns are declared with length 1, the value toMap later passes when it
        // converts these fields.
        meta = new EiColumn("userTitlePrefix");
        meta.setFieldLength(1);
        meta.setDescName("标题使用的前缀");
        eiMetadata.addMeta(meta);
        meta = new EiColumn("userTitleSuffix");
        meta.setFieldLength(1);
        meta.setDescName("标题使用的后缀");
        eiMetadata.addMeta(meta);
    }
    
    /**
     * The body runs after the superclass constructor and after all field initializers, so every
     * field already holds its starting value when the metadata is registered. toMap depends on
     * this registration being in place before it is called. A subclass override of initMetaData
     * would run from here, before the subclass's own field initializers.
     */
    public Tectm04(){
        initMetaData();
    }

    public String getTemplateUnitInsId() {
        return templateUnitInsId;
    }

    /**
     * Stores the argument as given, with no null or length check. The 16-character length declared
     * in initMetaData is read only by toMap.
     */
    public void setTemplateUnitInsId(String templateUnitInsId) {
        this.templateUnitInsId = templateUnitInsId;
    }

    public String getTemplateInsId() {
        return templateInsId;
    }

    public void setTemplateInsId(String templateInsId) {
        this.templateInsId = templateInsId;
    }

    public String getTemplateUnitDefId() {
        return templateUnitDefId;
    }

    public void setTemplateUnitDefId(String templateUnitDefId) {
        this.templateUnitDefId = templateUnitDefId;
    }

    public String getStaticUnitHtmlContent() {
        return staticUnitHtmlContent;
    }

    public void setStaticUnitHtmlContent(String staticUnitHtmlContent) {
        this.staticUnitHtmlContent = staticUnitHtmlContent;
    }

    public String getColumnLinkStyleId() {
        return columnLinkStyleId;
    }

    public void setColumnLinkStyleId(String columnLinkStyleId) {
        this.columnLinkStyleId = columnLinkStyleId;
    }

    /**
     * The accessor names keep the "Mod" spelling of the field.
     */
    public String getColumnLinkContentSourceMod() {
        return columnLinkContentSourceMod;
    }

    public void setColumnLinkContentSourceMod(String columnLinkContentSourceMod) {
        this.columnLinkContentSourceMod = columnLinkContentSourceMod;
    }

    public String getColumnLinkSpecColumn() {
        return columnLinkSpecColumn;
    }

    public void setColumnLinkSpecColumn(String columnLinkSpecColumn) {
        this.columnLinkSpecColumn = columnLinkSpecColumn;
    }

    public Integer getColumnLinkDisplayRows() {
        return columnLinkDisplayRows;
    }

    /**
     * Accepts null as well as any Integer value. fromMap always passes the result of
     * NumberUtils.toInteger, with the current value as its fallback argument.
     */
    public void setColumnLinkDisplayRows(Integer columnLinkDisplayRows) {
        this.columnLinkDisplayRows = columnLinkDisplayRows;
    }

    public Integer getColumnLinkDisplayCols() {
        return columnLinkDisplayCols;
    }

    public void setColumnLinkDisplayCols(Integer columnLinkDisplayCols) {
        this.columnLinkDisplayCols = columnLinkDisplayCols;
    }

    public String getColumnLinkPrefixString() {
        return columnLinkPrefixString;
    }

    public void setColumnLinkPrefixString(String columnLinkPrefixString) {
        this.columnLinkPrefixString = columnLinkPrefixString;
    }

    public String getColumnLinkPrefixImg() {
        return columnLinkPrefixImg;
    }

    public void setColumnLinkPrefixImg(String columnLinkPrefixImg) {
        this.columnLinkPrefixImg = columnLinkPrefixImg;
    }

    public String getColumnLinkPrefixType() {
        return columnLinkPrefixType;
    }

    public void setColumnLinkPrefixType(String columnLinkPrefixType) {
        this.columnLinkPrefixType = columnLinkPrefixType;
    }

    public Integer getColumnLinkPrefixEffectDays() {
        return columnLinkPrefixEffectDays;
    }

    public void setColumnLinkPrefixEffectDays(Integer columnLinkPrefixEffectDays) {
        this.columnLinkPrefixEffectDays = columnLinkPrefixEffectDays;
    }

    public String getColumnLinkPostfixString() {
        return columnLinkPostfixString;
    }

    public void setColumnLinkPostfixString(String columnLinkPostfixString) {
        this.columnLinkPostfixString = columnLinkPostfixString;
    }

    public String getColumnLinkPostfixImg() {
        return columnLinkPostfixImg;
    }

    public void setColumnLinkPostfixImg(String columnLinkPostfixImg) {
        this.columnLinkPostfixImg = columnLinkPostfixImg;
    }

    public String getColumnLinkPostfixType() {
        return columnLinkPostfixType;
    }

    public void setColumnLinkPostfixType(String columnLinkPostfixType) {
        this.columnLinkPostfixType = columnLinkPostfixType;
    }

    /**
     * Singular "EffectDay" in the accessor names, matching the field and its map key.
     */
    public Integer getColumnLinkPostfixEffectDay() {
        return columnLinkPostfixEffectDay;
    }

    /**
     * No range check is made here; the numeric length of 4 declared in initMetaData is only
     * applied when toMap builds its output.
     */
    public void setColumnLinkPostfixEffectDay(Integer columnLinkPostfixEffectDay) {
        this.columnLinkPostfixEffectDay = columnLinkPostfixEffectDay;
    }

    public String getTitleLinkStyleId() {
        return titleLinkStyleId;
    }

    public void setTitleLinkStyleId(String titleLinkStyleId) {
        this.titleLinkStyleId = titleLinkStyleId;
    }

    public String getTitleLinkContentSourceMode() {
        return titleLinkContentSourceMode;
    }

    public void setTitleLinkContentSourceMode(String titleLinkContentSourceMode) {
        this.titleLinkContentSourceMode = titleLinkContentSourceMode;
    }

    public String getTitleLinkSpecColumn() {
        return titleLinkSpecColumn;
    }

    public void setTitleLinkSpecColumn(String titleLinkSpecColumn) {
        this.titleLinkSpecColumn = titleLinkSpecColumn;
    }

    public Integer getTitleLinkDisplayRows() {
        return titleLinkDisplayRows;
    }

    public void setTitleLinkDisplayRows(Integer titleLinkDisplayRows) {
        this.titleLinkDisplayRows = titleLinkDisplayRows;
    }

    public Integer getTitleLinkDisplayCols() {
        return titleLinkDisplayCols;
    }

    public void setTitleLinkDisplayCols(Integer titleLinkDisplayCols) {
        this.titleLinkDisplayCols = titleLinkDisplayCols;
    }

    public String getTitleLinkPrefixString() {
        return titleLinkPrefixString;
    }

    public void setTitleLinkPrefixString(String titleLinkPrefixString) {
        this.titleLinkPrefixString = titleLinkPrefixString;
    }

    public String getTitleLinkPrefixImg() {
        return titleLinkPrefixImg;
    }

    public void setTitleLinkPrefixImg(String titleLinkPrefixImg) {
        this.titleLinkPrefixImg = titleLinkPrefixImg;
    }

    public String getTitleLinkPrefixType() {
        return titleLinkPrefixType;
    }

    public void setTitleLinkPrefixType(String titleLinkPrefixType) {
        this.titleLinkPrefixType = titleLinkPrefixType;
    }

    public Integer getTitleLinkPrefixEffectDays() {
        return titleLinkPrefixEffectDays;
    }

    public void setTitleLinkPrefixEffectDays(Integer titleLinkPrefixEffectDays) {
        this.titleLinkPrefixEffectDays = titleLinkPrefixEffectDays;
    }

    public String getTitleLinkPostfixString() {
        return titleLinkPostfixString;
    }

    public void setTitleLinkPostfixString(String titleLinkPostfixString) {
        this.titleLinkPostfixString = titleLinkPostfixString;
    }

    public String getTitleLinkPostfixImg() {
        return titleLinkPostfixImg;
    }

    public void setTitleLinkPostfixImg(String titleLinkPostfixImg) {
        this.titleLinkPostfixImg = titleLinkPostfixImg;
    }

    public String getTitleLinkPostfixType() {
        return titleLinkPostfixType;
    }

    public void setTitleLinkPostfixType(String titleLinkPostfixType) {
        this.titleLinkPostfixType = titleLinkPostfixType;
    }

    public Integer getTitleLinkPostfixEffectDays() {
        return titleLinkPostfixEffectDays;
    }

    public void setTitleLinkPostfixEffectDays(Integer titleLinkPostfixEffectDays) {
        this.titleLinkPostfixEffectDays = titleLinkPostfixEffectDays;
    }

    public String getTitleLinkMoreString() {
        return titleLinkMoreString;
    }

    public void setTitleLinkMoreString(String titleLinkMoreString) {
        this.titleLinkMoreString = titleLinkMoreString;
    }

    public String getTitleLinkMoreImg() {
        return titleLinkMoreImg;
    }

    public void setTitleLinkMoreImg(String titleLinkMoreImg) {
        this.titleLinkMoreImg = titleLinkMoreImg;
    }

    public String getTitleLinkMoreType() {
        return titleLinkMoreType;
    }

    public void setTitleLinkMoreType(String titleLinkMoreType) {
        this.titleLinkMoreType = titleLinkMoreType;
    }

    public String getPresentPositionNaviStyleId() {
        return presentPositionNaviStyleId;
    }

    public void setPresentPositionNaviStyleId(String presentPositionNaviStyleId) {
        this.presentPositionNaviStyleId = presentPositionNaviStyleId;
    }

    public String getArticleContentStyleId() {
        return articleContentStyleId;
    }

    public void setArticleContentStyleId(String articleContentStyleId) {
        this.articleContentStyleId = articleContentStyleId;
    }

    public Integer getColumnLinkDisplayWords() {
        return columnLinkDisplayWords;
    }

    public void setColumnLinkDisplayWords(Integer columnLinkDisplayWords) {
        this.columnLinkDisplayWords = columnLinkDisplayWords;
    }

    public Integer getTitleLinkDisplayWords() {
        return titleLinkDisplayWords;
    }

    public void setTitleLinkDisplayWords(Integer titleLinkDisplayWords) {
        this.titleLinkDisplayWords = titleLinkDisplayWords;
    }

    public String getTemplateUnitType() {
        return templateUnitType;
    }

    public void setTemplateUnitType(String templateUnitType) {
        this.templateUnitType = templateUnitType;
    }

    public Integer getTitleLinkPageDisplayNum() {
        return titleLinkPageDisplayNum;
    }

    public void setTitleLinkPageDisplayNum(Integer titleLinkPageDisplayNum) {
        this.titleLinkPageDisplayNum = titleLinkPageDisplayNum;
    }

    public String getTitleLinkAccessRule() {
        return titleLinkAccessRule;
    }

    public void setTitleLinkAccessRule(String titleLinkAccessRule) {
        this.titleLinkAccessRule = titleLinkAccessRule;
    }

    public String getTitleLinkIsIncludeUnder() {
        return titleLinkIsIncludeUnder;
    }

    public void setTitleLinkIsIncludeUnder(String titleLinkIsIncludeUnder) {
        this.titleLinkIsIncludeUnder = titleLinkIsIncludeUnder;
    }

    public String getTitleLinkIsPage() {
        return titleLinkIsPage;
    }

    public void setTitleLinkIsPage(String titleLinkIsPage) {
        this.titleLinkIsPage = titleLinkIsPage;
    }

    public String getTitleLinkIsShowUnder() {
        return titleLinkIsShowUnder;
    }

    public void setTitleLinkIsShowUnder(String titleLinkIsShowUnder) {
        this.titleLinkIsShowUnder = titleLinkIsShowUnder;
    }

    public String getImgHeight() {
        return imgHeight;
    }

    /**
     * Takes any String, including non-numeric text, because the height is never parsed as a number
     * in this class.
     */
    public void setImgHeight(String imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(String imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getSearchUnitStyleId() {
        return searchUnitStyleId;
    }

    public void setSearchUnitStyleId(String searchUnitStyleId) {
        this.searchUnitStyleId = searchUnitStyleId;
    }

    public Integer getArticleDisplayRows() {
        return articleDisplayRows;
    }

    public void setArticleDisplayRows(Integer articleDisplayRows) {
        this.articleDisplayRows = articleDisplayRows;
    }

    public Integer getArticleDisplayWords() {
        return articleDisplayWords;
    }

    public void setArticleDisplayWords(Integer articleDisplayWords) {
        this.articleDisplayWords = articleDisplayWords;
    }

    public String getArticleLikeStatus() {
        return articleLikeStatus;
    }

    public void setArticleLikeStatus(String articleLikeStatus) {
        this.articleLikeStatus = articleLikeStatus;
    }

    public String getArticleLikeStyleId() {
        return articleLikeStyleId;
    }

    public void setArticleLikeStyleId(String articleLikeStyleId) {
        this.articleLikeStyleId = articleLikeStyleId;
    }

    public String getPortalRegion() {
        return portalRegion;
    }

    public void setPortalRegion(String portalRegion) {
        this.portalRegion = portalRegion;
    }

    public String getPortalNum() {
        return portalNum;
    }

    public void setPortalNum(String portalNum) {
        this.portalNum = portalNum;
    }

    public String getUserTitlePrefix() {
        return userTitlePrefix;
    }

    /**
     * The field starts as an empty string, so it is the only kind of fallback fromMap can pass for
     * it unless this setter has been called first.
     */
    public void setUserTitlePrefix(String userTitlePrefix) {
        this.userTitlePrefix = userTitlePrefix;
    }

    public String getUserTitleSuffix() {
        return userTitleSuffix;
    }

    public void setUserTitleSuffix(String userTitleSuffix) {
        this.userTitleSuffix = userTitleSuffix;
    }

    /**
     * Updates the fields from a raw Map keyed by field name. Every value is cast to String, so
     * each value must be a String or null, or the cast throws ClassCastException. The setters run
     * one after another, so a throw partway through leaves the earlier fields already updated.
     * Each call passes the field's current value as the fallback. With a fresh instance and a map
     * lacking "titleLinkDisplayCols", for example, NumberUtils.toInteger receives (null, 0),
     * because Map.get yields null for an absent key.
     */
    @Override
    public void fromMap(Map args) {
            // String fields go through StringUtils.defaultIfEmpty, with the current field value as
            // the second argument. A map value is therefore weighed against what the bean already
            // holds, not against a fixed constant.
            setTemplateUnitInsId(StringUtils.defaultIfEmpty((String)args.get("templateUnitInsId"), templateUnitInsId));
            setTemplateInsId(StringUtils.defaultIfEmpty((String)args.get("templateInsId"), templateInsId));
            setTemplateUnitDefId(StringUtils.defaultIfEmpty((String)args.get("templateUnitDefId"), templateUnitDefId));
            setStaticUnitHtmlContent(StringUtils.defaultIfEmpty((String)args.get("staticUnitHtmlContent"), staticUnitHtmlContent));
            setColumnLinkStyleId(StringUtils.defaultIfEmpty((String)args.get("columnLinkStyleId"), columnLinkStyleId));
            setColumnLinkContentSourceMod(StringUtils.defaultIfEmpty((String)args.get("columnLinkContentSourceMod"), columnLinkContentSourceMod));
            setColumnLinkSpecColumn(StringUtils.defaultIfEmpty((String)args.get("columnLinkSpecColumn"), columnLinkSpecColumn));
            // Numeric fields arrive as Strings and go through NumberUtils.toInteger, with the
            // current Integer as the fallback argument. On a fresh instance that fallback is 0.
            setColumnLinkDisplayRows(NumberUtils.toInteger((String)args.get("columnLinkDisplayRows"), columnLinkDisplayRows));
            setColumnLinkDisplayCols(NumberUtils.toInteger((String)args.get("columnLinkDisplayCols"), columnLinkDisplayCols));
            setColumnLinkPrefixString(StringUtils.defaultIfEmpty((String)args.get("columnLinkPrefixString"), columnLinkPrefixString));
            setColumnLinkPrefixImg(StringUtils.defaultIfEmpty((String)args.get("columnLinkPrefixImg"), columnLinkPrefixImg));
            setColumnLinkPrefixType(StringUtils.defaultIfEmpty((String)args.get("columnLinkPrefixType"), columnLinkPrefixType));
            setColumnLinkPrefixEffectDays(NumberUtils.toInteger((String)args.get("columnLinkPrefixEffectDays"), columnLinkPrefixEffectDays));
            setColumnLinkPostfixString(StringUtils.defaultIfEmpty((String)args.get("columnLinkPostfixString"), columnLinkPostfixString));
            setColumnLinkPostfixImg(StringUtils.defaultIfEmpty((String)args.get("columnLinkPostfixImg"), columnLinkPostfixImg));
            setColumnLinkPostfixType(StringUtils.defaultIfEmpty((String)args.get("columnLinkPostfixType"), columnLinkPostfixType));
            // The map key is the singular "columnLinkPostfixEffectDay", the same as the toMap key.
            // A map built with the plural spelling is not read here.
            setColumnLinkPostfixEffectDay(NumberUtils.toInteger((String)args.get("columnLinkPostfixEffectDay"), columnLinkPostfixEffectDay));
            setTitleLinkStyleId(StringUtils.defaultIfEmpty((String)args.get("titleLinkStyleId"), titleLinkStyleId));
            // The key is "titleLinkContentSourceMode", while the column-link key two dozen lines
            // up is "columnLinkContentSourceMod".
            setTitleLinkContentSourceMode(StringUtils.defaultIfEmpty((String)args.get("titleLinkContentSourceMode"), titleLinkContentSourceMode));
            setTitleLinkSpecColumn(StringUtils.defaultIfEmpty((String)args.get("titleLinkSpecColumn"), titleLinkSpecColumn));
            setTitleLinkDisplayRows(NumberUtils.toInteger((String)args.get("titleLinkDisplayRows"), titleLinkDisplayRows));
            setTitleLinkDisplayCols(NumberUtils.toInteger((String)args.get("titleLinkDisplayCols"), titleLinkDisplayCols));
            setTitleLinkPrefixString(StringUtils.defaultIfEmpty((String)args.get("titleLinkPrefixString"), titleLinkPrefixString));
            setTitleLinkPrefixImg(StringUtils.defaultIfEmpty((String)args.get("titleLinkPrefixImg"), titleLinkPrefixImg));
            setTitleLinkPrefixType(StringUtils.defaultIfEmpty((String)args.get("titleLinkPrefixType"), titleLinkPrefixType));
            setTitleLinkPrefixEffectDays(NumberUtils.toInteger((String)args.get("titleLinkPrefixEffectDays"), titleLinkPrefixEffectDays));
            setTitleLinkPostfixString(StringUtils.defaultIfEmpty((String)args.get("titleLinkPostfixString"), titleLinkPostfixString));
            setTitleLinkPostfixImg(StringUtils.defaultIfEmpty((String)args.get("titleLinkPostfixImg"), titleLinkPostfixImg));
            setTitleLinkPostfixType(StringUtils.defaultIfEmpty((String)args.get("titleLinkPostfixType"), titleLinkPostfixType));
            setTitleLinkPostfixEffectDays(NumberUtils.toInteger((String)args.get("titleLinkPostfixEffectDays"), titleLinkPostfixEffectDays));
            setTitleLinkMoreString(StringUtils.defaultIfEmpty((String)args.get("titleLinkMoreString"), titleLinkMoreString));
            setTitleLinkMoreImg(StringUtils.defaultIfEmpty((String)args.get("titleLinkMoreImg"), titleLinkMoreImg));
            setTitleLinkMoreType(StringUtils.defaultIfEmpty((String)args.get("titleLinkMoreType"), titleLinkMoreType));
            setPresentPositionNaviStyleId(StringUtils.defaultIfEmpty((String)args.get("presentPositionNaviStyleId"), presentPositionNaviStyleId));
            setArticleContentStyleId(StringUtils.defaultIfEmpty((String)args.get("articleContentStyleId"), articleContentStyleId));
            setColumnLinkDisplayWords(NumberUtils.toInteger((String)args.get("columnLinkDisplayWords"), columnLinkDisplayWords));
            setTitleLinkDisplayWords(NumberUtils.toInteger((String)args.get("titleLinkDisplayWords"), titleLinkDisplayWords));
            setTemplateUnitType(StringUtils.defaultIfEmpty((String)args.get("templateUnitType"), templateUnitType));
            setTitleLinkPageDisplayNum(NumberUtils.toInteger((String)args.get("titleLinkPageDisplayNum"), titleLinkPageDisplayNum));
            setTitleLinkAccessRule(StringUtils.defaultIfEmpty((String)args.get("titleLinkAccessRule"), titleLinkAccessRule));
            setTitleLinkIsIncludeUnder(StringUtils.defaultIfEmpty((String)args.get("titleLinkIsIncludeUnder"), titleLinkIsIncludeUnder));
            setTitleLinkIsPage(StringUtils.defaultIfEmpty((String)args.get("titleLinkIsPage"), titleLinkIsPage));
            setTitleLinkIsShowUnder(StringUtils.defaultIfEmpty((String)args.get("titleLinkIsShowUnder"), titleLinkIsShowUnder));
            // Height and width are copied as text through defaultIfEmpty, unlike the Integer
            // fields, which matches their String types.
            setImgHeight(StringUtils.defaultIfEmpty((String)args.get("imgHeight"), imgHeight));
            setImgWidth(StringUtils.defaultIfEmpty((String)args.get("imgWidth"), imgWidth));
            setSearchUnitStyleId(StringUtils.defaultIfEmpty((String)args.get("searchUnitStyleId"), searchUnitStyleId));
            setArticleDisplayRows(NumberUtils.toInteger((String)args.get("articleDisplayRows"), articleDisplayRows));
            setArticleDisplayWords(NumberUtils.toInteger((String)args.get("articleDisplayWords"), articleDisplayWords));
            setArticleLikeStatus(StringUtils.defaultIfEmpty((String)args.get("articleLikeStatus"), articleLikeStatus));
            setArticleLikeStyleId(StringUtils.defaultIfEmpty((String)args.get("articleLikeStyleId"), articleLikeStyleId));
            setPortalRegion(StringUtils.defaultIfEmpty((String)args.get("portalRegion"), portalRegion));
            setPortalNum(StringUtils.defaultIfEmpty((String)args.get("portalNum"), portalNum));
            // On a fresh instance the fallback for both userTitle fields is the empty string they
            // start with, not a single space.
            setUserTitlePrefix(StringUtils.defaultIfEmpty((String)args.get("userTitlePrefix"), userTitlePrefix));
            setUserTitleSuffix(StringUtils.defaultIfEmpty((String)args.get("userTitleSuffix"), userTitleSuffix));
    }
    
    /**
     * Builds a new map on every call, keyed by the same names fromMap reads. Every field, String
     * or Integer, goes through StringUtils.toString together with the length and scale registered
     * for it in initMetaData. Changing a length in initMetaData therefore changes what is passed
     * here, without touching this method. Each key is looked up twice by its literal name, so the
     * names here, in initMetaData and in fromMap must match exactly.
     */
    @Override
    public Map toMap() {
        // A HashMap is used, so the order of the entries when iterating does not follow the order
        // of the put calls.
        Map outCppMap = new HashMap();
        // Reads length 16 and the scale of the key column from its registered EiColumn, and passes
        // both to StringUtils.toString with the stored id.
        outCppMap.put ("templateUnitInsId", StringUtils.toString(templateUnitInsId, eiMetadata.getMeta("templateUnitInsId").getFieldLength(), eiMetadata.getMeta("templateUnitInsId").getScaleLength()));
        outCppMap.put ("templateInsId", StringUtils.toString(templateInsId, eiMetadata.getMeta("templateInsId").getFieldLength(), eiMetadata.getMeta("templateInsId").getScaleLength()));
        outCppMap.put ("templateUnitDefId", StringUtils.toString(templateUnitDefId, eiMetadata.getMeta("templateUnitDefId").getFieldLength(), eiMetadata.getMeta("templateUnitDefId").getScaleLength()));
        // The registered length 4000 is passed with the HTML content, the largest value handed to
        // StringUtils.toString in this method.
        outCppMap.put ("staticUnitHtmlContent", StringUtils.toString(staticUnitHtmlContent, eiMetadata.getMeta("staticUnitHtmlContent").getFieldLength(), eiMetadata.getMeta("staticUnitHtmlContent").getScaleLength()));
        outCppMap.put ("columnLinkStyleId", StringUtils.toString(columnLinkStyleId, eiMetadata.getMeta("columnLinkStyleId").getFieldLength(), eiMetadata.getMeta("columnLinkStyleId").getScaleLength()));
        outCppMap.put ("columnLinkContentSourceMod", StringUtils.toString(columnLinkContentSourceMod, eiMetadata.getMeta("columnLinkContentSourceMod").getFieldLength(), eiMetadata.getMeta("columnLinkContentSourceMod").getScaleLength()));
        outCppMap.put ("columnLinkSpecColumn", StringUtils.toString(columnLinkSpecColumn, eiMetadata.getMeta("columnLinkSpecColumn").getFieldLength(), eiMetadata.getMeta("columnLinkSpecColumn").getScaleLength()));
        // Integer fields go through the same StringUtils.toString call as the String fields. Here
        // the call receives the Integer, length 3 and scale 0.
        outCppMap.put ("columnLinkDisplayRows", StringUtils.toString(columnLinkDisplayRows, eiMetadata.getMeta("columnLinkDisplayRows").getFieldLength(), eiMetadata.getMeta("columnLinkDisplayRows").getScaleLength()));
        outCppMap.put ("columnLinkDisplayCols", StringUtils.toString(columnLinkDisplayCols, eiMetadata.getMeta("columnLinkDisplayCols").getFieldLength(), eiMetadata.getMeta("columnLinkDisplayCols").getScaleLength()));
        outCppMap.put ("columnLinkPrefixString", StringUtils.toString(columnLinkPrefixString, eiMetadata.getMeta("columnLinkPrefixString").getFieldLength(), eiMetadata.getMeta("columnLinkPrefixString").getScaleLength()));
        outCppMap.put ("columnLinkPrefixImg", StringUtils.toString(columnLinkPrefixImg, eiMetadata.getMeta("columnLinkPrefixImg").getFieldLength(), eiMetadata.getMeta("columnLinkPrefixImg").getScaleLength()));
        outCppMap.put ("columnLinkPrefixType", StringUtils.toString(columnLinkPrefixType, eiMetadata.getMeta("columnLinkPrefixType").getFieldLength(), eiMetadata.getMeta("columnLinkPrefixType").getScaleLength()));
        outCppMap.put ("columnLinkPrefixEffectDays", StringUtils.toString(columnLinkPrefixEffectDays, eiMetadata.getMeta("columnLinkPrefixEffectDays").getFieldLength(), eiMetadata.getMeta("columnLinkPrefixEffectDays").getScaleLength()));
        outCppMap.put ("columnLinkPostfixString", StringUtils.toString(columnLinkPostfixString, eiMetadata.getMeta("columnLinkPostfixString").getFieldLength(), eiMetadata.getMeta("columnLinkPostfixString").getScaleLength()));
        outCppMap.put ("columnLinkPostfixImg", StringUtils.toString(columnLinkPostfixImg, eiMetadata.getMeta("columnLinkPostfixImg").getFieldLength(), eiMetadata.getMeta("columnLinkPostfixImg").getScaleLength()));
        outCppMap.put ("columnLinkPostfixType", StringUtils.toString(columnLinkPostfixType, eiMetadata.getMeta("columnLinkPostfixType").getFieldLength(), eiMetadata.getMeta("columnLinkPostfixType").getScaleLength()));
        // The key and the metadata name are both the singular "columnLinkPostfixEffectDay".
        // Renaming either one alone stops the metadata lookup from finding the column registered
        // in initMetaData.
        outCppMap.put ("columnLinkPostfixEffectDay", StringUtils.toString(columnLinkPostfixEffectDay, eiMetadata.getMeta("columnLinkPostfixEffectDay").getFieldLength(), eiMetadata.getMeta("columnLinkPostfixEffectDay").getScaleLength()));
        outCppMap.put ("titleLinkStyleId", StringUtils.toString(titleLinkStyleId, eiMetadata.getMeta("titleLinkStyleId").getFieldLength(), eiMetadata.getMeta("titleLinkStyleId").getScaleLength()));
        outCppMap.put ("titleLinkContentSourceMode", StringUtils.toString(titleLinkContentSourceMode, eiMetadata.getMeta("titleLinkContentSourceMode").getFieldLength(), eiMetadata.getMeta("titleLinkContentSourceMode").getScaleLength()));
        outCppMap.put ("titleLinkSpecColumn", StringUtils.toString(titleLinkSpecColumn, eiMetadata.getMeta("titleLinkSpecColumn").getFieldLength(), eiMetadata.getMeta("titleLinkSpecColumn").getScaleLength()));
        // Passes length 8, the value registered for title-link display rows, where the
        // neighbouring count columns pass 3.
        outCppMap.put ("titleLinkDisplayRows", StringUtils.toString(titleLinkDisplayRows, eiMetadata.getMeta("titleLinkDisplayRows").getFieldLength(), eiMetadata.getMeta("titleLinkDisplayRows").getScaleLength()));
        outCppMap.put ("titleLinkDisplayCols", StringUtils.toString(titleLinkDisplayCols, eiMetadata.getMeta("titleLinkDisplayCols").getFieldLength(), eiMetadata.getMeta("titleLinkDisplayCols").getScaleLength()));
        outCppMap.put ("titleLinkPrefixString", StringUtils.toString(titleLinkPrefixString, eiMetadata.getMeta("titleLinkPrefixString").getFieldLength(), eiMetadata.getMeta("titleLinkPrefixString").getScaleLength()));
        outCppMap.put ("titleLinkPrefixImg", StringUtils.toString(titleLinkPrefixImg, eiMetadata.getMeta("titleLinkPrefixImg").getFieldLength(), eiMetadata.getMeta("titleLinkPrefixImg").getScaleLength()));
        outCppMap.put ("titleLinkPrefixType", StringUtils.toString(titleLinkPrefixType, eiMetadata.getMeta("titleLinkPrefixType").getFieldLength(), eiMetadata.getMeta("titleLinkPrefixType").getScaleLength()));
        outCppMap.put ("titleLinkPrefixEffectDays", StringUtils.toString(titleLinkPrefixEffectDays, eiMetadata.getMeta("titleLinkPrefixEffectDays").getFieldLength(), eiMetadata.getMeta("titleLinkPrefixEffectDays").getScaleLength()));
        outCppMap.put ("titleLinkPostfixString", StringUtils.toString(titleLinkPostfixString, eiMetadata.getMeta("titleLinkPostfixString").getFieldLength(), eiMetadata.getMeta("titleLinkPostfixString").getScaleLength()));
        outCppMap.put ("titleLinkPostfixImg", StringUtils.toString(titleLinkPostfixImg, eiMetadata.getMeta("titleLinkPostfixImg").getFieldLength(), eiMetadata.getMeta("titleLinkPostfixImg").getScaleLength()));
        outCppMap.put ("titleLinkPostfixType", StringUtils.toString(titleLinkPostfixType, eiMetadata.getMeta("titleLinkPostfixType").getFieldLength(), eiMetadata.getMeta("titleLinkPostfixType").getScaleLength()));
        outCppMap.put ("titleLinkPostfixEffectDays", StringUtils.toString(titleLinkPostfixEffectDays, eiMetadata.getMeta("titleLinkPostfixEffectDays").getFieldLength(), eiMetadata.getMeta("titleLinkPostfixEffectDays").getScaleLength()));
        outCppMap.put ("titleLinkMoreString", StringUtils.toString(titleLinkMoreString, eiMetadata.getMeta("titleLinkMoreString").getFieldLength(), eiMetadata.getMeta("titleLinkMoreString").getScaleLength()));
        outCppMap.put ("titleLinkMoreImg", StringUtils.toString(titleLinkMoreImg, eiMetadata.getMeta("titleLinkMoreImg").getFieldLength(), eiMetadata.getMeta("titleLinkMoreImg").getScaleLength()));
        outCppMap.put ("titleLinkMoreType", StringUtils.toString(titleLinkMoreType, eiMetadata.getMeta("titleLinkMoreType").getFieldLength(), eiMetadata.getMeta("titleLinkMoreType").getScaleLength()));
        outCppMap.put ("presentPositionNaviStyleId", StringUtils.toString(presentPositionNaviStyleId, eiMetadata.getMeta("presentPositionNaviStyleId").getFieldLength(), eiMetadata.getMeta("presentPositionNaviStyleId").getScaleLength()));
        outCppMap.put ("articleContentStyleId", StringUtils.toString(articleContentStyleId, eiMetadata.getMeta("articleContentStyleId").getFieldLength(), eiMetadata.getMeta("articleContentStyleId").getScaleLength()));
        // Both word-count fields pass length 2 and scale 0, read from their numeric registrations.
        outCppMap.put ("columnLinkDisplayWords", StringUtils.toString(columnLinkDisplayWords, eiMetadata.getMeta("columnLinkDisplayWords").getFieldLength(), eiMetadata.getMeta("columnLinkDisplayWords").getScaleLength()));
        outCppMap.put ("titleLinkDisplayWords", StringUtils.toString(titleLinkDisplayWords, eiMetadata.getMeta("titleLinkDisplayWords").getFieldLength(), eiMetadata.getMeta("titleLinkDisplayWords").getScaleLength()));
        outCppMap.put ("templateUnitType", StringUtils.toString(templateUnitType, eiMetadata.getMeta("templateUnitType").getFieldLength(), eiMetadata.getMeta("templateUnitType").getScaleLength()));
        outCppMap.put ("titleLinkPageDisplayNum", StringUtils.toString(titleLinkPageDisplayNum, eiMetadata.getMeta("titleLinkPageDisplayNum").getFieldLength(), eiMetadata.getMeta("titleLinkPageDisplayNum").getScaleLength()));
        outCppMap.put ("titleLinkAccessRule", StringUtils.toString(titleLinkAccessRule, eiMetadata.getMeta("titleLinkAccessRule").getFieldLength(), eiMetadata.getMeta("titleLinkAccessRule").getScaleLength()));
        outCppMap.put ("titleLinkIsIncludeUnder", StringUtils.toString(titleLinkIsIncludeUnder, eiMetadata.getMeta("titleLinkIsIncludeUnder").getFieldLength(), eiMetadata.getMeta("titleLinkIsIncludeUnder").getScaleLength()));
        outCppMap.put ("titleLinkIsPage", StringUtils.toString(titleLinkIsPage, eiMetadata.getMeta("titleLinkIsPage").getFieldLength(), eiMetadata.getMeta("titleLinkIsPage").getScaleLength()));
        outCppMap.put ("titleLinkIsShowUnder", StringUtils.toString(titleLinkIsShowUnder, eiMetadata.getMeta("titleLinkIsShowUnder").getFieldLength(), eiMetadata.getMeta("titleLinkIsShowUnder").getScaleLength()));
        // Height passes length 8 and width passes 50, both read from text columns that have no
        // type "N".
        outCppMap.put ("imgHeight", StringUtils.toString(imgHeight, eiMetadata.getMeta("imgHeight").getFieldLength(), eiMetadata.getMeta("imgHeight").getScaleLength()));
        outCppMap.put ("imgWidth", StringUtils.toString(imgWidth, eiMetadata.getMeta("imgWidth").getFieldLength(), eiMetadata.getMeta("imgWidth").getScaleLength()));
        outCppMap.put ("searchUnitStyleId", StringUtils.toString(searchUnitStyleId, eiMetadata.getMeta("searchUnitStyleId").getFieldLength(), eiMetadata.getMeta("searchUnitStyleId").getScaleLength()));
        // The four article entries are built the same way as the others; their empty descriptions
        // in initMetaData play no part here.
        outCppMap.put ("articleDisplayRows", StringUtils.toString(articleDisplayRows, eiMetadata.getMeta("articleDisplayRows").getFieldLength(), eiMetadata.getMeta("articleDisplayRows").getScaleLength()));
        outCppMap.put ("articleDisplayWords", StringUtils.toString(articleDisplayWords, eiMetadata.getMeta("articleDisplayWords").getFieldLength(), eiMetadata.getMeta("articleDisplayWords").getScaleLength()));
        outCppMap.put ("articleLikeStatus", StringUtils.toString(articleLikeStatus, eiMetadata.getMeta("articleLikeStatus").getFieldLength(), eiMetadata.getMeta("articleLikeStatus").getScaleLength()));
        outCppMap.put ("articleLikeStyleId", StringUtils.toString(articleLikeStyleId, eiMetadata.getMeta("articleLikeStyleId").getFieldLength(), eiMetadata.getMeta("articleLikeStyleId").getScaleLength()));
        outCppMap.put ("portalRegion", StringUtils.toString(portalRegion, eiMetadata.getMeta("portalRegion").getFieldLength(), eiMetadata.getMeta("portalRegion").getScaleLength()));
        outCppMap.put ("portalNum", StringUtils.toString(portalNum, eiMetadata.getMeta("portalNum").getFieldLength(), eiMetadata.getMeta("portalNum").getScaleLength()));
        // Both userTitle entries pass the registered length 1 together with the stored value,
        // which starts as an empty string on a fresh instance.
        outCppMap.put ("userTitlePrefix", StringUtils.toString(userTitlePrefix, eiMetadata.getMeta("userTitlePrefix").getFieldLength(), eiMetadata.getMeta("userTitlePrefix").getScaleLength()));
        outCppMap.put ("userTitleSuffix", StringUtils.toString(userTitleSuffix, eiMetadata.getMeta("userTitleSuffix").getFieldLength(), eiMetadata.getMeta("userTitleSuffix").getScaleLength()));
        // The caller receives the new map built in this call, holding one entry per field.
        return outCppMap;
    }
}

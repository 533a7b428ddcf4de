/*
 * Holds the string keys and type codes for EiInfo JSON in two parallel sets, the _4J constants and
 * the _4C constants. EiInfo2Json4C reads its output keys (SysInfo, Tables, Name, Columns, Rows,
 * Caption, DataType and the rest) and its column type codes from here through a static import.
 * Changing a value here therefore changes the JSON that the converter writes. Most _4C keys repeat
 * the value of their _4J counterpart, and the few that differ are marked where they are declared.
 */
package com.renrirex.iplat4j.core.ei.json;

public class EiInfoConstants4C {
    /**
     * The _4J keys, all lowercase or lower camel case. Each has a _4C constant of the same stem
     * further down.
     */
    public static final String ATTRIBUTES_4J = "attr";
    public static final String EIINFO_NAME_4J = "name";
    public static final String EIINFO_DESC_NAME_4J = "descName";
    public static final String EIINFO_REGION_4J = "region";
    public static final String EIINFO_MESSAGE_4J = "msg";
    public static final String EIINFO_MESSAGE_KEY_4J = "msgKey";
    public static final String EIINFO_DETAIL_MESSAGE_4J = "detailMsg";
    public static final String EIINFO_STATUS_4J = "status";
    public static final String EIINFO_BLOCKS_4J = "blocks";
    public static final String BLOCK_META_4J = "meta";
    public static final String BLOCK_META_DESC_4J = "desc";
    public static final String BLOCK_META_COLUMNLIST_4J = "columns";
    public static final String BLOCK_META_COLUMNPOS_4J = "columnPos";
    public static final String BLOCK_DATA_4J = "rows";
    public static final String COLUMN_NAME_4J = "name";
    public static final String COLUMN_DESC_NAME_4J = "descName";
    public static final String COLUMN_TYPE_4J = "type";
    public static final String COLUMN_REGEX_4J = "regex";
    public static final String COLUMN_FORMATTER_4J = "formatter";
    public static final String COLUMN_EDITOR_4J = "editor";
    public static final String COLUMN_LENGTH_MIN_4J = "minLength";
    public static final String COLUMN_LENGTH_MAX_4J = "maxLength";
    public static final String COLUMN_PRIMARYKEY_4J = "primaryKey";
    public static final String COLUMN_NULLABLE_4J = "nullable";
    public static final String COLUMN_WIDTH_4J = "width";
    public static final String COLUMN_HEIGHT_4J = "height";
    public static final String COLUMN_ALIGN_4J = "align";
    public static final String COLUMN_DISPLAYTYPE_4J = "displayType";
    public static final String COLUMN_DATEFORMAT_4J = "dateFormat";
    public static final String COLUMN_VALIDATETYPE_4J = "validateType";
    public static final String COLUMN_DEFAULTVALUE_4J = "defaultValue";
    public static final String COLUMN_ERRORPROMPT_4J = "errorPrompt";
    public static final String COLUMN_VISIBLE_4J = "visible";
    public static final String COLUMN_READONLY_4J = "readonly";
    public static final String COLUMN_BLOCKNAME_4J = "blockName";
    public static final String COLUMN_SOURCENAME_4J = "sourceName";
    public static final String COLUMN_LABELPROPERTY_4J = "labelProperty";
    public static final String COLUMN_VALUEPROPERTY_4J = "valueProperty";
    public static final String COLUMN_ATTR_ENABLE_4J = "enable";
    public static final String COLUMN_ATTR_SERVICENAME_4J = "serviceName";
    public static final String COLUMN_ATTR_QUERYMETHOD_4J = "queryMethod";
    public static final String COLUMN_SORT_4J = "sort";
    public static final String COLUMN_CANPERSONAL_4J = "canPersonal";
    public static final String COLUMN_SUMTYPE_4J = "sumType";
    /**
     * Column type value that marks a column as hidden. The converter compares column types with
     * this constant to drop such columns from both Columns and Rows.
     */
    public static final String TYPE_HIDDEN_4J = "hidden";

    /**
     * The _4J editor names. The _4C set repeats these eight values one for one.
     */
    public static final String EDITOR_TEXT_4J = "text";
    public static final String EDITOR_DATE_4J = "date";
    public static final String EDITOR_SELECT_4J = "select";
    public static final String EDITOR_SELECT_LIST_4J = "list";
    public static final String EDITOR_TEXT_AREA_4J = "textarea";
    public static final String EDITOR_MULTI_SELECT_4J = "multiselect";
    public static final String EDITOR_MULTI_SELECT_SERVICE_4J = "multiselectservice";
    public static final String EDITOR_MULTI_SELECT_COL_4J = "multiselectcol";

    /**
     * The field and scale length keys, which have the same value in both sets.
     */
    public static final String COLUMN_FIELDLENGTH_4J = "fieldLength";
    public static final String COLUMN_SCALELENGTH_4J = "scaleLength";

    /**
     * Start of the _4C keys. Down to scaleLength, each value equals the _4J constant of the same
     * stem, except for BLOCK_META_COLUMNLIST_4C, COLUMN_NAME_4C, COLUMN_DESC_NAME_4C and
     * COLUMN_TYPE_4C.
     */
    public static final String ATTRIBUTES_4C = "attr";
    public static final String EIINFO_NAME_4C = "name";
    public static final String EIINFO_DESC_NAME_4C = "descName";
    public static final String EIINFO_REGION_4C = "region";
    public static final String EIINFO_MESSAGE_4C = "msg";
    public static final String EIINFO_MESSAGE_KEY_4C = "msgKey";
    public static final String EIINFO_DETAIL_MESSAGE_4C = "detailMsg";
    public static final String EIINFO_STATUS_4C = "status";
    public static final String EIINFO_BLOCKS_4C = "blocks";
    public static final String BLOCK_META_4C = "meta";
    public static final String BLOCK_META_DESC_4C = "desc";
    /**
     * Unlike the _4J value, this is capitalized as "Columns", which makes it the same string as
     * EIINFO_COLUMNS_4C.
     */
    public static final String BLOCK_META_COLUMNLIST_4C = "Columns";
    public static final String BLOCK_META_COLUMNPOS_4C = "columnPos";
    public static final String BLOCK_DATA_4C = "rows";
    /**
     * The converter writes these three keys on every column object. Name, Caption and DataType
     * replace the _4J keys name, descName and type. Caption holds the description name, or the
     * column name when the description is absent.
     */
    public static final String COLUMN_NAME_4C = "Name";
    public static final String COLUMN_DESC_NAME_4C = "Caption";
    public static final String COLUMN_TYPE_4C = "DataType";
    public static final String COLUMN_REGEX_4C = "regex";
    public static final String COLUMN_FORMATTER_4C = "formatter";
    public static final String COLUMN_EDITOR_4C = "editor";
    public static final String COLUMN_LENGTH_MIN_4C = "minLength";
    public static final String COLUMN_LENGTH_MAX_4C = "maxLength";
    public static final String COLUMN_PRIMARYKEY_4C = "primaryKey";
    public static final String COLUMN_NULLABLE_4C = "nullable";
    public static final String COLUMN_WIDTH_4C = "width";
    public static final String COLUMN_HEIGHT_4C = "height";
    public static final String COLUMN_ALIGN_4C = "align";
    public static final String COLUMN_DISPLAYTYPE_4C = "displayType";
    public static final String COLUMN_DATEFORMAT_4C = "dateFormat";
    public static final String COLUMN_VALIDATETYPE_4C = "validateType";
    public static final String COLUMN_DEFAULTVALUE_4C = "defaultValue";
    public static final String COLUMN_ERRORPROMPT_4C = "errorPrompt";
    public static final String COLUMN_VISIBLE_4C = "visible";
    public static final String COLUMN_READONLY_4C = "readonly";
    public static final String COLUMN_BLOCKNAME_4C = "blockName";
    public static final String COLUMN_SOURCENAME_4C = "sourceName";
    public static final String COLUMN_LABELPROPERTY_4C = "labelProperty";
    public static final String COLUMN_VALUEPROPERTY_4C = "valueProperty";
    public static final String COLUMN_ATTR_ENABLE_4C = "enable";
    public static final String COLUMN_ATTR_SERVICENAME_4C = "serviceName";
    public static final String COLUMN_ATTR_QUERYMETHOD_4C = "queryMethod";
    public static final String COLUMN_SORT_4C = "sort";
    public static final String COLUMN_CANPERSONAL_4C = "canPersonal";
    public static final String COLUMN_SUMTYPE_4C = "sumType";
    /**
     * Same value as TYPE_HIDDEN_4J. The converter's hidden-column checks use the _4J constant, so
     * the two must stay equal for the sets to agree.
     */
    public static final String TYPE_HIDDEN_4C = "hidden";

    public static final String EDITOR_TEXT_4C = "text";
    public static final String EDITOR_DATE_4C = "date";
    public static final String EDITOR_SELECT_4C = "select";
    public static final String EDITOR_SELECT_LIST_4C = "list";
    public static final String EDITOR_TEXT_AREA_4C = "textarea";
    public static final String EDITOR_MULTI_SELECT_4C = "multiselect";
    public static final String EDITOR_MULTI_SELECT_SERVICE_4C = "multiselectservice";
    public static final String EDITOR_MULTI_SELECT_COL_4C = "multiselectcol";

    public static final String COLUMN_FIELDLENGTH_4C = "fieldLength";
    public static final String COLUMN_SCALELENGTH_4C = "scaleLength";

    /**
     * Keys of the SysInfo object. The converter writes UUID, SvcName, Msg and Flag inside it,
     * taking SvcName from the info's function id and Flag from its numeric status.
     */
    public static final String EIINFO_SYSINFO_4C = "SysInfo";
    public static final String EIINFO_UUID_4C = "UUID";
    public static final String EIINFO_MSG_4C = "Msg";
    public static final String EIINFO_SVCNAME_4C = "SvcName";
    public static final String EIINFO_FLAG_4C = "Flag";

    /**
     * Top-level Tables array and the keys of each table object inside it. This Name has the same
     * value as COLUMN_NAME_4C but sits on the table object, not on a column. Rows is capitalized,
     * unlike BLOCK_DATA_4C.
     */
    public static final String EIINFO_TABLES_4C = "Tables";
    public static final String EIINFO_TABLES_NAME_4C = "Name";
    public static final String EIINFO_COLUMNS_4C = "Columns";
    public static final String EIINFO_ROWS_4C = "Rows";

    /**
     * Also a SysInfo key, carrying the info's "sender" value, although it is declared apart from
     * the others.
     */
    public static final String EIINFO_SENDER_4C = "Sender";
    /**
     * Column type codes as stored on EiColumn. Numeric, float and int share "N", while string,
     * date and bool share "C", so a stored type tells only whether a column is numeric. Any column
     * typed "N" therefore counts as numeric in the converter.
     */
    public static final String COLUMN_TYPE_NUMERIC_4J = "N";
    public static final String COLUMN_TYPE_FLOAT_4J = "N";
    public static final String COLUMN_TYPE_INT_4J = "N";
    public static final String COLUMN_TYPE_STRING_4J = "C";
    public static final String COLUMN_TYPE_DATE_4J = "C";
    public static final String COLUMN_TYPE_BOOL_4J = "C";

    /**
     * Type codes written under DataType, with a separate letter for each kind. Because the _4J
     * codes merge kinds, EiInfo2Json4C writes only F, for "N", and S, for anything else including
     * a missing type. It never produces I, D or B.
     */
    public static final String COLUMN_TYPE_FLOAT_4C = "F";
    public static final String COLUMN_TYPE_INT_4C = "I";
    public static final String COLUMN_TYPE_STRING_4C = "S";
    public static final String COLUMN_TYPE_DATE_4C = "D";
    public static final String COLUMN_TYPE_BOOL_4C = "B";
}

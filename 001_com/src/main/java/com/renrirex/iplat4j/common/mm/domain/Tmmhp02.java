/*
 * Stores one flat record as private String and Double fields and converts it to and from a Map.
 * The constructor runs initMetaData, which registers a column under each field's name in the
 * inherited eiMetadata, so a new instance carries that metadata from the start. fromMap reads the
 * same names as map keys and assigns each field through its setter. String values are cast and
 * numeric values are parsed from their text. toMap writes each field back under the same key into
 * a new HashMap and keeps null values. The name strings must stay identical in initMetaData,
 * fromMap and toMap, or a field drops out of one path while remaining in the others.
 */
package com.renrirex.iplat4j.common.mm.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass of DaoEPBase that supplies the inherited eiMetadata with its columns and overrides
 * fromMap and toMap. Every field is private and has no initializer, so it starts as null. Outside
 * this class a field is reached through its getter and setter or through the two map methods.
 */
public class Tmmhp02 extends DaoEPBase {
	
/**
 * This first group of four String fields leads every list in the class: the declarations, the
 * metadata, fromMap and toMap. Like every String field, it stays null after fromMap when the map
 * has no such key or maps it to null.
 */
private String recCreator;

/**
 * Holds a time as text, not as a date type. Nothing here parses or checks its format, so whatever
 * string the map or the caller supplies is stored as it is and returned as it is.
 */
private String recCreateTime;

private String recRevisor;

private String recReviseTime;

/**
 * A flag held as a String. The class imposes no length or value limits on it, so any string passes
 * through the setter and fromMap unchecked.
 */
private String archiveFlag;

/**
 * Identifier-like fields get no special treatment. fromMap may leave this one null, and toMap
 * still emits the key with a null value rather than omitting it.
 */
private String matNo;

private String custMatNo;

private String originMatNo;

private String matOriginCode;

private String rawOrigin;

private String matTrackNo;

/**
 * A status held as free text. No set of allowed values is defined here, and changing it through
 * the setter triggers nothing else in the object.
 */
private String matStatus;

/**
 * The current code and sign fields here and their old-prefixed counterparts below are independent
 * members. Setting one never copies its previous value into the other, so the caller must fill
 * both.
 */
private String stdSgCode;

private String sgSign;

private String sgStd;

private String oldStdSgCode;

private String oldSgStd;

private String oldSgSign;

private String stNo;

/**
 * A reference number held as a String, so leading zeros and letters survive the round trip through
 * fromMap and toMap unchanged, unlike values stored in the Double fields.
 */
private String pono;

/**
 * A flag stored as text. It is the last String field before the run of Double dimension fields,
 * whose handling in fromMap differs.
 */
private String matShapeFlag;

/**
 * First Double field. fromMap cannot leave it null: it calls toString on the map value, so a
 * missing key or null value throws NullPointerException, and text that Double.valueOf rejects
 * throws NumberFormatException.
 */
private Double matTargThick;

private Double matTargWidth;

private Double matTargLen;

/**
 * Actual dimensions sit beside the target ones above as separate fields. The class computes no
 * difference, tolerance or comparison between a target and its actual value.
 */
private Double matActThick;

private Double matActWidth;

private Double matActLen;

/**
 * Parsed from the map value's text, so an Integer 2 becomes "2" and then 2.0. A String "2.50"
 * becomes 2.5, and its trailing zero is not kept.
 */
private Double matActWt;

private Double matTheoryWt;

private String wtMode;

/**
 * Held as a Double like the other numeric fields. An Integer 5 read through fromMap becomes 5.0,
 * and toMap later returns it as a Double, not an Integer.
 */
private Double qty;

/**
 * Both production times are plain Strings. The class never compares them, so no ordering between
 * this value and the one below is enforced.
 */
private String prodTime;

private String endProdTime;

/**
 * The flag fields that follow are all Strings and each is set on its own. Setting one flag does
 * not change or clear any related time or code field.
 */
private String backlogEndFlag;

private String productFlag;

private String productPackFlag;

private String packTypeCode;

private String productPackTime;

/**
 * A weight held as a Double. No relation between it and the gross weight below, such as one
 * exceeding the other, is computed or checked here.
 */
private Double packMatWt;

private Double matGrossWt;

private String matMatchFlag;

/**
 * The hold fields and the rel fields after them are independent Strings. Setting a hold value does
 * not reset the release values, so keeping the two groups consistent is left to the caller.
 */
private String holdFlag;

private String holdCauseCode;

private String holdTime;

private String holdShiftNo;

private String holdMaker;

private String holdRemark;

/**
 * Release time kept as text, with the same lack of parsing as the other time fields. It is stored
 * beside, not derived from, the hold time above.
 */
private String relTime;

private String relShiftNo;

private String relMaker;

private String relRemark;

/**
 * The remain fields are free-text codes, times and remarks. None of them is validated or linked to
 * another field by this class.
 */
private String remainCauseCode;

private String remainDecideTime;

private String remainDecideMaker;

private String remainDecideCode;

private String remainRemark;

/**
 * The drop-level and scrap groups follow the same pattern of independent String fields. fromMap
 * sets each one to null when its key is absent.
 */
private String dropLevelType;

private String dropLevelCauseCode;

private String dropLevelRemark;

private String scrapCauseCode;

private String scrapMaker;

private String scrapTime;

private String scrapRemark;

private String repairFlag;

/**
 * An identifier stored as a Double. A value read through fromMap passes through Double.valueOf, so
 * integers above 2^53 lose precision; for example, 9007199254740993 becomes 9007199254740992.0.
 */
private Double plateId;

private String canAssignFlag;

/**
 * The numbered thickness and length fields are separate members, not an array. fromMap reads each
 * by its own key and throws at the first missing one, so a map must supply all of them.
 */
private Double matThick1;

private Double matThick2;

private Double matThick3;

/**
 * The numbered lengths are Doubles read by fromMap in numeric order. If matLen3 is missing,
 * matLen1 and matLen2 have already been replaced while matLen3 onward keep their previous values.
 */
private Double matLen1;

private Double matLen2;

private Double matLen3;

private Double matLen4;

private Double matLen5;

/**
 * The minimum and maximum are set independently. Nothing keeps remainMinThick at or below
 * remainMaxThick.
 */
private Double remainMinThick;

private Double remainMaxThick;

private String remainWidthDiv;

private String betterSurfWardCode;

/**
 * A code stored as a String. It is copied by cast in fromMap, so a numeric value in the map under
 * this key throws ClassCastException rather than being converted.
 */
private String steelCode;

private String prodCodeHp;

/**
 * Sequence numbers are Doubles. A map value of the string "03" and one of the Integer 3 both
 * become 3.0, so leading zeros in the source are lost.
 */
private Double wholeBacklogSeq;

private String wholeBacklogCode;

private Double nextWholeBacklogSeq;

private String nextWholeBacklogCode;

/**
 * Another Double sequence field. The code/sequence pairs around it are read independently, with no
 * check that a sequence exists whenever its code does.
 */
private Double passBacklogSeqNo;

private String subBacklogCode;

private Double subBacklogSeq;

private String nextSubBacklogCode;

private Double nextSubBacklogSeq;

private String planNo;

private String slabNo;

private String ponoSlab;

private String orderRemainDiv;

/**
 * A weight held as a Double and parsed from the map value's text, so a BigDecimal 1.50E+3 becomes
 * "1.50E+3" and then 1500.0.
 */
private Double bfrHtSlabWt;

private String plateDtCode;

private String tapNo;

private String plateDiv;

private String pickPlateMark;

/**
 * A count stored as a Double. A value of 4 is kept as 4.0, and fractional input such as 4.5 is
 * stored without complaint.
 */
private Double totSmallPlateNum;

private String sampleHave;

private String patternCode;

private String pickPatternCode;

/**
 * The four sample sums are Doubles. fromMap reads them in the order head width, head length,
 * bottom length, bottom width, which is the order their declarations take.
 */
private Double headSampleSumWidth;

private Double headSampleSumLen;

private Double botSampleSumLen;

private Double botSampleSumWidth;

private String sampleLotNo;

private String surfaceDecideCode;

private String surfaceDecideTime;

private String surfaceDecideMaker;

/**
 * The judgement fields are independent Strings. Their code, result, abnormality text, time and
 * maker are each set alone, with no rule tying them together.
 */
private String pchJudgeCode;

private String pchJudgeResult;

private String pchJudgeAbn;

private String pchJudgeTime;

private String pchJudgeMaker;

private String complexDecideCode;

private String complexDecideTime;

private String complexDecideMaker;

/**
 * The old complex-decide fields are held alongside the current ones. Nothing here copies the
 * current values into them when the current code changes.
 */
private String oldComplexDecideCode;

private String oldComplexDecideTime;

private String oldComplexDecideMaker;

private String returnMatOrigin;

private String returnMatCauseCode;

private String returnMatTime;

private String returnMatMaker;

/**
 * The confirmation fields are Strings, including confmDate, which is text rather than a date
 * object.
 */
private String confmFlag;

private String confmPlanNo;

/**
 * A date kept as text. Its format is whatever the source map or caller provides; no conversion
 * happens in this class.
 */
private String confmDate;

private String confmMaker;

private String confmRejectCause;

private String appDecideFlag;

private String appDecideNo;

private String appDecideTime;

private String appDecideMaker;

private String appDecideCode;

/**
 * Transfer fields form another independent String group: flag, plan number, time and maker.
 */
private String transferFlag;

private String transferPlanNo;

private String transferTime;

private String transferMaker;

private String inStockTime;

private String pileIndex;

private String storeArea;

private String stockCode;

private String pileNo;

/**
 * The field, its accessors and its map key all use lowercase "layerno". A map that supplies
 * "layerNo" instead leaves this field null after fromMap, because key lookup uses the exact
 * string.
 */
private String layerno;

private String pileDiv;

private String heatTreatMbMatNo;

private String wtTime;

private String packNo;

private String bdFlag;

private String stencilEndFlag;

private String krintEndFlag;

private String widthKrintEndFlag;

private String thickNoticeCode;

private String lenNoticeCode;

private String widthNoticeCode;

private String sideNoticeCode;

private String finalCutSurfaceCode;

private String shpCode;

/**
 * Five numbered code fields followed by five numbered description fields. Code N and description N
 * are separate members with no pairing enforced.
 */
private String abnConCode1;

private String abnConCode2;

private String abnConCode3;

private String abnConCode4;

private String abnConCode5;

private String abnConDesc1;

private String abnConDesc2;

private String abnConDesc3;

private String abnConDesc4;

private String abnConDesc5;

private String furType;

private String rollDirectCode;

private String ctrlRollCode;

private String adModeCode;

/**
 * The rate and ratio are Doubles. Double.valueOf accepts text such as "NaN" or "Infinity", so such
 * values can be stored here from a map.
 */
private Double actPressRate;

private Double actBroadRatio;

private String actCutMode;

/**
 * The five Op cut positions and the five Dr positions below are ten separate Double fields.
 * fromMap needs a non-null value for each one to complete.
 */
private Double practCutPlaceOp1;

private Double practCutPlaceOp2;

private Double practCutPlaceOp3;

private Double practCutPlaceOp4;

private Double practCutPlaceOp5;

/**
 * The Dr positions are read after all five Op positions. A failure at practCutPlaceDr1 leaves the
 * Op values already set from the new map.
 */
private Double practCutPlaceDr1;

private Double practCutPlaceDr2;

private Double practCutPlaceDr3;

private Double practCutPlaceDr4;

private Double practCutPlaceDr5;

private String direcFlag;

private String withSideFlag;

private String lslabDevoMatNo;

/**
 * Each DevoMatNo String is followed by an ApportWt Double. The pair is not validated together, so
 * a weight can be present while the number is null.
 */
private Double lslabDevoApportWt;

private String sslabDevoMatNo;

private Double sslabDevoApportWt;

private String omatDevoMatNo;

private Double omatDevoApportWt;

/**
 * The unnumbered productCode is a separate field from the numbered ones that follow, and each is
 * read from its own key.
 */
private String productCode;

private String productCode1;

/**
 * Three numbered groups follow, each made of a code, a time and a Double weight. Only the weight
 * in each group makes fromMap throw when its key is absent.
 */
private String aiTime1;

private Double aiWt1;

private String productCode2;

private String aiTime2;

private Double aiWt2;

private String productCode3;

private String aiTime3;

private Double aiWt3;

/**
 * The map key and metadata column are "cDiv" with a lowercase c, while the accessors are getCDiv
 * and setCDiv. Code that derives names from the accessors must still use the exact key "cDiv" to
 * reach this field through the maps.
 */
private String cDiv;

private String alloyDiv;

private String stockCodeFr;

private String meltLotNo;

/**
 * Last field, and last in each of the three name lists. A field added here also needs a matching
 * column in initMetaData, a setter call in fromMap and a put in toMap.
 */
private String newTestNo;

/**
 * Registers one EiColumn per field with the inherited eiMetadata, in declaration order. Each
 * column is created with only a name; no type, length or description is set, so text and numeric
 * fields are registered alike. The single local variable gets a new EiColumn before each addMeta
 * call, so no column object is shared between entries.
 */
public void initMetaData() {
        // Column names are the field names exactly, case included. They must match the keys used
        // in fromMap and toMap so that the metadata and the maps refer to the same entries.
        EiColumn eiColumn = new EiColumn("recCreator");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("recCreateTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("recRevisor");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("recReviseTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("archiveFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("custMatNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("originMatNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matOriginCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("rawOrigin");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matTrackNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matStatus");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("stdSgCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("sgSign");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("sgStd");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("oldStdSgCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("oldSgStd");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("oldSgSign");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("stNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pono");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matShapeFlag");
        eiMetadata.addMeta(eiColumn);
        // Numeric fields are registered in the same way as text fields. Nothing in this method
        // marks this column, or any later Double column, as numeric.
        eiColumn = new EiColumn("matTargThick");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matTargWidth");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matTargLen");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matActThick");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matActWidth");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matActLen");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matActWt");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matTheoryWt");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("wtMode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("qty");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("prodTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("endProdTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("backlogEndFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("productFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("productPackFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("packTypeCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("productPackTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("packMatWt");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matGrossWt");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matMatchFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("holdFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("holdCauseCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("holdTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("holdShiftNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("holdMaker");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("holdRemark");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("relTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("relShiftNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("relMaker");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("relRemark");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("remainCauseCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("remainDecideTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("remainDecideMaker");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("remainDecideCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("remainRemark");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("dropLevelType");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("dropLevelCauseCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("dropLevelRemark");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("scrapCauseCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("scrapMaker");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("scrapTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("scrapRemark");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("repairFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("plateId");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("canAssignFlag");
        eiMetadata.addMeta(eiColumn);
        // The numbered thickness and length columns are each registered by their own full name,
        // matching the separate fields rather than an indexed group.
        eiColumn = new EiColumn("matThick1");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matThick2");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matThick3");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matLen1");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matLen2");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matLen3");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matLen4");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("matLen5");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("remainMinThick");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("remainMaxThick");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("remainWidthDiv");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("betterSurfWardCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("steelCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("prodCodeHp");
        eiMetadata.addMeta(eiColumn);
        // Sequence columns are listed next to their code columns in the same interleaved order
        // that fromMap and toMap use.
        eiColumn = new EiColumn("wholeBacklogSeq");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("wholeBacklogCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("nextWholeBacklogSeq");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("nextWholeBacklogCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("passBacklogSeqNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("subBacklogCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("subBacklogSeq");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("nextSubBacklogCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("nextSubBacklogSeq");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("planNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("slabNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("ponoSlab");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("orderRemainDiv");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("bfrHtSlabWt");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("plateDtCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("tapNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("plateDiv");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pickPlateMark");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("totSmallPlateNum");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("sampleHave");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("patternCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pickPatternCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("headSampleSumWidth");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("headSampleSumLen");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("botSampleSumLen");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("botSampleSumWidth");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("sampleLotNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("surfaceDecideCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("surfaceDecideTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("surfaceDecideMaker");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pchJudgeCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pchJudgeResult");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pchJudgeAbn");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pchJudgeTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pchJudgeMaker");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("complexDecideCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("complexDecideTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("complexDecideMaker");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("oldComplexDecideCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("oldComplexDecideTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("oldComplexDecideMaker");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("returnMatOrigin");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("returnMatCauseCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("returnMatTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("returnMatMaker");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("confmFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("confmPlanNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("confmDate");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("confmMaker");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("confmRejectCause");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("appDecideFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("appDecideNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("appDecideTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("appDecideMaker");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("appDecideCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("transferFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("transferPlanNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("transferTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("transferMaker");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("inStockTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pileIndex");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("storeArea");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("stockCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pileNo");
        eiMetadata.addMeta(eiColumn);
        // Registered as "layerno". Renaming it in only one of the three lists would split the
        // metadata from the map key.
        eiColumn = new EiColumn("layerno");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pileDiv");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("heatTreatMbMatNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("wtTime");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("packNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("bdFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("stencilEndFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("krintEndFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("widthKrintEndFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("thickNoticeCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("lenNoticeCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("widthNoticeCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("sideNoticeCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("finalCutSurfaceCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("shpCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("abnConCode1");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("abnConCode2");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("abnConCode3");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("abnConCode4");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("abnConCode5");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("abnConDesc1");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("abnConDesc2");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("abnConDesc3");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("abnConDesc4");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("abnConDesc5");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("furType");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("rollDirectCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("ctrlRollCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("adModeCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("actPressRate");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("actBroadRatio");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("actCutMode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("practCutPlaceOp1");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("practCutPlaceOp2");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("practCutPlaceOp3");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("practCutPlaceOp4");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("practCutPlaceOp5");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("practCutPlaceDr1");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("practCutPlaceDr2");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("practCutPlaceDr3");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("practCutPlaceDr4");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("practCutPlaceDr5");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("direcFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("withSideFlag");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("lslabDevoMatNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("lslabDevoApportWt");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("sslabDevoMatNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("sslabDevoApportWt");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("omatDevoMatNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("omatDevoApportWt");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("productCode");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("productCode1");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("aiTime1");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("aiWt1");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("productCode2");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("aiTime2");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("aiWt2");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("productCode3");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("aiTime3");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("aiWt3");
        eiMetadata.addMeta(eiColumn);
        // Registered as "cDiv", the same literal that fromMap reads and toMap writes.
        eiColumn = new EiColumn("cDiv");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("alloyDiv");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("stockCodeFr");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("meltLotNo");
        eiMetadata.addMeta(eiColumn);
        // Final column. Leaving a new field out of this method keeps it out of eiMetadata, even
        // though fromMap and toMap would still carry it.
        eiColumn = new EiColumn("newTestNo");
        eiMetadata.addMeta(eiColumn);    }

   /**
    * Calls initMetaData so that the column metadata exists before the object is used. A fresh
    * instance has every field null, so toMap on it returns every key mapped to null, while fromMap
    * still needs every numeric key present.
    */
   public Tmmhp02() { 
         initMetaData();
   }

   /**
    * Accessors are plain reads and writes of a field, with no validation or conversion. Each
    * setter stores the reference it receives, including null.
    */
   public String getRecCreator() {
       return this.recCreator;
   }

   /**
    * Accepts null. fromMap also calls this setter with null when the map lacks "recCreator".
    */
   public void setRecCreator(String recCreator) {
   		 this.recCreator = recCreator;
   }

   public String getRecCreateTime() {
       return this.recCreateTime;
   }

   public void setRecCreateTime(String recCreateTime) {
   		 this.recCreateTime = recCreateTime;
   }

   public String getRecRevisor() {
       return this.recRevisor;
   }

   public void setRecRevisor(String recRevisor) {
   		 this.recRevisor = recRevisor;
   }

   public String getRecReviseTime() {
       return this.recReviseTime;
   }

   public void setRecReviseTime(String recReviseTime) {
   		 this.recReviseTime = recReviseTime;
   }

   public String getArchiveFlag() {
       return this.archiveFlag;
   }

   public void setArchiveFlag(String archiveFlag) {
   		 this.archiveFlag = archiveFlag;
   }

   public String getMatNo() {
       return this.matNo;
   }

   public void setMatNo(String matNo) {
   		 this.matNo = matNo;
   }

   public String getCustMatNo() {
       return this.custMatNo;
   }

   public void setCustMatNo(String custMatNo) {
   		 this.custMatNo = custMatNo;
   }

   public String getOriginMatNo() {
       return this.originMatNo;
   }

   public void setOriginMatNo(String originMatNo) {
   		 this.originMatNo = originMatNo;
   }

   public String getMatOriginCode() {
       return this.matOriginCode;
   }

   public void setMatOriginCode(String matOriginCode) {
   		 this.matOriginCode = matOriginCode;
   }

   public String getRawOrigin() {
       return this.rawOrigin;
   }

   public void setRawOrigin(String rawOrigin) {
   		 this.rawOrigin = rawOrigin;
   }

   public String getMatTrackNo() {
       return this.matTrackNo;
   }

   public void setMatTrackNo(String matTrackNo) {
   		 this.matTrackNo = matTrackNo;
   }

   public String getMatStatus() {
       return this.matStatus;
   }

   public void setMatStatus(String matStatus) {
   		 this.matStatus = matStatus;
   }

   public String getStdSgCode() {
       return this.stdSgCode;
   }

   public void setStdSgCode(String stdSgCode) {
   		 this.stdSgCode = stdSgCode;
   }

   public String getSgSign() {
       return this.sgSign;
   }

   public void setSgSign(String sgSign) {
   		 this.sgSign = sgSign;
   }

   public String getSgStd() {
       return this.sgStd;
   }

   public void setSgStd(String sgStd) {
   		 this.sgStd = sgStd;
   }

   public String getOldStdSgCode() {
       return this.oldStdSgCode;
   }

   public void setOldStdSgCode(String oldStdSgCode) {
   		 this.oldStdSgCode = oldStdSgCode;
   }

   public String getOldSgStd() {
       return this.oldSgStd;
   }

   public void setOldSgStd(String oldSgStd) {
   		 this.oldSgStd = oldSgStd;
   }

   public String getOldSgSign() {
       return this.oldSgSign;
   }

   public void setOldSgSign(String oldSgSign) {
   		 this.oldSgSign = oldSgSign;
   }

   public String getStNo() {
       return this.stNo;
   }

   public void setStNo(String stNo) {
   		 this.stNo = stNo;
   }

   public String getPono() {
       return this.pono;
   }

   public void setPono(String pono) {
   		 this.pono = pono;
   }

   public String getMatShapeFlag() {
       return this.matShapeFlag;
   }

   public void setMatShapeFlag(String matShapeFlag) {
   		 this.matShapeFlag = matShapeFlag;
   }

   /**
    * Returns the boxed Double, which is null until set. Unboxing it into a primitive double on a
    * fresh instance throws NullPointerException.
    */
   public Double getMatTargThick() {
       return this.matTargThick;
   }

   /**
    * Accepts null, and toMap then emits that null. fromMap, by contrast, never passes null here,
    * because it calls toString on the map value first.
    */
   public void setMatTargThick(Double matTargThick) {
   		 this.matTargThick = matTargThick;
   }

   public Double getMatTargWidth() {
       return this.matTargWidth;
   }

   public void setMatTargWidth(Double matTargWidth) {
   		 this.matTargWidth = matTargWidth;
   }

   public Double getMatTargLen() {
       return this.matTargLen;
   }

   public void setMatTargLen(Double matTargLen) {
   		 this.matTargLen = matTargLen;
   }

   public Double getMatActThick() {
       return this.matActThick;
   }

   public void setMatActThick(Double matActThick) {
   		 this.matActThick = matActThick;
   }

   public Double getMatActWidth() {
       return this.matActWidth;
   }

   public void setMatActWidth(Double matActWidth) {
   		 this.matActWidth = matActWidth;
   }

   public Double getMatActLen() {
       return this.matActLen;
   }

   public void setMatActLen(Double matActLen) {
   		 this.matActLen = matActLen;
   }

   public Double getMatActWt() {
       return this.matActWt;
   }

   public void setMatActWt(Double matActWt) {
   		 this.matActWt = matActWt;
   }

   public Double getMatTheoryWt() {
       return this.matTheoryWt;
   }

   public void setMatTheoryWt(Double matTheoryWt) {
   		 this.matTheoryWt = matTheoryWt;
   }

   public String getWtMode() {
       return this.wtMode;
   }

   public void setWtMode(String wtMode) {
   		 this.wtMode = wtMode;
   }

   /**
    * Returns the Double exactly as stored. A value read from an Integer 5 comes back as 5.0, not
    * as an integer type.
    */
   public Double getQty() {
       return this.qty;
   }

   public void setQty(Double qty) {
   		 this.qty = qty;
   }

   public String getProdTime() {
       return this.prodTime;
   }

   public void setProdTime(String prodTime) {
   		 this.prodTime = prodTime;
   }

   public String getEndProdTime() {
       return this.endProdTime;
   }

   public void setEndProdTime(String endProdTime) {
   		 this.endProdTime = endProdTime;
   }

   public String getBacklogEndFlag() {
       return this.backlogEndFlag;
   }

   public void setBacklogEndFlag(String backlogEndFlag) {
   		 this.backlogEndFlag = backlogEndFlag;
   }

   public String getProductFlag() {
       return this.productFlag;
   }

   public void setProductFlag(String productFlag) {
   		 this.productFlag = productFlag;
   }

   public String getProductPackFlag() {
       return this.productPackFlag;
   }

   public void setProductPackFlag(String productPackFlag) {
   		 this.productPackFlag = productPackFlag;
   }

   public String getPackTypeCode() {
       return this.packTypeCode;
   }

   public void setPackTypeCode(String packTypeCode) {
   		 this.packTypeCode = packTypeCode;
   }

   public String getProductPackTime() {
       return this.productPackTime;
   }

   public void setProductPackTime(String productPackTime) {
   		 this.productPackTime = productPackTime;
   }

   public Double getPackMatWt() {
       return this.packMatWt;
   }

   public void setPackMatWt(Double packMatWt) {
   		 this.packMatWt = packMatWt;
   }

   public Double getMatGrossWt() {
       return this.matGrossWt;
   }

   public void setMatGrossWt(Double matGrossWt) {
   		 this.matGrossWt = matGrossWt;
   }

   public String getMatMatchFlag() {
       return this.matMatchFlag;
   }

   public void setMatMatchFlag(String matMatchFlag) {
   		 this.matMatchFlag = matMatchFlag;
   }

   public String getHoldFlag() {
       return this.holdFlag;
   }

   /**
    * Only stores the flag. It does not touch holdTime, holdCauseCode or any release field.
    */
   public void setHoldFlag(String holdFlag) {
   		 this.holdFlag = holdFlag;
   }

   public String getHoldCauseCode() {
       return this.holdCauseCode;
   }

   public void setHoldCauseCode(String holdCauseCode) {
   		 this.holdCauseCode = holdCauseCode;
   }

   public String getHoldTime() {
       return this.holdTime;
   }

   public void setHoldTime(String holdTime) {
   		 this.holdTime = holdTime;
   }

   public String getHoldShiftNo() {
       return this.holdShiftNo;
   }

   public void setHoldShiftNo(String holdShiftNo) {
   		 this.holdShiftNo = holdShiftNo;
   }

   public String getHoldMaker() {
       return this.holdMaker;
   }

   public void setHoldMaker(String holdMaker) {
   		 this.holdMaker = holdMaker;
   }

   public String getHoldRemark() {
       return this.holdRemark;
   }

   public void setHoldRemark(String holdRemark) {
   		 this.holdRemark = holdRemark;
   }

   public String getRelTime() {
       return this.relTime;
   }

   public void setRelTime(String relTime) {
   		 this.relTime = relTime;
   }

   public String getRelShiftNo() {
       return this.relShiftNo;
   }

   public void setRelShiftNo(String relShiftNo) {
   		 this.relShiftNo = relShiftNo;
   }

   public String getRelMaker() {
       return this.relMaker;
   }

   public void setRelMaker(String relMaker) {
   		 this.relMaker = relMaker;
   }

   public String getRelRemark() {
       return this.relRemark;
   }

   public void setRelRemark(String relRemark) {
   		 this.relRemark = relRemark;
   }

   public String getRemainCauseCode() {
       return this.remainCauseCode;
   }

   public void setRemainCauseCode(String remainCauseCode) {
   		 this.remainCauseCode = remainCauseCode;
   }

   public String getRemainDecideTime() {
       return this.remainDecideTime;
   }

   public void setRemainDecideTime(String remainDecideTime) {
   		 this.remainDecideTime = remainDecideTime;
   }

   public String getRemainDecideMaker() {
       return this.remainDecideMaker;
   }

   public void setRemainDecideMaker(String remainDecideMaker) {
   		 this.remainDecideMaker = remainDecideMaker;
   }

   public String getRemainDecideCode() {
       return this.remainDecideCode;
   }

   public void setRemainDecideCode(String remainDecideCode) {
   		 this.remainDecideCode = remainDecideCode;
   }

   public String getRemainRemark() {
       return this.remainRemark;
   }

   public void setRemainRemark(String remainRemark) {
   		 this.remainRemark = remainRemark;
   }

   public String getDropLevelType() {
       return this.dropLevelType;
   }

   public void setDropLevelType(String dropLevelType) {
   		 this.dropLevelType = dropLevelType;
   }

   public String getDropLevelCauseCode() {
       return this.dropLevelCauseCode;
   }

   public void setDropLevelCauseCode(String dropLevelCauseCode) {
   		 this.dropLevelCauseCode = dropLevelCauseCode;
   }

   public String getDropLevelRemark() {
       return this.dropLevelRemark;
   }

   public void setDropLevelRemark(String dropLevelRemark) {
   		 this.dropLevelRemark = dropLevelRemark;
   }

   public String getScrapCauseCode() {
       return this.scrapCauseCode;
   }

   public void setScrapCauseCode(String scrapCauseCode) {
   		 this.scrapCauseCode = scrapCauseCode;
   }

   public String getScrapMaker() {
       return this.scrapMaker;
   }

   public void setScrapMaker(String scrapMaker) {
   		 this.scrapMaker = scrapMaker;
   }

   public String getScrapTime() {
       return this.scrapTime;
   }

   public void setScrapTime(String scrapTime) {
   		 this.scrapTime = scrapTime;
   }

   public String getScrapRemark() {
       return this.scrapRemark;
   }

   public void setScrapRemark(String scrapRemark) {
   		 this.scrapRemark = scrapRemark;
   }

   public String getRepairFlag() {
       return this.repairFlag;
   }

   public void setRepairFlag(String repairFlag) {
   		 this.repairFlag = repairFlag;
   }

   /**
    * Returns the identifier as a Double. Callers who need an integral identifier must convert it
    * themselves, and values beyond 2^53 have already lost precision.
    */
   public Double getPlateId() {
       return this.plateId;
   }

   public void setPlateId(Double plateId) {
   		 this.plateId = plateId;
   }

   public String getCanAssignFlag() {
       return this.canAssignFlag;
   }

   public void setCanAssignFlag(String canAssignFlag) {
   		 this.canAssignFlag = canAssignFlag;
   }

   public Double getMatThick1() {
       return this.matThick1;
   }

   /**
    * Sets one numbered thickness only. The other numbered thickness fields are independent and
    * unchanged.
    */
   public void setMatThick1(Double matThick1) {
   		 this.matThick1 = matThick1;
   }

   public Double getMatThick2() {
       return this.matThick2;
   }

   public void setMatThick2(Double matThick2) {
   		 this.matThick2 = matThick2;
   }

   public Double getMatThick3() {
       return this.matThick3;
   }

   public void setMatThick3(Double matThick3) {
   		 this.matThick3 = matThick3;
   }

   public Double getMatLen1() {
       return this.matLen1;
   }

   public void setMatLen1(Double matLen1) {
   		 this.matLen1 = matLen1;
   }

   public Double getMatLen2() {
       return this.matLen2;
   }

   public void setMatLen2(Double matLen2) {
   		 this.matLen2 = matLen2;
   }

   public Double getMatLen3() {
       return this.matLen3;
   }

   public void setMatLen3(Double matLen3) {
   		 this.matLen3 = matLen3;
   }

   public Double getMatLen4() {
       return this.matLen4;
   }

   public void setMatLen4(Double matLen4) {
   		 this.matLen4 = matLen4;
   }

   public Double getMatLen5() {
       return this.matLen5;
   }

   public void setMatLen5(Double matLen5) {
   		 this.matLen5 = matLen5;
   }

   public Double getRemainMinThick() {
       return this.remainMinThick;
   }

   /**
    * Stores the minimum without comparing it to remainMaxThick. The setter below likewise does not
    * check against this value.
    */
   public void setRemainMinThick(Double remainMinThick) {
   		 this.remainMinThick = remainMinThick;
   }

   public Double getRemainMaxThick() {
       return this.remainMaxThick;
   }

   public void setRemainMaxThick(Double remainMaxThick) {
   		 this.remainMaxThick = remainMaxThick;
   }

   public String getRemainWidthDiv() {
       return this.remainWidthDiv;
   }

   public void setRemainWidthDiv(String remainWidthDiv) {
   		 this.remainWidthDiv = remainWidthDiv;
   }

   public String getBetterSurfWardCode() {
       return this.betterSurfWardCode;
   }

   public void setBetterSurfWardCode(String betterSurfWardCode) {
   		 this.betterSurfWardCode = betterSurfWardCode;
   }

   public String getSteelCode() {
       return this.steelCode;
   }

   public void setSteelCode(String steelCode) {
   		 this.steelCode = steelCode;
   }

   public String getProdCodeHp() {
       return this.prodCodeHp;
   }

   public void setProdCodeHp(String prodCodeHp) {
   		 this.prodCodeHp = prodCodeHp;
   }

   /**
    * A sequence read through fromMap is always a whole-number-valued Double only if the source
    * text was an integer; a source value of "2.5" is returned as 2.5.
    */
   public Double getWholeBacklogSeq() {
       return this.wholeBacklogSeq;
   }

   public void setWholeBacklogSeq(Double wholeBacklogSeq) {
   		 this.wholeBacklogSeq = wholeBacklogSeq;
   }

   public String getWholeBacklogCode() {
       return this.wholeBacklogCode;
   }

   public void setWholeBacklogCode(String wholeBacklogCode) {
   		 this.wholeBacklogCode = wholeBacklogCode;
   }

   public Double getNextWholeBacklogSeq() {
       return this.nextWholeBacklogSeq;
   }

   public void setNextWholeBacklogSeq(Double nextWholeBacklogSeq) {
   		 this.nextWholeBacklogSeq = nextWholeBacklogSeq;
   }

   public String getNextWholeBacklogCode() {
       return this.nextWholeBacklogCode;
   }

   public void setNextWholeBacklogCode(String nextWholeBacklogCode) {
   		 this.nextWholeBacklogCode = nextWholeBacklogCode;
   }

   public Double getPassBacklogSeqNo() {
       return this.passBacklogSeqNo;
   }

   public void setPassBacklogSeqNo(Double passBacklogSeqNo) {
   		 this.passBacklogSeqNo = passBacklogSeqNo;
   }

   public String getSubBacklogCode() {
       return this.subBacklogCode;
   }

   public void setSubBacklogCode(String subBacklogCode) {
   		 this.subBacklogCode = subBacklogCode;
   }

   public Double getSubBacklogSeq() {
       return this.subBacklogSeq;
   }

   public void setSubBacklogSeq(Double subBacklogSeq) {
   		 this.subBacklogSeq = subBacklogSeq;
   }

   public String getNextSubBacklogCode() {
       return this.nextSubBacklogCode;
   }

   public void setNextSubBacklogCode(String nextSubBacklogCode) {
   		 this.nextSubBacklogCode = nextSubBacklogCode;
   }

   public Double getNextSubBacklogSeq() {
       return this.nextSubBacklogSeq;
   }

   public void setNextSubBacklogSeq(Double nextSubBacklogSeq) {
   		 this.nextSubBacklogSeq = nextSubBacklogSeq;
   }

   public String getPlanNo() {
       return this.planNo;
   }

   public void setPlanNo(String planNo) {
   		 this.planNo = planNo;
   }

   public String getSlabNo() {
       return this.slabNo;
   }

   public void setSlabNo(String slabNo) {
   		 this.slabNo = slabNo;
   }

   public String getPonoSlab() {
       return this.ponoSlab;
   }

   public void setPonoSlab(String ponoSlab) {
   		 this.ponoSlab = ponoSlab;
   }

   public String getOrderRemainDiv() {
       return this.orderRemainDiv;
   }

   public void setOrderRemainDiv(String orderRemainDiv) {
   		 this.orderRemainDiv = orderRemainDiv;
   }

   public Double getBfrHtSlabWt() {
       return this.bfrHtSlabWt;
   }

   public void setBfrHtSlabWt(Double bfrHtSlabWt) {
   		 this.bfrHtSlabWt = bfrHtSlabWt;
   }

   public String getPlateDtCode() {
       return this.plateDtCode;
   }

   public void setPlateDtCode(String plateDtCode) {
   		 this.plateDtCode = plateDtCode;
   }

   public String getTapNo() {
       return this.tapNo;
   }

   public void setTapNo(String tapNo) {
   		 this.tapNo = tapNo;
   }

   public String getPlateDiv() {
       return this.plateDiv;
   }

   public void setPlateDiv(String plateDiv) {
   		 this.plateDiv = plateDiv;
   }

   public String getPickPlateMark() {
       return this.pickPlateMark;
   }

   public void setPickPlateMark(String pickPlateMark) {
   		 this.pickPlateMark = pickPlateMark;
   }

   /**
    * Returns the stored count as a Double, null on a fresh instance and non-null after a
    * successful fromMap.
    */
   public Double getTotSmallPlateNum() {
       return this.totSmallPlateNum;
   }

   public void setTotSmallPlateNum(Double totSmallPlateNum) {
   		 this.totSmallPlateNum = totSmallPlateNum;
   }

   public String getSampleHave() {
       return this.sampleHave;
   }

   public void setSampleHave(String sampleHave) {
   		 this.sampleHave = sampleHave;
   }

   public String getPatternCode() {
       return this.patternCode;
   }

   public void setPatternCode(String patternCode) {
   		 this.patternCode = patternCode;
   }

   public String getPickPatternCode() {
       return this.pickPatternCode;
   }

   public void setPickPatternCode(String pickPatternCode) {
   		 this.pickPatternCode = pickPatternCode;
   }

   public Double getHeadSampleSumWidth() {
       return this.headSampleSumWidth;
   }

   public void setHeadSampleSumWidth(Double headSampleSumWidth) {
   		 this.headSampleSumWidth = headSampleSumWidth;
   }

   public Double getHeadSampleSumLen() {
       return this.headSampleSumLen;
   }

   public void setHeadSampleSumLen(Double headSampleSumLen) {
   		 this.headSampleSumLen = headSampleSumLen;
   }

   public Double getBotSampleSumLen() {
       return this.botSampleSumLen;
   }

   public void setBotSampleSumLen(Double botSampleSumLen) {
   		 this.botSampleSumLen = botSampleSumLen;
   }

   public Double getBotSampleSumWidth() {
       return this.botSampleSumWidth;
   }

   public void setBotSampleSumWidth(Double botSampleSumWidth) {
   		 this.botSampleSumWidth = botSampleSumWidth;
   }

   public String getSampleLotNo() {
       return this.sampleLotNo;
   }

   public void setSampleLotNo(String sampleLotNo) {
   		 this.sampleLotNo = sampleLotNo;
   }

   public String getSurfaceDecideCode() {
       return this.surfaceDecideCode;
   }

   public void setSurfaceDecideCode(String surfaceDecideCode) {
   		 this.surfaceDecideCode = surfaceDecideCode;
   }

   public String getSurfaceDecideTime() {
       return this.surfaceDecideTime;
   }

   public void setSurfaceDecideTime(String surfaceDecideTime) {
   		 this.surfaceDecideTime = surfaceDecideTime;
   }

   public String getSurfaceDecideMaker() {
       return this.surfaceDecideMaker;
   }

   public void setSurfaceDecideMaker(String surfaceDecideMaker) {
   		 this.surfaceDecideMaker = surfaceDecideMaker;
   }

   public String getPchJudgeCode() {
       return this.pchJudgeCode;
   }

   public void setPchJudgeCode(String pchJudgeCode) {
   		 this.pchJudgeCode = pchJudgeCode;
   }

   public String getPchJudgeResult() {
       return this.pchJudgeResult;
   }

   public void setPchJudgeResult(String pchJudgeResult) {
   		 this.pchJudgeResult = pchJudgeResult;
   }

   public String getPchJudgeAbn() {
       return this.pchJudgeAbn;
   }

   public void setPchJudgeAbn(String pchJudgeAbn) {
   		 this.pchJudgeAbn = pchJudgeAbn;
   }

   public String getPchJudgeTime() {
       return this.pchJudgeTime;
   }

   public void setPchJudgeTime(String pchJudgeTime) {
   		 this.pchJudgeTime = pchJudgeTime;
   }

   public String getPchJudgeMaker() {
       return this.pchJudgeMaker;
   }

   public void setPchJudgeMaker(String pchJudgeMaker) {
   		 this.pchJudgeMaker = pchJudgeMaker;
   }

   public String getComplexDecideCode() {
       return this.complexDecideCode;
   }

   public void setComplexDecideCode(String complexDecideCode) {
   		 this.complexDecideCode = complexDecideCode;
   }

   public String getComplexDecideTime() {
       return this.complexDecideTime;
   }

   public void setComplexDecideTime(String complexDecideTime) {
   		 this.complexDecideTime = complexDecideTime;
   }

   public String getComplexDecideMaker() {
       return this.complexDecideMaker;
   }

   public void setComplexDecideMaker(String complexDecideMaker) {
   		 this.complexDecideMaker = complexDecideMaker;
   }

   public String getOldComplexDecideCode() {
       return this.oldComplexDecideCode;
   }

   public void setOldComplexDecideCode(String oldComplexDecideCode) {
   		 this.oldComplexDecideCode = oldComplexDecideCode;
   }

   public String getOldComplexDecideTime() {
       return this.oldComplexDecideTime;
   }

   public void setOldComplexDecideTime(String oldComplexDecideTime) {
   		 this.oldComplexDecideTime = oldComplexDecideTime;
   }

   public String getOldComplexDecideMaker() {
       return this.oldComplexDecideMaker;
   }

   public void setOldComplexDecideMaker(String oldComplexDecideMaker) {
   		 this.oldComplexDecideMaker = oldComplexDecideMaker;
   }

   public String getReturnMatOrigin() {
       return this.returnMatOrigin;
   }

   public void setReturnMatOrigin(String returnMatOrigin) {
   		 this.returnMatOrigin = returnMatOrigin;
   }

   public String getReturnMatCauseCode() {
       return this.returnMatCauseCode;
   }

   public void setReturnMatCauseCode(String returnMatCauseCode) {
   		 this.returnMatCauseCode = returnMatCauseCode;
   }

   public String getReturnMatTime() {
       return this.returnMatTime;
   }

   public void setReturnMatTime(String returnMatTime) {
   		 this.returnMatTime = returnMatTime;
   }

   public String getReturnMatMaker() {
       return this.returnMatMaker;
   }

   public void setReturnMatMaker(String returnMatMaker) {
   		 this.returnMatMaker = returnMatMaker;
   }

   public String getConfmFlag() {
       return this.confmFlag;
   }

   public void setConfmFlag(String confmFlag) {
   		 this.confmFlag = confmFlag;
   }

   public String getConfmPlanNo() {
       return this.confmPlanNo;
   }

   public void setConfmPlanNo(String confmPlanNo) {
   		 this.confmPlanNo = confmPlanNo;
   }

   public String getConfmDate() {
       return this.confmDate;
   }

   public void setConfmDate(String confmDate) {
   		 this.confmDate = confmDate;
   }

   public String getConfmMaker() {
       return this.confmMaker;
   }

   public void setConfmMaker(String confmMaker) {
   		 this.confmMaker = confmMaker;
   }

   public String getConfmRejectCause() {
       return this.confmRejectCause;
   }

   public void setConfmRejectCause(String confmRejectCause) {
   		 this.confmRejectCause = confmRejectCause;
   }

   public String getAppDecideFlag() {
       return this.appDecideFlag;
   }

   public void setAppDecideFlag(String appDecideFlag) {
   		 this.appDecideFlag = appDecideFlag;
   }

   public String getAppDecideNo() {
       return this.appDecideNo;
   }

   public void setAppDecideNo(String appDecideNo) {
   		 this.appDecideNo = appDecideNo;
   }

   public String getAppDecideTime() {
       return this.appDecideTime;
   }

   public void setAppDecideTime(String appDecideTime) {
   		 this.appDecideTime = appDecideTime;
   }

   public String getAppDecideMaker() {
       return this.appDecideMaker;
   }

   public void setAppDecideMaker(String appDecideMaker) {
   		 this.appDecideMaker = appDecideMaker;
   }

   public String getAppDecideCode() {
       return this.appDecideCode;
   }

   public void setAppDecideCode(String appDecideCode) {
   		 this.appDecideCode = appDecideCode;
   }

   public String getTransferFlag() {
       return this.transferFlag;
   }

   public void setTransferFlag(String transferFlag) {
   		 this.transferFlag = transferFlag;
   }

   public String getTransferPlanNo() {
       return this.transferPlanNo;
   }

   public void setTransferPlanNo(String transferPlanNo) {
   		 this.transferPlanNo = transferPlanNo;
   }

   public String getTransferTime() {
       return this.transferTime;
   }

   public void setTransferTime(String transferTime) {
   		 this.transferTime = transferTime;
   }

   public String getTransferMaker() {
       return this.transferMaker;
   }

   public void setTransferMaker(String transferMaker) {
   		 this.transferMaker = transferMaker;
   }

   public String getInStockTime() {
       return this.inStockTime;
   }

   public void setInStockTime(String inStockTime) {
   		 this.inStockTime = inStockTime;
   }

   public String getPileIndex() {
       return this.pileIndex;
   }

   public void setPileIndex(String pileIndex) {
   		 this.pileIndex = pileIndex;
   }

   public String getStoreArea() {
       return this.storeArea;
   }

   public void setStoreArea(String storeArea) {
   		 this.storeArea = storeArea;
   }

   public String getStockCode() {
       return this.stockCode;
   }

   public void setStockCode(String stockCode) {
   		 this.stockCode = stockCode;
   }

   public String getPileNo() {
       return this.pileNo;
   }

   public void setPileNo(String pileNo) {
   		 this.pileNo = pileNo;
   }

   /**
    * The getter and setter names keep the lowercase n of the field, getLayerno and setLayerno,
    * matching the literal key.
    */
   public String getLayerno() {
       return this.layerno;
   }

   public void setLayerno(String layerno) {
   		 this.layerno = layerno;
   }

   public String getPileDiv() {
       return this.pileDiv;
   }

   public void setPileDiv(String pileDiv) {
   		 this.pileDiv = pileDiv;
   }

   public String getHeatTreatMbMatNo() {
       return this.heatTreatMbMatNo;
   }

   public void setHeatTreatMbMatNo(String heatTreatMbMatNo) {
   		 this.heatTreatMbMatNo = heatTreatMbMatNo;
   }

   public String getWtTime() {
       return this.wtTime;
   }

   public void setWtTime(String wtTime) {
   		 this.wtTime = wtTime;
   }

   public String getPackNo() {
       return this.packNo;
   }

   public void setPackNo(String packNo) {
   		 this.packNo = packNo;
   }

   public String getBdFlag() {
       return this.bdFlag;
   }

   public void setBdFlag(String bdFlag) {
   		 this.bdFlag = bdFlag;
   }

   public String getStencilEndFlag() {
       return this.stencilEndFlag;
   }

   public void setStencilEndFlag(String stencilEndFlag) {
   		 this.stencilEndFlag = stencilEndFlag;
   }

   public String getKrintEndFlag() {
       return this.krintEndFlag;
   }

   public void setKrintEndFlag(String krintEndFlag) {
   		 this.krintEndFlag = krintEndFlag;
   }

   public String getWidthKrintEndFlag() {
       return this.widthKrintEndFlag;
   }

   public void setWidthKrintEndFlag(String widthKrintEndFlag) {
   		 this.widthKrintEndFlag = widthKrintEndFlag;
   }

   public String getThickNoticeCode() {
       return this.thickNoticeCode;
   }

   public void setThickNoticeCode(String thickNoticeCode) {
   		 this.thickNoticeCode = thickNoticeCode;
   }

   public String getLenNoticeCode() {
       return this.lenNoticeCode;
   }

   public void setLenNoticeCode(String lenNoticeCode) {
   		 this.lenNoticeCode = lenNoticeCode;
   }

   public String getWidthNoticeCode() {
       return this.widthNoticeCode;
   }

   public void setWidthNoticeCode(String widthNoticeCode) {
   		 this.widthNoticeCode = widthNoticeCode;
   }

   public String getSideNoticeCode() {
       return this.sideNoticeCode;
   }

   public void setSideNoticeCode(String sideNoticeCode) {
   		 this.sideNoticeCode = sideNoticeCode;
   }

   public String getFinalCutSurfaceCode() {
       return this.finalCutSurfaceCode;
   }

   public void setFinalCutSurfaceCode(String finalCutSurfaceCode) {
   		 this.finalCutSurfaceCode = finalCutSurfaceCode;
   }

   public String getShpCode() {
       return this.shpCode;
   }

   public void setShpCode(String shpCode) {
   		 this.shpCode = shpCode;
   }

   public String getAbnConCode1() {
       return this.abnConCode1;
   }

   public void setAbnConCode1(String abnConCode1) {
   		 this.abnConCode1 = abnConCode1;
   }

   public String getAbnConCode2() {
       return this.abnConCode2;
   }

   public void setAbnConCode2(String abnConCode2) {
   		 this.abnConCode2 = abnConCode2;
   }

   public String getAbnConCode3() {
       return this.abnConCode3;
   }

   public void setAbnConCode3(String abnConCode3) {
   		 this.abnConCode3 = abnConCode3;
   }

   public String getAbnConCode4() {
       return this.abnConCode4;
   }

   public void setAbnConCode4(String abnConCode4) {
   		 this.abnConCode4 = abnConCode4;
   }

   public String getAbnConCode5() {
       return this.abnConCode5;
   }

   public void setAbnConCode5(String abnConCode5) {
   		 this.abnConCode5 = abnConCode5;
   }

   public String getAbnConDesc1() {
       return this.abnConDesc1;
   }

   public void setAbnConDesc1(String abnConDesc1) {
   		 this.abnConDesc1 = abnConDesc1;
   }

   public String getAbnConDesc2() {
       return this.abnConDesc2;
   }

   public void setAbnConDesc2(String abnConDesc2) {
   		 this.abnConDesc2 = abnConDesc2;
   }

   public String getAbnConDesc3() {
       return this.abnConDesc3;
   }

   public void setAbnConDesc3(String abnConDesc3) {
   		 this.abnConDesc3 = abnConDesc3;
   }

   public String getAbnConDesc4() {
       return this.abnConDesc4;
   }

   public void setAbnConDesc4(String abnConDesc4) {
   		 this.abnConDesc4 = abnConDesc4;
   }

   public String getAbnConDesc5() {
       return this.abnConDesc5;
   }

   public void setAbnConDesc5(String abnConDesc5) {
   		 this.abnConDesc5 = abnConDesc5;
   }

   public String getFurType() {
       return this.furType;
   }

   public void setFurType(String furType) {
   		 this.furType = furType;
   }

   public String getRollDirectCode() {
       return this.rollDirectCode;
   }

   public void setRollDirectCode(String rollDirectCode) {
   		 this.rollDirectCode = rollDirectCode;
   }

   public String getCtrlRollCode() {
       return this.ctrlRollCode;
   }

   public void setCtrlRollCode(String ctrlRollCode) {
   		 this.ctrlRollCode = ctrlRollCode;
   }

   public String getAdModeCode() {
       return this.adModeCode;
   }

   public void setAdModeCode(String adModeCode) {
   		 this.adModeCode = adModeCode;
   }

   public Double getActPressRate() {
       return this.actPressRate;
   }

   /**
    * Stores the rate as given. NaN and infinities are not rejected here or in fromMap.
    */
   public void setActPressRate(Double actPressRate) {
   		 this.actPressRate = actPressRate;
   }

   public Double getActBroadRatio() {
       return this.actBroadRatio;
   }

   public void setActBroadRatio(Double actBroadRatio) {
   		 this.actBroadRatio = actBroadRatio;
   }

   public String getActCutMode() {
       return this.actCutMode;
   }

   public void setActCutMode(String actCutMode) {
   		 this.actCutMode = actCutMode;
   }

   public Double getPractCutPlaceOp1() {
       return this.practCutPlaceOp1;
   }

   /**
    * The ten cut-position setters are independent. Setting one never shifts or clears the others.
    */
   public void setPractCutPlaceOp1(Double practCutPlaceOp1) {
   		 this.practCutPlaceOp1 = practCutPlaceOp1;
   }

   public Double getPractCutPlaceOp2() {
       return this.practCutPlaceOp2;
   }

   public void setPractCutPlaceOp2(Double practCutPlaceOp2) {
   		 this.practCutPlaceOp2 = practCutPlaceOp2;
   }

   public Double getPractCutPlaceOp3() {
       return this.practCutPlaceOp3;
   }

   public void setPractCutPlaceOp3(Double practCutPlaceOp3) {
   		 this.practCutPlaceOp3 = practCutPlaceOp3;
   }

   public Double getPractCutPlaceOp4() {
       return this.practCutPlaceOp4;
   }

   public void setPractCutPlaceOp4(Double practCutPlaceOp4) {
   		 this.practCutPlaceOp4 = practCutPlaceOp4;
   }

   public Double getPractCutPlaceOp5() {
       return this.practCutPlaceOp5;
   }

   public void setPractCutPlaceOp5(Double practCutPlaceOp5) {
   		 this.practCutPlaceOp5 = practCutPlaceOp5;
   }

   public Double getPractCutPlaceDr1() {
       return this.practCutPlaceDr1;
   }

   public void setPractCutPlaceDr1(Double practCutPlaceDr1) {
   		 this.practCutPlaceDr1 = practCutPlaceDr1;
   }

   public Double getPractCutPlaceDr2() {
       return this.practCutPlaceDr2;
   }

   public void setPractCutPlaceDr2(Double practCutPlaceDr2) {
   		 this.practCutPlaceDr2 = practCutPlaceDr2;
   }

   public Double getPractCutPlaceDr3() {
       return this.practCutPlaceDr3;
   }

   public void setPractCutPlaceDr3(Double practCutPlaceDr3) {
   		 this.practCutPlaceDr3 = practCutPlaceDr3;
   }

   public Double getPractCutPlaceDr4() {
       return this.practCutPlaceDr4;
   }

   public void setPractCutPlaceDr4(Double practCutPlaceDr4) {
   		 this.practCutPlaceDr4 = practCutPlaceDr4;
   }

   public Double getPractCutPlaceDr5() {
       return this.practCutPlaceDr5;
   }

   public void setPractCutPlaceDr5(Double practCutPlaceDr5) {
   		 this.practCutPlaceDr5 = practCutPlaceDr5;
   }

   public String getDirecFlag() {
       return this.direcFlag;
   }

   public void setDirecFlag(String direcFlag) {
   		 this.direcFlag = direcFlag;
   }

   public String getWithSideFlag() {
       return this.withSideFlag;
   }

   public void setWithSideFlag(String withSideFlag) {
   		 this.withSideFlag = withSideFlag;
   }

   public String getLslabDevoMatNo() {
       return this.lslabDevoMatNo;
   }

   public void setLslabDevoMatNo(String lslabDevoMatNo) {
   		 this.lslabDevoMatNo = lslabDevoMatNo;
   }

   public Double getLslabDevoApportWt() {
       return this.lslabDevoApportWt;
   }

   public void setLslabDevoApportWt(Double lslabDevoApportWt) {
   		 this.lslabDevoApportWt = lslabDevoApportWt;
   }

   public String getSslabDevoMatNo() {
       return this.sslabDevoMatNo;
   }

   public void setSslabDevoMatNo(String sslabDevoMatNo) {
   		 this.sslabDevoMatNo = sslabDevoMatNo;
   }

   public Double getSslabDevoApportWt() {
       return this.sslabDevoApportWt;
   }

   public void setSslabDevoApportWt(Double sslabDevoApportWt) {
   		 this.sslabDevoApportWt = sslabDevoApportWt;
   }

   public String getOmatDevoMatNo() {
       return this.omatDevoMatNo;
   }

   public void setOmatDevoMatNo(String omatDevoMatNo) {
   		 this.omatDevoMatNo = omatDevoMatNo;
   }

   public Double getOmatDevoApportWt() {
       return this.omatDevoApportWt;
   }

   public void setOmatDevoApportWt(Double omatDevoApportWt) {
   		 this.omatDevoApportWt = omatDevoApportWt;
   }

   public String getProductCode() {
       return this.productCode;
   }

   public void setProductCode(String productCode) {
   		 this.productCode = productCode;
   }

   public String getProductCode1() {
       return this.productCode1;
   }

   public void setProductCode1(String productCode1) {
   		 this.productCode1 = productCode1;
   }

   public String getAiTime1() {
       return this.aiTime1;
   }

   public void setAiTime1(String aiTime1) {
   		 this.aiTime1 = aiTime1;
   }

   public Double getAiWt1() {
       return this.aiWt1;
   }

   /**
    * Sets only the first weight. The numbered weight fields are not summed or compared anywhere in
    * the class.
    */
   public void setAiWt1(Double aiWt1) {
   		 this.aiWt1 = aiWt1;
   }

   public String getProductCode2() {
       return this.productCode2;
   }

   public void setProductCode2(String productCode2) {
   		 this.productCode2 = productCode2;
   }

   public String getAiTime2() {
       return this.aiTime2;
   }

   public void setAiTime2(String aiTime2) {
   		 this.aiTime2 = aiTime2;
   }

   public Double getAiWt2() {
       return this.aiWt2;
   }

   public void setAiWt2(Double aiWt2) {
   		 this.aiWt2 = aiWt2;
   }

   public String getProductCode3() {
       return this.productCode3;
   }

   public void setProductCode3(String productCode3) {
   		 this.productCode3 = productCode3;
   }

   public String getAiTime3() {
       return this.aiTime3;
   }

   public void setAiTime3(String aiTime3) {
   		 this.aiTime3 = aiTime3;
   }

   public Double getAiWt3() {
       return this.aiWt3;
   }

   public void setAiWt3(Double aiWt3) {
   		 this.aiWt3 = aiWt3;
   }

   /**
    * The accessor pair uses a capital C while the field and map key use a lowercase c. Only the
    * key "cDiv" works in the map methods.
    */
   public String getCDiv() {
       return this.cDiv;
   }

   public void setCDiv(String cDiv) {
   		 this.cDiv = cDiv;
   }

   public String getAlloyDiv() {
       return this.alloyDiv;
   }

   public void setAlloyDiv(String alloyDiv) {
   		 this.alloyDiv = alloyDiv;
   }

   public String getStockCodeFr() {
       return this.stockCodeFr;
   }

   public void setStockCodeFr(String stockCodeFr) {
   		 this.stockCodeFr = stockCodeFr;
   }

   public String getMeltLotNo() {
       return this.meltLotNo;
   }

   public void setMeltLotNo(String meltLotNo) {
   		 this.meltLotNo = meltLotNo;
   }



   /**
    * The last accessor pair. Like the others, it reads and writes the field directly with no side
    * effects.
    */
   public String getNewTestNo() {
       return this.newTestNo;
   }

   /**
    * Accepts any string, including null. fromMap calls this setter last, so a failure earlier in
    * fromMap leaves this field unchanged.
    */
   public void setNewTestNo(String newTestNo) {
   		 this.newTestNo = newTestNo;
   }


	/**
	 * Copies each map entry into its field through the matching setter, in declaration order.
	 * String fields are cast, so a missing key or null value stores null, and any non-String value
	 * throws ClassCastException. Double fields are parsed from toString, so a missing key or null
	 * throws NullPointerException and unparseable text throws NumberFormatException. Since setters
	 * run one by one, an exception leaves earlier fields overwritten and later ones with their
	 * previous values.
	 */
	@Override
	public void fromMap(Map map) {
            // Cast, not converted: an Integer 7 stored under a String key fails here instead of
            // becoming "7".
            setRecCreator((String)map.get("recCreator"));
            setRecCreateTime((String)map.get("recCreateTime"));
            setRecRevisor((String)map.get("recRevisor"));
            setRecReviseTime((String)map.get("recReviseTime"));
            setArchiveFlag((String)map.get("archiveFlag"));
            // With an ordinary map the lookup is case-sensitive, so a map keyed "MATNO" or
            // "mat_no" leaves this field null.
            setMatNo((String)map.get("matNo"));
            setCustMatNo((String)map.get("custMatNo"));
            setOriginMatNo((String)map.get("originMatNo"));
            setMatOriginCode((String)map.get("matOriginCode"));
            setRawOrigin((String)map.get("rawOrigin"));
            setMatTrackNo((String)map.get("matTrackNo"));
            setMatStatus((String)map.get("matStatus"));
            setStdSgCode((String)map.get("stdSgCode"));
            setSgSign((String)map.get("sgSign"));
            setSgStd((String)map.get("sgStd"));
            setOldStdSgCode((String)map.get("oldStdSgCode"));
            setOldSgStd((String)map.get("oldSgStd"));
            setOldSgSign((String)map.get("oldSgSign"));
            setStNo((String)map.get("stNo"));
            setPono((String)map.get("pono"));
            setMatShapeFlag((String)map.get("matShapeFlag"));
            // First parsed field. A Double 12.5 gives "12.5" and then 12.5; a BigDecimal 12.50
            // gives "12.50" and then 12.5; the String " 12.5 " also gives 12.5, because
            // Double.valueOf ignores surrounding whitespace.
            setMatTargThick(Double.valueOf(map.get("matTargThick").toString()));
            setMatTargWidth(Double.valueOf(map.get("matTargWidth").toString()));
            setMatTargLen(Double.valueOf(map.get("matTargLen").toString()));
            setMatActThick(Double.valueOf(map.get("matActThick").toString()));
            setMatActWidth(Double.valueOf(map.get("matActWidth").toString()));
            setMatActLen(Double.valueOf(map.get("matActLen").toString()));
            setMatActWt(Double.valueOf(map.get("matActWt").toString()));
            setMatTheoryWt(Double.valueOf(map.get("matTheoryWt").toString()));
            setWtMode((String)map.get("wtMode"));
            // An Integer 5 gives "5" and then 5.0. An empty string here throws
            // NumberFormatException rather than storing null.
            setQty(Double.valueOf(map.get("qty").toString()));
            setProdTime((String)map.get("prodTime"));
            setEndProdTime((String)map.get("endProdTime"));
            setBacklogEndFlag((String)map.get("backlogEndFlag"));
            setProductFlag((String)map.get("productFlag"));
            setProductPackFlag((String)map.get("productPackFlag"));
            setPackTypeCode((String)map.get("packTypeCode"));
            setProductPackTime((String)map.get("productPackTime"));
            // Each Double line fails on its own. If packMatWt is absent, the String fields above
            // it have already been replaced and matGrossWt onward keep their old values.
            setPackMatWt(Double.valueOf(map.get("packMatWt").toString()));
            setMatGrossWt(Double.valueOf(map.get("matGrossWt").toString()));
            setMatMatchFlag((String)map.get("matMatchFlag"));
            setHoldFlag((String)map.get("holdFlag"));
            setHoldCauseCode((String)map.get("holdCauseCode"));
            setHoldTime((String)map.get("holdTime"));
            setHoldShiftNo((String)map.get("holdShiftNo"));
            setHoldMaker((String)map.get("holdMaker"));
            setHoldRemark((String)map.get("holdRemark"));
            setRelTime((String)map.get("relTime"));
            setRelShiftNo((String)map.get("relShiftNo"));
            setRelMaker((String)map.get("relMaker"));
            setRelRemark((String)map.get("relRemark"));
            setRemainCauseCode((String)map.get("remainCauseCode"));
            setRemainDecideTime((String)map.get("remainDecideTime"));
            setRemainDecideMaker((String)map.get("remainDecideMaker"));
            setRemainDecideCode((String)map.get("remainDecideCode"));
            setRemainRemark((String)map.get("remainRemark"));
            setDropLevelType((String)map.get("dropLevelType"));
            setDropLevelCauseCode((String)map.get("dropLevelCauseCode"));
            setDropLevelRemark((String)map.get("dropLevelRemark"));
            setScrapCauseCode((String)map.get("scrapCauseCode"));
            setScrapMaker((String)map.get("scrapMaker"));
            setScrapTime((String)map.get("scrapTime"));
            setScrapRemark((String)map.get("scrapRemark"));
            setRepairFlag((String)map.get("repairFlag"));
            // A Long 123456789012345678 gives its text, which parses to the nearest double,
            // 1.2345678901234568E17. The last digits are therefore lost.
            setPlateId(Double.valueOf(map.get("plateId").toString()));
            setCanAssignFlag((String)map.get("canAssignFlag"));
            // The numbered thicknesses and the lengths below are read one key at a time. The first
            // absent key stops the method before the remaining ones are read.
            setMatThick1(Double.valueOf(map.get("matThick1").toString()));
            setMatThick2(Double.valueOf(map.get("matThick2").toString()));
            setMatThick3(Double.valueOf(map.get("matThick3").toString()));
            setMatLen1(Double.valueOf(map.get("matLen1").toString()));
            setMatLen2(Double.valueOf(map.get("matLen2").toString()));
            setMatLen3(Double.valueOf(map.get("matLen3").toString()));
            setMatLen4(Double.valueOf(map.get("matLen4").toString()));
            setMatLen5(Double.valueOf(map.get("matLen5").toString()));
            setRemainMinThick(Double.valueOf(map.get("remainMinThick").toString()));
            setRemainMaxThick(Double.valueOf(map.get("remainMaxThick").toString()));
            setRemainWidthDiv((String)map.get("remainWidthDiv"));
            setBetterSurfWardCode((String)map.get("betterSurfWardCode"));
            setSteelCode((String)map.get("steelCode"));
            setProdCodeHp((String)map.get("prodCodeHp"));
            // A String "03" parses to 3.0. Code that reads this field back sees a Double, not the
            // original text.
            setWholeBacklogSeq(Double.valueOf(map.get("wholeBacklogSeq").toString()));
            setWholeBacklogCode((String)map.get("wholeBacklogCode"));
            setNextWholeBacklogSeq(Double.valueOf(map.get("nextWholeBacklogSeq").toString()));
            setNextWholeBacklogCode((String)map.get("nextWholeBacklogCode"));
            // Parsed like the other sequences. A fractional source value is kept as it is rather
            // than rounded.
            setPassBacklogSeqNo(Double.valueOf(map.get("passBacklogSeqNo").toString()));
            setSubBacklogCode((String)map.get("subBacklogCode"));
            setSubBacklogSeq(Double.valueOf(map.get("subBacklogSeq").toString()));
            setNextSubBacklogCode((String)map.get("nextSubBacklogCode"));
            setNextSubBacklogSeq(Double.valueOf(map.get("nextSubBacklogSeq").toString()));
            setPlanNo((String)map.get("planNo"));
            setSlabNo((String)map.get("slabNo"));
            setPonoSlab((String)map.get("ponoSlab"));
            setOrderRemainDiv((String)map.get("orderRemainDiv"));
            setBfrHtSlabWt(Double.valueOf(map.get("bfrHtSlabWt").toString()));
            setPlateDtCode((String)map.get("plateDtCode"));
            setTapNo((String)map.get("tapNo"));
            setPlateDiv((String)map.get("plateDiv"));
            setPickPlateMark((String)map.get("pickPlateMark"));
            // A count parsed through text. An Integer 4 becomes 4.0, and a String "four" throws
            // NumberFormatException.
            setTotSmallPlateNum(Double.valueOf(map.get("totSmallPlateNum").toString()));
            setSampleHave((String)map.get("sampleHave"));
            setPatternCode((String)map.get("patternCode"));
            setPickPatternCode((String)map.get("pickPatternCode"));
            // The four sample sums are parsed consecutively. A failure at any of them leaves
            // sampleLotNo and the later fields with their previous values.
            setHeadSampleSumWidth(Double.valueOf(map.get("headSampleSumWidth").toString()));
            setHeadSampleSumLen(Double.valueOf(map.get("headSampleSumLen").toString()));
            setBotSampleSumLen(Double.valueOf(map.get("botSampleSumLen").toString()));
            setBotSampleSumWidth(Double.valueOf(map.get("botSampleSumWidth").toString()));
            setSampleLotNo((String)map.get("sampleLotNo"));
            setSurfaceDecideCode((String)map.get("surfaceDecideCode"));
            setSurfaceDecideTime((String)map.get("surfaceDecideTime"));
            setSurfaceDecideMaker((String)map.get("surfaceDecideMaker"));
            setPchJudgeCode((String)map.get("pchJudgeCode"));
            setPchJudgeResult((String)map.get("pchJudgeResult"));
            setPchJudgeAbn((String)map.get("pchJudgeAbn"));
            setPchJudgeTime((String)map.get("pchJudgeTime"));
            setPchJudgeMaker((String)map.get("pchJudgeMaker"));
            setComplexDecideCode((String)map.get("complexDecideCode"));
            setComplexDecideTime((String)map.get("complexDecideTime"));
            setComplexDecideMaker((String)map.get("complexDecideMaker"));
            setOldComplexDecideCode((String)map.get("oldComplexDecideCode"));
            setOldComplexDecideTime((String)map.get("oldComplexDecideTime"));
            setOldComplexDecideMaker((String)map.get("oldComplexDecideMaker"));
            setReturnMatOrigin((String)map.get("returnMatOrigin"));
            setReturnMatCauseCode((String)map.get("returnMatCauseCode"));
            setReturnMatTime((String)map.get("returnMatTime"));
            setReturnMatMaker((String)map.get("returnMatMaker"));
            setConfmFlag((String)map.get("confmFlag"));
            setConfmPlanNo((String)map.get("confmPlanNo"));
            setConfmDate((String)map.get("confmDate"));
            setConfmMaker((String)map.get("confmMaker"));
            setConfmRejectCause((String)map.get("confmRejectCause"));
            setAppDecideFlag((String)map.get("appDecideFlag"));
            setAppDecideNo((String)map.get("appDecideNo"));
            setAppDecideTime((String)map.get("appDecideTime"));
            setAppDecideMaker((String)map.get("appDecideMaker"));
            setAppDecideCode((String)map.get("appDecideCode"));
            setTransferFlag((String)map.get("transferFlag"));
            setTransferPlanNo((String)map.get("transferPlanNo"));
            setTransferTime((String)map.get("transferTime"));
            setTransferMaker((String)map.get("transferMaker"));
            setInStockTime((String)map.get("inStockTime"));
            setPileIndex((String)map.get("pileIndex"));
            setStoreArea((String)map.get("storeArea"));
            setStockCode((String)map.get("stockCode"));
            setPileNo((String)map.get("pileNo"));
            // Reads the literal key "layerno". A source that uses different casing does not reach
            // this field.
            setLayerno((String)map.get("layerno"));
            setPileDiv((String)map.get("pileDiv"));
            setHeatTreatMbMatNo((String)map.get("heatTreatMbMatNo"));
            setWtTime((String)map.get("wtTime"));
            setPackNo((String)map.get("packNo"));
            setBdFlag((String)map.get("bdFlag"));
            setStencilEndFlag((String)map.get("stencilEndFlag"));
            setKrintEndFlag((String)map.get("krintEndFlag"));
            setWidthKrintEndFlag((String)map.get("widthKrintEndFlag"));
            setThickNoticeCode((String)map.get("thickNoticeCode"));
            setLenNoticeCode((String)map.get("lenNoticeCode"));
            setWidthNoticeCode((String)map.get("widthNoticeCode"));
            setSideNoticeCode((String)map.get("sideNoticeCode"));
            setFinalCutSurfaceCode((String)map.get("finalCutSurfaceCode"));
            setShpCode((String)map.get("shpCode"));
            setAbnConCode1((String)map.get("abnConCode1"));
            setAbnConCode2((String)map.get("abnConCode2"));
            setAbnConCode3((String)map.get("abnConCode3"));
            setAbnConCode4((String)map.get("abnConCode4"));
            setAbnConCode5((String)map.get("abnConCode5"));
            setAbnConDesc1((String)map.get("abnConDesc1"));
            setAbnConDesc2((String)map.get("abnConDesc2"));
            setAbnConDesc3((String)map.get("abnConDesc3"));
            setAbnConDesc4((String)map.get("abnConDesc4"));
            setAbnConDesc5((String)map.get("abnConDesc5"));
            setFurType((String)map.get("furType"));
            setRollDirectCode((String)map.get("rollDirectCode"));
            setCtrlRollCode((String)map.get("ctrlRollCode"));
            setAdModeCode((String)map.get("adModeCode"));
            // Double.valueOf accepts "NaN" and "Infinity", so such text is stored as those special
            // values rather than rejected.
            setActPressRate(Double.valueOf(map.get("actPressRate").toString()));
            setActBroadRatio(Double.valueOf(map.get("actBroadRatio").toString()));
            setActCutMode((String)map.get("actCutMode"));
            // The ten cut positions are parsed Op1 to Op5 and then Dr1 to Dr5, so all ten keys
            // must be present for fromMap to reach actCutMode's successors.
            setPractCutPlaceOp1(Double.valueOf(map.get("practCutPlaceOp1").toString()));
            setPractCutPlaceOp2(Double.valueOf(map.get("practCutPlaceOp2").toString()));
            setPractCutPlaceOp3(Double.valueOf(map.get("practCutPlaceOp3").toString()));
            setPractCutPlaceOp4(Double.valueOf(map.get("practCutPlaceOp4").toString()));
            setPractCutPlaceOp5(Double.valueOf(map.get("practCutPlaceOp5").toString()));
            setPractCutPlaceDr1(Double.valueOf(map.get("practCutPlaceDr1").toString()));
            setPractCutPlaceDr2(Double.valueOf(map.get("practCutPlaceDr2").toString()));
            setPractCutPlaceDr3(Double.valueOf(map.get("practCutPlaceDr3").toString()));
            setPractCutPlaceDr4(Double.valueOf(map.get("practCutPlaceDr4").toString()));
            setPractCutPlaceDr5(Double.valueOf(map.get("practCutPlaceDr5").toString()));
            setDirecFlag((String)map.get("direcFlag"));
            setWithSideFlag((String)map.get("withSideFlag"));
            setLslabDevoMatNo((String)map.get("lslabDevoMatNo"));
            // Only the weight of each DevoMatNo/ApportWt pair is required. The number beside it
            // may be absent and becomes null.
            setLslabDevoApportWt(Double.valueOf(map.get("lslabDevoApportWt").toString()));
            setSslabDevoMatNo((String)map.get("sslabDevoMatNo"));
            setSslabDevoApportWt(Double.valueOf(map.get("sslabDevoApportWt").toString()));
            setOmatDevoMatNo((String)map.get("omatDevoMatNo"));
            setOmatDevoApportWt(Double.valueOf(map.get("omatDevoApportWt").toString()));
            setProductCode((String)map.get("productCode"));
            setProductCode1((String)map.get("productCode1"));
            setAiTime1((String)map.get("aiTime1"));
            // The time is cast and the weight is parsed, so a group with a missing time still
            // loads while a group with a missing weight throws.
            setAiWt1(Double.valueOf(map.get("aiWt1").toString()));
            setProductCode2((String)map.get("productCode2"));
            setAiTime2((String)map.get("aiTime2"));
            setAiWt2(Double.valueOf(map.get("aiWt2").toString()));
            setProductCode3((String)map.get("productCode3"));
            setAiTime3((String)map.get("aiTime3"));
            setAiWt3(Double.valueOf(map.get("aiWt3").toString()));
            // Reads the literal key "cDiv" into setCDiv.
            setCDiv((String)map.get("cDiv"));
            setAlloyDiv((String)map.get("alloyDiv"));
            setStockCodeFr((String)map.get("stockCodeFr"));
            setMeltLotNo((String)map.get("meltLotNo"));
            // Last setter call. A new field's line belongs here in declaration order, so that its
            // failure point stays consistent with the other fields.
            setNewTestNo((String)map.get("newTestNo"));
}

	
	/**
	 * Builds a fresh HashMap on each call and puts each field under its name, reading the fields
	 * directly rather than through getters. Null fields are kept as keys with null values, since
	 * HashMap allows them. The result is a snapshot: later setter calls do not alter a map already
	 * returned, and replacing a map entry does not reach the field. Passing the result back to
	 * fromMap works only while no Double field is null.
	 */
	@Override
	public Map toMap() {
		// A raw HashMap, so values come back as Object and need a cast on reading, as fromMap
		// does.
		Map map = new HashMap();
            // Each key is the same literal that initMetaData registers and fromMap reads, keeping
            // all three lists aligned.
            map.put("recCreator", recCreator);
            map.put("recCreateTime", recCreateTime);
            map.put("recRevisor", recRevisor);
            map.put("recReviseTime", recReviseTime);
            map.put("archiveFlag", archiveFlag);
            map.put("matNo", matNo);
            map.put("custMatNo", custMatNo);
            map.put("originMatNo", originMatNo);
            map.put("matOriginCode", matOriginCode);
            map.put("rawOrigin", rawOrigin);
            map.put("matTrackNo", matTrackNo);
            map.put("matStatus", matStatus);
            map.put("stdSgCode", stdSgCode);
            map.put("sgSign", sgSign);
            map.put("sgStd", sgStd);
            map.put("oldStdSgCode", oldStdSgCode);
            map.put("oldSgStd", oldSgStd);
            map.put("oldSgSign", oldSgSign);
            map.put("stNo", stNo);
            map.put("pono", pono);
            map.put("matShapeFlag", matShapeFlag);
            // Doubles are stored as the boxed objects held by the fields, with no rounding or
            // formatting. A later fromMap turns 12.5 back into "12.5" and then 12.5.
            map.put("matTargThick", matTargThick);
            map.put("matTargWidth", matTargWidth);
            map.put("matTargLen", matTargLen);
            map.put("matActThick", matActThick);
            map.put("matActWidth", matActWidth);
            map.put("matActLen", matActLen);
            map.put("matActWt", matActWt);
            map.put("matTheoryWt", matTheoryWt);
            map.put("wtMode", wtMode);
            map.put("qty", qty);
            map.put("prodTime", prodTime);
            map.put("endProdTime", endProdTime);
            map.put("backlogEndFlag", backlogEndFlag);
            map.put("productFlag", productFlag);
            map.put("productPackFlag", productPackFlag);
            map.put("packTypeCode", packTypeCode);
            map.put("productPackTime", productPackTime);
            map.put("packMatWt", packMatWt);
            map.put("matGrossWt", matGrossWt);
            map.put("matMatchFlag", matMatchFlag);
            map.put("holdFlag", holdFlag);
            map.put("holdCauseCode", holdCauseCode);
            map.put("holdTime", holdTime);
            map.put("holdShiftNo", holdShiftNo);
            map.put("holdMaker", holdMaker);
            map.put("holdRemark", holdRemark);
            map.put("relTime", relTime);
            map.put("relShiftNo", relShiftNo);
            map.put("relMaker", relMaker);
            map.put("relRemark", relRemark);
            map.put("remainCauseCode", remainCauseCode);
            map.put("remainDecideTime", remainDecideTime);
            map.put("remainDecideMaker", remainDecideMaker);
            map.put("remainDecideCode", remainDecideCode);
            map.put("remainRemark", remainRemark);
            map.put("dropLevelType", dropLevelType);
            map.put("dropLevelCauseCode", dropLevelCauseCode);
            map.put("dropLevelRemark", dropLevelRemark);
            map.put("scrapCauseCode", scrapCauseCode);
            map.put("scrapMaker", scrapMaker);
            map.put("scrapTime", scrapTime);
            map.put("scrapRemark", scrapRemark);
            map.put("repairFlag", repairFlag);
            // Emitted as a Double. A consumer expecting an integral identifier receives, for
            // example, 42.0 rather than 42.
            map.put("plateId", plateId);
            map.put("canAssignFlag", canAssignFlag);
            map.put("matThick1", matThick1);
            map.put("matThick2", matThick2);
            map.put("matThick3", matThick3);
            map.put("matLen1", matLen1);
            map.put("matLen2", matLen2);
            map.put("matLen3", matLen3);
            map.put("matLen4", matLen4);
            map.put("matLen5", matLen5);
            map.put("remainMinThick", remainMinThick);
            map.put("remainMaxThick", remainMaxThick);
            map.put("remainWidthDiv", remainWidthDiv);
            map.put("betterSurfWardCode", betterSurfWardCode);
            map.put("steelCode", steelCode);
            map.put("prodCodeHp", prodCodeHp);
            map.put("wholeBacklogSeq", wholeBacklogSeq);
            map.put("wholeBacklogCode", wholeBacklogCode);
            map.put("nextWholeBacklogSeq", nextWholeBacklogSeq);
            map.put("nextWholeBacklogCode", nextWholeBacklogCode);
            map.put("passBacklogSeqNo", passBacklogSeqNo);
            map.put("subBacklogCode", subBacklogCode);
            map.put("subBacklogSeq", subBacklogSeq);
            map.put("nextSubBacklogCode", nextSubBacklogCode);
            map.put("nextSubBacklogSeq", nextSubBacklogSeq);
            map.put("planNo", planNo);
            map.put("slabNo", slabNo);
            map.put("ponoSlab", ponoSlab);
            map.put("orderRemainDiv", orderRemainDiv);
            map.put("bfrHtSlabWt", bfrHtSlabWt);
            map.put("plateDtCode", plateDtCode);
            map.put("tapNo", tapNo);
            map.put("plateDiv", plateDiv);
            map.put("pickPlateMark", pickPlateMark);
            map.put("totSmallPlateNum", totSmallPlateNum);
            map.put("sampleHave", sampleHave);
            map.put("patternCode", patternCode);
            map.put("pickPatternCode", pickPatternCode);
            map.put("headSampleSumWidth", headSampleSumWidth);
            map.put("headSampleSumLen", headSampleSumLen);
            map.put("botSampleSumLen", botSampleSumLen);
            map.put("botSampleSumWidth", botSampleSumWidth);
            map.put("sampleLotNo", sampleLotNo);
            map.put("surfaceDecideCode", surfaceDecideCode);
            map.put("surfaceDecideTime", surfaceDecideTime);
            map.put("surfaceDecideMaker", surfaceDecideMaker);
            map.put("pchJudgeCode", pchJudgeCode);
            map.put("pchJudgeResult", pchJudgeResult);
            map.put("pchJudgeAbn", pchJudgeAbn);
            map.put("pchJudgeTime", pchJudgeTime);
            map.put("pchJudgeMaker", pchJudgeMaker);
            map.put("complexDecideCode", complexDecideCode);
            map.put("complexDecideTime", complexDecideTime);
            map.put("complexDecideMaker", complexDecideMaker);
            map.put("oldComplexDecideCode", oldComplexDecideCode);
            map.put("oldComplexDecideTime", oldComplexDecideTime);
            map.put("oldComplexDecideMaker", oldComplexDecideMaker);
            map.put("returnMatOrigin", returnMatOrigin);
            map.put("returnMatCauseCode", returnMatCauseCode);
            map.put("returnMatTime", returnMatTime);
            map.put("returnMatMaker", returnMatMaker);
            map.put("confmFlag", confmFlag);
            map.put("confmPlanNo", confmPlanNo);
            map.put("confmDate", confmDate);
            map.put("confmMaker", confmMaker);
            map.put("confmRejectCause", confmRejectCause);
            map.put("appDecideFlag", appDecideFlag);
            map.put("appDecideNo", appDecideNo);
            map.put("appDecideTime", appDecideTime);
            map.put("appDecideMaker", appDecideMaker);
            map.put("appDecideCode", appDecideCode);
            map.put("transferFlag", transferFlag);
            map.put("transferPlanNo", transferPlanNo);
            map.put("transferTime", transferTime);
            map.put("transferMaker", transferMaker);
            map.put("inStockTime", inStockTime);
            map.put("pileIndex", pileIndex);
            map.put("storeArea", storeArea);
            map.put("stockCode", stockCode);
            map.put("pileNo", pileNo);
            // Written under the literal "layerno", matching the metadata column and the fromMap
            // key.
            map.put("layerno", layerno);
            map.put("pileDiv", pileDiv);
            map.put("heatTreatMbMatNo", heatTreatMbMatNo);
            map.put("wtTime", wtTime);
            map.put("packNo", packNo);
            map.put("bdFlag", bdFlag);
            map.put("stencilEndFlag", stencilEndFlag);
            map.put("krintEndFlag", krintEndFlag);
            map.put("widthKrintEndFlag", widthKrintEndFlag);
            map.put("thickNoticeCode", thickNoticeCode);
            map.put("lenNoticeCode", lenNoticeCode);
            map.put("widthNoticeCode", widthNoticeCode);
            map.put("sideNoticeCode", sideNoticeCode);
            map.put("finalCutSurfaceCode", finalCutSurfaceCode);
            map.put("shpCode", shpCode);
            map.put("abnConCode1", abnConCode1);
            map.put("abnConCode2", abnConCode2);
            map.put("abnConCode3", abnConCode3);
            map.put("abnConCode4", abnConCode4);
            map.put("abnConCode5", abnConCode5);
            map.put("abnConDesc1", abnConDesc1);
            map.put("abnConDesc2", abnConDesc2);
            map.put("abnConDesc3", abnConDesc3);
            map.put("abnConDesc4", abnConDesc4);
            map.put("abnConDesc5", abnConDesc5);
            map.put("furType", furType);
            map.put("rollDirectCode", rollDirectCode);
            map.put("ctrlRollCode", ctrlRollCode);
            map.put("adModeCode", adModeCode);
            map.put("actPressRate", actPressRate);
            map.put("actBroadRatio", actBroadRatio);
            map.put("actCutMode", actCutMode);
            map.put("practCutPlaceOp1", practCutPlaceOp1);
            map.put("practCutPlaceOp2", practCutPlaceOp2);
            map.put("practCutPlaceOp3", practCutPlaceOp3);
            map.put("practCutPlaceOp4", practCutPlaceOp4);
            map.put("practCutPlaceOp5", practCutPlaceOp5);
            map.put("practCutPlaceDr1", practCutPlaceDr1);
            map.put("practCutPlaceDr2", practCutPlaceDr2);
            map.put("practCutPlaceDr3", practCutPlaceDr3);
            map.put("practCutPlaceDr4", practCutPlaceDr4);
            map.put("practCutPlaceDr5", practCutPlaceDr5);
            map.put("direcFlag", direcFlag);
            map.put("withSideFlag", withSideFlag);
            map.put("lslabDevoMatNo", lslabDevoMatNo);
            map.put("lslabDevoApportWt", lslabDevoApportWt);
            map.put("sslabDevoMatNo", sslabDevoMatNo);
            map.put("sslabDevoApportWt", sslabDevoApportWt);
            map.put("omatDevoMatNo", omatDevoMatNo);
            map.put("omatDevoApportWt", omatDevoApportWt);
            map.put("productCode", productCode);
            map.put("productCode1", productCode1);
            map.put("aiTime1", aiTime1);
            map.put("aiWt1", aiWt1);
            map.put("productCode2", productCode2);
            map.put("aiTime2", aiTime2);
            map.put("aiWt2", aiWt2);
            map.put("productCode3", productCode3);
            map.put("aiTime3", aiTime3);
            map.put("aiWt3", aiWt3);
            // Written under "cDiv", not under the accessor-derived spelling.
            map.put("cDiv", cDiv);
            map.put("alloyDiv", alloyDiv);
            map.put("stockCodeFr", stockCodeFr);
            map.put("meltLotNo", meltLotNo);
            map.put("newTestNo", newTestNo);
            // Iteration over the returned map does not follow the order of the puts above, because
            // HashMap keeps no insertion order.
            return map;
	}

}

/*
 * Turns column metadata (nullability, regex, maximum length) into validator Field descriptors and
 * runs Validator over one value, a row map, a whole block or a whole EiInfo. Messages are
 * collected as String arrays and concatenated upward. validateEiInfo calls validateEiBlock for
 * each block. validateEiBlock builds the field list once from the block meta and then calls
 * validateEiColumn(List, Map) for each row, which calls Validator.validate for each field. Only
 * validateEiInfo writes results back, as the message of the EiInfo it was given.
 */
package com.renrirex.iplat4j.core.ei.validator;

import com.renrirex.iplat4j.core.data.validator.Field;
import com.renrirex.iplat4j.core.data.validator.Validator;
import com.renrirex.iplat4j.core.data.validator.ValidatorConstants;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

/**
 * Ei 校验
 */
public class EiValidator {

	/**
	 * EiColumn 转换 Field
	 * 
	 * @param eiColumn
	 * @return
	 */
	public static Field eiColumn2Field(EiColumn eiColumn) {
		String id = eiColumn.getName();
		String providerId = "";
		Map paras = new HashMap();

		// Only non-nullable columns get the required rule. providerId collects comma-terminated
		// rule names, so a non-nullable column with a regex and maxLength 10 yields REQUIRED + ","
		// + REGEX + "," + MAXLENGTH + ",", and paras holds one argument map per rule.
		if (false == eiColumn.isNullable()) {
			providerId += ValidatorConstants.REQUIRED + ",";
			Map map = new HashMap();
			map.put(ValidatorConstants.args, id);
			paras.put(ValidatorConstants.REQUIRED, map);
		}

		String regex = eiColumn.getRegex();
		if (regex != null && !"".equals(regex)) {
			providerId += ValidatorConstants.REGEX + ",";
			Map map = new HashMap();
			map.put(ValidatorConstants.args, new String[] { id, regex });
			map.put(ValidatorConstants.REGEX, regex);
			paras.put(ValidatorConstants.REGEX, map);
		}

		int maxLength = eiColumn.getMaxLength();
		// A maximum length of 0 or less means no length rule is added.
		if (maxLength > 0) {
			providerId += ValidatorConstants.MAXLENGTH + ",";
			Map map = new HashMap();
			map.put(ValidatorConstants.args, new String[] { id,
					String.valueOf(maxLength) });
			map.put(ValidatorConstants.MAXLENGTH, String.valueOf(maxLength));
			paras.put(ValidatorConstants.MAXLENGTH, map);
		}

		Field field = new Field();
		field.setId(id);
		field.setProviderId(providerId);
		field.setParas(paras);

		return field;
	}

	/**
	 * EiBlockMeta 转换 List(Field)
	 * 
	 * @param eiBlockMeta
	 * @return
	 */
	public static List eiBlockMeta2Fields(EiBlockMeta eiBlockMeta) {
		List list = new ArrayList();
		Map metas = eiBlockMeta.getMetas();
		for (Iterator it = metas.values().iterator(); it.hasNext();) {
			EiColumn eiColumn = (EiColumn) it.next();
			list.add(eiColumn2Field(eiColumn));
		}
		return list;
	}

	/**
	 * 对 EiColumn 进行校验
	 * 
	 * @param eiColumn
	 * @param value
	 * @return
	 */
	public static String[] validateEiColumn(EiColumn eiColumn, String value) {
		Field field = eiColumn2Field(eiColumn);
		field.setValue(value);
		return Validator.validate(field);
	}

	/**
	 * 对 List(Field) 进行校验
	 * 
	 * @param fields
	 *            list(Field)
	 * @param values
	 *            map(key:fieldId,value:fieldValue)
	 * @return
	 */
	public static String[] validateEiColumn(List fields, Map values) {
		String[] msgs = new String[] {};
		// Each call overwrites every field's value, so the same field list can be reused row after
		// row, as validateEiBlock does. Messages come out in field order.
		for (int i = 0; i < fields.size(); i++) {
			Field field = (Field) fields.get(i);
			String id = field.getId();
			// A missing key or null value is validated as an empty string.
			String value = values.get(id) == null ? "" : String.valueOf(values.get(id));
			field.setValue(value);
			String[] msg = Validator.validate(field);
			if (msg.length > 0) {
				msgs = (String[]) ArrayUtils.addAll(msgs, msg);
			}
		}
		return msgs;
	}

	/**
	 * 对 EiBlock 进行校验
	 * 
	 * @param eiBlock
	 * @return
	 */
	public static String[] validateEiBlock(EiBlock eiBlock) {
		EiBlockMeta eiBlockMeta = eiBlock.getBlockMeta();
		List rows = eiBlock.getRows();
		// Fields are built once per block and shared by all rows. A block with no rows yields an
		// empty array.
		List fields = eiBlockMeta2Fields(eiBlockMeta);
		String[] msgs = new String[] {};
		for (int i = 0; i < rows.size(); i++) {
			Map map = (Map) rows.get(i);
			String[] msg = validateEiColumn(fields, map);
			if (msg.length > 0) {
				msgs = (String[]) ArrayUtils.addAll(msgs, msg);
			}
		}
		return msgs;
	}

	/**
	 * 对 EiInfo 进行校验
	 * 
	 * @param eiInfo
	 * @return
	 */
	public static EiInfo validateEiInfo(EiInfo eiInfo) {
		Map blocks = eiInfo.getBlocks();
		String[] msgs = new String[] {};
		for (Iterator it = blocks.values().iterator(); it.hasNext();) {
			EiBlock eiBlock = (EiBlock) it.next();
			String[] msg = validateEiBlock(eiBlock);
			if (msg.length > 0) {
				msgs = (String[]) ArrayUtils.addAll(msgs, msg);
			}
		}

		// The first message replaces the EiInfo message and the rest are appended. With no
		// messages the EiInfo is left untouched, and the same object is returned.
		for (int i = 0; i < msgs.length; i++) {
			if (i == 0) {
				eiInfo.setMsg(msgs[i]);
			} else {
				eiInfo.addMsg(msgs[i]);
			}
		}

		return eiInfo;
	}

}

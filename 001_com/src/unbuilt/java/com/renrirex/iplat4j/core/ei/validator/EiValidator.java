/*
 * Turns EI column metadata into validator Field definitions and runs them over values, rows,
 * blocks and a whole EiInfo. Each level calls the one below it. validateEiInfo loops over blocks,
 * validateEiBlock builds the fields once per block and checks every row map, and each field gets
 * the row's value set before Validator.validate runs. Messages are concatenated in visit order and
 * finally written onto the EiInfo.
 */
package com.renrirex.iplat4j.core.ei.validator;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.validator.Field;
import com.renrirex.iplat4j.core.validator.Validator;
import com.renrirex.iplat4j.core.validator.ValidatorConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

public class EiValidator {

	public static Field eiColumn2Field(EiColumn eiColumn) {
		String id = eiColumn.getName();
		// Built up as a list of rule names, each followed by a comma; paras holds one map per
		// rule, keyed by the same name. Example: a non-nullable column with max length 10 and no
		// regex gets REQUIRED and MAXLENGTH entries, with args holding the column name and "10".
		String providerId = "";
		Map paras = new HashMap();

		// validate null
		if (!eiColumn.isNullable()) {
			providerId += ValidatorConstants.REQUIRED + ",";
			Map map = new HashMap();
			map.put(ValidatorConstants.args, id);
			paras.put(ValidatorConstants.REQUIRED, map);
		}

		// validate on regex
		String regex = eiColumn.getRegex();
		// An empty regex string adds no rule, the same as null.
		if (regex != null && !regex.equals("")) {

			providerId += ValidatorConstants.REGEX + ",";
			Map map = new HashMap();
			map.put(ValidatorConstants.args, new String[] { id, regex });
			map.put(ValidatorConstants.REGEX, regex);
			paras.put(ValidatorConstants.REGEX, map);
		}

		// validate maxlength
		int maxLength = eiColumn.getMaxLength();
		// A zero or negative max length adds no length rule.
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

	public static List eiBlockMeta2Fields(EiBlockMeta eiBlockMeta) {
		List list = new ArrayList();

		Map metas = eiBlockMeta.getMetas();
		// Field order follows the iteration order of the metas map.
		for (Iterator it = metas.values().iterator(); it.hasNext();) {
			EiColumn eiColumn = (EiColumn) it.next();
			list.add(EiValidator.eiColumn2Field(eiColumn));
		}

		return list;
	}

	public static String[] validateEiColumn(EiColumn eiColumn, String value) {
		Field field = EiValidator.eiColumn2Field(eiColumn);
		field.setValue(value);
		String[] msgs = Validator.validate(field);

		return msgs;
	}

	public static String[] validateEiColumn(List fields, Map values) {
		String[] msgs = new String[0];
		for (int i = 0; i < fields.size(); i++) {
			Field field = (Field) fields.get(i);
			String id = field.getId();
			Object raw = values.get(id);
			// A missing or null value becomes "", so the required rule sees an empty string
			// instead of null.
			String value = raw == null ? "" : String.valueOf(raw);
			// The same Field objects are reused across rows, so setValue overwrites the previous
			// row's value; each row must be validated before the next is set.
			field.setValue(value);
			String[] msg = Validator.validate(field);

			if (msg.length > 0) {
				// Messages are appended in field order, and each addAll builds a new array.
				msgs = (String[]) ArrayUtils.addAll(msgs, msg);
			}
		}

		return msgs;
	}

	public static String[] validateEiBlock(EiBlock eiBlock) {
		EiBlockMeta eiBlockMeta = eiBlock.getBlockMeta();
		List rows = eiBlock.getRows();
		List fields = EiValidator.eiBlockMeta2Fields(eiBlockMeta);
		String[] msgs = new String[0];

		for (int i = 0; i < rows.size(); i++) {
			Map map = (Map) rows.get(i);
			String[] msg = EiValidator.validateEiColumn(fields, map);
			if (msg.length > 0) {
				msgs = (String[]) ArrayUtils.addAll(msgs, msg);
			}
		}

		return msgs;
	}

	public static EiInfo validateEiInfo(EiInfo eiInfo) {
		Map blocks = eiInfo.getBlocks();
		String[] msgs = new String[0];
		for (Iterator it = blocks.values().iterator(); it.hasNext();) {
			EiBlock eiBlock = (EiBlock) it.next();
			String[] msg = EiValidator.validateEiBlock(eiBlock);
			if (msg.length > 0) {
				msgs = (String[]) ArrayUtils.addAll(msgs, msg);
			}
		}

		// The first message replaces the EiInfo's message and the rest are added to it. With no
		// messages, the EiInfo is left untouched; the same object is returned either way.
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

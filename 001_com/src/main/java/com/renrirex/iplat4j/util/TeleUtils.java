/*
 * Converts between fixed-width byte telegrams and platform data: maps of strings, DaoEPBase beans,
 * EiBlock rows and whole EiInfo objects. Each field's width and decimal scale come from EiColumn
 * metadata, and widths count bytes in the receive or send encoding, which are read once from
 * Spring beans and cached in static fields. Parsing runs str2EiInfo, str2Block, str2Map,
 * getSubString, cutting blocks at END_STR and rows at the summed column width. Writing runs
 * eiInfo2Str, block2Str, map2Str or bean2Str, then colToTeleStr, padding each value to its width.
 * Both directions walk blocks in sorted id order and columns in metadata order.
 */
package com.renrirex.iplat4j.util;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.tele.receive.impl.TeleReceiveXcomImpl;
import com.renrirex.iplat4j.tele.send.impl.TeleSendXcomImpl;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 电文转换工具类，实现电文字段按照字段宽度与数据库字段的转换，包括 map、bean、EiBlock、EiInfo
 * 与电文字符串之间的转换：
 * 电文字符串转换为 EiInfo：str2EiInfo()；EiInfo 转换为电文字符串：eiInfo2Str()；
 * 电文字符串转换为 EiBlock：str2Block()；EiBlock 转换为电文字符串：block2Str()；
 * 电文字符串转换为 Bean：str2Bean()；Bean 转换为电文字符串：bean2Str()；
 * 电文字符串转换为 Map：str2Map()；Map 转换为电文字符串：map2Str()。
 */
public class TeleUtils {
	/**
	 * Cached receive encoding; the send encoding is cached separately.
	 */
	private static String ENCODING_FORMATE = null;
	private static String SEND_ENCODING_FORMATE = null;
	/**
	 * Numeric columns with a scale carry an explicit decimal point in DEFAULT mode; in EXPAND mode
	 * the point is implied and only digits are sent.
	 */
	public static final String TELE_DEFAULT_TYPE = "DEFAULT";
	public static final String TELE_EXPAND_TYPE = "EXPAND";
	/**
	 * Upper bound on rows written per block by block2Str, and the row count that bounds the byte
	 * span read by str2Block.
	 */
	public static final int ROW_LENGTH = 1000;
	public static final String FORMAT_CHAR = "#";
	public static final String POINT_FLAG = ".";
	public static final String NEGATIVE_FLAG = "-";
	public static final String EMPUTY_STR = "";
	public static final String INDEX_SPLIT = ",";
	/**
	 * Terminator after each block in an EiInfo telegram; it is public and not final, so a change
	 * affects both eiInfo2Str and str2EiInfo.
	 */
	public static String END_STR = "\0";
	public static final String NUMBER_FILL_CHAR = "0";
	public static final String OutOfLength_Exception = "电文字符串长度太短";
	public static final String Not_Integer = "非整数类型字符串";

	public static final String Not_Double = "非浮点数类型字符串";
	public static final String ENCODING_ERROR = "GBK编码出错!";

	/**
	 * Accepts an optional leading minus followed by digits; an empty string matches neither
	 * pattern.
	 */
	public static String integerRegex = "^[-]{0,1}[0-9]+[0-9]{0,}$|^[0]+$";
	/**
	 * Also accepts one decimal point when digits stand on both sides, e.g. -12.50, but not 12. or
	 * .5.
	 */
	public static String doubleRegex = "^[-]{0,1}[0-9]+[0-9]{0,}$|^[-]{0,1}[0-9]+[0-9]{0,}[.][0-9]+$|^[-]{0,1}[0]+[.][0-9]+$|^[0]+$";

	public TeleUtils() {
	}

	/**
	 * 根据字段长度和字段小数长度，指定数字格式
	 * 
	 * @param fieldLength
	 * @param scaleLength
	 * @return
	 */
	private static DecimalFormat getFormat(int fieldLength, int scaleLength) {
		StringBuffer formatStr = new StringBuffer("");
		if (fieldLength == 0 || fieldLength <= scaleLength) {
			return null;
		}
		for (int i = fieldLength - scaleLength; i > 1; i--) {
			formatStr.append(FORMAT_CHAR);
		}
		formatStr.append("0");
		if (scaleLength != 0) {
			formatStr.append(POINT_FLAG + "0");
			for (int i = scaleLength; i > 1; i--) {
				formatStr.append(FORMAT_CHAR);
			}
		}
		return new DecimalFormat(formatStr.toString());
	}

	/**
	 * 将object传化为数字字符串
	 * 
	 * @param obj
	 * @param fieldLength
	 * @param scaleLength
	 * @return
	 */
	private static String getFormatString(Object obj, int fieldLength,
			int scaleLength) {
		// The format is checked before the type, so every value, dates and strings included,
		// yields null when the column width does not exceed its scale; bean2Str then writes a
		// blank.
		DecimalFormat format = getFormat(fieldLength, scaleLength);
		if (obj == null || format == null) {
			return null;
		}
		if (obj instanceof Integer) {
			return format.format(((Integer) obj).intValue());
		} else if (obj instanceof Long) {
			return format.format(((Long) obj).longValue());
		} else if (obj instanceof Double) {
			return format.format(((Double) obj).doubleValue());
		} else if (obj instanceof Float) {
			return format.format(((Float) obj).floatValue());
		}else if(obj instanceof Date){
			return DateUtils.toDateStr((Date) obj);
		}else if(obj instanceof BigDecimal){
			return format.format((BigDecimal) obj);
		}
		// 其他类型直接取其字符串形式
		return obj.toString();
	}

	/**
	 * Encodes the whole string with the receive encoding and decodes bytes [start, end), so
	 * positions count bytes, not characters. When the copy runs past the end, the error reports
	 * the bytes left against the designed width, e.g. 10 bytes with start 6 and end 12 report 4
	 * and 6; any other failure reports an encoding error.
	 */
	public static String getSubString(String str, int start, int end) {
		// 无效的参数
		if (end <= start) {
			return EMPUTY_STR;
		}

		String tempStr = null;
		byte[] bytes = null;
		byte[] tempBytes = null;
		try {
			bytes = str.getBytes(getReceiveENCODING_FORMATE());
			tempBytes = new byte[end - start];
			for (int i = 0; i < end - start; i++) {
				tempBytes[i] = bytes[i + start];
			}
			tempStr = new String(tempBytes, getReceiveENCODING_FORMATE());
		} catch (Exception e) {
			e.printStackTrace();
			if (bytes == null || (end <= bytes.length && start <= end)) {
				throw new PlatException(ENCODING_ERROR);
			} else {
				throw new PlatException("电文字段长度不够！实际长度："
						+ (bytes.length - start) + "，字段设计长度："
						+ (end - start));
			}
		}
		return tempStr;
	}

	/**
	 * Same slice on bytes already encoded, so a row can be encoded once and cut field by field; a
	 * short array raises the length error before any decoding.
	 */
	public static String getSubString(byte[] bytes, int start, int end) {
		// 无效的参数
		if (end <= start) {
			return EMPUTY_STR;
		}

		String tempStr = null;
		byte[] tempBytes = new byte[end - start];
		try {
			for (int i = 0; i < end - start; i++) {
				tempBytes[i] = bytes[i + start];
			}
		} catch (Exception e) {
			throw new PlatException("电文字段长度不够！实际长度："
					+ (bytes.length - start) + "，字段设计长度：" + (end - start));
		}
		try {
			tempStr = new String(tempBytes, getReceiveENCODING_FORMATE());
		} catch (Exception e) {
			e.printStackTrace();
			throw new PlatException("ENCODING_ERROR");
		}
		return tempStr;
	}

	/**
	 * Row width in bytes: the sum of the field lengths of the first getMetaCount names in the
	 * comma-separated meta name list.
	 */
	public static int getRowLength(EiBlockMeta meta) {
		EiColumn eicolumn = null;
		int lengthCount = 0;
		String metaArray[] = meta.getMetaNames().split(INDEX_SPLIT);
		for (int i = 0; i < meta.getMetaCount(); i++) {
			eicolumn = meta.getMeta(metaArray[i]);
			lengthCount += eicolumn.getFieldLength();
		}
		return lengthCount;
	}

	/**
	 * Lenient variant of str2Map: character fields stay untrimmed, numeric fields are trimmed but
	 * not validated, parsing returns the fields read so far when the next field would pass the
	 * end, and any type other than C or N returns null.
	 */
	public static Map str2DebugMap(String teleStr, EiBlockMeta meta,
			String outIndexStr, String type) {
		Map listMap = new HashMap();
		int pos = 0; // 解析字符串起始位置
		byte[] teleBytes = null;
		try {
			teleBytes = teleStr.getBytes(getReceiveENCODING_FORMATE());
		} catch (Exception e) {
			e.printStackTrace();
			throw new PlatException("ENCODING_ERROR");
		}
		int teleLength = teleBytes.length;
		int lengthCount = 0;
		EiColumn eicolumn = null;
		String metaArray[] = meta.getMetaNames().split(INDEX_SPLIT);
		boolean outFlage = true;
		boolean allFlage = true;
		lengthCount = getRowLength(meta);
		// Excluded fields take up bytes only when the telegram is exactly one full row; in any
		// other length they are taken to be absent, so the cursor does not skip them.
		if (lengthCount == teleLength) {
			allFlage = true;
		} else {
			allFlage = false;
		}
		for (int i = 0; i < meta.getMetaCount(); i++) {
			eicolumn = meta.getMeta(metaArray[i]);
			if (outIndexStr != null && !EMPUTY_STR.equals(outIndexStr)) { // 处理不输出的字段
				// Wrapping both sides in commas matches whole names only: an outIndex of a,c
				// matches c but not ab.
				if ((INDEX_SPLIT + outIndexStr + INDEX_SPLIT)
						.indexOf(INDEX_SPLIT + metaArray[i] + INDEX_SPLIT) != -1) {
					if (allFlage) {
						pos += eicolumn.getFieldLength();
					}
					outFlage = false;
				} else {
					outFlage = true;
				}
			}
			if (!outFlage) {
				continue;
			}
			switch (typeCode(eicolumn)) {
			case 'C':
				if (pos+eicolumn.getFieldLength() <= teleLength) {
					listMap.put(metaArray[i],
							getSubString(teleBytes, pos, pos+eicolumn.getFieldLength()));
					pos += eicolumn.getFieldLength();
				} else {
					// 电文长度不够时返回已解析的字段
					return listMap;
				}
				break;
			case 'N':
				if (pos+eicolumn.getFieldLength() <= teleLength) {
					if (eicolumn.getScaleLength() == 0) {
						String tempStr = getSubString(teleBytes, pos, pos+eicolumn.getFieldLength())
								.trim();
						listMap.put(metaArray[i], tempStr);
						pos += eicolumn.getFieldLength();
						break;
					} else {
						String tempStr = getSubString(teleBytes, pos, pos+eicolumn.getFieldLength())
								.trim();
						listMap.put(metaArray[i], tempStr);
						pos += eicolumn.getFieldLength();
						break;
					}
				} else {
					return listMap;
				}
			default:
				return null;

			}
		}

		return listMap;
	}

	/**
	 * Strict parser for one row: each field is cut at its byte width from the running position,
	 * character values are trimmed, and numeric text must match integerRegex or doubleRegex or a
	 * PlatException naming the column is thrown. The type argument decides whether decimal columns
	 * carry their own point (DEFAULT) or have one inserted (EXPAND). A column of any other type
	 * makes the whole result null.
	 */
	public static Map str2Map(String teleStr, EiBlockMeta meta,
			String outIndexStr, String type) {

		Map listMap = new HashMap();
		int pos = 0; // 解析字符串起始位置
		byte[] teleBytes = null;
		try {
			teleBytes = teleStr.getBytes(getReceiveENCODING_FORMATE());
		} catch (Exception e) {
			e.printStackTrace();
			throw new PlatException("ENCODING_ERROR");
		}
		int teleLength = teleBytes.length;
		int lengthCount = 0;
		EiColumn eicolumn = null;
		String metaArray[] = meta.getMetaNames().split(INDEX_SPLIT);
		boolean outFlage = true;
		boolean allFlage = true;
		lengthCount = getRowLength(meta);
		if (lengthCount == teleLength) {
			allFlage = true;
		} else {
			allFlage = false;
		}
		for (int i = 0; i < meta.getMetaCount(); i++) {
			eicolumn = meta.getMeta(metaArray[i]);
			if (outIndexStr != null && !EMPUTY_STR.equals(outIndexStr)) { // 处理不输出的字段
				if ((INDEX_SPLIT + outIndexStr + INDEX_SPLIT)
						.indexOf(INDEX_SPLIT + metaArray[i] + INDEX_SPLIT) != -1) {
					if (allFlage) {
						pos += eicolumn.getFieldLength();
					}
					outFlage = false;
				} else {
					outFlage = true;
				}
			}
			if (!outFlage) {
				continue;
			}
			switch (typeCode(eicolumn)) {
			case 'C':
				// Only the start is checked here; a field that begins inside the telegram but runs
				// past it fails in getSubString with the length error.
				if (pos < teleLength) {
					listMap.put(
							metaArray[i],
							getSubString(teleBytes, pos,
									(pos + eicolumn.getFieldLength())).trim());
					pos += eicolumn.getFieldLength();
				} else {
					throw new PlatException(eicolumn.getEname() + ":"
							+ eicolumn.getCname() + OutOfLength_Exception
							+ "电文字符串长度:" + teleLength + ",实际长度:" + pos);
				}
				break;
			case 'N':
				if (pos < teleLength) {
					if (eicolumn.getScaleLength() == 0) {
						String tempStr = getSubString(teleBytes, pos,
								(pos + eicolumn.getFieldLength())).trim();
						// An all-blank numeric field trims to an empty string and is rejected, so
						// numbers must arrive zero-filled as colToTeleStr writes them.
						if (!Pattern.compile(integerRegex).matcher(tempStr)
								.find()) {
							throw new PlatException(eicolumn.getEname() + ":"
									+ eicolumn.getCname() + ":" + tempStr
									+ ":" + Not_Integer);
						}
						if (tempStr.indexOf(NEGATIVE_FLAG) != -1) {
							tempStr = tempStr.substring(1);
							listMap.put(metaArray[i], NEGATIVE_FLAG + tempStr);
						} else {
							listMap.put(metaArray[i], tempStr);
						}
						pos += eicolumn.getFieldLength();
						break;
					} else {
						String tempStr = getSubString(teleBytes, pos,
								(pos + eicolumn.getFieldLength())).trim();
						// Validation happens before EXPAND rewriting, so EXPAND digits without a
						// point pass through the integer alternatives of doubleRegex.
						if (!Pattern.compile(doubleRegex).matcher(tempStr)
								.find()) {
							throw new PlatException(eicolumn.getEname() + ":"
									+ eicolumn.getCname() + ":" + tempStr
									+ ":" + Not_Double);
						}
						// EXPAND inserts the point scale digits from the right: with scale 2,
						// 12345 becomes 123.45 and -12345 becomes -123.45, while 5 is left-padded
						// to 05 and becomes 0.05; -5 becomes -0.05 because k, the unsigned length,
						// differs from the signed length.
						if (type.equals(TELE_EXPAND_TYPE)) {
							if (tempStr.indexOf(NEGATIVE_FLAG) != -1) {
								tempStr = tempStr.substring(0, 1)
										+ tempStr.substring(1);
							}
							tempStr = tempStr.trim();
							if (tempStr.length() <= eicolumn.getScaleLength()) {
								String _tempStr = tempStr
										.indexOf(NEGATIVE_FLAG) != -1 ? tempStr
										.substring(1) : tempStr;
								int k = _tempStr.length();
								for (int j = 0; j < eicolumn.getScaleLength()
										- k; j++) {
									_tempStr = "0" + _tempStr;
								}
								_tempStr = "0." + _tempStr;
								if (k == tempStr.length()) {
									tempStr = _tempStr;
								} else {
									tempStr = NEGATIVE_FLAG + _tempStr;
								}
							} else if (tempStr.length() > eicolumn
									.getScaleLength()) {
								tempStr = tempStr.substring(0, tempStr.length()
										- eicolumn.getScaleLength())
										+ "."
										+ tempStr.substring(tempStr.length()
												- eicolumn.getScaleLength());
							}

						}
						if (tempStr.indexOf(NEGATIVE_FLAG) != -1) {
							tempStr = tempStr.substring(1);
							listMap.put(metaArray[i], NEGATIVE_FLAG + tempStr);
						} else {
							listMap.put(metaArray[i], tempStr);
						}
						pos += eicolumn.getFieldLength();
						break;
					}
				} else {
					throw new PlatException(eicolumn.getEname() + ":"
							+ eicolumn.getCname() + OutOfLength_Exception
							+ "电文字符串长度:" + teleLength + ",实际长度:" + pos);
				}
			default:
				return null;

			}
		}

		return listMap;
	}

	/**
	 * Returns false without touching the bean for null or empty text; otherwise parses with the
	 * bean's own metadata in DEFAULT mode and loads the map through fromMap.
	 */
	public static boolean str2Bean(String teleStr, DaoEPBase bean,
			String outIndex) {
		if (teleStr == null || EMPUTY_STR.equals(teleStr)) {
			return false;
		}
		bean.fromMap(str2Map(teleStr, bean.eiMetadata, outIndex,
				TELE_DEFAULT_TYPE));
		return true;
	}

	/**
	 * Same as the three-argument form but with the caller's DEFAULT or EXPAND mode.
	 */
	public static boolean str2Bean(String teleStr, DaoEPBase bean,
			String outIndex, String type) {
		if (teleStr == null || EMPUTY_STR.equals(teleStr)) {
			return false;
		}
		bean.fromMap(str2Map(teleStr, bean.eiMetadata, outIndex, type));
		return true;
	}

	/** the first letter of the column's type; a column with no type is a string (C) */
	private static char typeCode(EiColumn eicolumn) {
		return eicolumn.getType() == null ? 'C' : eicolumn.getType().charAt(0);
	}

	/**
	 * Appends one value to the telegram padded to its column's width in the send encoding: text is
	 * space-padded or cut, numbers are zero-filled on the left. A column of any other type throws.
	 */
	public static void colToTeleStr(StringBuffer TeleStr, EiColumn eicolumn,
			String tempStr, String type) {
		switch (typeCode(eicolumn)) {
		case 'C':
			// 向电文字符传中添加String
			try {
				byte[] tempStrBytes;
				tempStrBytes = tempStr.getBytes(getSendENCODING_FORMATE());
				// Too long: copy the first fieldLength bytes and count those in 0..126 as
				// single-byte characters, taking the rest as halves of two-byte characters, so an
				// odd remainder means the cut split one. E.g. width 4 with a followed by two
				// two-byte characters copies a, one whole character and a lone byte; count 1,
				// remainder 3, so the lone byte becomes a space.
				if (tempStrBytes.length > eicolumn.getFieldLength()) {
					byte[] bytes = new byte[eicolumn.getFieldLength()];
					int k = 0;
					int count = 0;
					for (; k < eicolumn.getFieldLength(); k++) {
						bytes[k] = tempStrBytes[k];
						if (bytes[k] >= 0 && bytes[k] <= 126) {
							count++;
						}
					}
					// 截断落在双字节字符中间时，最后一个字节用空格替换
					if ((eicolumn.getFieldLength() - count) % 2 == 1) {
						bytes[k - 1] = 32;
					}
					tempStr = new String(bytes, getSendENCODING_FORMATE());
					TeleStr.append(tempStr);
				} else {
					TeleStr.append(tempStr);
					// Padding counts encoded bytes, so a two-byte character uses two places of the
					// width.
					int j = tempStr.getBytes(getSendENCODING_FORMATE()).length;
					for (; j < eicolumn.getFieldLength(); j++) {
						TeleStr.append(" ");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new PlatException("ENCODING_ERROR");
			}
			break;
		case 'N':
			boolean flage = false;
			String tempNumbStr = tempStr;
			// Integer columns: a negative value keeps its sign first and is zero-padded after it,
			// e.g. -42 at width 5 gives -0042; for a positive value the zeros go into the telegram
			// before it, e.g. 42 gives 00042, and a blank from map2Str becomes all zeros. A value
			// wider than the column keeps its leftmost characters.
			if (eicolumn.getScaleLength() == 0) {
				if (eicolumn.getFieldLength() >= tempNumbStr.trim().length()) {
					if (tempNumbStr.indexOf(NEGATIVE_FLAG) != -1) {
						flage = true;
						tempNumbStr = tempNumbStr.substring(1);
					} else {
						flage = false;
					}
					if (flage) {
						for (int j = tempNumbStr.trim().length(); j < eicolumn
								.getFieldLength() - 1; j++) {
							tempNumbStr = "0" + tempNumbStr;
						}
						tempNumbStr = NEGATIVE_FLAG + tempNumbStr;
					} else {
						for (int j = tempNumbStr.trim().length(); j < eicolumn
								.getFieldLength(); j++) {
							TeleStr.append(NUMBER_FILL_CHAR);
						}
					}
				} else {
					tempNumbStr = tempNumbStr.substring(0,
							eicolumn.getFieldLength());
				}
				TeleStr.append(tempNumbStr.trim());
			} else {
				// EXPAND sends digits only: the fraction is padded or cut to scale digits and the
				// point removed, e.g. with scale 2, 12.5 gives 1250 and 1.2345 gives 123. Zeros
				// then go on the left, after any sign, up to the width, and the leftmost width
				// characters are kept; a blank becomes all zeros.
				if (type.equals(TELE_EXPAND_TYPE)) {
					// 不带小数点的形式
					if (tempNumbStr.indexOf(POINT_FLAG) == -1) {
						tempNumbStr = tempNumbStr.trim() + POINT_FLAG;
					}
					// The number of fraction digits still missing: scale minus the digits after
					// the point; negative means there are too many.
					int outLength = (eicolumn.getScaleLength()) - tempNumbStr.trim().length()
							+ tempNumbStr.trim().indexOf(POINT_FLAG) + 1;
					// 小数位补零
					if (outLength >= 0) {
						for (int k = 1; k <= outLength; k++) {
							tempNumbStr += "0";
						}
						tempNumbStr = tempNumbStr.replaceAll("\\.", "");
					} else {
						tempNumbStr = tempNumbStr.substring(0, tempNumbStr
								.indexOf(POINT_FLAG)
								+ eicolumn.getScaleLength() + 1);
						tempNumbStr = tempNumbStr.replaceFirst("\\.", "");
					}
					// 整数位补零
					if (tempNumbStr.indexOf(NEGATIVE_FLAG) == -1) {
						for (int k = tempNumbStr.trim().length(); k < eicolumn
								.getFieldLength(); k++) {
							tempNumbStr = "0" + tempNumbStr;
						}
					} else {
						tempNumbStr = tempNumbStr.substring(1);
						for (int k = tempNumbStr.trim().length(); k < eicolumn
								.getFieldLength() - 1; k++) {
							tempNumbStr = "0" + tempNumbStr;
						}
						tempNumbStr = NEGATIVE_FLAG + tempNumbStr;
					}
					tempNumbStr = tempNumbStr.substring(0,
							eicolumn.getFieldLength());
					TeleStr.append(tempNumbStr);
					break;
				}

				// DEFAULT keeps the point: the integer part is cut to width-scale-1 characters and
				// zero-padded to that size, one less after a minus sign, and the fraction is cut
				// to scale and right-filled with zeros. E.g. 3.5 at width 8 and scale 2 gives
				// 00003.50, -3.5 gives -0003.50 and a blank gives 00000.00.
				if (tempNumbStr.trim().length() >= eicolumn.getFieldLength()) {
					tempNumbStr = tempNumbStr.substring(0,
							eicolumn.getFieldLength());
				}
				String[] tempArray = tempNumbStr.split("\\" + POINT_FLAG);
				// With no point, appending a point and a space yields a blank fraction, so
				// tempArray[1] exists and is later zero-filled.
				if (tempArray.length == 1) {
					tempNumbStr += ". ";
					tempArray = tempNumbStr.split("\\" + POINT_FLAG);
				}
				// 小数点前多余的截去，小数点后多余的截去；小数点前不足的在负号后补0，小数点后不足的在后边补0

				if (tempArray[0].trim().length() > eicolumn.getFieldLength()
						- eicolumn.getScaleLength() - 1) {
					tempArray[0] = tempArray[0].substring(0, eicolumn
							.getFieldLength()
							- eicolumn.getScaleLength() - 1);
				}
				if (tempArray[0].indexOf(NEGATIVE_FLAG) != -1) {
					flage = true;
					tempArray[0] = tempArray[0].substring(1);
				} else {
					flage = false;
				}
				if (flage) {
					for (int h = tempArray[0].trim().length(); h < eicolumn
							.getFieldLength() - eicolumn.getScaleLength() - 2; h++) {
						tempArray[0] = "0" + tempArray[0];
					}
					tempArray[0] = NEGATIVE_FLAG + tempArray[0].trim();
				} else {
					for (int h = tempArray[0].trim().length(); h < eicolumn
							.getFieldLength() - eicolumn.getScaleLength() - 1; h++) {
						tempArray[0] = "0" + tempArray[0].trim();
					}
				}
				if (tempArray[1].trim().length() > eicolumn.getScaleLength()) {
					tempArray[1] = tempArray[1].substring(0,
							eicolumn.getScaleLength()).trim();
				}
				TeleStr.append(tempArray[0].trim());
				TeleStr.append(POINT_FLAG);

				TeleStr.append(tempArray[1].trim());
				for (int j = tempArray[1].trim().length(); j < eicolumn
						.getScaleLength(); j++) {
					TeleStr.append(NUMBER_FILL_CHAR);
				}
			}
			break;
		default:
			throw new PlatException("列的类型不正确！");
		}

	}

	/**
	 * Writes one row from a map whose values must be Strings, since each is cast. Null or empty
	 * values become a single space so colToTeleStr pads text and zero-fills numbers; columns named
	 * in outIndex are left out entirely, which shortens the row.
	 */
	public static String map2Str(EiBlockMeta meta, Map listMap,
			String outIndex, String type) {
		EiColumn eicolumn = null;
		boolean outFlage = true;
		StringBuffer TeleStr = new StringBuffer();
		String metaArray[] = meta.getMetaNames().split(INDEX_SPLIT);
		for (int i = 0; i < meta.getMetaCount(); i++) {
			eicolumn = meta.getMeta(metaArray[i]);
			String tempStr = (String) listMap.get(metaArray[i]);
			if (tempStr == null || EMPUTY_STR.equals(tempStr)) {
				tempStr = " ";
			}
			if (outIndex != null && !EMPUTY_STR.equals(outIndex)) { // 处理不输出的字段
				if ((INDEX_SPLIT + outIndex + INDEX_SPLIT)
						.indexOf(INDEX_SPLIT + metaArray[i] + INDEX_SPLIT) != -1) {
					outFlage = false;
				} else {
					outFlage = true;
				}
			}
			if (outFlage) {
				colToTeleStr(TeleStr, eicolumn, tempStr, type);
			}
		}
		return TeleStr.toString();
	}

	public static String bean2Str(DaoEPBase bean, String outIndex) {
		return bean2Str(bean, outIndex, TELE_DEFAULT_TYPE);
	}

	/**
	 * Reads each column's property from the bean by its meta name and formats numbers with
	 * getFormat before padding; a property that cannot be read or formats to null is written as a
	 * blank, with only a printed stack trace.
	 */
	public static String bean2Str(DaoEPBase bean, String outIndex, String type) {
		EiColumn eicolumn = null;
		Object obj = null;
		boolean outFlage = true;
		StringBuffer TeleStr = new StringBuffer();
		String metaArray[] = bean.eiMetadata.getMetaNames().split(INDEX_SPLIT);
		for (int i = 0; i < bean.eiMetadata.getMetaCount(); i++) {
			eicolumn = bean.eiMetadata.getMeta(metaArray[i]);
			String tempStr = " ";
			try {
				obj = PropertyUtils.getProperty(bean, metaArray[i]);
				tempStr = getFormatString(obj, eicolumn.getFieldLength(),
						eicolumn.getScaleLength());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (tempStr == null || EMPUTY_STR.equals(tempStr)) {
				tempStr = " ";
			}
			if (outIndex != null && !EMPUTY_STR.equals(outIndex)) { // 处理不输出的字段
				if ((INDEX_SPLIT + outIndex + INDEX_SPLIT)
						.indexOf(INDEX_SPLIT + metaArray[i] + INDEX_SPLIT) != -1) {
					outFlage = false;
				} else {
					outFlage = true;
				}
			}
			if (outFlage) {
				colToTeleStr(TeleStr, eicolumn, tempStr, type);
			}
		}
		return TeleStr.toString();
	}

	/**
	 * Blocks are read in sorted id order to match eiInfo2Str, each up to the next END_STR, so
	 * every block including the last must be terminated; each is parsed in DEFAULT mode with no
	 * excluded columns.
	 */
	public static boolean str2EiInfo(String teleStr, EiInfo info) {
		// 截取到对应的数据块
		if (teleStr == null || EMPUTY_STR.equals(teleStr)) {
			return false;
		}
		String tempBlockStr = null;
		int blockPos = 0;
		String blockArray[];
		EiBlock block = null;
		String blockIds = info.getBlockIds();
		blockArray = blockIds.split(INDEX_SPLIT);
		Arrays.sort(blockArray);
		for (int i = 0; i < blockArray.length; i++) {
			block = info.getBlock(blockArray[i]);
			tempBlockStr = teleStr.substring(blockPos, teleStr.indexOf(END_STR,
					blockPos));
			str2Block(tempBlockStr, block, EMPUTY_STR);
			blockPos = teleStr.indexOf(END_STR, blockPos) + END_STR.length();
		}
		return true;
	}

	/**
	 * Writes every block in sorted id order and DEFAULT mode, each followed by END_STR; a block
	 * with no rows adds only the terminator.
	 */
	public static String eiInfo2Str(EiInfo info) {
		EiBlock block = null;
		StringBuffer TeleStr = new StringBuffer();
		String blockArray[];
		String blockIds = info.getBlockIds();
		blockArray = blockIds.split(INDEX_SPLIT);
		Arrays.sort(blockArray);
		for (int i = 0; i < blockArray.length; i++) {
			block = info.getBlock(blockArray[i]);
			TeleStr.append(block2Str(block));
			TeleStr.append(END_STR);
		}
		return TeleStr.toString();
	}

	/**
	 * Rows have a fixed width, so they are joined with no separator; rows past ROW_LENGTH are not
	 * written.
	 */
	public static String block2Str(EiBlock block) {
		StringBuffer TeleStr = new StringBuffer();
		int blockLength = block.getRowCount() > ROW_LENGTH ? ROW_LENGTH : block
				.getRowCount();
		for (int j = 0; j < blockLength; j++) {
			TeleStr.append(map2Str(block.getBlockMeta(), block.getRow(j),
					EMPUTY_STR, TELE_DEFAULT_TYPE));
		}
		return TeleStr.toString();
	}

	/**
	 * Same, with the caller's excluded columns and numeric mode.
	 */
	public static String block2Str(EiBlock block, String outIndex, String type) {
		StringBuffer TeleStr = new StringBuffer();
		int blockLength = block.getRowCount() > ROW_LENGTH ? ROW_LENGTH : block
				.getRowCount();
		for (int j = 0; j < blockLength; j++) {
			TeleStr.append(map2Str(block.getBlockMeta(), block.getRow(j),
					outIndex, type));
		}
		return TeleStr.toString();
	}

	public static String block2Str(EiBlock block, String type) {
		StringBuffer TeleStr = new StringBuffer();
		int blockLength = block.getRowCount() > ROW_LENGTH ? ROW_LENGTH : block
				.getRowCount();
		for (int j = 0; j < blockLength; j++) {
			TeleStr.append(map2Str(block.getBlockMeta(), block.getRow(j),
					EMPUTY_STR, type));
		}
		return TeleStr.toString();
	}

	public static boolean str2Block(String teleStr, EiBlock block,
			String outIndex) {
		return str2Block(teleStr, block, outIndex, TELE_DEFAULT_TYPE);
	}

	public static boolean str2Block(String teleStr, EiBlock block) {
		return str2Block(teleStr, block, EMPUTY_STR, TELE_DEFAULT_TYPE);
	}

	/**
	 * Cuts the text into rows of getRowLength bytes and appends each parsed row to the block. A
	 * trailing partial row makes getSubString throw the length error; reading also stops once the
	 * position passes ROW_LENGTH times the row width.
	 */
	public static boolean str2Block(String teleStr, EiBlock block,
			String outIndex, String type) {
		if (EMPUTY_STR.equals(teleStr) || teleStr == null) {
			return false;
		}
		int pos = 0;
		// 获取数据块的元数据
		EiBlockMeta meta = block.getBlockMeta();
		int offset = getRowLength(meta);
		byte[] bytes = null;
		try {
			bytes = teleStr.getBytes(getReceiveENCODING_FORMATE());
		} catch (Exception e) {
			e.printStackTrace();
			throw new PlatException("ENCODING_ERROR");
		}
		// 按照电文字符串的行循环，取得每一行的数据，直到数据结束
		for (; pos < bytes.length && (ROW_LENGTH * offset) >= pos;) {
			block.addRow(str2Map(getSubString(bytes, pos, pos + offset), meta,
					outIndex, type));
			pos += offset;
		}
		return true;
	}

	/**
	 * Shares the receive cache with getReceiveENCODING_FORMATE.
	 */
	@Deprecated
	public static String getENCODING_FORMATE() {
		if (ENCODING_FORMATE == null) {
			ENCODING_FORMATE = ((TeleReceiveXcomImpl) SpringApplicationContext
					.getBean("teleReceive_xcom")).getEncoding();
		}
		return ENCODING_FORMATE;
	}

	/**
	 * 获得接收电文的编码
	 * 
	 * @return
	 */
	public static String getReceiveENCODING_FORMATE() {
		// Looks up the teleReceive_xcom bean on first use and keeps its encoding for the life of
		// the class, so the Spring context must be started before the first conversion.
		if (ENCODING_FORMATE == null) {
			ENCODING_FORMATE = ((TeleReceiveXcomImpl) SpringApplicationContext
					.getBean("teleReceive_xcom")).getEncoding();
		}
		return ENCODING_FORMATE;
	}

	/**
	 * 获得发送电文的编码
	 * 
	 * @return
	 */
	public static String getSendENCODING_FORMATE() {
		// Resolved from the send bean on first call, independent of the receive encoding.
		if (SEND_ENCODING_FORMATE == null) {
			// Once set, the value is not re-read, so a later change to the bean's encoding is not
			// seen.
			SEND_ENCODING_FORMATE = ((TeleSendXcomImpl) SpringApplicationContext
					.getBean("teleSend_xcom")).getEncoding();
		}
		return SEND_ENCODING_FORMATE;
	}


}

package com.renrirex.platform.core.security.base;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;

/**
 * Length rules are counted in bytes of the platform default charset, so a multibyte character
 * counts as several bytes and the same string may pass or fail depending on that charset.
 */
public class Validator {

	/**
	 * 校验查询条件
	 * @param filter
	 */
	public void checkFilter(Filter filter) {
		if (filter == null || filter.size() == 0) {
			return;
		}
		Iterator iter = filter.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry element = (Map.Entry) iter.next();
			Object key = element.getKey();
			Object value = element.getValue();
			// Keys and values are cast to String; a non-String entry throws ClassCastException
			// instead of InvalidArgsException.
			checkNameEx((String)key, "过滤条件的Key");
			checkValueEx((String)value,"过滤条件");
		}
	}

	/**
	 * 校验排序条件
	 * @param sort
	 */
	public void checkSort(SortCondition sort) {
		if (sort == null || sort.size() == 0) {
			return;
		}
		// At most one sort key is allowed; two or more fail before any key is checked.
		if (sort.size() > 1) {
			throw new OverOneSortConditionException();
		}
		Iterator iter = sort.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry element = (Map.Entry) iter.next();
			Object key = element.getKey();
			Object value = element.getValue();
			checkNameEx((String)key, "排序条件的Key");
			checkSortValueEx((String)value);
		}
	}

	/**
	 * 检查名字是否有效
	 * 
	 * @param name
	 * @return
	 */
	public boolean checkName(String name) {
		// A name must be 1 to 256 bytes; null and empty are invalid.
		if (name == null || name.getBytes().length <= 0
				|| name.getBytes().length > 256) {
			return false;
		}
		return true;
	}

	/**
	 * 检查描述是否有效
	 * 
	 * @param desc
	 * @return
	 */
	public boolean checkDesc(String desc) {
		// A description may be null or empty and may be up to 256 bytes.
		if (desc == null || desc.getBytes().length <= 256) {
			return true;
		}
		return false;
	}

	/**
	 * 检查所属部门是否有效
	 * 
	 * @param dept
	 * @return
	 */
	public boolean checkDept(String dept) {
		// A department may be null and may be up to 100 bytes.
		if (dept == null || dept.getBytes().length <= 100) {
			return true;
		}
		return false;
	}

	/**
	 * 校验名字是否有效
	 * 
	 * @param name
	 * @param nameType
	 *            校验的名字类型
	 */
	public void checkNameEx(String name, String nameType)
			throws InvalidArgsException {
		if (!checkName(name)) {
			throw new InvalidArgsException(name, nameType);
		}
	}

	/**
	 * 校验描述是否有效
	 * 
	 * @param desc
	 * @param descType
	 *            描述类型
	 */
	public void checkDescEx(String desc, String descType)
			throws InvalidArgsException {
		if (!checkDesc(desc)) {
			throw new InvalidArgsException(desc, descType);
		}
	}

	/**
	 * 检查部门是否有效
	 * 
	 * @param dept
	 * @param deptType
	 */
	public void checkDeptEx(String dept, String deptType) {
		if (!checkDept(dept)) {
			throw new InvalidArgsException(dept, deptType);
		}
	}

	/**
	 * 检查性别是否有效
	 * 
	 * @param gender
	 * @return
	 */
	public boolean checkGender(String gender) {
		if (gender == null)
			return true;
		// At most 2 bytes, so a single multibyte character may already be too long under UTF-8.
		if (gender.getBytes().length > 2)
			return false;
		else
			return true;
	}

	/**
	 * 检查性别是否有效
	 * 
	 * @param gender
	 * @param genderType
	 */
	public void checkGenderEx(String gender, String genderType) {
		if (!checkGender(gender)) {
			throw new InvalidArgsException(gender, genderType);
		}
	}

	/**
	 * 检查地址合法性
	 * 
	 * @param addr
	 * @return
	 */
	public boolean checkAddr(String addr) {
		if (addr != null && addr.getBytes().length > 200)
			return false;
		return true;
	}

	/**
	 * 检查地址合法性，并抛出异常
	 * 
	 * @param addr
	 * @param addrType
	 * @throws InvalidArgsException
	 */
	public void checkAddrEx(String addr, String addrType)
			throws InvalidArgsException {
		if (!checkAddr(addr))
			throw new InvalidArgsException(addr, addrType);
	}

	/**
	 * 检查编码的合法性
	 * 
	 * @param code
	 * @return
	 */
	public boolean checkCode(String code) {
		// Limit is 255 bytes, one less than the name limit.
		if (code != null && code.getBytes().length > 255)
			return false;
		return true;
	}

	/**
	 * 检查编码的合法性，并抛出异常
	 * 
	 * @param code
	 * @param codeType
	 * @throws InvalidArgsException
	 */
	public void checkCodeEx(String code, String codeType)
			throws InvalidArgsException {
		if (!checkCode(code))
			throw new InvalidArgsException(code, codeType);

	}

	/**
	 * 检查日期
	 * 
	 * @param date
	 * @return
	 */
	public boolean checkDate(String date) {
		SimpleDateFormat time = new SimpleDateFormat(
				GlobalConfig.DATE_TIME_PATTERN);
		try {
			// Parsing is lenient by default and accepts a valid prefix, so trailing text after a
			// matching date still passes.
			time.parse(date);

		} catch (Exception e) {

			// A null date makes parse throw, and null and empty are then accepted as "no date".
			if ("".equals(date) || date == null)
				return true;

			return false;
		}

		return true;

	}

	/**
	 * 校验日期是否合法，并抛出异常
	 * 
	 * @param date
	 * @param dateType
	 */
	public void checkDateEx(String date, String dateType) {
		if (!checkDate(date))
			throw new InvalidArgsException(date, dateType);

	}

	/**
	 * 检查索引是否合法，目前总是合法
	 * 
	 * @param index
	 * @return
	 */
	public boolean checkIndex(int index) {

		// Always valid, so checkIndexEx never throws.
		return true;
	}

	/**
	 * 校验index是否合法，并抛出异常
	 * 
	 * 
	 * @param index
	 * @param indexType
	 * @throws InvalidArgsException
	 */
	public void checkIndexEx(int index, String indexType)
			throws InvalidArgsException {
		if (!checkIndex(index))
			throw new InvalidArgsException(Integer.toString(index), indexType);
	}

	/**
	 * 检查数据字典的类型是否有效
	 * 
	 * @param type
	 * @return
	 */
	public boolean checkType(String type) {
		// A type must be 1 to 8 bytes.
		if (type == null || type.getBytes().length <= 0
				|| type.getBytes().length > 8) {
			return false;
		}
		return true;
	}

	/**
	 * 校验类型是否有效
	 * 
	 * @param type
	 * @param typeType
	 *            类型类型
	 */
	public void checkTypeEx(String type, String typeType) {
		if (!checkType(type)) {
			throw new InvalidArgsException(type, typeType);
		}
	}

	/**
	 * 检查过滤值是否为合法
	 * 
	 * @param value
	 * @return
	 */
	public boolean checkValue(String value) {
		// Only null is rejected; an empty filter value passes.
		return value != null;
	}

	/**
	 * 检查过滤值是否合法，并抛出异常
	 * 
	 * @param value
	 * @param type
	 */
	public void checkValueEx(String value, String type)
			throws InvalidArgsException {
		if (!checkValue(value))
			throw new InvalidArgsException(value, type);
	}

	/**
	 * 检查排序类型值
	 * @param value
	 * @return
	 */
	public	boolean checkSortValue( String value ){
		// Empty means the default order; otherwise only ASC or DESC, in any case, is accepted.
		if (value != null && ("".equals(value)||"DESC".equals(value.toUpperCase())||"ASC".equals(value.toUpperCase()))){
			return true;
		}
		return  false;
		}
		/**
		 * 检查排序类型值，并抛出异常
		 * @param value
		 */
		public void checkSortValueEx( String value ){
		if (!checkSortValue(value))
		throw new InvalidSortValueException( value );
		}
}

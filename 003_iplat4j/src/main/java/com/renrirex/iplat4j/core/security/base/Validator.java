/*
 * Implements the checks as byte-length limits, null rules and format tests; each Ex method calls
 * its boolean partner and throws InvalidArgsException on false, except checkSortValueEx, which
 * throws InvalidSortValueException. checkFilter and checkSort feed every map entry through
 * checkNameEx for the key and a value check, so one bad entry stops the whole check.
 */
package com.renrirex.iplat4j.core.security.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;

public class Validator implements IValidator {
	

	/**
	 * Null or empty filters pass; keys and values are cast to String, so an entry that is not a
	 * String throws ClassCastException before any check.
	 */
	public void checkFilter(Filter filter) {
		if (filter == null || filter.size() == 0)
			return;
		Iterator iter = filter.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry element = (Map.Entry) iter.next();
			Object key = element.getKey();
			Object value = element.getValue();
			
			this.checkNameEx((String) key,"过滤条件的Key");
			this.checkValueEx((String) value,"过滤条件");
		}
	}
	
	public void checkSort(SortCondition sort) {
		if (sort == null || sort.size() == 0)
			return;
		// The size test comes first, so two entries fail with OverOneSortConditionException even
		// if each would pass on its own.
		if (sort.size() > 1) throw new OverOneSortConditionException();
		Iterator it = sort.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry element = (Map.Entry) it.next();
			Object key = element.getKey();
			Object value = element.getValue();
			
			this.checkNameEx((String) key,"排序条件的Key");
			this.checkSortValueEx((String) value);
		}
	}

	public boolean checkName(String name) {
		// Length counts bytes in the platform default charset, not characters: in UTF-8 a Chinese
		// character takes 3 bytes, so 85 of them (255 bytes) pass and 86 (258 bytes) fail.
		return ((name != null) && (name.getBytes().length > 0) && (name.getBytes().length <= 256));
	}

	public boolean checkDesc(String desc) {
		// Unlike names, descriptions may be null or empty.
		return ((desc == null) || (desc.getBytes().length <= 256));
	}
	
	public boolean checkDept(String dept) {
		return ((dept == null) || (dept.getBytes().length <= 100));
	}
	
	public void checkNameEx(String name, String nameType) throws InvalidArgsException {
		if (!checkName(name)) {
			throw new InvalidArgsException(name, nameType);
		}
	}

	public void checkDescEx(String desc, String descType) throws InvalidArgsException {
		if (!checkDesc(desc)) {
			throw new InvalidArgsException(desc, descType);
		}
	}
	
	public void checkDeptEx(String dept, String deptType) {
		if (!checkDept(dept)) {
			throw new InvalidArgsException(dept, deptType);
		}
	}
	
	public boolean checkGender(String gender) {
		return ((gender == null) || (gender.getBytes().length <= 2));
	}
	
	public void checkGenderEx(String gender,String genderType) {
		if (!checkGender(gender)) {
			throw new InvalidArgsException(gender, genderType);
		}
	}

	
	public boolean checkAddr(String addr) {
		return ((addr == null) || (addr.getBytes().length <= 200));
	}

	public void checkAddrEx(String addr, String addrType) throws InvalidArgsException {
		if (!checkAddr(addr)) {
			throw new InvalidArgsException(addr, addrType);
		}
	}

	
	public boolean checkCode(String code) {
		return ((code == null) || (code.getBytes().length <= 255));
	}

	public void checkCodeEx(String code, String codeType) throws InvalidArgsException {
		if (!checkCode(code)) {
			throw new InvalidArgsException(code, codeType);
		}
	}
	
	@Override
	public boolean checkDate(String date) {
		// an absent date counts as valid
		if (date == null)
			return true;
		// SimpleDateFormat is lenient by default and parse(String) needs only a matching prefix,
		// so out-of-range fields roll over and trailing text is ignored.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		try {
			format.parse(date);			
		} 
		catch (ParseException e) {
			// An empty string fails parsing but is accepted here, like null above.
			if("".equals (date) || date ==null)				
				return true;
			else
				return false;	
		}		
		return true;
	}
	
	public void checkDateEx(String date, String dateType) {
		if (!checkDate(date)) {
			throw new InvalidArgsException(date, dateType);
		}
	}

	@Override
	public boolean checkIndex(int i) {
		// Accepts every int, so checkIndexEx never throws.
		return true;
	}
	
	public void checkIndexEx(int index, String indexType) throws InvalidArgsException {
		if (!checkIndex(index)) {
			throw new InvalidArgsException(Integer.toString(index), indexType);
		}
	}

	@Override
	public boolean checkType(String type) {
		return ((type != null) && (type.getBytes().length > 0) && (type.getBytes().length <= 8));
	}
	
	public void checkTypeEx(String type, String typeType) {
		if (!checkType(type)){
			throw new InvalidArgsException(type, typeType);
		}
	}

	@Override
	public boolean checkValue(String value) {
		// Empty strings pass; only null is rejected.
		return (value != null);
	}
	
	public void checkValueEx(String value, String type) throws InvalidArgsException {
		if (!checkValue(value)) {
			throw new InvalidArgsException(value, type);
		}
	}
	
	@Override
	public boolean checkSortValue(String sortValue) {
		// The test ignores case, so "desc" passes; an empty value passes too, and
		// SortCondition.getSortValue reads it as ASC.
		return ((sortValue != null) && ("".equals(sortValue) || "DESC".equals(sortValue.toUpperCase()) || "ASC".equals (sortValue.toUpperCase())));
	}
	
	public void checkSortValueEx(String sortValue) {
		if (!checkSortValue(sortValue)) {
			throw new InvalidSortValueException(sortValue);
		}
	}
	
}

/*
 * Argument checks for the security module, mostly in pairs: checkX returns whether a value passes,
 * and checkXEx runs the same test and throws when it fails. checkFilter and checkSort have only
 * the throwing form and walk every map entry. Validator implements these by throwing
 * InvalidArgsException, or the sort exceptions for sort values and counts.
 */
package com.renrirex.iplat4j.core.security.base;

public interface IValidator {

	public void checkFilter(Filter filter);
	public void checkSort(SortCondition sort);
	
	public boolean checkName(String name);
	public boolean checkDesc(String desc);
	public boolean checkDept(String dept);
	
	public void checkNameEx(String name, String nameType) throws InvalidArgsException;
	public void checkDescEx(String desc, String descType) throws InvalidArgsException;	
	public void checkDeptEx(String dept, String deptType);	
	
	public boolean checkGender(String gender);
	public void checkGenderEx(String gender,String genderType);
	
	public boolean checkAddr(String addr);
	public void checkAddrEx(String addr, String addrType) throws InvalidArgsException;

	public boolean checkCode(String code);
	public void checkCodeEx(String code, String codeType) throws InvalidArgsException;
	
	public boolean checkDate(String date);
	public void checkDateEx(String date,String type);
	
	public boolean checkIndex(int i);
	public void checkIndexEx(int i, String type)throws InvalidArgsException;

	public boolean checkType(String type);
	public void checkTypeEx(String type, String typeType);
	
	public boolean checkValue(String value);
	public void checkValueEx(String value, String type) throws InvalidArgsException;
	
	public boolean checkSortValue(String sortValue);
	public void checkSortValueEx(String sortValue);
}

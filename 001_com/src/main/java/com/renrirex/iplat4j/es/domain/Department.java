/*
 * Plain DTO for a department name and id; the constructor sets both to empty strings, so the
 * getters return non-null until a setter is given null.
 */
package com.renrirex.iplat4j.es.domain;

/** 车间DTO. */
public class Department {

	private String _deptName;

	private String _deptId;
	
	public Department(){
		 
		this._deptName = "";
		
		this._deptId = "";

	}

	public String getDeptName() {
		return _deptName;
	}

	public void setDeptName(String deptName) {
		this._deptName = deptName;
	}

	public String getDeptId() {
		return _deptId;
	}

	public void setDeptId(String deptId) {
		this._deptId = deptId;
	}
}

/*
 * Extends a Tevpm04 record with a tab list, a Tevcm02 holding all portlet properties and a Tevcm01
 * holding template properties. Each is created with the object, so getters return non-null until a
 * setter replaces it.
 */
package com.renrirex.iplat4j.ev.pm.domain;

import com.renrirex.iplat4j.common.ev.domain.Tevcm01;
import com.renrirex.iplat4j.common.ev.domain.Tevcm02;
import com.renrirex.iplat4j.common.ev.domain.Tevpm04;

import java.util.ArrayList;
import java.util.List;

public class Portlet extends Tevpm04 {
	
	List tabs = new ArrayList();
	
	//portlet 所有属性
	Tevcm02 evcm02 = new Tevcm02();
	//portlet 模板属性
	Tevcm01 evcm01 = new Tevcm01();

	public Tevcm01 getEvcm01() {
		return evcm01;
	}

	public void setEvcm01(Tevcm01 evcm01) {
		this.evcm01 = evcm01;
	}

	public List getTabs() {
		return tabs;
	}

	public void setTabs(List tabs) {
		this.tabs = tabs;
	}

	public Tevcm02 getEvcm02() {
		return evcm02;
	}

	public void setEvcm02(Tevcm02 evcm02) {
		this.evcm02 = evcm02;
	}
	
	
	
}

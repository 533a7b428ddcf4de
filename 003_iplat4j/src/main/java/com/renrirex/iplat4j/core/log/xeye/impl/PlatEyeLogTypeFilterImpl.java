/*
 * Spring bean whose setters compile lists of include and exclude regexes and whose
 * afterPropertiesSet builds the set of type strings. accept tests exact membership in that set.
 * afterPropertiesSet must run before accept or getTypes; until then types is null, and accept
 * throws a NullPointerException.
 */
package com.renrirex.iplat4j.core.log.xeye.impl;

import com.renrirex.iplat4j.core.log.xeye.XEyeLogTypeFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.springframework.beans.factory.InitializingBean;

public class PlatEyeLogTypeFilterImpl implements XEyeLogTypeFilter, InitializingBean {

	private List<Pattern> includedTypes;
	private List<Pattern> excludedTypes;
	
	private Set<String> types;
	
	/**
	 * A null list leaves the current patterns unchanged, and a bad regex throws
	 * PatternSyntaxException from Pattern.compile. The exclude setter follows the same rules.
	 */
	public void setIncludedTypes(List<String> includedTypes) {
		if(includedTypes != null){
			this.includedTypes = new ArrayList<Pattern>();
			for(String regex : includedTypes){
				this.includedTypes.add(Pattern.compile(regex));
			}
		}
	}

	public void setExcludedTypes(List<String> excludedTypes) {
		if(excludedTypes != null){
			this.excludedTypes = new ArrayList<Pattern>();
			for(String regex : excludedTypes){
				this.excludedTypes.add(Pattern.compile(regex));
			}
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		types = new HashSet<String>();
		for(String type : types){
			boolean included = false;
			// A null or empty include list admits every candidate type.
			if(includedTypes == null || includedTypes.isEmpty()){
				included = true;
			}else{
				for(Pattern p : includedTypes){
					// matches() must match the whole string, so the pattern "A.*" admits "AB" but
					// "B.*" does not admit "AB".
					if(p.matcher(type).matches()){
						included = true;
						break;
					}
				}				
			}
			if(included){
				// Exclusion overrides inclusion: with include "A.*" and exclude "AB", "AC" stays
				// in and "AB" is dropped.
				if(excludedTypes != null && !excludedTypes.isEmpty()){
					for(Pattern p : excludedTypes){
						if(p.matcher(type).matches()){
							included = false;
							break;
						}
					}					
				}
				if(included){
					types.add(type);
				}				
			}	
		}
	}
	
	@Override
	public Set<String> getTypes() {
		return types;
	}

	@Override
	public boolean accept(String type) {
		return types.contains(type);
	}

}

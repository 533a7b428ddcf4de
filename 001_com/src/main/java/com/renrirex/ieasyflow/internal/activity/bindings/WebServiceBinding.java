package com.renrirex.ieasyflow.internal.activity.bindings;

import com.renrirex.ieasyflow.internal.activity.WebServiceActivity;
import com.renrirex.ieasyflow.internal.activity.WebServiceParameter;
import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.util.XmlUtil;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class WebServiceBinding extends EasyflowBinding {

	public WebServiceBinding() {
		super("WebService");
	}

	public Object parseEasyflow(Element element, Parse parse, EasyflowParser parser) {
		WebServiceActivity serviceActivity = new WebServiceActivity();
		serviceActivity.setActivittyExtraParameters(parseFuncParameters(element));
		// These lists become the request and reply mappings that WebServiceActivity.execute walks.
		serviceActivity.setInParams(parseInParameters(element));
		serviceActivity.setOutParams(parseOutParameters(element));
		parseFuncUrl(element,serviceActivity);
		return serviceActivity;
	}

	private void parseFuncUrl(Element element,
			WebServiceActivity serviceActivity) {
		Element extrasElement = XmlUtil.element(element, "Extras");
		Element urlElement = XmlUtil.element(extrasElement, "URL");
		if (urlElement != null) {
			String funcId = XmlUtil.attribute(urlElement, "FuncId");
			String soaRemoteTarget = XmlUtil.attribute(urlElement, "SoaRemoteTarget");
			// Unlike FuncId and SoaRemoteTarget, this attribute name starts in lower case:
			// funcDesc.
			String funcDesc = XmlUtil.attribute(urlElement, "funcDesc");
			serviceActivity.setFuncId(funcId);
			serviceActivity.setSoaRemoteTarget(soaRemoteTarget);
			serviceActivity.setFuncDesc(funcDesc);
			System.out.println("funcId:"+funcId);
		}
		
	}
	/**
	 * Returns null when Extras is absent and also when it has no Parameters child; otherwise
	 * returns a map from Name to Value, in which a later duplicate Name overwrites an earlier one.
	 */
	public Map<String, Object> parseFuncParameters(Element element) {
		Map<String, Object> funcParametersMap = null;
		Element extrasElement = XmlUtil.element(element, "Extras");
		if (extrasElement == null) {
			return null;
		}
		Element paramsElement = XmlUtil.element(extrasElement, "Parameters");
		if (paramsElement != null) {
			funcParametersMap = new HashMap<String, Object>();
			List<Element> parameterElements = XmlUtil.elements(paramsElement);
			for (Element parameterElement : parameterElements) {
				XmlUtil.attribute(parameterElement, "InOutType");
				String name = XmlUtil.attribute(parameterElement, "Name");
				XmlUtil.attribute(parameterElement, "DataType");
				XmlUtil.attribute(parameterElement, "Desc");
				String value = XmlUtil.attribute(parameterElement, "Value");
				funcParametersMap.put(name, value);
			}
			return funcParametersMap;
		} else {
			return funcParametersMap;
		}
	}
    /**
     * Returns null when Extras is missing but an empty list when Extras has no Parameters child,
     * so callers can get either empty result.
     */
    public List<WebServiceParameter> parseInParameters(Element element) {
		List<WebServiceParameter> params = new ArrayList<>();
		Element extrasElement = XmlUtil.element(element, "Extras");
		if (extrasElement == null) {
			return null;
		}
		Element paramsElement = XmlUtil.element(extrasElement, "Parameters");
		if (paramsElement != null) {
			WebServiceParameter param = null;
			List<Element> parameterElements = XmlUtil.elements(paramsElement);
			for (Element parameterElement : parameterElements) {
				String inOutType = XmlUtil.attribute(parameterElement, "InOutType");
				String name = XmlUtil.attribute(parameterElement, "Name");
				String dataType = XmlUtil.attribute(parameterElement, "DataType");
				XmlUtil.attribute(parameterElement, "Desc");
				// ValueSource decides at execution time whether Value is sent as a constant or
				// replaced by the process variable of the same name.
				String valueSource = XmlUtil.attribute(parameterElement, "ValueSource");
				String value = XmlUtil.attribute(parameterElement, "Value");
				if (inOutType.equals("I")||inOutType.equals("IO")) {
					param = new WebServiceParameter();
					param.setName(name);
					param.setDataType(dataType);
					param.setInOutType(inOutType);
					param.setValueSource(valueSource);
					param.setValue(value);
					params.add(param);
				}
				
			}
			return params;
		} else {
			return params;
		}
	}
    /**
     * Same lookup and the same null or empty results as parseInParameters, but selects
     * output-direction entries.
     */
    public List<WebServiceParameter> parseOutParameters(Element element) {
		List<WebServiceParameter> params = new ArrayList<>();
		Element extrasElement = XmlUtil.element(element, "Extras");
		if (extrasElement == null) {
			return null;
		}
		Element paramsElement = XmlUtil.element(extrasElement, "Parameters");
		if (paramsElement != null) {
			WebServiceParameter param = null;
			List<Element> parameterElements = XmlUtil.elements(paramsElement);
			for (Element parameterElement : parameterElements) {
				String inOutType = XmlUtil.attribute(parameterElement, "InOutType");
				String name = XmlUtil.attribute(parameterElement, "Name");
				String dataType = XmlUtil.attribute(parameterElement, "DataType");
				XmlUtil.attribute(parameterElement, "Desc");
				String valueSource = XmlUtil.attribute(parameterElement, "ValueSource");
				String value = XmlUtil.attribute(parameterElement, "Value");
				// O and IO pass; with I, O and IO the list again has two entries, and the IO one
				// is also in the input list.
				if (inOutType.equals("O")||inOutType.equals("IO")) {
					param = new WebServiceParameter();
					param.setName(name);
					param.setDataType(dataType);
					param.setInOutType(inOutType);
					// All output-direction entries are listed, but execute writes back only those
					// whose ValueSource is processVariable.
					param.setValueSource(valueSource);
					param.setValue(value);
					params.add(param);
				}
				
			}
			return params;
		} else {
			return params;
		}
	}
	/**
	 * 递归或者说深度优先组装参数
	 * @param pMap HashMap
	 * @param pElement Element
	 */
	private Map<String, Object> parseExtraParametersCascade(Map<String, Object> pMap, Element pElement) {
		// Recursion mirrors RemoteProcessBinding, e.g. a hashmap child named m holding a string
		// child k with value v yields {m={k=v}}.
		List<Element> extraParameterElements = XmlUtil.elements(pElement);
		for (Element extraParameterElement : extraParameterElements) {
			String type = XmlUtil.attribute(extraParameterElement, "Type");
			String name = XmlUtil.attribute(extraParameterElement, "Name");
			if (type.equalsIgnoreCase("hashmap")) {
				Map<String, Object> varMap = new HashMap<String, Object>();
				parseExtraParametersCascade(varMap, extraParameterElement);
				pMap.put(name, varMap);
			} else if (type.equalsIgnoreCase("string")) {
				String value = XmlUtil.attribute(extraParameterElement, "Value");
				pMap.put(name, value);
			} else {
				// A Type other than hashmap or string, in any letter case, aborts with a
				// RuntimeException.
				throw new RuntimeException("Unkonwn data type");
			}
		}
		// Returns the map passed in, now filled, so the caller can use either reference.
		return pMap;
	}
}

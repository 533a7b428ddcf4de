/*
 * Binds the RemoteProcess XML tag to a RemoteProcessActivity. From the element's Extras child it
 * gathers the Parameters children into a map from Name to Value and stores it as the activity's
 * extra parameters. It then reads FuncId, SoaRemoteTarget and ProcessDefinitionName from the URL
 * child into the activity. A private recursive helper builds nested maps from Type, Name and Value
 * attributes.
 */
package com.renrirex.ieasyflow.internal.activity.bindings;

import com.renrirex.ieasyflow.internal.activity.RemoteProcessActivity;
import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.util.XmlUtil;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class RemoteProcessBinding extends  EasyflowBinding{

	public RemoteProcessBinding() {
		super("RemoteProcess");
	}
	
	@Override
	public Object parseEasyflow(Element element, Parse parse,
			EasyflowParser parser) {
		RemoteProcessActivity serviceActivity = new RemoteProcessActivity();
		serviceActivity.setActivittyExtraParameters(parseFuncParameters(element));
		// Without a URL child, the function id, target and process definition name are left unset.
		parseFuncUrl(element,serviceActivity);
		return serviceActivity;
	}

	private void parseFuncUrl(Element element,
			RemoteProcessActivity serviceActivity) {
		Element extrasElement = XmlUtil.element(element, "Extras");
		Element urlElement = XmlUtil.element(extrasElement, "URL");
		if (urlElement != null) {
			String funcId = XmlUtil.attribute(urlElement, "FuncId");
			String soaRemoteTarget = XmlUtil.attribute(urlElement, "SoaRemoteTarget");
			String processDefinitionName = XmlUtil.attribute(urlElement, "ProcessDefinitionName");
			serviceActivity.setFuncId(funcId);
			serviceActivity.setSoaRemoteTarget(soaRemoteTarget);
			serviceActivity.setProcessDefinitionName(processDefinitionName);
			System.out.println("funcId:"+funcId);
		}
		
	}
	/**
	 * Returns null when Extras is absent and also when Extras has no Parameters child; otherwise
	 * returns a map from each Name to its Value string, e.g. Name="a" Value="1" gives {a=1}.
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
				// InOutType, DataType and Desc are read without being used, so every parameter
				// goes into the map whatever its direction.
				XmlUtil.attribute(parameterElement, "InOutType");
				String name = XmlUtil.attribute(parameterElement, "Name");
				XmlUtil.attribute(parameterElement, "DataType");
				XmlUtil.attribute(parameterElement, "Desc");
				String value = XmlUtil.attribute(parameterElement, "Value");
				// A later parameter with the same Name overwrites an earlier one.
				funcParametersMap.put(name, value);
			}
			return funcParametersMap;
		} else {
			return funcParametersMap;
		}
	}

	/**
	 * 递归或者说深度优先组装参数
	 * @param pMap HashMap
	 * @param pElement Element
	 */
	private Map<String, Object> parseExtraParametersCascade(Map<String, Object> pMap, Element pElement) {
		// A child of Type hashmap becomes a nested map filled by recursing into that child, and a
		// child of Type string stores its Value; the comparison ignores case.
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
				// Any other Type stops parsing with a RuntimeException.
				throw new RuntimeException("Unkonwn data type");
			}
		}
		// Returns the same map it was given, now filled.
		return pMap;
	}
}

/*
 * Turns a bindings document into Binding objects: each child element's binding attribute names a
 * class, loaded through the thread's context class loader and built with its no-argument
 * constructor, then added to the Bindings the caller placed in the parse context under "bindings".
 */
package com.renrirex.ieasyflow.internal.xml;

import com.renrirex.ieasyflow.pvm.util.TagBinding;
import com.renrirex.ieasyflow.pvm.xml.Binding;
import com.renrirex.ieasyflow.pvm.xml.Bindings;
import com.renrirex.ieasyflow.pvm.xml.Parse;
import com.renrirex.ieasyflow.pvm.xml.Parser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a bindings resource into the Bindings found under "bindings" in the parse context. Each
 * child element names the category of a binding, e.g.
 * &lt;activity binding="...ManualBinding"/&gt;.
 */
public class EasyflowBindingsParser extends Parser {

	@Override
	public Object parseDocumentElement(Element documentElement, Parse parse) {
		Bindings bindings = (Bindings) parse.contextMapGet("bindings");
		for (Node node = documentElement.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Text and comment nodes between the binding elements are skipped.
			if (!(node instanceof Element)) {
				continue;
			}
			Element bindingElement = (Element) node;
			String className = bindingElement.getAttribute("binding");
			try {
				Binding binding = (Binding) Class.forName(className, true, Thread.currentThread().getContextClassLoader())
						.getDeclaredConstructor().newInstance();
				// Tag bindings take their category from the element name, e.g. activity for an
				// activity element.
				if (binding instanceof TagBinding) {
					((TagBinding) binding).setCategory(bindingElement.getLocalName());
				}
				bindings.addBinding(binding);
			} catch (Exception e) {
				parse.addProblem("couldn't instantiate binding " + className, e, "error", bindingElement);
			}
		}
		return bindings;
	}
}

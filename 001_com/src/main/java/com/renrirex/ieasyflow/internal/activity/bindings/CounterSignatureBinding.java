/*
 * Binds the CounterSignature XML tag to a CounterSignatureActivity, filling it with the
 * sub-process descriptions and extra parameters parsed by EasyflowParser and the HandleType
 * attribute.
 */
package com.renrirex.ieasyflow.internal.activity.bindings;

import com.renrirex.ieasyflow.internal.activity.CounterSignatureActivity;
import com.renrirex.ieasyflow.internal.xml.EasyflowParser;
import com.renrirex.ieasyflow.pvm.util.XmlUtil;
import com.renrirex.ieasyflow.pvm.xml.Parse;

import org.w3c.dom.Element;

/**
 * Description :CounterSignatureBinding
 */
public class CounterSignatureBinding extends EasyflowBinding {

  public CounterSignatureBinding() {
    super("CounterSignature");
  }

  public Object parseEasyflow(Element element, Parse parse, EasyflowParser parser) {
    CounterSignatureActivity counterSignatureActivity = new CounterSignatureActivity();
    counterSignatureActivity.setSubProcessDescriptionList(parser
            .parseSubProcessDescritpions(element));
    counterSignatureActivity
            .setActivittyExtraParameters(parser.parseActivityExtraParameters(element));
    // The XML attribute is HandleType, but it is stored as the activity's match type.
    String matchType = XmlUtil.attribute(element, "HandleType");
    counterSignatureActivity.setMatchType(matchType);
    return counterSignatureActivity;
  }

  /**
   * Returning false makes the inherited parseName, parseId and parseDisplayName pass null instead
   * of the Parse when they read their attributes.
   */
  public boolean isNameRequired() {
    return false;
  }
}

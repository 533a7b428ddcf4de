/*
 * Loads and saves the static HTML content of one template unit instance. initLoad looks the
 * instance up by templateUnitInsId and, when exactly one row matches, fills result1 with its id,
 * type and HTML. updateStaticHtml reads result1 back, marks the unit as type 1, stores the HTML
 * and writes an operation log entry.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 选择“静态内容HTML”
 * 
 */
public class ServiceECTM1001 extends ServiceEPBase {


  @Override
  public EiInfo initLoad(EiInfo inInfo) {
    Tectm01 ectm01 = new Tectm01();
    EiInfo outInfo = super.initLoad(inInfo, ectm01);
    // A missing templateUnitInsId makes toString throw, so the caller must always send it.
    String templateUnitInsId = inInfo.get("templateUnitInsId").toString();
    HashMap hm = new HashMap();
    hm.put("templateUnitInsId", templateUnitInsId);

    List list = dao.query("tectm04.query", hm);
    Tectm04 ectm04 = new Tectm04();
    //查到唯一的模板单元实例时填充结果块，非静态内容类型时内容置空
    if (list.size() == 1) {
      ectm04 = (Tectm04) list.get(0);
      EiBlock block1 = outInfo.addBlock("result1");
      block1.setBlockMeta(new Tectm04().eiMetadata);
      block1.setCell(0, "templateUnitInsId", ectm04.getTemplateUnitInsId());
      block1.setCell(0, "templateUnitType", ectm04.getTemplateUnitType());
      // For any type other than 1, the HTML cell is filled from a fresh Tectm04, so stale content
      // from another unit type is not shown.
      if (!"1".equals(ectm04.getTemplateUnitType())) {
        ectm04 = new Tectm04();
      }
      block1.setCell(0, "staticUnitHtmlContent", ectm04.getStaticUnitHtmlContent());
    }
    return outInfo;
  }

  public EiInfo updateStaticHtml(EiInfo inInfo) {
    EiBlock block = inInfo.getBlock("result1");
    Tectm04 ectm04 = new Tectm04();
    ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
    // The type is forced to 1 on every save, so saving here also switches a unit of any other type
    // to static HTML.
    ectm04.setTemplateUnitType("1");
    // Blank input, for example only spaces, is stored as an empty paragraph rather than as an
    // empty value.
    if (StringUtils.isBlank(block.getCellStr(0, "staticUnitHtmlContent"))) {
      ectm04.setStaticUnitHtmlContent("<p></p>");
    } else {
      ectm04.setStaticUnitHtmlContent(block.getCellStr(0, "staticUnitHtmlContent"));
    }
    dao.update("ECTM04.updateStaticHtml", ectm04);
    //记录操作日志
    ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU",
        "MU06");
    return inInfo;
  }


}

/*
 * Loads and saves the column link settings of one template unit instance. initLoad finds the
 * instance by templateUnitInsId and, when exactly one row matches, fills result2 with its style,
 * source mode, column, display sizes and prefix and postfix strings. updateColLink reads result2
 * back, applies defaults to blank sizes, marks the unit as type 2, saves it and writes an
 * operation log entry.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.ECTMUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;

/**
 * 选择“栏目链接”
 * 
 */
public class ServiceECTM1002 extends ServiceEPBase {


  @Override
  public EiInfo initLoad(EiInfo inInfo) {
    Tectm01 ectm01 = new Tectm01();
    EiInfo outInfo = super.initLoad(inInfo, ectm01);
    String templateUnitInsId = inInfo.getString("templateUnitInsId");
    HashMap hm = new HashMap();
    hm.put("templateUnitInsId", templateUnitInsId);
    List list = dao.query("tectm04.query", hm);
    Tectm04 ectm04 = new Tectm04();
    //获取栏目链接的形式
    if (list.size() == 1) {
      ectm04 = (Tectm04) list.get(0);
      // The type is set to 2 on outInfo before outInfo is handed to ECTMUtils.getUnitTypeCode.
      outInfo.set("templateUnitType", "2");
      ECTMUtils.getUnitTypeCode(outInfo);
      EiBlock block2 = outInfo.addBlock("result2");
      block2.setBlockMeta(new Tectm04().eiMetadata);
      // unitStyleId is not part of Tectm04's metadata, so the column is added here and then filled
      // from columnLinkStyleId.
      EiColumn eiColumn = new EiColumn("unitStyleId");
      eiColumn.setDescName("样式");
      block2.addMeta(eiColumn);
      // The id echoed back is the requested one, not the one read from the row.
      block2.setCell(0, "templateUnitInsId", templateUnitInsId);
      block2.setCell(0, "templateUnitType", ectm04.getTemplateUnitType());
      // For any type other than 2, the cells below are filled from a fresh Tectm04 instead of the
      // row's values.
      if (!"2".equals(ectm04.getTemplateUnitType())) {
        ectm04 = new Tectm04();
      }
      block2.setCell(0, "unitStyleId", ectm04.getColumnLinkStyleId());
      block2.setCell(0, "columnLinkContentSourceMod", ectm04.getColumnLinkContentSourceMod());
      // Only source modes 1 and 2 use a specific column; for any other mode, the column and its
      // name are sent as empty strings.
      if (ectm04.getColumnLinkContentSourceMod().equalsIgnoreCase("1")
          || ectm04.getColumnLinkContentSourceMod().equalsIgnoreCase("2")) {
        block2.setCell(0, "columnLinkSpecColumn", ectm04.getColumnLinkSpecColumn());
        block2.setCell(0, "columnLinkSpecColumnName",
            ECTMUtils.getNodeName(ectm04.getColumnLinkSpecColumn()));
      } else {
        block2.setCell(0, "columnLinkSpecColumn", "");
        block2.setCell(0, "columnLinkSpecColumnName", "");
      }
      block2.setCell(0, "columnLinkDisplayRows", ectm04.getColumnLinkDisplayRows());
      block2.setCell(0, "columnLinkDisplayCols", ectm04.getColumnLinkDisplayCols());
      block2.setCell(0, "columnLinkDisplayWords", ectm04.getColumnLinkDisplayWords());
      block2.setCell(0, "columnLinkPrefixString",
          ECTMUtils.validateStr(ectm04.getColumnLinkPrefixString()));
      block2.setCell(0, "columnLinkPostfixString",
          ECTMUtils.validateStr(ectm04.getColumnLinkPostfixString()));
    }
    return outInfo;
  }

  /**
   * 栏目链接信息保存
   * @param inInfo 输入参数
   * @return 输入参数本身
   */
  public EiInfo updateColLink(EiInfo inInfo) {
    Tectm04 ectm04 = new Tectm04();
    EiBlock block = inInfo.getBlock("result2");
    ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
    ectm04.setTemplateUnitType("2");
    // The style id is read from a top-level attribute of inInfo, not from the result2 block.
    ectm04.setColumnLinkStyleId((String) inInfo.get("unitStyleId"));
    ectm04.setColumnLinkContentSourceMod(block.getCellStr(0, "columnLinkContentSourceMod"));
    if (block.getCellStr(0, "columnLinkContentSourceMod").equalsIgnoreCase("1")
        || block.getCellStr(0, "columnLinkContentSourceMod").equalsIgnoreCase("2")) {
      String column = block.getCellStr(0, "columnLinkSpecColumn");
      // A trailing @null marker is cut off, so 12@null is stored as 12; because the check is
      // greater than zero, a value that starts with @null is kept whole.
      if (column.indexOf("@null") > 0) {
        ectm04.setColumnLinkSpecColumn(column.substring(0, column.indexOf("@null")));
      } else {
        ectm04.setColumnLinkSpecColumn(column);
      }
    } else {
      ectm04.setColumnLinkSpecColumn("");
    }

    // Blank sizes fall back to 10 rows, 1 column and 20 words; any other value is parsed with
    // Integer.valueOf, which throws on non-numeric text.
    if (!block.getCellStr(0, "columnLinkDisplayRows").trim().equalsIgnoreCase("")) {
      ectm04.setColumnLinkDisplayRows(Integer.valueOf(block.getCellStr(0, "columnLinkDisplayRows")));
    } else {
      ectm04.setColumnLinkDisplayRows(Integer.valueOf(10));
    }
    if (!block.getCellStr(0, "columnLinkDisplayCols").trim().equalsIgnoreCase("")) {
      ectm04.setColumnLinkDisplayCols(Integer.valueOf(block.getCellStr(0, "columnLinkDisplayCols")));
    } else {
      ectm04.setColumnLinkDisplayCols(Integer.valueOf(1));
    }
    if (!block.getCellStr(0, "columnLinkDisplayWords").trim().equalsIgnoreCase("")) {
      ectm04.setColumnLinkDisplayWords(Integer.valueOf(block.getCellStr(0, "columnLinkDisplayWords")));
    } else {
      ectm04.setColumnLinkDisplayWords(Integer.valueOf(20));
    }
    // The prefix and postfix go through ECTMUtils.validateStr, as they do when initLoad loads
    // them.
    String colPrefixStr = ECTMUtils.validateStr(block.getCellStr(0, "columnLinkPrefixString"));
    ectm04.setColumnLinkPrefixString(colPrefixStr);
    String colPosfixStr = ECTMUtils.validateStr(block.getCellStr(0, "columnLinkPostfixString"));
    ectm04.setColumnLinkPostfixString(colPosfixStr);
    dao.update("ECTM04.updateColLink", ectm04);
    //记录操作日志
    ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU",
        "MU03");
    return inInfo;
  }


}

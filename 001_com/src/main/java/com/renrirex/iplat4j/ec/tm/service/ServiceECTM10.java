/*
 * Loads and saves the settings of one template unit instance, stored as a Tectm04 row. initLoad
 * reads the row for the requested unit id. By its template unit type ("1" to "10"), it copies the
 * fields that type uses into a block named result plus the type number, and for most types adds
 * that type's style list through getUnitTypeCode. It also adds a list of type-7 styles under
 * result511. Each update method works the other way for one type: it reads row 0 of that type's
 * block and fills a fresh Tectm04 with the instance id, the fixed type and defaults for blank
 * numbers. It then runs one ECTM04 update statement and, in most cases, logs the change through
 * ECLGUtils. getNodeName turns a stored site or column reference into a display name, and
 * validateStr blanks unwanted prefix and postfix strings.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.common.ec.domain.Tectm06;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.MD5;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Every method reads and writes through the inherited dao, and the update methods hand back the
 * same EiInfo they received.
 */
public class ServiceECTM10 extends ServiceEPBase{

	/**
	 * Value of articleLikeStatus that makes initLoad send the article display rows, words and like
	 * style for a type-5 unit. It is compared with equals on this side, so a null status simply
	 * fails the test.
	 */
	private String enableArticleStatus = "1";
	public static final String SEARCH_TEMPLATE_TYPE = "5";
	/**
	 * Requires a "unitid" entry, since toString is called on it directly. super.initLoad runs
	 * first with a Tectm04 template, and its result is the EiInfo that the type blocks are added
	 * to. Nothing more is added unless tectm04.query returns exactly one row; zero or several rows
	 * leave outInfo as the base load returned it.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		
		Tectm01 ectm01 = new Tectm01();
		EiInfo outInfo = super.initLoad(inInfo, ectm01);
		
		String templateUnitInsId = inInfo.get("unitid").toString();
		String templateUnitType = "";
		
		HashMap hm = new HashMap();
		hm.put("templateUnitInsId", templateUnitInsId);
		
		List list = this.dao.query("tectm04.query",hm);
		Tectm04 ectm04 = new Tectm04();
		
		if(list.size()==1){
		 ectm04 = (Tectm04) list.get(0);
		  templateUnitType = ectm04.getTemplateUnitType();
		  // A blank stored type is treated as static HTML, type "1". It is also written back into
		  // the loaded record, so result0 reports "1" as well. A null type would fail at trim.
		  if(templateUnitType.trim().equalsIgnoreCase("")){
			  templateUnitType="1";
			  ectm04.setTemplateUnitType("1");
		  }
		  
		  // result0 is written for every type and holds only the instance id and the resolved
		  // type.
		  EiBlock block = outInfo.addBlock("result0");
		  block.setBlockMeta(new Tectm04().eiMetadata);
		  block.setCell(0, "templateUnitInsId", ectm04.getTemplateUnitInsId());
		  block.setCell(0, "templateUnitType",ectm04.getTemplateUnitType());
		  
		  // Type "1" gets no style list: getUnitTypeCode is not called and templateUnitType is not
		  // set on outInfo.
		  if(templateUnitType.equals("1")){
			  EiBlock block1 = outInfo.addBlock("result1");
			  block1.setBlockMeta(new Tectm04().eiMetadata);
			  block1.setCell(0, "templateUnitType",ectm04.getTemplateUnitType());
			  block1.setCell(0, "staticUnitHtmlContent",ectm04.getStaticUnitHtmlContent());
			  
		  }else if(templateUnitType.equals("2")){
			  // getUnitTypeCode reads the type back out of outInfo, so it must be set before the
			  // call; here the call adds the style list block result21.
			  outInfo.set("templateUnitType", "2");
			  getUnitTypeCode(outInfo);
			  
			  EiBlock block2 = outInfo.addBlock("result2");
			  block2.setBlockMeta(new Tectm04().eiMetadata);
			  block2.setCell(0, "templateUnitType",ectm04.getTemplateUnitType());
			  block2.setCell(0, "unitStyleId",ectm04.getColumnLinkStyleId());
			  
			  block2.setCell(0, "columnLinkContentSourceMod", ectm04.getColumnLinkContentSourceMod());
			  
			  // Source modes "1" and "2" both carry a specific column reference, shown alongside
			  // its resolved site or column name; any other mode sends blank values. A null mode
			  // would fail here.
			  if(ectm04.getColumnLinkContentSourceMod().equalsIgnoreCase("1") || ectm04.getColumnLinkContentSourceMod().equalsIgnoreCase("2")){
				  block2.setCell(0, "columnLinkSpecColumn", ectm04.getColumnLinkSpecColumn());
					block2.setCell(0, "columnLinkSpecColumnName", getNodeName(ectm04.getColumnLinkSpecColumn()));
				
			  }else{
				  block2.setCell(0, "columnLinkSpecColumn","");
				  block2.setCell(0, "columnLinkSpecColumnName","");
				
			  }
			  
			  block2.setCell(0, "columnLinkDisplayRows",ectm04.getColumnLinkDisplayRows());
			  block2.setCell(0, "columnLinkDisplayCols",ectm04.getColumnLinkDisplayCols());
			  block2.setCell(0, "columnLinkDisplayWords", ectm04.getColumnLinkDisplayWords());
			  block2.setCell(0, "columnLinkPrefixString", ectm04.getColumnLinkPrefixString());
			  block2.setCell(0, "columnLinkPostfixString", ectm04.getColumnLinkPostfixString());
			  
		  }else if(templateUnitType.equals("3")){
			  outInfo.set("templateUnitType", "3");
			  getUnitTypeCode(outInfo);
			  
			  EiBlock block3 = outInfo.addBlock("result3");
			  block3.setBlockMeta(new Tectm04().eiMetadata);
			  block3.setCell(0, "templateUnitType",ectm04.getTemplateUnitType());
			  block3.setCell(0, "unitStyleId",ectm04.getTitleLinkStyleId());
			  block3.setCell(0, "titleLinkContentSourceMode", ectm04.getTitleLinkContentSourceMode());
			  // For title links, only mode "1" carries a specific column reference.
			  if(ectm04.getTitleLinkContentSourceMode().equalsIgnoreCase("1")){
				  block3.setCell(0, "titleLinkSpecColumn", ectm04.getTitleLinkSpecColumn());
				  block3.setCell(0, "titleLinkSpecColumnName", getNodeName(ectm04.getTitleLinkSpecColumn()));
				  
			  }else{
				  block3.setCell(0, "titleLinkSpecColumn","");
				  block3.setCell(0, "titleLinkSpecColumnName","");
				  
			  }
			  
			  block3.setCell(0, "titleLinkDisplayRows",ectm04.getTitleLinkDisplayRows());
			  block3.setCell(0, "titleLinkDisplayCols",ectm04.getTitleLinkDisplayCols());
			  block3.setCell(0, "titleLinkDisplayWords", ectm04.getTitleLinkDisplayWords());
			  block3.setCell(0, "titleLinkPrefixString", ectm04.getTitleLinkPrefixString());
			  block3.setCell(0, "titleLinkPrefixEffectDays", ectm04.getTitleLinkPrefixEffectDays());
			  block3.setCell(0, "titleLinkPostfixString", ectm04.getTitleLinkPostfixString());
			  block3.setCell(0, "titleLinkPostfixEffectDays", ectm04.getTitleLinkPostfixEffectDays());
			  block3.setCell(0, "titleLinkMoreString", ectm04.getTitleLinkMoreString());
			  block3.setCell(0, "titleLinkPageDisplayNum", ectm04.getTitleLinkPageDisplayNum());
			  block3.setCell(0, "titleLinkAccessRule", ectm04.getTitleLinkAccessRule());
			  block3.setCell(0, "titleLinkIsIncludeUnder", ectm04.getTitleLinkIsIncludeUnder());
			  block3.setCell(0, "titleLinkIsPage", ectm04.getTitleLinkIsPage());
			  block3.setCell(0, "titleLinkIsShowUnder", ectm04.getTitleLinkIsShowUnder());
			  // The stored user title prefix and suffix go out as userTitlePrefixHd and
			  // userTitleSuffixHd, while updateTitleLink reads them back from the top-level
			  // userTitlePrefix and userTitleSuffix entries.
			  block3.setCell(0, "userTitlePrefixHd", ectm04.getUserTitlePrefix());
			  block3.setCell(0, "userTitleSuffixHd", ectm04.getUserTitleSuffix());
			  
		  }else if(templateUnitType.equals("4")){
			  outInfo.set("templateUnitType", "4");
			  getUnitTypeCode(outInfo);
			  
			  EiBlock block4 = outInfo.addBlock("result4");
			  block4.setBlockMeta(new Tectm04().eiMetadata);
			  block4.setCell(0, "templateUnitType",ectm04.getTemplateUnitType());
			  block4.setCell(0, "unitStyleId",ectm04.getPresentPositionNaviStyleId());
			  
		  }else if(templateUnitType.equals("5")){
			  outInfo.set("templateUnitType", "5");
			  EiBlock block5 = outInfo.addBlock("result5");
			  block5.setBlockMeta(new Tectm04().eiMetadata);
			  block5.setCell(0, "templateUnitType",ectm04.getTemplateUnitType());
			  block5.setCell(0, "unitStyleId",ectm04.getArticleContentStyleId());
			  // The article display and like-style cells are filled only when the like status
			  // equals enableArticleStatus, "1"; the status itself is always sent. getUnitTypeCode
			  // runs after the block here without conflict, because it adds its own separate
			  // result51 block.
			  if(enableArticleStatus.equals(ectm04.getArticleLikeStatus())){
			  block5.setCell(0, "articleDisplayRows",ectm04.getArticleDisplayRows());
			  block5.setCell(0, "articleDisplayWords",ectm04.getArticleDisplayWords());
			  block5.setCell(0, "articleLikeStyleId", ectm04.getArticleLikeStyleId());
			  }
			  block5.setCell(0, "articleLikeStatus",ectm04.getArticleLikeStatus());
			  
			  getUnitTypeCode(outInfo);
			  
		  }else if(templateUnitType.equals("6")){
			  outInfo.set("templateUnitType", "6");
			  getUnitTypeCode(outInfo);
			  
			  EiBlock block6 = outInfo.addBlock("result6");
			  block6.setBlockMeta(new Tectm04().eiMetadata);
			  block6.setCell(0, "templateUnitType",ectm04.getTemplateUnitType());
			  // Type "6" reuses the title link style id and title link columns, but only rows,
			  // words and the more string.
			  block6.setCell(0, "unitStyleId",ectm04.getTitleLinkStyleId());

			  block6.setCell(0, "titleLinkDisplayRows",ectm04.getTitleLinkDisplayRows());
			  block6.setCell(0, "titleLinkDisplayWords", ectm04.getTitleLinkDisplayWords());
			  block6.setCell(0, "titleLinkMoreString", ectm04.getTitleLinkMoreString());

			  
		  }else if(templateUnitType.equals("7")){
			  // Type "7" adds no style list and sets no templateUnitType on outInfo. The metadata
			  // of the loaded record replaces the fresh Tectm04 metadata set just before.
			  EiBlock block7 = outInfo.addBlock("result7");
			  block7.setBlockMeta(new Tectm04().eiMetadata);
			  block7.setBlockMeta(ectm04.eiMetadata);
			  block7.setCell(0, "templateUnitType",ectm04.getTemplateUnitType());
			  block7.setCell(0, "titleLinkContentSourceMode", ectm04.getTitleLinkContentSourceMode());
			  if(ectm04.getTitleLinkContentSourceMode().equalsIgnoreCase("1")){
				  block7.setCell(0, "titleLinkSpecColumn", ectm04.getTitleLinkSpecColumn());
				  block7.setCell(0, "titleLinkSpecColumnName", getNodeName(ectm04.getTitleLinkSpecColumn()));
				  
			  }else{
				  block7.setCell(0, "titleLinkSpecColumn","");
				  block7.setCell(0, "titleLinkSpecColumnName","");
				  
			  }  
			  block7.setCell(0, "titleLinkDisplayWords",ectm04.getTitleLinkDisplayWords());
			  block7.setCell(0, "titleLinkDisplayRows",ectm04.getTitleLinkDisplayRows());
			  block7.setCell(0, "imageHeight", ectm04.getImgHeight());
			  block7.setCell(0,"imageWidth", ectm04.getImgWidth());
			  
		  }else if(templateUnitType.equals("8")){
			  outInfo.set("templateUnitType", "8");
			  getUnitTypeCode(outInfo);
			  
			  // Type "8" only echoes the type; its style list arrives as result81 from
			  // getUnitTypeCode.
			  EiBlock block8 = outInfo.addBlock("result8");
			  block8.setCell(0, "templateUnitType", ectm04.getTemplateUnitType());
		  }else if(templateUnitType.equals("9")){
			  outInfo.set("templateUnitType", "9"); 
			 getUnitTypeCode(outInfo);  
			 EiBlock block9 = outInfo.addBlock("result9"); 
			 block9.setBlockMeta(new Tectm04().eiMetadata); 
			 // The search unit keeps its HTML in the static HTML field and its unit type in the
			 // column link style field, as updateSearchUnitInterface writes them. Blank values
			 // leave those cells unset.
			 block9.setCell(0, "unitStyleId",ectm04.getSearchUnitStyleId());
			 if(!StringUtils.isBlank(ectm04.getStaticUnitHtmlContent())){
				 block9.setCell(0, "searchHtmlContent",ectm04.getStaticUnitHtmlContent()); 
			 }
			if(!StringUtils.isBlank(ectm04.getColumnLinkStyleId())){
				 block9.setCell(0, "unitType",ectm04.getColumnLinkStyleId());
			 }
		  }else if(templateUnitType.equals("10")){
				// Type "10" adds no style list and only echoes the portal region and number.
				outInfo.set("templateUnitType", "10");
				
				EiBlock block10 = outInfo.addBlock("result10");
				block10.setBlockMeta(new Tectm04().eiMetadata);
				block10.setCell(0, "portalRegion", ectm04.getPortalRegion());
				block10.setCell(0, "portalNum", ectm04.getPortalNum());
			}
		 
		  
		  // Added for every type once a single row is found, under the fixed id result511.
		  findArticleLikeStyleId(outInfo);
		  
		}
			
		return outInfo;

	}

	/**
	 * Saves a title link unit (type "3") from row 0 of result3, with the style id taken from the
	 * top-level unitStyleId entry. Blank numeric cells get defaults: rows 20, cols 1, words 20,
	 * page display count 20, and prefix and postfix effect days 10. Non-blank cells go to
	 * Integer.valueOf untrimmed, so they must be plain integers, for example "15" but not " 15".
	 */
	public EiInfo updateTitleLink(EiInfo inInfo) {

		Tectm04 ectm04 = new Tectm04();
		EiBlock block = inInfo.getBlock("result3");
		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setTemplateUnitType("3");
		ectm04.setTitleLinkStyleId((String)inInfo.get("unitStyleId"));

		ectm04.setTitleLinkContentSourceMode(block.getCellStr(0, "titleLinkContentSourceMode"));	
	
		//特定栏目设置
		if(block.getCellStr(0, "titleLinkContentSourceMode").equalsIgnoreCase("1")){	
			String column = block.getCellStr(0, "titleLinkSpecColumn");
			// A trailing "@null" marker is cut off, for example "c@12@null" becomes "c@12". The
			// cut happens only when the marker is not at the very start, since indexOf must be
			// greater than zero.
			if(column.indexOf("@null")>0){
				ectm04.setTitleLinkSpecColumn(column.substring(0, column.indexOf("@null")));
			}else{
				ectm04.setTitleLinkSpecColumn(column);
			}
		
		}else{		
			ectm04.setTitleLinkSpecColumn("");	
		}
		if(!block.getCellStr(0, "titleLinkDisplayRows").trim().equalsIgnoreCase("")){
			ectm04.setTitleLinkDisplayRows(Integer.valueOf(block.getCellStr(0, "titleLinkDisplayRows")));
		}else{
			ectm04.setTitleLinkDisplayRows(Integer.valueOf("20"));
		}
       
		if(!block.getCellStr(0, "titleLinkDisplayCols").trim().equalsIgnoreCase("")){
			ectm04.setTitleLinkDisplayCols(Integer.valueOf(block.getCellStr(0, "titleLinkDisplayCols")));
		}else{
			ectm04.setTitleLinkDisplayCols(Integer.valueOf("1"));
		}
	
		if(!block.getCellStr(0, "titleLinkDisplayWords").trim().equalsIgnoreCase("")){
			ectm04.setTitleLinkDisplayWords(Integer.valueOf(block.getCellStr(0, "titleLinkDisplayWords")));
		}else{  
			ectm04.setTitleLinkDisplayWords(Integer.valueOf(String.valueOf(20)));
		}
		
		if(!block.getCellStr(0,"titleLinkPageDisplayNum").trim().equalsIgnoreCase("")){
			ectm04.setTitleLinkPageDisplayNum(Integer.valueOf(block.getCellStr(0, "titleLinkPageDisplayNum")));
		}else{
			ectm04.setTitleLinkPageDisplayNum(Integer.valueOf("20"));
		}
		
		// validateStr turns null, empty, or any text containing "null" after its first character
		// into an empty string.
		String prefixStr = validateStr(block.getCellStr(0, "titleLinkPrefixString"));
		ectm04.setTitleLinkPrefixString(prefixStr);
		
		if(!block.getCellStr(0, "titleLinkPrefixEffectDays").trim().equalsIgnoreCase("")){
			ectm04.setTitleLinkPrefixEffectDays(Integer.valueOf(block.getCellStr(0, "titleLinkPrefixEffectDays")));
		}else{
			ectm04.setTitleLinkPrefixEffectDays(Integer.valueOf("10"));
		}
		
		String posfixStr = validateStr(block.getCellStr(0, "titleLinkPostfixString"));
		ectm04.setTitleLinkPostfixString(posfixStr);
		
		if(!block.getCellStr(0, "titleLinkPostfixEffectDays").trim().equalsIgnoreCase("")){
			ectm04.setTitleLinkPostfixEffectDays(Integer.valueOf(block.getCellStr(0, "titleLinkPostfixEffectDays")));
		}else{
			ectm04.setTitleLinkPostfixEffectDays(Integer.valueOf("10"));
		}
		
		ectm04.setTitleLinkMoreString(block.getCellStr(0, "titleLinkMoreString"));
	
	  	ectm04.setTitleLinkIsIncludeUnder(block.getCellStr(0, "titleLinkIsIncludeUnder"));
	  	
	  	ectm04.setTitleLinkIsPage(block.getCellStr(0, "titleLinkIsPage"));
	  	
	  	ectm04.setTitleLinkIsShowUnder(block.getCellStr(0, "titleLinkIsShowUnder"));


		ectm04.setTitleLinkAccessRule(block.getCellStr(0, "titleLinkAccessRule"));
		
		// These two come from top-level entries of the info, not from the result3 block.
		ectm04.setUserTitlePrefix((String)inInfo.get("userTitlePrefix"));
		ectm04.setUserTitleSuffix((String)inInfo.get("userTitleSuffix"));
		
		// The whole title link settings set is written through one statement, which
		// updateBulletinLink also uses.
		dao.update("ECTM04.updateTitleLink", ectm04);
		
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU02");
		return inInfo;
	}
	/**
	 * Saves an image link unit (type "7") from row 0 of result7; no style id is set for this type.
	 */
	public EiInfo updateImgLink(EiInfo inInfo) {

		Tectm04 ectm04 = new Tectm04();
		EiBlock block = inInfo.getBlock("result7");
		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setTemplateUnitType("7");

		ectm04.setTitleLinkContentSourceMode(block.getCellStr(0, "titleLinkContentSourceMode"));	
	
		//特定栏目设置
		if(block.getCellStr(0, "titleLinkContentSourceMode").equalsIgnoreCase("1")){	
			String column = block.getCellStr(0, "titleLinkSpecColumn");
			if(column.indexOf("@null")>0){
				ectm04.setTitleLinkSpecColumn(column.substring(0, column.indexOf("@null")));
			}else{
				ectm04.setTitleLinkSpecColumn(column);
			}
		
		}else{		
			ectm04.setTitleLinkSpecColumn("");	
		}


	  	if(!block.getCellStr(0, "titleLinkDisplayWords").trim().equalsIgnoreCase("")){
			ectm04.setTitleLinkDisplayWords(Integer.valueOf(block.getCellStr(0, "titleLinkDisplayWords")));
		}else{  
			ectm04.setTitleLinkDisplayWords(Integer.valueOf(String.valueOf(20)));
		}
		// Unlike the other numbers, display rows has no blank default, so an empty or non-numeric
		// value makes Integer.valueOf throw NumberFormatException before anything is written.
		ectm04.setTitleLinkDisplayRows(Integer.valueOf(block.getCellStr(0, "titleLinkDisplayRows")));
		ectm04.setImgHeight(block.getCellStr(0, "imageHeight"));
		ectm04.setImgWidth(block.getCellStr(0, "imageWidth"));

		dao.update("ECTM04.updateImgLink", ectm04);
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU07");
		return inInfo;
	}

	public EiInfo updateColLink(EiInfo inInfo) {
        
		Tectm04 ectm04 = new Tectm04();
		EiBlock block = inInfo.getBlock("result2");
		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setTemplateUnitType("2");
		ectm04.setColumnLinkStyleId((String)inInfo.get("unitStyleId"));
		ectm04.setColumnLinkContentSourceMod(block.getCellStr(0, "columnLinkContentSourceMod"));
		
		//特定栏目设置
		if(block.getCellStr(0, "columnLinkContentSourceMod").equalsIgnoreCase("1")||
		   block.getCellStr(0, "columnLinkContentSourceMod").equalsIgnoreCase("2")){
			
            String column = block.getCellStr(0, "columnLinkSpecColumn");
			if(column.indexOf("@null")>0){
				ectm04.setColumnLinkSpecColumn(column.substring(0, column.indexOf("@null")));
			}else{
				ectm04.setColumnLinkSpecColumn(column);
			}
		}else{
			ectm04.setColumnLinkSpecColumn("");
		}
				 
        //栏目关联;
		if(!block.getCellStr(0, "columnLinkDisplayRows").trim().equalsIgnoreCase("")){
			ectm04.setColumnLinkDisplayRows(Integer.valueOf(block.getCellStr(0, "columnLinkDisplayRows")));
		}else{
		  ectm04.setColumnLinkDisplayRows(Integer.valueOf("10"));
	    }
	    
		if(!block.getCellStr(0, "columnLinkDisplayCols").trim().equalsIgnoreCase("")){
			ectm04.setColumnLinkDisplayCols(Integer.valueOf(block.getCellStr(0, "columnLinkDisplayCols")));
		}else{
			ectm04.setColumnLinkDisplayCols(Integer.valueOf("1"));
		}
	    
	    if(!block.getCellStr(0, "columnLinkDisplayWords").trim().equalsIgnoreCase("")){
			ectm04.setColumnLinkDisplayWords(Integer.valueOf(block.getCellStr(0, "columnLinkDisplayWords")));
	    }else{  
		  ectm04.setColumnLinkDisplayWords(Integer.valueOf(String.valueOf(20)));
	    }
	    
	    String colPrefixStr = validateStr(block.getCellStr(0, "columnLinkPrefixString"));
	    ectm04.setColumnLinkPrefixString(colPrefixStr);
	    
	    String colPosfixStr = validateStr(block.getCellStr(0, "columnLinkPostfixString"));
	    ectm04.setColumnLinkPostfixString(colPosfixStr);
	    dao.update("ECTM04.updateColLink", ectm04);
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU03");
		return inInfo;
	}

	/**
	 * Saves the HTML of a static unit (type "1"). Content that is blank after trimming is stored
	 * as "<p></p>"; otherwise the untrimmed text is stored. It also sets a message and the message
	 * key ep.2001 on the returned info.
	 */
	public EiInfo updateStaticHtml(EiInfo inInfo) {


		EiBlock block = inInfo.getBlock("result1");
		Tectm04 ectm04 = new Tectm04();
		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setTemplateUnitType("1");
		if(block.getCellStr(0, "staticUnitHtmlContent").trim().equals("")){
			ectm04.setStaticUnitHtmlContent("<p></p>");
		}else{
			ectm04.setStaticUnitHtmlContent(block.getCellStr(0, "staticUnitHtmlContent"));
		}


		dao.update("ECTM04.updateStaticHtml", ectm04);
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU06");
		inInfo.setMsg("设置模板实例静态单元");
	    inInfo.setMsgKey("ep.2001");
		return inInfo;
	}

	/**
	 * Saves only the style id of a position navigation unit (type "4"), taken from the top-level
	 * unitStyleId entry.
	 */
	public EiInfo updatePositionNavi(EiInfo inInfo) {

		Tectm04 ectm04 = new Tectm04();

		EiBlock block = inInfo.getBlock("result4");
		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setTemplateUnitType("4");
		ectm04.setPresentPositionNaviStyleId((String)inInfo.get("unitStyleId"));
		dao.update("ECTM04.updatePositionNavi", ectm04);
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU01");
		return inInfo;
		
	}

	/**
	 * Saves an article content unit (type "5"); when blank, words default to 20 and rows to 10.
	 */
	public EiInfo updateArticleContent(EiInfo inInfo) {


		Tectm04 ectm04 = new Tectm04();
		EiBlock block = inInfo.getBlock("result5");
		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setTemplateUnitType("5");
		ectm04.setArticleContentStyleId((String)inInfo.get("unitStyleId"));

		if(!block.getCellStr(0, "articleDisplayWords").trim().equalsIgnoreCase("")){
			ectm04.setArticleDisplayWords(Integer.valueOf(block.getCellStr(0, "articleDisplayWords")));
		}else{  
			ectm04.setArticleDisplayWords(Integer.valueOf(String.valueOf(20)));
		}
		
		if(!block.getCellStr(0, "articleDisplayRows").trim().equalsIgnoreCase("")){
			ectm04.setArticleDisplayRows(Integer.valueOf(block.getCellStr(0, "articleDisplayRows")));
		}else{
			ectm04.setArticleDisplayRows(10);
		}

		ectm04.setArticleLikeStyleId(block.getCellStr(0,"articleLikeStyleId"));
		
		// The like status is set only when the cell is non-null, so a missing cell leaves the
		// fresh record's value as it is.
		if(block.getCellStr(0, "articleLikeStatus")!=null){
			ectm04.setArticleLikeStatus(block.getCellStr(0, "articleLikeStatus"));
		}
		dao.update("ECTM04.updateArticleContent", ectm04);  
        ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU04");
		return inInfo;
	}

	/**
	 * Saves a type "6" unit through the same ECTM04.updateTitleLink statement as updateTitleLink.
	 * The content source mode is empty and columns are fixed at 1; rows default to 10 and words to
	 * 20 when blank. Fields not set here, such as the specific column or the prefix strings, are
	 * sent as the fresh Tectm04 holds them.
	 */
	public EiInfo updateBulletinLink(EiInfo inInfo) {


		Tectm04 ectm04 = new Tectm04();
		EiBlock block = inInfo.getBlock("result6");
		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setTemplateUnitType("6");
		ectm04.setTitleLinkStyleId((String)inInfo.get("unitStyleId"));
		
		ectm04.setTitleLinkContentSourceMode("");		
 
		if(!block.getCellStr(0, "titleLinkDisplayRows").trim().equalsIgnoreCase("")){
			ectm04.setTitleLinkDisplayRows(Integer.valueOf(block.getCellStr(0, "titleLinkDisplayRows")));
		}else{
			ectm04.setTitleLinkDisplayRows(Integer.valueOf("10"));
		}
       
		
			ectm04.setTitleLinkDisplayCols(Integer.valueOf("1"));
		
	
		if(!block.getCellStr(0, "titleLinkDisplayWords").trim().equalsIgnoreCase("")){
			ectm04.setTitleLinkDisplayWords(Integer.valueOf(block.getCellStr(0, "titleLinkDisplayWords")));
		}else{  
			ectm04.setTitleLinkDisplayWords(Integer.valueOf(String.valueOf(20)));
		}
		
	
		ectm04.setTitleLinkMoreString(block.getCellStr(0, "titleLinkMoreString"));


		dao.update("ECTM04.updateTitleLink", ectm04);
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU05");
		return inInfo;
	}
	/**
	 * Writes only the instance id and type "8", and records no log entry.
	 */
	public EiInfo updateSearchUnit(EiInfo inInfo) {
		Tectm04 ectm04 = new Tectm04();
		EiBlock block = inInfo.getBlock("result8");
		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setTemplateUnitType("8");

		dao.update("ECTM04.updateSearchUnit", ectm04);
		return inInfo;
	}
	/**
	 * Saves a search unit (type "9"). The search HTML and unit type come from flat entries named
	 * result9-0-searchHtmlContent and result9-0-unitType rather than from the block. They are
	 * stored in the static HTML and column link style fields that initLoad reads back. An empty
	 * HTML entry leaves that field unset.
	 */
	public EiInfo updateSearchUnitInterface(EiInfo inInfo) {
		String area=inInfo.getString("area");
		Tectm04 ectm04 = new Tectm04();
		EiBlock block = inInfo.getBlock("result9");
		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setTemplateUnitType("9");
		ectm04.setSearchUnitStyleId((String)inInfo.get("unitStyleId"));
		if(StringUtils.isNotEmpty(inInfo.getString("result9-0-searchHtmlContent"))){
			ectm04.setStaticUnitHtmlContent(inInfo.getString("result9-0-searchHtmlContent"));
		}
		ectm04.setColumnLinkStyleId(inInfo.getString("result9-0-unitType"));
		// The area entry must be present: "5" selects the updateSearchUnitInterface statement, and
		// any other value selects updateSearchUnitEntry.
		if(area.equals("5")){
			dao.update("ECTM04.updateSearchUnitInterface", ectm04);
		}else{
			dao.update("ECTM04.updateSearchUnitEntry", ectm04);
		}
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU08");
		return inInfo;
	}
	/**
	 * Resolves a reference of the form prefix@id. A prefix starting with "s" looks up the site
	 * name by siteId, and one starting with "c" looks up the column name by columnId; for example
	 * "c@12" queries teccm01 with columnId 12. Any other prefix gives null. The value needs at
	 * least one "@" and the query must return a row, since array[1] and list.get(0) are read
	 * without checks.
	 */
	private String getNodeName(String value){
		HashMap map = new HashMap();
		List list = null;
		String[] array = value.split("@");
		if(array[0].startsWith("s")){
			map.put("siteId", array[1]);
			Tecsm01 ecsm = new Tecsm01();
			list = this.dao.query("tecsm01.query", map);
			ecsm = (Tecsm01)list.get(0);
			return ecsm.getSiteName();
		}else if(array[0].startsWith("c")){
			map.put("columnId", array[1]);
			Teccm01 eccm = new Teccm01();
			list = this.dao.query("teccm01.query", map);
			eccm = (Teccm01)list.get(0);
			return eccm.getColumnName();
		}else{
			return null;
		}
	}
	
	/**
	 * Builds a string from the artId entry and a fixed suffix, passes it through MD5.encrypt with
	 * a fixed key, and returns it in the url entry of the same info.
	 */
	public EiInfo getUrl(EiInfo inInfo) {
		String url = "";
		String artId = (String)inInfo.get("artId");
		url = artId + "@@@a@@@3";
		url = MD5.encrypt(url,"IPLAT4J");
		inInfo.set("url", url);
		return inInfo;
		
	}
	
	/*find the styles of the current template unit type.*/
	public EiInfo getUnitTypeCode(EiInfo inInfo){
		// Reads templateUnitType from the info, so callers set it first, then lists the ECTM06
		// styles for that type. The block id is "result" + type + "1": type "3" gives result31,
		// and type "10" would give result101. It also sets a message and the key ep.2001 on the
		// info.
		Map map = new HashMap();
		map.put("templateUnitType", inInfo.get("templateUnitType"));
		List result = this.dao.query("ECTM06.query", map);
		EiBlock block = inInfo.addBlock("result"+inInfo.get("templateUnitType")+"1");
		block.setBlockMeta(new Tectm06().eiMetadata);
		block.setRows(result);
		inInfo.setMsg("设置模板实例单元");
	    inInfo.setMsgKey("ep.2001");
		return inInfo;
	}
	
	/*find article like styles.*/
	private EiInfo findArticleLikeStyleId(EiInfo inInfo){
		// Queries type "7" styles whatever unit is loaded and names the block result511; the id is
		// set on the block's metadata before the block is added to the info.
		Map map=new HashMap();
		map.put("templateUnitType", "7");
		List result=this.dao.query("ECTM06.query", map);
		EiBlock eiBlock = new EiBlock(new Tectm06().eiMetadata);
		eiBlock.setRows(result);
		eiBlock.getBlockMeta().setBlockId("result511");
		inInfo.addBlock(eiBlock);
		return inInfo;
	}

	/**
	 * Saves the portal region and number of a type "10" unit from row 0 of result10, both stored
	 * as the strings received.
	 */
	public EiInfo updatePortal(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock("result10");
		Tectm04 ectm04 = new Tectm04();
		ectm04.setTemplateUnitInsId(block.getCellStr(0, "templateUnitInsId"));
		ectm04.setTemplateUnitType("10");
		ectm04.setPortalRegion(block.getCellStr(0, "portalRegion"));
		ectm04.setPortalNum(block.getCellStr(0, "portalNum"));
		dao.update("ECTM04.updatePortal", ectm04);
		
		ECLGUtils.log(ectm04.getTemplateUnitInsId(), "MU", "MU10");
		return inInfo;
	}
	
	/**
	 * Returns "" for null or empty input and for any string containing "null" after its first
	 * character. For example, "abcnull" gives "", while "nullabc" is returned unchanged because
	 * indexOf gives 0 there.
	 */
	private String validateStr(String str){
		if(str!=null && !"".equals(str)){
			if(str.indexOf("null")>0){
				return "";
			}else{
				return str;
			}
		}else{
			return "";
		}
	}
	
}

/*
 * Builds a fixed demo table of fruit prices, quantities and sales as one "result" EiBlock for
 * initLoad. Five parallel lists of strings are zipped by index into twelve rows, and the caller's
 * input is not read.
 */
package com.renrirex.iplat4j.ee.dm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEEDM74 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEEDM74.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		
		// Columns "Month", "Price", "Output" and "sales_volume" are typed "N", while "Name_Fruit"
		// keeps the default type.
		EiBlock eiBlock = new EiBlock("result");
		EiColumn eicol1=new EiColumn("Name_Fruit");
		eicol1.setDescName("水果名称");
		
		EiColumn eicol2=new EiColumn("Month");
		eicol2.setDescName("月份");
		eicol2.setType("N");
		
		EiColumn eicol3=new EiColumn("Price");
		eicol3.setDescName("价格");
		eicol3.setType("N");
		
		EiColumn eicol4=new EiColumn("Output");
		eicol4.setDescName("销量");
		eicol4.setType("N");
		
		EiColumn eicol5=new EiColumn("sales_volume");
		eicol5.setDescName("销售额");
		eicol5.setType("N");

		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		eiBlock.addMeta(eicol4);
		eiBlock.addMeta(eicol5);
		
		// Each fruit appears three times in a row, so each one covers three consecutive months of
		// the year in the Month list.
		ArrayList<String> N_Fruit=new ArrayList();
		N_Fruit.add("苹果");N_Fruit.add("苹果");N_Fruit.add("苹果");
		N_Fruit.add("芒果");N_Fruit.add("芒果");N_Fruit.add("芒果");
		N_Fruit.add("草莓");N_Fruit.add("草莓");N_Fruit.add("草莓");
		N_Fruit.add("奇异果");N_Fruit.add("奇异果");N_Fruit.add("奇异果");
		
		
		ArrayList<String> Mth_Fruit=new ArrayList();
		Mth_Fruit.add("1");Mth_Fruit.add("2");Mth_Fruit.add("3");
		Mth_Fruit.add("4");Mth_Fruit.add("5");Mth_Fruit.add("6");
		Mth_Fruit.add("7");Mth_Fruit.add("8");Mth_Fruit.add("9");
		Mth_Fruit.add("10");Mth_Fruit.add("11");Mth_Fruit.add("12");
		
		ArrayList<String> Pce_Fruit=new ArrayList();
		Pce_Fruit.add("5");Pce_Fruit.add("3");Pce_Fruit.add("4");
		Pce_Fruit.add("8");Pce_Fruit.add("6");Pce_Fruit.add("9");
		Pce_Fruit.add("10");Pce_Fruit.add("15");Pce_Fruit.add("20");
		Pce_Fruit.add("10");Pce_Fruit.add("8");Pce_Fruit.add("5");
		
		ArrayList<String> Out_Fruit=new ArrayList();
		Out_Fruit.add("5000");Out_Fruit.add("3000");Out_Fruit.add("4000");
		Out_Fruit.add("2000");Out_Fruit.add("1500");Out_Fruit.add("4000");
		Out_Fruit.add("2500");Out_Fruit.add("3600");Out_Fruit.add("3500");
		Out_Fruit.add("1500");Out_Fruit.add("3200");Out_Fruit.add("4000");
		
		// Each entry equals Price times Output at the same index, e.g. 5 × 5000 = 25000 and 15 ×
		// 3600 = 54000.
		ArrayList<String> sales_Fruit=new ArrayList();
		sales_Fruit.add("25000");sales_Fruit.add("9000");sales_Fruit.add("16000");
		sales_Fruit.add("16000");sales_Fruit.add("9000");sales_Fruit.add("36000");
		sales_Fruit.add("25000");sales_Fruit.add("54000");sales_Fruit.add("70000");
		sales_Fruit.add("15000");sales_Fruit.add("25600");sales_Fruit.add("20000");
		
		// The bound comes from N_Fruit alone, so every other list must hold at least as many
		// entries or get(i) throws IndexOutOfBoundsException.
		for(int i=0;i<N_Fruit.size();i++){
			Map<String,String> m=new HashMap();
			m.put("Name_Fruit", N_Fruit.get(i));m.put("Month", Mth_Fruit.get(i));m.put("Price", Pce_Fruit.get(i));
			m.put("Output", Out_Fruit.get(i));m.put("sales_volume", sales_Fruit.get(i));
			eiBlock.addRow(m);
		
		}
		
		

		// A new EiInfo is returned instead of the base class's initLoad result, so only the
		// "result" block reaches the caller.
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		
		return outInfo;

	}

	
}

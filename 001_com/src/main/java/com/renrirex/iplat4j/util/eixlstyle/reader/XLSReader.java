/*
 * Loads an .xls workbook with POI and indexes its placeholder cells, which are string cells whose
 * trimmed text is bracketed like [name]. For each sheet, a NodeList named after the sheet is
 * appended. For each existing row, a head ReadNode is added to it, and that row's placeholders are
 * chained to the head from left to right through Hlink. Placeholder cells are blanked in the
 * in-memory workbook, so getHssfBook returns the sheets without their markers. All of this runs
 * from the constructor.
 */
package com.renrirex.iplat4j.util.eixlstyle.reader;

import com.renrirex.iplat4j.util.eixlstyle.reader.impl.ReadNode;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class XLSReader {
    private static final Logger logger = Logger.getLogger(XLSReader.class);
    /**
     * Holds one NodeList per sheet, in sheet order, and is filled by init.
     */
    private List        NodeList = new ArrayList();
    
    private HSSFWorkbook hssfBook = null;

    public XLSReader(String fileName) {
        init(fileName);
    }

    /**
     * 读取文件，将每页中形如[xxx]的单元格收集为节点链并清空这些单元格
     * @param fileName 文件名称
     */
    public void init(String fileName) {
        hssfBook = read(fileName); 
        // 第i页        
        for (int i = 0; i < hssfBook.getNumberOfSheets(); i++) {
            HSSFSheet sheet = hssfBook.getSheetAt(i);
            NodeList node = new NodeList(hssfBook.getSheetName(i));
            NodeList.add(node);
            // 第t行
            for (int t =  sheet.getFirstRowNum();t <=  sheet.getLastRowNum(); t++) {
                HSSFRow row =  sheet.getRow(t);
                if (row == null) continue;
                // The head node of a row uses column 0 and the row offset from the sheet's first
                // row, while placeholder nodes use absolute indexes. For example, with first row
                // 3, row 5 gets a head at (0, 2) and a placeholder in column 4 at (4, 5).
                ReadNode firstUnit = new ReadNode(0,t - sheet.getFirstRowNum(),
						"", null);
                ReadNode parentUnit = firstUnit;
                node.add(firstUnit);
                
                // 第l列
                for (short l = row.getFirstCellNum(); l <= row.getLastCellNum(); l++) {
                    HSSFCell cell = row.getCell(l);
                    if (cell == null) continue;
                    if (check(cell)){                        
                        ReadNode readUnit = new ReadNode(l,t,cell.getStringCellValue().trim(), null);
                        // The marker is blanked only after its text has been copied into the node.
                        cell.setCellValue("");
                        parentUnit.setHlink(readUnit);
                        parentUnit = readUnit;
                    }
                }
            }
        }
    }

    /**
     * 判断单元格内容是否以"["开头并以"]"结尾
     * @param cell 单元格
     * @return boolean
     */
    public boolean check(HSSFCell cell) {
    	// Non-string cells are rejected before getStringCellValue is called on them.
    	if (cell.getCellType() != HSSFCell.CELL_TYPE_STRING) return false;
    	String checkStr = cell.getStringCellValue().trim();
        // True when "[" is the first character and the last "]" is the final character. So
        // "[name]" and "[]" pass, while "[a]x" and a lone "[" fail.
        if(checkStr.indexOf("[") == 0 && checkStr.lastIndexOf("]") == (checkStr.length()-1)){
            return true;
        }else{
            return false;
        }
    }

    /**
     *
     * @return HSSFWorkbook，读取失败时为null
     */
    public HSSFWorkbook read(String fileName) {

        // Returns null, after logging, when the file cannot be opened or cannot be read as an HSSF
        // workbook.
        FileInputStream fis = null;

        // do read
        try {
            
            fis = new FileInputStream(fileName);
        } catch (Exception ex) {
            logger.error("readData error with fileName: " + fileName + "--" +
                         ex);
            return null;
        }

        try {
            
        	HSSFWorkbook wb = new HSSFWorkbook(fis);           
            
            
            fis.close();
            return wb;
        } catch (Exception ex) {
            logger.error("readData error with fileName: " + fileName + "--" +
                         ex);
            return null;
        }
    }

   
    public HSSFWorkbook getHssfBook() {
		return hssfBook;
	}

	public void setHssfBook(HSSFWorkbook hssfBook) {
		this.hssfBook = hssfBook;
	}

	

	public List getNodeList() {
		return NodeList;
	}

	public void setNodeList(List nodeList) {
		NodeList = nodeList;
	}
}

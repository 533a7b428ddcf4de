/*
 * Extends the tag version contract with row and column settings, all held as strings, and an
 * integer sequence id. It also has four methods that each take a child TagElement.
 */
package com.renrirex.iplat4j.ef.tag.taginterface;

import com.renrirex.iplat4j.ef.tag.TagElement;

public interface ITagEFLayout extends ITagEF{
		public String getRow();

		public void setRow(String row);

		public String getRows();

		public void setRows(String rows);

		public String getCol();

		public void setCol(String col);

		public String getCols();

		public void setCols(String cols);

        public int getSeqId();
		
		public void addFixPos(TagElement te);
		
		public void addFixRow(TagElement te);
		
		public void addFixCol(TagElement te);
		
		public void addFreePos(TagElement te);
		
}

/*
 * Adds string-typed row and column position and span properties to the tag contract. It also has a
 * method that returns its result as a StringBuffer.
 */
package com.renrirex.iplat4j.ef.tag.taginterface;

public interface ITagEFLocator extends ITagEF{
		public String getRowPos();

		public void setRowPos(String rowPos);

		public String getRowSpan();

		public void setRowSpan(String rowSpan);

		public String getColPos();

		public void setColPos(String colPos);

		public String getColSpan();

		public void setColSpan(String colSpan);

		public StringBuffer markPostion(); 

}

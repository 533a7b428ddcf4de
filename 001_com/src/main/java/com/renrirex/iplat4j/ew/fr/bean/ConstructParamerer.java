package com.renrirex.iplat4j.ew.fr.bean;

/**
 * Holds the Window and Columns settings of a ForegroundService.
 */
public class ConstructParamerer {
	/**
	 * The capitalised field names mirror the XML element names.
	 */
	private Window Window;
	private Columns Columns;
	
	/**
	 * get the Columns.
	 * 
	 * @return the Columns
	 */
	public Columns getColumns() {
		return Columns;
	}
	/**
	 * set the Columns.
	 * 
	 * @param columns
	 *            the Columns to set
	 */
	public void setColumns(Columns columns) {
		Columns = columns;
	}
	/**
	 * get the Window.
	 * 
	 * @return the Window
	 */
	public Window getWindow() {
		return Window;
	}
	/**
	 * set the Window.
	 * 
	 * @param window
	 *            the Window to set
	 */
	public void setWindow(Window window) {
		Window = window;
	}
	
	
	
	

}

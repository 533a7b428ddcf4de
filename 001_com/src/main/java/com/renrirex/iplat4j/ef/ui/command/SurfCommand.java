/*
 * Carries a target and a URL; getPath and setPath read and write the same url field, which
 * EFMenuAdaptor turns into a click action.
 */
package com.renrirex.iplat4j.ef.ui.command;

public class SurfCommand implements Command {

	private String target;
	private String url;
	
	
	public SurfCommand() {
	}
	
	
	public SurfCommand(String target, String url) {
		this.target = target;
		this.url = url;
	}
	
	
	public String getTarget() {
		return target;
	}
	public String getPath() {
		return url;
	}

	public void setTarget(String target) {
		this.target = target;
	}


	public void setPath(String path) {
		this.url = path;
	}


	public void execute() {
	}

	/**
	 * Only the URL appears in the text; the target is left out.
	 */
	public String toString() {
		return new StringBuilder("SurCommand[URL:").append(url).append("]").toString();
	}

	
}

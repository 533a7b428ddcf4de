/*
 * Stand-in for DJ Native Swing (chrriis.dj.nativeswing), which embeds a native web browser in Swing
 * through SWT; no registry serves it, and this build has no native browser (a server, often
 * headless). An event of a web browser.
 */
package chrriis.dj.nativeswing.swtimpl.components;

public interface WebBrowserEvent {

	JWebBrowser getWebBrowser();
}

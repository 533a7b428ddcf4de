/*
 * Stand-in for DJ Native Swing (chrriis.dj.nativeswing), which embeds a native web browser in Swing
 * through SWT; no registry serves it, and this build has no native browser (a server, often
 * headless). Receives a browser's events; each does nothing unless overridden.
 */
package chrriis.dj.nativeswing.swtimpl.components;

public class WebBrowserAdapter {

	public void loadingProgressChanged(WebBrowserEvent e) {
	}
}

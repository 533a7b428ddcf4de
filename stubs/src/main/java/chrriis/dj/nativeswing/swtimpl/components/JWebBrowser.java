/*
 * Stand-in for DJ Native Swing (chrriis.dj.nativeswing), which embeds a native web browser in Swing
 * through SWT; no registry serves it, and this build has no native browser (a server, often
 * headless). A web browser component; making one fails with UnsupportedOperationException.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import chrriis.dj.nativeswing.swtimpl.NativeComponent;

import javax.swing.JPanel;

public class JWebBrowser extends JPanel {

	public JWebBrowser(Object[] options) {
		throw unsupported();
	}

	public void setBarsVisible(boolean visible) {
		throw unsupported();
	}

	public boolean navigate(String url) {
		throw unsupported();
	}

	public void addWebBrowserListener(WebBrowserAdapter listener) {
		throw unsupported();
	}

	public NativeComponent getNativeComponent() {
		throw unsupported();
	}

	public int getLoadingProgress() {
		throw unsupported();
	}

	private static UnsupportedOperationException unsupported() {
		return new UnsupportedOperationException("no native browser (DJ Native Swing) in this build");
	}
}

/*
 * Stand-in for DJ Native Swing (chrriis.dj.nativeswing), which embeds a native web browser in Swing
 * through SWT; no registry serves it, and this build has no native browser (a server, often
 * headless). Opening the native interface fails with UnsupportedOperationException.
 */
package chrriis.dj.nativeswing.swtimpl;

public class NativeInterface {

	public static void open() {
		throw new UnsupportedOperationException("no native browser (DJ Native Swing) in this build");
	}
}

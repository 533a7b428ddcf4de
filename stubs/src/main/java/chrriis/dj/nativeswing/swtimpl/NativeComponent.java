/*
 * Stand-in for DJ Native Swing (chrriis.dj.nativeswing), which embeds a native web browser in Swing
 * through SWT; no registry serves it, and this build has no native browser (a server, often
 * headless). The on-screen part of a native browser; none is ever made.
 */
package chrriis.dj.nativeswing.swtimpl;

import java.awt.Canvas;
import java.awt.image.BufferedImage;

public abstract class NativeComponent extends Canvas {

	/** Paints what the component shows into image. */
	public abstract void paintComponent(BufferedImage image);
}

/*
 * Captures a web page or the whole screen into JPEG files, using Swing, AWT and the DJ Native
 * Swing embedded browser. drawGraphic opens the native interface and deletes any existing target
 * file. On the Swing event thread it then builds a hidden frame holding a GenGraphic panel, whose
 * browser navigates to the URL. When the panel's progress listener sees 100, it paints the native
 * component at the requested size into an image and writes it, so drawGraphic returns before the
 * file exists. transferGraphic rescales an existing image file, and drawPicture grabs the screen
 * with Robot.
 */
package com.renrirex.iplat4j.util;

import chrriis.dj.nativeswing.swtimpl.NativeComponent;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 借助DJ组件抓取指定url的网页内容，并按指定尺寸存储为JPEG文件.
 */
public class GenGraphic extends JPanel {

	/**
	 * The panel must sit in a packed frame for the browser to load; maxWidth and maxHeight become
	 * the exact pixel size of the saved image, not an upper bound.
	 */
	public GenGraphic(final String url, final int maxWidth, final int maxHeight, final String fileName) {
		super(new BorderLayout());
		JPanel webBrowserPanel = new JPanel(new BorderLayout());
		final JWebBrowser webBrowser = new JWebBrowser(null);
		// Only show the document
		webBrowser.setBarsVisible(false);
		// 指定需要显示的网址
		webBrowser.navigate(url);
		webBrowserPanel.add(webBrowser, BorderLayout.CENTER);
		add(webBrowserPanel, BorderLayout.CENTER);
		// This panel stays empty and only fills the SOUTH region it is added to at the end.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));

		// 添加对网页完全加载的监听
		webBrowser.addWebBrowserListener(new WebBrowserAdapter() {
			@Override
			public void loadingProgressChanged(WebBrowserEvent e) {
				// Progress events below 100 are ignored; every event that reports 100 repeats the
				// capture and overwrites fileName.
				if (e.getWebBrowser().getLoadingProgress() == 100) {

					NativeComponent nativeComponent = webBrowser.getNativeComponent();

					// The native component is resized to the target size so the page is painted at
					// those dimensions, then restored afterwards so the panel layout is unchanged.
					Dimension originalSize = nativeComponent.getSize();
					Dimension imageSize = new Dimension(maxWidth, maxHeight);
					nativeComponent.setSize(imageSize);

					// RGB without an alpha channel matches what a JPEG stores.
					BufferedImage image = new BufferedImage(imageSize.width, imageSize.height,
							BufferedImage.TYPE_INT_RGB);
					nativeComponent.paintComponent(image);
					nativeComponent.setSize(originalSize);

					try {
						// Write failures are only printed, so the caller gets no signal that the
						// file is missing.
						ImageIO.write(image, "jpg", new File(fileName));
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		});

		add(panel, BorderLayout.SOUTH);
	}

	public static void drawGraphic(final String url, final String fileName, final int width, final int height) {
		// NativeInterface.open has to run before any JWebBrowser is created, which happens later
		// inside the invokeLater runnable.
		NativeInterface.open();
		File tfile = new File(fileName);
		// Removing the old file first means that a file found at fileName later can only come from
		// the new capture.
		if (tfile.exists()) {
			tfile.delete();
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("以DJ组件保存指定网页截图");
				frame.getContentPane().add(new GenGraphic(url, width, height, fileName), BorderLayout.CENTER);
				// pack creates the native peers so the browser starts loading, while
				// setVisible(false) keeps the frame hidden.
				frame.invalidate();
				frame.pack();
				frame.setVisible(false);
			}
		});
	}

	/**
	 * Scales srcFile to exactly width by height, ignoring aspect ratio, and writes JPEG to
	 * objFile; for example, a 1000x500 source with 200 and 200 becomes a square image.
	 */
	public static void transferGraphic(String srcFile, String objFile, int width, int height) {
		try {
			Image im = ImageIO.read(new File(srcFile));
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			image.getGraphics().drawImage(im, 0, 0, width, height, null);

			FileOutputStream newout = new FileOutputStream(objFile);
			ImageIO.write(image, "jpeg", newout);
			newout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sample run that captures a page into temp.jpg at 696 by 241 pixels.
	 */
	public static void main(String[] args) {
		String path = "D:/temp";
		String tempFile = path + File.separator + "temp.jpg";
		String url = "http://localhost:8089/iPlat4j3/DispatchAction.do?efFormEname=EVCM0702&serviceName=EVCM0702&methodName=query&layoutId=0000000000100103";
		drawGraphic(url, tempFile, 696, 241);
	}

	/**
	 * 截取整个屏幕并存储为指定的JPEG文件.
	 */
	public static void drawPicture(String fileName) {
		// The capture rectangle runs from 0,0 to the size that the default toolkit reports for the
		// screen.
		Toolkit tk = Toolkit.getDefaultToolkit();
		int width = tk.getScreenSize().width;
		int height = tk.getScreenSize().height;
		Rectangle ecran = new Rectangle(0, 0, width, height);
		try {
			Robot robot = new Robot();
			Image image = robot.createScreenCapture(ecran);
			// The capture is redrawn into a new RGB image and then written as JPEG.
			BufferedImage bi = new BufferedImage(tk.getScreenSize().width, tk.getScreenSize().height,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.createGraphics();
			g.drawImage(image, 0, 0, width, height, null);
			FileOutputStream newout = new FileOutputStream(fileName);
			ImageIO.write(bi, "jpeg", newout);
			newout.close();
		} catch (AWTException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

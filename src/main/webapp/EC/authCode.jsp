<%-- The check code that the CMS guestbook (ECMM01) and comments (ECAF02) compare with: a new code in the session
     ("authCode", copied to the service thread by spring/resource/threadlocal.properties) drawn as a picture --%>
<%@ page contentType="image/png" import="java.awt.Color, java.awt.Graphics, java.awt.image.BufferedImage, javax.imageio.ImageIO" %><%
	String code = String.valueOf(1000 + new java.security.SecureRandom().nextInt(9000));
	session.setAttribute("authCode", code);
	BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
	Graphics g = image.getGraphics();
	g.setColor(Color.WHITE);
	g.fillRect(0, 0, 60, 20);
	g.setColor(Color.BLACK);
	g.drawString(code, 14, 15);
	g.dispose();
	ImageIO.write(image, "png", response.getOutputStream());
%>

/*
 * Full-screen wait screen: paint clears to white and draws a black wait message near the centre,
 * and the query threads in this document make it current while a request runs.
 */
package app.trade.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class LoadingCanvas extends Canvas{

	protected void paint (Graphics g){
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
		g.drawString("请稍候...", (getWidth() - 20) / 2, ( getHeight() - 12) / 2, Graphics.TOP | Graphics.HCENTER);
	}
	
	Display display;
	Displayable previous;
   
}

/*
 * Holds up to six typed digits and draws them inside a box; the owner forwards key codes to
 * handleKey and calls paint to render the current code.
 */
package app.stock.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CodeInputBox {
  private String code = "";
  private int centerX, baseY, lineHeight;
  private Font font;
  
  public CodeInputBox(int x, int y) {
    this.centerX = x;
    this.baseY = y;
    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    lineHeight = font.getHeight();
  }
  
  public String getCode() {
    return code;
  }
  
  protected void handleKey(int n) {
    switch(n) {
      // 删除最后一位
      case -7:
      {
        if(code.length() > 0)
  		    code = code.substring(0, code.length() - 1);
        break;
      }
      default:
      {
        // Accepts only keys from KEY_NUM0 to KEY_NUM9 and appends their digit; for example
        // KEY_NUM5 (53) minus KEY_NUM0 (48) adds "5". Keys pressed after six digits are ignored.
        if(n - Canvas.KEY_NUM0 >= 0 && n <= Canvas.KEY_NUM9 && code.length() < 6)
  	    	code += String.valueOf(n - Canvas.KEY_NUM0);    
        break;
      }
    }
    
  }
  
  public void paint(Graphics g) {
    g.setFont(font);
    g.setColor(0xFFFFFF);
    // The box is 4 lineHeight wide and centred on centerX / 2, with its top 1.25 lineHeight above
    // baseY; with lineHeight 16 and baseY 100 it spans y 80 to 96.
    g.drawRect(centerX / 2 - 2 * lineHeight, baseY - 5 * lineHeight / 4
        , 4 * lineHeight, lineHeight);
    if (!code.equals(""))
      g.drawString(code, centerX / 2, baseY - 9 * lineHeight / 8 , Graphics.TOP | Graphics.HCENTER);
   
  }

  public void setCode(String s) {
    this.code = s;
  }
}

package app.stock.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 等待画面: 0 启动画面, 1 居中显示提示文字
 */
public class MessageScreen2 extends Canvas {

    private int kind;

    private String text;

    /**
     * text is drawn only when kind is not 0.
     */
    public MessageScreen2(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    protected void paint(Graphics g) {
        // Kind 0 draws the splash; any other value clears to black and centres text.
        if (kind == 0) {
            g.setColor(0x000080);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xFFFFFF);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
            // The title sits at one third of the height and the status at two thirds, both centred
            // horizontally.
            g.drawString("移动证券", getWidth() / 2, getHeight() / 3, Graphics.HCENTER | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("正在连接,请稍侯", getWidth() / 2, 2 * getHeight() / 3, Graphics.HCENTER | Graphics.TOP);
        }
        else {
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            RecordStoreHelper.drawCenteredLabel(g, text, getWidth(), getHeight());
        }
    }
}

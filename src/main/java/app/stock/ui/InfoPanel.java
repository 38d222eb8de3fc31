package app.stock.ui;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 分页显示的文字信息(个股行情, F10资料)
 */
public class InfoPanel {

    private Vector labels = new Vector();

    private Vector values = new Vector();

    private Vector labelColors = new Vector();

    private Vector valueColors = new Vector();

    /** 当前页 */
    private int page;

    private int width;

    private int height;

    /**
     * display is not kept, and the starting page is not checked against the number of lines.
     */
    public InfoPanel(Display display, int page, int width, int height) {
        this.page = page;
        this.width = width;
        this.height = height;
    }

    public void clear() {
        labels.removeAllElements();
        values.removeAllElements();
        labelColors.removeAllElements();
        valueColors.removeAllElements();
        page = 0;
    }

    /**
     * All four vectors grow together; draw indexes them in step, so they must stay the same
     * length.
     */
    public void addLine(String label, String value, int labelColor, int valueColor) {
        labels.addElement(label);
        values.addElement(value);
        labelColors.addElement(new Integer(labelColor));
        valueColors.addElement(new Integer(valueColor));
    }

    public void addField(String label, String value) {
        addLine(label, value, 0xFFFFFF, 0xFFFF00);
    }

    public void draw(Graphics g) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        int rows = linesPerPage();
        for (int i = page * rows; i < labels.size() && i < (page + 1) * rows; i++) {
            int y = (i - page * rows) * font.getHeight();
            String label = (String) labels.elementAt(i);
            g.setColor(((Integer) labelColors.elementAt(i)).intValue());
            g.drawString(label, 2, y, Graphics.TOP | Graphics.LEFT);
            g.setColor(((Integer) valueColors.elementAt(i)).intValue());
            g.drawString((String) values.elementAt(i), 2 + font.stringWidth(label), y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** 文字上移, 显示下一页 */
    public void pageUp() {
        // Moves forward only if the next page would show at least one line.
        if ((page + 1) * linesPerPage() < labels.size()) {
            page++;
        }
    }

    /** 文字下移, 显示上一页 */
    public void pageDown() {
        if (page > 0) {
            page--;
        }
    }

    private int linesPerPage() {
        int rows = height / Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        // Always at least one row; with zero, pageUp would keep advancing and nothing would be
        // drawn.
        return rows > 0 ? rows : 1;
    }
}

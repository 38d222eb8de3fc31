package app.stock.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 股票列表(排行, 自选股), 在行情画布上绘制, 带选中行
 */
public class StockListScreen {

    private String nameTitle;

    private String valueTitle;

    /** 每行: 名称, 数值 */
    private String[][] items;

    /** 每行的股票代码 */
    private String[] ids;

    /** 每行数值的颜色 */
    private int[] colors;

    private int selected;

    private int width;

    private int height;

    /**
     * items, ids and colors are indexed in step and must be the same length; display, previous and
     * canvas are not kept.
     */
    public StockListScreen(Display display, Displayable previous, StockCanvas canvas,
                           String nameTitle, String valueTitle, String[][] items,
                           String[] ids, int[] colors, int selected, int width, int height) {
        this.nameTitle = nameTitle;
        this.valueTitle = valueTitle;
        this.items = items;
        this.ids = ids;
        this.colors = colors;
        this.selected = selected;
        this.width = width;
        this.height = height;
    }

    public void draw(Graphics g) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int lineHeight = font.getHeight() + 2;
        g.setFont(font);
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        g.setColor(0x0000FF);
        g.fillRect(0, 0, width, lineHeight);
        g.setColor(0xFFFFFF);
        g.drawString(nameTitle, 2, 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(valueTitle, width - 2, 1, Graphics.TOP | Graphics.RIGHT);
        // There is no scrolling; each row is drawn at its own offset whatever the height.
        for (int i = 0; i < items.length; i++) {
            // Rows start one line below the header bar. For example, a 12px font gives 14px lines,
            // so row 0 is at y=14.
            int y = (i + 1) * lineHeight;
            if (i == selected) {
                g.setColor(0x808080);
                g.fillRect(0, y, width, lineHeight);
            }
            g.setColor(0xFFFFFF);
            g.drawString(items[i][0], 2, y + 1, Graphics.TOP | Graphics.LEFT);
            g.setColor(colors[i]);
            g.drawString(items[i][1], width - 2, y + 1, Graphics.TOP | Graphics.RIGHT);
        }
    }

    /** 选中下一行, 返回其代码; 已在最后一行时返回"N" */
    public String nextKey() {
        // "N" and "P" are returned as markers, so no stock code may equal them; at either end,
        // selected does not change.
        if (selected >= items.length - 1) {
            return "N";
        }
        selected++;
        return ids[selected];
    }

    /** 选中上一行, 返回其代码; 已在第一行时返回"P" */
    public String prevKey() {
        if (selected <= 0) {
            return "P";
        }
        selected--;
        return ids[selected];
    }
}

/*
 * Draws a daily candlestick chart with a price panel, three moving-average lines and a volume
 * panel below it, using J2ME Graphics on a black background. Callers lay out the view with
 * setBounds, which also creates the candle slots, then fill the public candles array and
 * candleCount directly. paint recomputes the price grid, volume scale and averages in
 * computeScale, then draws axes and labels, candles with averages, and volume bars in that order,
 * so each draw step reads values computed for the current data. setData clears the loaded candles
 * only when the series key changes.
 */
package app.chart;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChartView {
	private int textColor;
	private int selectColor;
	private int axisColor;
	private int highlightColor;
	private int ma5Color;
	private int ma10Color;
	private int ma20Color;
	private int dayLabelColor;

	private String dataKey;
	private String title;
	private String subtitle;
	/**
	 * Fixed pool of MAX_CANDLES slots; only the first candleCount are drawn, and with the
	 * no-argument constructor every slot stays null until setBounds fills the pool.
	 */
	public Candle[] candles;
	public int candleCount;
	private int priceLevels[] ;
	/**
	 * Evenly spaced price levels starting at the lowest low; entries 0 and gridDivs-1 give the
	 * price range that every y coordinate is scaled against.
	 */
	private int gridPrices[] ;
	/**
	 * Cumulative volume levels, one per volume division; the last entry corresponds to the full
	 * height of the volume panel.
	 */
	private int volumeLevels[] ;

	private int left;
	private int innerX;
	private int chartX;
	private int volumeX;
	private int titleY;
	private int chartY;
	private int volumeY;
	private int width;
	private int barAreaWidth;
	private int chartWidth;
	private int volumeWidth;
	private int height;
	private int chartHeight;
	private int volumeHeight;


	public boolean dirty;

	private int backgroundColor;
	private int borderColor;
	private int gridColor;
	private int labelColor;
	private int axisLabelColor;
	private int upColor;
	private int upCandleColor;
	private int candleColor;
	private int downCandleColor;
	private int volumeColor;



	private short[] shortBuffer ;

	private static final int MAX_MA_COUNT = 7;


	private int selectColor2;

	/**
	 * Half the horizontal step per candle: each candle takes 2*BAR_SPACING = 4 pixels, so all 80
	 * slots span 320 pixels.
	 */
	public static final int BAR_SPACING = 2;

	private static final int DEFAULT_MARGIN = 2;
	private static final int GRID_COUNT_DEFAULT = 6;
	private static final int MAX_CANDLES = 80;

	private static final int DEFAULT_VOLUME_DIVS = 5;

	private int hideLabels;

	private int labelHeight;
	private static final int TICK_COUNT = 4;

	private int leftMargin;
	private int rightMargin;
	private int bottomMargin;
	private int padding;
	private int topPadding;
	private int volumeTicks;
	private int volumeDivsMax;
	private int gridDivs;
	private int MAX_LABEL;

	private MovingAverage ma5;
	private MovingAverage ma10;
	private MovingAverage ma20;

	/**
	 * Allocates the working arrays and lays out the view at once, so it is ready for data.
	 */
	public ChartView(int x, int y, int w, int h) {
		priceLevels = new int[5];
		gridPrices = new int[TICK_COUNT];
		volumeLevels = new int[2];
		shortBuffer = new short[MAX_MA_COUNT];
		ma5 = new MovingAverage(5);
		ma10 = new MovingAverage(10);
		ma20 = new MovingAverage(20);
		candles = new Candle[MAX_CANDLES];
		setBounds(x, y, w, h);
	}

	/**
	 * Leaves the layout unset and the candle slots null; setBounds must run before data is loaded
	 * or paint is called.
	 */
	public ChartView() {
		priceLevels = new int[5];
		gridPrices = new int[TICK_COUNT];
		volumeLevels = new int[2];
		shortBuffer = new short[MAX_MA_COUNT];
		ma5 = new MovingAverage(5);
		ma10 = new MovingAverage(10);
		ma20 = new MovingAverage(20);
		candles = new Candle[MAX_CANDLES];
	}

	/**
	 * Lowest low and highest high set the price grid, the largest volume sets the volume levels,
	 * and closing prices feed the three averages. If the first candle has a zero high or low it
	 * returns at once and the previous scale stays in place; an exception part way through leaves
	 * the fields partly updated.
	 */
	private void computeScale() {
		int i;
		long maxV = 0;
		int minP = 0;
		int maxP = 0;

		
		if (candles[0].high == 0 || candles[0].low == 0) {
			return;
		}

		try {
			maxP = candles[0].high;
			minP = candles[0].low;
			for (i = 0; i < candleCount; i++) {
				if (candles[i].high > maxP) {
					maxP = candles[i].high;
				}
				if (candles[i].low < minP) {
					minP = candles[i].low;
				}
				if (candles[i].volume > maxV)
					maxV = candles[i].volume;
			}
	        // Example: low 1000, high 1300 and gridDivs 4 give dv 100 and levels 1000, 1100, 1200,
	        // 1300; forcing dv to at least 1 keeps the range used as a divisor in drawing above
	        // zero.
	        int dv = (maxP - minP) / (gridDivs - 1);
	        if (dv == 0) dv = 1;  //价格区间过小时格差取最小单位
			for (i = 0; i < gridDivs; i++) {
			  	gridPrices[i] = minP + dv * i;
			  }

			// The extra 100 keeps the tallest bar just under the panel top; max volume 5000 with
			// two ticks gives levels 2550 and 5100.
			maxV += 100;
			long v = maxV;
			for (i = 0; i < volumeTicks; i++) {
				volumeLevels[i] = (int) (v / volumeTicks) * (i + 1);
			}

			// The three averages read the same closes but keep separate buffers, and count must be
			// set before compute reads it.
			ma5.count = candleCount;
			for (i = 0; i < candleCount; i++) {
				ma5.values[i] = candles[i].close;
			}
			ma5.compute();

			ma10.count = candleCount;
			for (i = 0; i < candleCount; i++) {
				ma10.values[i] = candles[i].close;
			}
			ma10.compute();

			ma20.count = candleCount;
			for (i = 0; i < candleCount; i++) {
				ma20.values[i] = candles[i].close;
			}
			ma20.compute();
		} catch (Exception e) {
		}
		
	}

	/**
	 * Draws one candle per 4-pixel step from chartX, stopping at the first candle with any zero
	 * price. A price maps to y as chartY + chartHeight - chartHeight*(price -
	 * gridPrices[0])/range; with chartHeight 100, range 1000 to 1300 and price 1150 that is 50
	 * pixels above the panel bottom.
	 */
	private void drawBars(Graphics g) {
		int y;
		int width = BAR_SPACING;
		int barInterval = BAR_SPACING;
		int halfBar = barInterval / 2;

		if (candleCount <= 1) {
			return;
		}

		for (int i = 0; i < candleCount; i++) {
			if (candles[i].open == 0 || candles[i].high == 0
					|| candles[i].low == 0 || candles[i].close == 0)
				break;
			// Rising or flat candles (open <= close) use upCandleColor and falling ones upColor;
			// the wick is drawn first through the centre pixel.
			if (candles[i].open <= candles[i].close)
				g.setColor(upCandleColor);
			else
				g.setColor(upColor);
			g
					.drawLine(
							(int) (chartX + barInterval * 2 * i + halfBar),
							(int) (chartY
									+ chartHeight
									- (chartHeight
											* (candles[i].high - gridPrices[0]) / (gridPrices[gridDivs - 1] - gridPrices[0]))),
							(int) (chartX + barInterval * 2 * i + halfBar),
							(int) (chartY
									+ chartHeight
									- (chartHeight
											* (candles[i].low - gridPrices[0]) / (gridPrices[gridDivs - 1] - gridPrices[0]))));
			// Overdrawing the body span of the wick with the background makes a rising candle
			// hollow once its outline is drawn.
			if (candles[i].open <= candles[i].close)
			{
				g.setColor(backgroundColor);
				g
						.drawLine(
								(int) (chartX + barInterval * 2 * i + halfBar),
								(int) (chartY
										+ chartHeight
										- (chartHeight
												* (candles[i].open - gridPrices[0]) / (gridPrices[gridDivs - 1] - gridPrices[0]))),
								(int) (chartX + barInterval * 2 * i + halfBar),
								(int) (chartY
										+ chartHeight
										- (chartHeight
												* (candles[i].close - gridPrices[0]) / (gridPrices[gridDivs - 1] - gridPrices[0]))));

			}
			// Rising body is outlined from the close downward; its top offset and height are held
			// to at least 1 pixel so a flat candle still shows.
			if (candles[i].open <= candles[i].close)
			{
				g.setColor(upCandleColor);
				int py = (int) (chartHeight * (candles[i].close - gridPrices[0]) / (gridPrices[gridDivs - 1] - gridPrices[0]));
				y = py > 0 ? py : 1;
				g
						.drawRect(
								(int) (chartX + barInterval * 2 * i),
								(int) (chartY + chartHeight - y),
								width,
								(int) (chartHeight * (candles[i].close - candles[i].open) / (gridPrices[gridDivs - 1] - gridPrices[0])) > 0 ? (int) (chartHeight
										* (candles[i].close - candles[i].open) / (gridPrices[gridDivs - 1] - gridPrices[0]))
										: 1);
			} else
			{
				// Falling body is filled from the open downward, widened from 2 to 3 pixels so it
				// covers the wick column.
				g.setColor(upColor);
				int py = (int) (chartHeight * (candles[i].open - gridPrices[0]) / (gridPrices[gridDivs - 1] - gridPrices[0]));
				y = py > 0 ? py : 1;
				g
						.fillRect(
								chartX + barInterval * 2 * i,
								chartY + chartHeight - y,
								(width % 2 == 0 ? width + 1 : width),
								(int) (chartHeight * (candles[i].open - candles[i].close) / (gridPrices[gridDivs - 1] - gridPrices[0])) > 0 ? (int) (chartHeight
										* (candles[i].open - candles[i].close) / (gridPrices[gridDivs - 1] - gridPrices[0]))
										: 1);
			}
			// Each average is a segment from candle i to candle i+1, starting at the candle's left
			// edge, so the last candle only ends segments.
			int ma_x;
			if (i < (candleCount - 1)) {
				g.setColor(this.ma5Color);
				ma_x = chartX + barInterval * 2 * i;
				g
						.drawLine(
								ma_x,
								(int) (chartY
										+ chartHeight
										- (chartHeight
												* (ma5.averages[i] - gridPrices[0]) / (gridPrices[gridDivs - 1] - gridPrices[0]))),
								ma_x + barInterval * 2,
								(int) (chartY
										+ chartHeight
										- (chartHeight
												* (ma5.averages[i + 1] - gridPrices[0]) / (gridPrices[gridDivs - 1] - gridPrices[0]))));
			}
			if (i < (candleCount - 1)) {
				g.setColor(this.ma10Color);
				ma_x = chartX + barInterval * 2 * i;
				g
						.drawLine(
								ma_x,
								(int) (chartY
										+ chartHeight
										- (chartHeight
												* (ma10.averages[i] - gridPrices[0]) / (gridPrices[gridDivs - 1] - gridPrices[0]))),
								ma_x + barInterval * 2,
								(int) (chartY
										+ chartHeight
										- (chartHeight
												* (ma10.averages[i + 1] - gridPrices[0]) / (gridPrices[gridDivs - 1] - gridPrices[0]))));
			}
			if (i < (candleCount - 1)) {
				g.setColor(this.ma20Color);
				ma_x = chartX + barInterval * 2 * i;
				g
						.drawLine(
								ma_x,
								(int) (chartY
										+ chartHeight
										- (chartHeight
												* (ma20.averages[i] - gridPrices[0]) / (gridPrices[gridDivs - 1] - gridPrices[0]))),
								ma_x + barInterval * 2,
								(int) (chartY
										+ chartHeight
										- (chartHeight
												* (ma20.averages[i + 1] - gridPrices[0]) / (gridPrices[gridDivs - 1] - gridPrices[0]))));
			}

		}
	}


	/**
	 * Clears the whole view area, not just the title row, before writing dataMeta at the top-left.
	 */
	public void drawTitle(Graphics g, String dataMeta) {
		g.setColor(backgroundColor);
		g.fillRect(left, titleY, width, height);
		g.setColor(textColor);
		g.drawString(dataMeta, left, titleY, 0);
	}

	/**
	 * Clears the view, draws the price and volume grid lines with their borders, then price and
	 * volume labels, the subtitle and the first and last dates. Any exception, such as a null
	 * subtitle reaching drawString, stops the rest of the drawing silently.
	 */
	private void drawAxes(Graphics g) {

		int i, y;

		try {

			g.setColor(backgroundColor);
			g.fillRect(left, titleY, width, height);
			g.setColor(gridColor);


			// gridDivs lines split the price panel into gridDivs-1 bands; with chartHeight 120 and
			// 4 lines they sit 40 pixels apart.
			y = chartHeight / (gridDivs - 1);
			for (i = 0; i < gridDivs; i++) {
				g.drawLine(chartX, chartY + i * y, chartX + chartWidth, chartY
						+ i * y);
			}

			// volumeTicks+1 lines bound volumeTicks bands, top and bottom edges included.
			y = volumeHeight / volumeTicks;
			for (i = 0; i < (volumeTicks + 1); i++) {
				g.drawLine(volumeX, volumeY + i * y, volumeX + volumeWidth,
						volumeY + i * y);
			}
			g.setColor(borderColor);
			g.drawRect(chartX, chartY, chartWidth - 1, chartHeight);
			g.drawRect(volumeX, volumeY, volumeWidth - 1, volumeHeight);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL));
			int h10 = g.getFont().getHeight();
			if (hideLabels <= 0) {
				y = chartHeight / (gridDivs - 1);
				g.setColor(labelColor);
				// Labels run top to bottom, so the highest grid price comes first; each price is
				// divided by 10 before formatting and centred on its line by half the font height.
				for (i = 0; i < gridDivs; i++) {
					g
							.drawString(
									ValueFormat.formatFixedInt(gridPrices[gridDivs - i - 1] / 10, 2),
									left,
									chartY + i * y - h10 / 2, 0);
				}
				g.setColor(axisLabelColor);
				y = volumeHeight / volumeTicks;
				// Only inner volume lines get labels; with volumeTicks 2 that is a single label,
				// volumeLevels[0]/100, on the middle line.
				for (i = 1; i < volumeTicks; i++) {
					g
							.drawString(String.valueOf(volumeLevels[volumeTicks - i
									- 1] / 100), left, volumeY + y * i - h10 / 2,
									0);
				}
			}

			// A zero label goes left of the view's left edge below the volume panel; y still holds
			// the volume band height from the lines above.
			String s10 = ValueFormat.formatFixedInt(0, 1);
			g.drawString(s10, left - g.getFont().stringWidth(s10) - 2, volumeY
					+ y * volumeTicks + h10 / 2, 0);
			g.setColor(this.dayLabelColor);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
			g.drawString(subtitle, left + 20, titleY, 0);
			// The day marker sits one font height in from the right edge, using the height as the
			// glyph width.
			g.drawString("日", left + width-g.getFont().getHeight(), titleY, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL));

			// First and last candle dates sit under the volume panel, the last right-aligned by
			// the width of an eight-character sample; with candleCount 0 the last index is -1 and
			// the exception ends drawing here.
			g.drawString(String.valueOf(candles[0].date), chartX, volumeY+volumeHeight , 0);
			g.drawString(String.valueOf(candles[candleCount - 1].date),
					chartX + chartWidth - g.getFont().stringWidth("yyyymmdd"), volumeY+volumeHeight, 0);
		} catch (Exception e) {
		}

	}

	/**
	 * Draws one 2-pixel bar per candle aligned with the candle bodies, outlined for rising days
	 * and filled for falling ones, stopping at the same zero-price candle as drawBars. Height is
	 * volumeHeight*volume/top level: with a 50-pixel panel, volume 2550 and top level 5100 the bar
	 * is 25 pixels.
	 */
	private void drawVolume(Graphics g) {

		int x, y, barH;
		int i;
		int height = BAR_SPACING;
		int barInterval = BAR_SPACING;
		if (candleCount <= 1)
			return;
		for (i = 0; i < candleCount; i++) {
			if (candles[i].open == 0 || candles[i].high == 0
					|| candles[i].low == 0 || candles[i].close == 0)
				break;
			x = volumeX + barInterval * 2 * i;
			y = (int) (volumeY + volumeHeight - (volumeHeight
					* candles[i].volume / volumeLevels[volumeTicks - 1]));
			barH = volumeY + volumeHeight - y;
			if (candles[i].open <= candles[i].close)
			{
				g.setColor(this.upCandleColor);
				g.drawRect(x, y, height, barH);
			} else
			{
				g.setColor(this.upColor);
				g.fillRect(x, y, height, barH);

			}
		}
	}

	public int getHeight() {
		return this.height;
	}

	public int getX() {
		return this.left;
	}

	public int getChartHeight() {
		return this.chartHeight;
	}

	public int getChartX() {
		return this.chartX;
	}

	/**
	 * Top of the price panel, not of the title row; getTitleY gives the latter.
	 */
	public int getY() {
		return this.chartY;
	}

	public int getChartWidth() {
		return this.chartWidth;
	}

	public String getDataKey() {
		return dataKey;
	}

	public int getTitleY() {
		return this.titleY;
	}

	public int getWidth() {
		return this.width;
	}


	/**
	 * Lays out the panels, resets all colours and scale settings, and replaces every candle slot
	 * with a new Candle, so any loaded data is lost and candleCount returns to 0.
	 */
	public void setBounds(int x, int y, int w, int h) {
		// gridDivs equals TICK_COUNT, the length of gridPrices.
		gridDivs = TICK_COUNT;
		this.left = x;
		// Both panels share a 20-pixel left inset where price and volume labels are drawn.
		this.innerX = x + DEFAULT_MARGIN * 10;
		this.chartX = this.innerX;
		this.volumeX = this.innerX;
		this.titleY = y;

		this.width = w;
		this.barAreaWidth = width - DEFAULT_MARGIN * 10;
		this.chartWidth = barAreaWidth;
		this.volumeWidth = barAreaWidth;

		this.height = h;
		// Price panel gets two thirds of the height and volume panel one third, minus margins:
		// with h 300 that is 180 and 90 pixels; chartY leaves a 20-pixel title row and the volume
		// panel starts right under the price panel.
		chartHeight = (height * 2) / 3 - DEFAULT_MARGIN * 10;
		volumeHeight = height / 3 - DEFAULT_MARGIN * 5;
		chartY = titleY + DEFAULT_MARGIN * 10;
		volumeY = chartY + chartHeight;

		backgroundColor = 0x000000;
		borderColor = 0xff0000;
		gridColor = 0x804000;
		labelColor = 0x00FFFF;
		upCandleColor = 0xff0000;
		upColor = 0x00ffff;
		candleColor = 0xffffff;
		downCandleColor = 0xff0000;
		volumeColor = 0x00ff00;
		axisLabelColor = 0xffff00;
		textColor = 0xffffff;
		selectColor = 0xffff00;
		axisColor = 0xffffff;
		highlightColor = 0xffff00;
		ma5Color = 0xFFFFFF;
		ma10Color = 0xFFFF00;
		ma20Color = 0xff54ff;
		dayLabelColor = 0x00ff00;
		// Two volume divisions match the two-entry volumeLevels array.
		volumeTicks = 2;
		volumeDivsMax = DEFAULT_VOLUME_DIVS;

		MAX_LABEL = 7;
		for (int i = 0; i < MAX_CANDLES; i++) {
			candles[i] = new Candle();
		}
		candleCount = 0;

	}

	/**
	 * computeScale must come first, since labels, candle positions and bar heights all read the
	 * grid, volume levels and averages it sets.
	 */
	public void paint(Graphics g) {
		computeScale();
		drawAxes(g);
		drawBars(g);
		drawVolume(g);
	}

	/**
	 * Reloading the same key keeps the candles; a new key, or the first call when no key is
	 * stored, clears candleCount so the caller can refill the slots.
	 */
	public void setData(String title, String dataKey) {
		if (this.dataKey != null) {
			if (dataKey.compareTo(this.dataKey) == 0)
				return;
		}
		this.title = title;
		this.dataKey = dataKey;
		candleCount = 0;
	}

	public void setSubtitle(String content) {
		this.subtitle=content;
	}
}

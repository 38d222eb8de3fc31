/*
 * Draws an intraday price and volume chart onto a MIDP Graphics context. Callers fill the public
 * points array and pointCount, and set the base price through setCode. draw() then runs
 * computeScale, which turns the points into grid prices and volume levels. It next calls drawChart
 * for the background, grid and labels, then drawSeries for the price line and volume bars. All of
 * these read the shared scale arrays, row counts and plot rectangle that setBounds initialises.
 */
package app.chart;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Chart{
	
	/**
	 * Sizes the points array and the moving-average series, and sets the horizontal step in
	 * drawSeries. A point's x position therefore depends on its index, not on how many points are
	 * filled.
	 */
	public static final int MAX_POINTS = 241;
	public final static int DIGITS = 2;  //小数位数
	
	private char market;
	private String code;
	private String title;
	private int period;
	/**
	 * Reference price the scale is built around. It also replaces zero prices, both in
	 * computeScale and as the default price of every point in setBounds.
	 */
	private int basePrice;  //基准价
	private int top;
	private int left;
	private int width;
	private int height;
	/**
	 * The plot rectangle sits below the title line and above the time labels; setBounds derives it
	 * from font heights.
	 */
	private int plotLeft;
	private int plotTop;
	private int plotWidth;
	private int plotHeight;
	private Font labelFont;
	
	private int backgroundColor;
	private int borderColor;
	private int gridColor;
	private int downColor;
	private int upColor;
	private int secondaryDownColor;
	private int lastValueColor;
	private int crossColor;
	private int zoneColor;
	private int textColor;
	private int axisLabelColor;
	private int priceLineColor;
	private int volumeColor;
	private int averageColor;
	private int tickColor;
	
	/**
	 * The scale arrays have three entries each, so these counts must stay at three or below. An
	 * index past the end is swallowed by the catch blocks and leaves the drawing incomplete.
	 */
	private int upperRows;     //上方格子数
	private int middleRows;    //中间格子数
	private int lowerRows;     //下方格子数
	private int columnCount;  //格子列数
	
	/**
	 * Only points[0..pointCount-1] are read. setCode resets pointCount to zero when the code
	 * changes.
	 */
	public int pointCount;
	public Point[] points;
	
	/**
	 * upperPrices[0] is the highest, at the top edge. lowerPrices[middleRows - 1] is the lowest,
	 * at the bottom of the middle area.
	 */
	private long upperPrices[];    //最上和中间的价格之间的格线，依此类推
	private long lowerPrices[];
	/**
	 * Offsets are in ten-thousandths of basePrice, not in price units.
	 */
	private long levelOffsets[];   //上半区每个水平格的价格增量(相对于基准价)，依此类推
	private long priceLevels[];
	private long volumeLevels[];
	private long lastPrice;
	private long levelBase;
	
	private String timeLabels[];
	private MovingAverage series;

	
	private boolean ready;
	/**
	 * Grid price and volume labels are drawn only when this is true; both constructors start it as
	 * false.
	 */
	private boolean showLabels;

	
	/**
	 * Allocates the arrays, then setBounds fills points and sets the defaults.
	 */
	Chart(int x, int y, int width, int height){
		upperPrices = new long[3];
		lowerPrices = new long[3];
		levelOffsets = new long[3];
		priceLevels = new long[3];
		volumeLevels = new long[3];
		
		timeLabels = new String[3];
		series = new MovingAverage(MAX_POINTS);
		ready = false;
		showLabels = false;
		points = new Point[MAX_POINTS];
		setBounds(x, y, width, height);
	}
	
	/**
	 * Leaves points entries and code null until setBounds is called. computeScale, draw and
	 * setCode depend on that call.
	 */
	public Chart(){
		upperPrices = new long[3];
		lowerPrices = new long[3];
		levelOffsets = new long[3];
		priceLevels = new long[3];
		volumeLevels = new long[3];
		
		timeLabels = new String[3];
		series = new MovingAverage(MAX_POINTS);
		ready = false;
		showLabels = false;
		points = new Point[MAX_POINTS];
	}
		
	/*
	 * 计算刻度中每行对应的价格， 1～n（从上到下)
	 */
	public void computeScale(){
		long minPrice = 0L;
		long maxPrice = 0L;
		long maxVolume = 0L;
		long hf = 10000L;
		long verticalScale = 0L;

		
		// A zero base price would divide by zero in verticalScale, so the scale keeps its previous
		// values.
		if (basePrice == 0)  return;
		
		
		// Any exception, such as a null point or a row count above three, abandons the rest of the
		// computation silently.
		try
		{
			//估算基准线上下的最大值和最小值
			maxPrice = minPrice = basePrice;
		
			//用实际点作为最大价
			for (int i = 0; i < pointCount; ++ i) {
				//价格为0时用基价补充
				if (points[i].price==0) points[i].price = basePrice;
				// The line above writes basePrice into zero prices in place, so later drawing also
				// sees the filled value.
				if (points[i].price > maxPrice) maxPrice = points[i].price;
				if (points[i].price < minPrice) minPrice = points[i].price;
				if (points[i].volume > maxVolume) maxVolume = points[i].volume;
			}
			
			// Uses the larger distance from base so the band is symmetric. Example: base 1000, max
			// 1050, min 980 gives 50 > 20, so verticalScale = 10000*50/1000 = 500.
			verticalScale = (maxPrice - basePrice) > (basePrice - minPrice) ? 
					hf * (maxPrice - basePrice) / basePrice :
						hf * (basePrice - minPrice) / basePrice;

			//计算上半区格子价格增量, 实际值，需乘以系数10000
			for(int i = 1; i <= upperRows; ++ i) {
				// With upperRows 2 and scale 500: i=1 sets levelOffsets[1]=250 and i=2 sets
				// levelOffsets[0]=500, so index 0 is the top.
				levelOffsets[upperRows - i] = i * verticalScale / upperRows;   //行索引从大到小
			}
			
			//中间区格子价格增量
			for(int i = 0; i < middleRows; ++ i) {
				// Mirrors the upper offsets in reverse, so middleRows must not exceed upperRows.
				priceLevels[i] = levelOffsets[upperRows - i - 1];
			}
			levelBase = 0;
			
			//计算上下半区每个实际格子价格
			for(int i = 0; i < upperRows; ++ i) 
				upperPrices[i] = basePrice * (hf + levelOffsets[i]) / hf;
			// Continuing the example, upperPrices become 1050 and 1025, and lowerPrices 975 and
			// 950.
			for(int i = 0; i < middleRows; ++ i) 
				lowerPrices[i] = basePrice * (hf - priceLevels[i]) / hf;
			//价格无波动时上下边界各留一个刻度，价格线落在基准线上
			if (verticalScale == 0) {
				// For a flat series, pushes the top and bottom one step past base. This keeps the
				// top-minus-bottom divisor in drawSeries nonzero. Example: base 1000 gives 1001
				// and 999.
				upperPrices[0] = basePrice + basePrice / hf + 1;
				lowerPrices[middleRows - 1] = basePrice - basePrice / hf - 1;
			}
			
			lastPrice = basePrice;

			// The added 100 keeps every level above zero when all volumes are zero. Example:
			// maxVolume 900 with two rows gives levels 500 and 1000.
			long volumeScale = maxVolume + 100;
			for (int i = 0; i < lowerRows; ++ i) 
				volumeLevels[i] = (volumeScale / lowerRows) * (i + 1);
			
			
			// Feeds the (possibly base-filled) prices into the moving-average series before
			// computing it.
			series.count = pointCount;
			for (int i = 0; i < pointCount; ++ i) 
				series.values[i] = points[i].price;
			 
			series.compute();
		}
		catch(Exception e)
		{}

	}
	
	/*
	 * 清空区域并显示提示信息
	 */
	public void drawMessage(Graphics g, String s){
		// Clears the whole bounds, title line included, before writing the message at the
		// top-left.
		g.setColor(backgroundColor);
		g.fillRect(left, top, width, height);
		g.setColor(textColor);
		g.drawString(s, left, top, 0);
	}
		
	private void layout(){};
	
	/*
	 * 绘图:背景、格子线和标签
	 */
	private void drawChart(Graphics g){
		try	{
			//画背景
			g.setColor(backgroundColor);
			g.fillRect(left, top, width, height);
			//边框	
			g.setColor(borderColor);
			g.drawRect(plotLeft, plotTop, plotWidth - 1, plotHeight - 1);
			
			// dn is set up with the plot height over upper+middle+lower+1 parts. scaleTo(i) is
			// used as the pixel offset of line i, and the labels below reuse the same division so
			// they line up with the grid.
			DecimalNumber dn = new DecimalNumber();
			//横向格子
			dn.divide(plotHeight, upperRows + middleRows + lowerRows + 1);
			
			//画上半区格子
			g.setColor(gridColor);
			for(int i = 1; i < upperRows; ++ i) {
				g.drawLine(plotLeft + 1, plotTop + dn.scaleTo(i), plotLeft + plotWidth - 1, plotTop + dn.scaleTo(i));
			}
			//画中间区格子
			for(int i = 1; i <= middleRows; ++ i) {
				g.drawLine(plotLeft + 1, plotTop + dn.scaleTo(i + upperRows), plotLeft + plotWidth - 1, plotTop + dn.scaleTo(i + upperRows));
			}
			//画下半区格子
			for(int i = 1; i <= lowerRows; ++ i) {
				// Volume rows are measured up from the bottom edge. The extra part in the division
				// leaves one spare row between the middle and volume areas.
				g.drawLine(plotLeft + 1, plotTop + plotHeight - dn.scaleTo(i), plotLeft + plotWidth - 1, plotTop + plotHeight - dn.scaleTo(i));
			}
			//区域分割线
			g.setColor(borderColor);
			// The line at scaleTo(upperRows) is the base-price line, where the lastPrice label is
			// placed.
			g.drawLine(plotLeft, plotTop + dn.scaleTo(upperRows), plotLeft + plotWidth , plotTop + dn.scaleTo(upperRows));
			g.drawLine(plotLeft, plotTop + dn.scaleTo(middleRows + upperRows), plotLeft + plotWidth , plotTop + dn.scaleTo(middleRows + upperRows));
			g.drawLine(plotLeft + 1, plotTop + plotHeight - dn.scaleTo(lowerRows), plotLeft + plotWidth - 1 , plotTop + plotHeight - dn.scaleTo(lowerRows));
			
			
			//画竖向刻度线
			dn.divide(plotWidth, columnCount - 1);
			// Five columns give four intervals and three inner lines. The one at columnCount/2 is
			// drawn in the border colour.
			for(int i = 1; i < columnCount - 1; ++ i) {
				if(i == columnCount / 2) g.setColor(borderColor);     //只在中点加一条粗线
				else g.setColor(gridColor);
				
				g.drawLine(plotLeft + dn.scaleTo(i), plotTop, plotLeft + dn.scaleTo(i), plotTop + plotHeight);
			}
			

			if (showLabels)
			{
				//左边坐标
				dn.divide(plotHeight, upperRows + middleRows + 1 + lowerRows);
				g.setColor(textColor);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				//下部区域成交量最高值
				g.drawString(String.valueOf(volumeLevels[lowerRows - 1] / 100), plotLeft, plotTop + plotHeight - dn.scaleTo(lowerRows) - g.getFont().getHeight() / 2, 0);
				//上部区域各格子线价格
				g.setColor(upColor);
				// Prices lose their last digit before two-decimal formatting. Example: 12345
				// becomes 1234, shown as "12.34".
				for (int i = 0; i < upperRows; ++ i) {
					g.drawString(
						ValueFormat.formatFixed(upperPrices[i] / 10, DIGITS), 
						plotLeft, 
						plotTop + dn.scaleTo(i) - g.getFont().getHeight() / 2, 
						0);
				}
				//中间区域各格子线价格
				g.setColor(downColor);
				for (int i = 0; i < middleRows; ++ i) {
					g.drawString(
						ValueFormat.formatFixed(lowerPrices[i] / 10, DIGITS) , 
						plotLeft, 
						plotTop + dn.scaleTo(i + upperRows + 1) - g.getFont().getHeight() / 2, 
						0);
				}
				//最后价格
				g.setColor(lastValueColor);
				// lastPrice equals basePrice after computeScale, so this labels the base line.
				g.drawString(
					ValueFormat.formatFixed(lastPrice / 10, DIGITS),
					plotLeft, 
					plotTop + dn.scaleTo(upperRows) - g.getFont().getHeight() / 2,
					0);
			}
			
			//左上角写股票名称
			g.setColor(textColor);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
			g.drawString(title, left, top, 0);
			
			//右上角写价格
			if (pointCount > 0 && points[pointCount - 1].price > basePrice) 
				g.setColor(upColor);
			else
				g.setColor(downColor);
			
			// With two or more points the text shows the second-to-last point. Otherwise it shows
			// points[0], which setBounds filled with the base price of that time.
			String price;
			if (pointCount < 2)
				price = ValueFormat.formatFixedInt(points[0].price / 10, DIGITS);
			else
				price = ValueFormat.formatFixedInt(points[pointCount - 2].price / 10, DIGITS);
			
			//right top
			g.drawString(price, 
						 left + width - g.getFont().stringWidth(price), 
					     top, 
					     0);
			
			//底部时间标签
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			// The three labels sit left, centred and right-aligned just below the plot area.
			g.setColor(axisLabelColor);
			
			//底部左
			g.drawString(timeLabels[0], plotLeft, plotTop + plotHeight, 0);
			//底部中
			g.drawString(timeLabels[1], 
					( plotLeft + plotWidth /2) - g.getFont().stringWidth(timeLabels[1])/2, 
					plotTop + plotHeight, 
					0);
			//底部右
			g.drawString(timeLabels[2], 
					plotLeft + plotWidth - g.getFont().stringWidth(timeLabels[2]), 
					plotTop + plotHeight, 
					0);
		}
		catch(Exception e)
		{}


	}
	
	/**
	 * Draws only a grid over the full bounds, using whole-pixel rows. Example: height 100 over 6
	 * rows gives 16 px each, and the 4 leftover pixels fall between the middle and lower lines.
	 */
	public void drawGrid(Graphics g){
		try {
			
			//画背景
			g.setColor(backgroundColor);
			g.fillRect(left, top, width, height);
			
			//边框	
			g.setColor(borderColor);
			g.drawRect(left, top, width, height);
			
			//横向格子
			int rowHeight = height / (upperRows + middleRows + lowerRows);
			
			//画下半区格子
			g.setColor(gridColor);
			for(int i = 1; i <= lowerRows; ++ i) {
				g.drawLine(left, top + height - i * rowHeight, left + width, top + height - i * rowHeight);
			}
			//画上半区格子
			for(int i = 1; i < upperRows; ++ i) {
				g.drawLine(left, top + i * rowHeight, left + width, top + i * rowHeight);
			}
			//画中间区格子
			for(int i = 1; i <= middleRows; ++ i) {
				g.drawLine(left, top + (i + upperRows) * rowHeight, left + width, top + (i + upperRows) * rowHeight);
			}
			
			//区域分割线
			g.setColor(borderColor);
			g.drawLine(left, top + upperRows * rowHeight, left + width, top + upperRows * rowHeight);
			
			//画竖向刻度线
			int divideWidth = width / (columnCount - 1);
			for(int i = 1; i < columnCount - 1; ++ i) {
				if(i == columnCount / 2) g.setColor(borderColor);     //只在中点加一条粗线
				else g.setColor(gridColor);
				g.drawLine(left + i * divideWidth, top, left + i * divideWidth, top + height);
			}
		}catch(Exception e)
		{}
	}
	
	/*
	 * 绘制价格曲线和成交量线
	 */
	private void drawSeries(Graphics g){
		// The price area spans plotTop to longHeight, the bottom of the middle rows in the same
		// division as drawChart.
		int longHeight;
		DecimalNumber dn = new DecimalNumber();
		try {
			// 计算有效区域
			 longHeight = plotTop + (upperRows + middleRows) * plotHeight / (upperRows + middleRows + lowerRows + 1);
	
			//非准实时数据图，以9:30-15:00为准
			dn.divide(plotWidth, MAX_POINTS);
			
	
			//画价格曲线
			g.setColor(priceLineColor);
			// Gaps are filled from the previous point before drawing, so a zero price does not dip
			// the line to the bottom.
			if (pointCount > 1) 
			{
				for(int j  = 0; j < (pointCount - 1); ++ j) {
					if (points[j].price <= 0) {
						//没有价格时，用基价或前一点价格补充
						points[j].price = (j == 0) ?  basePrice : points[j - 1].price;
					}
				}
				
				// Maps price linearly from lowerPrices[middleRows-1] at longHeight up to
				// upperPrices[0] at plotTop. Example: top 20, longHeight 120, range 950–1050 and
				// price 1000 give y = 120 - 100*50/100 = 70.
				for(int j  = 0; j < (pointCount - 1); ++ j) {
					int x0, y0, x1, y1;
					x0 = plotLeft + dn.scaleTo(j);
					y0 = longHeight - (int)((longHeight - plotTop) * (points[j].price - lowerPrices[middleRows - 1]) 
								/ (upperPrices[0] - lowerPrices[middleRows - 1]) );
				
					x1 = plotLeft + dn.scaleTo(j + 1);
					y1 = longHeight - (int)((longHeight - plotTop) * (points[j + 1].price - lowerPrices[middleRows - 1]) 
								/ (upperPrices[0] - lowerPrices[middleRows - 1]) );
				
					//y0,y1不超过上边界
					if (y0 < plotTop) y0 = plotTop;
					// Only the top is clamped; a price below the lowest grid price is drawn below
					// longHeight.
					if (y1 < plotTop) y1 = plotTop;
					
					g.drawLine(x0, y0, x1, y1);
				
				}//for j 	
			}
			//画成交量曲线
			g.setColor(volumeColor);
			int x0, y0;
			x0 = plotLeft; 
			y0 = plotTop + plotHeight;		
		
			if (pointCount > 1) {
				for(int j  = 0; j < (pointCount - 1); ++ j) {
					//需要预置成交量
					if (points[j].volume <= 0) {
						points[j].volume = (j == 0) ?  0 : points[j - 1].volume;
					}
				}
				
				for(int j  = 0; j < (pointCount - 1); ++ j) {
					// Bar height is the volume share of the top volume level times the lower-area
					// height. Example: plotHeight 140 with 2 of 7 parts gives 40 px, and volume
					// 500 of 1000 gives a 20 px bar at x of j+1.
					g.drawLine(plotLeft + dn.scaleTo(j + 1), plotTop + plotHeight, plotLeft + dn.scaleTo(j + 1), plotTop + plotHeight - (int)(plotHeight * lowerRows / (upperRows + middleRows + 1 + lowerRows) * (points[j].volume) / (volumeLevels[lowerRows - 1])));
					
				}//for j
			}
		}catch(Exception e)
		{}
	}
	
	public String getCode() {
		return code;
	}
	
	public void setBounds(int x, int y, int width, int height){
		//记录数据
		try
		{
			
			left = x;  plotLeft = x;     //表格Chart Drawing区域，调用可以改此变量
			top = y;  this.width = width;  plotWidth = width;
			this.height = height;
			// Reserves one medium-font line above the plot for the title and price.
			plotTop = top + Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).getHeight();
			// Also subtracts one small-font line below for the time labels.
			plotHeight = height - Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).getHeight() - Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
	
			//默认样式
			backgroundColor = 0x000000;
			borderColor = 0xff0000;
			gridColor = 0x800000;
			upColor = 0xff0000;
			downColor =  0x00ffff;
			lastValueColor = 0xffff00;
			crossColor = 0xff0000;
			secondaryDownColor = 0x00ffff;
			zoneColor = 0xffff00;
			textColor = 0xffff00;
			axisLabelColor = 0xffff00;
			priceLineColor = 0xffffff;
			volumeColor = 0xffff00;
			averageColor = 0xffff00;	
			tickColor = 0x00ff00;
			
			//默认坐标网格数
			upperRows = 2;
			// The defaults keep every row count within the three-entry arrays, with middleRows no
			// larger than upperRows.
			middleRows = 2;
			lowerRows = 2;
			columnCount = 5;
			
	
			//默认，0条点
			pointCount = 0;
			//默认报价
			for(short i = 0; i < MAX_POINTS; i++) { 
				// Points get 1-based indexes and the basePrice current at this call. A later
				// setCode does not refill them.
				points[i] = new Point();
				points[i].index = (short)(i + 1);
				points[i].price = basePrice;
				points[i].volume = 0;
			}
		
			//默认上下区价格线
			for(short i = 0; i < this.upperRows; ++ i) upperPrices[i] = 0;		
			for(short i = 0; i < this.middleRows; ++ i) lowerPrices[i] = 0;	
			lastPrice = 0;
	
			//默认格线偏移值，相对于基准价的偏移值
			for(short i = 0; i < this.upperRows; ++ i) levelOffsets[i] = 0;		
			for(short i = 0; i < this.middleRows; ++ i) priceLevels[i] = 0;	
			lastPrice = 0;
	
			for(short i = 0; i < this.lowerRows; ++ i) volumeLevels[i] = 0;
			
			//默认标签
			timeLabels[0] = "09:30";
			timeLabels[1] = "11:30";
			timeLabels[2] = "15:00"; 
	
	
			// A non-null empty code lets the first setCode comparison succeed.
			this.code ="";
			this.title ="";	
		}catch(Exception e)
		{}

	}
	
	/**
	 * computeScale must run first, because both drawing steps read the scales and the base-filled
	 * prices it produces.
	 */
	public void draw(Graphics g)
	{
		//计算刻度中每行对应的价格， 1～n（从上到下)
		computeScale();
		//画背景、刻度和标签
		drawChart(g);
		
		drawSeries(g);

	}
	
	public void setPeriod(int period) {
		this.period  = period;
	}
	
	/**
	 * basePrice is updated even when the code is unchanged. Only a new code resets pointCount and
	 * the market value.
	 */
	public void setCode(String code, int basePrice) {
		//记录基价
		this.basePrice = basePrice;
		
		String prevCode = null;
		prevCode = new String(this.code);
		//没有变化，就直接返回
		if (new String(code).compareTo(prevCode) == 0) return;

		this.code = code;
		// Market is derived from the code; an invalid code gives 0xffff.
		this.market = ValueFormat.marketCodeOf(this.code);
		pointCount = 0;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

}

/*
 * Offers ten fixed quote entries and, on selection, points StockCanvas at the matching code and
 * shows it. Each case compares the canvas's current code with its own; only when they differ does
 * it set the new code, page state 0 and load states 1. Choosing the code already shown just brings
 * the canvas back without resetting it. Back also shows StockCanvas, since this list is given no
 * other screen to return to.
 */
package app.stock.ui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class RealtimeQuoteList extends List implements CommandListener
{
  
  private static final String[] items = {"1. 上证走势", "2. 上证 180", "3. 上证 A 股","4. 上证 B 股","5. 上证基金",
                                 "6. 深综指","7. 深成指","8. 深 A 股","9. 深 B 股","10. 深基金"};
  private static final Command backCmd = new Command("返回", Command.BACK, 1);
  private static final Command okCmd = new Command("确认", Command.OK, 1);
  private static final Image[] icons = null;
  private StockCanvas stockCanvas;
  private Display display;
  private int lastIndex;

  public RealtimeQuoteList(Display display, StockCanvas stockCanvas) {
      super("实时行情",Choice.IMPLICIT,items,icons);
      this.display = display;
      this.stockCanvas = stockCanvas;
      this.addCommand(okCmd);
      this.addCommand(backCmd);
      this.setCommandListener(this);
  }
  public void commandAction(Command cmd, Displayable d) {
      // SELECT_COMMAND is what an IMPLICIT list fires on selection, so it is handled the same way
      // as the OK command.
      if (cmd == okCmd || cmd == List.SELECT_COMMAND) 
      {
        // Each index maps to one six-character code in list order; for example entry "3. 上证 A 股"
        // (index 2) uses "1A0002".
        switch (this.getSelectedIndex()) {
          case 0:
          {
            // equals is called on getStockCode's result, so the canvas must already hold a
            // non-null code before this list is used.
            if(!stockCanvas.getStockCode().equals("1A0001")) {
              stockCanvas.setStockCode("1A0001");
              // Page state 0 is set together with the new code, so the canvas leaves any other
              // page, such as the page state 4 that RankingList sets.
              stockCanvas.setPageState(0);
              stockCanvas.resetLoadStates(1);
            }
            display.setCurrent(stockCanvas);
            break;
          }
          case 1:
          {
            if(!stockCanvas.getStockCode().equals("1B0007")) {
              stockCanvas.setStockCode("1B0007");
              stockCanvas.setPageState(0);
              stockCanvas.resetLoadStates(1);
            }
            display.setCurrent(stockCanvas);
            break;
          }
          case 2:
          {
            if(!stockCanvas.getStockCode().equals("1A0002")) {
              stockCanvas.setStockCode("1A0002");
              stockCanvas.setPageState(0);
              stockCanvas.resetLoadStates(1);
            }
            display.setCurrent(stockCanvas);
            break;
          }
          case 3:
          {
            if(!stockCanvas.getStockCode().equals("1A0003")) {
              stockCanvas.setStockCode("1A0003");
              stockCanvas.setPageState(0);
              stockCanvas.resetLoadStates(1);
            }
            display.setCurrent(stockCanvas);
            break;
          }
          case 4:
          {
            if(!stockCanvas.getStockCode().equals("1B0008")) {
              stockCanvas.setStockCode("1B0008");
              stockCanvas.setPageState(0);
              stockCanvas.resetLoadStates(1);
            }
            display.setCurrent(stockCanvas);
            break;
          }
          // The entries from index 5 on, labelled 深, use codes that begin with "2"; the first
          // five, labelled 上证, use codes that begin with "1".
          case 5:
          {
            if(!stockCanvas.getStockCode().equals("2C0001")) {
              stockCanvas.setStockCode("2C0001");
              stockCanvas.setPageState(0);
              stockCanvas.resetLoadStates(1);
            }
            display.setCurrent(stockCanvas);
            break;
          }
          case 6:
          {
            if(!stockCanvas.getStockCode().equals("2A0001")) {
              stockCanvas.setStockCode("2A0001");
              stockCanvas.setPageState(0);
              stockCanvas.resetLoadStates(1);
            }
            display.setCurrent(stockCanvas);
            break;
          }
          case 7:
          {
            if(!stockCanvas.getStockCode().equals("2A0002")) {
              stockCanvas.setStockCode("2A0002");
              stockCanvas.setPageState(0);
              stockCanvas.resetLoadStates(1);
            }
            display.setCurrent(stockCanvas);
            break;
          }
          case 8:
          {
            if(!stockCanvas.getStockCode().equals("2A0003")) {
              stockCanvas.setStockCode("2A0003");
              stockCanvas.setPageState(0);
              stockCanvas.resetLoadStates(1);
            }
            display.setCurrent(stockCanvas);
            break;
          }
          case 9:
          {
            if(!stockCanvas.getStockCode().equals("2B0007")) {
              stockCanvas.setStockCode("2B0007");
              stockCanvas.setPageState(0);
              stockCanvas.resetLoadStates(1);
            }
            display.setCurrent(stockCanvas);
            break;
          }
          // An index outside 0 to 9 leaves both the canvas and the current screen unchanged.
          default:break;
        }
      }
      else if (cmd == backCmd) 
      {
  		  // Back shows StockCanvas as it is, with no change to its code or state.
  		  display.setCurrent(stockCanvas);
      }
  }
    
}

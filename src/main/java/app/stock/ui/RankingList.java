/*
 * Lets the user pick one of six market rankings and hands the choice to StockCanvas. Each list
 * index maps to a fixed market code, which is passed to setCategoryPage with size 10 and a third
 * argument of 0 before the canvas is shown. Back returns to the screen that opened the list.
 */
package app.stock.ui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class RankingList extends List implements CommandListener
{
  private static final String[] items = {"1. 上证 A 股","2. 上证 B 股","3. 上证债券","4. 深证 A 股",
                                         "5. 深证 B 股","6. 深证债券"};
  private static final Command backCmd = new Command("返回", Command.BACK, 1);
  private static final Command okCmd = new Command("确认", Command.OK, 1);
  private static final Image[] icons = null;
  private StockCanvas stockCanvas;
  private Display display;
  private Displayable previousForm;
  private int lastIndex;

  public RankingList(Display display, Displayable previousForm, StockCanvas stockCanvas) {
      super("综合排名",Choice.IMPLICIT,items,icons);
      this.display = display;
      this.previousForm = previousForm;
      this.stockCanvas = stockCanvas;
      this.addCommand(okCmd);
      this.addCommand(backCmd);
      this.setCommandListener(this);
  }
  
  // 实现CommandListener接口的方法
  public void commandAction(Command cmd, Displayable d) {
      // Selecting an entry in an IMPLICIT list fires List.SELECT_COMMAND, so it takes the same
      // path as the OK command.
      if (cmd == okCmd || cmd == List.SELECT_COMMAND) 
      {
      	char market = 0;
        int size = 10;
        String marketDisplay = "";
        
        // Indexes 0 to 5 follow the order of items; for example the fourth entry "4. 深证 A 股" gives
        // 0x21. Any other index returns without touching the canvas.
        switch (this.getSelectedIndex()) {
          case 0:
          {
            market = 0x11;
            break;
          }
          case 1:
          {
            market = 0x12;
            break;
          }
          case 2:
          {
            market = 0x13;
            break;
          }
          case 3:
          {
            market = 0x21;
            break;
          }
          case 4:
          {
            market = 0x22;
            break;
          }
          case 5:
          {
            market = 0x23;
            break;
          }
          default:return;
        }
              
        // The category page, page state 4 and load states are all set before setCurrent, so the
        // canvas is already configured for the ranking when it appears.
        stockCanvas.setCategoryPage(market, size, 0);
        stockCanvas.setPageState(4);
        stockCanvas.resetLoadStates(1);
  		  display.setCurrent(stockCanvas);
      }
      else if (cmd == backCmd) 
      {
  		  display.setCurrent(previousForm);
      }
  }
}

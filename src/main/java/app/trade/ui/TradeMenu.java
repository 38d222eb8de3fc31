/*
 * Top-level trading menu of ten entries. Each selection opens the matching screen with this menu
 * passed as its previous screen, and exit returns to the screen that opened the menu.
 */
package app.trade.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class TradeMenu extends List implements CommandListener{
	private static final Command exitCommand = new Command("退出", Command.EXIT, 1);
	private static final Command backCommand = new Command("返回", Command.BACK, 1);
	private static final Command okCommand = new Command("确认", Command.OK, 1);

	Display display;
	Displayable previous;

	private static final String[] menuItems = {"1.买入股票", "2.卖出股票", "3.委托撤单", "4.委托查询", 
			"5.成交查询", "6.股票查询", "7.资金查询", "8.资金流水", "9.配号中签", "0.密码修改"};

	public TradeMenu(Display display, Displayable previous){		
		super("在线交易", List.IMPLICIT, menuItems, null);
		this.display = display;	
		this.previous = previous;
		this.addCommand(this.okCommand);
		this.addCommand(this.exitCommand);
		this.setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable){
		// Both the implicit select and the confirm command act on the highlighted entry.
		if (displayable.equals(this) && (command == List.SELECT_COMMAND || command == this.okCommand)){

			// Positions map to the labels one to one except the last, labelled 0, which is
			// position 9.
			switch(((List) displayable).getSelectedIndex()){

			case 0:
				// The same EntrustForm class serves buying when given true and selling when given
				// false.
				display.setCurrent(new EntrustForm( true , this.display, this));
				break;
			case 1:
				display.setCurrent(new EntrustForm( false , this.display, this));
				break;				
			case 2:
				display.setCurrent(new CancelEntrustMenu(this.display, this));
				break;				
			case 3:
				display.setCurrent(new EntrustQueryForm(this.display, this));
				break;
			case 4:
				display.setCurrent(new DealQueryList(this.display, this));
				break;
			case 5:
				display.setCurrent(new StockQueryForm(this.display, this));
				break;
			case 6:
				display.setCurrent(new BalanceForm(this.display, this));
				break;
			case 7:
				display.setCurrent(new CapitalFlowList(this.display, this));
				break;
			case 8:
				display.setCurrent(new LotteryQueryMenu(this.display, this));
				break;
			case 9:
				// A new screen object is built on every selection rather than reused.
				display.setCurrent(new PasswordForm(this.display, this));
				break;
				
			default:				
				break;
			}

		}
		else if (displayable.equals(this) && command == exitCommand){
			display.setCurrent(previous);
		}

		if (displayable.equals(this) && command == backCommand){
			display.setCurrent(previous);
		}

	}

}

/*
 * Loads the account's stock holdings in the background and shows them one at a time on this form.
 * The constructor starts LoadThread, which shows the loading canvas and calls fetchStocks. On
 * success it appends five labelled items for the first holding and makes the form current. Next
 * and previous then move index and rewrite those items by position via updateDetail. Failures show
 * a message form that returns to the screen that opened this one.
 */
package app.trade.ui;

import app.stock.ui.RecordStoreHelper;
import app.fund.HoldingsQuery;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class StockQueryForm extends Form implements CommandListener{
	private static final Command backCommand = new Command("返回", Command.BACK, 1);
	private static final Command okCommand = new Command("确认", Command.OK, 1);
	private static final Command prevCommand = new Command("上一条", Command.OK, 1);
	private static final Command nextCommand = new Command("下一条", Command.OK, 1);

	Display display;
	Displayable previous;
	/**
	 * Current position in queryResult.items; the first holding is shown at 0.
	 */
	private int index;
	HoldingsQuery queryResult;

	public StockQueryForm(Display display, Displayable previous){		
		super("股票查询");
		this.display = display;	
		this.previous = previous;
		this.index = 0;
		new LoadThread(this, this);	
	}


	public void commandAction(Command command, Displayable displayable){

		if (displayable.equals(this)){

			if (command == nextCommand){
				index ++;
				// Reaching the last holding removes next; with two holdings, one press does it.
				if (index == queryResult.items.length - 1){
					removeCommand (nextCommand);
					addCommand(prevCommand);
					updateDetail();
				}else{
					addCommand(prevCommand);
					updateDetail();
				}
			}
			else if (command == prevCommand){
				index --;
				if (index == 0){
					removeCommand(prevCommand);
					addCommand(nextCommand);
					updateDetail();				
				}else{
					addCommand(nextCommand);
					updateDetail();
				}				
			}
			else if (command == backCommand){					
				display.setCurrent(this.previous);
			}
		}
	}

	private HoldingsQuery fetchStocks(){

		HoldingsQuery stocks = new HoldingsQuery();

		stocks.request.accountType = RecordStoreHelper.accountType + "\0";
		stocks.request.account = RecordStoreHelper.account + "\0";
		stocks.request.password = RecordStoreHelper.password + "\0";
		// The stock code is sent as just the terminator and extra as an empty string, while the
		// credential fields get a trailing NUL like the other requests.
		stocks.request.stockCode = "\0";
		stocks.request.extra = "";
		stocks.query();
		// A null item list is reported as a network failure and a non-0000 code as no records;
		// both return null, so the thread stops there.
		if (stocks.items == null){
			display.setCurrent(new MessageForm("信息", "网络故障请重试!", display, this.previous));
			return null;
		}

		if (!stocks.resultCode.equals("0000")){			
			display.setCurrent(new MessageForm("信息","没有记录", display, this.previous));
			return null;
		}
		else{
			return stocks;
		}    
	}

	private void updateDetail (){
		// The order must match the five items LoadThread appends: name, code, held, available and
		// market value.
		String []itemValues = {queryResult.items[index].stockName, 
				queryResult.items[index].code,
				queryResult.items[index].heldShares,
				queryResult.items[index].availableShares,
				queryResult.items[index].marketValue};

		for (int i = 0; i < itemValues.length; i++)
			((StringItem) get(i)).setText(itemValues[i]);

		setTitle("股票查询" + String.valueOf(index + 1));

	}

	// loads the holdings in the background and fills the form with the first record
	static class LoadThread extends Thread {
		private final StockQueryForm outer;
		Displayable detailForm;

		public LoadThread(StockQueryForm outer, Displayable detailForm) {
			this.outer = outer;
			this.detailForm = detailForm;
			this.start();
		}

		public void run() {

			outer.display.setCurrent(new LoadingCanvas());

			outer.queryResult = outer.fetchStocks();
			
			// With a 0000 result but no items, nothing is appended and the loading canvas stays
			// current.
			if (outer.queryResult != null && outer.queryResult.items.length > 0){
				((Form) detailForm).append(new StringItem("股票名称：", outer.queryResult.items[outer.index].stockName, Item.PLAIN));
				((Form) detailForm).append(new StringItem("代码：", outer.queryResult.items[outer.index].code, Item.PLAIN));
				((Form) detailForm).append(new StringItem("托管股数：", outer.queryResult.items[outer.index].heldShares, Item.PLAIN));
				((Form) detailForm).append(new StringItem("可用股数：", outer.queryResult.items[outer.index].availableShares, Item.PLAIN));
				((Form) detailForm).append(new StringItem("当前市值：", outer.queryResult.items[outer.index].marketValue, Item.PLAIN));

				if (outer.queryResult.items.length != 1)
					detailForm.addCommand(nextCommand);				

				detailForm.addCommand(backCommand);			
				// The form is its own listener, so its commandAction handles paging and back.
				detailForm.setCommandListener((CommandListener) detailForm);
				outer.display.setCurrent(detailForm);				
			}	
		}

	}

}

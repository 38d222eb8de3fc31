/*
 * Offers a choice between today's capital flow and a date-range query, fetches the records on a
 * background thread and shows them one at a time. Today's query uses a yyyyMMdd string as both
 * start and end date, while the history form supplies both dates. On success, showDetail builds
 * one Form that the next and previous commands rewrite in place. The records array, index and
 * historyForm are shared by these steps; a null historyForm marks a today query.
 */
package app.trade.ui;

import app.stock.ui.RecordStoreHelper;
import app.trade.CapitalFlowQuery;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class CapitalFlowList extends List implements CommandListener{

	private static final Command backCommand = new Command("返回", Command.BACK, 1);
	private static final Command okCommand = new Command("确认", Command.OK, 1);
	private static final Command prevCommand = new Command("上一条", Command.OK, 1);
	private static final Command nextCommand = new Command("下一条", Command.OK, 1);

	Display display;
	Displayable previous;

	private static final String[] menuItems = {"1.当日流水查询", "2.历史流水查询"};
	CapitalFlowQuery.Record records[];
	private DateRangeForm historyForm;
	/**
	 * Position in records of the entry on the detail form; reset to 0 before each new query.
	 */
	private int index;
	private Form detailForm;


	public CapitalFlowList(Display display, Displayable previous){	
		super("资金流水", List.IMPLICIT, menuItems, null);
		this.index = 0;
		this.display = display;	
		this.previous = previous;
		this.addCommand(this.okCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable){

		if (displayable.equals(this)){
			if (command == List.SELECT_COMMAND || command == this.okCommand){
				index = 0;
				switch(((List) displayable).getSelectedIndex()){
				case 0:
					// today's date as yyyyMMdd
					this.historyForm = null;
					// The shared calendar is set to now, so year, month and day come from the
					// current date; MONTH is zero-based, hence the +1.
					RecordStoreHelper.calendar.setTime(new Date());
					int thurYear = RecordStoreHelper.calendar.get(Calendar.YEAR);
					int thurMonth = RecordStoreHelper.calendar.get(Calendar.MONTH) + 1;
					int thurDay = RecordStoreHelper.calendar.get(Calendar.DATE);	
					// Zero padding keeps the string at eight characters, so month 3 and day 7
					// become 03 and 07 after the year.
					String thur = String.valueOf(thurYear) + (thurMonth < 10 ? "0" : "") + String.valueOf(thurMonth)
							+ (thurDay < 10 ? "0" : "") + String.valueOf(thurDay);					
					new QueryThread(this, thur, thur);
					break;				
				case 1:					
					// A fresh form is built on each visit; keeping it in the field lets the back
					// command on the detail form return here.
					this.historyForm = new DateRangeForm("历史流水查询", this.display, this);
					this.historyForm.addCommand(okCommand);
					this.historyForm.addCommand(backCommand);
					this.historyForm.setCommandListener(this);	
					//Display historyForm
					display.setCurrent(this.historyForm);
					break;				
				default:				
					break;
				}
			}
			else if (command == backCommand){
				display.setCurrent(previous);
			}
		}

		if (displayable.equals(this.historyForm)){

			if (command == okCommand){				
				index = 0;
				// The first two items of the date form are read as the start and end date strings,
				// exactly as typed.
				new QueryThread(this, ((TextField) historyForm.get(0)).getString(), ((TextField) historyForm.get(1)).getString());
			}
			else if (command == backCommand){
				display.setCurrent(this);
			}
		}

		if (displayable.equals(this.detailForm)){
			if (command == this.nextCommand){
				// With three records, next moves index from 0 to 1 and adds previous, then from 1
				// to 2, where index equals length minus one and next is removed; adding a command
				// already on the form has no effect.
				this.index ++;
				if (this.index == this.records.length - 1){
					this.detailForm.removeCommand (this.nextCommand);
					this.detailForm.addCommand(this.prevCommand);
					updateDetail();
				}else{
					this.detailForm.addCommand(this.prevCommand);
					updateDetail();
				}
			}
			else if (command == this.prevCommand){
				this.index --;
				if (this.index == 0){
					this.detailForm.removeCommand(this.prevCommand);
					this.detailForm.addCommand(this.nextCommand);
					updateDetail();				
				}else{
					this.detailForm.addCommand(this.nextCommand);
					updateDetail();
				}				
			}
			else if (command == this.backCommand){
				if(historyForm != null)
					display.setCurrent(this.historyForm);
				else
					display.setCurrent(this);
			}
		}

	}

	private void showDetail(){

		// The field order here must match the order in which updateDetail writes by position; the
		// record type is parsed as an integer index into the currency name table.
		StringItem stringItems[] = {	
				new StringItem("资金类型：", RecordStoreHelper.currencyNames[Integer.parseInt(records[index].type)]),
				new StringItem("发生日期：", records[index].date),							
				new StringItem("摘要：", records[index].summary),
				new StringItem("发生金额：", records[index].amount),
				new StringItem("本次余额：", records[index].balance)};

		this.detailForm = new Form("资金流水查询" + String.valueOf(this.index + 1), stringItems);	
		// A single record gets no next command, so paging never starts.
		if (records.length != 1)
			this.detailForm.addCommand(this.nextCommand);				
		this.detailForm.addCommand(this.backCommand);			
		this.detailForm.setCommandListener(this);
		display.setCurrent(detailForm);
	}


	private CapitalFlowQuery.Record[] queryRecords(String beginDate, String endDate){

		CapitalFlowQuery source = new CapitalFlowQuery();

		// request fields are sent NUL-terminated
		source.query.accountType = RecordStoreHelper.accountType + "\0";
		source.query.account = RecordStoreHelper.account + "\0";
		source.query.password = RecordStoreHelper.password + "\0";
		source.query.startDate = beginDate + "\0";
		source.query.endDate = endDate + "\0";
		source.fetch();

		// A null item array is treated as a network failure; the message form returns to this
		// list.
		if (source.items == null){
			display.setCurrent(new MessageForm("信息","网络故障请重试……", display, this));
			return null;
		}

		// Any result code other than 0000, or a first item with an empty code, shows the server's
		// message instead of the records.
		if (!source.resultCode.equals("0000") || source.items[0].code.equals("")){			
			display.setCurrent(new MessageForm("信息", source.resultMessage, display, this));
			return null;
		}
		else{
			return source.items;
		}		
	}


	private void updateDetail (){
		
		// Rewrites the existing string items by position rather than building a new form, so the
		// commands already on it stay.
		String []itemValues = {RecordStoreHelper.currencyNames[Integer.parseInt(records[index].type)], records[index].date,
				records[index].summary, records[index].amount, records[index].balance };

		for (int i = 0; i < itemValues.length; i++)
			((StringItem) detailForm.get(i)).setText(itemValues[i]);

		detailForm.setTitle("资金流水查询" + String.valueOf(index + 1));

	}


	/**
	 * Runs the blocking fetch off the event thread; the constructor starts it at once, so creating
	 * one is the whole call.
	 */
	static class QueryThread extends Thread {

		private final CapitalFlowList outer;
		String beginDate;
		String endDate;

		public QueryThread(CapitalFlowList outer, String beginDate, String endDate) {
			this.outer = outer;
			this.beginDate = beginDate;
			this.endDate = endDate;
			this.start();
		}

		public void run() {
			outer.display.setCurrent(new LoadingCanvas());
			outer.records = outer.queryRecords(beginDate, endDate);
			
			if (outer.records != null){
				outer.showDetail();
			}		
		}

	}
}

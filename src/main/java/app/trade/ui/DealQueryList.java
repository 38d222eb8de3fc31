/*
 * A menu that offers a deal query for today or for a chosen date range. Choosing today builds a
 * yyyyMMdd date and starts a HistoryFetcher with it as both start and end. Choosing history opens
 * a DateRangeForm whose confirm command starts a fetcher with its two text fields. The fetcher
 * shows a loading screen, calls queryHistory, and on success showDetail builds a detail form for
 * the record at index; next and prev then move index and rewrite that form through fillDetail. A
 * single commandAction serves all three screens, telling them apart by the displayable, and a null
 * historyForm marks the today path.
 */
package app.trade.ui;

import app.fund.DealQuery;
import app.fund.EntrustQuery;
import app.stock.ui.RecordStoreHelper;
import java.util.Calendar;
import java.util.Date;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class DealQueryList extends List implements CommandListener {
	Display display;
	Displayable previous;
	private DateRangeForm historyForm;
	private Form detailForm;
	private static final Command backCommand = new Command("返回", Command.BACK, 1);
	private static final Command prevCommand = new Command("上一条", Command.OK, 1);
	private static final Command nextCommand = new Command("下一条", Command.OK, 1);
	private static final Command confirmCommand = new Command("确认", Command.OK, 1);
	private static final String[] menuItems = {
		"1.当日成交查询",
		"2.历史成交查询"
	};
	DealQuery result;
	private int index = 0;
	public DealQueryList(Display display, Displayable previous) {
		super("成交查询", List.IMPLICIT, menuItems, null);
		this.display = display;
		this.previous = previous;
		this.addCommand(confirmCommand);
		this.addCommand(backCommand);
		this.setCommandListener(this);
	}
	public void commandAction(Command command, Displayable displayable) {
		if (displayable.equals(this)) {
			if (command == List.SELECT_COMMAND || command == confirmCommand) {
				this.index = 0;
				switch (((List) displayable).getSelectedIndex()) {
					case 0: {
						// today's date as start and end of the range
						historyForm = null;
						// Calendar.MONTH is zero-based, so a month below 9 needs a leading zero.
						// For example, March has MONTH 2 and gives "0" + "3" = "03", October has
						// MONTH 9 and gives "10", and day 5 gives "05".
						RecordStoreHelper.calendar.setTime(new Date());
						String today = new StringBuffer()
								.append(String.valueOf(RecordStoreHelper.calendar.get(Calendar.YEAR)))
								.append(RecordStoreHelper.calendar.get(Calendar.MONTH) < 9 ? "0" : "")
								.append(String.valueOf(RecordStoreHelper.calendar.get(Calendar.MONTH) + 1))
								.append(RecordStoreHelper.calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "")
								.append(String.valueOf(RecordStoreHelper.calendar.get(Calendar.DAY_OF_MONTH)))
								.toString();
						new HistoryFetcher(this, today, today);
						break;
					}
					case 1: {
						historyForm = new DateRangeForm("历史成交查询", this.display, this);
						historyForm.addCommand(confirmCommand);
						historyForm.addCommand(backCommand);
						historyForm.setCommandListener(this);
						this.display.setCurrent(historyForm);
						break;
					}
				}
			} else if (command == backCommand) {
				this.display.setCurrent(this.previous);
			}
		}
		// These are separate ifs because one listener serves three screens. When historyForm or
		// detailForm is still null, equals simply fails.
		if (displayable.equals(historyForm)) {
			if (command == confirmCommand) {
				index = 0;
				// The start and end dates are read from the first two items of the range form, in
				// that order.
				new HistoryFetcher(this, ((TextField) historyForm.get(0)).getString(), ((TextField) historyForm.get(1)).getString());
			} else if (command == backCommand) {
				this.display.setCurrent(this);
			}
		}
		if (displayable.equals(detailForm)) {
			if (command == nextCommand) {
				index++;
				if (index == result.items.length - 1) {
					detailForm.removeCommand(nextCommand);
					detailForm.addCommand(prevCommand);
					fillDetail();
				} else {
					detailForm.addCommand(prevCommand);
					fillDetail();
				}
			} else if (command == prevCommand) {
				index--;
				if (index == 0) {
					detailForm.removeCommand(prevCommand);
					detailForm.addCommand(nextCommand);
					fillDetail();
				} else {
					detailForm.addCommand(nextCommand);
					fillDetail();
				}
			} else if (command == backCommand) {
				// Back from the detail screen goes to the range form after a history query, and to
				// this list after a today query.
				if (historyForm != null) {
					this.display.setCurrent(historyForm);
				} else {
					this.display.setCurrent(this);
				}
			}
		}
	}
	private void showDetail() {
		// 0 成交日期
		// 1 委托合同号
		// 2 委托类型
		// 3 股票名称
		// 4 成交价
		// 5 成交数量
		StringItem[] items = {
			new StringItem("成交日期：", this.result.items[this.index].date, Item.PLAIN),
			new StringItem("委托合同号：", this.result.items[this.index].contractNo, Item.PLAIN),
			new StringItem("委托类型：", EntrustQuery
					.entrustTypeName(this.result.items[this.index].type), Item.PLAIN),
			new StringItem("股票名称：", this.result.items[this.index].stockName, Item.PLAIN),
			new StringItem("成交价：", this.result.items[this.index].price, Item.PLAIN),
			new StringItem("成交数量：", this.result.items[this.index].volume, Item.PLAIN)
		};
		// Each successful fetch builds a fresh detail form that replaces the old one. fillDetail
		// later updates its six items in the same order.
		detailForm = new Form(new StringBuffer().append("成交查询").append(String.valueOf(index + 1)).toString(), items);
		if (this.result.items.length != 1) {
			detailForm.addCommand(nextCommand);
		}
		detailForm.addCommand(backCommand);
		detailForm.setCommandListener(this);
		this.display.setCurrent(detailForm);
	}
	/**
	 * Returns null after putting up a message. A null item array gets a fixed network-error
	 * message, while a result code other than "0000" or an empty code in the first record gets the
	 * server's message. In both cases the message returns to this list.
	 */
	private DealQuery queryHistory(String startDate, String endDate) {
		DealQuery result = new DealQuery();
		result.query.accountType = new StringBuffer().append(RecordStoreHelper.accountType).append("\0").toString();
		result.query.account = new StringBuffer().append(RecordStoreHelper.account).append("\0").toString();
		result.query.password = new StringBuffer().append(RecordStoreHelper.password).append("\0").toString();
		result.query.startDate = new StringBuffer().append(startDate).append("\0").toString();
		result.query.endDate = new StringBuffer().append(endDate).append("\0").toString();
		// The separator and reserved fields are set explicitly so the request has no null fields.
		result.query.separator = "\0";
		result.query.reserved1 = "";
		result.query.reserved2 = "";
		result.query.reserved3 = "";
		result.fetch();
		if (result.items == null) {
			display.setCurrent(new MessageForm("信息", "网络故障请重试!", this.display, this));
			return (null);
		}
		if (!result.resultCode.equals("0000") || result.items[0].code.equals("")) {
			display.setCurrent(new MessageForm("信息", result.resultMessage, this.display, this));
			return (null);
		}
		return (result);
	}
	/**
	 * Changes only the text and title of the existing detailForm, which keeps the next and prev
	 * commands set by commandAction.
	 */
	private void fillDetail() {
		String[] contents = {
			this.result.items[this.index].date,
			this.result.items[this.index].contractNo,
			EntrustQuery.entrustTypeName(this.result.items[this.index].type),
			this.result.items[this.index].stockName,
			this.result.items[this.index].price,
			this.result.items[this.index].volume
		};
		for (int i = 0; i < contents.length; i++) {
			((StringItem) detailForm.get(i)).setText(contents[i]);
		}
		detailForm.setTitle(new StringBuffer().append("成交查询").append(String.valueOf(this.index + 1)).toString());
	}
	/**
	 * Runs the network query off the event thread and starts itself on construction.
	 */
	static class HistoryFetcher extends Thread {
		private final DealQueryList owner;
		String startDate;
		String endDate;
		public HistoryFetcher(DealQueryList form, String startDate, String endDate) {
			this.owner = form;
			this.startDate = startDate;
			this.endDate = endDate;
			this.start();
		}
		public void run() {
			this.owner.display.setCurrent(new LoadingCanvas());
			this.owner.result = this.owner.queryHistory(this.startDate, this.endDate);
			// On null, queryHistory has already made a MessageForm current, so nothing more is
			// shown here.
			if ((this.owner.result != null) && (this.owner.result.items.length > 0)) {
				this.owner.showDetail();
			}
		}
	}
}

/*
 * Shows fund balance records one at a time in this form, with previous and next commands to step
 * through them. The constructor starts a BalanceLoader thread, which shows a LoadingCanvas, runs
 * the balance query with the account details held in RecordStoreHelper, appends five StringItems
 * for the first record, and then makes the form current. After that, commandAction moves index and
 * showRecord rewrites the text of those same five items. If the query returns no records, a
 * MessageForm with the server's result message is shown instead, and it leads back to the previous
 * screen.
 */
package app.trade.ui;

import app.fund.FundBalanceQuery;
import app.stock.ui.RecordStoreHelper;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class BalanceForm extends Form implements CommandListener {
	Display display;
	Displayable previous;
	FundBalanceQuery result;
	private static final Command backCommand = new Command("返回", Command.BACK, 1);
	private static final Command prevCommand = new Command("上一条", Command.OK, 1);
	private static final Command nextCommand = new Command("下一条", Command.OK, 1);
	private static final Command confirmCommand = new Command("确认", Command.OK, 1);
	private int index;
	public BalanceForm(Display display, Displayable previous) {
		super("余额查询");
		this.display = display;
		this.previous = previous;
		this.index = 0;
		// The loader starts itself in its own constructor. Until it finishes, result stays null
		// and the form has no commands or listener.
		new BalanceLoader(this, this);
	}
	public void commandAction(Command command, Displayable displayable) {
		if (displayable.equals(this)) {
			if (command == nextCommand) {
				// Reaching the last record, for example index 2 of 3 items (length - 1), removes
				// next. Adding prev when it is already present has no effect in MIDP.
				index++;
				if (index == result.items.length - 1) {
					this.removeCommand(nextCommand);
					this.addCommand(prevCommand);
					this.showRecord();
				} else {
					this.addCommand(prevCommand);
					this.showRecord();
				}
			} else if (command == prevCommand) {
				index--;
				// Back at the first record, prev is removed and next is put back.
				if (index == 0) {
					this.removeCommand(prevCommand);
					this.addCommand(nextCommand);
					this.showRecord();
				} else {
					this.addCommand(nextCommand);
					this.showRecord();
				}
			} else if (command == backCommand) {
				display.setCurrent(previous);
			}
		}
	}
	private FundBalanceQuery loadResult() {
		FundBalanceQuery result = new FundBalanceQuery();
		// Each credential is ended with "\0" before it goes into the query.
		result.query.accountType = new StringBuffer().append(RecordStoreHelper.accountType).append("\0").toString();
		result.query.account = new StringBuffer().append(RecordStoreHelper.account).append("\0").toString();
		result.query.password = new StringBuffer().append(RecordStoreHelper.password).append("\0").toString();
		result.query.extra = "";
		result.fetch();
		// A missing or empty item array counts as failure, so the caller gets null and nothing is
		// appended to the form.
		if (result.items == null || result.items.length <= 0) {
			display.setCurrent(new MessageForm("信息", result.resultMessage, display, this.previous));
			return (null);
		}
		return (result);
	}
	/**
	 * Relies on the form holding exactly the five StringItems appended by the loader, in the same
	 * order as contents. typeCode is parsed as an int and used as an index into currencyNames.
	 */
	private void showRecord() {
		// 0 资金类型
		// 1 资金余额
		// 2 可用余额
		// 3 可取余额
		// 4 总资产
		String[] contents = {
				RecordStoreHelper.currencyNames[Integer.parseInt(this.result.items[this.index].typeCode)],
				this.result.items[this.index].balance,
				this.result.items[this.index].available,
				this.result.items[this.index].withdrawable,
				this.result.items[this.index].totalAssets
		};
		for (int i = 0; i < contents.length; i++) {
			((StringItem) this.get(i)).setText(contents[i]);
		}
		// The title shows the 1-based position, so index 0 gives "余额查询1".
		this.setTitle(new StringBuffer().append("余额查询").append(String.valueOf(index + 1)).toString());
	}
	static class BalanceLoader extends Thread {
		private final BalanceForm owner;
		Displayable form;
		public BalanceLoader(BalanceForm owner, Displayable form) {
			this.owner = owner;
			this.form = form;
			this.start();
		}
		public void run() {
			// The loading screen stays up while this thread blocks on the network call inside
			// loadResult.
			this.owner.display.setCurrent(new LoadingCanvas());
			this.owner.result = this.owner.loadResult();
			if (this.owner.result != null) {
				((Form) this.form).append(new StringItem("资金类型：", RecordStoreHelper.currencyNames[Integer.parseInt(this.owner.result.items[this.owner.index].typeCode)]));
				((Form) this.form).append(new StringItem("资金余额：", this.owner.result.items[this.owner.index].balance));
				((Form) this.form).append(new StringItem("可用余额：", this.owner.result.items[this.owner.index].available));
				((Form) this.form).append(new StringItem("可取余额：", this.owner.result.items[this.owner.index].withdrawable));
				((Form) this.form).append(new StringItem("总资产：", this.owner.result.items[this.owner.index].totalAssets));
				// Next is offered only when there is more than one record. Prev is not needed at
				// the start, because index begins at 0.
				if (this.owner.result.items.length != 1) {
					this.form.addCommand(nextCommand);
				}
				this.form.addCommand(backCommand);
				// The form passed in is the owner itself, so the owner receives the commands.
				this.form.setCommandListener((CommandListener) this.form);
				this.owner.display.setCurrent(this.form);
			}
		}
	}
}

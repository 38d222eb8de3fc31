/*
 * Fetches startup information from an info server on a background thread and hands it to the home
 * screen. run posts a fixed byte header to the server, reads the reply, and takes seven values
 * from key=value lines in a fixed order into the instance fields. Those fields go to HomeScreen
 * setters whether or not loading worked; the display switches to the menu only when all seven were
 * read, otherwise it shows a timeout notice form whose exit command is handled by the menu.
 */
package app.net;

import app.stock.ui.HomeScreen;
import app.stock.ui.RecordStoreHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public class InfoLoader extends Thread{
	private Display	display;
	private HomeScreen	menu;
	private boolean loaded;
	private String versionCode;
	private String serverId;
	private String serverName;
	private String serverIp;
	private String dataVersion;
	private String updateUrl;
	private String noticeText;
	private String extraInfo;
	
	/**
	 * Each field starts empty so run can pass strings to the menu even when loading fails.
	 */
	public InfoLoader(Display display, HomeScreen menu){
		serverId    = "";
		serverName  = "";
		versionCode = "";
		serverIp    = "";
		dataVersion = "";
		updateUrl    = "";
		noticeText  = "";
		extraInfo   = "";
		loaded 		= false;
		this.display    = display;
		this.menu = menu;
	}
	
	  // Copies source into target at the given offset and appends a 0x01 separator.
	  private int appendField(byte[] source,byte[] target,int targetLength){
			// If the copy fails nothing is written and the offset comes back unchanged.
			try{
				System.arraycopy(source,0,target,targetLength,source.length);
				targetLength+=source.length;
				target[targetLength++]='\001';
			}catch(Exception ex){
				;
			}
			return targetLength;
		}
	  
		// The response is a sequence of "key=value" lines read in a fixed order.
		private void parseResponse() {
			try{
				// The app.infoserver system property overrides the built-in server URL.
				String infoServerURL = System.getProperty("app.infoserver") != null ? System.getProperty("app.infoserver") : "http://203.0.113.10:8080/kservlet/infoserver";
				String result=httpPost(infoServerURL);
				// An empty result means no body was read, leaving every field empty and loaded
				// false.
				if (!result.equals("")) {
					int TagBegin = 0;
					int TagEnd = 0;
					// Only line order matters: each search starts after the previous value, and a
					// value runs from just after its '=' to the next newline. A last line without
					// a trailing newline makes substring throw, so loaded stays false while
					// earlier values remain set.
					TagBegin=result.indexOf("=")+1;
					TagEnd=result.indexOf("\n",TagBegin);
					serverId=result.substring(TagBegin,TagEnd);
					
					TagBegin=result.indexOf("=",TagBegin)+1;
					TagEnd=result.indexOf("\n",TagBegin);
					serverName=result.substring(TagBegin,TagEnd);
					
					TagBegin=result.indexOf("=",TagBegin)+1;
					TagEnd=result.indexOf("\n",TagBegin);
					serverIp=result.substring(TagBegin,TagEnd);
					
					TagBegin=result.indexOf("=",TagBegin)+1;
					TagEnd=result.indexOf("\n",TagBegin);
					dataVersion=result.substring(TagBegin,TagEnd);
					
					TagBegin=result.indexOf("=",TagBegin)+1;
					TagEnd=result.indexOf("\n",TagBegin);
					updateUrl=result.substring(TagBegin,TagEnd);
					
					TagBegin=result.indexOf("=",TagBegin)+1;
					TagEnd=result.indexOf("\n",TagBegin);
					noticeText=result.substring(TagBegin,TagEnd);
					
					TagBegin=result.indexOf("=",TagBegin)+1;
					TagEnd=result.indexOf("\n",TagBegin);
					extraInfo=result.substring(TagBegin,TagEnd);
					// Reached only after all seven values were parsed.
					loaded=true;
				}
			}catch(Exception ex){
				;
			}
		}
		

		private String httpPost(String url) {
			DataOutputStream dataOutputStream = null;
			DataInputStream dataInputStream = null;

			String msg = "";
			// Size is 2 leading bytes plus each field and its separator: 2+2+5+7+5+9 = 30.
			int Length= (1<<1) +("2".getBytes()).length+1+
							("P_ID".getBytes()).length+1+
							("P_Desc".getBytes()).length+1+
							("1001".getBytes()).length+1+
							("NEC_N840".getBytes()).length+1;
			byte[] Head=new byte[Length];
			// The first two bytes keep their zero value from array creation; fields start at
			// offset 2.
			int HeadLength=2;
			HeadLength = appendField("2".getBytes(),Head,HeadLength);
			HeadLength = appendField("P_ID".getBytes(),Head,HeadLength);
			HeadLength = appendField("P_Desc".getBytes(),Head,HeadLength);
			HeadLength = appendField("1001".getBytes(),Head,HeadLength);
			HeadLength = appendField("NEC_N840".getBytes(),Head,HeadLength);
			HttpConnection connection = null;
			try {
				connection = (HttpConnection) Connector.open(url);
				connection.setRequestMethod(HttpConnection.POST);
				connection.setRequestProperty("Body-Length", String
						.valueOf(Length));
				dataOutputStream = connection.openDataOutputStream();
				dataOutputStream.write(Head);
				dataOutputStream.flush();

				dataInputStream = connection.openDataInputStream();
				// When the server gives no content length, getLength returns -1, nothing is read
				// and the empty string is returned.
				int length = (int) connection.getLength();
				if (length > 0) {
					int actual = 0;
					int bytesread = 0;
					byte[] data = new byte[length];
					// Reads until the declared length has arrived or the stream reports its end.
					while ((bytesread != length) && (actual != -1)) {
						actual = dataInputStream.read(data, bytesread, length
								- bytesread);
						bytesread += actual;
					}
					// parseResponse splits on newline only, so byte 13 is passed to removeByte
					// before decoding; ISO-8859-1 maps each byte to one character.
					data=RecordStoreHelper.removeByte(data,(byte)13);
					msg = new String(data,"ISO-8859-1");
				}
			} catch (Exception e) {

			}
			// Closing runs apart from the exchange so streams and connection are released even
			// after a failed request.
			try {
				if (dataOutputStream != null) {
					dataOutputStream.close();
				}
				if (dataInputStream != null) {
					dataInputStream.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
			return msg;
		}
		public void run() {
			// Blocks on the network, so the menu is updated only after the request finishes or
			// fails.
			parseResponse();
			menu.setServerId(serverId);
			menu.setServerName(serverName);
			// The server name is also stored as the trade URL.
			RecordStoreHelper.setTradeUrl(serverName);
			menu.setServerIp(serverIp);
			menu.setDataVersion(dataVersion);
			menu.setUpdateUrl(updateUrl);
			menu.setNoticeText(noticeText);
			menu.setExtraInfo(extraInfo);
			if (loaded) {
				display.setCurrent(menu);
			} else {
				Form form = new Form("提示");
				form.append("连接网络超时，请退出系统后重试!");
				form.addCommand(HomeScreen.exitCommand);
				form.setCommandListener(menu);
				display.setCurrent(form);
			}
		}

}

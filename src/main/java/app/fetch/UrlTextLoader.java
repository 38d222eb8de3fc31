package app.fetch;

import app.stock.ui.HomeScreen;
import app.stock.ui.RecordStoreHelper;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

/**
 * Fetches a URL and stores the decoded body in message. Shows it in a form only when built with a
 * display.
 */
public class UrlTextLoader extends Thread {
	private Display display;
	private String url;
	private HomeScreen listener;
	private String title;
	private Form form;
	private boolean showResult;
	public String message="网络超时,请重试!";
	

	public UrlTextLoader(String url, HomeScreen listener, Display display,String title)
	{
		this.url = url;
		this.listener = listener;
		this.display = display;
		this.title=title;
		this.showResult=true;
		
	}
	public UrlTextLoader(String url)
	{
		// This constructor has no display, so the result is only left in message.
		this.message="";
		this.url = url;
		this.showResult=false;
	}
	
	
	/**
	 * Never returns null. Any failure returns the timeout text instead of throwing.
	 */
	public static String fetchText(String url){
		String results="";
		HttpConnection conn=null;
		DataInputStream input=null;
		try {
			conn=(HttpConnection)Connector.open(url);
			conn.setRequestMethod(HttpConnection.GET);
			
			input=conn.openDataInputStream();
			
			if(conn.getResponseCode()==HttpConnection.HTTP_OK){
				int length=(int)conn.getLength();
				
				if(length>0){
					byte[] data=new byte[length];
					
					int total=0;
					int count=0;
					// Loops because read may stop short. On early end of stream the remaining
					// bytes stay zero.
					do{
						count=input.read(data,total,length-total);
						if(count==-1){
							break;
						}
						total=total+count;
					}while(total!=length);
					
					results=RecordStoreHelper.decodeFullWidth(data);
				}else{
					results="网络超时,请重试!";
				}
			}else{
				results="网络超时,请重试!";
			}
		} catch (Exception e1) {
			results="网络超时,请重试!";
		}
		try{
			if(input!=null){
				input.close();
			}
			if(conn!=null){
				conn.close();
			}
		}catch(Exception e){
		}
		return results;
	}
	

	/**
	 * loading information
	 */
	private void load(){
		HttpConnection conn=null;
		DataInputStream input=null;
		try {
			conn=(HttpConnection)Connector.open(this.url);
			conn.setRequestMethod(HttpConnection.GET);
			
			input=conn.openDataInputStream();
			
			if(conn.getResponseCode()==HttpConnection.HTTP_OK){
				int length=(int)conn.getLength();
				
				if(length>0){
					byte[] data=new byte[length];
					
					int total=0;
					int count=0;
					do{
						count=input.read(data,total,length-total);
						if(count==-1){
							break;
						}
						total=total+count;
					}while(total!=length);
					
					message=RecordStoreHelper.decodeFullWidth(data);
				}
			}
			
		} catch (Exception e) {
			message="网络故障,请重试!01-"+e.getMessage();
		}
		try{
			if(conn!=null){
				conn.close();
			}
			if(input!=null){
				input.close();
			}
		}catch(Exception e){
			// A close failure replaces a message that was already decoded.
			message="网络故障,请重试!02-"+e.getMessage();
		}
		
		if(showResult){
			form=new Form(title);
			form.append(message);
			form.addCommand(HomeScreen.backCommand);
			
			form.setCommandListener(listener);
			display.setCurrent(form);
		}
		
		
		// Runs on every path after message is final, whether or not a form was shown.
		RecordStoreHelper.notifyLock();
	}

	 
	  public void run()
	  {
	    load();
	  }

}

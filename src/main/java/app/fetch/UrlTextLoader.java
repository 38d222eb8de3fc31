package app.fetch;

import app.stock.ui.HomeScreen;
import app.stock.ui.RecordStoreHelper;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public class UrlTextLoader extends java.lang.Thread {
	private Display display;
	private String url;
	private HomeScreen listener;
	private String title;
	private Form form;
	private boolean showResult;
	public String message="网络超时,请重试!";
	

	public UrlTextLoader(String url0, HomeScreen listener0, Display display0,String title0)
	{
		this.url = url0;
		this.listener = listener0;
		this.display = display0;
		this.title=title0;
		this.showResult=true;
		
	}
	public UrlTextLoader(String url0)
	{
		this.message="";
		this.url = url0;
		this.showResult=false;
	}
	
	
	public static String fetchText(String url1){
		String results="";
		HttpConnection connr=null;
		DataInputStream inputr=null;
		try {
			connr=(HttpConnection)Connector.open(url1);
			connr.setRequestMethod(HttpConnection.GET);
			
			inputr=connr.openDataInputStream();
			
			if(connr.getResponseCode()==HttpConnection.HTTP_OK){
				int length1=(int)connr.getLength();
				
				if(length1>0){
					byte[] info1=new byte[length1];
					
					int i1=0;
					int g1=0;
					do{
						g1=inputr.read(info1,i1,length1-i1);
						if(g1==-1){
							break;
						}
						i1=i1+g1;
					}while(i1!=length1);
					
					results=RecordStoreHelper.decodeFullWidth(info1);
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
			if(inputr!=null){
				inputr.close();
			}
			if(connr!=null){
				connr.close();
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
				int length1=(int)conn.getLength();
				
				if(length1>0){
					byte[] info1=new byte[length1];
					
					int i1=0;
					int g1=0;
					do{
						g1=input.read(info1,i1,length1-i1);
						if(g1==-1){
							break;
						}
						i1=i1+g1;
					}while(i1!=length1);
					
					message=RecordStoreHelper.decodeFullWidth(info1);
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
			message="网络故障,请重试!02-"+e.getMessage();
		}
		
		if(showResult){
			form=new Form(title);
			form.append(message);
			form.addCommand(HomeScreen.backCommand);
			
			form.setCommandListener(listener);
			display.setCurrent(form);
		}
		
		
		RecordStoreHelper.notifyLock();
	}

	 
	  public void run()
	  {
	    load();
	  }

}

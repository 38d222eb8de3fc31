package app.fund;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import app.stock.ui.RecordStoreHelper;

public class HttpExchange extends Thread
{
    private HttpConnection connection;
    private DataInputStream input;
    public Object lock;
    private DataOutputStream output;
    private byte[] requestBody;
    public byte[] header;
    public byte[] response;

    public HttpExchange(byte[] body, Object lock)
    {
        super();
        this.connection = null;
        this.input = null;
        this.output = null;
        this.header = null;
        this.response = null;
        this.requestBody = null;
        this.lock = lock;
        this.requestBody = body;
    }

    public void closeQuietly() {
        try {
            if(this.connection != null) {
                this.connection.close();
                this.connection = null;
            }

            if(this.input != null) {
                this.input.close();
                this.input = null;
            }

            if(this.output != null) {
                this.output.close();
                this.output = null;
            }

            synchronized(this.lock) {
                this.lock.notifyAll();
            }
        }
        catch(Exception e) {
        }
    }

    public byte[] encodeBody(byte[] body) {
        String text = RecordStoreHelper.bytesToString(body);
        if(text.indexOf("\u0001\0") == -1) {
            text = new StringBuffer().append(text).append("\u0001\0").toString();
        }

        return RecordStoreHelper.toBytes(text);
    }

    public void run() {
        try {
            this.connection = (HttpConnection)Connector.open(RecordStoreHelper.tradeUrl);
            this.connection.setRequestMethod("POST");
            this.connection.setRequestProperty("Body-Length", String.valueOf(this.requestBody.length));
            this.output = this.connection.openDataOutputStream();
            this.output.write(this.requestBody);
            this.output.flush();
            this.input = this.connection.openDataInputStream();
            int length = ((int)this.connection.getLength());
            if(length > 0) {
                ByteArrayOutputStream received = new ByteArrayOutputStream();
                byte[] chunk = new byte[Math.min(length, 4096)];
                int remaining = length;
                int readCount;
                while(remaining > 0 && (readCount = this.input.read(chunk, 0, Math.min(remaining, chunk.length))) != -1) {
                    received.write(chunk, 0, readCount);
                    remaining -= readCount;
                }
                byte[] buffer = received.toByteArray();
                length = buffer.length;

                // the first 70 bytes are the response header, the rest is the body
                this.header = new byte[70];
                this.response = new byte[length - 70];
                System.arraycopy(buffer, 0, this.header, 0, 70);
                System.arraycopy(buffer, 70, this.response, 0, length - 70);
                this.response = this.encodeBody(this.response);
            }

            this.closeQuietly();
        }
        catch(Exception e) {
            this.closeQuietly();

        }
    }
}

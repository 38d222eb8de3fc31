/*
 * Holds the numeric protocol codes as named constants and hands out packet ids from one shared
 * counter. The codes are plain int or char values with no behaviour. nextId is the only method,
 * and it keeps its state in a static field, so every caller in the same class loader draws from
 * one sequence.
 */
package app.stock.quote;

/**
 * 通信协议类型
 *
 */
public class ProtocolConstants {
    public static final int CODE_0 = 0x00;
    public static final int CODE_1 = 0x01;
    public static final int CODE_80 = 0x80;
    public static final int CODE_10 = 0x10;
    /**
     * The char-typed constants carry the same numeric values as the hex in their names and fit
     * char parameters without a cast.
     */
    public static final char CODE_10_CHAR = 0x10;
    public static final char CODE_11_CHAR = 0x11;
    public static final char CODE_12_CHAR = 0x12;
    public static final char CODE_13_CHAR = 0x13;
    public static final int CODE_20 = 0x20;
    public static final char CODE_20_CHAR = 0x20;
    public static final char CODE_21_CHAR = 0x21;
    public static final char CODE_22_CHAR = 0x22;
    public static final char CODE_23_CHAR = 0x23;
    public static final int CODE_70 = 0x70;
    public static final int CODE_40 = 0x40;
    public static final int CODE_50 = 0x50;
    public static final int CODE_30 = 0x30;
    public static final int CODE_60 = 0x60;
    public static final int CODE_90 = 0x90;
    public static final int CODE_8103 = 0x8103;
    public static final int CODE_8102 = 0x8102;
    public static final int CODE_8603 = 0x8603;
    public static final int CODE_8600 = 0x8600;
    public static final int CODE_8602 = 0x8602;
    public static final int CODE_8601 = 0x8601;
    public static final int CODE_8202 = 0x8202;
    public static final int CODE_8402 = 0x8402;
    public static final int CODE_8900 = 0x8900;
    public static final int CODE_8911 = 0x8911;
    public static final int CODE_8100 = 0x8100;
    public static final int CODE_8B08 = 0x8B08;
    public static final int CODE_8500 = 0x8500;
    public static final int CODE_8403 = 0x8403;
    public static final int CODE_8401 = 0x8401;
    public static final int CODE_8400 = 0x8400;
    public static final int CODE_8700 = 0x8700;
    public static final int CODE_8101 = 0x8101;
    public static final int CODE_8300 = 0x8300;
    public static final int CODE_8010 = 0x8010;
    public static final int CODE_8809 = 0x8809;
    public static final int CODE_8800 = 0x8800;
    public static final int CODE_8808 = 0x8808;
    public static final int CODE_8802 = 0x8802;
    public static final int CODE_8801 = 0x8801;
    public static final int CODE_880B = 0x880B;
    public static final int CODE_8819 = 0x8819;
    public static final int CODE_8818 = 0x8818;
    public static final int CODE_880D = 0x880D;
    public static final int CODE_8812 = 0x8812;
    public static final int CODE_8813 = 0x8813;
    public static final int CODE_8814 = 0x8814;
    public static final int CODE_880A = 0x880A;
    public static final int CODE_880C = 0x880C;
    public static final int CODE_8803 = 0x8803;
    public static final int CODE_8804 = 0x8804;
    
    /**
     * Equal to CODE_8100, so the two cannot both appear as case labels in one switch.
     */
    public static final int CODE_8100_2 = 0x8100;
    public static final int CODE_8201 = 0x8201;
    public static final int CODE_8200 = 0x8200;
    
    /**
     * 获得请求包ID
     */
    private static short nextId = 1;
    /**
     * Returns values from 1 up to 29999. When the counter reaches 30000 it is reset to 1 before
     * the post-increment, so that call returns 1 and leaves 2 for the next call.
     */
    public static short nextId(){
    	// The check runs before returning, so 30000 itself is never handed out.
    	if(nextId >= 30000){
    		nextId = 1;
    	}
    	return nextId++;
    }
}

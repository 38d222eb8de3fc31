/*
 * Declares twenty private fields, nineteen ints and one short in the eighth place, with no
 * constructor or methods, so nothing in the class reads or sets them.
 */
package app.stock.quote;

public class ReservedFields {
    private int reserved1;
    private int reserved2;
    private int reserved3;
    private int reserved4;
    private int reserved5;
    private int reserved6;
    private int reserved7;
    private short reserved8;
    private int reserved9;
    private int reserved10;
    private int reserved11;
    private int reserved12;
    private int reserved13;
    private int reserved14;
    private int reserved15;
    private int reserved16;
    private int reserved17;
    private int reserved18;
    private int reserved19;
    private int reserved20;
}

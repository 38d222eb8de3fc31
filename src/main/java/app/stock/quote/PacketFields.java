/*
 * Groups kind, length, id, start and end as private fields, with no accessors.
 */
package app.stock.quote;

public class PacketFields {
    private short kind;
    private short length;
    private int id;
    private int start;
    private int end;
}

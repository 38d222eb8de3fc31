/*
 * Holds one stock entry (code, name, rank and quantity), all set once by the constructor and only
 * read afterwards.
 */
package app.stock.ui;

/**
 * <p>Title: Stock code pair</p>
 * <p>Description: Stock code pair</p>
 */

public class QuoteItem
{

  private String name;

  private int quantity;

  private String code;

  private int rank;

  /**
   * The arguments come in the order code, name, rank, quantity, which differs from the order the
   * fields are declared in.
   */
  public QuoteItem(String code, String name, int rank, int quantity) {
    this.code = code;
    this.name = name;
    this.rank = rank;
    this.quantity = quantity;
  }

  public String getName() {
    return name;
  }

  public int getQuantity() {
    return quantity;
  }

  public String getCode() {
    return code;
  }

  public int getRank() {
    return rank;
  }

}

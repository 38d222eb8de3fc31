/*
 * Holds a quotient as an integer part plus decimal digits computed by long division, and turns it
 * back into a scaled integer or a text form.
 */
package app.chart;

 public class DecimalNumber 
{
    public static final int DEFAULT_PRECISION = 2;
    public static final int RADIX = 10;

 private int digits [];
 private int integerPart;
 private int precision;

    public DecimalNumber ()
    {
    	integerPart = 0;
    	digits = new int[10];
    	precision = DecimalNumber.DEFAULT_PRECISION;
        for (int i=0; i<digits.length; i++)
            digits[i] = 0;
    }
    
    /**
     * Long division: divide(7, 4) gives integer part 1 and remainder 3, then digits 30/4 = 7 and
     * 20/4 = 5, so 1.75 at precision 2; p2 must be nonzero.
     */
    public void divide(int p1,int p2)
    {
    	integerPart=p1/p2;
    	int pp=p1-integerPart*p2;
    	for(int i=0;i<precision;i++){
    		int p_10=(pp)*10;
    		digits[i]=p_10/p2;
    		pp=p_10-digits[i]*p2;
    	}
    }
    
    /**
     * Rebuilds the fixed-point value and multiplies by p: 1.75 becomes 175, and scaleTo(200)
     * returns 175*200/100 = 350.
     */
    public int scaleTo(int p){
    	int res=0;
    	res=integerPart*power(10,precision);
    	for(int i=0;i<precision;i++){
    		res+=digits[i]*power(10,precision-i-1);
    	}
    	return res*p/power(10,precision);
    }
    
    
    private int power(int p1,int p2){
    	int res=1;
    	for(int t=0;t<p2;t++)
    		res=res*p1;
    	return res;
    }

    /**
     * Precision above 10 reaches past the digits array.
     */
    public void setPrecision(int idx)
    {
    	precision=idx;
    }

    public String toString ()
    {
        int i;
        String temp;
        temp=String.valueOf(integerPart)+".";
        for (i=0; i<precision; i++) 
        {
        	temp+=String.valueOf(digits[i]);
        }
        return temp;
    }
}

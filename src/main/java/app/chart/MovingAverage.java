/*
 * Computes simple moving averages over the first count entries of values.
 */
package app.chart;

public  class MovingAverage {
    private int period;
    public int values[];
    public int averages[];
    public int count;
    private static final int MAX_SIZE = 241;
    MovingAverage(int p){
        this();
        this.period = p;
    }
   
    public MovingAverage(){
        this.values = new int[MAX_SIZE];
        this.averages = new int[MAX_SIZE];
    }
    /**
     * The first period entries average all values so far, e.g. averages[2] = (v0+v1+v2)/3 for
     * period 5; later entries slide the window by adding the new value and dropping the one period
     * steps back.
     */
    boolean compute(){
        int i;
        int sum = 0;

        for(i=0; i < (period<count ? period : count) ; i++){
           sum+=values[i];
           averages[i] = sum/(i+1); 
        }
        
        for(i = period; i < count;i++){
        	sum+=(values[i]-values[i-period]) ;
            averages[i] = sum/period;
        }
        return true;
    }

  
}

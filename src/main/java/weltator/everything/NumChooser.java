/*
 * Shows the label and number lists from the intent extras as a list, and ResultClickListener
 * handles each tap with the numbers. Without extras nothing is inflated, which leaves a blank
 * activity. The action bar is hidden, and any failure while hiding it is ignored.
 */
package weltator.everything;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import java.util.ArrayList;

public class NumChooser extends ActionBarActivity {

    /**
     * Taken from the ch extra, 1 when absent.
     */
    int chosen = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
    
          if (getIntent().getExtras() != null) {     
        	  
        	  // setFinishOnTouchOutside exists from Honeycomb on, hence the version check; with
        	  // it, a tap outside the window finishes the activity.
        	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        		  try {
        			  this.setFinishOnTouchOutside(true);
        		  } catch(Exception ignored) {
        		  }
        	  }
        	  
        	  ArrayList<String> titles = getIntent().getStringArrayListExtra("labels");
        	  ArrayList<String> numbers = getIntent().getStringArrayListExtra("numbers");
        	  
              chosen = getIntent().getIntExtra("ch", 1);
        	  
        	  setContentView(R.layout.mlist);
        	  
        	  try {
            	  getSupportActionBar().hide();        		  
        	  } catch(Exception ignored) {}
        		         	  
          	  ListView list = (ListView) findViewById(R.id.mlist);
        		
        	  ResultAdapter nums = new ResultAdapter(this, titles, numbers);        	
          	  list.setAdapter(nums);
          	  list.setOnItemClickListener(new ResultClickListener(this, numbers));
          }
    }
}

/*
 * Builds the list rows for the word screen. Each row shows the Quechua word when Global's mode is
 * 1 and the foreign word otherwise. Its background depends on whether the row matches Global's
 * list position and on whether it is first, last or in between. getView reads Global on every
 * call, so to move the highlight a caller must set Global's position and then call
 * notifyDataSetChanged.
 */
package info.peru.habla.quechua;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ClasesAdapter extends ArrayAdapter<Diccionario> {
		Context context; 
		int layoutResourceId;    
		ArrayList<Diccionario> data = null;
		private int selectedPos = -1;
	        
		public ClasesAdapter(Context context, int layoutResourceId, ArrayList<Diccionario> data) {
		        super(context, layoutResourceId, data);
	        	        this.layoutResourceId = layoutResourceId;
		        this.context = context;
		        this.data = data;
		}
		
		public void refresh()
		{
			notifyDataSetChanged();
		}

		public int getSelectedPosition() {
		        return selectedPos;
		}
		
	        public View getView(int position, View convertView, ViewGroup parent) {
	                        
	        // Reuses the recycled row when there is one and inflates only when convertView is
	        // null; the cast needs the context to be an Activity.
	        View row = convertView;
	        if(row == null)
	        {
	            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	            row = inflater.inflate(layoutResourceId, parent, false);
	        }
	        TextView tv = (TextView)row.findViewById(R.id.label);
	        if(Global.getIsNombres() == 1)
				tv.setText(data.get(position).quechua);
	        else
	        	tv.setText(data.get(position).foreign);
						
	        if(Global.getListPosition() == position) { 
	        	// Position 0 is checked first, so in a one-item list the single row gets the top
	        	// drawable, not the bottom one.
	        	if(position == 0)
		        	row.setBackgroundResource(R.drawable.fondopresstop2);
	        	else if(position == data.size()-1)
	                		row.setBackgroundResource(R.drawable.fondopressbottom2);
	                	else
				row.setBackgroundResource(R.drawable.fondopress2);
	    		tv.setTextColor(this.context.getResources().getColor(R.color.gray_significado));
	    }
	        else { 
	        	// A mode other than 1 or 2 sets no background here, so a recycled row keeps
	        	// whatever background it had.
	        	if(Global.getIsNombres() == 1){
	        		if(position == 0)
		        		row.setBackgroundResource(R.drawable.fondolistatop);
	        		else if(position == data.size()-1)
	        			row.setBackgroundResource(R.drawable.fondolistabottom);
	        		else
					row.setBackgroundResource(R.drawable.fondolista);
	        	}
	        	else if(Global.getIsNombres() == 2){
	        		if(position == 0)
		        		row.setBackgroundResource(R.drawable.fondolistatop2);
	        		else if(position == data.size()-1)
	        			row.setBackgroundResource(R.drawable.fondolistabottom2);
	        		else
					row.setBackgroundResource(R.drawable.fondolista2);
	        	}
	    		// Resets to white so that a recycled row that was highlighted does not keep the
	    		// gray text.
	    		tv.setTextColor(Color.parseColor("#ffffff"));
	        }
	        return row;
	 
	    } 
}

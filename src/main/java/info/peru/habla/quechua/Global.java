/*
 * Static state shared between activities: the highlighted row of the list and the mode flag, where
 * 1 selects names; the flag is -1 until set.
 */
package info.peru.habla.quechua;

public class Global{
	   
	   public static int mListPosition = 0;
	   public static int isNombres = -1;
	   
	   public static int getListPosition(){
	       
	       return mListPosition;
	   }
	   
	   public static void setListPosition(int mListPosition1){
	       mListPosition=mListPosition1;
	   }
	   
	   public static int getIsNombres(){
		       
		       return isNombres;
		   }
		   
		   public static void setIsNombres(int isNombre){
			   isNombres=isNombre;
		   }
	   
	}

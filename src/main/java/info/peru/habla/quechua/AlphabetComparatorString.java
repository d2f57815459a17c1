/*
 * Orders strings alphabetically ignoring case; used to sort the list of initial letters.
 */
package info.peru.habla.quechua;

import java.util.Comparator;

	class AlphabetComparatorString implements Comparator<String>{
        
	        @Override
	        public int compare(String strA, String strB) {
	                return strA.compareToIgnoreCase(strB); 
	        }
        }

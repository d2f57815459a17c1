/*
 * Orders dictionary entries by their foreign word, ignoring letter case, for sorting the word
 * lists.
 */
package info.peru.habla.quechua;

import java.util.Comparator;

class AlphabetComparator implements Comparator<Diccionario> {
        public int compare(String strA, String strB) {
                return strA.compareToIgnoreCase(strB); 
        }
        @Override
        public int compare(Diccionario dic1, Diccionario dic2) {
                // Throws NullPointerException if either entry's foreign word is null.
                return dic1.foreign.compareToIgnoreCase(dic2.foreign); 
        }
}

/*
 * Holds one entry: foreign word, Quechua word, optional audio bytes, and an id used to request its
 * sound.
 */
package info.peru.habla.quechua;

public class Diccionario {
	int id;
	public String foreign;
	public String quechua;
	public byte[] audio;
	public Diccionario(){}
	public Diccionario(String foreign,String quechua,byte[] audio,int id){
		this.foreign=foreign;
		this.quechua=quechua;
		this.audio=audio;
		this.id = id;
	}
}

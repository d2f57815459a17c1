/*
 * Plain holder for one row of a class database: the translation in the chosen language, the
 * Quechua text, and the raw MP3 and image bytes that the class screens play and decode.
 */
package info.peru.habla.quechua.clase;

/**
 * One word of a class: its translation, the Quechua word, and its sound and picture.
 */
public class Clase {
	public String foreign;
	public String quechua;
	public byte[] audio;
	public byte[] image;

	public Clase(String foreign, String quechua, byte[] audio, byte[] image) {
		this.foreign = foreign;
		this.quechua = quechua;
		this.audio = audio;
		this.image = image;
	}
}

package br.com.ralrorix.android.utiljson.pojo;

/**
 * One error message of the converter's answer.
 */
public class Erro {

	/**
	 * Gson fills this from the "erro" key; there is no setter.
	 */
	private String erro;

	public String getErro() {
		return erro;
	}
}

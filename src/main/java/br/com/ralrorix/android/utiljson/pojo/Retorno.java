package br.com.ralrorix.android.utiljson.pojo;

import java.util.List;

/**
 * The converter's JSON answer: {"erros":[{"erro":"..."}]}.
 */
public class Retorno {

	/**
	 * Gson leaves this null when the answer has no "erros" key.
	 */
	private List<Erro> erros;

	public List<Erro> getErros() {
		return erros;
	}
}

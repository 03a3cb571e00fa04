/*
 * Two string helpers: one strips the directory part from a path using the JVM's file.separator;
 * the other replaces accented Latin letters with plain ones and deletes a set of punctuation and
 * symbol characters.
 */
package br.com.ralrorix.android.util;

import java.util.regex.Pattern;

public class UtilString { 
	/**
	 * Retorna o nome do arquivo Remove o path do nome do arquivo.
	 *
	 *
	 * @param sPa_Arquivo
	 *            Path e nome do arquivo desejado.
	 *
	 */
    public static String getRemovePathNomeArquivo(String sPa_Arquivo) {
        String       sNm_Arquivo;

        // If no separator is found, the input is returned unchanged. With "/" as separator,
        // "a/b/c.txt" gives pos 3; the substring "/c.txt" then loses its leading separator and
        // becomes "c.txt".
        int pos = sPa_Arquivo.lastIndexOf(System.getProperty("file.separator"));
        if (pos < 0)
        	return sPa_Arquivo;

        sNm_Arquivo =   sPa_Arquivo.substring(pos,
                                                (sPa_Arquivo.length()));
        if (sNm_Arquivo.substring(0, 1).equals( System.getProperty("file.separator")))
        	sNm_Arquivo =   sNm_Arquivo.substring(1);

        return sNm_Arquivo;
    }
    
  
	/**
	 * Each replaceAll is a regex pass over the whole string, run in order: accented letters are
	 * mapped first, then symbols are deleted.
	 */
	public static String trataCaracteres(String passa){
		passa = passa.replaceAll("[ÂÀÁÄÃ]","A"); 
		passa = passa.replaceAll("[âãàáä]","a"); 
		passa = passa.replaceAll("[ÊÈÉË]","E"); 
		passa = passa.replaceAll("[êèéë]","e"); 
		passa = passa.replaceAll("[ÎÍÌÏ]","I"); 
		passa = passa.replaceAll("[îíìï]","i"); 
		passa = passa.replaceAll("[ÔÕÒÓÖ]","O"); 
		passa = passa.replaceAll("[ôõòóö]","o"); 
		passa = passa.replaceAll("[ÛÙÚÜ]","U"); 
		passa = passa.replaceAll("[ûúùü]","u"); 
		passa = passa.replaceAll("Ç","C"); 
		passa = passa.replaceAll("ç","c"); 
		passa = passa.replaceAll("[ýÿ]","y"); 
		passa = passa.replaceAll("Ý","Y"); 
		passa = passa.replaceAll("ñ","n"); 
		passa = passa.replaceAll("Ñ","N"); 
		// Inside the character class, \\| is a literal pipe, so this pass removes ', <, >, | and
		// /.
		passa = passa.replaceAll("['<>\\|/]", "");
		passa = passa.replaceAll("[ºª]", "");
		passa = passa.replaceAll("[¡²³¤€¼½½¾‘’()]", "");
		// Pattern.quote is needed here because a bare ? is a regex quantifier and would not
		// compile as a pattern.
		passa = passa.replaceAll(Pattern.quote("?"), "");   	
		passa = passa.replaceAll("[~]", "");   	
		return passa;
	} 

}

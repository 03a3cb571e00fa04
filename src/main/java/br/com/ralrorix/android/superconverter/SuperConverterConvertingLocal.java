package br.com.ralrorix.android.superconverter;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

/**
 * Classe de tela de processsamento da conversão local do sistema.
 * 
 */
public class SuperConverterConvertingLocal extends SuperConverterDefaultActivity implements Runnable{

	/** String para o tipo da conversão. */
	protected String outputFormat;

	/** String do arquivo selecionado */
	protected String fileSelected;

	/** String do arquivo gerado. */
	protected String fileGen;

	/** String do arquivo para compartilhar. */
	protected String fileShare;

	/** String da Activity que será chamada no Resultado */
	protected String intentActivityForResult;
	
	/** Progress bar da conversao */
	protected ProgressBar pbProgress;

	/** Texto com o percentual do progresso */
	protected TextView tvProgress;
	
	/** Thread de conversao */
	protected Thread thread;
	
	/** String Pasta de saida de conversao. */
	protected String outputFolder;
	

	/** (non-Javadoc)
	 * @see br.com.ralrorix.android.superconverter.SuperConverterDefaultActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(getLayout() == 0){
			setLayout(R.layout.converter_converting);
		}
		super.onCreate(savedInstanceState);
		
		// extras is not null-checked, so this screen must be started with extras.
		final Bundle extras = getIntent().getExtras();
		fileSelected = extras.getString("fileSelected");
		fileGen = extras.getString("fileGen");
		fileShare = fileGen;
		intentActivityForResult = extras.getString("intentActivityForResult");
		outputFormat = extras.getString("outputFormat");
		if(extras.getString("outputFolder") != null){
			outputFolder = extras.getString("outputFolder");
		}
		
		// With no output format, fileGen is taken as a folder, and mkdirs creates it along with
		// any missing parents.
		if(outputFormat == null){	//Gera pasta de saida normalmente.
			new File(fileGen).mkdirs();	
		}
		
		((TextView)findViewById(R.id.tvFileSelected)).setText(fileSelected);
		((TextView)findViewById(R.id.tvConvertTo)).setText(fileGen);
		
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
		
		//Inicia conversao
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Executar a conversao
	 */
	public void run(){
	}
}

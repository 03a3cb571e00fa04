/*
 * Shows a waiting screen while a worker thread sends a form POST to a conversion service, saves
 * the reply to a local file and opens a result screen. onCreate copies the intent extras into
 * fields and starts the thread with this activity as its Runnable. doConvertFile reports every
 * stage as a Message to the handler, which runs on the thread that built the activity and is the
 * only place the screen is touched. The reply's Content-Type picks the path: JSON carries server
 * errors, a zip is renamed and may be extracted, and any other type must match the requested
 * format. The fields are shared: doConvertFile rewrites fileGen, fileShare and fileZip on the
 * worker thread, and doSucess later reads them to build the result intent.
 */
package br.com.ralrorix.android.superconverter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralrorix.android.util.UtilString;
import br.com.ralrorix.android.util.UtilZip;
import br.com.ralrorix.android.utiljson.pojo.Erro;
import br.com.ralrorix.android.utiljson.pojo.JsonReadObjectString;
import br.com.ralrorix.android.utiljson.pojo.Retorno;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Classe de tela de processsamento da conversão do sistema.
 *
 * Essa classe faz todo o processo de comunicação com o server.
 * Lê o retorno (arquivo ou json) e chama a tela de resultado.
 * 
 */
public class SuperConverterConverting extends SuperConverterDefaultActivity implements Runnable{

	/** Tag para impressão de LOGS */
	private static final String LOGCAT = "ConverterLog";

	/** Progress bar do download */
	private ProgressBar pbProgress;

	/** Texto com o percentual do download */
	private TextView tvProgress;

	/** String com output de conversão. */
	private String outputFormat = ".pdf";

	/** String Pasta de saida de conversao. */
	private String outputFolder = null;

	/** String nome do arquivo Gerado. */
	private String fileNameGen = null;

	/** String do arquivo selecionado */
	protected static String fileSelected;

	/** String do arquivo Gerado. */
	private String fileGen;

	/** String do arquivo servidor. */
	private String fileServer;

	/** String da URL do servidor. */
	private String urlConverter = "http://converter.example/services/Converter2";

	/** String da Actiity que será chamada no Resultado*/	
	private String intentActivityForResult;

	/** String da Actiity que será chamada pela Conversao */
	private String intentActivityConvert;

	/** String do arquivo zip gerado */
	private String fileZip;

	/** String de compartilhamento */
	private String fileShare;

	/**
	 * Extra form fields added after the fixed ones in doConvertFile. The getter returns this same
	 * list, so a caller that adds to it or calls removePairByName before the thread runs changes
	 * the request.
	 */
	private List<BasicNameValuePair> nameValuePairsApp = new ArrayList<BasicNameValuePair>();

	/** Booleano para descompactar arquivo zip **/
	private boolean unzipIfZip = true;

	/** booleano para solicitar conversao nativa */
	private boolean nativeConvert = false;

	/** Parametro swd opcional enviado ao servidor */
	private String swd;

	/** Constante de fim da conversao */
	private final static int HANDLE_END = 1;

	/** Constante para dar mensagem de sucesso*/
	private final static int HANDLE_SUCCESS = 2;

	/** Constante para erro desconhecido na conversao*/
	private final static int HANDLE_ERROR = 3;

	/** Constante para erro retornado pelo servidor */
	private final static int HANDLE_ERROR_FILE = 4;

	/** Constante para atualizar o progresso do download */
	private final static int HANDLE_MSG_DOWN = 5;
	
	/**
	 * Handele de menssagens para thread
	 * nesse ponto a tarefa na thread é complementar e deve ser atualizada na tela
	 * em questão.
	 */
	final Handler handler = new Handler() {
		// HANDLE_END has no case, so it falls to default and does nothing; each visible outcome
		// comes from another message.
		public void handleMessage(Message msg){
			switch (msg.what) {
			// With error text from the server, a dialog is shown and the activity ends only when
			// OK is pressed. Without text, a generic toast is shown and the activity ends at once.
			case HANDLE_ERROR_FILE:
				if(msg.getData() != null && msg.getData().getString("error") != null){
					showDialogInfo(msg.getData().getString("error"));
				} else {
					Toast.makeText(getApplicationContext(),getString(R.string.err_convert_file),Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			// This case always finishes the activity. It shows the given text if there is any,
			// else the generic conversion error.
			case HANDLE_ERROR:
				if(msg.getData() != null && msg.getData().getString("error") != null){
					Toast.makeText(getApplicationContext(),msg.getData().getString("error"),Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(),getString(R.string.err_convert_file),Toast.LENGTH_LONG).show();
				}
				finish();
				break;
			case HANDLE_SUCCESS:
				doSucess();	
				break;
			// A message that has "total" > 0 is the first one and sets the bar's maximum. Chunk
			// updates carry only "current", so getInt("total") gives 0 and they fall to the else
			// branch. An unknown length (-1) also takes the else branch, with current 0.
			case HANDLE_MSG_DOWN:
				if(msg.getData().getInt("total") > 0){
					((TextView)findViewById(R.id.tvWaitConverting)).setText(getString(R.string.msg_wait_download));
					pbProgress.setProgress(0);
					pbProgress.setMax(msg.getData().getInt("total"));	
					pbProgress.setVisibility(View.VISIBLE);
					tvProgress.setText("0%");
					tvProgress.setVisibility(View.VISIBLE);
					findViewById(R.id.pbProgressRoda).setVisibility(View.GONE);
				} else {
					//Atualiza progresso
					int current = msg.getData().getInt("current");
					pbProgress.setProgress(current);
					// The cast truncates. With a max of 2048, current 512 gives 25%, and current
					// 1023 gives 49.95, shown as 49%.
					tvProgress.setText(((int) (((float)current / (float)pbProgress.getMax()) * 100f))+"%");
				}
				break;
			default:
				break;
			}
		}
	};


	/** (non-Javadoc)
	 * @see br.com.ralrorix.android.superconverter.SuperConverterDefaultActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The default layout is set only when no layout was chosen yet, and before super.onCreate,
		// so a subclass's own layout wins.
		if(getLayout() == 0){
			setLayout(R.layout.converter_converting);
		}
		automaticSizeAd = false;
		super.onCreate(savedInstanceState);

		//Captura parâmetros
		Bundle intent = getIntent().getExtras();
		// With no extras the field defaults stay. Any non-null "nativeConvert" value, even "0",
		// turns nativeConvert on. outputFormat is always replaced by the extra.
		if(intent != null){
			fileSelected = intent.getString("fileSelected");
			fileGen = intent.getString("fileGen");
			// The shared path starts as the target file. doConvertFile replaces it with the zip
			// path when the reply is a zip.
			fileShare = fileGen;
			fileServer = intent.getString("fileServer");
			intentActivityForResult = intent.getString("intentActivityForResult");
			intentActivityConvert = intent.getString("intentActivityConvert");
			outputFormat = intent.getString("outputFormat");
			if(intent.getString("nativeConvert") != null){
				nativeConvert = true;
			}
			if(intent.getString("swd") != null){
				swd = intent.getString("swd");
			}
			if(intent.getString("urlConverter") != null){
				urlConverter = intent.getString("urlConverter");
			}
			if(intent.getString("outputFolder") != null){
				outputFolder = intent.getString("outputFolder");
			}
		}


		((TextView)findViewById(R.id.tvFileSelected)).setText(fileSelected);
		((TextView)findViewById(R.id.tvConvertTo)).setText(fileGen);
		// The thread starts before the progress views are looked up. This works because its
		// messages are handled on this same thread, only after onCreate returns.
		Thread thread = new Thread(this);
		thread.start();

		tvProgress = (TextView) findViewById(R.id.tvProgress);
		pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
	}

	/**
	 * Executa a conversao isoladamente
	 */
	public void run(){
		// HANDLE_END is sent only when doConvertFile returns true. That happens only after a file
		// was written, including the empty-file case that has already posted HANDLE_ERROR.
		if(doConvertFile()){
			//Sinaliza o fim da conversao
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("total", -1);
			msg.setData(b);
			msg.what = HANDLE_END;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Método de execução da conversão
	 */
	private boolean doConvertFile(){
		// A new client is made for each conversion, and its connections are shut down in the
		// finally block.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(urlConverter);
		FileOutputStream fos = null;

		try {
			//Prepara parametros
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("fileName", fileServer));
			nameValuePairs.add(new BasicNameValuePair("fileNameOrig",UtilString.trataCaracteres(new File(fileSelected).getName())));
			nameValuePairs.add(new BasicNameValuePair("outputFormat",outputFormat));
			nameValuePairs.add(new BasicNameValuePair("packageApp",getPackageName()));
			nameValuePairs.add(new BasicNameValuePair("versionApp",getApp().getVersionName()));
			nameValuePairs.add(new BasicNameValuePair("versionCode",getApp().getVersionCode()+""));
			nameValuePairs.add(new BasicNameValuePair("newFormat","3")); //Identifica o formato de envio
			if(nativeConvert){
				nameValuePairs.add(new BasicNameValuePair("nativeConvert","1"));
			}

			if(swd != null){
				nameValuePairs.add(new BasicNameValuePair("swd",swd));
			}
			
			// The app pairs are added after the fixed pairs. A pair that repeats a fixed name is
			// sent as a second field of that name.
			if(getNameValuePairsApp().size() > 0){
				nameValuePairs.addAll(getNameValuePairsApp());
			}

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			//Executa a requisicao
			HttpResponse response = httpclient.execute(httppost);

			// contentType may be null, so each later test checks it before reading the value.
			Header contentType = response.getEntity().getContentType();
			long tamanho =  response.getEntity().getContentLength();

			//Define valor maximo do progress bar
			Message msg = handler.obtainMessage();
			msg.what = HANDLE_MSG_DOWN;
			Bundle b = new Bundle();
			// The long length is passed as an int, and it is -1 when the server sends no length.
			// This message is sent before the body is read, so the bar is set up before any chunk
			// update.
			b.putInt("total", Integer.parseInt(tamanho+""));
			msg.setData(b);
			handler.sendMessage(msg);

			InputStream is = response.getEntity().getContent();
			boolean error = false;

			if(contentType != null && contentType.getValue() != null){
				Log.i(LOGCAT, contentType.getValue());
			}

			// A match uses contains, so "text/json; charset=UTF-8" also matches. Error texts are
			// joined by newlines: errors "a" and "b" give "a\nb". Both branches return false, so
			// nothing further is posted.
			if(contentType != null && contentType.getValue() != null && contentType.getValue().contains("text/json")){
				JsonReadObjectString jro = new JsonReadObjectString();
				Retorno retorno = jro.readStringToObject(is, Retorno.class);
				if(retorno.getErros() != null){
					String errorText = "";
					for (Erro erro : retorno.getErros()) {
						if(!errorText.equals("")){
							errorText = errorText.concat("\n");
						}
						errorText = errorText.concat(erro.getErro());
					}
					msg = handler.obtainMessage();
					msg.what = HANDLE_ERROR_FILE;
					b = new Bundle();
					b.putString("error", errorText);
					msg.setData(b);
					handler.sendMessage(msg);
					return false;
				} else {
					msg = handler.obtainMessage();
					msg.what = HANDLE_ERROR_FILE;
					handler.sendMessage(msg);
					return false;
				}	
			} else if(contentType != null && contentType.getValue() != null && !contentType.getValue().equals("application/zip")){

				if(outputFormat.equals(".pdf") && !contentType.getValue().equals("application/pdf")){
					error = true;
				} else if(outputFormat.equals(".rtf") && !contentType.getValue().equals("application/rtf")){
					error = true;
				} else if(outputFormat.equals(".swf") && !contentType.getValue().equals("application/x-shockwave-flash")){
					error = true;
				} else if(outputFormat.equals(".html") && !contentType.getValue().equals("text/html")){
					error = true;
				} else if(outputFormat.equals(".txt") && !contentType.getValue().equals("text/plain")){
					error = true;
				}
			}

			boolean fileZipGen = false;
			if(contentType != null && contentType.getValue() != null && contentType.getValue().equals("application/zip")){
				fileZipGen = true;
				// The zip goes next to the selected file, with its extension swapped. For example,
				// "/sdcard/My file.doc" becomes "/sdcard/My file.zip". Then spaces in the name
				// become dashes ("My-file.zip") and the name goes through trataCaracteres.
				fileZip = (fileSelected.lastIndexOf(".") > -1 ? fileSelected.substring(0, fileSelected.lastIndexOf(".")) : fileSelected).concat(".zip");
				File f = new File(fileZip);
				String name = f.getName();
				name = name.replace(" ", "-");
				name = UtilString.trataCaracteres(name);
				fileZip = fileZip.replace(f.getName(), name);
				fileGen = fileZip;
				fileShare = fileGen;
			}

			if(!error){
				File file = new File(fileGen);
				fos = new FileOutputStream(file);

				byte[] buf = new byte[1024];
				int len1 = 0;
				int totalLen = 0;
				// read returns -1 at the end of the stream, so the loop stops there. A progress
				// message is posted for every chunk of up to 1024 bytes.
				while ((len1 = is.read(buf)) > 0) {
					fos.write(buf, 0, len1);
					totalLen += len1;
					msg = handler.obtainMessage();
					msg.what = HANDLE_MSG_DOWN;
					b = new Bundle();
					b.putInt("current", totalLen);
					msg.setData(b);
					handler.sendMessage(msg);
				}

				// The stream is closed here so the file is complete before extraction and the
				// length check. The close in finally runs again on the same stream.
				fos.flush();
				fos.close();
				is.close();
				//verifica se o arquivo e compactado e se descompactara ou nao
				if(fileZipGen && unzipIfZip){
					//Extrai arquivo Zipado
					UtilZip ze = new UtilZip();
					ze.extractFolder(fileGen);

					//Restaura o arquivo gerado recebido nos parametros
					fileGen = getIntent().getExtras().getString("fileGen");
				}

				// file still points at the path written above, the zip when there was one. An
				// empty file posts HANDLE_ERROR but still returns true.
				if(file.length() == 0){
					msg = handler.obtainMessage();
					msg.what = HANDLE_ERROR;
					handler.sendMessage(msg);
				} else {
					msg = handler.obtainMessage();
					msg.what = HANDLE_SUCCESS;
					handler.sendMessage(msg);
				}
				return true;
			} else {
				msg = handler.obtainMessage();
				msg.what = HANDLE_ERROR;
				handler.sendMessage(msg);
				return false;
			}

		} catch (ClientProtocolException e) {
			Log.e(LOGCAT,(e.getMessage() == null) ? "ClientProtocolException" : e.getMessage());
			Message msg = handler.obtainMessage();
			msg.what = HANDLE_ERROR;
			handler.sendMessage(msg);
		} catch (IOException e) {
			Log.e(LOGCAT,(e.getMessage() == null) ? "IOException" : e.getMessage());
			Message msg = handler.obtainMessage();
			msg.what = HANDLE_ERROR;
			handler.sendMessage(msg);
		} finally {
			try {
				if(fos != null) fos.close();
			} catch (IOException e) {
				Log.e(LOGCAT, "IOException");
			}
			httpclient.getConnectionManager().shutdown();
		}

		return false;
	}

	/**
	 * método executado após o termino do processamento da conversão
	 */
	protected void doSucess(){
		// The result activity is found by class name at run time. If the class is not found, only
		// the stack trace is printed and this screen stays open.
		Toast.makeText(getApplicationContext(),getString(R.string.msg_file_convert_success)+" "+fileGen,Toast.LENGTH_SHORT).show();

		Class<?> c;
		try {
			c = Class.forName(intentActivityForResult);
			Intent intent = new Intent(getApplicationContext(),c);
			intent.putExtra("fileGen", fileGen);
			intent.putExtra("fileSelected", fileSelected);
			intent.putExtra("fileShare", fileShare);
			intent.putExtra("intentActivityConvert", intentActivityConvert);
			// fileZip is set only when the reply was a zip.
			if(fileZip != null){
				intent.putExtra("fileZip",fileZip);
			}
			startActivity(intent);
			finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The dialog can be cancelled. Cancelling dismisses it without finishing, and only OK ends the
	 * activity.
	 */
	private void showDialogInfo(String mensagem){
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
		dlgAlert.setMessage(mensagem);
		dlgAlert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				finish();
			}
		});
		dlgAlert.setCancelable(true);
		dlgAlert.create().show();
	}

	public String getOutputFormat() {
		return outputFormat;
	}

	/**
	 * If extras are present, onCreate overwrites this value with the "outputFormat" extra, so a
	 * value set earlier lasts only when the activity gets no extras.
	 */
	public void setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
	}

	public String getUrlConverter() {
		return urlConverter;
	}

	/**
	 * An "urlConverter" extra read in onCreate replaces any value set here beforehand.
	 */
	public void setUrlConverter(String urlConverter) {
		this.urlConverter = urlConverter;
	}

	public String getOutputFolder() {
		return outputFolder;
	}

	public void setOutputFolder(String outputFolder) {
		this.outputFolder = outputFolder;
	}

	public List<BasicNameValuePair> getNameValuePairsApp() {
		return nameValuePairsApp;
	}

	public void setNameValuePairsApp(List<BasicNameValuePair> nameValuePairsApp) {
		this.nameValuePairsApp = nameValuePairsApp;
	}
	
	/**
	 * Removing through the iterator lets every pair with the given name be deleted during one
	 * pass.
	 */
	public void removePairByName(String name){
		for (Iterator<BasicNameValuePair> it = nameValuePairsApp.iterator(); it.hasNext();) {
			BasicNameValuePair bvp = it.next();
			if(bvp.getName().equals(name)){
				it.remove();
			}
		}
	}

	public String getFileNameGen() {
		return fileNameGen;
	}

	public void setFileNameGen(String fileNameGen) {
		this.fileNameGen = fileNameGen;
	}
	   
	@Override
    protected void onResume() {
        super.onResume();
    }
    
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

	/**
	 * This only delegates. None of this activity's fields are written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}

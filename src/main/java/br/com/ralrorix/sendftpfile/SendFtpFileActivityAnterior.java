/*
 * Uploads one local file to an FTP server, either chosen by the user through a file chooser or
 * passed in by the calling activity, and shows byte progress in a dialog. onCreate lets intent
 * extras override the default connection settings, and it starts the upload at once when a file
 * path is supplied. doSendFile opens the progress dialog and starts a worker thread running run(),
 * which logs in, works out the remote name and streams the file. run() reports progress,
 * completion and errors to the UI thread through handler messages. The volatile transfer flag,
 * cleared by finish(), is how the UI thread stops the worker, and fileSelected and fileNameSend
 * are shared between both threads and returned to the caller.
 */
package br.com.ralrorix.sendftpfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralrorix.android.filechooser.AdvFileChooser;
import br.com.ralrorix.android.util.UtilRandom;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class SendFtpFileActivityAnterior extends Activity implements Runnable {

	final private static String LOGCAT = "RalroRix";	
	final private static int FILE_CHOOSER = 11;
	
	/**
	 * Message codes: a message whose what equals HANDLE_ERROR opens the error dialog, and any
	 * other value is handled as progress.
	 */
	final private static int HANDLE_ERROR = 2;
	final private static int HANDLE_PROGRESS = 3;	
	
	private String ftp = "203.0.113.10";	
	private int port = 21;
	private String user = "ftp_user";
	private String password = "YOUR_PASSWORD";
	private ProgressDialog progDialog;
	private Thread thread;
	/**
	 * Remote file name: when null, run() generates it; otherwise it may hold a %FILE_NAME%
	 * template, and run() rewrites it in place.
	 */
	private String fileNameSend = null;	//caso passado um nome para o arquivo
	/**
	 * When true, the extension of a supplied remote name is replaced with the extension of the
	 * selected file.
	 */
	private boolean renameToExtensionSel = true;
	
	/**
	 * Path supplied by the caller; when non-null both buttons are hidden and the upload starts in
	 * onCreate.
	 */
	private String fileSend = null;
	private ArrayList<String> filterFileExtension;
	private String fileSelected;
	/**
	 * Static, so the value read in getAndroidId is cached across instances for the life of the
	 * process.
	 */
	private static String androidId;
	/**
	 * Volatile because finish() writes it on the UI thread while the upload loop reads it on the
	 * worker thread.
	 */
	private volatile boolean transfer = false;
	private AdView adView;
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch the dialogs that the
	 * worker thread cannot.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what==HANDLE_ERROR) {
				if (!isFinishing()) showDialogInfo(msg.getData().getString("error"));
			} else {
				int total = msg.getData().getInt("total");
				progDialog.setProgress(total);
				// Only the success branch of run() sends -1, so this dismisses the dialog only
				// after a completed upload.
				if (total == -1) {
					progDialog.dismiss();
				}
				// Progress messages carry no temParent key, so get returns null and only the final
				// message can set a result and close the activity.
				if (msg.getData().get("temParent")!=null && msg.getData().getBoolean("temParent")) {
					//retorna p/ activity que fez chamada, informando que recebeu o arquivo
					Intent intent = new Intent();
					intent.putExtra("fileSelected", fileSelected);	//arquivo que foi lido
					intent.putExtra("fileNameSend", fileNameSend);	//arquivo que foi enviado no FTP
					setResult(RESULT_OK, intent);
					SendFtpFileActivityAnterior.this.finish();
				}
			}			
		}
	};
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_ftp_file_anterior);
		
        int colors[] = { Color.rgb(253, 240, 181),
        		Color.rgb(158, 209, 253), Color.rgb(158, 252, 211) };

        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
        		colors);
        getWindow().setBackgroundDrawable(grad);		
        
		this.adView = new AdView(this);
		this.adView.setAdSize(AdSize.BANNER);
		this.adView.setAdUnitId("YOUR_AD_UNIT_ID");
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adMob);
		linearLayout.addView(this.adView);	
		AdRequest adRequest = new AdRequest.Builder().build();
		this.adView.loadAd(adRequest);		
		
		// Each extra replaces its field default only when present; port must be passed as an int
		// extra to be read by getInt.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get("fileSend") != null)
				this.fileSend = extras.getString("fileSend");	
			if (extras.get("ftp") != null)
				this.ftp = extras.getString("ftp");	
			if (extras.get("port") != null)
				this.port = extras.getInt("port");	
			if (extras.get("user") != null)
				this.user = extras.getString("user");	
			if (extras.get("password") != null)
				this.password = extras.getString("password");	
			
			if (extras.get("filterFileExtension") != null) {
				this.filterFileExtension = extras.getStringArrayList("filterFileExtension");	
			}
			if (extras.get("fileNameSend") != null) {
				this.fileNameSend = extras.getString("fileNameSend");	
			}			
			if (extras.get("renameToExtensionSel") != null) {
				this.renameToExtensionSel = extras.getBoolean("renameToExtensionSel");	
			}			
		}
		
		Button button;
		button = (Button)findViewById(R.id.btn);
		
		if (this.fileSend == null)
			button.setVisibility(View.VISIBLE);
		else
			button.setVisibility(View.INVISIBLE);
		button.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doSelectFile();
					}
				}
				);		
		
		button = (Button)findViewById(R.id.btnSend);
		if (this.fileSend == null)
			button.setVisibility(View.VISIBLE);
		else
			button.setVisibility(View.INVISIBLE);
		button.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doSendFile();
					}
				}
				);
		
		// Automatic mode: the passed path becomes the selection, so no user action is needed
		// before the upload.
		if (this.fileSend != null) {
			this.fileSelected = this.fileSend;
			doSendFile();
		}
	}

	private void doSelectFile() {
		Intent i = new Intent(this, AdvFileChooser.class);
		if (this.filterFileExtension != null) {
			i.putStringArrayListExtra("filterFileExtension", this.filterFileExtension);
		}
		startActivityForResult(i, FILE_CHOOSER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // The chooser returns the chosen path, which becomes the file that run() will open.
	    if (requestCode == FILE_CHOOSER && resultCode == RESULT_OK) {
	    	fileSelected = data.getStringExtra("fileSelected");
			TextView text = (TextView)findViewById(R.id.fileSelected);	
			text.setText(fileSelected);  		
	    	
			Button button = (Button)findViewById(R.id.btnSend);
			button.setVisibility(View.VISIBLE);
	    }
	} // onActivityResult
	
	private void doSendFile() {
		// showDialog(0) creates progDialog through onCreateDialog, so it must run before the
		// setProgress and setMax calls; run() later resets the max to the file length.
		showDialog(0);
		progDialog.setProgress(0);
		progDialog.setMax(100); 
		thread = new Thread(this);
		thread.start();		
	}

	@Override
	public void run() {
		FTPClient ftpClient = null; 
		FileInputStream fileInputStream = null;
		OutputStream output = null;
		try {
			ftpClient = new FTPClient();
			ftpClient.connect(this.ftp, this.port);
			if (ftpClient.isConnected()) {
				if (ftpClient.login(this.user, this.password)) {
					ftpClient.enterLocalPassiveMode();
		            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		            byte[] bytes = new byte[4096];
		            int read = 0;
		            File file = new File(this.fileSelected);
		            fileInputStream = new FileInputStream(file);
		            // Progress values are cumulative bytes, so the file length in bytes as max
		            // makes the bar full at the end.
		            progDialog.setMax((int) file.length());
		            
		            // Generated name is two random IDs, an underscore, the device id and the
		            // original extension, for example "photo.jpg" keeps ".jpg" while "README" gets
		            // none.
		            if (this.fileNameSend == null) {
		            	String ext = "";
			            if (file.getName().contains(".")) {
			            	ext = file.getName().substring(file.getName().lastIndexOf("."));
			            }
			            UtilRandom utilRandom = new UtilRandom();
			            fileNameSend = utilRandom.generateRandomID() +
			            			   utilRandom.generateRandomID() + "_" + 
			            			   this.getAndroidId() + ext;						 
		            } else {
		            	//verificar se eh p/ colocar a extensao do arquivo no fim
		            	if (renameToExtensionSel) {
		            		if (fileNameSend.indexOf(".") > -1) {
		            			//eliminar a ext.
		            			fileNameSend = fileNameSend.substring(0, fileNameSend.lastIndexOf("."));
		            		}
		            		if (file.getName().indexOf(".") > -1) {
		            			fileNameSend = fileNameSend.concat(file.getName().substring(file.getName().lastIndexOf(".")));
		            		}
		            	}
		            	
		            	
		            	//pegar o nome do arquivo selecionado
		            	if (fileNameSend.indexOf("%FILE_NAME%") > -1) {
		            		String fileName = file.getName();
		            		fileName = trataCaracteres(fileName);
		            		fileName = fileName.replaceAll(" ", "_");
		            		if (fileName.indexOf(".") > -1) {
			            		fileNameSend = fileNameSend.replace("%FILE_NAME%", fileName.substring(0, fileName.lastIndexOf(".")));		            			
		            		} else {
			            		fileNameSend = fileNameSend.replace("%FILE_NAME%", fileName);		            			
		            		}
		            	}
		            }
		           
		            //envia com o nome definido manual ou automaticamente
		            output = ftpClient.storeFileStream(fileNameSend);
		            if (output == null) throw new IOException(ftpClient.getReplyString());
		            int cont = 0;
		            // Set right before the loop; once finish() clears it, the loop stops after the
		            // chunk in progress.
		            this.transfer = true;
		            while (this.transfer && ((read = fileInputStream.read(bytes)) != -1)) {
		            	output.write(bytes, 0, read);
		            	cont+=read;
				    	Message msg = handler.obtainMessage();
				    	Bundle b = new Bundle();
				    	b.putInt("total", cont);
				    	msg.setData(b);
				    	msg.what = HANDLE_PROGRESS;
				    	handler.sendMessage(msg);		            	
		            }
		            output.flush();
		            output.close();
		            fileInputStream.close();
		            // completePendingCommand reads the server's final reply for the store and is
		            // skipped when the upload was cancelled.
		            if (this.transfer && !ftpClient.completePendingCommand()) throw new IOException(ftpClient.getReplyString());
		            ftpClient.logout();  
		            
		            if (!this.transfer) {
		            	ftpClient.abort();
		            	thread.interrupt();
		            	//propositadamente nao envia a msg p/ terminar,
		            	//logo progDialog.dismiss() nao sera invocado
		            } else {
			            // The what field keeps its default of 0, so the handler takes the progress
			            // branch, dismisses on -1 and returns the result.
			            Message msg = handler.obtainMessage();
			        	Bundle b = new Bundle();
			        	b.putInt("total", -1);
			        	b.putBoolean("temParent", this.getIntent()!=null);
			        	msg.setData(b);
			        	handler.sendMessage(msg);	            	
		            }
				} else {
					throw new IOException(ftpClient.getReplyString());
				}
			}
		} catch (SocketTimeoutException e) {
			Message msg = handler.obtainMessage();
	    	Bundle b = new Bundle();
	    	b.putString("error", getString(R.string.err_sending_file));
	    	msg.setData(b);
	    	msg.what = HANDLE_ERROR;
	    	handler.sendMessage(msg);            		
		} catch (Exception ex) {
			Log.e(LOGCAT, (ex.getMessage()!=null?ex.getMessage():"Exception"), ex.fillInStackTrace());
			// obtainMessage(HANDLE_ERROR) sets what, and getData creates an empty bundle to fill.
			Message msg = handler.obtainMessage(HANDLE_ERROR);
			msg.getData().putString("error", getString(R.string.err_sending_file));
			handler.sendMessage(msg);
		} finally {
			// On the success path these streams were already closed above; this covers exits
			// through an exception.
			try {
				if (fileInputStream != null) fileInputStream.close();
				if (output != null) output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (ftpClient!=null && ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Pressing OK finishes the activity, so any error ends the screen; being cancelable, back only
	 * dismisses the dialog.
	 */
	private void showDialogInfo(String info) {
    	AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(SendFtpFileActivityAnterior.this);
		dlgAlert.setMessage(info);
		dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  SendFtpFileActivityAnterior.this.finish();
		      }
		    });
	    dlgAlert.setCancelable(true);		
	    dlgAlert.create().show();    		
	}    
	
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
        case 0:
        {
    		progDialog = new ProgressDialog(SendFtpFileActivityAnterior.this) {
    			@Override
    			public void onBackPressed() {
    				super.onBackPressed();
    				SendFtpFileActivityAnterior.this.finish();
    			}
    		};
            progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);   
            progDialog.setMessage(getString(R.string.sendFile));
            dialog = progDialog;
        }
        }
        return dialog;
    } // onCreateDialog

    
    /**
     * Maps accented Latin letters to plain ASCII and deletes apostrophes, angle brackets, pipe,
     * slash, ordinal marks, some symbols, parentheses, question marks and tildes; spaces are kept,
     * and run() replaces them afterwards.
     */
    public static String trataCaracteres(String passa){   
        String tmp = passa;
        tmp = tmp.replaceAll("[ÂÀÁÄÃ]","A");
        tmp = tmp.replaceAll("[âãàáä]","a");
        tmp = tmp.replaceAll("[ÊÈÉË]","E");
        tmp = tmp.replaceAll("[êèéë]","e");
        tmp = tmp.replaceAll("[ÎÍÌÏ]","I");
        tmp = tmp.replaceAll("[îíìï]","i");
        tmp = tmp.replaceAll("[ÔÕÒÓÖ]","O");
        tmp = tmp.replaceAll("[ôõòóö]","o");
        tmp = tmp.replaceAll("[ÛÙÚÜ]","U");
        tmp = tmp.replaceAll("[ûúùü]","u");
        tmp = tmp.replaceAll("Ç","C");
        tmp = tmp.replaceAll("ç","c");
        tmp = tmp.replaceAll("[ýÿ]","y");
        tmp = tmp.replaceAll("Ý","Y");
        tmp = tmp.replaceAll("ñ","n");  
        tmp = tmp.replaceAll("Ñ","N");  
        tmp = tmp.replaceAll("['<>\\|/]","");
        tmp = tmp.replaceAll("[ºª]","");
        tmp = tmp.replaceAll("[¡²³¤€¼½½¾‘’()]","");
        // Pattern.quote is needed because a bare "?" is a regex quantifier.
        tmp = tmp.replaceAll(Pattern.quote("?"),"");
        tmp = tmp.replaceAll("~","");
        return tmp;
    }	
	
	@Override
	protected void onDestroy() {
		this.adView.destroy();
		super.onDestroy();
	}
	
    public String getAndroidId() {
    	// Read from system settings only on the first call; later calls return the cached value.
    	if (androidId==null) {
    		androidId = Settings.Secure.getString(this.getContentResolver(),
    				Settings.Secure.ANDROID_ID);
    	}
    	return androidId;
    }
    
    @Override
    public void finish() {
    	// Every path that closes the activity passes through here, so clearing transfer tells a
    	// running upload loop to stop.
    	this.transfer = false;
    	super.finish();
    }
	
}

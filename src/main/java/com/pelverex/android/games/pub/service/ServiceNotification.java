package com.pelverex.android.games.pub.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.pelverex.android.games.pub.Config;
import com.pelverex.android.games.pub.R;
import com.pelverex.android.games.pub.UtilConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNotification extends Service implements Runnable {

	private SharedPreferences preferences;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// 1 - roda em uma thread separada.
		(new Thread(this)).start();

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void run() {
		// checa para mostrar a notificação.
		checkShowNotification();

		// para o service.
		stopSelf();
	}

	private void checkShowNotification() {
		if (UtilConnection.isOnline(this)) {
			Date dCheck = new Date(preferences.getLong("dLastCheck", 0));
			Calendar c = Calendar.getInstance();
			Calendar cCheck = Calendar.getInstance();
			cCheck.setTime(dCheck);
			// configura para o horario final para verificação.
			cCheck.add(Calendar.DAY_OF_MONTH, 1);

			if (cCheck.before(c)) {
				// já expirou o dia, pode verificar.
				String pub = getUrlString();

				// checa se retornou a informação.
				if (pub != null && !pub.equals("")) {
					// servidor retornou uma mensagem, então deve exibir uma
					// notificação
					loadNotification(pub);
				}

				// atualiza para verificar depois de 1 dia.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putLong("dLastCheck", new Date().getTime());
				editor.commit();
			}

		}
	}

	private String getUrlString() {
		// 1 - conexao com servidor.
		URL url;
		String urlString = null;
		
		try {
			String method = "GET";
			url = new URL(Config.URL_PUB);
			String jsessionId = "";
			HttpURLConnection urlConnection = null;

			try {
				urlConnection = (HttpURLConnection) url.openConnection();

				// seta as propriedades.
				if (!jsessionId.equals("")) {
					urlConnection.setRequestProperty("Cookie", jsessionId);
				}

				urlConnection.setRequestMethod(method);
				urlConnection.setUseCaches(false);
				urlConnection.setDefaultUseCaches(false);
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(false);

				urlConnection.setConnectTimeout(60000);

				urlConnection.connect();

				// recebe a mensagem da resposta.
				InputStream in;
				in = urlConnection.getInputStream();

				try {
					BufferedReader r = new BufferedReader(
							new InputStreamReader(in));

					urlString = r.readLine();

					// remove os caracteres fora do limite.
					urlString = toUTF8(urlString);

				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					// fecha a conexao.
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

			} catch (IOException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return urlString;

	}

	private void loadNotification(String pub) {
		try {

			JSONObject jObject = new JSONObject(pub);

			// divulgationId.
			long divulgationId = jObject.getLong("divulgationId");

			// 1 - checa se já exibiu a divulgação.
			if (checkExibePub(divulgationId)) {

				// ticker
				String ticker = jObject.getString("ticker");

				// title
				String title = jObject.getString("title");

				// text
				String text = jObject.getString("text");

				// marketUrl
				String marketUrl = jObject.getString("marketUrl");

				// checa se deve verificar se o app já está instalado.
				boolean checkExists = false;
				if (!jObject.isNull("checkExists")) {
					checkExists = jObject.getBoolean("checkExists");
				}
				
				// controla o divulgationId para nao repetir.
				String divulgationsId = preferences.getString("divulgationsId", "");
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("divulgationsId", divulgationsId + "*" + divulgationId);
				editor.commit();

				// seta as informações e mostra a notificação
				if (!checkExists || (checkExists && !appInstalledOrNot(marketUrl))) {
                    Notification n = buildNormal(ticker, title, text, marketUrl).build();
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(0, n);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private boolean checkExibePub(long divulgationId) {
		String divulgationsId = preferences.getString("divulgationsId", "");
		divulgationsId += "*";
		
		if (divulgationsId.contains("*"+divulgationId+"*")) {
			return false; 
		}
		return true;
	}

	private NotificationCompat.Builder buildNormal(String ticker, String title, String text, String marketUrl) {
        Context context = getApplicationContext();
        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        b.
        setAutoCancel(true).
        setDefaults(Notification.DEFAULT_ALL).
        setWhen(System.currentTimeMillis()).
        setSmallIcon(R.drawable.ic_launcher).
        setTicker(ticker).
        setContentTitle(title).
        setContentText(text).
        setDefaults(Notification.DEFAULT_SOUND).
        setContentIntent(buildPendingIntent(marketUrl));
        return b;
    }

    private PendingIntent buildPendingIntent(String marketUrl) {
        Intent notificationIntent = new Intent(this, Receiver.class);
        notificationIntent.putExtra("marketUrl", marketUrl);

        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, notificationIntent,
        		PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return contentIntent;
    }

	private String toUTF8(String response) {
		// 1 - cria uma string vazia.
		StringBuilder properString = new StringBuilder("");

		// 2 - percorre cada caractere checando se está abaixo do limite.
		char[] utf8 = response.toCharArray();
		for (int i = 0; i < utf8.length; i++) {
			if (utf8[i] >= 65000) {
				// caracteres a partir deste valor são descartados.
				continue;
			}
			// 3 - sendo um caractere valido adicione ao
			// StringBuilder.
			properString.append(utf8[i]);
		}
		// 4 - retorna o valor corrigido.
		return properString.toString();
	}
	
	private boolean appInstalledOrNot(String uri) {
	    PackageManager pm = getPackageManager();
	    boolean app_installed = false;
	    try{
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    
	    return app_installed;
	}             
}

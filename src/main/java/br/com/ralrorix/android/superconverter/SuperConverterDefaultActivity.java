/*
 * Base screen for the converter apps: it fills a common header from settings held in the
 * application object, paints the window and title backgrounds, and loads either a banner ad or an
 * in-house promo image. A subclass must call setLayout before onCreate, because onCreate inflates
 * whatever layoutId holds and then looks up fixed view ids in it. The overridden setContentView
 * reads app, so onCreate assigns app first. Ads go through doLoadAdvAdmob, whose listener may call
 * it one more time with a smaller size, and onDestroy releases the last AdView. clickApp opens
 * another app by intent action and offers its store page if nothing answers.
 */
package br.com.ralrorix.android.superconverter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralrorix.android.superconverterapp.SuperConvertApp;
import br.com.ralrorix.android.util.UtilScreen;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SuperConverterDefaultActivity extends Activity
{
	protected static final String LOGCAT = "ConverterApp";
	
	protected boolean advRectangle = false;

	private AdView adView;

	private int layoutId;
	/**
	 * Size used for the next AdView; doLoadAdvAdmob may replace it, and when none of its size
	 * rules match, the previous value is kept.
	 */
	private AdSize adSize = AdSize.SMART_BANNER;
	/**
	 * When true, doLoadAdvAdmob picks the size from screen dimensions and rotation instead of
	 * forcing SMART_BANNER.
	 */
	protected boolean automaticSizeAd = false;
	/**
	 * Lets a screen wider than 400 that fails the height tests still get the medium rectangle when
	 * automatic sizing is on.
	 */
	protected boolean sizeAdRect = false;
	/**
	 * Set on the first load failure and never cleared, so the fallback retry happens at most once
	 * per activity instance.
	 */
	private boolean adFallback = false;
	private SuperConvertApp app;
	
	/**
	 * Subclass overrides that setContentView checks before the app-wide settings; null means use
	 * the app's choice.
	 */
	protected Drawable drawableBackground=null;
	protected Drawable drawableTitle=null;
	private static final int MENU_EXIT = Menu.FIRST;
	
    private static String TAG = "ConverterApp";
	
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Counts activity creations across the whole process; its parity later picks which promo
		// image and which store link are used.
		SuperConvertApp.count++;
		
		
		// Must be assigned before setContentView below, since the overridden setContentView reads
		// app settings.
		app = (SuperConvertApp) getApplicationContext();
		
		// layoutId is 0 unless setLayout ran earlier; the layout must contain ivLogoTitle, tvTitle
		// and tvSubtitle, which are used without null checks.
		setContentView(layoutId);

		ImageView logoTitle = (ImageView) findViewById( R.id.ivLogoTitle );
		// A logo resource id of 0 means no logo, so the view is removed from the layout rather
		// than left empty.
		if( app.getLogoTitle() != 0 )
		{
			logoTitle.setImageResource( app.getLogoTitle() );
		}
		else
			logoTitle.setVisibility( View.GONE );
		
		TextView title = (TextView) findViewById(R.id.tvTitle);	
		title.setText( app.getTitle() );

		TextView subtitle = (TextView) findViewById(R.id.tvSubtitle);	
		subtitle.setText( app.getSubtitle() );
		
		// Of the three branches, only the last one loads an ad; the first only logs and the second
		// does nothing.
		if( app.isShowAdv() )
		{
			if( SuperConvertApp.isFormotorola() )
			{
				Log.i( LOGCAT , "use amobee: " + app.getAdUnitId() );
			}
			else if( SuperConvertApp.isForSmaato() )
			{
			}
			else 
			{
				doLoadAdvAdmob();
			}

		}
		else
		{
			// With ads off the ad container is hidden so it takes no space.
			LinearLayout layout = (LinearLayout)findViewById( R.id.adMob );
			layout.setVisibility( View.GONE );
		}
		
		ImageView imageView = (ImageView) findViewById(R.id.anuncio);
		// The promo image is optional in layouts, so a missing view just skips this block.
		if( imageView != null )
		{
			if( app.isShowMyAdv() )
			{	
				if( getPackageName().equals("br.com.ralrorix.android.wordtopdf") )
				{
					// Even count shows anuncio, odd shows the other image; for example, the first
					// screen created makes count 1 and shows anuncio_word_no_adv.
					if( (SuperConvertApp.count % 2) == 0)
						imageView.setImageResource( R.drawable.anuncio );
					else
						imageView.setImageResource( R.drawable.anuncio_word_no_adv );	
					
	
					Log.i( LOGCAT , getClass().getName() );
					
					imageView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							if( (!SuperConvertApp.isForamazon() ) )
							{
								if( getPackageName().equals("br.com.ralrorix.android.wordtopdf") )
								{
									Log.i( LOGCAT , getClass().getName() );
									
									// Parity is read again at tap time, so it follows count's
									// value at that moment; even opens the store page that goes
									// with the anuncio image, odd the other one.
									if( (SuperConvertApp.count % 2) == 0 )
									{
										Intent intent = new Intent( Intent.ACTION_VIEW );
										intent.setData(Uri.parse("market://details?id=br.com.ralrorix.android.docxtodoc"));
										startActivity(intent);
									}
									else
									{	
										Intent intent = new Intent( Intent.ACTION_VIEW );
										intent.setData(Uri.parse("market://details?id=br.com.ralrorix.android.wordtopdfnoadds"));
										startActivity(intent);
									}	
								}
							}
						}				
					});
				}
				else
				{
					imageView.setVisibility( View.GONE );
				}
			}
			else
			{
				imageView.setVisibility( View.GONE );
			}				
		}
		
		
		Button btnLike =(Button)findViewById( R.id.btnLike );
		// The like button is optional in layouts; when present it opens a web page in the browser.
		if( btnLike != null )
		{	
			btnLike.setOnClickListener(new View.OnClickListener() 
			{			
				@Override
				public void onClick(View v) 
				{
					Intent viewIntent =
					new Intent(Intent.ACTION_VIEW, 
							Uri.parse("http://www.facebook.com/SampleAppMaker"));
					startActivity(viewIntent);
				}
			});
		}
	}
	

	/**
	 * Runs on every inflate. Window: the subclass drawable wins, else a left-to-right three-color
	 * gradient when the app's background id is 0, else that resource. Title area, if present:
	 * subclass drawable, then the app's gradient colors from top to bottom, then its resource id;
	 * if all are unset the layout's own background stays.
	 */
	public void setContentView(int layoutResID) 
	{
		super.setContentView(layoutResID);

		if( drawableBackground != null )
			getWindow().setBackgroundDrawable( drawableBackground );
		else if( app.getDrawableBackgroundApp() == 0)
		{	
			GradientDrawable grad =
					new GradientDrawable
					(
						GradientDrawable.Orientation.LEFT_RIGHT,
						new int[] 
								{
						 			Color.rgb(253, 240, 181), 
						 			Color.rgb(158, 209, 253), 
						 			Color.rgb(158, 252, 211)
								}
					);
			getWindow().setBackgroundDrawable( grad );
		}
		else
		{	
			getWindow().setBackgroundDrawable( getResources().getDrawable( app.getDrawableBackgroundApp() ) );
		}

		View layTitle = findViewById( R.id.layTitle );
		if( layTitle != null )
		{
			if( drawableTitle != null )
				layTitle.setBackgroundDrawable( drawableTitle );
			else if( app.getGradientColorTitle() != null )
			{
				GradientDrawable grad =
						new GradientDrawable
								(
									GradientDrawable.Orientation.TOP_BOTTOM,
									app.getGradientColorTitle()
								);
				layTitle.setBackgroundDrawable( grad );
			}
			else if(app.getDrawableBackgroundTitle() != 0)
			{
				layTitle.setBackgroundDrawable( getResources().getDrawable( app.getDrawableBackgroundTitle() ) );
			}
		}
	}
	
	
	
	protected void onDestroy() 
	{
		// adView holds only the most recent AdView; one removed by the fallback was already
		// destroyed in admobListener.
		if (adView != null) 
		{
			adView.destroy();
		}
		super.onDestroy();
	}

	
	
	public int getLayout() 
	{
		return layoutId;
	}

	public void setLayout( int layout ) 
	{
		this.layoutId = layout;
	}
	
	public SuperConvertApp getApp() 
	{
		return app;
	}

	
	/**
	 * Starts another app by using appPackage as an intent action string and passes this app's
	 * package name in the newApp extra. If nothing handles that action, a dialog that cannot be
	 * dismissed by back asks whether to open the store page, with #APP_NAME# in the message
	 * replaced by nameApp.
	 */
	public void clickApp( final String appPackage, String nameApp )
	{
		Intent intent = new Intent( appPackage );
		intent.putExtra( "newApp", getPackageName() );
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException anfe)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder( SuperConverterDefaultActivity.this );
			builder.setMessage(getString(R.string.confirmInstallNewProgram).replace("#APP_NAME#",nameApp))
			       .setCancelable(false)
			       .setPositiveButton( getString(R.string.Yes), new DialogInterface.OnClickListener()
			    		   {
			           			public void onClick( DialogInterface dialog, int id )
			           			{
			           				Intent intent = new Intent( Intent.ACTION_VIEW );
			           				String app = appPackage;
			           				// Action names may end in .INI; the suffix is cut to get the
			           				// store id, for example com.example.tool.INI becomes
			           				// com.example.tool.
			           				if( app.endsWith( ".INI" ) )
			           					app = app.substring( 0, app.lastIndexOf( ".INI" ) );
			           					
			           				intent.setData( Uri.parse( "market://details?id=" + app ) );
			           				startActivity(intent);
			           			}
			    		   }
			       )
			       .setNegativeButton(getString(R.string.No_thanks), new DialogInterface.OnClickListener() 
			       {
			           public void onClick(DialogInterface dialog, int id)
			           {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@SuppressLint("NewApi")
	private void doLoadAdvAdmob() 
	{
		Log.v(TAG, "Load adv admob");

		LinearLayout linearLayout = (LinearLayout)findViewById( R.id.adMob );
		// Example: a 720x1280 screen at rotation 0 passes the first test because its height is
		// over 600; the same screen at 1280x720 in landscape fails the first two tests because its
		// height is not over 800, so it gets the rectangle only when sizeAdRect is set.
		if( automaticSizeAd )
		{
			int rotation = 0;
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	        Point size = UtilScreen.getDisplaySize(display);
	        	
	        int x = size.x;
	        int y = size.y;
	        try
	        {
	        	rotation = display.getRotation();
	        }
	        catch (Exception e)
	        {}

	        // Rotations 0 and 180 are the portrait-type orientations. If getRotation throws,
	        // rotation stays 0 and is treated as portrait.
	        if( ( ( rotation == Surface.ROTATION_0 ) || ( rotation == Surface.ROTATION_180 ) ) && ( y > 600 ) )
	        {
				setAdSize( AdSize.MEDIUM_RECTANGLE );
	        }
	        else if( x > 400 && y > 800 )
	        {
				setAdSize( AdSize.MEDIUM_RECTANGLE );
	        }
			else if( x > 400 &&  sizeAdRect )
			{
				setAdSize( AdSize.MEDIUM_RECTANGLE );
			}
		}
		else
		{
			setAdSize(AdSize.SMART_BANNER);
		}
		
		// A new AdView is added on every call; admobListener removes the failed one before its
		// single retry, and the last one is kept in adView for onDestroy.
		adView = new AdView(this);
		// Size, unit id and listener are all set before loadAd, so a failure of this request
		// reaches admobListener.
		adView.setAdSize( adSize);
		adView.setAdUnitId( app.getAdUnitId() );
		linearLayout.addView( adView );
		adView.setAdListener( admobListener ); 
		adView.loadAd( new AdRequest.Builder().build() ); 
		
	}
	
	
	// Falls back to a plain banner and retries once when the ad fails to load
	final AdListener admobListener = new AdListener()
	{
		@Override
        public void onAdFailedToLoad(int errorCode) 
		{
            super.onAdFailedToLoad(errorCode);
            if (adFallback) return;
            adFallback = true;
            ((LinearLayout) findViewById(R.id.adMob)).removeView(adView);
            adView.destroy();
            
            setAdSize(AdSize.BANNER);

            doLoadAdvAdmob();
		}	
	}; 
	
	public AdSize getAdSize() 
	{
		return adSize;
	}

	public void setAdSize(AdSize adSize) 
	{
		this.adSize = adSize;
	}
	
	protected void onResume ()
	{
		super.onResume();
	}
	protected void onPause ()
	{
		super.onPause();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Adds a single Exit entry with a system close icon; returning true makes the menu show.
		menu.add(0, MENU_EXIT, 0, getString(R.string.exit)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
     
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Exit sends the user to the home screen instead of finishing, so this activity stays in
		// its task; the item is still passed on to super.
		if (item.getItemId() == MENU_EXIT) 
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}
}

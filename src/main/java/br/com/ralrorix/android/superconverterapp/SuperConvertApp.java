/*
 * Application-wide settings holder that activities reach through getApplicationContext: branding,
 * ad switches, ad unit ids and version info. onCreate reads the ad unit ids and loadInterstitial
 * right away, so any change to them has to be made before super.onCreate runs. It then loads one
 * interstitial ad and starts ServiceNotification. The build flags are final constants, so the
 * checks on them are fixed at compile time.
 */
package br.com.ralrorix.android.superconverterapp;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelverex.android.games.pub.service.ServiceNotification;

public class SuperConvertApp extends Application 
{
	private String adUnitId = "ca-app-pub-0000000000000000/0000000000";

	private String adUnitIdInterstitial = "";

	/**
	 * Shared by all activities; SuperConverterDefaultActivity increments it on each creation and
	 * uses its parity.
	 */
	public static int count = 0;
	
	private boolean showAdv = true;
	private boolean showMyAdv = false;
	
	private int publisherId = 0;
	private int adspaceId = 0;

	private String title;
	private String subtitle;
	private int logoTitle;
	
	private String newApp;
	public InterstitialAd interstitialAd;
	
	private String versionName;
	private int versionCode;
	
	private String packageAppDonate;
	private boolean showBtnDonate = false; 

	/**
	 * Drawable resource ids where 0 means unset, which makes the activity fall back to its next
	 * background choice.
	 */
	private int drawableBackgroundTitle;
	private int drawableBackgroundApp;
	/**
	 * Colors for a top-to-bottom title gradient; null means no gradient, and when set it takes
	 * precedence over drawableBackgroundTitle.
	 */
	private int[] gradientColorTitle;
	private final static boolean forAmazon = false;
	private final static boolean forMotorola = false;
	private final static boolean forSmaato = false;
	
	/**
	 * Read in onCreate, so setting it to false skips the interstitial only if done before
	 * super.onCreate.
	 */
	public boolean loadInterstitial = true;
	
	public void onCreate() 
	{
		super.onCreate();
		
		if( isFormotorola() )
		{
			setAdUnitId( "00000" );
			setShowMyAdv( false );
		}
		
		if( loadInterstitial )
		{
			// Create the interstitial.
			interstitialAd = new InterstitialAd( this );
			interstitialAd.setAdUnitId( getAdUnitIdInterstitial() );
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd( adRequest );
		}
		
		// The daily notice service reads Config.URL_PUB, which the subclass sets before this.
		startService( new Intent( this, ServiceNotification.class ) );
	}

	public int[] getGradientColorTitle()
	{
		return gradientColorTitle;
	}

	public void setGradientColorTitle( int[] gradientColorTitle )
	{
		this.gradientColorTitle = gradientColorTitle;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public int getLogoTitle()
	{
		return logoTitle;
	}

	public void setLogoTitle( int logoTitle)
	{
		this.logoTitle = logoTitle;
	}

	public String getAdUnitId() 
	{
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId) 
	{
		this.adUnitId = adUnitId;
	}
	
	public String getAdUnitIdInterstitial() 
	{
		// An empty id means not configured: the banner unit id is copied in and kept, so a later
		// setAdUnitId does not change the interstitial id.
		if( adUnitIdInterstitial.equals( "" ) )
			setAdUnitIdInterstitial( getAdUnitId() );
		
		return adUnitIdInterstitial;
	}

	public void setAdUnitIdInterstitial( String adUnitIdInterstitial ) 
	{
		this.adUnitIdInterstitial = adUnitIdInterstitial;
	}
	
	public boolean isShowAdv() 
	{
		return showAdv;
	}

	public void setShowAdv(boolean showAdv) 
	{
		this.showAdv = showAdv;
	}

	public String getNewApp()
	{
		return newApp;
	}

	public void setNewApp( String newApp )
	{
		this.newApp = newApp;
	}

	public String getVersionName() 
	{
		// Looked up once and cached; if the lookup fails the value stays null and the next call
		// tries again.
		if( versionName == null )
		{
			try
			{
				versionName = getPackageManager().getPackageInfo( getPackageName(), 0 ) .versionName;
			}
			catch ( PackageManager.NameNotFoundException e )
			{
				e.printStackTrace();
			}
		}
	    	
		return versionName;
	}

	public void setVersionName( String versionName ) 
	{
	    this.versionName = versionName;
	}

	public int getVersionCode() 
	{
		// 0 doubles as not loaded, so a real version code of 0 repeats the lookup on every call.
		if( versionCode == 0 )
		{
			try
			{
				versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			}
			catch ( PackageManager.NameNotFoundException e )
			{
				e.printStackTrace();
			}
		}
	    	
		return versionCode;
	}

	public void setVersionCode( int versionCode ) 
	{
	    this.versionCode = versionCode;
	}

	public boolean isShowBtnDonate() 
	{
	   	return showBtnDonate;
    }

    public void setShowBtnDonate( boolean showBtnDonate ) 
    {
    	this.showBtnDonate = showBtnDonate;
    }


	public String getPackageAppDonate() 
	{
	   	return packageAppDonate;
    }

    public void setPackageAppDonate( String packageAppDonate ) 
    {
    	this.packageAppDonate = packageAppDonate;
    }

	/**
	 * Returns a final constant, so callers branch on a value fixed at build time.
	 */
	public static boolean isForamazon() 
	{
	    return forAmazon;
	}

	public int getDrawableBackgroundTitle()
	{
		return drawableBackgroundTitle;
	}

	public void setDrawableBackgroundTitle( int drawableBackgroundTitle )
	{
		this.drawableBackgroundTitle = drawableBackgroundTitle;
	}

	public int getDrawableBackgroundApp()
	{
		return drawableBackgroundApp;
	}

	public void setDrawableBackgroundApp( int drawableBackgroundApp )
	{
		this.drawableBackgroundApp = drawableBackgroundApp;
	}

	public static boolean isFormotorola() 
	{
		return forMotorola;
	}

	public boolean isShowMyAdv() 
	{
		return showMyAdv;
	}

	public void setShowMyAdv( boolean showMyAdv ) 
	{
		this.showMyAdv = showMyAdv;
	}

	public static boolean isForSmaato() 
	{
		return forSmaato;
	}

	public int getPublisherId() 
	{
		return publisherId;
	}

	public void setPublisherId( int publisherId ) 
	{
		this.publisherId = publisherId;
	}

	public int getAdspaceId() 
	{
		return adspaceId;
	}

	public void setAdspaceId( int adspaceId ) 
	{
		this.adspaceId = adspaceId;
	}
}

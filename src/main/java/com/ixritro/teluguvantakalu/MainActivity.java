/*
 * Hosts the main screen: a WebView showing a fixed home page with a banner ad, plus static state
 * that other screens read. onCreate stores the instance and preferences, starts AppsParser to fill
 * apps in the background, records the screen size for AppsActivity and sets up the WebView.
 * onBackPressed first walks back through page history. After that it opens the app grid, asks for
 * a rating or closes the screen, using a back-press counter and a rated flag kept in shared
 * preferences.
 */
package com.ixritro.teluguvantakalu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;
import java.util.Random;

public class MainActivity extends Activity
{
	private WebView webView;
	private ProgressDialog progressDialog;
	private AdView adView;
	private Animation loadAnimation;
	private SharedPreferences prefs;
	private AlertDialog.Builder dialogBuilder;
	/**
	 * Written by AppsParser on a background thread and read on the UI thread; volatile makes the
	 * newly assigned list visible to readers. It is null until a feed has been fully parsed.
	 */
	public static volatile List<AppItem> apps;
	/**
	 * Display size in pixels, set in onCreate and used by AppsActivity to size grid cells.
	 */
	public static int screenWidth,screenHeight;
	/**
	 * Set in onCreate so AppsActivity's exit button can finish this activity.
	 */
	private static MainActivity instance;
	private String homeUrl="https://promo-site.example/dev/teluguvantalu/index.php";
	
	public static MainActivity getInstance() 
	{
		return instance;
	}
	
	private void showRatingDialog()
	{
		dialogBuilder = new AlertDialog.Builder(MainActivity.this);
		dialogBuilder.setTitle("Rating");
		dialogBuilder.setMessage("If you like this app, please give rating. It helps to improve app with more options and more user friendly.");
		
		dialogBuilder.setPositiveButton("Rate it", new DialogInterface.OnClickListener() 
		{  
			public void onClick(DialogInterface dialog, int which) 
			{
				// Rating sets the rated flag, after which onBackPressed never shows this dialog
				// again, then opens the store listing of this package.
				SharedPreferences.Editor prefsEditor=prefs.edit();
				prefsEditor.putBoolean("israteit", true);
				prefsEditor.commit();
				Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
	            MainActivity.this.startActivity(intent);
			}
		});
		
		dialogBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() 
		{  
			public void onClick(DialogInterface dialog, int which) 
			{
				// Declining resets the counter to 0 and closes this screen; four later presses
				// raise it again and the fifth shows the dialog.
				SharedPreferences.Editor prefsEditor=prefs.edit();
    			prefsEditor.putInt("count", 0);
    			prefsEditor.commit();
				MainActivity.this.finish();
			}
		});
		
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}
	
	@Override
	public void onBackPressed()
	{
    	try
        {
			if( webView.canGoBack() )
			{
				webView.goBack();
			}
			else
			{
				if(prefs.getBoolean("israteit", false))
	    		{
					// The grid is offered only with a connection and a non-empty list; otherwise
					// the default back action closes the activity.
					if(NetworkUtils.isNetworkConnected(this) && apps!=null && apps.size()>=1)
		        	{
		        		startActivity(new Intent(this, AppsActivity.class));
		        	}
		        	else
		        	{
		        		super.onBackPressed();
		        	}	        	
	    		}
	    		else
	    		{
	    			// The counter goes up by one on each back press at the start of history, and a
	    			// press that finds it above 3 shows the rating dialog instead. From a fresh
	    			// install, presses one to four raise it from 0 to 4 and the fifth shows the
	    			// dialog.
	    			if(prefs.getInt("count", 0)>3)
		    		{
			    		   showRatingDialog();
		    		}
		    		else
		    		{
		    			SharedPreferences.Editor prefsEditor=prefs.edit();
		    			prefsEditor.putInt("count", prefs.getInt("count", 0)+1);
		    			prefsEditor.commit();
		    			if(NetworkUtils.isNetworkConnected(this) && apps!=null && apps.size()>=1)
			        	{
		    				
			        		startActivity(new Intent(this, AppsActivity.class));
			        	}
			        	else
			        	{
			        		super.onBackPressed();
			        	}
		    		}
	    		}
			}
        }
        catch(Exception e)
        {
        	
        }
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        try
        {
        	setContentView(R.layout.activity_main);
        	
    		MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
        	
        	prefs=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        	instance=this;
        	// The feed parse starts here in the background; apps stays null until it finishes, and
        	// onBackPressed checks for that.
        	new AppsParser().fetchApps(this);
            adView = (AdView)this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
    		adView.loadAd(adRequest);

            webView = (WebView) findViewById(R.id.webview);
            
            DisplayMetrics metrics = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(metrics);
    		// Pixel size is stored before any back press can open AppsActivity, which sizes its
    		// cells from screenWidth.
    		screenWidth=metrics.widthPixels;
    		screenHeight=metrics.heightPixels;
            
            Random rand=new Random();
    		boolean accept=rand.nextBoolean();
    		if(accept)
    		{
    			loadAnimation = new ScaleAnimation(1f, 0.9F, 1f, 0.9F,
    			        Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
    			loadAnimation.setDuration(300);
    			loadAnimation.setInterpolator(new LinearInterpolator());
    			loadAnimation.setRepeatCount(Animation.INFINITE);
    			loadAnimation.setRepeatMode(Animation.REVERSE);
    		}
    		else
    		{
    			loadAnimation = new RotateAnimation(-15f, 15f,
    					Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
    			loadAnimation.setDuration(2500);
    			loadAnimation.setInterpolator(new LinearInterpolator());
    			loadAnimation.setRepeatCount(Animation.INFINITE);
    			loadAnimation.setRepeatMode(Animation.REVERSE);
    		}
    		webView.getSettings().setJavaScriptEnabled(true);
    		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            final AlertDialog errorDialog = new AlertDialog.Builder(this).create(); 
            // The progress dialog shown here is dismissed in onPageFinished.
            progressDialog = ProgressDialog.show(this, "Telugu vantalu", "Loading...");
            webView.setWebViewClient(new WebViewClient() 
            {
          	   public void onPageFinished(WebView view, String url)
                 {
          		 	Log.i("Telugu vantalu", "Finished loading URL: " + url);
          		 	if(progressDialog.isShowing())
                    progressDialog.dismiss();
                   
                 }
           
               public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
               {
                   Log.e("Telugu vantalu", "Error: " + description);        
                    errorDialog.setTitle("Error");
                    errorDialog.setMessage(description); 
                    // OK reloads the page. The one error dialog is reused for every error, with
                    // its message replaced each time.
                    errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",  new DialogInterface.OnClickListener() 
                    {
                  	   public void onClick(DialogInterface dialog, int which) 
                      		{
                            webView.reload();
                      		}
                       }); 
                    errorDialog.show(); 
                }
               
               @Override
           	   public boolean shouldOverrideUrlLoading(WebView view, String url)
                 {
          		 	Log.i("Telugu vantalu", "Processing webview url click...");
          		 	// Every link is loaded in this WebView instead of leaving the app; returning
          		 	// true tells the WebView the URL was handled.
          		 	view.loadUrl(url);
                    return true;
                 }
               }); 
            
            webView.loadUrl(homeUrl);           
        }
        catch(Exception e)
        {
        	
        }
    }
	
	@Override
    public void onDestroy()
    {
    	try
    	{
    		// adView and progressDialog may still be null if onCreate failed early, hence the
    		// checks.
    		if(adView!=null)
    		{
        		adView.destroy();
    		}
    		if(progressDialog!=null)
    		{
        		progressDialog.dismiss();
    		}
    	}
    	catch(Exception e)
        {
        	
        }
    	super.onDestroy();
    }

    @Override
    public void onPause()
    {
    	try
    	{
    		if(adView!=null)
    		{
        		adView.pause();
    		}
    	}
    	catch(Exception e)
        {
        	
        }
    	super.onPause();
    }

    @Override
    protected void onResume() 
    {
    	try
    	{
    		if(adView!=null)
    		{
        		adView.resume();
    		}
    	}
    	catch(Exception e)
        {
        	
        }
    	super.onResume();
    }
}

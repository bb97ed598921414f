/*
 * Downloads an XML app feed and turns it into the list shown by AppsActivity. fetchApps checks
 * connectivity, then runs ParseTask, whose background thread calls parseApps with a fixed feed
 * address. parseApps walks the document with a pull parser and builds one AppItem per app element,
 * downloading icon and badge images as it meets their tags. It publishes the finished list to
 * MainActivity.apps at the closing apps tag. Parser, current item and list are held in fields
 * shared across calls.
 */
package com.ixritro.teluguvantakalu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppsParser
{
	private XmlPullParserFactory factory;
	private XmlPullParser parser;
	private URL feedUrl;
	private URLConnection connection;
	private InputStreamReader reader;
	private String appsTag;
	private String appTag;
	private String iconTag;
	private String nameTag;
	private String specialTag;
	private String urlTag;
	private String tagName;
	private int eventType;
	private AppItem currentApp;
	private ArrayList<AppItem> parsedApps;
	private Bitmap bitmap;
	private Context context;
	private boolean done=false;
	private Boolean connected=false;
	
	/**
	 * Returns null when the address is malformed, the connection fails or the data cannot be
	 * decoded; the result is also left in the bitmap field.
	 */
	private Bitmap downloadBitmap(String iconUrl)
	{
		bitmap=null;
		try 
		{
			URL imageUrl = new URL(iconUrl);
			HttpURLConnection imgConn = (HttpURLConnection)imageUrl.openConnection();
			try
			{
				bitmap = BitmapFactory.decodeStream(imgConn.getInputStream());
			}
			finally
			{
				imgConn.disconnect();
			}
		}
		catch (Exception e)
		{
		    
		}
		return bitmap;
	}
	
	class ParseTask extends AsyncTask<String, String, Boolean> 
	{
		protected Boolean parseInBackground(String... args)
		{
			try 
			{
				// The task's arguments are ignored; the feed address is fixed here.
				parseApps(context,"http://app-maker.example/dev/2017apps2.php");
			}
			catch (Exception e)
			{
				return false;
			}
			return true;
		}
	
		/**
		 * Calls AsyncTask's default onPostExecute, which does nothing; the list is delivered
		 * through MainActivity.apps, not through the result.
		 */
		protected void handleResult(Boolean result) 
		{
			super.onPostExecute(result);
		}
		
		@Override
		protected Boolean doInBackground(String... args)
		{
			return parseInBackground(args);
		}
	  
		@Override
		protected void onPostExecute(Boolean result) 
		{
			handleResult(result);
		}
		
	}
	
	public void fetchApps(Context context)
	{
		this.context=context;
		// Without a connection no task starts, and MainActivity.apps keeps its previous value.
		connected=NetworkUtils.isNetworkConnected(context);
		if(connected)
		{
			new ParseTask().execute("");
		}
	}
	
	public void parseApps(Context context,String url)
	{
		try 
		{
			done=false;
			appsTag="apps";
			appTag="app";
			iconTag="iconurl";
			nameTag="appname";
			urlTag="appurl";
			specialTag="special";
			Log.i("Parsing:", "Connecting to website");
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			parser=factory.newPullParser();
			feedUrl = new URL(url);
			connection = feedUrl.openConnection();
			connection.setUseCaches(false);
			connection.setConnectTimeout(30000);
			reader = new InputStreamReader(connection.getInputStream());		
			parser.setInput(reader);
			Log.i("Parsing:", "start parsing");
			eventType = parser.getEventType();  
			// The loop ends at end of document or once done is set. Any exception ends it
			// silently, and because MainActivity.apps is assigned only at the closing apps tag, a
			// partly read feed is never published.
			while (eventType != XmlPullParser.END_DOCUMENT && !done)
			{
				switch(eventType)
				{
					case XmlPullParser.START_TAG:
						{
							try
							{
								tagName=parser.getName();
			                	// Tags are matched ignoring case. nextText reads an element's text
			                	// and leaves the parser on its end tag, so the following next()
			                	// skips that end tag, and only app and apps end tags reach the
			                	// END_TAG branch.
			                	if(tagName.equalsIgnoreCase(appsTag))
								{
									parsedApps=new ArrayList<AppItem>();
								}
								else if(tagName.equalsIgnoreCase(appTag))
								{
									currentApp=new AppItem();
								}
								else if(tagName.equalsIgnoreCase(iconTag))
			                    {
									currentApp.setIcon(downloadBitmap(parser.nextText()));
								}
								else if(tagName.equalsIgnoreCase(nameTag))
								{
									currentApp.setName(parser.nextText());
								}
								else if(tagName.equalsIgnoreCase(urlTag))
			                    {
									currentApp.setUrl(parser.nextText());
								}
			                	else if(tagName.equalsIgnoreCase(specialTag))
			                    {
									currentApp.setSpecial(downloadBitmap(parser.nextText()));
								}
			                	// This break leaves the switch, so START_TAG never falls into the
			                	// END_TAG case.
			                	break;
			                }
			                catch(Exception e)
			                {
			                	// Fall back to local defaults when a value can't be read
			                	if(tagName.equalsIgnoreCase(appsTag))
								{
									parsedApps=new ArrayList<AppItem>();
								}
								else if(tagName.equalsIgnoreCase(appTag))
								{
									currentApp=new AppItem();
								}
								else if(tagName.equalsIgnoreCase(iconTag))
			                    {
			                    	// downloadBitmap catches its own errors and returns null, so
			                    	// this icon fallback runs only when reading the element text
			                    	// throws. A badge has no fallback and stays null.
			                    	currentApp.setIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
								}
								else if(tagName.equalsIgnoreCase(nameTag))
								{
									currentApp.setName(context.getResources().getString(R.string.app_name));
								}								
								else if(tagName.equalsIgnoreCase(urlTag))
								{
									currentApp.setUrl("market://details?id="+context.getPackageName());
								}
			                	break;
			                } 
			            }
					case XmlPullParser.END_TAG:
					{
						if(parser.getName()!=null)
		            	{
		            		tagName=parser.getName();
		            	}
						// Closing app appends the item; closing apps publishes the list and sets
						// done, which ends the loop before END_DOCUMENT.
						if(tagName.equalsIgnoreCase(appTag))
						{
							parsedApps.add(currentApp);
							currentApp=null;
						}
						else if(tagName.equalsIgnoreCase(appsTag))
			            {
			            	MainActivity.apps=parsedApps;
			            	done=true;
			            	break;
			            }
						break;
					}
					default:
					break;
				}
				eventType = parser.next();         
			}
		} 
		catch (Exception exception)
		{
        	
        }		
		finally
		{
			try
			{
				reader.close();
			}
			catch(Exception e)
			{
				
			}
		}
	}
}

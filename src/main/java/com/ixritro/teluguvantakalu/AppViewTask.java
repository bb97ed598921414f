/*
 * Reports a tap on an app entry to a remote counter by POSTing the app name as a form field on a
 * background thread. The Boolean result says only whether the request got through without an
 * exception.
 */
package com.ixritro.teluguvantakalu;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class AppViewTask extends AsyncTask<String, String, Boolean> 
{
	/**
	 * args[0] must be the app name; a missing argument throws inside the try and yields false.
	 */
	protected Boolean sendViewRecord(String... args) 
	{
		try 
		{
	            String appname = args[0];
	            String data = URLEncoder.encode("appname", "UTF-8") + "=" + URLEncoder.encode(appname, "UTF-8");
	            URL url = new URL("http://app-maker.example/dev/view.php");
	            URLConnection conn = url.openConnection();
	            // Enabling output makes the connection send the form body as a POST.
	            conn.setDoOutput(true);
	            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
	            wr.write(data);
	            wr.flush();
	            wr.close();
	            BufferedReader reader=null;
	            try
	            {
		            // Opening the input stream completes the exchange with the server; failures
		            // here are swallowed, so the result stays true.
		            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	            }
	            catch(Exception e)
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
		catch (Exception e)
		{
		    return false;
		}
		return true;
	}

	/**
	 * Delegates to AsyncTask's default onPostExecute, which does nothing, so the result is
	 * discarded.
	 */
	protected void handleResult(Boolean result) 
	{
		super.onPostExecute(result);
	}

	@Override
	protected Boolean doInBackground(String... args)
	{
		return sendViewRecord(args);
	}
      
	@Override
	protected void onPostExecute(Boolean result) 
	{
		handleResult(result);
	}
}

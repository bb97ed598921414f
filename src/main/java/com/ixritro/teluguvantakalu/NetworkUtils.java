/*
 * Reports whether any network the system knows about is in the CONNECTED state.
 */
package com.ixritro.teluguvantakalu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils 
{
	public static boolean isNetworkConnected(final Context context)
	{
		boolean isConnected=false;
		try
		{
		    final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		    if (connectivityManager!= null)
		    {
		        // The loop does not stop at the first match; one connected network is enough for
		        // true. A null manager, a null array or any exception leaves the result false.
		        final NetworkInfo[] allNetInfo = connectivityManager.getAllNetworkInfo();
		        if (allNetInfo != null)
		        {
		            isConnected = false;
					for (int index=0;index < allNetInfo.length;index++)
		            {
		            	if (allNetInfo[index].getState() == NetworkInfo.State.CONNECTED)
		                {
					            isConnected = true;
		                }
		            }
		        }
		        else
		        {
		        	isConnected = false;
		        }
		    }
		    else
		    {
		        isConnected = false;
		    }
		}
		catch(Exception e)
		{
			
		}
	    return isConnected;
	}
}

// Stand-in for the ad SDK's banner view: a plain View that activity_main inflates.
// No ad network is reached and no ad is shown; requests and the life-cycle calls do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	/**
	 * The real AdView reads its ad size and unit attributes; ignored here.
	 */
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
	}

	public void resume()
	{
	}

	public void pause()
	{
	}

	public void destroy()
	{
	}
}

// Stand-in for the ad SDK's banner view: a plain View that activity_main inflates.
// No ad network is reached and no ad is shown; requests and the life-cycle calls do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// loads an ad for the request
	public void a(c_2 request)
	{
	}

	// resume
	public void a()
	{
	}

	// pause
	public void b()
	{
	}

	// destroy
	public void c()
	{
	}
}

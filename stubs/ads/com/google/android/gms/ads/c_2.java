// Stand-in for the ad SDK's ad request and its builder; it carries nothing to any ad network.
package com.google.android.gms.ads;

public class c_2
{
	public static class a
	{
		// adds a test device
		public a c(String device)
		{
			return this;
		}

		// builds the request
		public c_2 a()
		{
			return new c_2();
		}
	}
}

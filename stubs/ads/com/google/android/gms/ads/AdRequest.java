// Stand-in for the ad SDK's ad request and its builder; it carries nothing to any ad network.
package com.google.android.gms.ads;

public class AdRequest
{
	public static class Builder
	{
		/**
		 * The agent is dropped here; the real builder records it.
		 */
		public Builder setRequestAgent(String requestAgent)
		{
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}

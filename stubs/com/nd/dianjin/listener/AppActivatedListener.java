// Stand-in for the ad offer wall SDK, which no registry serves: only the members this app calls.
package com.nd.dianjin.listener;

public interface AppActivatedListener {

	/** responseCode 7: coins were rewarded (mb of them); 8: no coins; other values: an error. */
	void onAppActivatedResponse(int responseCode, Float mb);
}

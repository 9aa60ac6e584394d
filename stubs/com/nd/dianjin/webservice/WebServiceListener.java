// Stand-in for the ad offer wall SDK, which no registry serves: only the members this app calls.
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {

	/** responseCode 0 means the request succeeded and result holds its answer. */
	void onResponse(int responseCode, T result);
}

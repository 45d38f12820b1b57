package net.velvilia.util;

/**
 * result callback that also carries typed result data
 */
public interface TypedResultCallback<T> {
	
	/**
	 * Same as ResultCallback's arguments, plus the typed result data.
	 */
	public void onResultWithData(boolean ok, int statusCode, String message, T resultData);


}

/*
 * Callback reporting success, a status code and a message in one call.
 */
package net.velvilia.util;

public interface ResultCallback {

	public void onResult(boolean ok, int statusCode, String message);

}

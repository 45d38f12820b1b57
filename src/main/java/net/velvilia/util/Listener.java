/*
 * Declares callbacks for finishing, a range change at a position, and progress at a position.
 */
package net.velvilia.util;

public interface Listener {

	void onFinish();
	
	void onRangeChanged(int pos, int begin, int end);
	
	void onProgress(int pos);
}

/*
 * Receives the deduplicated number set chosen in MultiSelectCallLogFragment.
 */
package com.aldevan.calllog;

import java.util.Set;

public interface OnNumbersSelectedListener {

	void onNumbersSelected(Set<String> numbers);
}

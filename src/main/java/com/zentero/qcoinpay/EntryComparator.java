/*
 * Orders map entries by their keys' text.
 */
package com.zentero.qcoinpay;

import java.util.Comparator;
import java.util.Map;

/** Orders map entries by key. */
final class EntryComparator implements Comparator<Map.Entry>
{
	EntryComparator(QcoinActivity activity)
	{
	}

	@Override
	public int compare(Map.Entry a, Map.Entry b)
	{
		// Keys compare as strings, so "10" sorts before "9" and a null key sorts as "null".
		return String.valueOf(a.getKey()).compareTo(String.valueOf(b.getKey()));
	}
}

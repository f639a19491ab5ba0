package com.zenravik.rel;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts the text enclosed by an open and a close mark out of a line of data.txt.
 */
public class StringSubClass {

	/**
	 * The text between the first open mark and the close mark after it, "" when either is
	 * missing. subStringOne("[a]{b}", "{", "}") gives "b".
	 */
	public String subStringOne(String src, String open, String close) {
		int start = src.indexOf(open);
		if (start < 0) {
			return "";
		}
		start += open.length();
		int end = src.indexOf(close, start);
		return end < 0 ? "" : src.substring(start, end);
	}

	/**
	 * Every enclosed text in order. subStringAll("(a)(b)", "(", ")") gives {"a", "b"}.
	 */
	public String[] subStringAll(String src, String open, String close) {
		List<String> parts = new ArrayList<String>();
		int from = 0;
		while (true) {
			int start = src.indexOf(open, from);
			if (start < 0) {
				break;
			}
			start += open.length();
			int end = src.indexOf(close, start);
			if (end < 0) {
				break;
			}
			parts.add(src.substring(start, end));
			from = end + close.length();
		}
		return parts.toArray(new String[0]);
	}
}

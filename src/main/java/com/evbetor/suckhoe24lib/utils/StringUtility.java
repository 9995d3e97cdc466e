/*
 * Static string helpers for display and parsing: they keep the tail of a string, test for blanks,
 * build MD5 hex digests, group numbers in threes, strip Vietnamese diacritics, cut a lead excerpt
 * at a word gap and split a two-part JSON array string. The methods share no state except the
 * read-only charsArray table, which only RemoveSignature reads.
 */
package com.evbetor.suckhoe24lib.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtility {

	/**
	 * Row 0 lists the fourteen plain letters, and each row i from 1 to 14 lists the accented forms
	 * that RemoveSignature maps to the letter at index i-1 of row 0. A new row therefore needs a
	 * matching letter appended to row 0.
	 */
	private static String[] charsArray = { "aAeEoOuUiIdDyY",
			"áàạảãâấầậẩẫăắằặẳẵ", "ÁÀẠẢÃÂẤẦẬẨẪĂẮẰẶẲẴ",
			"éèẹẻẽêếềệểễ", "ÉÈẸẺẼÊẾỀỆỂỄ",
			"óòọỏõôốồộổỗơớờợởỡ", "ÓÒỌỎÕÔỐỒỘỔỖƠỚỜỢỞỠ",
			"úùụủũưứừựửữ", "ÚÙỤỦŨƯỨỪỰỬỮ", "íìịỉĩ", "ÍÌỊỈĨ", "đ", "Đ", "ýỳỵỷỹ",
			"ÝỲỴỶỸ" };

	/**
	 * Trims txt, then keeps only its last number characters. A number of 0, or a trimmed length
	 * not above number, returns the whole trimmed text. For example, "  abcdef " with 3 gives
	 * "def". A null txt throws from trim.
	 */
	public static String getLeftString(String txt, int number) {
		txt = txt.trim();
		if (number == 0)
			return txt;
		
		int len = txt.length();
		if (len <= number) {
			return txt;
		}
		txt = txt.substring(len - number);

		return txt;
	}
	public static boolean isBlank(String str) {
		// A literal "null" in any letter case counts as blank, along with null and whitespace-only
		// strings.
		if (str == null || str.toLowerCase().equals("null") || str.trim().equals("")) {
			return true;
		}
		return false;
	}
	/**
	 * Returns the 32-character lowercase hex MD5 of s, encoded with the platform default charset.
	 * If MD5 is unavailable, the exception is printed and the empty initial value is returned.
	 */
	public static String MD5Hash(String s) {
	    String MD5Hash = "";
	    try {
	        MessageDigest m = MessageDigest.getInstance("MD5");
	        m.update(s.getBytes());
	        byte[] hash = m.digest();
	        StringBuffer hexString = new StringBuffer();

	        for (int i = 0; i < hash.length; i++) {
	            // Masking with 0xff turns the signed byte into 0 to 255, and the loop pads the
	            // result to two digits. For example, byte 10 gives "a", which becomes "0a".
	            String hex = Integer.toHexString(0xff & hash[i]);
	            
	            while (hex.length() < 2)
	                hex = "0" + hex;
	            
	            hexString.append(hex);
	        }
	        MD5Hash = hexString.toString();
	    }
	    catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return MD5Hash;
	}
	
	/**
	 * Groups digits in threes from the right with '.' separators. For 1234567, out becomes "567",
	 * then "234.567", and the leftover "1" is prefixed to give "1.234.567". Zero and negative
	 * input yield "0".
	 */
	public static String FomatNumber(long num) {
		String out = "";
		String tmp = "";
		try {
			if (num > 0) {
				tmp = Long.toString(num);
				while (tmp.length() > 3) {					
					if (out.equals(""))
						out = tmp.substring(tmp.length() - 3, tmp.length())
								+ out;
					else
						out = tmp.substring(tmp.length() - 3, tmp.length())
								+ "." + out;
					tmp = tmp.substring(0, tmp.length() - 3);
				}
				if (tmp.length() > 0) {
					if (out.equals(""))
						out = tmp + out;
					else
						out = tmp + "." + out;
				}

				if (num < 0 )
					out = "-" + out;
			} else {
				out = "0";
			}
		} catch (Exception e) {
			out = Long.toString(num);
		}
		return out;
	}
	/**
	 * Same grouping with a caller-chosen delimiter. The sign is taken off first and put back by
	 * the final concatenation, so -1234 with "," gives "-1,234".
	 */
	public static String FomatNumber(long num, String delimiter) {
		String out = "";
		String tmp = "";
		String sig = "";
		if (num < 0)
		{
			sig = "-";
			num = -1 * num;
		}
		try {
			if (num > 0) {
				tmp = Long.toString(num);
				while (tmp.length() > 3) {
					if (out.equals(""))
						out = tmp.substring(tmp.length() - 3, tmp.length())
								+ out;
					else
						out = tmp.substring(tmp.length() - 3, tmp.length())
								+ delimiter + out;
					tmp = tmp.substring(0, tmp.length() - 3);
				}
				if (tmp.length() > 0) {
					if (out.equals(""))
						out = tmp + out;
					else
						out = tmp + delimiter + out;
				}

				if (num < 0)
					out = "-" + out;
			} else {
				out = "0";
			}
			out = sig + out;
		} catch (Exception e) {
			out = Long.toString(num);
		}
		return out;
	}

	/**
	 * Groups the characters of numStr in threes from the right with '.' without checking that they
	 * are digits, so "12345" gives "12.345". A null numStr throws inside the try and comes back as
	 * null through the catch.
	 */
	public static String FomatNumber(String numStr) {
		String out = "";
		String tmp = "";
		try {
			tmp = numStr;
			while (tmp.length() > 3) {
				if (out.equals(""))
					out = tmp.substring(tmp.length() - 3, tmp.length()) + out;
				else
					out = tmp.substring(tmp.length() - 3, tmp.length()) + "."
							+ out;
				tmp = tmp.substring(0, tmp.length() - 3);
			}
			if (tmp.length() > 0) {
				if (out.equals(""))
					out = tmp + out;
				else
					out = tmp + "." + out;
			}

		} catch (Exception e) {
			out = numStr;
		}
		return out;
	}

	/**
	 * Delimiter variant of the string grouping: "1234567" with " " gives "1 234 567", and null
	 * input is returned as is through the catch.
	 */
	public static String FomatNumber(String numStr, String delimiter) {
		String out = "";
		String tmp = "";
		try {
			tmp = numStr;
			while (tmp.length() > 3) {
				if (out.equals(""))
					out = tmp.substring(tmp.length() - 3, tmp.length()) + out;
				else
					out = tmp.substring(tmp.length() - 3, tmp.length())
							+ delimiter + out;
				tmp = tmp.substring(0, tmp.length() - 3);
			}
			if (tmp.length() > 0) {
				if (out.equals(""))
					out = tmp + out;
				else
					out = tmp + delimiter + out;
			}

		} catch (Exception e) {
			out = numStr;
		}
		return out;
	}

	/**
	 * Runs one String.replace for each character in rows 1 onward of charsArray, swapping each
	 * accented form for its plain letter. For example, "Tiếng Việt" becomes "Tieng Viet". Null or
	 * empty input gives "".
	 */
	public static String RemoveSignature(String str) {
		String result = "";
		String nosign = charsArray[0];
		if (str == null || str.equals("")) {
			return result;
		}

		result = str;
		for (int i = 1; i < charsArray.length; i++) {
			String rgChar = charsArray[i];
			for (int j = 0; j < rgChar.length(); j++) {
				Character ch = rgChar.charAt(j);
				Character chr = nosign.charAt(i - 1);
				result = result.replace(ch.toString(), chr.toString());
			}
		}
		return result;
	}
	/**
	 * Returns content whole if it fits in lenght. Otherwise it cuts at the first space found from
	 * index lenght - 7 onward and appends "...", falling back to a cut at lenght when no space is
	 * found or the space is at index 0. Because the space can lie past lenght, the lead may be
	 * longer than lenght. For example, lenght 20 on "The quick brown fox jumps over" finds the
	 * space at 15 and gives "The quick brown...".
	 */
	public static String getLead(String content, int lenght) {
		String lead = "";
		if (isBlank(content)) {
			return lead;
		}
		if (content.length() <= lenght) {
			lead = content;
		} else {
			int gapIndex = content.indexOf(" ", lenght - 7);
			if (gapIndex <= 0) {
				gapIndex = lenght;
			}
			lead = content.substring(0, gapIndex) + "...";
		}
		return lead;
	}

	/**
	 * Expects input shaped like "[[1,2],{x:3}]". It drops the final character, then returns from
	 * index 1 through the last ']' that remains, here "[1,2]". The first element must hold the
	 * last ']' before the closing bracket.
	 */
	public static String getFirstJsonString(String strJson) {
		int length = strJson.length();
		String body = strJson.substring(0, length-1);
		int lastid = body.lastIndexOf("]");
		String firstStr = body.substring(1, lastid+1);
		return firstStr;
	}

	/**
	 * Strips both outer brackets, then skips the last ']' and the separator after it, so
	 * "[[1,2],{x:3}]" yields "{x:3}".
	 */
	public static String getSecondJsonString(String strJson) {
		int length = strJson.length();
		String body = strJson.substring(0, length-1).substring(1);
		int lastid = body.lastIndexOf("]");
		String secondStr = body.substring(lastid + 2);
		return secondStr;
	}
}

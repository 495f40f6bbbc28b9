package com.zalrovan.witangostudio.databaseView;

import Acme.Crypto.BlowfishCipher;
import Acme.Crypto.CbcBlockCipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

/**
 * Utility class managing simple encryption for strings
 *
 */
public class WiEncryption {

	private static String
	keyPhrase = "<encryption-key-phrase>",
	ivSeed = "d3t*0hEn", // 8 chars max
	fallback = "";

	/**
	 * Converts a char to a value between 0..15, representing a hexadecimal digit
	 * @param x
	 * @return the numerical value of the hexadecimal digit
	 */
	private static byte valueOfHexDigit (char x)
	{
		if (x >= '0' && x <= '9') return (byte) (x - '0');
		if (x >= 'A' && x <= 'F') return (byte) (x +10 - 'A');
		if (x >= 'a' && x <= 'f') return (byte) (x +10 - 'a');
		return 0;
	}

	/**
	 * Decodes an URL-encoded hex string, and decrypts it using the encryption key
	 * @param what
	 * @return decrypted string or an empty string on error
	 */
	public static String decrypt(String what) {
		try {
			if (what == null || what != null && what.length() == 0)
				return fallback;

			if (what == null)
				fail("Null input string for decryption.");
			int count = what.length();
			Vector <Byte> bytearray = new Vector <Byte>();
			byte [] cipherbuffer;
			char nextchar;
			byte nextbyte;
			for (int pos=0; pos<count; pos++) {
				nextchar = what.charAt(pos);
				if (nextchar == '%' && pos + 2 < count) {
					byte a = valueOfHexDigit(what.charAt(pos + 1));
					byte b = valueOfHexDigit(what.charAt(pos + 2));
					a &= 0x0f; // Assume input contains only the 4 least significant bits
					b &= 0x0f; // Assume input contains only the 4 least significant bits
					a <<= 4;   // Shift to the 4 most significant bits
					a &= 0xf0;
					b &= 0x0f;
					pos += 2;
					nextbyte = (byte) ((byte) a | (byte) b);
				}
				else if (nextchar == '+')
					nextbyte = 0x20;
				else // Truncate the char to a byte (in Java, a char value is unsigned 16 bit)
					nextbyte = (byte)nextchar;

				bytearray.addElement(new Byte(nextbyte));
			}
			cipherbuffer = new byte[bytearray.size()];
			for (int i=0; i < cipherbuffer.length; i++) {
				cipherbuffer[i] = bytearray.elementAt(i).byteValue();
			}

			// Now decrypt the cipherbuffer
			byte [] decipherbuffer;

			byte[] key = md5(keyPhrase);
			// First initialize block cipher
			CbcBlockCipher cbcBlowfish = new CbcBlockCipher(new BlowfishCipher(key));
			cbcBlowfish.setIv(ivSeed.getBytes());
			int size = cbcBlowfish.blockSize();
			decipherbuffer = new byte[cipherbuffer.length];
			byte[] buffer = new byte[size];
			int i, offset, count1 = (decipherbuffer.length + size - 1) / size;
			// Decrypt all blocks properly
			for (i = 0; i < count1; i++){
				offset = i*size;
				cbcBlowfish.decrypt(cipherbuffer, offset, buffer, 0);
				for(int j = 0; j < size; j++){
					decipherbuffer[i*size + j] = buffer[j];
				}
			}

			String output;
			output = new String(decipherbuffer);
			output= trimTrailing(output, '\n');

			return output;

		} catch (Exception e) {
			return fallback;
		}

	}

	private static final String encodeHexAscii(byte[] s)
	{
		if (s==null)
			fail("null byte array for encodeHexAscii");

		final String hex = "0123456789ABCDEF";

		StringBuffer sb = new StringBuffer ();
		for (int i = 0; i < s.length; i++)
		{
			if (s[i] < 0) {
				sb.append ('%');
				sb.append (hex.charAt (s[i] >>> 4 & 0x0F)); // binary mask to get unsigned value
				sb.append (hex.charAt (s[i]       & 0x0F));
			}
			else if (s[i] >= 'A' && s[i] <= 'Z' || s[i] >= 'a' && s[i] <= 'z' || s[i] >= '0' && s[i] <= '9')
				sb.append ((char)s[i]);
			else if (s[i] == ' ')
				sb.append ('+');
			else
			{
				sb.append ('%');
				sb.append (hex.charAt (s[i] >>> 4 & 0x0F));
				sb.append (hex.charAt (s[i]       & 0x0F));
			}
		}
		return sb.toString();
	}

	/**
	 * Encrypt an ASCII string using the encryption key, resulting in an URL-encoded hex string
	 * @param what
	 * @return encrypted string or an empty string on error
	 */
	public static String encrypt(String what) {
		try {
			if (what == null || what != null && what.length() == 0)
				return fallback;

			byte [] cipherbuffer;


			byte[] key = md5(keyPhrase);

			// Initialize block cipher
			CbcBlockCipher cbcBlowfish = new CbcBlockCipher(new BlowfishCipher(key));
			cbcBlowfish.setIv(ivSeed.getBytes());
			int size = cbcBlowfish.blockSize ();

			// A block cipher operates on a given number of bytes at a time, so the length needs to be multiple of blocksize
			int count = what.length();
			while( (count % size) != 0 )
				++count;

			// Pad string with newlines so its length will be multiple of blocksize
			while (what.length() < count)
				what += '\n';

			// Convert string to bytes, NOT REALLY ASCII! only truncated-to-byte unicode
			byte bytes [] = new byte[count];
			for(int i = 0; i < count; i++)
				bytes[i] = (byte)what.charAt(i);

			// Encrypt!
			byte[] buffer = new byte[size];
			int offset, index = 0, count1 = bytes.length / size;
			cipherbuffer = new byte[bytes.length];
			for (int i = 0; i < count1; i++) {
				offset = i*size;
				cbcBlowfish.encrypt(bytes, offset, buffer, 0);
				for (int j = 0; j < size; j++) {
					index = i*size;
					cipherbuffer[index + j] = buffer[j];
				}
			}

			String output = encodeHexAscii(cipherbuffer);
			return output;

		} catch(Exception e) {
			return fallback;
		}

	}

	private static void fail (String message)
	{
		throw new RuntimeException ("WiEncryption.java: "+message);
	}

	/**
	 * @param input
	 * @return the MD5 digest of the input, or null if MD5 is unavailable
	 */
	private static byte[] md5(String input) {

		byte[] digest = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = input.getBytes();
			md5.update(bytes);
			digest = md5.digest();

		} catch (NoSuchAlgorithmException e){
		}

		return digest;
	}

	private static final String trimTrailing (String s, char trailing)
	{
		if (s == null)
			return s;
		int i = s.length ()-1;
		while (i>=0 && s.charAt (i) == trailing)
			--i;
		if (i < 0)
			return "";
		return s.substring (0, i+1);
	}
}

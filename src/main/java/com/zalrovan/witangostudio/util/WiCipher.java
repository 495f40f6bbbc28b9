package com.zalrovan.witangostudio.util;

import Acme.Crypto.BlowfishCipher;
import Acme.Crypto.CbcBlockCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class WiCipher {

	private static int blocksize = 8;
	private final static String DEBUG_MODULE_NAME = "DEBUG_MODULE_NAME(\"Portable_Source.UQuerySpecificationServer\")";

	public WiCipher() {
	}

	static public byte[] encrypt(String content) {
		byte cipherText[] = null;
		try {
			if (content == null || content.length() == 0)
				return null;
			ByteArrayOutputStream fos = new ByteArrayOutputStream();
			byte[] sig = "<?tango run-only ?>".getBytes();
			fos.write(sig);

			int length = content.length();
			while (length % blocksize != 0) {
				content += '\n';
				length++;
			}
			byte[] clearText = content.getBytes();

			// Generate the initial vector --> Then write it directly
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(clearText);
			byte[] iv = md.digest();
			byte[] seed = new byte[blocksize];
			for (int i = 0; i < seed.length; i++) {
				seed[i] = iv[i];
			}
			fos.write(seed);

			// Then write the full MD5 digest
			fos.write(iv);

			// The key is the first 5 bytes of the MD5 of the module name
			md.update(toBytes(DEBUG_MODULE_NAME));
			byte[] tmpKey = md.digest();
			byte[] key = new byte[5];
			for (int i = 0; i < 5; i++) {
				key[i] = tmpKey[i];
			}

			CbcBlockCipher Cipher = new CbcBlockCipher(new BlowfishCipher(key));
			Cipher.setIv(seed);

			byte[] out = new byte[blocksize];
			cipherText = new byte[length];
			for (int i = 0; i < (length / blocksize); i++) {
				Cipher.encrypt(clearText, i * blocksize, out, 0);
				for (int j = 0; j < out.length; j++) {
					int index = j + i * blocksize;
					cipherText[index] = out[j];
				}
			}
			fos.write(cipherText);
			return fos.toByteArray();
		} catch (Exception e) {
		}
		return null;
	}

	static public InputStream decrypt(byte[] content) {
		try {
			if (content == null || content.length == 0)
				return null;
			byte[] cipherText = content;
			// read the IV that follows the signature
			byte[] iv = new byte[blocksize];
			byte[] mac = null;
			int lengthBeforeDecryptedContent = 0;
			for (int i = 0; i < content.length; i++) {
				if (i < "<?tango run-only ?>".length()) {
				} else {
					int k = 0;
					for (int j = i; j < i + blocksize; j++) {
						iv[k] = content[j];
						k++;
					}
					break;
				}
			}
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(toBytes(DEBUG_MODULE_NAME));
			mac = md.digest();
			byte[] key = new byte[5];
			for (int i = 0; i < 5; i++) {
				key[i] = mac[i];
			}
			lengthBeforeDecryptedContent = "<?tango run-only ?>"
					.getBytes().length + iv.length + mac.length;

			CbcBlockCipher Cipher = new CbcBlockCipher(new BlowfishCipher(key));
			Cipher.setIv(iv);

			byte[] clearText = new byte[content.length
					- lengthBeforeDecryptedContent];
			byte[] out = new byte[blocksize];

			cipherText = new byte[clearText.length];
			int n = 0;
			for (int i = lengthBeforeDecryptedContent; i < content.length; i++) {
				if (n < cipherText.length) {
					cipherText[n] = content[i];
					n++;
				}
			}
			for (int i = 0; i < (clearText.length / blocksize); i++) {
				Cipher.decrypt(cipherText, i * blocksize, out, 0);
				for (int j = 0; j < out.length; j++) {
					int index = j + i * blocksize;
					clearText[index] = (out[j] < 0) ? (byte) -out[j] : out[j];
				}
			}

			String clear = new String(clearText);
			return new ByteArrayInputStream(clear.getBytes());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return new ByteArrayInputStream("".getBytes());
	}	

	/**
	 * helper function to convert a string to byte array
	 */
	static private byte[] toBytes(String support) {
		byte[] dest = new byte[support.length()];
		for (int i = 0; i < support.length(); i++) {
			dest[i] = (byte) support.charAt(i);
		}

		return dest;
	}
}

// Stand-in for the Acme.Crypto Blowfish block cipher (served by no registry):
// only the members the project calls, handing on to the JDK's own Blowfish (javax.crypto), one 8-byte block at a time.
package Acme.Crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishCipher {

	private final Cipher enc, dec;

	public BlowfishCipher(byte[] key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(key, "Blowfish");
			enc = Cipher.getInstance("Blowfish/ECB/NoPadding");
			enc.init(Cipher.ENCRYPT_MODE, spec);
			dec = Cipher.getInstance("Blowfish/ECB/NoPadding");
			dec.init(Cipher.DECRYPT_MODE, spec);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public int blockSize() {
		return 8;
	}

	public void encrypt(byte[] in, int inOff, byte[] out, int outOff) {
		try {
			enc.doFinal(in, inOff, 8, out, outOff);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void decrypt(byte[] in, int inOff, byte[] out, int outOff) {
		try {
			dec.doFinal(in, inOff, 8, out, outOff);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

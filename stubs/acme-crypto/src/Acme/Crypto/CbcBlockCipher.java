// Stand-in for the Acme.Crypto CBC mode wrapper (served by no registry):
// only the members the project calls; chains blocks of the wrapped cipher, the chain kept across calls.
package Acme.Crypto;

public class CbcBlockCipher {

	private final BlowfishCipher cipher;
	private final byte[] chain;

	public CbcBlockCipher(BlowfishCipher cipher) {
		this.cipher = cipher;
		this.chain = new byte[cipher.blockSize()];
	}

	public int blockSize() {
		return chain.length;
	}

	public void setIv(byte[] iv) {
		System.arraycopy(iv, 0, chain, 0, chain.length);
	}

	public void encrypt(byte[] in, int inOff, byte[] out, int outOff) {
		byte[] block = new byte[chain.length];
		for (int i = 0; i < block.length; i++)
			block[i] = (byte) (in[inOff + i] ^ chain[i]);
		cipher.encrypt(block, 0, out, outOff);
		System.arraycopy(out, outOff, chain, 0, chain.length);
	}

	public void decrypt(byte[] in, int inOff, byte[] out, int outOff) {
		byte[] block = new byte[chain.length];
		System.arraycopy(in, inOff, block, 0, block.length);
		cipher.decrypt(block, 0, out, outOff);
		for (int i = 0; i < block.length; i++)
			out[outOff + i] ^= chain[i];
		System.arraycopy(block, 0, chain, 0, chain.length);
	}
}

/*
 * Decrypts a stream in 8-byte blocks with BlockCipher.processBlock under a KeySchedule built from
 * key and rounds. In mode 2 it chains each block with the previous ciphertext block, as in
 * cipher-block chaining. Block loading, read-ahead, padding removal and the period schedule follow
 * the same scheme as DecryptingInputStream.
 */
package com.pelvinex.mobileEnablement.visastepup.cipher;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FeedbackInputStream extends FilterInputStream
{
	private final int rounds;
	private byte[] buffer;
	private byte[] iv;
	private byte[] savedBlock;
	private int pos;
	private int limit;
	private KeySchedule keySchedule;
	private int[] output;
	private int lastByte = Integer.MAX_VALUE;
	private int mode;
	private final int period;
	private final int maxPeriod;
	private int counter = 1;

	public FeedbackInputStream(InputStream in, int[] key, byte[] iv, int rounds, boolean isDecryptor, int mode) throws IOException {
		this(in, key, iv, rounds, isDecryptor, mode, 100, 100);
	}

	public FeedbackInputStream(InputStream in, int[] key, byte[] iv, int rounds, boolean isDecryptor, int mode, int period, int maxPeriod) throws IOException {
		super(new BufferedInputStream(in, 4096));
		// Rounds are clamped to 3..16, so 1 becomes 3 and 20 becomes 16.
		this.rounds = Math.min(Math.max(rounds, 3), 16);
		buffer = new byte[8];
		this.iv = new byte[8];
		savedBlock = new byte[8];
		output = new int[2];
		pos = limit = 8;
		this.mode = mode;
		// Only mode 2 copies the IV, which must then hold at least 8 bytes; other modes ignore it.
		if (mode == 2)
			System.arraycopy(iv, 0, this.iv, 0, 8);
		keySchedule = new KeySchedule(key, this.rounds, true, isDecryptor);
		this.period = period;
		this.maxPeriod = maxPeriod;
	}

	private void updateCounter() {
		if (counter < maxPeriod)
			counter++;
		else
			counter = 1;
	}

	private void decryptBlock() {
		if (mode == 2)
			System.arraycopy(buffer, 0, savedBlock, 0, buffer.length);
		// Packs the bytes big-endian, and the masks drop sign extension, so bytes 0x80, 0, 0, 0x01
		// give 0x80000001.
		int x0 = ((buffer[0] << 24) & 0xFF000000) + ((buffer[1] << 16) & 0x00FF0000) + ((buffer[2] << 8) & 0x0000FF00) + (buffer[3]  & 0x000000FF);
		int x1 = ((buffer[4] << 24) & 0xFF000000) + ((buffer[5] << 16) & 0x00FF0000) + ((buffer[6] << 8) & 0x0000FF00) + (buffer[7]  & 0x000000FF);
		BlockCipher.processBlock(x0, x1, false, rounds, keySchedule.keys, keySchedule.sboxes, output);
		x0 = output[0];
		x1 = output[1];
		buffer[0] = (byte) (x0 >> 24);
		buffer[1] = (byte) (x0 >> 16);
		buffer[2] = (byte) (x0 >> 8);
		buffer[3] = (byte) x0;
		buffer[4] = (byte) (x1 >> 24);
		buffer[5] = (byte) (x1 >> 16);
		buffer[6] = (byte) (x1 >> 8);
		buffer[7] = (byte) x1;
		if (mode == 2) {
			// The XOR must use the old IV before the saved ciphertext replaces it.
			xorWithIv();
			System.arraycopy(savedBlock, 0, iv, 0, savedBlock.length);
		}
	}

	private void xorWithIv()
	{
		for (int i = 0; i < 8; i++) {
			buffer[i] ^= iv[i];
		}
	}

	private int fillBuffer() throws IOException {
		if (lastByte == Integer.MAX_VALUE)
			lastByte = in.read();
		if (pos == 8)
		{
			buffer[0] = (byte)lastByte;
			// A missing first byte at a block boundary means end of input. It returns 0 and leaves
			// pos at the old limit, so read reports -1 when the previous block was full.
			if (lastByte < 0) {
				com.appsflyer.internal.l.e("unexpected block size");
				return 0;
			}
			int off = 1;
			do
			{
				int n = in.read(buffer, off, 8 - off);
				if (n <= 0)
					break;
				off += n;
			}
			while (off < 8);
			if (off < 8) {
				com.appsflyer.internal.l.e("unexpected block size");
				return 0;
			}

			// Blocks skipped by the period schedule bypass decryptBlock, so in mode 2 they also
			// leave the IV unchanged.
			if (period == maxPeriod) {
				decryptBlock();
			} else if (counter <= period) {
				decryptBlock();
				updateCounter();
			} else {
				updateCounter();
			}
			lastByte = in.read();
			pos = 0;
			// The final block's last byte is the pad count, so a last byte of 8 delivers nothing
			// from that block.
			limit = (lastByte >= 0 ? 8 : (8 - (buffer[7]  & 0x000000FF)));
		}
		return limit;
	}
	
	@Override
	public int available() throws IOException {
		fillBuffer();
		return limit - pos;
	}
	
	@Override
	public boolean markSupported() {
		return false;
	}
	
	@Override
	public int read(byte buf[], int off, int len) throws IOException
	{
		int lim = off + len;
		for (int i = off; i < lim; ++i) {
			fillBuffer();
			if (pos >= limit)
				return (i == off) ? -1 : len - (lim - i);
			buf[i] = buffer[pos++];
		}
		return len;
	}
	
	@Override
	public long skip(long n) throws IOException
	{
		long k = 0;
		while ((k < n) && (read() != -1)) ++k;
		return k;
	}
	
	@Override
	public int read() throws IOException
	{
		fillBuffer();
		if (pos >= limit)
			return -1;
		return buffer[pos++] & 0xFF;
	}
}

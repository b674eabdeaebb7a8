/*
 * Decodes a stream in fixed blocks of 4 to 8 bytes by XORing each block with keystream bytes from
 * RandomMixer, seeded at construction. fillBuffer loads one block at a time and reads one byte
 * ahead. When that byte shows end of input, the block's last byte tells how many padding bytes to
 * drop. Both read methods, skip and available get data only through fillBuffer.
 */
package com.pelvinex.mobileEnablement.visastepup.cipher;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptingInputStream extends FilterInputStream
{
	private final int blockSize;
	private byte[] block;
	private int pos;
	private int limit;
	private int peeked = Integer.MAX_VALUE;
	private long[] state;
	private long[] aux;
	private short phase;
	private final int interval;
	private final int maxInterval;
	private int counter = 1;

	public DecryptingInputStream(InputStream in, int seed, int secret, short blockSize, int sint, int msint) throws IOException {
		this(in, seed, secret, blockSize, sint, msint, 100, 100);
	}

	public DecryptingInputStream(InputStream in, int seed, int secret, short blockSize, int sint, int msint, int interval, int maxInterval) throws IOException {
		super(new BufferedInputStream(in, 4096));
		// Clamps the size to 4..8, so a requested 2 becomes 4 and 12 becomes 8.
		this.blockSize = Math.min(Math.max(blockSize, 4), 8);;
		block = new byte[this.blockSize];
		state = new long[4];
		aux = new long[4];
		// pos equal to blockSize marks the buffer as used up, so the first read loads a block.
		pos = limit = this.blockSize;
		state = RandomMixer.seed(seed ^ msint, this.blockSize ^ msint);
		aux = RandomMixer.seed(secret ^ msint, sint ^ msint);
		this.interval = interval;
		this.maxInterval = maxInterval;
	}

	private void refill() {
		RandomMixer.step(state, aux, phase);
		for (int i = 0; i < blockSize; ++i) {
			// Byte i of the block is XORed with byte i of state[phase], counted from the low end;
			// phase then cycles 0, 1, 2, 3, 0.
			block[i] ^= (state[phase] >> (i << 3)) & 0xFF;
		}
		phase = (short) ((phase + 1) % 4);
	}

	private void updateCounter() {
		if (counter < maxInterval)
			counter++;
		else
			counter = 1;
	}

	private int fillBuffer() throws IOException {
		if (peeked == Integer.MAX_VALUE)
			peeked = in.read();
		if (pos == blockSize)
		{
			block[0] = (byte)peeked;
			if (peeked < 0) {
				com.appsflyer.internal.l.e("unexpected block size");
				return 0;
			}
			int off = 1;
			do
			{
				int n = in.read(block, off, blockSize - off);
				if (n <= 0)
					break;
				off += n;
			}
			while (off < blockSize);
			if (off < blockSize) {
				com.appsflyer.internal.l.e("unexpected block size");
				return 0;
			}
			
			// Equal intervals decode every block. Otherwise counter cycles 1..maxInterval, and a
			// block is decoded only while the counter is at most interval. With interval 2 and
			// maxInterval 4, blocks 1 and 2 are decoded and blocks 3 and 4 pass unchanged, then
			// the pattern repeats. Skipped blocks do not advance the keystream.
			if (interval == maxInterval) {
				refill();
			} else if (counter <= interval) {
				refill();
				updateCounter();
			} else {
				updateCounter();
			}
			peeked = in.read();
			pos = 0;
			// On the final block the last byte is the pad count: with blockSize 8 and last byte 3,
			// only 5 bytes are delivered.
			limit = (peeked >= 0 ? blockSize : (blockSize - (block[blockSize - 1] & 0xFF)));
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
			buf[i] = block[pos++];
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
		return block[pos++] & 0xFF;
	}
}

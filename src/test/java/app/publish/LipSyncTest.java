package app.publish;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;

import org.junit.jupiter.api.Test;

class LipSyncTest {

	/** 16 bit mono: one bucket is 16 samples, one frame is 40 buckets; frame n shows the n-th 40 buckets. */
	@Test
	void eachFrameShowsItsOwnChunkOfTheAudio() throws Exception {
		int chunks = 5, samples = chunks * 40 * 16;
		byte[] data = new byte[44 + samples * 2];
		for (int i = 0; i < samples; i++) {
			int amplitude = 1000 * (i / (40 * 16) + 1);
			short s = (short) ((i / 2) % 2 == 0 ? amplitude : -amplitude);
			data[44 + 2 * i] = (byte) s;
			data[45 + 2 * i] = (byte) (s >> 8);
		}
		AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
		String frames = LipSync.extractFrames(new AudioInputStream(new ByteArrayInputStream(data), format, data.length / 2));
		assertEquals("{\"fps\":25,\"frames\":[0," + 4000 / 65535f + "," + 6000 / 65535f + "," + 8000 / 65535f + ",0]}", frames);
	}
}

// Stand-in for the music API host: makes the thumbnail and audio files its catalogue urls name.
package mediahost;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Thumbnails are 64x64 PNGs of one colour per song; audio files are 8 kHz mono 8-bit PCM WAV
 * tones, one pitch per song, longer for better qualities (40 s for 128kbps up to 70 s for
 * Lossless).
 */
final class MediaFiles {

    static final int SAMPLE_RATE = 8000;

    private MediaFiles() {
    }

    /** song is the catalogue index, count the number of songs (spreads the hues). */
    static byte[] thumbnail(int song, int count) {
        Color color = Color.getHSBColor(song / (float) Math.max(1, count), 0.6f, 0.85f);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** qualityRank is the index in MusicApiServer.QUALITIES (0 = 128kbps). */
    static byte[] wav(int song, int qualityRank) {
        int seconds = 40 + 10 * qualityRank;
        double frequency = 220 + 40 * song;
        int samples = seconds * SAMPLE_RATE;
        byte[] wav = new byte[44 + samples];

        putText(wav, 0, "RIFF");
        putInt(wav, 4, 36 + samples);
        putText(wav, 8, "WAVE");
        putText(wav, 12, "fmt ");
        putInt(wav, 16, 16);            // fmt chunk size
        putShort(wav, 20, 1);           // PCM
        putShort(wav, 22, 1);           // mono
        putInt(wav, 24, SAMPLE_RATE);
        putInt(wav, 28, SAMPLE_RATE);   // byte rate: 1 byte per sample
        putShort(wav, 32, 1);           // block align
        putShort(wav, 34, 8);           // bits per sample
        putText(wav, 36, "data");
        putInt(wav, 40, samples);

        for (int i = 0; i < samples; i++) {
            // 8-bit PCM is unsigned, centred on 128.
            double value = Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE);
            wav[44 + i] = (byte) (128 + (int) Math.round(60 * value));
        }
        return wav;
    }

    private static void putText(byte[] bytes, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            bytes[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] bytes, int at, int value) {
        putShort(bytes, at, value & 0xffff);
        putShort(bytes, at + 2, value >>> 16);
    }

    private static void putShort(byte[] bytes, int at, int value) {
        bytes[at] = (byte) value;
        bytes[at + 1] = (byte) (value >>> 8);
    }

}

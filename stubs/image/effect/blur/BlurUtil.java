package image.effect.blur;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the blur library: a box blur, across then down, into a new bitmap of the same
 * size. The source is left as it is.
 */
public final class BlurUtil {
    private BlurUtil() {
    }

    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] across = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        blurLines(pixels, across, width, height, 1, width, radius);
        blurLines(across, pixels, height, width, width, 1, radius);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Each pixel becomes the mean of the 2 * radius + 1 pixels around it on its line; the border
     * pixels stand in for those beyond the edge.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep,
                                  int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += Color.alpha(p);
                r += Color.red(p);
                g += Color.green(p);
                b += Color.blue(p);
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = Color.argb(a / window, r / window, g / window, b / window);
                int added = in[start + clamp(i + radius + 1, length) * step];
                int removed = in[start + clamp(i - radius, length) * step];
                a += Color.alpha(added) - Color.alpha(removed);
                r += Color.red(added) - Color.red(removed);
                g += Color.green(added) - Color.green(removed);
                b += Color.blue(added) - Color.blue(removed);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}

package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Blurs a wallpaper bitmap (box blur on a scaled-down copy) and reports the blurred bitmap and its
 * average colour, from which the hide list picks light or dark text.
 */
public class BlurTask {

    public interface Callback {
        void onBlurred(BlurTask task);
    }

    public static class Result {
        private final Bitmap bitmap;
        private final int color;

        Result(Bitmap bitmap, int color) {
            this.bitmap = bitmap;
            this.color = color;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getColor() {
            return color;
        }
    }

    public static class Builder {
        private final Bitmap source;
        private int radius = 10;

        public Builder(Bitmap source) {
            this.source = source;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        /** Blurs now and hands the task to the callback; a missing bitmap gives null. */
        public void into(Callback callback) {
            if (source == null || source.isRecycled()) {
                callback.onBlurred(null);
                return;
            }
            callback.onBlurred(new BlurTask(blur(source, radius)));
        }
    }

    private final Result result;

    private BlurTask(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    private static final int MAX_SIDE = 64;

    static Result blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        // The blur runs on a copy at most 64 pixels wide or high; the radius shrinks with it.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(w, h));
        int sw = Math.max(1, Math.round(w * scale));
        int sh = Math.max(1, Math.round(h * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, sw, sh, true);
        int r = Math.max(1, Math.round(radius * scale));
        int[] pixels = new int[sw * sh];
        small.getPixels(pixels, 0, sw, 0, 0, sw, sh);
        int[] tmp = new int[pixels.length];
        boxPass(pixels, tmp, sw, sh, r, true);
        boxPass(tmp, pixels, sw, sh, r, false);
        long sr = 0, sg = 0, sb = 0;
        for (int p : pixels) {
            sr += Color.red(p);
            sg += Color.green(p);
            sb += Color.blue(p);
        }
        int n = pixels.length;
        Bitmap out = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, sw, 0, 0, sw, sh);
        return new Result(out, Color.rgb((int) (sr / n), (int) (sg / n), (int) (sb / n)));
    }

    // One horizontal or vertical pass of a box blur of the given radius (edges clamped).
    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                for (int k = -r; k <= r; k++) {
                    int j = Math.min(len - 1, Math.max(0, i + k));
                    int p = horizontal ? in[line * w + j] : in[j * w + line];
                    a += Color.alpha(p);
                    red += Color.red(p);
                    green += Color.green(p);
                    blue += Color.blue(p);
                    count++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = Color.argb(a / count, red / count, green / count, blue / count);
            }
        }
    }
}

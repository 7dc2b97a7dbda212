/*
 * Static helpers for easing curves over a progress value from 0 to 1, for wrapping angles in
 * radians, and for formatting durations as minutes and seconds.
 */
package net.jalmevex.cat.util;

public class Utils {
    private static final double TWO_PI=2*Math.PI;
    public static float easeInOutCubic(float a) {
        // Example: 0.25 gives 4*0.25^3 = 0.0625. At 0.5 the second branch gives 0.5, so the two
        // halves meet.
        return a < 0.5F ? 4.0F * a * a * a : (a - 1.0F) * (2.0F * a - 2.0F) * (2.0F * a - 2.0F) + 1.0F;
    }
    public static float easeOutCubic(float a) {
        return (a -= 1F) * a * a + 1F;
    }
    public static float easeOutQuad(float a) {
        return (2f - a) * a;
    }
    public static float easeOutQuart(float a) {
        return 1F - (a -= 1F) * a * a * a;
    }
    public static float easeOutQuint(float a) {
        return ((a -= 1F) * a * a * a * a + 1F);
    }
    public static double normalRelativeAngle(double angle) {
        // Result lies in [-π, π). For 4 rad, 4 mod 2π is 4, which is at least π, so it returns
        // about -2.28; for -4 it returns about 2.28.
        double a=angle%TWO_PI;
        if (a>=0) {
            if (a<Math.PI) return a;
            else           return a - TWO_PI;
        } else {
            if (a>=-Math.PI) return a;
            else             return a + TWO_PI;
        }
    }

    public static String getTimeFormated(int timeInSec) {
        //without millis
        int secs = timeInSec % 60;
        // Hours are dropped: 3725 seconds gives 62 minutes, which mod 60 is 2, so "02:05".
        int mins = (timeInSec / 60) % 60;
        return String.format("%02d:%02d", mins, secs);

    }
    public static String getTimeFormated(long timeInMs) {
        //without millis
        long secs = (timeInMs / 1000) % 60;
        long mins = (timeInMs / (1000 * 60)) % 60;
        return String.format("%02d:%02d", mins, secs);

    }
}

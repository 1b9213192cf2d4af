// Stand-in for the app's backend servers (the stand-in backend, see StandInServer): picture captchas.
package standin.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Picture captchas: 4 random characters per client key, drawn into a PNG. A captcha is checked
 * once (right or wrong), so each try needs a new picture. The text is also printed
 * ("Captcha for &lt;key&gt;: AB3K") so a run can type it.
 */
public final class Captchas {

    /** No look-alike characters (0/O, 1/I/L). */
    private static final String ALPHABET = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> byKey = new HashMap<>();

    /** A new captcha text for the key, replacing the earlier one. */
    public synchronized String issue(String key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        String text = sb.toString();
        byKey.put(key, text);
        System.out.println("Captcha for " + key + ": " + text);
        System.out.flush();
        return text;
    }

    /** Whether the typed text is the key's captcha (any case); the captcha is used up either way. */
    public synchronized boolean check(String key, String typed) {
        String text = byKey.remove(key);
        return text != null && typed != null && text.equalsIgnoreCase(typed.trim());
    }

    /** The key's captcha text not yet checked, or null. */
    public synchronized String current(String key) {
        return byKey.get(key);
    }

    /** The text drawn as a PNG, 120 x 44, with some noise. */
    public byte[] png(String text) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int w = 120;
        int h = 44;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F4F7));
        g.fillRect(0, 0, w, h);
        g.setStroke(new BasicStroke(1.2f));
        for (int i = 0; i < 6; i++) {
            g.setColor(randomColor(120, 200));
            g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        AffineTransform plain = g.getTransform();
        for (int i = 0; i < text.length(); i++) {
            int x = 10 + i * 26;
            int y = 33 + random.nextInt(5) - 2;
            g.setTransform(plain);
            g.rotate(Math.toRadians(random.nextInt(31) - 15), x + 9, y - 10);
            g.setColor(randomColor(20, 110));
            g.drawString(String.valueOf(text.charAt(i)), x, y);
        }
        g.setTransform(plain);
        for (int i = 0; i < 60; i++) {
            img.setRGB(random.nextInt(w), random.nextInt(h), randomColor(60, 200).getRGB());
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The text drawn as a PNG, in base64 (no "data:" prefix). */
    public String pngBase64(String text) throws IOException {
        return Base64.getEncoder().encodeToString(png(text));
    }

    private Color randomColor(int low, int high) {
        return new Color(low + random.nextInt(high - low), low + random.nextInt(high - low),
                low + random.nextInt(high - low));
    }
}

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font drawn from a glyph page: one row of equal cells for the characters 32 to 126. A .fnt
 * file names its page image on its first line.
 */
public class BitmapFont {

	private Image page;

	private int width;

	private int height;

	public BitmapFont(Image page, int height) {
		this.page = page;
		this.height = height;
		width = page.getWidth() / 95;
	}

	public static BitmapFont load(String path, int size) throws IOException {
		InputStream in = BitmapFont.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException(path);
		}
		StringBuffer name = new StringBuffer();
		for (int c = in.read(); c > ' '; c = in.read()) {
			name.append((char) c);
		}
		in.close();
		return new BitmapFont(Image.createImage(name.toString()), size);
	}

	/** Anchors: LEFT, HCENTER or RIGHT with TOP or VCENTER. A space leaves its cell empty. */
	public void draw(Graphics g, String text, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= text.length() * width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= text.length() * width;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= height / 2;
		}
		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i) - 32;
			if (c > 0 && c < 95) {
				// a pixel between cells keeps the letters apart
				g.drawRegion(page, c * width, 0, width - 1, height, Sprite.TRANS_NONE, x + i * width, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}

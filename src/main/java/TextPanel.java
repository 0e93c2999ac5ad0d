import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Text wrapped into lines and drawn with an image font, a glyph page laid out as in BitmapFont. */
public class TextPanel {

	private int height;

	private String title;

	private Vector lines = new Vector();

	public TextPanel(int width, int height) {
		this.height = height;
	}

	public void setText(String title, String text, int charsPerLine) {
		this.title = title;
		lines.removeAllElements();
		while (text.length() > charsPerLine) {
			int cut = text.lastIndexOf(' ', charsPerLine);
			if (cut <= 0) {
				cut = charsPerLine;
			}
			lines.addElement(text.substring(0, cut));
			text = text.substring(cut).trim();
		}
		lines.addElement(text);
	}

	/** Draws the title in the highlight font, then the lines; with no font the lines take the highlight font too. */
	public void draw(Graphics g, int y, int x, int lineHeight, Image font, Image highlight) {
		if (title.length() > 0) {
			drawLabel(g, title, 120, y, highlight);
			y += lineHeight;
		}
		Image page = font != null ? font : highlight;
		BitmapFont body = new BitmapFont(page, page.getHeight());
		for (int i = 0; i < lines.size() && y + lineHeight <= height; i++, y += lineHeight) {
			body.draw(g, (String) lines.elementAt(i), x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Titles head the panel whose text starts near y. */
	public static void drawTitle(Graphics g, String text, int x, int y, Image font) {
		drawLabel(g, text, x, y - 45, font);
	}

	/** Draws text centred on x, its top at y. */
	public static void drawLabel(Graphics g, String text, int x, int y, Image font) {
		new BitmapFont(font, font.getHeight()).draw(g, text, x, y, Graphics.TOP | Graphics.HCENTER);
	}
}

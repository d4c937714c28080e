import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The game's screen: sprite data, animations, camera, map and objects.
public class Engine extends Canvas implements Runnable {

	// Frame set id to sprite data index.
	public static int[] frameSets;

	// By data index: the frames side by side, their size in pixels, and four ints a frame: the box's x, y, width and height in the frame.
	public static Image[] images;

	public static int[] frameWidths;

	public static int[] frameHeights;

	public static int[][] boxes;

	// By animation and sequence: the frame ids.
	public static int[][][] animations;

	public static int cameraX;

	public static int cameraY;

	public static int screenWidth;

	public static int screenHeight;

	public static int mapColumns;

	public static int mapRows;

	public static int mapWidth;

	public static int mapHeight;

	// By row and column: 1 solid, 2 a platform, 4 stops upward motion.
	public static byte[][] tiles;

	public static Sprite[] parts;

	public static Vector partQueue = new Vector();

	public static Vector objects = new Vector();

	public Engine() {
		screenWidth = getWidth();
		screenHeight = getHeight();
		// The loop starts at once, so sprite data and objects must be set before an Engine is
		// made.
		new Thread(this).start();
	}

	public void run() {
		while (true) {
			// Backward, so an object that removes itself in update shifts only entries already
			// visited.
			for (int i = objects.size() - 1; i >= 0; i--) {
				Sprite s = (Sprite) objects.elementAt(i);
				s.update();
				s.nextFrame();
			}
			repaint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int i = 0; i < objects.size(); i++) {
			Sprite s = (Sprite) objects.elementAt(i);
			if (s.isOnScreen()) {
				s.paint(g);
			}
		}
		// Parts go on top of objects with no screen check and are dropped after each paint, so
		// they must be queued again every frame.
		for (int i = 0; i < partQueue.size(); i++) {
			((Sprite) partQueue.elementAt(i)).paint(g);
		}
		partQueue.removeAllElements();
	}

	public static int getSpriteData(int frameSet) {
		return frameSets[frameSet];
	}

	public static int getFrameSetWidth(int data, int transform) {
		return frameWidths[data];
	}

	public static int getFrameSetHeight(int data, int transform) {
		return frameHeights[data];
	}

	// X and Y give the frame's corner from the box's corner; the mirror flips the box across the frame.
	public static int getBoxX(int data, int frame, int transform) {
		int[] box = boxes[data];
		// Mirrored, the offset comes from the box's right side: a 24-pixel frame with box x 2 and
		// width 20 gives -2 either way.
		return transform == javax.microedition.lcdui.game.Sprite.TRANS_MIRROR ? box[frame * 4] + box[frame * 4 + 2] - frameWidths[data] : -box[frame * 4];
	}

	public static int getBoxY(int data, int frame, int transform) {
		return -boxes[data][frame * 4 + 1];
	}

	public static int getBoxWidth(int data, int frame, int transform) {
		return boxes[data][frame * 4 + 2];
	}

	public static int getBoxHeight(int data, int frame, int transform) {
		return boxes[data][frame * 4 + 3];
	}

	public static int[][] getAnimation(int i) {
		return animations[i];
	}

	public static int getFrameId(int[][] animation, int sequence, int frame) {
		return animation[sequence][frame];
	}

	public static int getFrameCount(int[][] animation, int sequence) {
		return animation[sequence].length;
	}

	public static void drawFrame(int data, Graphics g, int frame, int x, int y, int transform) {
		int w = frameWidths[data];
		g.drawRegion(images[data], frame * w, 0, w, frameHeights[data], transform, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static int toScreenX(int x) {
		// 4096 units make one 24-pixel tile, measured from the screen centre: 2048 units right of
		// the camera on a 176-wide screen gives 88 + 12 = 100.
		return screenWidth / 2 + ((x - cameraX) * 24 >> 12);
	}

	public static int toScreenY(int y) {
		return screenHeight / 2 + ((y - cameraY) * 24 >> 12);
	}

	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Strict comparisons: boxes that only share an edge don't intersect.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	public static int getTileFlags(int column, int row) {
		return tiles[row][column];
	}

	public static int alignToTile(int v) {
		// Rounds down to a multiple of 4096, also for negatives: 5000 gives 4096, -10 gives -4096.
		return v & ~4095;
	}

	public static Sprite getPart(int id) {
		return parts[id];
	}

	public static void addPart(Sprite part) {
		partQueue.addElement(part);
	}

	public static void removeObject(Sprite s) {
		objects.removeElement(s);
	}
}

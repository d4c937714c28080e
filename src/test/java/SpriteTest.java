/*
 * Checks the sprite class against small hand-built engine data: frame size and box, drawing,
 * edges, collision, tile collision, culling, flags, events and parts. Each test rebuilds the
 * static Engine tables in setUp, because every test shares them, then reads the sprite's fields or
 * the arguments caught by a Graphics stub. One tile is 4096 units and 24 pixels, so the 48-pixel
 * frame is 8192 units wide and the 6-pixel box offset is 1024.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class SpriteTest {

	Sprite s = new Sprite();

	int[] drawn;

	/**
	 * Keeps the last drawRegion call as source x, width, height, transform and screen x and y.
	 */
	Graphics g = new Graphics() {
		public void drawRegion(Image i, int sx, int sy, int w, int h, int t, int x, int y, int a) {
			drawn = new int[] { sx, w, h, t, x, y };
		}
	};

	// A frame set of two 48x24 frames with their boxes, one animation, a map of 8x4 tiles.
	@Before
	public void setUp() {
		Engine.frameSets = new int[] { 0 };
		Engine.images = new Image[1];
		Engine.frameWidths = new int[] { 48 };
		Engine.frameHeights = new int[] { 24 };
		Engine.boxes = new int[][] { { 6, 0, 24, 24, 12, 12, 24, 12 } };
		Engine.animations = new int[][][] { { { 0, 1 } } };
		// The camera is static and the paint test moves it, so it is set back here.
		Engine.cameraX = Engine.cameraY = 0;
		Engine.mapColumns = 8;
		Engine.mapRows = 4;
		Engine.mapWidth = 8 * 4096;
		Engine.mapHeight = 4 * 4096;
		Engine.tiles = new byte[4][8];
		// Row 2, from y 8192 to 12288, holds solid tiles in columns 1 and 5 with a platform
		// between them in column 3.
		Engine.tiles[2][1] = Engine.tiles[2][5] = 1;
		Engine.tiles[2][3] = 2;
		Engine.tiles[0][3] = 4;
		s.setFrameSet(0);
		s.setSequenceIndex(0);
	}

	@Test
	public void framesGiveSizeAndBoxAndWrap() {
		assertArrayEquals(new int[] { 8192, 4096, 1024, 0, 4096, 4096 }, new int[] { s.width, s.height, s.boxOffsetX, s.boxOffsetY, s.boxWidth, s.boxHeight });
		s.nextFrame();
		// Frame 1's box of 12, 12, 24 and 12 pixels, scaled by 4096/24.
		assertArrayEquals(new int[] { 2048, 2048, 4096, 2048 }, new int[] { s.boxOffsetX, s.boxOffsetY, s.boxWidth, s.boxHeight });
		s.nextFrame();
		// Two frames, so the second step wraps back to frame 0.
		assertEquals(1024, s.boxOffsetX);
	}

	@Test
	public void paintDrawsFrameAtScreenPositionAndMirrors() {
		Engine.screenWidth = 176;
		Engine.screenHeight = 208;
		Engine.cameraX = Engine.cameraY = 20480;
		s.setPosition(24576, 20480);
		s.paint(g);
		// The camera is 4096 units, or 24 pixels, left of the sprite, so its screen point is (112,
		// 104); the frame is drawn 24 pixels left of and above that point.
		assertArrayEquals(new int[] { 0, 48, 24, 0, 88, 80 }, drawn);
		s.setReversed(true);
		s.nextFrame();
		s.paint(g);
		assertArrayEquals(new int[] { 48, 48, 24, 2, 88, 80 }, drawn);
		s.nextFrame();
		// Mirrored frame 0 puts the box 48 - 24 - 6 = 18 pixels in, which is 3072 units.
		assertEquals(3072, s.boxOffsetX);
	}

	@Test
	public void positionAndEdges() {
		s.setPosition(8192, 8192);
		s.translate(4096, -4096);
		// The position ends at (12288, 4096), the bottom centre of the 8192 by 4096 frame.
		assertArrayEquals(new int[] { 8192, 16384, 0, 4096 }, new int[] { s.getLeft(), s.getRight(), s.getTop(), s.getBottom() });
	}

	@Test
	public void collidesWith() {
		Sprite o = new Sprite();
		o.setFrameSet(0);
		o.setSequenceIndex(0);
		o.setPosition(4095, 0);
		// Collision uses the boxes: at 4095, o's box starts at 1023, inside s's box, which ends at
		// 1024. At 4096 the boxes only touch.
		assertTrue(s.collidesWith(o));
		o.posX = 4096;
		assertFalse(s.collidesWith(o));
	}

	@Test
	public void resolveHorizontal() {
		s.setPosition(5 * 4096 - 924, 3 * 4096);
		assertEquals(1, s.resolveHorizontal(0));
		assertEquals(-270, Sprite.adjustX);
		assertEquals(0, s.resolveHorizontal(-1));
		assertEquals(0, Sprite.adjustX);
		s.posX = 2 * 4096 + 2972;
		assertEquals(1, s.resolveHorizontal(-1));
		assertEquals(100, Sprite.adjustX);
		s.posX = -10;
		assertEquals(1, s.resolveHorizontal(-1));
		assertEquals(10, Sprite.adjustX);
		s.posX = Engine.mapWidth;
		assertEquals(1, s.resolveHorizontal(1));
		assertEquals(-170, Sprite.adjustX);
	}

	@Test
	public void resolveVertical() {
		s.setPosition(3 * 4096 + 2048, 2 * 4096 + 100);
		assertEquals(3, s.resolveVertical(200));
		assertEquals(-100, Sprite.adjustY);
		assertEquals(0, s.resolveVertical(50));
		s.posY = 3 * 4096 + 100;
		s.resolveVertical(-200);
		assertEquals(0, Sprite.adjustY);
		s.posY = 2 * 4096 - 100;
		assertEquals(1, s.resolveVertical(-200));
		assertEquals(100, Sprite.adjustY);
		s.posY = 4000;
		assertEquals(1, s.resolveVertical(-200));
		assertEquals(96, Sprite.adjustY);
		s.posY = Engine.mapHeight + 10;
		assertEquals(5, s.resolveVertical(200));
		assertEquals(-10, Sprite.adjustY);
	}

	@Test
	public void isOnScreen() {
		s.setPosition(28672, 32768);
		assertTrue(s.isOnScreen());
		s.posX++;
		assertFalse(s.isOnScreen());
		s.setPosition(0, 32769);
		assertFalse(s.isOnScreen());
	}

	@Test
	public void flags() {
		s.addFlags(1);
		s.setFlag(4, true);
		s.toggleFlags(1);
		// 1, then 5, then toggling bit 1 leaves 4.
		assertEquals(4, s.flags);
		s.toggleFlags(2);
		s.clearFlags(4);
		assertTrue(s.hasFlags(2));
		s.setFlag(2, false);
		assertFalse(s.hasFlags(2));
	}

	@Test
	public void handleEventZeroRemoves() {
		Engine.objects.addElement(s);
		s.handleEvent(1, 0);
		assertTrue(Engine.objects.contains(s));
		s.handleEvent(0, 0);
		assertFalse(Engine.objects.contains(s));
	}

	@Test
	public void drawPartQueuesAllButNone() {
		Engine.parts = new Sprite[] { s };
		s.spriteIds = new int[] { 0, 65535 };
		s.drawPart(1);
		assertTrue(Engine.partQueue.isEmpty());
		s.drawPart(0);
		assertSame(s, Engine.partQueue.elementAt(0));
	}
}

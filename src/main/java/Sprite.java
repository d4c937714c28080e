/*
 * Holds a game object's position, animation selection and collision box, and resolves its movement
 * against the tile map through Engine. Positions are fixed point: posX is the horizontal centre
 * and posY the bottom edge. Changing the frame set, sequence or frame calls updateSize or
 * updateBox, which turn Engine's pixel measures into fixed point. resolveHorizontal and
 * resolveVertical put their push-back in the static adjustX and adjustY, so callers must read
 * those before another sprite's call overwrites them.
 */
import javax.microedition.lcdui.Graphics;

public class Sprite {
	
	public boolean reversed;

	/**
	 * Shared by every sprite; each resolveHorizontal call resets it to 0 and then may set it.
	 */
	public static int adjustX;

	public static int adjustY;

	public int sequenceIndex;

	public int sequence;

	public int frame;

	public int frameSet;

	public int transform;

	public int flags;

	public int state;

	public int animation;

	public int speed;

	public int[] spriteIds;

	public int posX;

	public int posY;

	public int width;

	public int height;

	public int boxOffsetX;

	public int boxOffsetY;

	public int boxWidth;

	public int boxHeight;

	public int flipX;

	public int flipY;

	public final void setFrameSet(int id) {
		frameSet = id;
		transform = javax.microedition.lcdui.game.Sprite.TRANS_NONE;
		updateSize();
	}

	public final void setSequenceIndex(int i) {
		sequenceIndex = i;
		frame = 0;
		sequence = 0;
		updateBox();
	}

	public final void setSequence(int seq) {
		if (sequence != seq) {
			sequence = seq;
			frame = 0;
			updateBox();
		}
	}

	public final void updateSize() {
		int dataIndex = Engine.getSpriteData(frameSet);
		// The shift and division scale by 4096/24, so 24 pixels make one tile; for example, 48
		// pixels gives 8192.
		width = (Engine.getFrameSetWidth(dataIndex, transform) << 12) / 24;
		height = (Engine.getFrameSetHeight(dataIndex, transform) << 12) / 24;
	}

	private void updateBox() {
		int dataIndex = Engine.getSpriteData(frameSet);
		int frameId = Engine.getFrameId(Engine.getAnimation(sequenceIndex), sequence, frame);
		boxWidth = (Engine.getBoxWidth(dataIndex, frameId, transform) << 12) / 24;
		boxHeight = (Engine.getBoxHeight(dataIndex, frameId, transform) << 12) / 24;
		// The box offset is negated here, then added to the left or top edge in collidesWith and
		// in both resolve methods.
		boxOffsetX = (-Engine.getBoxX(dataIndex, frameId, transform) << 12) / 24;
		boxOffsetY = (-Engine.getBoxY(dataIndex, frameId, transform) << 12) / 24;
	}

	public void paint(Graphics g) {
		int frameId = Engine.getFrameId(Engine.getAnimation(sequenceIndex), sequence, frame);
		Engine.drawFrame(Engine.getSpriteData(frameSet), g, frameId, getScreenX(), getScreenY(), transform);
	}

	public final void nextFrame() {
		// Wraps back to frame 0 after the last frame; a frame count of 0 would throw
		// ArithmeticException.
		frame = (frame + 1) % Engine.getFrameCount(Engine.getAnimation(sequenceIndex), sequence);
		updateBox();
	}

	public final void setReversed(boolean b) {
		reversed = b;
		updateTransform();
	}

	private void updateTransform() {
		transform = reversed ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : javax.microedition.lcdui.game.Sprite.TRANS_NONE;
	}

	public void update() {
	}

	public final void flip() {
		flipX = -flipX;
		flipY = -flipY;
	}

	public final void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	public final void translate(int x, int y) {
		posX += x;
		posY += y;
	}

	public int getScreenX() {
		return Engine.toScreenX(posX - width / 2);
	}

	public int getScreenY() {
		return Engine.toScreenY(posY - height);
	}

	public final int getLeft() {
		return posX - width / 2;
	}

	public final int getRight() {
		return posX + width / 2;
	}

	public final int getTop() {
		return posY - height;
	}

	public final int getBottom() {
		return posY;
	}

	public final void setAnimation(int seq) {
		animation = seq;
		setSequence(seq);
	}

	public boolean collidesWith(Sprite s) {
		// Each box starts at the sprite's left and top edges plus its box offset.
		return Engine.intersects(posX - width / 2 + boxOffsetX, posY - height + boxOffsetY, boxWidth, boxHeight, s.posX - s.width / 2 + s.boxOffsetX, s.posY - s.height + s.boxOffsetY, s.boxWidth, s.boxHeight);
	}

	// Coordinates are fixed point with 4096 units per map tile.
	public final int resolveHorizontal(int direction) {
		int x = posX - width / 2 + boxOffsetX;
		int right = x + boxWidth;
		int top = posY - height + boxOffsetY;
		int bottom = top + boxHeight / 2;
		// row3 samples the tile row 170 units above the bottom edge, while row1 and row2 cover the
		// box top and its vertical midpoint.
		int y = posY - 170;
		int column1;
		int tile = 0;
		adjustX = 0;
		int row1 = top < 0 ? 0 : top >> 12;
		int row2 = bottom >> 12;
		int row3 = y >= Engine.mapHeight ? Engine.mapRows - 1 : y >> 12;
		// Clamps the sampled rows so getTileFlags is only asked for rows inside the map.
		if (row2 < 0 || row3 < 0) {
			row3 = row2 = 0;
		} else if (row2 >= Engine.mapRows || row1 >= Engine.mapRows) {
			row1 = row2 = row3;
		}
		// A direction of 0 falls back to the way the sprite faces.
		if (direction == 0) {
			direction = reversed ? -1 : 1;
		}
		if (direction < 0) {
			if (posX < 0) {
				adjustX = -posX;
				return 1;
			}
			column1 = x >> 12;
			// Flags from the three rows are combined; bit 1 marks a solid tile, and adjustX
			// becomes a positive push to the right.
			if (column1 >= 0 && ((tile = Engine.getTileFlags(column1, row3) | Engine.getTileFlags(column1, row2) | Engine.getTileFlags(column1, row1)) & 1) != 0) {
				adjustX = Engine.alignToTile(x + 4096) - x;
			}
		} else if (direction > 0) {
			if (posX >= Engine.mapWidth) {
				// At or past the map's right edge, the push puts posX 170 units inside the edge.
				adjustX = Engine.mapWidth - posX - 170;
				return 1;
			}
			column1 = right >> 12;
			if (right < Engine.mapWidth && ((tile = Engine.getTileFlags(column1, row3) | Engine.getTileFlags(column1, row2) | Engine.getTileFlags(column1, row1)) & 1) != 0) {
				adjustX = Engine.alignToTile(right) - right - 170;
			}
		}
		// Returns the combined flags whenever a column was tested, even if bit 1 is clear; it is 1
		// after an edge clamp.
		return tile;
	}

	public final int resolveVertical(int direction) {
		int x = posX - width / 2 + boxOffsetX;
		int right = x + boxWidth;
		int top = posY - height + boxOffsetY;
		int bottom = posY;
		int tile = 0;
		adjustY = 0;
		int column1 = x < 0 ? 0 : x >> 12;
		int column2 = right >= Engine.mapWidth ? Engine.mapColumns - 1 : right >> 12;
		int column3 = posX >> 12;
		if (direction < 0) {
			if (top < 0) {
				adjustY = -top;
				return 1;
			}
			int row = top >> 12;
			// Bit 4 also blocks upward movement, and tile is then reduced to 1.
			if (((tile = Engine.getTileFlags(column1, row) | Engine.getTileFlags(column3, row) | Engine.getTileFlags(column2, row)) & 1) != 0 || (tile & 4) != 0) {
				tile = 1;
				adjustY = Engine.alignToTile(top + 4096) - top;
			}
		} else if (direction > 0) {
			// At the map bottom, the sprite is pushed up onto the edge and 5 is returned.
			if (bottom >= Engine.mapHeight) {
				adjustY = Engine.mapHeight - bottom;
				return 5;
			}
			// The floor is tested only when bottom minus direction is at most alignToTile(bottom),
			// which limits bit-2 landings to that case.
			if (bottom - direction <= Engine.alignToTile(bottom)) {
				int row = bottom >> 12;
				if (((tile = Engine.getTileFlags(column1, row) | Engine.getTileFlags(column3, row) | Engine.getTileFlags(column2, row)) & 1) != 0 || (tile & 2) != 0) {
					// Sets bit 1 and keeps the other flag bits for the caller.
					tile |= 1;
					adjustY = Engine.alignToTile(bottom) - bottom;
				}
			}
		}
		return tile;
	}

	public final boolean isOnScreen() {
		// The limits are 7 tiles horizontally and 8 tiles vertically.
		return Math.abs(Engine.cameraX - posX) <= 28672 && Math.abs(Engine.cameraY - posY) <= 32768;
	}

	public final void drawPart(int direction) {
		// The value 65535 in spriteIds means no part is added.
		if (spriteIds[direction] != 65535) {
			Engine.addPart(Engine.getPart(spriteIds[direction]));
		}
	}

	public final boolean hasFlags(int i) {
		return (flags & i) != 0;
	}

	public final void addFlags(int i) {
		flags |= i;
	}

	public final void setFlag(int i, boolean b) {
		if (b) {
			flags |= i;
		} else {
			flags &= ~i;
		}
	}

	public final void clearFlags(int i) {
		flags &= ~i;
	}

	public final void toggleFlags(int i) {
		if ((flags & i) != 0) {
			flags &= ~i;
		} else {
			flags |= i;
		}
	}

	public void handleEvent(int type, int param) {
		// An event of type 0 removes the sprite from Engine; other types are ignored here.
		if (type == 0) {
			Engine.removeObject(this);
		}
	}
}

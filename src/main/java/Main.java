import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// The MIDlet that the phone starts: one sprite of two frames, animated by the engine.
public class Main extends MIDlet {

	private Engine engine;

	// Called again on each resume: the game made at the first start goes on.
	protected void startApp() throws MIDletStateChangeException {
		// On resume the existing engine is shown again; building anew would add a second sprite.
		if (engine != null) {
			Display.getDisplay(this).setCurrent(engine);
			return;
		}
		try {
			Engine.images = new Image[] { Image.createImage("/sprite.png") };
		} catch (IOException e) {
			throw new MIDletStateChangeException(e.getMessage());
		}
		Engine.frameSets = new int[] { 0 };
		Engine.frameWidths = new int[] { 24 };
		Engine.frameHeights = new int[] { 24 };
		// Both frames use the same box: 2 pixels in, 20 wide, the full 24 high.
		Engine.boxes = new int[][] { { 2, 0, 20, 24, 2, 0, 20, 24 } };
		Engine.animations = new int[][][] { { { 0, 1 } } };
		Sprite s = new Sprite();
		s.setFrameSet(0);
		s.setSequenceIndex(0);
		s.setPosition(Engine.cameraX, Engine.cameraY);
		Engine.objects.addElement(s);
		// Made last, since its constructor starts the loop over the objects.
		engine = new Engine();
		Display.getDisplay(this).setCurrent(engine);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}

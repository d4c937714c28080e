import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainTest {

	// The game starts on the emulator's headless device; resumed, it adds no second sprite.
	@Test
	public void startAndResume() throws Exception {
		org.microemu.app.Headless.main(new String[0]);
		Main m = new Main();
		// The object list is static, so the count is taken relative to what it already holds.
		int n = Engine.objects.size();
		m.startApp();
		assertEquals(n + 1, Engine.objects.size());
		m.startApp();
		assertEquals(n + 1, Engine.objects.size());
	}
}

import java.util.TimerTask;

/** Repaints the screen each time its timer runs it. */
public class RefreshTask extends TimerTask {

	private AbstractScreen screen;

	public RefreshTask(AbstractScreen screen) {
		this.screen = screen;
	}

	public void run() {
		screen.repaint();
	}
}

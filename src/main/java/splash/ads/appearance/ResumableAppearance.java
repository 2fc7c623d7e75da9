/*
 * setPaused(true) drops any pending step, and resume() starts stepping again only when not paused.
 */
package splash.ads.appearance;

/**
 * An appearance that holds while its activity is paused and goes on at resume().
 */
public interface ResumableAppearance extends AppearanceView {
	void setPaused(boolean paused);

	void resume();
}

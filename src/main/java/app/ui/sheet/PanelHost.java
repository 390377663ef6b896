package app.ui.sheet;

/**
 * Told which image of a PhotoStrip was tapped.
 */
public interface PanelHost {
	void selectItem(int index);
}

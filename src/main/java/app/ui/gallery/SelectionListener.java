package app.ui.gallery;

/**
 * Receives the zero-based index of the tapped thumbnail.
 */
public interface SelectionListener {
    public abstract void onSelect(int paramInt);
}

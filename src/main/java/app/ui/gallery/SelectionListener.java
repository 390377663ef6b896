/*
 * Callback that receives the zero-based index of a chosen item.
 */
package app.ui.gallery;

public interface SelectionListener {
    void onSelect(int position);
}

package app.ui.gallery;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * An empty row under the header; nothing binds it.
 */
public class ExtraInfoView extends LinearLayout {

    public ExtraInfoView(Context context) {
        super(context);
    }
}

package gjm.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.gallery.ItemRowView;
import gjm.app.model.AppInfo;

import java.util.List;

/**
 * One ItemRowView tile per AppInfo in the list.
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public ImageAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is bound to its item when built, so a recycled row can't be reused.
		return new ItemRowView(context, (AppInfo) items.get(position));
	}
}

package stanley.vage.cover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import stanley.vage.cover.ads.AdBody;

/**
 * Cells of the related grid: one CoverItemView per ad of the recommended list (AdBody2 items),
 * showing its title and text.
 */
public class AdCoverAdapter extends BaseAdapter {
    Context context;
    private List items;

    public AdCoverAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoverItemView view = convertView == null ? new CoverItemView(this, this.context) : (CoverItemView) convertView;
        AdBody ad = (AdBody) this.items.get(position);
        view.icon.setImageResource(android.R.drawable.sym_def_app_icon);
        view.title.setText(ad.title);
        view.subtitle.setText(ad.body);
        return view;
    }
}

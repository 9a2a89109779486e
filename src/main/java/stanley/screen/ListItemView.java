package stanley.screen;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import stanley.bx.screen.util.AppHelper;

/**
 * One cell of the related-items grid: the icon, with the title above the subtitle beside it.
 */
class ListItemView extends LinearLayout {
    final ItemListAdapter owner;
    ImageView iconView;
    TextView titleView;
    TextView subtitleView;

    ListItemView(ItemListAdapter owner, Context context) {
        super(context);
        this.owner = owner;
        setGravity(Gravity.CENTER_VERTICAL);
        int m = AppHelper.dipToPx(context, 5);
        setPadding(m, m, m, m);
        iconView = new ImageView(context);
        addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout labels = new LinearLayout(context);
        labels.setOrientation(LinearLayout.VERTICAL);
        labels.setPadding(m, 0, 0, 0);
        addView(labels, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleView = newLabel(context, labels);
        subtitleView = newLabel(context, labels);
    }

    private static TextView newLabel(Context context, LinearLayout parent) {
        TextView label = new TextView(context);
        label.setTextSize(12);
        label.setTextColor(0xFF000000);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(label);
        return label;
    }

    /** Odd rows get a grey background. */
    void setAlternateStyle() {
        setBackgroundColor(0xFFF0F0F0);
    }
}

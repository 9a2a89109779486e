package stanley.vage.cover;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import stanley.vage.cover.util.DeviceUtils;

/**
 * Vertical row: a horizontal title strip on top, then a 1 px full-width divider. The strip holds a
 * 1 px left bar, the icon with its labels, and a 1 px right bar.
 */
public class CoverItemView extends LinearLayout {

    final AdCoverAdapter owner;


    private ImageView accentBar;
    TextView title;
    TextView subtitle;
    ImageView icon;

    public CoverItemView(AdCoverAdapter owner, Context context) {
        super(context);

        this.owner = owner;

        setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        {
            // This bar stays the first child of titleLayout. The field is later reassigned to the
            // trailing bar, so afterwards it refers only to the right-hand one.
            accentBar = new ImageView(context);
            accentBar.setBackgroundColor(0xffb9bcbd);
            // Width 1 px with MATCH_PARENT height, so the bar is as tall as the heading block with
            // its 7 dp margins.
            titleLayout.addView(accentBar, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));

            LinearLayout headingLayout = new LinearLayout(context);
            // This sets the orientation on titleLayout again, not on headingLayout. headingLayout
            // keeps LinearLayout's default, so icon and labels sit side by side.
            titleLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 makes the heading take all spare width. This keeps the trailing bar, added
            // last, pinned to the right edge.
            params.weight = 1;
            // The 7 dp top and bottom margins give the row its padding, since the accent bars
            // stretch to match.
            params.topMargin = params.bottomMargin = DeviceUtils.dpToPx(context, 7);
            titleLayout.addView(headingLayout, params);
            {

                LinearLayout.LayoutParams iconParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                iconParams.leftMargin = iconParams.rightMargin = DeviceUtils.dpToPx(context, 5);

                icon = new ImageView(context);
                headingLayout.addView(icon, iconParams);

                LinearLayout labelLayout = new LinearLayout(context);
                labelLayout.setOrientation(LinearLayout.VERTICAL);
                {

                    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    labelParams.leftMargin = DeviceUtils.dpToPx(context, 2);
                    // The labels are added after the icon, so child order puts the icon first and
                    // the text to its right.
                    headingLayout.addView(labelLayout, labelParams);

                    title = new TextView(context);
                    title.setGravity(Gravity.CENTER);
                    title.setTextSize(12);
                    title.setTextColor(0xff000000);
                    title.setSingleLine();
                    // Single line with an end ellipsis keeps the row height fixed for long text.
                    title.setEllipsize(TextUtils.TruncateAt.END);
                    labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    labelLayout.addView(title, labelParams);

                    labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    subtitle = new TextView(context);
                    subtitle.setGravity(Gravity.CENTER);
                    subtitle.setTextSize(12);
                    subtitle.setTextColor(0xff000000);
                    subtitle.setSingleLine();
                    subtitle.setEllipsize(TextUtils.TruncateAt.END);
                    labelLayout.addView(subtitle, labelParams);

                }
            }
        }

        ImageView divider = new ImageView(context);
        divider.setBackgroundColor(0xffb9bcbd);
        // Height of 1 px gives a hairline under the title strip, spanning the full width.
        addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // trailing border on the right of the row
        accentBar = new ImageView(context);
        accentBar.setBackgroundColor(0xffb9bcbd);
        titleLayout.addView(accentBar, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
    }


    /**
     * Currently does nothing; the views keep whatever text and image were set.
     */
    public void reset() {

    }
}

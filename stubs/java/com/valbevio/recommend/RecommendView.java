// Stand-in for the maker's recommend view (com.valbevio.recommend.RecommendView), which is served by
// no registry: a plain empty area under a title line that hideTitle() removes.
package com.valbevio.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RecommendView extends FrameLayout {

    private final TextView title;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setText("推荐");
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void hideTitle() {
        title.setVisibility(GONE);
    }
}

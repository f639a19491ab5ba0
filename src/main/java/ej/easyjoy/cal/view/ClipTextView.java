/*
 * A CalKxButton whose long press copies its current text to the system clipboard as plain text and
 * shows a confirmation toast.
 */
package ej.easyjoy.cal.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.valbevio.xxjsq.R;

public class ClipTextView extends CalKxButton {
    private Context mContext;

    public ClipTextView(Context context) {
        super(context);
    }

    public ClipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor stores the context and installs the long-press copy; views built
        // with the one-argument constructor get neither.
        mContext = context;
        init();
    }

    private void init() {
        setPadding(0, 20, 0, 20);
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager c = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                c.setPrimaryClip(ClipData.newPlainText("Label", getText()
                        .toString()));
                Toast.makeText(mContext, mContext.getString(R.string.al_copy), Toast.LENGTH_SHORT)
                        .show();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }
}

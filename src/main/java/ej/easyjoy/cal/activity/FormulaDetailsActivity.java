/*
 * Shows the formula chosen in FormulaActivity. The "title" extra becomes the bar title, and
 * addContent stacks picNum asset images into content_layout, each scaled by the same factor from
 * its pixel size.
 */
package ej.easyjoy.cal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.adapter.FormulaAdatper;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

import java.util.List;

public class FormulaDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titlebar;
    private LinearLayout contentLayout;
    private List<FormulaAdatper.Data> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formula_details_layout);
        titlebar = findViewById(R.id.titleBar);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        titlebar.setTitle(title);
        titlebar.setBackBtn(R.drawable.btn_back_old);
        contentLayout = findViewById(R.id.content_layout);
        addContent();
    }


    /**
     * Images are read as picName1.png through picNameN.png, where N is the picNum extra; a missing
     * picNum gives 0, so nothing is added. Each bitmap must exist, because its width and height
     * are read directly.
     */
    private void addContent() {
        String picName = getIntent().getStringExtra("picName");
        int picNum = getIntent().getIntExtra("picNum", 0);
        for (int i = 0; i < picNum; i++) {
            ImageView imageView = new ImageView(this);
            Bitmap imageFromAssetsFile = Tools.getImageFromAssetsFile(FormulaDetailsActivity.this, picName + (i + 1)+".png");
            int height = imageFromAssetsFile.getHeight();
            int width = imageFromAssetsFile.getWidth();
            int screenwidth = Tools.getScreenWidth(FormulaDetailsActivity.this);
            // The scale factor treats 480 px as the reference width: on a 1080 px screen s = 2.25,
            // so a 400 × 100 bitmap is laid out at 900 × 225, and FIT_XY stretches it to exactly
            // those bounds.
            float s = (float) Tools.getScreenWidth(FormulaDetailsActivity.this)/ (float) 480;
            imageView.setImageBitmap(imageFromAssetsFile);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = (int) (s * imageFromAssetsFile.getWidth());
            layoutParams.height = (int) (s * imageFromAssetsFile.getHeight());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            contentLayout.addView(imageView, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
    }
}

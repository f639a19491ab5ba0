/*
 * Uses a RelativeCalculater view as the whole content and sets its title; the titleBar lookup
 * succeeds only if that view contains a child with that id.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;

import com.valbevio.xxjsq.R;
import com.zenravik.rel.RelativeCalculater;

import ej.easyjoy.cal.view.TitleBarView;

public class GuanXiActivity extends BaseActivity {
    private TitleBarView mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new RelativeCalculater(this));
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.item_qqgx));
    }
}

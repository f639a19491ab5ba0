/*
 * Lists formulas from one of three asset files, chosen by three tabs, and opens a detail screen
 * for the tapped row. A tab click goes through changeFragment, which recolours the tab texts and
 * underline images and then calls initSelected; that reloads the file through initData and
 * getItemList and refreshes the adapter. getItemList fills three parallel lists at the same index
 * (row text in mData, picture base name in picName, picture count in picNum), and the row click
 * listener reads all three at the clicked position to build the detail Intent.
 */
package ej.easyjoy.cal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.adapter.FormulaAdatper;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.RecycleViewDivider;
import ej.easyjoy.cal.view.TitleBarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FormulaActivity extends BaseActivity implements View.OnClickListener {
    private View mBack;
    private RecyclerView mListView;

    private FormulaAdatper mAdapter;
    private TextView mLayout1;
    private ImageView mLayout1Line;
    private TextView mLayout2;
    private ImageView mLayout2Line;
    private TextView mLayout3;
    private ImageView mLayout3Line;
    /**
     * mData, picName and picNum stay index-aligned: entry i of each comes from line i of the
     * current asset file, and mData is the list handed to the adapter.
     */
    private List<FormulaAdatper.Data> mData;
    private ArrayList<String> picName;
    private ArrayList<Integer> picNum;
    private boolean mIsKx;
    private TitleBarView titlebar;

    private boolean bInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formula_layout);
        titlebar = findViewById(R.id.titleBar);
        titlebar.setTitle(getString(R.string.item_gscx));
        mLayout1 = findViewById(R.id.layout_1);
        mLayout2 = findViewById(R.id.layout_2);
        mLayout3 = findViewById(R.id.layout_3);
        mLayout1Line = findViewById(R.id.layout_1_line);
        mLayout2Line = findViewById(R.id.layout_2_line);
        mLayout3Line = findViewById(R.id.layout_3_line);
        mListView = findViewById(R.id.listview);
        mData = new ArrayList<>();
        picName = new ArrayList<>();
        picNum = new ArrayList<>();
        mAdapter = new FormulaAdatper(this, mData);
        // Sends the row's title, picture base name and picture count as the extras "title",
        // "picName" and "picNum", which FormulaDetailsActivity reads back; position must lie
        // within all three parallel lists.
        mAdapter.setOnClickListener(new FormulaAdatper.OnclickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(FormulaActivity.this, FormulaDetailsActivity.class);
                intent.putExtra("title", mData.get(position).text);
                intent.putExtra("picName", picName.get(position));
                intent.putExtra("picNum", picNum.get(position));
                startActivity(intent);
            }
        });
        mListView.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mListView.setLayoutManager(manager);
        mListView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        mLayout1.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mLayout3.setOnClickListener(this);
        // changeFragment(0) highlights the first tab and loads its data, and initSelected(0)
        // repeats that load; because initData clears all three lists first, the rows are not
        // duplicated.
        changeFragment(0);
        initSelected(0);

        mListView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL));
    }

    /**
     * Reloads the data for the given tab and reports a full change to the adapter, since mData is
     * refilled in place rather than replaced.
     */
    private void initSelected(int index) {
        initData(index);
        mAdapter.notifyDataSetChanged();

    }

    private void initData(int index) {
        String fileName = "";
        switch (index) {
            case 0:
                fileName = Tools.getConfigFile(this, "gs_shuxue");
                break;
            case 1:
                fileName = Tools.getConfigFile(this, "gs_wuli");
                break;
            case 2:
                fileName = Tools.getConfigFile(this, "gs_huaxue");
                break;
            default:
                fileName = "";
                break;
        }
        // picName and picNum must be cleared before getItemList runs, because it appends to them
        // and leftover entries would break the index alignment with mData.
        picName.clear();
        picNum.clear();
        List<String> list = getItemList(fileName);
        mData.clear();
        for (String s:list) {
            mData.add(new FormulaAdatper.Data(s));
        }

    }

    /**
     * Each line is split on '&' into text, picture base name and picture count; for example
     * "X&y&2" adds X to the returned list, y to picName and 2 to picNum. A line with fewer than
     * three fields, or with a non-numeric third field, throws an unchecked exception that is not
     * caught here, while an IOException stops reading and returns the lines parsed so far.
     */
    private List<String> getItemList(String fileName) {
        List<String> list = new ArrayList<>();
        try {
            InputStream in = getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String s = null;
            while ((s = br.readLine()) != null) {
                String [] ss = s.split("&");
                list.add(ss[0]);
                picNum.add(Integer.valueOf(ss[2]));
                picName.add(ss[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Indexes 0 and 1 are matched exactly, and any other index highlights the third tab and loads
     * index 2.
     */
    private void changeFragment(int index) {
        if (index == 0) {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout3.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout1Line.setVisibility(View.VISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            mLayout3Line.setVisibility(View.INVISIBLE);
            initSelected(0);

        } else if (index == 1) {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout3.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.VISIBLE);
            mLayout3Line.setVisibility(View.INVISIBLE);
            initSelected(1);

        } else {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout3.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            mLayout3Line.setVisibility(View.VISIBLE);
            initSelected(2);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLayout1) {
            changeFragment(0);
        } else if (v == mLayout2) {
            changeFragment(1);
        } else if (v == mLayout3) {
            changeFragment(2);
        }
    }
}

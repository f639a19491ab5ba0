/*
 * Builds the launcher page of MainActivity: four grids of tool tiles from parallel arrays of
 * string and drawable resource ids, plus one row of up to four recently used tools. Each tile's
 * icon carries its string id as a tag, and onClick reads that tag, records the use through
 * refreshUse, then opens the matching screen by comparing resolved label texts. Usage history
 * lives in DataShare as string indices into mNameList and mImageList, which hold the four groups
 * joined in order. Reordering the group arrays therefore changes what stored indices point to.
 * refreshUse rewrites that history and calls initNear to rebuild the recent row.
 */
package ej.easyjoy.cal.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.activity.BankActivity;
import ej.easyjoy.cal.activity.CyhmActivity;
import ej.easyjoy.cal.activity.DateActivity;
import ej.easyjoy.cal.activity.GuanXiActivity;
import ej.easyjoy.cal.activity.HuaXueActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.MathActivity;
import ej.easyjoy.cal.activity.MinZuActivity;
import ej.easyjoy.cal.activity.MoSiActivity;
import ej.easyjoy.cal.activity.PicActivity;
import ej.easyjoy.cal.activity.ProtractorActivity;
import ej.easyjoy.cal.activity.QuHaoActivity;
import ej.easyjoy.cal.activity.RGBConvertActivity;
import ej.easyjoy.cal.activity.RgbSearchActivity;
import ej.easyjoy.cal.activity.RulerActivity;
import ej.easyjoy.cal.activity.ShiJieLiShiActivity;
import ej.easyjoy.cal.activity.ShiQuActivity;
import ej.easyjoy.cal.activity.SystemActivity;
import ej.easyjoy.cal.activity.UnitActivity;
import ej.easyjoy.cal.activity.Upper2Activity;
import ej.easyjoy.cal.activity.WuLiActivity;
import ej.easyjoy.cal.activity.YYYinbiaoActivity;
import ej.easyjoy.cal.activity.YwqmActivity;
import ej.easyjoy.cal.activity.ZglsActivity;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.multitoolbox.mirror.MirrorActivity;
import ej.easyjoy.multitoolbox.sos.SOSActivity;
import ej.easyjoy.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The view is its own click listener for every tile icon, both in the grids and in the recent row.
 */
public class MainFirstPageView extends LinearLayout implements View.OnClickListener{
    /**
     * Holds the constructor's context cast to MainActivity, so the one-argument constructor throws
     * ClassCastException for any other context; goToCal and getLayoutInflater are called on it.
     */
    private MainActivity mContext;
    private LinearLayout mUseLayout;
    private ReboundScrollView mScroll ;
    private LinearLayout mContainer1,mContainer2,mContainer3,mContainer4;
    /**
     * Row bound read by initMenuGrid: cells whose flat index is below it get an icon and label,
     * the rest stay empty.
     */
    private int MENU_MAX = 24;
    /**
     * Column count of every grid row, and also the maximum number of entries kept in the usage
     * history and shown in the recent row.
     */
    private final int LINE_NUM = 4;

    public MainFirstPageView(Context context) {
        super(context);
        mContext = (MainActivity)context;
        //当前版本首次启动时,重置最近使用记录
        if(DataShare.getValue(Tools.getVersionName(mContext)) == 0){
            DataShare.putValue(Tools.getVersionName(mContext),1);
            // Clearing and then storing "0" seeds the history with index 0 of the combined list,
            // which is name1[0], so the recent row starts with one tile.
            DataShare.clearKey(mContext);
            DataShare.putKey(mContext,"0");
        }
        if(Tools.canShowJsq(context))
        {
            MENU_MAX += 1;
        }
        // Each name array pairs by position with the image array of the same number (name1[k] with
        // image1[k]); the lengths are 9, 14, 6 and 6.
        Integer[] name1 = {R.string.item_jsq,R.string.item_kxjsq,R.string.item_chizi,R.string.item_liangjiaoqi,R.string.item_szjs,
                R.string.item_jzzh,R.string.item_yhlxjs,R.string.item_jingzi,R.string.item_sdt};
        Integer[] name2 = {R.string.item_rqjs,R.string.item_cdhs,R.string.item_mjhs,R.string.item_tjhs,R.string.item_zlhs
                ,R.string.item_wdhs,R.string.item_sdhs,R.string.item_dlhs,R.string.item_yqhs,R.string.item_ccdwhs,
                R.string.item_qhybcx, R.string.item_sqcx, R.string.item_qqgx, R.string.item_dxje };
        Integer[] name3 = {R.string.item_sxgs,R.string.item_wlgs,R.string.item_hxgs,R.string.item_cfkj,R.string.item_yszqb,R.string.item_yyyb };
        Integer[] name4 = {R.string.item_szcx,R.string.item_mosi,R.string.item_minzu,R.string.item_ywqm,R.string.item_xhsp,R.string.item_cyhm};
        Integer[] image1 = {R.drawable.jsq,R.drawable.kxjsq,R.drawable.chizi,R.drawable.liangjiaoqi,
                R.drawable.sezhi,R.drawable.jzhs,R.drawable.yhlxjs,R.drawable.jingzi,R.drawable.sdt};
        Integer[] image2 = {R.drawable.rqjs,R.drawable.cdhs,R.drawable.mjhs,R.drawable.tjhs,R.drawable.zlhs,R.drawable.wdhs,R.drawable.sdhs,R.drawable.glhs,R.drawable.yqhs,R.drawable.ccdwhs,R.drawable.qhcx,R.drawable.sqcx,R.drawable.qqcx,R.drawable.dxzw};
        Integer[] image3 = {R.drawable.shuxue,R.drawable.wuli,R.drawable.huaxue,R.drawable.chengfa,R.drawable.zhouqi,R.drawable.yinbiao};
        Integer[] image4 = {R.drawable.szhs,R.drawable.mosi_icon,R.drawable.minzu,R.drawable.ywqm,R.drawable.xh_icon,R.drawable.cyhm_icon};
        // Inflates the page layout with this view as parent, so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.main_first_page_layout,this);
        mUseLayout = findViewById(R.id.near_container);
        mScroll = findViewById(R.id.first_root);
        // Both rebound flags are enabled on the scroll container, for the top and bottom edges
        // alike.
        mScroll.setEnableBottomRebound(true);
        mScroll.setEnableTopRebound(true);
        mContainer1 = findViewById(R.id.container1);
        mContainer2 = findViewById(R.id.container2);
        mContainer3 = findViewById(R.id.container3);
        mContainer4 = findViewById(R.id.container4);
        // The joined order fixes each tool's history index: name1 fills 0 to 8, name2 9 to 22,
        // name3 23 to 28, name4 29 to 34.
        mNameList.addAll(Arrays.asList(name1));
        mNameList.addAll(Arrays.asList(name2));
        mNameList.addAll(Arrays.asList(name3));
        mNameList.addAll(Arrays.asList(name4));
        mImageList.addAll(Arrays.asList(image1));
        mImageList.addAll(Arrays.asList(image2));
        mImageList.addAll(Arrays.asList(image3));
        mImageList.addAll(Arrays.asList(image4));
        // Each initMenuGrid call sets MENU_MAX to its own group's length, so after these calls it holds
        // name4's count.
        initMenuGrid(mContainer1,name1,image1);
        initMenuGrid(mContainer2,name2,image2);
        initMenuGrid(mContainer3,name3,image3);
        initMenuGrid(mContainer4,name4,image4);
        // Must run after the lists are filled, because initNear resolves stored history indices
        // through mNameList and mImageList.
        initNear();
    }


    /**
     * Field initializers run before the constructor body, so these lists already exist when the
     * constructor adds to them.
     */
    List<Integer> mNameList = new ArrayList<>();
    List<Integer> mImageList = new ArrayList<>();
    /**
     * Only calls the superclass; mContext, the containers and both lists stay unset, and no tiles
     * are built on this path.
     */
    public MainFirstPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //初始化菜单网格
    private void initMenuGrid(ViewGroup container,Integer[] name,Integer[] image){
        int loopMax = name.length;
        MENU_MAX = loopMax;
        // Rounds the row count up: name2 has 14 items, 14/4 is 3 with remainder 2, so 4 rows and
        // 16 cells, the last two left empty.
        int totalRow = loopMax/LINE_NUM;
        if(loopMax%LINE_NUM != 0){
            totalRow += 1;
        }
        for (int i = 0; i < totalRow; i++) {
            LinearLayout rootLayout = new LinearLayout(mContext);
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0;j < LINE_NUM;j++){
                // Row-major position: row 2, column 1 gives 2*4+1 = 9.
                int index = i*LINE_NUM+j;
                LinearLayout item = new LinearLayout(mContext);
                item.setBackgroundResource(R.drawable.main_item_click_background);
                // Top and bottom padding is 24 times Tools.getScale; a scale of 2.0 gives 48
                // pixels.
                item.setPadding(0
                        ,(int)(24 * Tools.getScale(mContext))
                        ,0,(int)(24 * Tools.getScale(mContext)));
                item.setOrientation(LinearLayout.VERTICAL);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT
                        ,LayoutParams.WRAP_CONTENT);
                // Zero width with weight 1 makes each of the four cells take an equal quarter of
                // the row, including empty cells, so a short last row keeps the same column widths
                // as the rows above.
                params.weight = 1;
                params.width = 0;
                item.setGravity(Gravity.CENTER);

                // Cells at or past the bound are added with no children, which only keeps the
                // column spacing.
                if(index < MENU_MAX){
                    ElasticImageView iv = new ElasticImageView(mContext);
                    System.out.println("name === "+name[index]+",index == "+index);
                    iv.setImageResource(image[index]);
                    // The tag is the string resource id, which onClick reads back to decide which
                    // screen to open.
                    iv.setTag(name[index]);
                    TextView tvName = new TextView(mContext);
                    // If the string lookup throws, the label stays blank, but the icon is still
                    // shown and still clickable.
                    try{
                        tvName.setText(mContext.getResources().getString(name[index]));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    tvName.setTextSize(8*Tools.getScale(mContext));
                    tvName.setTextColor(mContext.getResources().getColor(R.color.black));
                    tvName.setGravity(Gravity.CENTER);
                    item.addView(iv);
                    item.addView(tvName);
                    // Only the icon listens for clicks; the surrounding cell and label do not.
                    iv.setOnClickListener(this);
                }
                rootLayout.addView(item,params);
            }
            LinearLayout.LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT
            , LayoutParams.WRAP_CONTENT);
            container.addView(rootLayout,rootParams);
            container.requestLayout();

        }
    }

    /**
     * Rebuilds the single recent row from the stored history, newest entry first, padding it to
     * LINE_NUM cells.
     */
    private void initNear(){
        // Clears the previous row so that repeated calls from refreshUse replace it rather than
        // stacking rows.
        mUseLayout.removeAllViews();
        List<String> objs = DataShare.getKeys(mContext);
        // Despite its name, this holds the number of stored history entries, not a row count.
        int totalRow = objs.size();
        LinearLayout rootLayout = new LinearLayout(mContext);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int j = 0;j < LINE_NUM;j++){
            LinearLayout item = new LinearLayout(mContext);
            item.setBackgroundResource(R.drawable.main_item_click_background);
            item.setPadding(0
                    ,(int)(10 * Tools.getScale(mContext))
                    ,0,(int)(10 * Tools.getScale(mContext)));
            item.setOrientation(LinearLayout.VERTICAL);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT
                    ,LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.width = 0;
            item.setGravity(Gravity.CENTER);
            // With fewer than four entries, the remaining cells stay empty; with an empty history
            // the row is four blank cells.
            if(j < totalRow){
                // Reads from the end of the list backwards: for history ["5","9","12"], the cells
                // show tools 12, 9 and 5 from left to right. Each entry must parse as an int and
                // index into mNameList.
                int index = Integer.valueOf(objs.get(totalRow-1-j));
                ElasticImageView iv = new ElasticImageView(mContext);
                iv.setTag(mNameList.get(index));
                iv.setImageResource(mImageList.get(index));
                TextView tvName = new TextView(mContext);
                try{
                    tvName.setText(mContext.getResources().getString(mNameList.get(index)));
                }catch (Exception e){
                    e.printStackTrace();
                }
                tvName.setTextSize(8*Tools.getScale(mContext));
                tvName.setTextColor(mContext.getResources().getColor(R.color.black));
                tvName.setGravity(Gravity.CENTER);
                item.addView(iv);
                item.addView(tvName);
                iv.setOnClickListener(this);
            }
            rootLayout.addView(item,params);
        }
        LinearLayout.LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.WRAP_CONTENT);
        mUseLayout.addView(rootLayout,rootParams);
    }
    /**
     * Moves the tool with string id name to the newest end of the stored history, evicting the
     * oldest entry once LINE_NUM entries are kept, and then redraws the recent row.
     */
    public void refreshUse(int name){

        boolean exist = false;
        for (int i = 0;i < mNameList.size();i++) {
            // Comparing the Integer element with the int parameter unboxes it, so this is a value
            // comparison; the first position holding that id is the one recorded.
            if (mNameList.get(i) == name) {
                List<String> history = DataShare.getKeys(mContext);
                // An entry already present is taken out and appended, so it becomes newest, and
                // the whole list is saved back in one call.
                for (String s : history) {
                    if (s.equalsIgnoreCase(String.valueOf(i))) {
                        history.remove(s);
                        history.add(s);
                        DataShare.putKey(mContext, history);
                        exist = true;
                        // Breaking right after changing history ends the for-each before it would
                        // step through the modified list.
                        break;
                    }
                }
                if(exist)break;
                // Full history: the oldest entry is dropped and the rest are rewritten one by one
                // after clearing. For ["0","5","9","12"] and index 20 the result is
                // ["5","9","12","20"], which initNear shows as 20, 12, 9, 5.
                if (history.size() >= LINE_NUM) {
                    history.remove(0);
                    DataShare.clearKey(mContext);
                    history.add(String.valueOf(i));
                    for (String s : history) {
                        DataShare.putKey(mContext, s);
                    }
                } else {
                    DataShare.putKey(mContext, String.valueOf(i));
                }
                break;
            }
        }
        // Runs even when name is not found in mNameList; in that case nothing is stored and the
        // row is just redrawn.
        initNear();
    }

    @Override
    public void onClick(View v) {
        // Icons carry the string resource id as their tag; a view without a tag does nothing.
        Object o = v.getTag();
        if(o != null){
            // The cast unboxes the Integer stored by setTag.
            int name = (int)o;
            // History is updated before navigating, so the recent row changes even when the mirror
            // tile ends in the permission dialog instead.
            refreshUse(name);
            // Each branch matches by the resolved text rather than by resource id, so two ids
            // whose strings read the same would select the same branch.
            String nameStr = mContext.getResources().getString(name);
            if(nameStr.equals(mContext.getResources().getString(R.string.item_jsq))){
                mContext.goToCal(0);
            }
            if(nameStr.equals(mContext.getResources().getString(R.string.item_kxjsq))){
                mContext.goToCal(1);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_yszqb))){
                Intent intent = new Intent(mContext, PicActivity.class);
                intent.putExtra("type",0);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_cfkj))){
                Intent intent = new Intent(mContext, PicActivity.class);
                intent.putExtra("type",1);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_xhsp))){
                Intent intent = new Intent(mContext, PicActivity.class);
                intent.putExtra("type",2);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_dxje))){
                Intent intent = new Intent(mContext, Upper2Activity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_sxgs))){
                Intent intent = new Intent(mContext, MathActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_wlgs))){
                Intent intent = new Intent(mContext, WuLiActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_hxgs))){
                Intent intent = new Intent(mContext, HuaXueActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_chizi))){
                Intent intent = new Intent(mContext, RulerActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_yyyb))){
                Intent intent = new Intent(mContext, YYYinbiaoActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_dxje))){
                Intent intent = new Intent(mContext, Upper2Activity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_jzzh))){
                Intent intent = new Intent(mContext, SystemActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_liangjiaoqi))){
                Intent intent = new Intent(mContext, ProtractorActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_szcx))){
                Intent intent = new Intent(mContext, RgbSearchActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_szjs))){
                Intent intent = new Intent(mContext, RGBConvertActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_qqgx))){
                Intent intent = new Intent(mContext, GuanXiActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_yhlxjs))){
                Intent intent = new Intent(mContext, BankActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_qhybcx))){
                Intent intent = new Intent(mContext, QuHaoActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_sqcx))){
                Intent intent = new Intent(mContext, ShiQuActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_rqjs))){
                Intent intent = new Intent(mContext, DateActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_cdhs))){
                // Each unit converter opens UnitActivity with an "index" extra from 0 to 8 and its
                // own label text as the "title" extra.
                Intent intent = new Intent(mContext, UnitActivity.class);
                intent.putExtra("index",0);
                intent.putExtra("title",mContext.getResources().getString(R.string.item_cdhs));
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_mjhs))){
                Intent intent = new Intent(mContext, UnitActivity.class);
                intent.putExtra("index",1);
                intent.putExtra("title",mContext.getResources().getString(R.string.item_mjhs));
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_tjhs))){
                Intent intent = new Intent(mContext, UnitActivity.class);
                intent.putExtra("index",2);
                intent.putExtra("title",mContext.getResources().getString(R.string.item_tjhs));
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_zlhs))){
                Intent intent = new Intent(mContext, UnitActivity.class);
                intent.putExtra("index",3);
                intent.putExtra("title",mContext.getResources().getString(R.string.item_zlhs));
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_wdhs))){
                Intent intent = new Intent(mContext, UnitActivity.class);
                intent.putExtra("index",4);
                intent.putExtra("title",mContext.getResources().getString(R.string.item_wdhs));
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_sdhs))){
                Intent intent = new Intent(mContext, UnitActivity.class);
                intent.putExtra("index",5);
                intent.putExtra("title",mContext.getResources().getString(R.string.item_sdhs));
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_dlhs))){
                Intent intent = new Intent(mContext, UnitActivity.class);
                intent.putExtra("index",6);
                intent.putExtra("title",mContext.getResources().getString(R.string.item_dlhs));
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_yqhs))){
                Intent intent = new Intent(mContext, UnitActivity.class);
                intent.putExtra("index",7);
                intent.putExtra("title",mContext.getResources().getString(R.string.item_yqhs));
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_ccdwhs))){
                Intent intent = new Intent(mContext, UnitActivity.class);
                intent.putExtra("index",8);
                intent.putExtra("title",mContext.getResources().getString(R.string.item_ccdwhs));
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_minzu))){
                Intent intent = new Intent(mContext, MinZuActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_mosi))){
                Intent intent = new Intent(mContext, MoSiActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_sjls))){
                Intent intent = new Intent(mContext,ShiJieLiShiActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_zgls))){
                Intent intent = new Intent(mContext, ZglsActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_ywqm))){
                Intent intent = new Intent(mContext, YwqmActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_cyhm))){
                Intent intent = new Intent(mContext, CyhmActivity.class);
                mContext.startActivity(intent);
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_jingzi))){
                // Checks storage and camera permissions with request code 10000 before the mirror
                // screen is opened.
                boolean b = PermissionUtils.checkPermissionOnly(mContext, 10000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA});

                // When the check returns false, an explanatory dialog is shown instead of opening
                // the mirror screen straight away.
                if (!b) {
                    //没有相机权限的时候弹出一个提示
                    showCameraPermissionDialog();
                } else {
                    Intent intent = new Intent(mContext, MirrorActivity.class);
                    mContext.startActivity(intent);
                }
            }else if(nameStr.equals(mContext.getResources().getString(R.string.item_sdt))){
                Intent intent = new Intent(mContext, SOSActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 相机权限提示对话框
     */
    private void showCameraPermissionDialog() {
        // Shows a cancelable dialog about camera use; confirming stores a flag and opens the
        // mirror screen, and cancelling only closes it.
        View view = mContext.getLayoutInflater().inflate(R.layout.use_camera_permisson_dialog, null);
        final Dialog dlg = new Dialog(mContext, R.style.dialog_Transparent);
        View confirm = view.findViewById(R.id.confirm);
        View cancel = view.findViewById(R.id.cancel);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(view);
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog width is 80% of the screen width, truncated to an int: a 1080-pixel screen
        // gives 864.
        lp.width = (int) (Tools.getScreenWidth(mContext) * 0.8);
        dlg.getWindow().setAttributes(lp);
        // The transparent window background lets the inflated layout's own background show as the
        // dialog's visible shape.
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dlg.show();
        // Listeners are attached after show(), which still happens before the user can tap either
        // button.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 1 under "KEY_REQUEST_CANEMA" in the multitoolbox DataShare, a separate
                // class from the one that keeps the usage history.
                ej.easyjoy.multitoolbox.DataShare.putValue("KEY_REQUEST_CANEMA", 1);
                dlg.dismiss();
                Intent intent = new Intent(mContext, MirrorActivity.class);
                mContext.startActivity(intent);
            }
        });
        // Cancel, a tap outside, or back only dismiss the dialog; no flag is stored and no screen
        // is opened.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }
}

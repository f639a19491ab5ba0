/*
 * Builds the calculator view from the guanxi_cal layout, connects every button to one
 * ButtonListener, and loads the relation table from the data.txt asset. The table, the current
 * result `now`, both text views and all buttons are static, so ButtonListener reaches them without
 * holding a reference. Each new instance replaces the views and resets `now` for every user of
 * these fields. Long-pressing the input area copies the input and result lines to the clipboard.
 */
package com.zenravik.rel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.view.CalKxButton;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class RelativeCalculater extends LinearLayout {
	/**
	 * Maps an entry id to its raw text of parenthesised groups; each construction adds to it, and
	 * repeated keys overwrite earlier values.
	 */
	static Hashtable<String, String> dataHashtable = new Hashtable<String, String>();
	/**
	 * Current result: "我", '/'-separated candidate names, or one of the two message strings.
	 */
	static String now = "我";
	static TextView inpuTextArea;
	static TextView resultTextArea;
	private static CalKxButton back;
	private static CalKxButton clear;
	private static CalKxButton fu;
	private static CalKxButton mu;
	private static CalKxButton xiong;
	private static CalKxButton di;
	private static CalKxButton zhangfu;
	private static CalKxButton jie;
	private static CalKxButton mei;
	private static CalKxButton qi;
	private static CalKxButton hucha;
	private static CalKxButton er;
	private static CalKxButton nv;
	private static CalKxButton equal;

	static boolean isOlder = true;
	static int mode = 0;
	StringSubClass ss = new StringSubClass();

	private Context mContext;

	public RelativeCalculater(Context context) {
		super(context);
		mContext = context;
		// The listener is created before the views are looked up, but it reads them only on click,
		// when the static fields are already set.
		ButtonListener listener = new ButtonListener(mContext);
		LayoutInflater.from(context).inflate(R.layout.guanxi_cal, this);
		inpuTextArea = findViewById(R.id.input);
		resultTextArea = findViewById(R.id.result);
		fu = findViewById(R.id.fu);
		mu = findViewById(R.id.mu);
		back = findViewById(R.id.back);
		clear = findViewById(R.id.clear);
		xiong = findViewById(R.id.xiong);
		di = findViewById(R.id.di);
		zhangfu = findViewById(R.id.zhangfu);
		jie = findViewById(R.id.jie);
		mei = findViewById(R.id.mei);
		qi = findViewById(R.id.qi);
		hucha = findViewById(R.id.hucha);
		er = findViewById(R.id.er);
		nv = findViewById(R.id.nv);
		equal = findViewById(R.id.equal);

		mu.setOnClickListener(listener);
		fu.setOnClickListener(listener);
		back.setOnClickListener(listener);
		clear.setOnClickListener(listener);
		xiong.setOnClickListener(listener);
		di.setOnClickListener(listener);
		zhangfu.setOnClickListener(listener);
		jie.setOnClickListener(listener);
		mei.setOnClickListener(listener);
		qi.setOnClickListener(listener);
		hucha.setOnClickListener(listener);
		er.setOnClickListener(listener);
		nv.setOnClickListener(listener);
		equal.setOnClickListener(listener);
		findViewById(R.id.input_layout).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// Input and result are copied as two lines joined by a newline.
				cm.setPrimaryClip(ClipData.newPlainText("text", inpuTextArea.getText().toString() + "\n" + resultTextArea.getText().toString()));
				Toast.makeText(mContext, mContext.getString(R.string.al_copy), 1000).show();
				return true;
			}
		});

		// Start state: the chain shows "我" and the result stays hidden until the first step.
		now = "我";
		inpuTextArea.setText("我");
		resultTextArea.setVisibility(View.GONE);
		// The table is filled before the constructor returns, so it is ready before getNext can
		// run on a click.
		initData();

	}

	/**
	 * Locks the ten relation buttons plus 互查 and =; back and clear are left out so the user can
	 * still undo or reset.
	 */
	public static void disableButton() {
		fu.setState(false);
		mu.setState(false);
		zhangfu.setState(false);
		qi.setState(false);
		xiong.setState(false);
		di.setState(false);
		jie.setState(false);
		mei.setState(false);
		er.setState(false);
		nv.setState(false);
		hucha.setState(false);
		equal.setState(false);
	}

	public static void enableButton() {
		fu.setState(true);
		mu.setState(true);
		zhangfu.setState(true);
		qi.setState(true);
		xiong.setState(true);
		di.setState(true);
		jie.setState(true);
		mei.setState(true);
		er.setState(true);
		nv.setState(true);
		hucha.setState(true);
		equal.setState(true);
	}

	// lines look like "[id]...{data}"; reading stops at a short line or the end of the file
	private void initData() {
		AssetManager am = mContext.getAssets();
		BufferedReader br = null;
		String line;
		// If the asset cannot be opened, br stays null; the first read then throws into the loop's
		// catch and the table stays empty.
		try {
			br = new BufferedReader(new InputStreamReader(am.open("data.txt")));
		} catch (Exception e) {
		}
		while (true) {
			try {
				// At end of file readLine returns null, so the length call throws and the catch
				// ends the loop; a line of three or fewer characters ends it without an exception.
				if ((line = br.readLine()).length() > 3) {
					System.out.println(line.length());
					// The key is the text between '[' and ']', and the value is the text between
					// '{' and '}', as cut out by StringSubClass.
					String id = ss.subStringOne(line, "[", "]");
					String data = ss.subStringOne(line, "{", "}");
					dataHashtable.put(id, data);
				} else
					break;
			} catch (Exception e) {
				System.out.println("数据载入完成->共加载数据" + (dataHashtable.size() + 1) + "条");
				System.out.println("亲戚计算器 ver1.0  BY:JDoe");
				System.out.println("exception = " + e.getCause() + "  " + e.getMessage());
				break;
			}
		}
		// Close errors, including the one from a null reader, are ignored.
		try {
			br.close();
		} catch (Exception e) {
		}
	}

}

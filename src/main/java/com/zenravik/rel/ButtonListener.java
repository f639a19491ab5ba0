/*
 * Turns relation-button clicks into a kinship chain that starts at "我", and shows the resulting
 * name or names. It uses the table RelativeCalculater loads, plus the static views and `now` that
 * RelativeCalculater holds. Each relation step appends to four parallel lists: al (shown labels),
 * al_fan (reverse labels), res (result after the step) and res_sex (sex codes, starting with an
 * extra -1). getNext moves every candidate in `now` one step forward, and getFanResult walks
 * al_fan backward from "我" to answer the swapped question. The too-far and same-sex resource
 * strings travel through `now` and res in place of names; unfind and isSameSex recognise them.
 */
package com.zenravik.rel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valbevio.xxjsq.R;

import ej.easyjoy.cal.view.CalKxButton;

import java.util.ArrayList;
import java.util.Hashtable;

class ButtonListener implements View.OnClickListener {
	private Context mContext;
	StringSubClass ss = new StringSubClass();

	public ButtonListener(Context context){
		mContext = context;
		// res_sex starts with a -1 entry, so it holds one more element than the other three lists;
		// every reset below adds this entry back.
		res_sex.add(-1);
	}


	/**
	 * Shown label of each step, such as 爸爸 for the 父 button; undo and 互查 rebuild the input line
	 * from it.
	 */
	ArrayList<String> al = new ArrayList<String>();
	/**
	 * 0 while the input shows the forward chain, 1 while 互查 shows the reverse answer; when it is
	 * 1, the next relation click first rebuilds the chain.
	 */
	private int mode = 0;
	/**
	 * Maps a button label to its shown label; every click refills it with the same ten pairs.
	 */
	Hashtable<String, String> rec = new Hashtable<String, String>();
	/**
	 * Reverse label or labels of each step, as returned by getFan; getFanResult reads these from
	 * the last index down to 0.
	 */
	ArrayList<String> al_fan = new ArrayList<String>();
	/**
	 * Result after each step, so undo can restore the previous result as `now`.
	 */
	ArrayList<String> res = new ArrayList<String>();
	ArrayList<Integer> res_sex = new ArrayList<Integer>();

	public void onClick(View v) {
		// t_rec and res_rec are index-aligned and fill rec pair by pair.
		String t_rec[] = new String[]{"父", "母", "兄", "弟", "姐", "妹", "夫", "妻", "儿", "女"};
		String t_fan[] = new String[]{"儿/女", "儿/女", "弟", "兄", "妹", "姐", "妻", "夫", "父/母", "父/母"};
		String res_rec[] = new String[]{"爸爸", "妈妈", "哥哥", "弟弟", "姐姐", "妹妹", "丈夫", "妻子", "儿子", "女儿"};
		for (int i = 0; i < t_rec.length; i++) {
			rec.put(t_rec[i], res_rec[i]);
		}
		CalKxButton btn = (CalKxButton) v;
		String text = btn.getText().toString();
		// AC restores the start state: the lists are emptied, the -1 sentinel is re-added, `now`
		// is "我" and the result is hidden.
		if (text.equals("AC")) {
			RelativeCalculater.enableButton();
			RelativeCalculater.now = "我";
			RelativeCalculater.isOlder = true;
			al.clear();
			al_fan.clear();
			res.clear();
			res_sex.clear();
			res_sex.add(-1);
			RelativeCalculater.inpuTextArea.setText("我");
			RelativeCalculater.resultTextArea.setText("我");
			RelativeCalculater.resultTextArea.setVisibility(View.GONE);
		} else if (text.equals("=")) {
			RelativeCalculater.isOlder = true;
			RelativeCalculater.resultTextArea.setText(RelativeCalculater.now);
		} else if (text.equals("←")) {
			// Buttons are re-enabled first; the check at the end locks them again only if the
			// restored result is a message.
			RelativeCalculater.enableButton();
			mode = 0;
			String t = RelativeCalculater.inpuTextArea.getText().toString();
			// With nothing left to undo, this is the same full reset as AC.
			if (TextUtils.isEmpty(t) || t.equals("我")) {
				al.clear();
				al_fan.clear();
				res.clear();
				res_sex.clear();
				res_sex.add(-1);
				RelativeCalculater.now = "我";
				RelativeCalculater.isOlder = true;
				RelativeCalculater.inpuTextArea.setText("我");
				RelativeCalculater.resultTextArea.setText("我");
				RelativeCalculater.resultTextArea.setVisibility(View.GONE);
			}
			if (res.isEmpty()) {
				if (al.isEmpty()) {
					RelativeCalculater.now = "我";
				} else {
					al.clear();
					RelativeCalculater.now = "我";
				}
				RelativeCalculater.inpuTextArea.setText("我");
				RelativeCalculater.resultTextArea.setText("我");
				RelativeCalculater.resultTextArea.setVisibility(View.GONE);
			} else if (res.size() == 1) {
				res.clear();
				al.clear();
				al_fan.clear();
				res_sex.clear();
				res_sex.add(-1);
				RelativeCalculater.now = "我";
				RelativeCalculater.inpuTextArea.setText("我");
				RelativeCalculater.resultTextArea.setText("我");
				RelativeCalculater.resultTextArea.setVisibility(View.GONE);
			} else {
				// The last entry of all four lists is dropped so they stay aligned, and the new
				// last result becomes `now`; for example, res [A, B] becomes [A] and `now` becomes
				// A.
				res.remove(res.size() - 1);
				res_sex.remove(res_sex.size() - 1);
				RelativeCalculater.now = res.get(res.size() - 1);
				al.remove(al.size() - 1);
				al_fan.remove(al_fan.size() - 1);
				RelativeCalculater.inpuTextArea.setText(RelativeCalculater.inpuTextArea.getText() + "的" + rec.get(text));
				// rebuild the input chain from the remaining steps
				RelativeCalculater.inpuTextArea.setText("我");
				for (int k = 0; k < al.size(); k++) {
					RelativeCalculater.inpuTextArea.setText(RelativeCalculater.inpuTextArea.getText() + "的" + al.get(k));
				}
				RelativeCalculater.resultTextArea.setText(res.get(res.size() - 1));
				RelativeCalculater.resultTextArea.setVisibility(View.VISIBLE);
			}
			// An undo can land on a step whose result was a message, so the relation buttons stay
			// locked, as they were when that step was first made.
			if (RelativeCalculater.resultTextArea.getText().toString().equals(mContext.getString(R.string.tips_too_fra)) ||
					RelativeCalculater.resultTextArea.getText().toString().equals(mContext.getString(R.string.same_sex))) {
				RelativeCalculater.disableButton();
			}
		} else if (!text.equals("互查")) {
			// Leaving the reverse view, the input shows the chain from "我" again before the new step.
			if (mode == 1) {
				RelativeCalculater.inpuTextArea.setText("我");
				for (int k = 0; k < al.size(); k++) {
					RelativeCalculater.inpuTextArea.append("的" + al.get(k));
				}
			}
			mode = 0;
			// Each relation click appends "的" and the shown label; for example, "我" followed by 父
			// reads "我的爸爸".
			RelativeCalculater.inpuTextArea.setText(RelativeCalculater.inpuTextArea.getText() + "的" + rec.get(text));
			// getNext returns either one of the two message strings or '/'-separated candidates
			// reached from every name in `now`.
			String twoSex = getNext(text);
			// Message results are still recorded in all four lists, with sex -1, so that one undo
			// removes exactly this step.
			if (unfind(twoSex)) {
				al.add(rec.get(text));
				res_sex.add(-1);
				al_fan.add(getFan(text, -1));
				RelativeCalculater.now = mContext.getString(R.string.tips_too_fra);
				res.add(RelativeCalculater.now);
				RelativeCalculater.resultTextArea.setText(mContext.getString(R.string.tips_too_fra));
				RelativeCalculater.disableButton();
			} else if (isSameSex(twoSex)) {
				al.add(rec.get(text));
				res_sex.add(-1);
				al_fan.add(getFan(text, -1));
				RelativeCalculater.now = mContext.getString(R.string.same_sex);
				res.add(RelativeCalculater.now);
				RelativeCalculater.resultTextArea.setText(mContext.getString(R.string.same_sex));
				RelativeCalculater.disableButton();
			} else {
				// Candidates are deduplicated by substring containment; for example, "A/B/A"
				// builds r = "A/B/", so `now` becomes "A/B".
				String t[] = getNext(text).split("/");
				String r = "";
				for (int k = 0; k < t.length; k++) {
					if (!r.contains(t[k])) {
						r += t[k] + "/";
					}
					if (unfind(t[k]) && TextUtils.isEmpty(r)) {
						r += t[k] + "/";
						break;
					}
				}
				RelativeCalculater.now = r.substring(0, r.length() - 1);
				// When several candidates remain, the too-far message is removed from them: first
				// where a '/' follows it, then any remaining occurrence.
				if (RelativeCalculater.now.contains("/") && RelativeCalculater.now.contains(mContext.getString(R.string.tips_too_fra))) {
					RelativeCalculater.now = RelativeCalculater.now.replaceAll(mContext.getString(R.string.tips_too_fra) + "/", "");
					RelativeCalculater.now = RelativeCalculater.now.replaceAll(mContext.getString(R.string.tips_too_fra), "");
				}
				al.add(rec.get(text));
				// The sex code of this button is stored, and getFanResult uses it when it walks
				// back past the following step.
				res_sex.add(getSex(text));
				al_fan.add(getFan(text, getSex(text)));
				res.add(RelativeCalculater.now);
				RelativeCalculater.resultTextArea.setText(RelativeCalculater.now);
				RelativeCalculater.resultTextArea.setVisibility(View.VISIBLE);
				RelativeCalculater.isOlder = true;
				// After seven steps the relation buttons are locked; back and AC stay usable.
				if (al.size() >= 7) {
					RelativeCalculater.disableButton();
				}
			}
		} else {
			// 互查 does nothing before a step has been entered.
			if (RelativeCalculater.inpuTextArea.getText().toString().equals("我"))
				return;
			String ans = RelativeCalculater.resultTextArea.getText().toString();
			// Each press toggles between the reverse answer and the forward chain.
			if (mode == 0) {
				mode = 1;
			} else
				mode = 0;
			String r = "";
			if (mode == 1) {
				// The walk starts at "我" from the last step; duplicates in the returned list are
				// removed the same way as for forward steps.
				String t[] = getFanResult("我", al_fan.size() - 1).split("/");
				for (int k = 0; k < t.length; k++) {
					if (!r.contains(t[k])) {
						r += t[k] + "/";
					}
					if (unfind(t[k]) && TextUtils.isEmpty(r)) {
						r += t[k] + "/";
						break;
					}
				}
				String result = r.substring(0, r.length() - 1);
				// While the reverse answer is shown, the input line holds the callme string; mode
				// 1 makes the next relation click restore the chain first.
				RelativeCalculater.inpuTextArea.setText(mContext.getString(R.string.callme));
				RelativeCalculater.resultTextArea.setText(result);
				RelativeCalculater.resultTextArea.setVisibility(View.VISIBLE);
			} else {
				RelativeCalculater.resultTextArea.setText(RelativeCalculater.now);
				RelativeCalculater.inpuTextArea.setText("我");
				for (int k = 0; k < al.size(); k++) {
					RelativeCalculater.inpuTextArea.append("的" + al.get(k));
				}
			}
		}
	}

	// walks the reverse relations back from step p to the first one
	String getFanResult(String now2, int p) {
		// now2 is one candidate reached so far, starting at "我"; each level moves it by the
		// reverse label of step p, recurses to p-1, and joins the answers of all branches with
		// '/'.
		String fan_c = al_fan.get(p);
		// Because of the leading -1, index p holds the code of the person reached at step p-1; for
		// example, steps 父 then 兄 give al_fan [儿/女, 弟/妹] and res_sex [-1, 0, 0], so at p=1 sex is
		// 0 and only 弟 is followed.
		int sex = res_sex.get(p);
		// A message reached on a branch ends that branch and is returned unchanged.
		if (unfind(now2))
			return now2;
		if (isSameSex(now2))
			return now2;
		String result = "";
		// At the first step the sex of "我" is not recorded, so every option of the reverse label
		// is tried.
		if (p == 0) {
			String[] temp;
			if (fan_c.contains("/")) {
				temp = fan_c.split("/");
			} else {
				temp = new String[]{fan_c};
			}
			for (int i = 0; i < temp.length; i++) {
				result += getFanNext(now2, temp[i]);
				result += "/";
			}
			return result.substring(0, result.length() - 1);
		} else {
			if (fan_c.contains("/")) {
				int index = fan_c.indexOf("/");
				String t1 = fan_c.substring(0, index);
				String t2 = fan_c.substring(index + 1);
				String t_result1 = getFanNext(now2, t1);
				String t_result2 = getFanNext(now2, t2);
				// Only when both options fail is the step reported as too far; a single failing
				// option carries its message into the recursion, which returns it at once.
				if (t_result1.equals(mContext.getString(R.string.tips_too_fra)) && t_result2.equals(mContext.getString(R.string.tips_too_fra))) {
					return t_result2;
				} else {
					// 0 follows the first option, the one getSex marks 0; 1 follows the second;
					// any other value, such as the -1 from a message step, follows both.
					if (sex == 0) {
						String[] temp;
						if (t_result1.contains("/")) {
							temp = t_result1.split("/");
						} else {
							temp = new String[]{t_result1};
						}
						for (int i = 0; i < temp.length; i++) {
							result += getFanResult(temp[i], p - 1);
							result += "/";
						}
						return result.substring(0, result.length() - 1);
					} else if (sex == 1) {
						String[] temp;
						if (t_result2.contains("/")) {
							temp = t_result2.split("/");
						} else {
							temp = new String[]{t_result2};
						}
						for (int i = 0; i < temp.length; i++) {
							result += getFanResult(temp[i], p - 1);
							result += "/";
						}
						return result.substring(0, result.length() - 1);
					} else {
						String[] temp1;
						if (t_result1.contains("/")) {
							temp1 = t_result1.split("/");
						} else {
							temp1 = new String[]{t_result1};
						}
						for (int i = 0; i < temp1.length; i++) {
							result += getFanResult(temp1[i], p - 1);
							result += "/";
						}
						String[] temp2;
						if (t_result2.contains("/")) {
							temp2 = t_result2.split("/");
						} else {
							temp2 = new String[]{t_result2};
						}
						for (int i = 0; i < temp2.length; i++) {
							result += getFanResult(temp2[i], p - 1);
							result += "/";
						}
						return result.substring(0, result.length() - 1);
					}
				}

			} else {
				// A single reverse label, as for 夫 or 妻 steps, makes one move and then recurses,
				// unless that move already failed.
				String t_result = getFanNext(now2, fan_c);
				if (t_result.equals(mContext.getString(R.string.tips_too_fra))) {
					return t_result;
				}
				return getFanResult(getFanNext(now2, fan_c), p - 1);
			}

		}
	}

	/**
	 * Returns 0 for 父, 兄, 弟, 夫 and 儿, 1 for 母, 姐, 妹, 妻 and 女, and 0 for any other text.
	 */
	int getSex(String x) {
		if (x.equals("父")) {
			return 0;
		} else if (x.equals("母")) {
			return 1;
		} else if (x.equals("兄")) {
			return 0;
		} else if (x.equals("弟")) {
			return 0;
		} else if (x.equals("姐")) {
			return 1;
		} else if (x.equals("妹")) {
			return 1;
		} else if (x.equals("夫")) {
			return 0;
		} else if (x.equals("妻")) {
			return 1;
		} else if (x.equals("儿")) {
			return 0;
		} else if (x.equals("女")) {
			return 1;
		}
		return 0;
	}

	/**
	 * True only for the too-far message string, which marks a lookup that failed.
	 */
	private boolean unfind(String x) {
		if (x.equals(mContext.getString(R.string.tips_too_fra))) {
			return true;
		}
		return false;
	}

	private boolean isSameSex(String x) {
		if (x.equals(mContext.getString(R.string.same_sex))) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the reverse relation as seen from the relative: two options split by '/' (the one
	 * getSex marks 0 first) except for 夫 and 妻; any other text gives an empty string.
	 */
	String getFan(String x, int sex) {
		if (x.equals("父")) {
			return "儿/女";
		} else if (x.equals("母")) {
			return "儿/女";
		} else if (x.equals("兄")) {
			return "弟/妹";
		} else if (x.equals("弟")) {
			return "兄/姐";
		} else if (x.equals("姐")) {
			return "弟/妹";
		} else if (x.equals("妹")) {
			return "兄/姐";
		} else if (x.equals("夫")) {
			return "妻";
		} else if (x.equals("妻")) {
			return "夫";
		} else if (x.equals("儿")) {
			return "父/母";
		} else if (x.equals("女")) {
			return "父/母";
		}
		return "";
	}

	// each data entry holds ten "(..)" groups, one per relation button in t_rec order
	String getNext(String x) {
		// Every candidate in `now` is moved by x and the results are merged; if any candidate is
		// missing from the table, the whole step becomes the too-far message.
		String tid[];
		if (RelativeCalculater.now.contains("/")) {
			tid = RelativeCalculater.now.split("/");
		} else {
			tid = new String[]{RelativeCalculater.now};
		}
		String r = "";
		for (int j = 0; j < tid.length; j++) {
			String data = RelativeCalculater.dataHashtable.get(tid[j]);
			if (data == null) {
				return mContext.getString(R.string.tips_too_fra);
			}
			// The text after the first two characters of each group is taken as the names for that
			// relation.
			String[] w = ss.subStringAll(data, "(", ")");
			if (x.equals("父")) {
				// A group already contained in r is skipped, so repeated candidates add nothing.
				if (!r.contains(w[0].substring(2))) {
					r += w[0].substring(2);
				}
			} else if (x.equals("母")) {
				if (!r.contains(w[1].substring(2))) {
					r += w[1].substring(2);
				}
			} else if (x.equals("兄")) {
				if (!r.contains(w[2].substring(2))) {
					r += w[2].substring(2);
				}
			} else if (x.equals("弟")) {
				if (!r.contains(w[3].substring(2))) {
					r += w[3].substring(2);
				}
			} else if (x.equals("姐")) {
				if (!r.contains(w[4].substring(2))) {
					r += w[4].substring(2);
				}
			} else if (x.equals("妹")) {
				if (!r.contains(w[5].substring(2))) {
					r += w[5].substring(2);
				}
			} else if (x.equals("夫")) {
				if (!r.contains(w[6].substring(2))) {
					r += w[6].substring(2);
				}
			} else if (x.equals("妻")) {
				if (!r.contains(w[7].substring(2))) {
					r += w[7].substring(2);
				}
			} else if (x.equals("儿")) {
				if (!r.contains(w[8].substring(2))) {
					r += w[8].substring(2);
				}
			} else if (x.equals("女")) {
				if (!r.contains(w[9].substring(2))) {
					r += w[9].substring(2);
				}
			} else {
				// An unknown label gives the too-far message only if no earlier candidate has
				// produced names.
				if (TextUtils.isEmpty(r)) {
					r += mContext.getString(R.string.tips_too_fra);
				}
			}
			r += "/";

		}
		// Trailing separators left by the per-candidate '/' and by empty groups are stripped; for
		// example, "A/B//" becomes "A/B".
		while (r.charAt(r.length() - 1) == '/') {
			r = r.substring(0, r.length() - 1);
		}
		return r;
	}

	/**
	 * Single-step lookup for the reverse walk: it returns the names for relation p of entry x
	 * without merging, and a missing entry or unknown label gives the too-far message.
	 */
	String getFanNext(String x, String p) {
		String data = RelativeCalculater.dataHashtable.get(x);
		String[] w;
		if (data != null) {
			w = ss.subStringAll(data, "(", ")");
		} else {
			return mContext.getString(R.string.tips_too_fra);
		}
		if (p.equals("父")) {
			return w[0].substring(2);
		} else if (p.equals("母")) {
			return w[1].substring(2);
		} else if (p.equals("兄")) {
			return w[2].substring(2);
		} else if (p.equals("弟")) {
			return w[3].substring(2);
		} else if (p.equals("姐")) {
			return w[4].substring(2);
		} else if (p.equals("妹")) {
			return w[5].substring(2);
		} else if (p.equals("夫")) {
			return w[6].substring(2);
		} else if (p.equals("妻")) {
			return w[7].substring(2);
		} else if (p.equals("儿")) {
			return w[8].substring(2);
		} else if (p.equals("女")) {
			return w[9].substring(2);
		}
		return mContext.getString(R.string.tips_too_fra);
	}


}

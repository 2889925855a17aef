/*
 * Shows all destinations under letter sections through a DestListAllAdapter built from the
 * fromPage and foreignFlag that onCreate reads from the arguments. Row taps arrive in
 * onItemSelected and go to handleDestClick, which either hands the pick back to the calling
 * activity or opens a destination page. buildIndexEntries derives letter index entries from dests.
 */
package com.dallarel.app.module.localdeal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.webview.TUrlActionHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DestListAllFragment extends DestListBaseFragment
{
  protected String fromPage;
  protected DestItemOnClickedListener itemClickListener;
  protected int foreignFlag = -1;

  @Override
  public void onItemSelected(Parcelable parcelable, int position)
  {
    onDestClicked((DestBean)parcelable, position);
  }

  @Override
  public List<Object[]> buildIndexEntries()
  {
    // Null when dests is null, otherwise one [letter, ordinal] pair per change of the first letter
    // of the abbreviated pinyin; the number counts entries, not rows, so BJ, BD, SH give [B, 0]
    // and [S, 1].
    List<Object[]> entries = null;
    ArrayList<Object[]> entryList = new ArrayList<Object[]>();
    if (dests != null)
    {
      int i = 0;
      Iterator<DestBean> iterator = dests.iterator();
      String lastLetter = null;
      while (iterator.hasNext())
      {
        DestBean dest = iterator.next();
        String letter = dest.getAbbrPinyin().substring(0, 1).toUpperCase(Locale.UK);
        // Non-letters collapse to #, so consecutive such destinations share one entry.
        if (!isAlphabetic(letter))
          letter = "#";
        if (!letter.equals(lastLetter))
        {
          Object[] entry = new Object[2];
          entry[0] = letter;
          entry[1] = Integer.valueOf(i);
          entryList.add(entry);
          i += 1;
        }
        lastLetter = letter;
      }
      entries = entryList;
    }
    return entries;
  }

  @Override
  public void initData()
  {
    if (adapter == null)
    {
      // Built only once, from fromPage and foreignFlag as onCreate set them; later changes to
      // those fields do not reach it.
      adapter = new DestListAllAdapter(getActivity(), this.fromPage, foreignFlag);
    }
  }

  protected boolean isAlphabetic(String s)
  {
    boolean flag=false;
    // Only ASCII letters count, and the string must not be empty.
    char c = s.charAt(0);
    if (c >= 'A'&&c <= 'Z' ||(c >= 'a'&& c <= 'z'))
      flag = true;
    else
      flag = false;
    return flag;
    
  }

  /**
   * The keys here are the ones onCreate reads back; a missing foreign flag becomes -1 there.
   */
  public static DestListAllFragment newInstance(ArrayList<DestBean> destList, String from, int foreignFlag)
  {
    DestListAllFragment fragment = new DestListAllFragment();
    Bundle args = new Bundle();
    args.putParcelableArrayList("ALLDESTS", destList);
    args.putString("PARAM_FROM", from);
    args.putInt("PARAM_ISFOREIGN", foreignFlag);
    fragment.setArguments(args);
    return fragment;
  }

  public void setItemClickListener(DestItemOnClickedListener listener)
  {
    this.itemClickListener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (getArguments() != null)
    {
      this.fromPage = getArguments().getString("PARAM_FROM");
      foreignFlag = this.getArguments().getInt("PARAM_ISFOREIGN", -1);
    }
  }

  public void scrollToTop()
  {
    this.listView.setSelection(0);
  }

  protected void handleDestClick(DestBean dest, int index)
  {
    String source = this.fromPage;
    // When opened from SingleDestinationActivity, the pick's id and name go back with
    // Activity.RESULT_OK and the activity finishes.
    if (this.fromPage != null && source.equals(SingleDestinationActivity.class.getSimpleName())) {
        Intent intent = getActivity().getIntent();
        intent.putExtra("id", dest.getId());
        intent.putExtra("name", dest.getName());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }else {
        if (this.itemClickListener != null) {
            this.itemClickListener.onClicked();
        }

        ClickReferData clickRefer;
        if (dest.isCountryLevel()) {
            // Both branches take the search text from the host, which must be a
            // DestinationAllActivity; the tapped position is sent as a decimal string.
            clickRefer=new ClickReferData(ClickReferData.CLICK_DEST_COUNTRY_SEARCH, ((DestinationAllActivity)getActivity()).getSearchText(), index + "");
            TUrlActionHandler.invokeSingleDestinationForCountry(getActivity(), dest, clickRefer, false);
        } else {
            clickRefer=new ClickReferData(ClickReferData.CLICK_DEST_DEST_SEARCH, ((DestinationAllActivity)getActivity()).getSearchText(), index + "");
            TUrlActionHandler.invokeSingleDestination(getActivity(), dest, false, clickRefer, false);
        }
    }
  }

  public void onDestClicked(DestBean dest, int index)
  {
    handleDestClick(dest, index);
  }

  public abstract interface DestItemOnClickedListener
  {
    public abstract void onClicked();
  }
}

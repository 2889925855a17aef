/*
 * Adapts DestListAllFragment to the weekend destination list. newInstance packs the destinations
 * and an origin marker into the arguments, and onCreate reads the marker and a foreign flag back.
 * initAdapter installs an adapter whose rows show the name followed by "周末" and leave the middle
 * text empty. Selecting a destination hides the host activity's keyboard before the base selection
 * runs.
 */
package com.dallarel.app.module.localdeal;

import android.content.Context;
import android.os.Bundle;

import com.dallarel.app.bean.dest.DestBean;

import java.util.ArrayList;

/**
 * 周边热门目的地二级页面fragment
 */
public class WeekendDestFragment extends DestListAllFragment {
    public static WeekendDestFragment newInstance(ArrayList<DestBean> dests,String paramFrom) {
        WeekendDestFragment fragment = new WeekendDestFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("ALLDESTS", dests);
        args.putString("PARAM_FROM", paramFrom);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            paramFrom = getArguments().getString("PARAM_FROM");
            // newInstance never stores PARAM_ISFOREIGN, so fragments created through it get the
            // default -1.
            isForeign = getArguments().getInt("PARAM_ISFOREIGN",-1);
        }
    }
    
    @Override
    public void initAdapter(){
        // The adapter is created once; later calls keep the existing one.
        if(adapter == null){
            adapter =  new WeekendDestAdapter(getActivity(), paramFrom, isForeign);
        }
    }
    
    @Override
    protected void  selectDest(DestBean dest, int pos){
        // The cast is done only when the host is WeekendDestActivity; other hosts go straight to
        // the base selection.
        if(getActivity() instanceof WeekendDestActivity){
            ((WeekendDestActivity)getActivity()).hideKeyBoard();
        }
        super.selectDest(dest, pos) ;
    }
   /**
    * 左侧显示“目的地名+周末”，中间不显示文字
    */
   public class WeekendDestAdapter extends DestListAllAdapter{
       public WeekendDestAdapter(Context context, String paramFrom, int isForeign){
            super( context, paramFrom, isForeign);
        }
        @Override
        protected String getMiddleStr(int position){
            return "";
        }
        @Override
        protected String getLeftStr(int position){
            final DestBean dest = (DestBean)getItem(position);
            // For example, a destination named "Suzhou" is shown as "Suzhou周末".
            return  dest.getName() +"周末";
        }
    }
    
}

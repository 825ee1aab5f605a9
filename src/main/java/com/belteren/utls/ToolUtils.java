package com.belteren.utls;

import com.belteren.activity.MainActivity;
import com.belteren.fragment.DeptFragment;

public class ToolUtils {

    /**
     * Expects at least three dash-separated parts. Only the month part is decremented and
     * re-padded, so a middle part of 05 gives 04.
     */
    public static String BeforeMonth(String now){
        String[] timestart = now.split("-");
        int nowi = Integer.parseInt(timestart[1])-1 ;
        String nows = nowi+"";
        if(nows.length()<=1){
            nows = "0" + nows;
        }
        return timestart[0] + "-" + nows  + "-" + timestart[2] ;
    }
    /**
     * The third part needs a space before the time. Day 08 becomes 07 and the time after the space
     * is kept.
     */
    public static String BeforeDay(String now){
        String[] timestart = now.split("-");
        String[] day = timestart[2].split(" ");
        int nowi = Integer.parseInt(day[0])-1 ;
        String nows = nowi+"";
        if(nows.length()<=1){
            nows = "0" + nows;
        }
        return timestart[0] + "-" + timestart[1] + "-" + nows + " " + day[1] ;
    }



    /**
     * 返回上一级
     */
    public static void goBackFragment(){
        MainActivity.me.placeView(new DeptFragment(), true);
    }

}

package com.belteren.utls;

import com.belteren.activity.MainActivity;
import com.belteren.fragment.DeptFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ToolUtils {

    /**
     * Expects at least three dash-separated parts. The month part is decremented and re-padded, so
     * a middle part of 05 gives 04; January gives December of the year before, and a day past the
     * end of that month becomes its last day.
     */
    public static String BeforeMonth(String now){
        String[] timestart = now.split("-");
        int nowi = Integer.parseInt(timestart[1])-1 ;
        int year = Integer.parseInt(timestart[0]);
        if (nowi == 0) {
            nowi = 12;
            year = year - 1;
        }
        String nows = nowi+"";
        if(nows.length()<=1){
            nows = "0" + nows;
        }
        String[] day = timestart[2].split(" ", 2);
        int last = MonthDays(year, nowi);
        if (Integer.parseInt(day[0]) > last) {
            timestart[2] = last + (day.length > 1 ? " " + day[1] : "");
        }
        return year + "-" + nows  + "-" + timestart[2] ;
    }
    /**
     * The third part needs a space before the time. Day 08 becomes 07 and the time after the space
     * is kept; the first of a month gives the last day of the month before.
     */
    public static String BeforeDay(String now){
        String[] timestart = now.split("-");
        String[] day = timestart[2].split(" ");
        int nowi = Integer.parseInt(day[0])-1 ;
        if (nowi == 0) {
            return BeforeMonth(timestart[0] + "-" + timestart[1] + "-31 " + day[1]);
        }
        String nows = nowi+"";
        if(nows.length()<=1){
            nows = "0" + nows;
        }
        return timestart[0] + "-" + timestart[1] + "-" + nows + " " + day[1] ;
    }



    /**
     * 该月的天数，month 从 1 起
     */
    public static int MonthDays(int year, int month){
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 返回上一级
     */
    public static void goBackFragment(){
        MainActivity.me.placeView(new DeptFragment(), true);
    }

}

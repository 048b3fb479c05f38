package com.prisaria.util;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * PageUtil telling how many pages
 * one result pages;
 * in one page,showing index;
 * index list;
 *
 */
public class PageUtil {


    /**
     * private constructor
     */
    private PageUtil(){}



    /**
     * default 20 rows per page
     */
    private final static int NUM_PER_PAGE=20;

    /**
     * method to get number per page
     * @return
     */
    private static int getNumPerPage(){
        return NUM_PER_PAGE;
    }




    /**
     *
     * @param totalNum total num you need to display
     * @return return pages according and one of them should post num
     */
    public static int getPageNum(int totalNum){
           return getPageNum(totalNum,getNumPerPage());
       }

    /**
     *
     * @param totalNum total items
     * @param numPerPage items show in one page
     * @return int pages
     */
    public static int getPageNum(int totalNum,int numPerPage){
        // A page size of zero returns 0 pages instead of dividing by zero.
        if(numPerPage==0){
            return 0;
        }
           else{
               // Rounds up: 45 items at 20 per page gives 2 full pages plus 1, so 3; 40 items
               // gives exactly 2.
               return totalNum%numPerPage==0?totalNum/numPerPage:totalNum/numPerPage+1;
           }
       }

    /**
     *
     * @param index integer
     * @param numPerPage nums per page
     * @return page containing the index
     */
    public static int getPageIndex(int index,int numPerPage){
         if(numPerPage==0){
             return 0;
         }else{
        // Indexes are 1-based: at 20 per page, index 20 is on page 1 and index 21 on page 2.
        return (index-1)/numPerPage+1;
         }
     }


    /**
     * get start index by page
     * @param page
     * @param numPerPage
     * @return start index
     */
    public static int getStartIndexByPage(int page, int numPerPage) {
        // A non-positive page or size yields 0, which lies below every valid 1-based index.
        if(page>0&&numPerPage>0){
            // Page 3 at 20 per page starts at index 41; getEndIndexByPage gives 60, inclusive.
            return (page-1)*numPerPage+1;
        }else{
            return 0;
        }

    }

    /**
     * get end index by page
     * @param page
     * @param numPerPage
     * @return int
     */
    public static int getEndIndexByPage(int page, int numPerPage) {
        if(page>0&&numPerPage>0){
        return page*numPerPage;
        }else{
            return 0;
        }
    }

    /**
     * pages;
     * @param totalNum
     * @param numPerPage
     * @return pages
     */
    public static int countPages(int totalNum,int numPerPage){
        if(numPerPage==0){
                      return 0;
                }
        // Gives the same result as getPageNum(totalNum, numPerPage).
        return totalNum%numPerPage>0?totalNum/numPerPage+1:totalNum/numPerPage;
    }

    /**
     * get page numer list by page num(index)
     * @param page
     * @param numPerPage
     * @return
     */
    private static List getListByPage(int page,int numPerPage){
        List list =new ArrayList();
        int startNum=page-(numPerPage-1)*getNumPerPage();
        int endNum=page-numPerPage*getNumPerPage()+1;
        for(int num=startNum;num>=endNum;num--){
            list.add(""+num);
        }

        return list;
    }
}
